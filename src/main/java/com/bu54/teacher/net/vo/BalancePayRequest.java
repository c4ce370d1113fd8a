/*
 * Holds a balance payment for an order: amounts drawn from two funds, the paying user and the
 * teacher, coupon ids and an earlier order number, all as strings. The main method builds a sample
 * request, sets it as the data of a ZJsonResponse and prints that response's toJson output, which
 * shows the serialized shape.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.net.zjson.ZJsonResponse;

public class BalancePayRequest {
    private String orderid;
    /**
     * Amounts are kept as strings such as "54.55", so no rounding happens here. Callers parse them
     * when they need arithmetic.
     */
    private String balance;// 账户
    private String balanceMoney;
    private String bursary;// 余额
    private String bursaryMoney;
    private String userId;
    private String teacherId;
    /**
     * The coupon ids are a single string, not a list.
     */
    private String couponIds;
    private String beforeorderNum;

    /**
     * The sample fills seven of the nine fields. couponIds and beforeorderNum stay null in the
     * printed output.
     */
    public static void main(String[] args) {
        BalancePayRequest req = new BalancePayRequest();
        req.setUserId("10");
        req.setTeacherId("11");
        req.setOrderid("11");
        req.setBursary("100");
        req.setBalance("5555.00");
        req.setBursaryMoney("9.55");
        req.setBalanceMoney("54.55");

        ZJsonResponse<BalancePayRequest> jsonResponse = new ZJsonResponse<BalancePayRequest>();
        jsonResponse.setData(req);
        System.out.println(jsonResponse.toJson());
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

    public String getCouponIds() {
        return couponIds;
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

    public void setCouponIds(String couponIds) {
        this.couponIds = couponIds;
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

    public String getBursary() {
        return bursary;
    }

    public void setBursary(String bursary) {
        this.bursary = bursary;
    }

    public String getBursaryMoney() {
        return bursaryMoney;
    }

    public void setBursaryMoney(String bursaryMoney) {
        this.bursaryMoney = bursaryMoney;
    }

}
