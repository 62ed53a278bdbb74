/*
 * Holds one role report entirely as strings, numeric values such as level, balance and vip
 * included. No parsing or range check happens here, and a field that was never set stays null.
 */
package com.valrovan.sdk.vo;

/** The game's role data (type 1 create, 2 level up, 3 enter game). */
public class GameRoleBean {
    /**
     * Kept as text, so a caller comparing it must compare strings such as "1", not numbers.
     */
    private String type;
    /**
     * The game's own role id, carried unchanged.
     */
    private String roleid;
    private String rolename;
    /**
     * Level as text, e.g. "12"; nothing here checks that it is numeric.
     */
    private String level;
    private String sex;
    /**
     * The underscore names match the accessor names exactly, as getServer_id and setServer_name
     * show.
     */
    private String server_id;
    private String server_name;
    /**
     * Balance is a plain string; any unit or number format is whatever the game supplies.
     */
    private String balance;
    private String partyname;
    private String sword;
    private String mount;
    /**
     * Like level, a string with no check on its content.
     */
    private String vip;
    /**
     * Set by the game like every other field; no default is filled in here.
     */
    private String channel;
    /**
     * Creation time as a string; no format is enforced here.
     */
    private String roleCreateTime;
    /**
     * Free-form extra data carried as one string.
     */
    private String ext;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getSword() {
        return sword;
    }

    public void setSword(String sword) {
        this.sword = sword;
    }

    public String getMount() {
        return mount;
    }

    public void setMount(String mount) {
        this.mount = mount;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
