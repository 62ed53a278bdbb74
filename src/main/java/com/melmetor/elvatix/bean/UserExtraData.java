/*
 * Collects the role data the game hands to a user plug-in's submitExtraData: an event type,
 * server, role, money, creation time and SDK user id. Unlike RoleData, money and creation time are
 * kept as numbers, not text.
 */
package com.melmetor.elvatix.bean;

/**
 * Role data that the game submits.
 */
public class UserExtraData {
    /**
     * Stored as given; no value is checked here, and what each number means is up to the plug-in.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleName;
    private String roleID;
    private String userId;
    private String roleLevel;
    /**
     * A long, whereas RoleData keeps money as text.
     */
    private long moneyNum;
    /**
     * Kept as the raw long, with no conversion to text, unlike RoleData.setRoleCreateTime.
     */
    private long roleCreatetimer;
    /**
     * The only field that has a setter but no getter.
     */
    private String sdkUserId;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(long moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreatetimer() {
        return roleCreatetimer;
    }

    public void setRoleCreatetimer(long roleCreatetimer) {
        this.roleCreatetimer = roleCreatetimer;
    }

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }
}
