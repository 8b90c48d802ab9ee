/*
 * Plain holder that the game fills and CXGame.pay reads, field by field, into the order request;
 * the role inside supplies that request's server and role fields.
 */
package com.syvidex.msdk.api;

/**
 * One purchase the game asks for: price in yuan, ratio game coins per yuan.
 */
public class DSOrderBean {
    /**
     * Sent as cporderid; PublicCallsTest fills it from the cpId key.
     */
    private String cpOrderID;
    private String productName;
    /**
     * A float, so the text sent is String.valueOf of a float: 6.5f gives "6.5" and 6f gives "6.0".
     */
    private float price;
    private String coinName;
    private int ratio;
    private String cpExt;
    /**
     * Must be set before CXGame.pay, which reads every role field from it.
     */
    private DSRoleBean roleInfo;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCpExt() {
        return cpExt;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    public DSRoleBean getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(DSRoleBean roleInfo) {
        this.roleInfo = roleInfo;
    }
}
