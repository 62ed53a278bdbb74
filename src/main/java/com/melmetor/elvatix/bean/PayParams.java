/*
 * Carries the data of one purchase order as a mutable bean. Each field is private and exposed
 * through a plain getter and setter, and toString renders most of the fields as one string.
 */
package com.melmetor.elvatix.bean;

import java.io.Serializable;

/**
 * Being Serializable, an instance can travel as a single object through Java serialization, for
 * example as an Intent extra; every field is a String or a primitive.
 */
public class PayParams implements Serializable {
    //商品ID
    private String productId;
    //商品名称
    private String productName;
    //商品描述
    private String productDesc;
    //商品金额
    private int price;
    //兑换比例
    private int ratio;
    //购买的商品的个数
    private int buyNum;
    //游戏币数量
    private int coinNum;
    //服务器ID
    private String serverId;
    //服务器名称
    private String serverName;
    //角色ID
    private String roleId;
    //角色名称
    private String roleName;
    //角色等级
    private String roleLevel;
    //cp支付回调地址
    private String payNotifyUrl;
    //用户VIP等级
    private String vip;
    //订单ID
    private String orderID;
    //透传信息
    private String extension;
    //时间戳
    private long time;
    //商品图标
    private String icon;
    //用户ID
    private String userID;
    //cp订单号
    private String cporderID;
    //扩展字段
    private String extend;
    //sdk用户ID
    private String sdkUserID;

    /**
     * Getters return the fields unchanged; int and long fields read 0 and String fields read null
     * until their setters are called.
     */
    public int getBuyNum() {
        return buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getCporderID() {
        return cporderID;
    }

    public String getExtend() {
        return extend;
    }

    public String getExtension() {
        return extension;
    }

    public String getIcon() {
        return icon;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    /**
     * Price is an int, so no fractional amount can be held; its unit is not fixed by this class.
     */
    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Ratio, coinNum, price and buyNum are stored independently; nothing here derives one from the
     * others, so callers must keep them consistent.
     */
    public int getRatio() {
        return ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Time is the only long field, so it can hold values beyond the int range, such as epoch
     * milliseconds.
     */
    public long getTime() {
        return time;
    }

    public String getUserID() {
        return userID;
    }

    public String getVip() {
        return vip;
    }

    /**
     * Setters assign without any checks, so null, empty, negative or repeated values are stored
     * exactly as given.
     */
    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setCporderID(String cporderID) {
        this.cporderID = cporderID;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Fields appear in declaration order from productId through userID; cporderID, extend and
     * sdkUserID are left out, so two orders that differ only in those print the same.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes even when null, so an unset productId prints
        // as productId='null', while a price of 600 prints as price=600.
        return "PayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", vip='" + vip + '\'' +
                ", orderID='" + orderID + '\'' +
                ", extension='" + extension + '\'' +
                ", time=" + time +
                ", icon='" + icon + '\'' +
                ", userID='" + userID + '\'' +
                '}';
    }
}
