package com.kunyousdk.entity;

/** A role as the page sends it. */
public class RoleInfo {
    public String serverID;
    public String roleID;
    public String roleName;
    public String roleLevel;
}
