package com.briralin.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One-shot locating: starts a LocationClient whose LocationListener stops it after the first
 * callback and posts the result as a Receiver named receiverName on EventBus.
 */
public class LocationUtils {

    public static void getLocation(Context context, String receiverName) {
        LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // The city is read from the fix, so the address is needed.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // 0: a single fix, no repeating requests.
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(new LocationListener(client, receiverName));
        client.start();
    }
}
