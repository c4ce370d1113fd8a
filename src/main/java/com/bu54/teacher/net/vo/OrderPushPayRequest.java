/*
 * Holds the string fields of an order pay-push request and includes a main method that fills a
 * sample and prints it as JSON. Every field is text, amounts included, so a value like "12.00"
 * keeps its two decimal places exactly as typed. The class does not implement Serializable.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.net.zjson.ZJsonResponse;

public class OrderPushPayRequest {
    private String balance;

    private String beforeorderNum;

    private String bursary;

    /**
     * A single string; this class does no splitting or joining of multiple coupon ids.
     */
    private String couponIds;

    private String orderamount;

    private String orderdescription;

    private String orderid;

    private String teacheraId;

    private String transtype;

    private String userid;



    /**
     * Sample run: sets only userid "10", a description, amount "12.00" and transtype "01", so the
     * other six fields stay null. The object becomes the data of a ZJsonResponse, and the string
     * from toJson is written to standard output.
     */
    public static void main(String[] args) {

        OrderPushPayRequest orderPushPayRequest = new OrderPushPayRequest();

        orderPushPayRequest.setUserid("10");
        orderPushPayRequest.setOrderdescription("订单描述");
        orderPushPayRequest.setOrderamount("12.00");
        orderPushPayRequest.setTranstype("01");

        ZJsonResponse zJsonResponse = new ZJsonResponse();
        zJsonResponse.setData(orderPushPayRequest);

        System.out.println(zJsonResponse.toJson());

    }


    public String getBalance() {
        return balance;
    }

    public String getBeforeorderNum() {
        return beforeorderNum;
    }

    public String getBursary() {
        return bursary;
    }

    public String getCouponIds() {
        return couponIds;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public String getOrderdescription() {
        return orderdescription;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getTeacheraId() {
        return teacheraId;
    }

    public String getTranstype() {
        return transtype;
    }

    public String getUserid() {
        return userid;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBeforeorderNum(String beforeorderNum) {
        this.beforeorderNum = beforeorderNum;
    }

    public void setBursary(String bursary) {
        this.bursary = bursary;
    }

    public void setCouponIds(String couponIds) {
        this.couponIds = couponIds;
    }

    /**
     * Stored as given; no numeric validation happens in this class.
     */
    public void setOrderamount(String orderamount) {
        this.orderamount = orderamount;
    }

    public void setOrderdescription(String orderdescription) {
        this.orderdescription = orderdescription;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setTeacheraId(String teacheraId) {
        this.teacheraId = teacheraId;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
