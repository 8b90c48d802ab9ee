/*
 * Plain holder of a role; CXGame.pay sends all its fields except balance, each under a lower-case
 * key such as serverid or rolelevel.
 */
package com.syvidex.msdk.api;

/**
 * The game role an order or a report belongs to.
 */
public class DSRoleBean {
    private String serverId;
    private String serverName;
    /**
     * Not part of pay's request; PublicCallsTest shows it parsed from a quoted number, '12.5' to
     * 12.5f.
     */
    private float balance;
    private String roleId;
    private String roleName;
    /**
     * Sent as a decimal string, so level 7 becomes "7".
     */
    private int roleLevel;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
