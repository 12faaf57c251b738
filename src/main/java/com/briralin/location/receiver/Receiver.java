package com.briralin.location.receiver;

import java.util.Map;

/**
 * EventBus event carrying one location result. receiverName tells subscribers whose request it
 * answers; map holds "city" (String), "location" (BDLocation) and, when known, "n_l_n" (the name of
 * the nearest POI); action is 145 for a real fix and 0 for the fallback position.
 */
public class Receiver {
    private final String receiverName;
    private int action;
    private Map<String, Object> map;

    public Receiver(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
