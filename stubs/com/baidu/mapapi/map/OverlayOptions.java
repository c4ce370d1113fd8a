/* Stand-in for the Baidu Map SDK's OverlayOptions: builds the overlay BaiduMap.addOverlay keeps. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
