/*
 * Mutable login result: a success flag plus the user id, token, timestamp and extension, all held
 * as text. CalviFenSdk checks isSuc first and copies the four strings into UserInfo only on
 * success. The flag defaults to false, so a token whose flag was never set counts as a failure.
 */
package com.ralrirex.game.sdk.verify;

public class TfzToken {
    private boolean suc;
    private String userID;
    private String token;
    private String timestamp;
    private String extension;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
