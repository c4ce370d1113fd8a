/* Stand-in for the live SDK's slide view model. */
package com.baijiahulian.livecore.viewmodels;

public interface PPTVM {

    interface LPPPTFragmentInterface {
    }
}
