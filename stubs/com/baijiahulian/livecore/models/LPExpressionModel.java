/* Stand-in for the live SDK's chat expression (emoji): its key and picture url. */
package com.baijiahulian.livecore.models;

public class LPExpressionModel {

    public String key;
    public String url;
}
