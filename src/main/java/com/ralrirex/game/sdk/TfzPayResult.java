package com.ralrirex.game.sdk;

/** The pay result codes that TfzSDK.onResult hands to its listener. */
public class TfzPayResult {
    public static final int PAY_SUCCESS = 10;
    public static final int PAY_FAILED = 11;
    public static final int PAY_CANCEL = 33;
    public static final int PAY_UNKNOWN = 48;
}
