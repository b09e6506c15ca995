package com.ralrirex.game.sdk.plugin;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.TfzSDK;

/** Stand-in for a third-party channel's billing plugin: every pay answers unpaid. */
public class ThreeFiveZeroPay {
    private static final ThreeFiveZeroPay instance = new ThreeFiveZeroPay();

    public static ThreeFiveZeroPay getInstance() {
        return instance;
    }

    public void pay(TfzPayParams params) {
        TfzSDK.getInstance().onResult(TfzPayResult.PAY_FAILED, "unpaid");
    }
}
