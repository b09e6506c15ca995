/*
 * Reads the host app's version name from the game SDK's application on every call; nothing is
 * cached.
 */
package com.ralrirex.mobile.info;

import com.kunyousdk.utils.AppUtils;
import com.ralrirex.game.sdk.TfzSDK;

public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    public String getVersionName() {
        return AppUtils.getVersionName(TfzSDK.getInstance().getApplication());
    }
}
