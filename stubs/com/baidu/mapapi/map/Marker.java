/* Stand-in for the Baidu Map SDK's Marker: a point overlay; no map is drawn, so its icon is not kept. */
package com.baidu.mapapi.map;

public final class Marker extends Overlay {
    public void setIcon(BitmapDescriptor icon) {
    }
}
