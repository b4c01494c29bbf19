/*
 * Holds one game-role event report: a dataType code taken from the DataType_ constants, plus the
 * role's server, identity, progress, currency, vip, power, gender, party and profession values.
 * Callers fill it through setters and read it back through getters. The getters replace null with
 * a default, and for some number-like fields they also replace an empty string. Instances can
 * cross Android component boundaries as a Parcelable, and the Parcel constructor and writeToParcel
 * must match field for field in both order and type.
 */
package com.qo.qsdk.param;

import android.os.Parcel;
import android.os.Parcelable;

public class GameRoleParams implements Parcelable {
    /**
     * These event codes are stored in dataType; the values 1 to 12 are plain ints, and nothing
     * checks that dataType holds one of them.
     */
    public static final int DataType_RoleCreate = 1;//角色创建
    public static final int DataType_RoleLogin = 2;//角色登录
    public static final int DataType_PurchaseFirst = 3;//首次付费
    public static final int DataType_PurchaseMax = 4;
    public static final int DataType_JoinGangs = 5;//加入公会
    public static final int DataType_FinishGuide = 6;//完成新手引导
    public static final int DataType_ClickStore = 7;//点击商店
    public static final int DataType_AddFriends = 8;//发出好友请求
    public static final int DataType_AcceptFriends = 9;//接收好友请求
    public static final int DataType_RoleLevel = 10;//角色升级
    public static final int DataType_GameTime =  11;//游戏时长
    public static final int DataType_Purchase = 12;//购买道具


    /**
     * With these defaults an untouched instance can be parceled: strings start empty rather than
     * null, and a dataType of 0 matches none of the event codes.
     */
    private int dataType = 0;            //DataType_XX，标记角色触发事件
    private String serverId = "";       //角色的区服id
    private String serverName = "";     //角色的区服名称
    private String roleId = "";              //角色id
    private String roleName = "";            //角色名
    private String roleLevel = "";           //角色等级
    private String moneyNum = "";            //角色的游戏币数量（字符串类型）
    private long roleCreateTime = 0;        //创角时间
    private long roleLevelUpTime = 0;       //升级时间
    private long onlineTime = 0;            //在线时间

    private String vip = "";                 //角色的vip等级
    private String power = "";               //角色的战力
    /**
     * Defaults to 2, unlike the other int and long fields, which default to 0.
     */
    private int roleGender = 2;         //角色性别
    private String partyId = "";             //角色的帮派ID
    private String partyName = "";           //角色的帮派名称
    private String professionId = "";        //角色的职业ID
    private String professionName = "";      //角色的职业名称
    private String type = "";

    public GameRoleParams(){}

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and that is not declaration
     * order: roleGender comes after partyId and before partyName. Changing the order on only one
     * side shifts every later value, so an int would be read where a string was written.
     */
    protected GameRoleParams(Parcel in) {
        dataType = in.readInt();
        serverId = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        moneyNum = in.readString();
        roleCreateTime = in.readLong();
        roleLevelUpTime = in.readLong();
        onlineTime = in.readLong();
        vip = in.readString();
        power = in.readString();
        partyId = in.readString();
        roleGender = in.readInt();
        partyName = in.readString();
        professionId = in.readString();
        professionName = in.readString();
        type = in.readString();
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<GameRoleParams> CREATOR = new Creator<GameRoleParams>() {
        @Override
        public GameRoleParams createFromParcel(Parcel in) {
            return new GameRoleParams(in);
        }

        @Override
        public GameRoleParams[] newArray(int size) {
            return new GameRoleParams[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format, so any field added here must be read at the same
        // position in the Parcel constructor. A null string written here comes back as null, and
        // the getters then replace it.
        dest.writeInt(dataType);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(moneyNum);
        dest.writeLong(roleCreateTime);
        dest.writeLong(roleLevelUpTime);
        dest.writeLong(onlineTime);
        dest.writeString(vip);
        dest.writeString(power);
        dest.writeString(partyId);
        dest.writeInt(roleGender);
        dest.writeString(partyName);
        dest.writeString(professionId);
        dest.writeString(professionName);
        dest.writeString(type);
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setPartyId(String partyID) {
        this.partyId = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProfessionId(String professionID) {
        this.professionId = professionID;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the raw code, so 0 means no event type was ever set.
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * Null, whether from a null setter argument or from a parcel round trip, becomes ""; an empty
     * string is returned unchanged.
     */
    public String getServerId() {
        return serverId == null ? "" : serverId;
    }

    public String getServerName() {
        return serverName == null ? "" : serverName;
    }

    public String getRoleId() {
        return roleId == null ? "" : roleId;
    }

    public String getRoleName() {
        return roleName == null ? "" : roleName;
    }

    /**
     * Null or empty becomes "0": for example, after setRoleLevel("") getRoleLevel() returns "0".
     * moneyNum and power follow the same rule.
     */
    public String getRoleLevel() {
        return roleLevel == null || roleLevel.length() == 0 ? "0": roleLevel;
    }

    public String getMoneyNum() {
        return moneyNum == null || moneyNum.length() == 0 ? "0": moneyNum;
    }

    /**
     * The long fields come back unchanged with no default substitution, so an unset time reads as
     * 0.
     */
    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    /**
     * Null or empty yields "", so this getter never returns null.
     */
    public String getVip() {
        return vip == null || vip.length() == 0 ? "": vip;
    }

    public String getPower() {
        return power == null || power.length() == 0 ? "0" : power;
    }

    /**
     * Returns the stored int, which is 2 unless setRoleGender changed it.
     */
    public int getRoleGender() {
        return roleGender;
    }

    public String getPartyId() {
        return partyId == null ? "" : partyId;
    }

    public String getPartyName() {
        return partyName == null ? "" : partyName;
    }

    public String getProfessionId() {
        return professionId == null ? "" : professionId;
    }

    public String getProfessionName() {
        return professionName == null ? "" : professionName;
    }
}
