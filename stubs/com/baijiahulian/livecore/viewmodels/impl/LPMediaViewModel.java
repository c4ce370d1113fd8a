/* Stand-in for the live SDK's media view model: it holds nothing to stop here. */
package com.baijiahulian.livecore.viewmodels.impl;

public class LPMediaViewModel {

    public void stop() {
    }
}
