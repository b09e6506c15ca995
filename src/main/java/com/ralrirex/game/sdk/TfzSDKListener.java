/*
 * Receiver for TfzSDK's results; onResult, onAuthResult, onLogout and onExitResult are forwarded
 * to it when it is set.
 */
package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

public interface TfzSDKListener {
    void onInitResult(TfzInitResult initResult);

    void onResult(int code, String msg);

    void onPayResult(TfzPayResult result);

    void onLogout();

    void onExitResult(boolean result);

    void onAuthResult(TfzToken result);
}
