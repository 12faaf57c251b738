/*
 * Hosts four swipeable message pages under a row of four tab labels, keeping label highlight and
 * pager position in step. Three pages are the same list fragment, each told its category through a
 * "type" argument of "1", "2" or "3"; the fourth is a separate fragment. Tab taps move the pager,
 * and page changes call setTab, which restyles the old and new labels and records currentPos.
 */
package com.briralin.onesevenjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseFragment;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.FPagerAdapter;
import com.briralin.onesevenjob.fragment.message.MessageListFragment;
import com.briralin.onesevenjob.fragment.message.OtherMsgFragment;
import com.briralin.onesevenjob.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_message)
public class MessageFragment extends BaseFragment {
    /**
     * Index of the highlighted tab; setTab reads it to unstyle the previous label before
     * overwriting it.
     */
    private int currentPos;
    /**
     * Position in this array is both the tab index and the pager page index, so the order must
     * match fragmentList.
     */
    private int[] tvIds={R.id.textView0,R.id.textView1,R.id.textView2,R.id.textView3};
    private List<TextView> textViewList = new ArrayList<>();
    @ViewInject(R.id.viewPager)
    private MyViewPager viewPager;
    private List<Fragment>fragmentList;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setState();
        initView();
        setListener();
        // Runs after setListener, so the jump to the last page also fires onPageSelected and
        // highlights tab 3.
        if(((MainActivity)getContext()).index ==2){
            viewPager.setCurrentItem(3);
        }
    }

    private void initView() {
        for (int i = 0; i < tvIds.length; i++) {
            // getView already returns the inflated layout at this point, because onViewCreated
            // runs after onCreateView.
            TextView tv = (TextView) getView().findViewById(tvIds[i]);
            tv.setOnClickListener(new MyClickListener(i));
            textViewList.add(tv);
        }
        // currentPos is 0 here, so the label is cleared and then highlighted; the second pair of
        // calls wins.
        setTab(0);


        fragmentList = new ArrayList<>();
        Bundle b0 = new Bundle();
        b0.putString("type","1");
        MessageListFragment f0 = new MessageListFragment();
        f0.setArguments(b0);

        Bundle b1 = new Bundle();
        b1.putString("type","2");
        MessageListFragment f1 = new MessageListFragment();
        f1.setArguments(b1);

        Bundle b2 = new Bundle();
        b2.putString("type","3");
        MessageListFragment f2 = new MessageListFragment();
        f2.setArguments(b2);

        fragmentList.add(f0);
        fragmentList.add(f1);
        fragmentList.add(f2);
        fragmentList.add(new OtherMsgFragment());
        viewPager.setScrollable(true);
        // A limit of 3 keeps all four pages alive whichever one is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FPagerAdapter(getChildFragmentManager(),fragmentList));
    }

    private void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Event(value = {})
    private void onXClick(View v) {
        Class targetActivity = null;
        switch (v.getId()) {

        }

        if (targetActivity != null) {
            startActivity(new Intent(ctx, targetActivity));
        }
    }

    public void setTab(int position) {
        // Old label returns to white text on a transparent background, new one gets blue text on
        // white; when both indices are equal the highlight is applied last.
        textViewList.get(currentPos).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        textViewList.get(currentPos).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
        textViewList.get(position).setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        textViewList.get(position).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        currentPos = position;
    }
    private class MyClickListener implements View.OnClickListener {

        int clickPos;

        /**
         * Each listener remembers its tab index so one class serves all four labels.
         */
        public MyClickListener(int pos) {
            this.clickPos = pos;
        }

        @Override
        public void onClick(View v) {
            // Tapping the current tab does nothing; otherwise setCurrentItem also fires
            // onPageSelected, which calls setTab again with the same index.
            if (clickPos != currentPos){
                setTab(clickPos);
                viewPager.setCurrentItem(clickPos);
            }

        }


    }

}
