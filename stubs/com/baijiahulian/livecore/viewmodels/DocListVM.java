/* Stand-in for the live SDK's room document list view model. */
package com.baijiahulian.livecore.viewmodels;

public interface DocListVM {

    void destroy();
}
