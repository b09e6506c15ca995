package com.ralrirex.mobile.model;

/** The platform's answer: status 0 on success, else msg tells why. */
public class CommonBean {
    private int status;
    private String msg;
    private boolean bool;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isBool() {
        return bool;
    }
}
