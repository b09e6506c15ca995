/*
 * Connects a host game Activity to the SDK core. It fetches remote config, gets privacy consent
 * and permissions, and initializes the core. It then routes login, pay, logout and exit either to
 * the platform's own screens or to a channel user/pay plugin, chosen by a login switch taken from
 * config. The class is its own IHttpCallBack, so config, login, device-activation and role-data
 * responses all arrive in onSuccess/onFailed, keyed by request path. initSDK must run first
 * because it sets the Activity and the static game callback that every later result goes through.
 * Most settings persist in SpHelperUtil, for example base_url, login_swift and last_username.
 */
package com.ralrirex.game.sdk.connect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.TfzInitResult;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKListener;
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.a.ApiDomain;
import com.ralrirex.mobile.b.ExceptionUtil;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.info.ConfigInfo;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.info.LoginUserInfo;
import com.ralrirex.mobile.info.RoleDataInfo;
import com.ralrirex.mobile.model.AggregationOrderBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.service.TfzConnectSocketService;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.ui.PlatformScreen;
import com.ralrirex.mobile.ui.update.UpdatePrompt;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.ui.weight.dialog.TfzExitDialogFragment;
import com.ralrirex.mobile.ui.weight.dialog.UserProtocolDialogFragment;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.ToolUtil;
import com.ralrirex.mobile.utils.a.PermissionCallback;
import com.ralrirex.mobile.utils.a.PermissionUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

/**
 * Single shared instance. The flow is initSDK → config response → privacy/permission step → init →
 * configCallBackHandle → initConfig. After that the game calls sdkLogin and sdkPay.
 */
