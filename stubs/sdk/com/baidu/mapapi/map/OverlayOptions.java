// Stand-in for the Baidu map SDK: the base of the options that describe an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
