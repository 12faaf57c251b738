/*
 * Drop-down list of keyword search results shown under the map's search bar, filled page by page.
 * MapActivity feeds each PoiResult to setData, which appends the places, counts the pages received
 * and flags the last one. When the list scrolls to its end, onRecyclerViewToButtom asks the
 * activity for the next page. Tapping a row passes its coordinates to the registered listener and
 * fills the activity's selection before asking the user to confirm. clear must run before a new
 * first-page search so that paging restarts at zero.
 */
package com.briralin.location;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.briralin.location.view.EmptyView;
import com.briralin.location.view.MyRecyclerView;
import com.kang.location.R;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchWindow extends PopupWindow implements MyRecyclerView.OnRecyclerViewToButtomListener{
    private ItemAdapter adapter;
    /**
     * Shared by the adapter and the holders; it grows across pages and is emptied only by clear.
     */
    private final List<PoiInfo> list = new ArrayList<>();
    private View parent;
    private boolean isLastPage;
    private int pageNum = 0;
    private MapActivity context;
    private MyRecyclerView recyclerView;
    private EmptyView emptyView;
    private OnLocationClickListener onLocationClickListener;

    public LocationSearchWindow(MapActivity context,View parent) {
        super(context);
        this.context = context;
        this.parent = parent;
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The height fills the space below the anchor: with a 1920-pixel display and a bar whose
        // top is at 200 and whose height is 100, the popup gets 1920 - 200 - 100 = 1620 pixels.
        setHeight(context.getWindowManager().getDefaultDisplay().getHeight()-location[1]-parent.getHeight());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = LayoutInflater.from(context).inflate(R.layout.location_search_window,null);
        recyclerView = (MyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOnRecyclerViewToButtomListener(this);
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        emptyView = (EmptyView) view.findViewById(R.id.empty);
        setFocusable(true);
        // With a background set, the focusable popup can be closed by touching outside it or by
        // pressing the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
    }

    public void setData(PoiResult poiResult){
        if(poiResult.getAllPoi() != null && poiResult.getAllPoi().size() != 0){
            list.addAll(poiResult.getAllPoi());
            adapter.notifyDataSetChanged();
        }
        emptyView.setIsEmpty(list.size()==0);
        // pageNum counts the results received, so it is also the index of the next page to
        // request. With 3 total pages it reaches 3 after the third result, and isLastPage turns
        // true. An empty page still advances the count.
        pageNum++;
        isLastPage = pageNum == poiResult.getTotalPageNum();
    }

    @Override
    public void onRecyclerViewToButtom() {
        if(!isLastPage){
            context.search(pageNum);
        }
    }

    public void show(){
        // The x offset shifts the popup left by the anchor's width, measured from the anchor's
        // left edge.
        showAsDropDown(parent,-parent.getWidth(),0);
    }

    public void clear(){
        list.clear();
        adapter.notifyDataSetChanged();
        pageNum = 0;
        isLastPage = false;
    }


    private final class ItemAdapter extends RecyclerView.Adapter<Holder>{
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.location_search_item,parent,false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            PoiInfo poiInfo = list.get(position);
            holder.textView1.setText(poiInfo.name);
            holder.textView2.setText(poiInfo.address);
        }


        @Override
        public int getItemCount() {
            return list.size();
        }
    }



    private final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView textView1,textView2;
        public Holder(View itemView) {
            super(itemView);
            textView1 = (TextView) itemView.findViewById(R.id.tv1);
            textView2 = (TextView) itemView.findViewById(R.id.tv2);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The address comes from the list item, so unlike a map POI tap no detail search is
            // needed before confirming.
            PoiInfo poiInfo = list.get(getAdapterPosition());
            LatLng latLng = poiInfo.location;
            if(onLocationClickListener != null){
                BDLocation bdLocation = new BDLocation();
                bdLocation.setLatitude(latLng.latitude);
                bdLocation.setLongitude(latLng.longitude);
                onLocationClickListener.onLocationSelectkListener(bdLocation);
            }
            context.setClickName(poiInfo.name);
            context.setClickAddress(poiInfo.address);
            context.setClickLatLng(latLng);
            context.showSelectMsg();
        }
    }

    public void setOnLocationClickListener(OnLocationClickListener onLocationClickListener) {
        this.onLocationClickListener = onLocationClickListener;
    }


    public interface OnLocationClickListener{
        void onLocationSelectkListener(BDLocation bdLocation);
    }

}
