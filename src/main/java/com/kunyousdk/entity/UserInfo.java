package com.kunyousdk.entity;

/** The logged-in user as the page gets it. */
public class UserInfo {
    public String uid;
    public String token;
    public String timestamp;
    public String extension;
}
