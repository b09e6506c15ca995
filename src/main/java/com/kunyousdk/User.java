/*
 * Forwards account and role actions from the game to TfzConnectSDK. login, logout and sendInit
 * pass straight through; realNameVerify installs a listener that reports to the
 * RealNameVerifyNotifier and then opens the verification popup. setRole stores the role and
 * submits it, and gameStart submits that stored role again as the enter-game event, so setRole
 * must come first.
 */
package com.kunyousdk;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.kunyousdk.entity.RealNameVerifyInfo;
import com.kunyousdk.entity.RoleInfo;
import com.kunyousdk.notifier.RealNameVerifyNotifier;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;

public class User {
    private static final User instance = new User();
    private RoleInfo role;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        TfzConnectSDK.getInstance().sdkLogin(activity);
    }

    public void logout(Activity activity) {
        TfzConnectSDK.getInstance().sdkLogout(activity);
    }

    /** The device ids are known: activate the device. */
    public void sendInit(Activity activity) {
        TfzConnectSDK.getInstance().oaidActive();
    }

    public void realNameVerify(Activity activity) {
        // Registered before onOpenRealNamePop is called, so the popup's result has a listener to
        // reach.
        TfzConnectSDK.getInstance().setRealNameListener((success, extras) -> {
            RealNameVerifyNotifier notifier = CalviFenNotifier.getInstance().getRealNameVerifyNotifier();
            if (success) {
                // On success, extras is parsed as JSON with fastjson into RealNameVerifyInfo; on
                // failure, the raw extras go out as the code with an empty trace.
                notifier.onSuccess(JSON.parseObject(extras, RealNameVerifyInfo.class));
            } else {
                notifier.onFailed(extras, "");
            }
        });
        TfzConnectSDK.getInstance().onOpenRealNamePop();
    }

    /** isCreate: the role was just created; else its data changed, such as its level. */
    public void setRole(Activity activity, RoleInfo role, boolean isCreate) {
        this.role = role;
        // isCreate picks TYPE_CREATE_ROLE (2), otherwise TYPE_LEVEL_UP (4).
        submit(activity, isCreate ? TfzUserExtraData.TYPE_CREATE_ROLE : TfzUserExtraData.TYPE_LEVEL_UP);
    }

    public void gameStart(Activity activity) {
        submit(activity, TfzUserExtraData.TYPE_ENTER_GAME);
    }

    private void submit(Activity activity, int dataType) {
        // Built from the stored role's server id, role id, name and level; sid is left unset.
        TfzConnectSDK.getInstance().submitExtendData(activity,
                new TfzUserExtraData(dataType, role.serverID, role.roleID, role.roleName, role.roleLevel));
    }
}
