/*
 * Payment request carrying user, teacher and order ids, coupon ids, a previous order number, and
 * balance and bursary amounts, all as Strings with plain getters and setters. It does not
 * implement Serializable. A main method fills a sample instance, wraps it in a ZJsonResponse and
 * prints that response's JSON, showing the shape this request takes once serialized.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.net.zjson.ZJsonResponse;

public class OfflinePayPayRequest{

    /**
     * balance and balanceMoney are separate values, for example 5555.00 and 54.55 in the sample
     * below; bursary and bursaryMoney pair the same way, as 100 and 9.55.
     */
    private String balance;
    private String balanceMoney;

    private String beforeorderNum;

    private String bursary;
    private String bursaryMoney;

    private String couponIds;

    private String money;

    private String orderid;

    private String teacherId;

    private String userId;


    /**
     * Sets eight of the ten fields; couponIds and beforeorderNum stay null, so the output shows
     * whatever toJson emits for null fields.
     */
    public static void main(String[] args) {
        OfflinePayPayRequest offlinePayPayRequest = new OfflinePayPayRequest();
        offlinePayPayRequest.setUserId("10");
        offlinePayPayRequest.setTeacherId("11");
        offlinePayPayRequest.setOrderid("11");
        offlinePayPayRequest.setBursary("100");
        // Amounts go in as decimal text such as 5555.00 and 9.55; nothing here checks that
        // balanceMoney or bursaryMoney stay within balance or bursary.
        offlinePayPayRequest.setBalance("5555.00");
        offlinePayPayRequest.setBursaryMoney("9.55");
        offlinePayPayRequest.setBalanceMoney("54.55");
        offlinePayPayRequest.setMoney("10.00");

        // setData runs before toJson, so the printed JSON includes the filled request as the
        // response's data.
        ZJsonResponse<OfflinePayPayRequest> response = new ZJsonResponse<>();
        response.setData(offlinePayPayRequest);
        System.out.println(response.toJson());
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceMoney() {
        return balanceMoney;
    }

    public String getBeforeorderNum() {
        return beforeorderNum;
    }

    public String getBursary() {
        return bursary;
    }

    public String getBursaryMoney() {
        return bursaryMoney;
    }

    public String getCouponIds() {
        return couponIds;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getUserId() {
        return userId;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBalanceMoney(String balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public void setBeforeorderNum(String beforeorderNum) {
        this.beforeorderNum = beforeorderNum;
    }

    public void setBursary(String bursary) {
        this.bursary = bursary;
    }

    public void setBursaryMoney(String bursaryMoney) {
        this.bursaryMoney = bursaryMoney;
    }

    public void setCouponIds(String couponIds) {
        this.couponIds = couponIds;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
