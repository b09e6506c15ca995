/*
 * Connector results that CalviFenSdk routes to the game; init succeeds on code 1 and login on
 * token.isSuc().
 */
package com.ralrirex.game.sdk.connect;

import com.ralrirex.game.sdk.verify.TfzToken;

public interface TfzSDKCallBack {
    void onInitResult(int code);

    void onLoginResult(TfzToken token);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExit();
}
