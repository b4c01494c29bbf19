/*
 * Carries one purchase request: product id, name and description, an order number, a free-form
 * extend value, and the buying role's identity, level, power, server, party and vip. As a
 * Parcelable it can be passed between Android components, and the Parcel constructor and
 * writeToParcel share one fixed field order. Every field starts as null, and every getter turns
 * null into "", so callers never receive null.
 */
package com.qo.qsdk.param;

import android.os.Parcel;
import android.os.Parcelable;

public class PayParams implements Parcelable {
    /**
     * No field has an initial value, so an instance built with the no-arg constructor holds null
     * in every field until its setters run.
     */
    private String productId; //商品ID
    private String productName; // 商品名
    private String productDesc; // 商品描述
    private String orderNo; // 订单号
    private String extend; // 附加参数
    private String roleId; // 角色ID
    private String roleName; //角色名
    private String roleLevel; //角色等级
    private String power; // 角色战力
    private String serverId; // 角色区服ID
    private String serverName; //角色区服名
    private String partyId; //角色帮派ID
    private String partyName; //角色帮派名
    private String vip;

    public PayParams() {
    }

    /**
     * Reads the fourteen strings in the same order writeToParcel writes them. Because all of them
     * are strings, a reordering on one side would not throw; it would quietly put values into the
     * wrong fields.
     */
    protected PayParams(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        orderNo = in.readString();
        extend = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        power = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        partyId = in.readString();
        partyName = in.readString();
        vip = in.readString();
    }

    /**
     * The framework uses this to rebuild a PayParams from a Parcel and to create arrays of it.
     */
    public static final Creator<PayParams> CREATOR = new Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel in) {
            return new PayParams(in);
        }

        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings and read back as null, so the getters' null
        // handling still applies after a round trip.
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(orderNo);
        dest.writeString(extend);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(power);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(partyId);
        dest.writeString(partyName);
        dest.writeString(vip);
    }

    public String getProductId() {
        return productId == null ? "" : productId;
    }

    public void setProductId(String productID) {
        this.productId = productID;
    }


    public String getProductName() {
        return productName == null ? "" : productName;
    }


    public void setProductName(String productName) {
        this.productName = productName;
    }


    public String getProductDesc() {
        return productDesc == null ? "" : productDesc;
    }


    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }


    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }


    public void setOrderNo(String orderNumber) {
        this.orderNo = orderNumber;
    }


    public String getExtend() {
        return extend == null ? "" : extend;
    }


    public void setExtend(String callbackInfo) {
        this.extend = callbackInfo;
    }


    public String getRoleId() {
        return roleId == null ? "" : roleId;
    }


    public void setRoleId(String roleID) {
        this.roleId = roleID;
    }


    public String getRoleName() {
        return roleName == null ? "" : roleName;
    }


    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }


    /**
     * Unlike GameRoleParams.getRoleLevel, which turns null or empty into "0", this returns "" for
     * null and keeps an empty string unchanged.
     */
    public String getRoleLevel() {
        return roleLevel == null ? "" : roleLevel;
    }


    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }


    /**
     * Same rule as roleLevel here: null gives "", not the "0" that GameRoleParams.getPower
     * returns.
     */
    public String getPower() {
        return power == null ? "" : power;
    }


    public void setPower(String power) {
        this.power = power;
    }


    public String getServerId() {
        return serverId == null ? "" : serverId;
    }


    public void setServerId(String serverID) {
        this.serverId = serverID;
    }


    public String getServerName() {
        return serverName == null ? "" : serverName;
    }


    public void setServerName(String serverName) {
        this.serverName = serverName;
    }


    public String getPartyId() {
        return partyId == null ? "" : partyId;
    }


    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }


    public String getPartyName() {
        return partyName == null ? "" : partyName;
    }


    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }


    /**
     * Returns "" for null; otherwise it returns the value given to setVip unchanged.
     */
    public String getVip() {
        return vip == null ? "" : vip;
    }


    public void setVip(String vipLevel) {
        this.vip = vipLevel;
    }

}