public class TfzConnectSDK implements IHttpCallBack {
    /**
     * Latest config from /sdk/config. configCallBackHandle dereferences it, so init must only run
     * after a successful config response has set it.
     */
    private ConfigBean bean;
    /**
     * Set when login was asked for before config was loaded. initConfig replays the login once and
     * then clears the flag.
     */
    private boolean autoLogin;
    /**
     * "-1" means config is not loaded yet or the last config request failed. "1" uses the
     * platform's own screens and "0" uses the channel plugins. login() does nothing for any other
     * value.
     */
    private String loginSwift="-1";
    /**
     * Last parameters passed to sdkPay.
     */
    private TfzPayParams payParams;
    /**
     * Saved instance state from initSDK, handed to the platform's tfzOnCreate during init.
     */
    private Bundle bundle;
    /**
     * Created in initSDK. Any message it receives re-requests config, and onFailed uses it for
     * delayed retries.
     */
    private Handler handler;
    /**
     * Count of consecutive config failures. It is persisted as config_err_count and reloaded in
     * init, so it carries across restarts until a config success stores 0.
     */
    int errCount;
    /**
     * One exit dialog that sdkExit creates lazily and reuses, so repeated calls toggle the same
     * fragment.
     */
    TfzExitDialogFragment tfzExitDialogFragment;
    Activity mContext;
    /**
     * The game's callback, static so getmSDKCallBack can expose it. Every result below goes
     * through it, so it must be set by initSDK before any event arrives.
     */
    static TfzSDKCallBack mSDKCallBack;
    /**
     * Registered with the core in setCallBackListener. It turns core events into TfzSDKCallBack
     * calls.
     */
    TfzSDKListener listener = new TfzSDKListener() {
        @Override
        public void onInitResult(TfzInitResult initResult) {

        }

        @Override
        public void onResult(int code, String msg) {
            // Code 1 means init success and 8 means logout. The four pay result codes are
            // forwarded unchanged, and other codes are ignored.
            switch (code) {
                case 1:
                    mSDKCallBack.onInitResult(1);
                    // isInit must be set before oaidActive runs, because oaidActive only posts
                    // device activation when isInit is true.
                    isInit = true;
                    // active() covers devices before Android Q and oaidActive() covers Q and
                    // later. Between them at most one of the two can post an activation for a
                    // given device.
                    active();
                    oaidActive();
                    LogUtil.i("onResult:init success, isHasOaid = " + isHasOaid);
                    break;
                case 8:
                    mSDKCallBack.onLogoutResult(code);
                    break;
                case TfzPayResult.PAY_SUCCESS:
                case TfzPayResult.PAY_FAILED:
                case TfzPayResult.PAY_CANCEL:
                case TfzPayResult.PAY_UNKNOWN:
                    mSDKCallBack.onPayResult(code);
                    break;
            }
        }

        @Override
        public void onPayResult(TfzPayResult result) {

        }

        @Override
        public void onLogout() {
            // The game callback runs on the UI thread when an Activity is known, and otherwise
            // runs on the caller's thread.
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("logout sdk inner");
                        mSDKCallBack.onLogoutResult(8);
                    }
                });
            }else{
                mSDKCallBack.onLogoutResult(8);
            }

        }

        @Override
        public void onExitResult(boolean result) {
            // The game is always told about the exit. Only a true result also finishes every
            // tracked Activity and ends the process.
            mSDKCallBack.onExit();
            if (result) {
                TfzSDK.getInstance().finishAllActivity();
                System.exit(0);
            }

        }

        @Override
        public void onAuthResult(TfzToken result) {
            // Both branches hand the token to the game, so the game must check isSuc itself.
            if (result.isSuc()) {
                mSDKCallBack.onLoginResult(result);
            } else {
                LogUtil.i("get Token fail !");
                mSDKCallBack.onLoginResult(result);
            }
        }
    };

    private static TfzConnectSDK mInstance = null;

    /**
     * Created lazily on first use and never replaced afterwards.
     */
    public static TfzConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TfzConnectSDK();
        }
        return mInstance;
    }

    public static TfzSDKCallBack getmSDKCallBack() {
        return mSDKCallBack;
    }

    /**
     * Stores the Activity, saved state and callback, then starts the config request. Everything
     * else continues from onSuccess("/sdk/config").
     */
    public void initSDK(Activity activity, Bundle savedInstanceState, TfzSDKCallBack sdkCallBack) {
        LogUtil.i("initSDK");
        this.mContext = activity;
        this.bundle = savedInstanceState;
        TfzConnectSDK.mSDKCallBack = sdkCallBack;
        TfzSDK.getInstance().setContext(activity);
        try {
            // The no-argument Handler constructor binds to the calling thread's Looper, so initSDK
            // needs to run on a thread that has one, such as the main thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    LogUtil.e("handleMessage errCount " + errCount);
                    getConfigApi();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Restores the domain that an earlier config or failover saved, so this config request
        // goes to that domain.
        String base_url = SpHelperUtil.getInstance(activity).get("base_url", "");
        if (!TextUtils.isEmpty(base_url)) {
            ApiDomain.baseUrl = base_url;
        }
        getConfigApi();
    }

    /**
     * Shows the protocol dialog until the user agrees once. Agreement is stored as
     * permission_privacy, and later runs go straight to the permission step.
     */
    private void showPrivacyPermission(Activity activity, String user_protocol_url, String privacy_protocol_url) {
        if (!SpHelperUtil.getInstance(activity).get("permission_privacy", false)) {
            UserProtocolDialogFragment.newInstance(user_protocol_url, privacy_protocol_url).setExitListener(new UserProtocolDialogFragment.UserProtocolListener() {
                @Override
                public void agree() {
                    //是否同意用户协议和权限询问
                    SpHelperUtil.getInstance(activity).put("permission_privacy", true);
                    requestPermissions(activity);
                }
            }).show(activity.getFragmentManager(), "");
        } else {
            requestPermissions(activity);
        }
    }

    boolean isInit;

    final void requestPermissions(Activity activity) {
        // These four values are SDK params that describe two advertising integrations, each an app
        // id plus an app name.
        String tt_app_id = TfzSDK.getInstance().getSDKParams().getString("TFZ_TOUTIAO_APPID");
        String tt_app_name = TfzSDK.getInstance().getSDKParams().getString("TFZ_TOUTIAO_APPNAME");
        String kuaishou_appid = TfzSDK.getInstance().getSDKParams().getString("KUAISHOU_APPID");
        String kuaishou_app_name = TfzSDK.getInstance().getSDKParams().getString("KUAISHOU_APPNAME");
        boolean first = SpHelperUtil.getInstance(activity).get("is_first_request", true);
        // An integration counts only when both its id and name are non-empty. An id with an empty
        // name gives false.
        boolean TTisHasAdv = !TextUtils.isEmpty(tt_app_id) && !TextUtils.isEmpty(tt_app_name);
        boolean KSisHasAdv = !TextUtils.isEmpty(kuaishou_appid) && !TextUtils.isEmpty(kuaishou_app_name);
        // Phone-state and storage permissions are requested. init runs whether they are granted or
        // denied, so the permission result never blocks startup.
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String channel;
        // With an advertising integration, the permissions are asked only on the very first run.
        // Without one, they are asked on every run that has no channel. With a channel set, no
        // prompt is shown.
        if (TTisHasAdv || KSisHasAdv) {
            if (first) {
                PermissionUtil.request(activity, 1, permissions, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        LogUtil.i("initSDK_1 onPermissionGranted");
                        init(activity);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        LogUtil.i("initSDK_1 onPermissionDenied");
                        init(activity);
                    }
                });
                // The flag is written as soon as the request starts, not in a callback, so a later
                // launch does not ask again even if this prompt was never answered.
                SpHelperUtil.getInstance(activity).put("is_first_request", false);
            } else {
                init(activity);
            }
        } else {
            channel = TfzSDK.getInstance().getCurrChannel();
            LogUtil.e("init TextUtils.isEmpty(channel) " + TextUtils.isEmpty(channel));
            if (TextUtils.isEmpty(channel)) {
                PermissionUtil.request(activity, 1, permissions, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        LogUtil.i("initSDK onPermissionGranted");
                        init(activity);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        LogUtil.i("initSDK onPermissionDenied");
                        init(activity);
                    }
                });
            } else {
                init(activity);
            }
        }
    }

    boolean isHasOaid;

    /**
     * Missing application or developer info only shows a toast, and startup carries on.
     * configCallBackHandle at the end relies on bean, which the config response set.
     */
    final void init(Activity activity) {
        if (TfzSDK.getInstance().application == null) {
            ToastUtil.showToast(activity, ResUtil.getStringId(activity, "tfz_str_access_method_prompt0"));
        }
        if (TfzSDK.getInstance().developInfo == null) {
            ToastUtil.showToast(activity, ResUtil.getStringId(activity, "tfz_str_access_method_prompt1"));
        }
        // Uses the Activity saved by initSDK rather than the argument. The two are the same object
        // on the paths shown.
        TfzSDK.getInstance().setContext(mContext);
        setCallBackListener(activity);
        TfzPlatform.getInstance().tfzOnCreate(bundle);
        spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        TfzSDK.getInstance().addActivity(activity);
        // Reloads the persisted failure count so later config failures keep counting from it.
        errCount = SpHelperUtil.getInstance(mContext).get("config_err_count", 0);
        ADCenter.onCreate();
        configCallBackHandle();
    }


    /**
     * Posts device activation once for devices before Android Q. onSuccess sets device_active only
     * when the status is 0, so a failed activation is retried on a later init.
     */
    final void active(){
        boolean active = SpHelperUtil.getInstance(mContext).get("device_active", false);
        if (!active) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                HttpUtils.getInstance().post(ApiDomain.baseUrl, ReqMsgUtil.getInstance().device_active(TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID")), this, CommonBean.class);
            }
        }
    }


    /**
     * Picks the domain. A saved base_url wins. Otherwise the code switches to the backup domain
     * when the main domain is in the stored list of failed domains.
     */
    private void initDomain() {
        String base_url = SpHelperUtil.getInstance(mContext).get("base_url", "");
        if (!TextUtils.isEmpty(base_url)) {
            ApiDomain.baseUrl = base_url;
        } else {
            ArrayList<String> failDomainList = SpHelperUtil.getInstance(mContext).getFailDomain();
            if (failDomainList.contains(ApiDomain.mainUrl)) {
                ApiDomain.baseUrl = ApiDomain.backupUrl;
            }
        }

    }

    /**
     * 设置回调监听
     */
    private void setCallBackListener(Activity activity) {
        TfzSDK.getInstance().setSDKListener(listener);
    }

    private void configCallBackHandle() {
        // Called from init, so bean is non-null here only because onSuccess checked it before
        // starting the permission flow.
        final ConfigBean.Config config = bean.getConfig();
        loginSwift = config.getLogin_swift();
        // An empty value or the literal text "null" from the server defaults to the platform's own
        // screens.
        if (TextUtils.isEmpty(loginSwift) || loginSwift.equals("null")) {
            loginSwift = "1";
        }
        // Without a channel, the platform screens are always used. With a channel, a "1" saved by
        // an earlier run overrides the server. Example: server "0", channel set, saved "1" gives
        // "1".
        if (TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel())) {
            loginSwift = "1";
        } else {
            String login_swift = SpHelperUtil.getInstance(mContext).get("login_swift", "");
            if (!TextUtils.isEmpty(login_swift)) {
                if (login_swift.equals("1")) {
                    loginSwift = "1";
                }
            }
        }

        final String updateContent = config.getUpdateContent();
        final String updateImei = config.getUpdateImei();
        final String updateUrl = config.getUpdateUrl();

        // "-1" shows an update dialog whose cancel button continues startup. "0" skips updates.
        // "1" shows the update prompt if this device matches and halts startup when it does. Any
        // other value falls through to initConfig.
        switch (config.getUpdateSwitch()) {
            case "-1":
                String title = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update_title"));
                String update = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update"));
                String cancel_update = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update_cancel"));
                BaseDialogUtils.UpdateDialog(mContext, title, updateContent, update, cancel_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateApk(updateImei, updateUrl, updateContent, true, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initConfig(config);
                    }
                });
                // Returns so initConfig is not run twice. Only the cancel button continues
                // startup.
                return;
            case "0":
                initConfig(config);
                return;
            case "1":
                boolean isCanUpdate = updateApk(updateImei, updateUrl, updateContent, false, true);
                if (isCanUpdate) {
                    return;
                }
                // No prompt was shown for this device, so startup continues below.
                break;
        }
        initConfig(config);
    }

    @Override
    public <T> void onSuccess(String url, T result) {
        switch (url) {
            case "/sdk/config":
                // A config success clears the stored failure count, which init reads back into
                // errCount.
                SpHelperUtil.getInstance(mContext).put("config_err_count", 0);
                if (result instanceof ConfigBean) {
                    bean = (ConfigBean) result;
                    if (bean != null && bean.getConfig() != null) {
                        String user_protocol_switch = bean.getConfig().getUser_protocol_switch();
                        // The protocol dialog appears only when the switch is exactly "1".
                        // Otherwise the flow goes straight to permissions.
                        if (!TextUtils.isEmpty(user_protocol_switch) && user_protocol_switch.equals("1")) {
                            showPrivacyPermission(mContext, bean.getConfig().getUserProtocolUrl(), bean.getConfig().getPrivacyProtocolUrl());
                        } else {
                            requestPermissions(mContext);
                        }
                    }
                } else {
                    // Returns before dismissLoading, so a loading dialog that is showing stays up
                    // in this case.
                    return;
                }
                break;
            case "/login":
                LoginResult(result);
                break;
            case "/sdk/device_active":
                CommonBean commonBean = (CommonBean) result;
                // Only status 0 marks the device active. Anything else leaves it unmarked so
                // activation runs again later.
                if (commonBean != null && commonBean.getStatus() == 0) {
                    SpHelperUtil.getInstance(mContext).put("device_active", true);
                }
                break;
            case "/game/combine_sdk/pay":

                break;
            case "/sdk/enter_game":

                break;
            case "/sdk/yapsw":

                break;
        }
        dismissLoading();
    }


    private SpHelperUtil spHelperUtil;

    /**
     * Copies config values into preferences for other components, putting "0" or "" where fields
     * are empty. It then switches the domain, starts the core in the chosen mode and replays any
     * pending login.
     */
    final void initConfig(ConfigBean.Config config) {
        spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        spHelperUtil.put("login_swift", loginSwift);
        spHelperUtil.put("buoy", config.getBuoy());
        spHelperUtil.put("gm_url", config.getGm_url());
        spHelperUtil.put("gm_qq", config.getGm_qq());
        spHelperUtil.put("gm_phone", config.getGm_phone());
        spHelperUtil.put("game_url", config.getGame_url());
        spHelperUtil.put("native", config.getNative());
        spHelperUtil.put("bind_cellphone", config.getBind_cellphone());
        spHelperUtil.put("notice", config.getNotice());
        spHelperUtil.put("download_url", config.getDownloadUrl());
        spHelperUtil.put("register_method", config.getRegisterMethod());
        spHelperUtil.put("channel_callback", config.getChannelCallback());
        spHelperUtil.put("wechat_mp_img", config.getWechatMpImg());
        spHelperUtil.put("wechat_mp", config.getWechatMp());
        spHelperUtil.put("examining", config.getExamining());
        spHelperUtil.put("user_protocol", config.getUserProtocolUrl());
        spHelperUtil.put("privacy_protocol", config.getPrivacyProtocolUrl());
        spHelperUtil.put("wechat_appid", config.getWechat_appid());
        spHelperUtil.put("force_adult_verify", config.getForceAdultVerify());
        spHelperUtil.put("bind_cellphone_money", TextUtils.isEmpty(config.getBindCellphoneMoney()) ? "0" : config.getBindCellphoneMoney());
        spHelperUtil.put("bind_cellphone_frequency", TextUtils.isEmpty(config.getBindCellphoneFrequency()) ? "0" : config.getBindCellphoneFrequency());
        spHelperUtil.put("red_bag_url", TextUtils.isEmpty(config.getRedBagUrl()) ? "" : config.getRedBagUrl());
        spHelperUtil.put("gm_qq_group_key", config.getGm_qq_group_key());
        spHelperUtil.put("kid_online_time", TextUtils.isEmpty(config.getKid_online_time()) ? "0" : config.getKid_online_time());
        spHelperUtil.put("kid_ban_time", config.getKid_ban_time());
        spHelperUtil.put("strategy_url", TextUtils.isEmpty(config.getGuide_url()) ? "" : config.getGuide_url());
        spHelperUtil.put("MINI_GAME_URL", TextUtils.isEmpty(config.getMiniGame_url()) ? "" : config.getMiniGame_url());
        // A non-empty backup app URL gets a trailing slash and becomes the active domain. Example:
        // "host" becomes "host/". The domain is saved so the next initSDK starts on it.
        ApiDomain.baseUrl = TextUtils.isEmpty(config.getBackup_app_url()) ? ApiDomain.baseUrl : config.getBackup_app_url() + "/";
        SpHelperUtil.getInstance(mContext).put("base_url", ApiDomain.baseUrl);
        SpHelperUtil.getInstance(mContext).put("is_holiday", config.getIs_holiday());

        // In platform mode, init success is reported straight into the listener: case 1 fires
        // onInitResult, active and oaidActive. For any other value, the core's own init runs.
        if (loginSwift.equals("1")) {
            TfzSDK.getInstance().onResult(1, "init success");
        } else {
            TfzSDK.getInstance().init(mContext);
        }
        // This runs after the mode is resolved, so login() takes the "0" or "1" branch instead of
        // requesting config again.
        if (autoLogin) {
            sdkLogin(mContext);
            autoLogin = false;
        }
        TfzSDK.getInstance().setIsplatfrom(loginSwift);
        ADCenter.initComplete();
        TfzSDK.getInstance().showLifeCycleMethod();
        // Replaces the in-memory config snapshot with this config.
        ConfigInfo.clear();
        ConfigInfo.set(config);
    }

    @Override
    public <T> void onFailed(String url, T result) {
        switch (url) {
            case "/login":
                // Failure results are treated as message Strings, and a toast appears only when
                // the message is non-empty.
                if (!TextUtils.isEmpty((String) result)) {
                    ToastUtil.showToast(mContext, (String) result);
                }
                // A failed login sends the user back to the login screen.
                PlatformScreen.close();
                PlatformScreen.showLogin();

                break;
            case "/game/combine_sdk/pay":
                // Status 4 releases the ordering lock that sdkPay checks. Status 3 means an order
                // request is in flight.
                TfzPlatform.GETORDER_STATU = 4;
                if (!TextUtils.isEmpty((String) result)) {
                    ToastUtil.showToast(mContext, (String) result);
                }
                break;
            case "/sdk/config":
                try {
                    LogUtil.e("onFailed errCount = " + errCount);
                    // Resetting to "-1" makes any login attempt before a later config success
                    // request config again.
                    loginSwift = "-1";
                    errCount++;
                    SpHelperUtil.getInstance(mContext).put("config_err_count", errCount);
                    // Failures 1–2 retry on the current domain after 2 s. From the third failure
                    // the backup domain is saved and used, with retries continuing while the count
                    // is below 10. Example: count 9 retries, while count 10 only shows the
                    // contact-service toast.
                    if (errCount > 2) {
                        ApiDomain.baseUrl = ApiDomain.backupUrl;
                        SpHelperUtil.getInstance(mContext).put("base_url", ApiDomain.baseUrl);
                        if (errCount < 10) {
                            LogUtil.e("errCount = " + errCount);
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(1, 2000);
                            }
                            ToastUtil.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext, "tfz_str_fail_reconnection")));
                        } else {
                            ToastUtil.showToast(mContext, (mContext.getString(ResUtil.getStringId(mContext, "tfz_str_contact_service"))));
                        }
                    } else {
                        LogUtil.e("errCount = " + errCount);
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(1, 2000);
                        }
                        ToastUtil.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext, "tfz_str_fail_reconnection")));
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
        }
        dismissLoading();
    }

    /**
     * Runs the login flow for the current mode.
     */
    private void login() {
        switch (loginSwift) {
            case "1":
                // In platform mode, a saved next_auto_login flag logs in silently with the last
                // stored credentials. Otherwise the login screen opens. The response comes back in
                // onSuccess("/login").
                boolean next = spHelperUtil.get("next_auto_login", false);
                if (next) {
                    showLoading("tfz_str_logging_in");
                    HttpUtils.getInstance().post(ApiDomain.baseUrl, ReqMsgUtil.getInstance().login(spHelperUtil.get("last_username", ""), spHelperUtil.get("last_password", "")), TfzConnectSDK.this, LoginBean.class);
                } else {
                    PlatformScreen.close();
                    PlatformScreen.showLogin();
                }
                break;
            case "-1":
                // Config is not loaded yet. The login is queued and config is fetched again, and
                // initConfig will call sdkLogin afterwards.
                autoLogin = true;
                getConfigApi();
                break;
            case "0":
                boolean userProtocol = TfzSDK.getInstance().getSDKParams().getBoolean("THIRDLY_USER_PROTOCOL");
                // When the THIRDLY_USER_PROTOCOL param is true and the user has not accepted yet,
                // the channel login waits for the protocol dialog. Declining finishes all
                // Activities and exits the process.
                if (!SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("thirdly_user_protocol", false)&&userProtocol) {
                    // If no config has stored the URLs yet, both fall back to a page under the
                    // current domain.
                    String user_protocol = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_protocol", ApiDomain.baseUrl + "error_page/agreement.html");
                    String privacy_protocol = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("privacy_protocol", ApiDomain.baseUrl + "error_page/agreement.html");
                    BaseDialogUtils.UserProtocolBuilder2(TfzSDK.getInstance().getContext(),
                            user_protocol,
                            privacy_protocol,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("thirdly_user_protocol", true);
                                    ThreeFiveZeroUser.getInstance().login();
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TfzSDK.getInstance().finishAllActivity();
                                    System.exit(0);
                                }
                            }).show();
                } else {
                    ThreeFiveZeroUser.getInstance().login();
                }
                break;
        }

    }

    /**
     * Public login entry for the game. The flow depends entirely on loginSwift.
     */
    public void sdkLogin(Activity activity) {
        login();
    }

    /**
     * Ordering for channel mode. A paySwitch request comes first; if it returns status 0 with bool
     * true, the platform pay screen opens. Otherwise an aggregation order is created and the
     * channel plugin pays it.
     */
    private void getOrder(final TfzPayParams params) {
        HttpUtils.getInstance().post(ApiDomain.baseUrl, ReqMsgUtil.getInstance().paySwitch(params.getPrice(), params.getServerId()), new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String url, T result) {
            /*
            1.判断支付开关，开关为true直接跳支付，否则进行后续流程
            2.请求聚合订单
            3.请求成功则调起渠道充值，失败则提示用户
             */
                CommonBean bean = (CommonBean) result;
                if (bean != null && bean.getStatus() == 0) {
                    //支付开关
                    boolean aSwitch = bean.isBool();
                    if (aSwitch) {
                        TfzPlatform.GETORDER_STATU = 4;
                        PlatformScreen.close();
                        PlatformScreen.pay(params);
                    } else {
                        // The null result class means the response arrives as a raw String, which
                        // is parsed here with GsonUtil.
                        HttpUtils.getInstance().post(ApiDomain.baseUrl, ReqMsgUtil.getInstance().getOrder(SpHelperUtil.getInstance(mContext).get("last_username", ""), params.getPrice() + "", params.getExtension(), params.getServerId(), params.getRoleName(), params.getRoleId(), params.getProductName()), new IHttpCallBack() {
                            @Override
                            public <T> void onSuccess(String url, T result) {
                                // Releases the sdkPay lock as soon as the order response is in,
                                // before the status is checked.
                                TfzPlatform.GETORDER_STATU = 4;
                                AggregationOrderBean aggregationOrderBean = GsonUtil.getInstance().toModel((String) result, AggregationOrderBean.class);
                                if (aggregationOrderBean != null) {
                                    switch (aggregationOrderBean.getStatus()) {
                                        // Status 0 and -99 both go ahead with payment. Any other
                                        // status only shows the server message.
                                        case 0:
                                        case -99:
                                            params.setOrderID(aggregationOrderBean.getOrder_id());
                                            TfzSDK.getInstance().onGetOrderResult((String) result);
                                            // The trimmed order id is persisted and the pay-result
                                            // WebSocket service starts before the channel pay, so
                                            // the result for this order can be matched.
                                            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("order_id", aggregationOrderBean.getOrder_id().trim());
                                            PayResultWebSocketService.start(TfzSDK.getInstance().getContext());
                                            //调起渠道充值
                                            ThreeFiveZeroPay.getInstance().pay(params);
                                            break;
                                        default:
                                            if (!TextUtils.isEmpty(aggregationOrderBean.getMsg())) {
                                                ToastUtil.showToast(mContext, aggregationOrderBean.getMsg());
                                            }
                                            break;
                                    }
                                }
                            }

                            @Override
                            public <T> void onFailed(String url, T result) {
                                TfzPlatform.GETORDER_STATU = 4;
                                if (!TextUtils.isEmpty((String) result)) {
                                    ToastUtil.showToast(mContext, (String) result);
                                }
                            }
                        }, null);
                    }
                }
            }

            @Override
            public <T> void onFailed(String url, T result) {
                // A failed paySwitch request releases the ordering lock and shows the message, if
                // any.
                TfzPlatform.GETORDER_STATU = 4;
                if (!TextUtils.isEmpty((String) result)) {
                    ToastUtil.showToast(mContext, (String) result);
                }
            }
        }, CommonBean.class);
    }

    /**
     * Counts taps that were rejected while an order request was in flight. It resets after too
     * many, which lets a new request through.
     */
    private int payErrCount;

    /**
     * Platform mode goes straight to the platform pay screen. Channel mode adds a double-tap guard
     * and an in-flight guard before ordering.
     */
    public void sdkPay(Activity activity, TfzPayParams payParams) {
        this.payParams = payParams;
        if (loginSwift.equals("1")) {
            PlatformScreen.close();
            PlatformScreen.pay(payParams);
        } else {
            //FastDoubleClick
            if (ToolUtil.isFastDoubleClick()) {
                ToastUtil.showToast(activity, activity.getString(ResUtil.getStringId(activity, "tfz_str_ordering_please_do_not_repeat")));
            } else if (TfzPlatform.GETORDER_STATU == 3 && payErrCount != 0) {
                payErrCount++;
                if (payErrCount > 2) {
                    payErrCount = 0;
                }
                ToastUtil.showToast(activity, activity.getString(ResUtil.getStringId(activity, "tfz_str_ordering_please_do_not_repeat")));
            } else {
                getOrder(payParams);
                // The lock is set right after the order request starts, and the getOrder callbacks
                // set it back to 4.
                TfzPlatform.GETORDER_STATU = 3;
                payErrCount = 1;
            }
        }
    }

    /**
     * Sends the app version and the stored cumulative pay_amount and pay_times. The response goes
     * to this class's handlers under "/sdk/config".
     */
    public void getConfigApi() {
        HttpUtils.getInstance().post(ApiDomain.baseUrl, ReqMsgUtil.getInstance().config(AppInfo.getInstance().getVersionName(), SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0"), SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_times", "0")), TfzConnectSDK.this, ConfigBean.class);
    }

    /**
     * Persists the logged-in user and works out whether the real-name and bind-phone prompts are
     * needed. It then notifies the listener, the ad center, the real-name listener and the core.
     */
    public void saveLoginData(LoginBean.UserBean user, LoginResultLinstener linstener) {
        if (user != null) {
            // Binding is needed only when config requires it ("1"), the user has no phone and the
            // user's bind_phone flag is not "1".
            final boolean binPhone = SpHelperUtil.getInstance(mContext).get("bind_cellphone", "").equals("1") &&
                    TextUtils.isEmpty(user.getPhone()) &&
                    !user.getBind_phone().equals("1");

            // Real-name verification is needed when the server requires it ("1") and no ID card is
            // on record.
            final boolean adultVerify = user.getAdultVerify().equals("1") && TextUtils.isEmpty(user.getId_card());
            SpHelperUtil.getInstance(mContext).put("is_show_realname_pop", adultVerify);
            SpHelperUtil.getInstance(mContext).put("adult_verify", user.getAdultVerify());
            SpHelperUtil.getInstance(mContext).put("token", user.getToken());
            SpHelperUtil.getInstance(mContext).put("uid", user.getUid());
            SpHelperUtil.getInstance(mContext).put("bind_phone", user.getPhone());
            SpHelperUtil.getInstance(mContext).put("id_card", user.getId_card());
            SpHelperUtil.getInstance(mContext).put("openid", !TextUtils.isEmpty(user.getOpenid()));
            SpHelperUtil.getInstance(mContext).put("name", user.getName());
            SpHelperUtil.getInstance(mContext).put("adult", user.getAdult());
            SpHelperUtil.getInstance(mContext).put("username", user.getUsername());
            SpHelperUtil.getInstance(mContext).put("is_bind_phone", !TextUtils.isEmpty(user.getPhone()) && user.getBind_phone().equals("1"));
            SpHelperUtil.getInstance(mContext).put("session_id", user.getSessionId());
            SpHelperUtil.getInstance(mContext).put("pay_user_amount", user.getPayAmount());
            LoginUserInfo.clear();
            LoginUserInfo.set(user);
            try {
                // The stored totals only ever go up. Example: stored "30" and user "50" store
                // "50", while user "20" keeps "30". A parse failure skips both updates.
                if (Float.valueOf(user.getPayAmount()) > Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0"))) {
                    // Writes through the spHelperUtil field, which init or initConfig must have
                    // set first.
                    spHelperUtil.put("pay_amount", "" + user.getPayAmount());
                }

                if (Float.valueOf(user.getPayTimes()) > Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_times", "0"))) {
                    spHelperUtil.put("pay_times", "" + user.getPayTimes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            TfzSDK.getInstance().setLogin(true);
            TfzSDK.getInstance().setSdkUserID(user.getUid());
            boolean isShowBindPhoneAlert = binPhone;
            try {
                // The daily frequency limit is checked only when binding is needed. The && skips
                // it otherwise, so the counters do not change. An exception falls back to
                // binPhone.
                isShowBindPhoneAlert = binPhone && isShowBindPhone();
            } catch (Throwable e) {
                LogUtil.e(ExceptionUtil.getStackTrace(e));
            }
            if (linstener != null) {
                // The token carries a JSON extension with the adult value. If building the JSON
                // fails, the extension is left unset.
                TfzToken tfzToken = new TfzToken();
                tfzToken.setSuc(true);
                tfzToken.setToken(user.getToken());
                tfzToken.setUserID(user.getUid());
                tfzToken.setTimestamp(user.getTimestamp());
                JSONObject extras;
                try {
                    extras = new JSONObject();
                    extras.put("adult", user.getAdult());
                    tfzToken.setExtension(extras.toString());
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
                linstener.onLoginSuccess(adultVerify, isShowBindPhoneAlert, tfzToken);

            }
            try {
                String loginStr = GsonUtil.getInstance().toJson(user);
                ADCenter.onLogin(loginStr);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            try {
                if (mRealNameListener != null) {
                    JSONObject extras = new JSONObject();
                    extras.put("adult", user.getAdult());
                    extras.put("uid", user.getUid());
                    mRealNameListener.onCallBack(true, extras.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Done last, after the game, the ad center and the real-name listener have the login.
            TfzSDK.getInstance().showLifeCycleMethod();
        }

    }

    /**
     * Returns midnight at the start of the next day in the default time zone. Formatting to a date
     * and parsing back cuts off the time, then one day is added. Example: 15:30 gives 00:00 of the
     * next day. A parse failure returns 0.
     */
    private long getNextDayTime() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(currentTime);
        String dateStr = sdf.format(curDate);
        Date date = null;
        long nextDay = 0;
        try {
            date = sdf.parse(dateStr);
            nextDay = date.getTime() + DateUtils.DAY_IN_MILLIS;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nextDay;
    }

    /**
     * Only the most recent loading dialog is tracked, so dismissLoading closes that one alone.
     */
    private Dialog dialog;

    /**
     * 登录结果处理
     */
    private void LoginResult(Object result) {

        if (mContext != null && !mContext.isFinishing()) {
            LoginBean data = (LoginBean) result;
            if (data != null) {
                if (data.getStatus() == 0) {
                    LoginBean.UserBean user = data.getUser();
                    user.setTimestamp(data.getTimestamp());
                    user.setSession_id(data.getSession_id());
                    user.setAdultVerify(data.getAdultVerify());

                    saveLoginData(user, new LoginResultLinstener() {
                        @Override
                        public void onLoginSuccess(final boolean adultVerify, final boolean finalIsShowBindPhoneAlert, TfzToken tfzToken) {
                            // The game receives the token first. The real-name and bind-phone
                            // popups follow and need the core's context. Then the platform screen
                            // switches to its logged-in state.
                            if (TfzSDK.getInstance().getContext() != null) {
                                mSDKCallBack.onLoginResult(tfzToken);
                                if (adultVerify) {
                                    new TfzRealNamePop(TfzSDK.getInstance().getContext()).showPopupWindow();
                                }

                                if (finalIsShowBindPhoneAlert) {
                                    new TfzBindPhonePop(TfzSDK.getInstance().getContext()).showPopupWindow();
                                }

                                PlatformScreen.close();
                                PlatformScreen.onLoggedIn();
                            }
                        }
                    });


                } else {
                    PlatformScreen.close();
                    PlatformScreen.showLogin();
                    ToastUtil.showToast(mContext, data.getMsg());
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("next_auto_login", false);

                }
            }
        }
    }

    /**
     * The argument is a string resource name, resolved through ResUtil, not the text to display.
     */
    public void showLoading(String str) {
        if (mContext != null && !mContext.isFinishing()) {
            String msg = mContext.getResources().getString(ResUtil.getStringId(mContext, str));
            dialog = BaseDialogUtils.LoadingDialog(mContext, msg);
            dialog.show();
        }
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the update prompt and returns whether it did. An empty device list targets every
     * device. A '|'-separated list targets the devices it names, and a single value must match
     * exactly. Example: "a|b" on device "b" shows the prompt. Exceptions give false.
     */
    public boolean updateApk(String imeis, String url, String updateContent, boolean isUseFlag, boolean updateFlag) {
        boolean isShow = false;
        if (TextUtils.isEmpty(imeis)) {
            UpdatePrompt.show(mContext, url, updateContent, isUseFlag, updateFlag);
            isShow = true;
        } else {
            try {
                if (imeis.contains("|")) {
                    String[] imeisList = imeis.split("\\|");
                    if (imeisList.length > 0) {
                        if (Arrays.asList(imeisList).contains(DeviceInfo.getInstance().getDeviceImei())) {
                            UpdatePrompt.show(mContext, url, updateContent, isUseFlag, updateFlag);
                            isShow = true;
                        }
                    }
                } else {
                    if (imeis.equals(DeviceInfo.getInstance().getDeviceImei())) {
                        UpdatePrompt.show(mContext, url, updateContent, isUseFlag, updateFlag);
                        isShow = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return isShow;
    }

    /**
     * Reports a role event. The channel plugin gets it only in mode "0". The ad center and
     * RoleDataInfo always get it. Events other than server select, level up and game exit also
     * post role data to the server.
     */
    public void submitExtendData(Activity activity, TfzUserExtraData data) {
        if (loginSwift.equals("0")) {
            ThreeFiveZeroUser.getInstance().submitExtraData(data);
        }

        try {
            ADCenter.common(data.getDataType() + " ", GsonUtil.getInstance().toJson(data));
            RoleDataInfo.clear();
            RoleDataInfo.set(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (data.getDataType()) {
            case TfzUserExtraData.TYPE_SELECT_SERVER:
            case TfzUserExtraData.TYPE_LEVEL_UP:
            case TfzUserExtraData.TYPE_EXIT_GAME:
                break;
            default:
                String level = "0";
                // Role creation reports level "0". Other posting events report the role's level
                // and, in platform mode, bind the connection service.
                if (data.getDataType() != TfzUserExtraData.TYPE_CREATE_ROLE) {
                    level = data.getRoleLevel();
                    if (loginSwift.equals("1")) {
                        TfzConnectSocketService.bind(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getServiceConnection());
                    }
                }
                String sid = data.getSid();
                // The sid is preferred, and the server ID is used when the sid is empty.
                String serverId = !TextUtils.isEmpty(sid) ? sid : data.getServerID();
                String sumitData = ReqMsgUtil.getInstance().sumitData(SpHelperUtil.getInstance(activity).get("last_username", ""), data.getRoleName(), level, serverId, data.getRoleID());
                HttpUtils.getInstance().post(ApiDomain.baseUrl, sumitData, TfzConnectSDK.this, CommonBean.class);
                SpHelperUtil.getInstance(mContext).put("role_id", data.getRoleID());
                SpHelperUtil.getInstance(mContext).put("game_sid", data.getSid());
                // The role id and sid are stored so later calls can read the current role.
                TfzSDK.getInstance().setEnterGame(true);
                break;
        }
    }

    /**
     * Lifecycle forwarders. The host Activity calls each one from its matching callback so the
     * core sees the same events.
     */
    public void onStart() {
        TfzSDK.getInstance().onStart();
    }

    /**
     * The ad center also needs pause and resume events.
     */
    public void onPause() {
        TfzSDK.getInstance().onPause();
        ADCenter.onPause();
    }

    public void onResume() {
        TfzSDK.getInstance().onResume();
        ADCenter.onResume();
    }

    public void attachBaseContext(Context base) {
        TfzSDK.getInstance().attachBaseContext(base);
    }

    public void onNewIntent(Intent intent) {
        TfzSDK.getInstance().onNewIntent(intent);

    }

    public void onStop() {
        TfzSDK.getInstance().onStop();
    }

    public void onDestroy() {
        TfzSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        TfzSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TfzSDK.getInstance().onConfigurationChanged(newConfig);
    }


    public void onSaveInstanceState(Bundle outState) {
        TfzSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TfzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission results must reach the core so the PermissionUtil requests started in
     * requestPermissions can complete.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        TfzSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onCreate(Bundle savedInstanceState) {
        TfzSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * Channel mode logs out through the plugin. Every other mode, including "-1", uses the
     * platform logout screen.
     */
    public void sdkLogout(Activity activity) {
        if (loginSwift.equals("0")) {
            ThreeFiveZeroUser.getInstance().logout();
        } else {
            PlatformScreen.close();
            PlatformScreen.logout();
        }

    }

    /**
     * Uses the channel exit when the plugin supports it. Otherwise each call toggles one reused
     * exit dialog, dismissing it if it is showing and showing it if not. Confirming reports exit
     * true to the core.
     */
    public void sdkExit(Activity activity) {
        if (isSupportExit()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ThreeFiveZeroUser.getInstance().exit();
                }
            });
        } else if (tfzExitDialogFragment == null) {
            tfzExitDialogFragment = TfzExitDialogFragment.newInstance().setExitListener(new TfzExitDialogFragment.ExitListener() {
                @Override
                public void exitSuccess() {

                    tfzExitDialogFragment.dismiss();
                    TfzSDK.getInstance().showLifeCycleMethod();
                    TfzSDK.getInstance().onExitResult(true);

                }
            });
            try {
                if (tfzExitDialogFragment.getDialog() != null && tfzExitDialogFragment.getDialog().isShowing()) {
                    tfzExitDialogFragment.dismiss();
                } else {
                    tfzExitDialogFragment.show(activity.getFragmentManager(), "");
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        } else {
            try {
                if (tfzExitDialogFragment.getDialog() != null && tfzExitDialogFragment.getDialog().isShowing()) {
                    tfzExitDialogFragment.dismiss();
                } else {
                    tfzExitDialogFragment.show(activity.getFragmentManager(), "");
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    /**
     * True only in channel mode when the plugin reports support for "exit".
     */
    private boolean isSupportExit() {
        if (loginSwift.equals("0")) {
            return ThreeFiveZeroUser.getInstance().isSupport("exit");
        }
        return false;
    }


    /**
     * Splash-screen forwarders to the core.
     */
    public void splashOnCreate(Activity activity) {
        TfzSDK.getInstance().splashOnCreate(activity);
    }

    public void onSplashNewIntent(Intent intent) {
        TfzSDK.getInstance().onSplashNewIntent(intent);
    }


    public void splashOnResume(Activity activity) {
        TfzSDK.getInstance().splashOnResume(activity);
    }

    /**
     * Limits the bind-phone prompt per user and per day. The per-user counter resets after the
     * stored next-midnight time passes. When a money threshold is set, the user's recharge must
     * reach it. A frequency of 0 means no limit. Example: frequency 2 shows on the first two
     * logins of a day but not the third.
     */
    private boolean isShowBindPhone() {
        // The counter key contains the SDK user id, so each user has a separate daily count. The
        // reset time stored under bind_phone_time is a single shared value.
        String frequencyKey = TfzSDK.getInstance().getSDKUserID() + "_bind_phone_frequency";
        long currentTime = System.currentTimeMillis();
        long saveTime = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_phone_time", 0L);
        // Once the reset time has passed, or on first use, the next reset is set to the coming
        // midnight and this user's counter is zeroed.
        if ((currentTime >= saveTime) || (saveTime == 0L)) {
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("bind_phone_time", getNextDayTime());
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(frequencyKey, 0);
        }
        int countFrequency = Integer.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_cellphone_frequency", "0"));
        int currentFrequency = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(frequencyKey, 0);
        float rechargeAmount = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_user_amount", "0"));
        float bind_cellphone_money = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_cellphone_money", "0"));
        LogUtil.i("countFrequency = " + countFrequency + " currentFrequency = " + currentFrequency + " rechargeAmount = " + rechargeAmount + "  maxAmount " + bind_cellphone_money + "  " + TfzSDK.getInstance().getSDKUserID());
        boolean can_show = false;
        // With a money threshold, the frequency check applies only to users whose recharge amount
        // reaches it. Without a threshold, every user gets the frequency check.
        if (bind_cellphone_money > 0) {

            if (rechargeAmount >= bind_cellphone_money) {

                if (countFrequency > 0) {
                    if (currentFrequency < countFrequency) {
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(frequencyKey, currentFrequency + 1);
                        can_show = true;
                    }
                } else {
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(frequencyKey, 0);
                    can_show = true;
                }


            }

        } else {

            if (countFrequency > 0) {
                if (currentFrequency < countFrequency) {
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(frequencyKey, currentFrequency + 1);
                    can_show = true;
                }
            } else {
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(frequencyKey, 0);
                can_show = true;
            }

        }


        return can_show;
    }

    /**
     * Static, so a listener set at any point receives real-name results from saveLoginData and
     * onOpenRealNamePop.
     */
    public static TfzSDKRealNameListener mRealNameListener;

    public void setRealNameListener(TfzSDKRealNameListener realNameListener) {
        mRealNameListener = realNameListener;
    }

    /**
     * If an ID card is already stored, the listener is told at once with the stored adult and uid
     * values. Otherwise the real-name popup opens, reusing the static instance when one exists.
     */
    public void onOpenRealNamePop() {
        try {
            boolean hasIdCard = !TextUtils.isEmpty(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("id_card", ""));
            if (hasIdCard) {
                if (mRealNameListener != null) {
                    String adult = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("adult", "");
                    String uid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("uid", "");
                    JSONObject extras = new JSONObject();
                    extras.put("adult", adult);
                    extras.put("uid", uid);
                    mRealNameListener.onCallBack(true, extras.toString());
                }
            } else {
                if (TfzRealNamePop.tfzRealNamePop == null) {
                    new TfzRealNamePop(TfzSDK.getInstance().getContext(), mRealNameListener).showPopupWindow();
                } else {
                    TfzRealNamePop.tfzRealNamePop.showPopupWindow();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts device activation on Android Q and later, but only after init has completed, when the
     * device is not yet marked active and no channel is set. If called before init, only the flag
     * is set, and the listener's init-success case calls it again.
     */
    public void oaidActive() {
        isHasOaid = true;
        LogUtil.e("oaidActive " + isHasOaid + " isInit " + isInit);
        if (isInit) {
            boolean active = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("device_active", false);
            if (!active) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    String channel = TfzSDK.getInstance().getCurrChannel();
                    if(TextUtils.isEmpty(channel)){
                        HttpUtils.getInstance().post(ApiDomain.baseUrl, ReqMsgUtil.getInstance().device_active(TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID")), this, CommonBean.class);
                    }
                }
            }
        }
    }
}
