/* Stand-in for the common library's HTTP callback. */
package com.baijiahulian.common.networkv2;

public interface BJNetCallback {

    void onFailure(HttpException e);

    void onResponse(BJResponse response);
}
