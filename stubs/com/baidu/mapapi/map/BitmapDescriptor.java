/* Stand-in for the Baidu Map SDK's BitmapDescriptor: keeps the view it was made from; nothing is rendered. */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
