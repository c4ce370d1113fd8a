/*
 * Holds what is needed to resend a request once an image verification code has been confirmed: a
 * code id, the request URL, and either an old-style callback with a string body or a new-style
 * callback with a JSON request object. Each constructor fills only one of those pairs and leaves
 * the other pair null. The getters and setters whose names end in 2 read and write the new-style
 * pair. The plain ones read and write the old-style pair.
 */
package com.bu54.teacher.bean;

import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.zjson.ZJsonRequest;

/**
 * 记录图形验证码确认时的数据
 */
public class ImageVericodeCheck {
    private String imageVericodeId; // 唯一ID
    private String requestUrl; // 请求URL
    /**
     * Only one of callBack and baseCallback is set by a constructor, so a caller must check which
     * one is non-null before using it.
     */
    private IHttpCallback callBack; // 旧式请求回调
    private BaseRequestCallback baseCallback; // 新式请求回调

    /**
     * Paired with callBack: both are set by the old-style constructor.
     */
    private String data; // 旧服务器请求的body/data数据
    private ZJsonRequest<?> jsonRequest; // 新式请求数据


    /**
     * 旧服务器请求确认的数据
     */
    public ImageVericodeCheck(String imageVericodeId, String requestUrl,
                              IHttpCallback callBack, String data) {
        this.imageVericodeId = imageVericodeId;
        this.requestUrl = requestUrl;
        this.callBack = callBack;
        this.data = data;
    }

    /**
     * 新式请求的确认数据
     */
    public ImageVericodeCheck(String imageVericodeId, String requestUrl,
                              BaseRequestCallback baseCallback, ZJsonRequest<?> jsonRequest) {
        this.imageVericodeId = imageVericodeId;
        this.requestUrl = requestUrl;
        this.baseCallback = baseCallback;
        this.jsonRequest = jsonRequest;
    }


    /**
     * 旧服务器请求回调数据
     */
    public IHttpCallback getCallBack() {
        return callBack;
    }

    /**
     * 新式请求回调数据
     */
    public BaseRequestCallback getCallBack2() {
        return baseCallback;
    }

    /**
     * 旧服务器请求body/data数据
     */
    public String getData() {
        return data;
    }

    /**
     * 新式请求数据
     */
    public ZJsonRequest<?> getData2() {
        return jsonRequest;
    }

    public String getImageVericodeId() {
        return imageVericodeId;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setCallBack(IHttpCallback callBack) {
        this.callBack = callBack;
    }

    public void setCallBack2(BaseRequestCallback baseCallback) {
        this.baseCallback = baseCallback;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setData2(ZJsonRequest<?> jsonRequest) {
        this.jsonRequest = jsonRequest;
    }

    public void setImageVericodeId(String imageVericodeId) {
        this.imageVericodeId = imageVericodeId;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
