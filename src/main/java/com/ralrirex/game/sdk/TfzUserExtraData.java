/*
 * Role snapshot submitted to the connector, built by User with TYPE_CREATE_ROLE, TYPE_LEVEL_UP or
 * TYPE_ENTER_GAME. Every field is set in the constructor except sid, which has no setter and stays
 * null.
 */
package com.ralrirex.game.sdk;

/** Role data that the game submits; the data type tells the moment it is submitted at. */
public class TfzUserExtraData {
    /**
     * Type codes run from 1 to 5; User never submits TYPE_SELECT_SERVER or TYPE_EXIT_GAME.
     */
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;

    private int dataType;
    private String serverID;
    private String sid;
    private String roleID;
    private String roleName;
    /**
     * Kept as text, copied as it is from RoleInfo.roleLevel.
     */
    private String roleLevel;

    public TfzUserExtraData(int dataType, String serverID, String roleID, String roleName, String roleLevel) {
        this.dataType = dataType;
        this.serverID = serverID;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public int getDataType() {
        return dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public String getSid() {
        return sid;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
