/*
 * Real-name callback; User reads extras as JSON on success and as the failure code otherwise.
 */
package com.ralrirex.game.sdk;

public interface TfzSDKRealNameListener {
    void onCallBack(boolean success, String extras);
}
