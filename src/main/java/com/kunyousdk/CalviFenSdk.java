/*
 * Entry point the game calls. init stores the product code and key, starts TfzConnectSDK with an
 * anonymous callback, and routes each connector result to the notifier registered in
 * CalviFenNotifier or, for payments, to Payment. The other methods forward the host activity's
 * lifecycle events and exit to the connector, dropping the activity argument where the connector
 * takes none.
 */
package com.kunyousdk;

import android.app.Activity;
import android.content.Intent;

import com.kunyousdk.entity.UserInfo;
import com.kunyousdk.utils.CalviFenLog;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;

/** The game SDK's entry: starts the connector and hands its results to the game's notifiers. */
public class CalviFenSdk {
    private static final CalviFenSdk instance = new CalviFenSdk();
    private String productCode;
    private String productKey;

    public static CalviFenSdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String code, String key) {
        productCode = code;
        productKey = key;
        // The activity and a null second argument go to the connector; results arrive later
        // through this callback, which uses the registered notifiers directly.
        TfzConnectSDK.getInstance().initSDK(activity, null, new TfzSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                // Only code 1 counts as success; any other code goes to onFailed as text, e.g. 0
                // becomes "0".
                if (code == 1) {
                    CalviFenNotifier.getInstance().getInitNotifier().onSuccess();
                } else {
                    CalviFenNotifier.getInstance().getInitNotifier().onFailed(String.valueOf(code), "init failed");
                }
            }

            @Override
            public void onLoginResult(TfzToken token) {
                // A failed token reports code "0" and returns before any UserInfo is built; this
                // callback never calls LoginNotifier.onCancel.
                if (!token.isSuc()) {
                    CalviFenNotifier.getInstance().getLoginNotifier().onFailed("0", "login failed");
                    return;
                }
                // The four token fields are copied as they are into the UserInfo handed to the
                // game.
                UserInfo userInfo = new UserInfo();
                userInfo.uid = token.getUserID();
                userInfo.token = token.getToken();
                userInfo.timestamp = token.getTimestamp();
                userInfo.extension = token.getExtension();
                CalviFenNotifier.getInstance().getLoginNotifier().onSuccess(userInfo);
            }

            @Override
            public void onLogoutResult(int code) {
                // A logout only writes a debug log entry; no notifier hears of it.
                CalviFenLog.d("CalviFenSdk", "session ended: " + code);
            }

            @Override
            public void onPayResult(int code) {
                // Pay results go through Payment, which pairs them with the order it last started.
                Payment.getInstance().onPayResult(code);
            }

            @Override
            public void onExit() {
                // onExit always reports success; ExitNotifier.onFailed has no caller in this
                // class.
                CalviFenNotifier.getInstance().getExitNotifier().onSuccess();
            }
        });
    }

    public void onCreate(Activity activity) {
        // Passes null as the saved state.
        TfzConnectSDK.getInstance().onCreate(null);
    }

    public void onStart(Activity activity) {
        TfzConnectSDK.getInstance().onStart();
    }

    public void onRestart(Activity activity) {
        TfzConnectSDK.getInstance().onRestart();
    }

    public void onResume(Activity activity) {
        TfzConnectSDK.getInstance().onResume();
    }

    public void onPause(Activity activity) {
        TfzConnectSDK.getInstance().onPause();
    }

    public void onStop(Activity activity) {
        TfzConnectSDK.getInstance().onStop();
    }

    public void onDestroy(Activity activity) {
        TfzConnectSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        TfzConnectSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        TfzConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void exit(Activity activity) {
        TfzConnectSDK.getInstance().sdkExit(activity);
    }
}
