/* Stand-in for the Baidu search SDK's engine that dispatcher c reads results from: keeps the last result string per search type, as the run puts it in. */
package com.baidu.platform.comapi.b;

import android.util.SparseArray;

class d {
    private final SparseArray<String> results = new SparseArray<String>();

    void a(int type, String data) {
        results.put(type, data);
    }

    String b(int type) {
        return results.get(type, "");
    }
}
