package com.ralrirex.game.sdk.plugin;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.utils.LogUtil;

/** Stand-in for a third-party channel's user plugin: it starts, supports nothing, and its login fails. */
public class ThreeFiveZeroUser {
    private static final ThreeFiveZeroUser instance = new ThreeFiveZeroUser();

    public static ThreeFiveZeroUser getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        TfzSDK.getInstance().onResult(1, "init success");
    }

    public boolean isSupport(String method) {
        return false;
    }

    public void login() {
        TfzSDK.getInstance().onAuthResult(new TfzToken());
    }

    public void logout() {
        TfzSDK.getInstance().onLogout();
    }

    public void exit() {
        TfzSDK.getInstance().onExitResult(true);
    }

    public void submitExtraData(TfzUserExtraData data) {
        LogUtil.i("channel role data: " + data.getDataType());
    }
}
