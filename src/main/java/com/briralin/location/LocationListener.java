/*
 * Turns a location fix into a Receiver event on the default EventBus, tagged with the receiver
 * name given at construction so that only the matching subscriber acts on it. Failed fixes are
 * replaced by a fixed position and city. Good fixes carry the city, the first nearby POI name when
 * there is one, and action 145.
 */
package com.briralin.location;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.briralin.location.receiver.Receiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LocationListener implements BDLocationListener {
    private String receiverName;
    private LocationClient locationClient;
    public LocationListener(LocationClient locationClient,String receiverName) {
        this.receiverName = receiverName;
        this.locationClient = locationClient;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        Log.d("logg","get location success："+"lat "+bdLocation.getLatitude()+"  lng "+bdLocation.getLongitude());

        // Stopping the client here means each location request yields a single callback.
        locationClient.stop();
        int type = bdLocation.getLocType();
        Map<String,Object> map = new HashMap<>();
        Receiver receiver = new Receiver(receiverName);
        // Only these three error types use the fallback; every other type goes through the success
        // branch.
        if(type == BDLocation.TypeServerError || type == BDLocation.TypeNetWorkException || type == BDLocation.TypeCriteriaException){
            Log.d("logg","get location error: "+type);
            // Locating failed: fall back to a fixed default position
            bdLocation.setLatitude(23.180763);
            bdLocation.setLongitude(113.241414);
            map.put("location",bdLocation);
            map.put("city","广州");
            receiver.setMap(map);
            EventBus.getDefault().post(receiver);
        }else{
            List<Poi> list = bdLocation.getPoiList();
            if(list != null && list.size() != 0){
                map.put("n_l_n",list.get(0).getName());
            }
            // Every 市 character is removed from the city name before it is stored.
            map.put("city",bdLocation.getCity().replace("市",""));

            receiver.setAction(145);

            map.put("location",bdLocation);
            receiver.setMap(map);
            EventBus.getDefault().post(receiver);
        }
    }

}
