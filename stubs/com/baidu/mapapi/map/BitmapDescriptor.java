/* Stand-in for the Baidu Map SDK's BitmapDescriptor: an icon for the map; nothing is rendered, so nothing is kept. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
