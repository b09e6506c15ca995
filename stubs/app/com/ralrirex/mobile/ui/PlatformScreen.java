package com.ralrirex.mobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.a.ApiDomain;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * Stand-in for the platform's own screens (sign-in and billing services that can't be had here): a plain
 * account dialog whose login goes through TfzConnectSDK, the logout, and a pay screen that answers unpaid.
 */
public class PlatformScreen {
    /** Billing answers unpaid; only a test sets this. */
    public static boolean paid;
    private static Dialog screen;

    /** Closes the screen on show. */
    public static void close() {
        if (screen != null) screen.dismiss();
        screen = null;
    }

    /** The account screen: account and password, sent as a login. */
    public static void showLogin() {
        Activity activity = TfzSDK.getInstance().getContext();
        SpHelperUtil sp = SpHelperUtil.getInstance(activity);
        EditText account = new EditText(activity);
        account.setHint("账号");
        account.setText(sp.get("last_username", ""));
        EditText password = new EditText(activity);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(account);
        form.addView(password);
        screen = new AlertDialog.Builder(activity).setTitle("账号登录").setView(form).setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> {
                    sp.put("last_username", account.getText().toString());
                    sp.put("last_password", password.getText().toString());
                    sp.put("next_auto_login", true);
                    HttpUtils.getInstance().post(ApiDomain.baseUrl, ReqMsgUtil.getInstance().login(account.getText().toString(),
                            password.getText().toString()), TfzConnectSDK.getInstance(), LoginBean.class);
                }).show();
    }

    /** After login. */
    public static void onLoggedIn() {
        LogUtil.i("logged in: " + TfzSDK.getInstance().getSDKUserID());
    }

    /** Logout: the session ends, so the next login asks for the account. */
    public static void logout() {
        SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("next_auto_login", false);
        TfzSDK.getInstance().onLogout();
    }

    /** The pay screen. */
    public static void pay(TfzPayParams params) {
        if (paid) {
            params.setOrderID("paid-" + System.currentTimeMillis());
            TfzSDK.getInstance().onResult(TfzPayResult.PAY_SUCCESS, "paid");
        } else {
            TfzSDK.getInstance().onResult(TfzPayResult.PAY_FAILED, "unpaid");
        }
    }
}
