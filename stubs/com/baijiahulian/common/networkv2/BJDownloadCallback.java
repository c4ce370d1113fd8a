/* Stand-in for the common library's download callback. */
package com.baijiahulian.common.networkv2;

import java.io.File;

public interface BJDownloadCallback {

    void onProgress(long finished, long total);

    void onDownloadFinish(BJResponse response, File localFile);

    void onFailure(HttpException e);
}
