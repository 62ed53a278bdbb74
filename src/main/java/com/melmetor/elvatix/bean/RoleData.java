/*
 * Describes a role for IUser.openService. Every field is kept as text, including the level, the
 * creation time and the money.
 */
package com.melmetor.elvatix.bean;

/**
 * The role a service request is made for.
 */
public class RoleData {
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    /**
     * Filled only by setRoleCreateTime; for example, 1700 milliseconds becomes "1700".
     */
    private String roleCreateTime;
    /**
     * The class has no setter for this field, so getMoneyNum returns null on objects filled
     * through these setters.
     */
    private String moneyNum;

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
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

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * The time in milliseconds, kept as its decimal text.
     */
    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = String.valueOf(roleCreateTime);
    }

    public String getMoneyNum() {
        return moneyNum;
    }
}
