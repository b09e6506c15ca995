/*
 * Central SDK state in a lazily created singleton: the current activity and its application, the
 * manifest meta-data read from it, the listener for results, the logged-in user id, the tracked
 * activities and a record of lifecycle calls. setContext has to run before getApplication,
 * getMetaData, getSDKParams or getCurrChannel give useful values, because it fills application and
 * developInfo. The result methods forward to the listener only when one is set, and the lifecycle
 * methods only record their own names.
 */
package com.ralrirex.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;

import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The SDK core: context, manifest parameters, the user's session and the results handed to the listener. */
public class TfzSDK {
    private static TfzSDK instance;
    public Application application;
    public Bundle developInfo;
    private Activity context;
    private TfzSDKListener listener;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Insertion-ordered with no duplicates, so showLifeCycleMethod lists each method once, in the
     * order it was first called.
     */
    private final Set<String> lifeCycleMethods = new LinkedHashSet<>();
    private String sdkUserID;
    private boolean enterGame;
    private String platform;
    private String orderResult;
    private ServiceConnection serviceConnection;

    public static TfzSDK getInstance() {
        if (instance == null) {
            instance = new TfzSDK();
        }
        return instance;
    }

    /**
     * Calling this again with another activity replaces the activity, the application and the
     * cached meta-data together.
     */
    public void setContext(Activity activity) {
        context = activity;
        application = activity.getApplication();
        // Meta-data is read once here; getSDKParams uses this copy rather than reading the
        // manifest again.
        developInfo = getMetaData();
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public Bundle getMetaData() {
        try {
            // The returned Bundle is null when the app declares no meta-data entries.
            return application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Bundle getSDKParams() {
        // Falls back to a new empty Bundle, so getCurrChannel returns "" instead of failing when
        // no meta-data was read.
        return developInfo == null ? new Bundle() : developInfo;
    }

    public String getCurrChannel() {
        return getSDKParams().getString("TFZ_CHANNEL", "");
    }

    public void setSDKListener(TfzSDKListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {
        ThreeFiveZeroUser.getInstance().init(activity);
    }

    public void onResult(int code, String msg) {
        LogUtil.i("onResult " + code + " " + msg);
        // Logged even with no listener; without one, the result goes no further.
        if (listener != null) listener.onResult(code, msg);
    }

    public void onAuthResult(TfzToken token) {
        if (listener != null) listener.onAuthResult(token);
    }

    public void onLogout() {
        // The user id is cleared before the listener runs, so getSDKUserID is already null inside
        // onLogout.
        setLogin(false);
        if (listener != null) listener.onLogout();
    }

    public void onExitResult(boolean result) {
        if (listener != null) listener.onExitResult(result);
    }

    /** The user is logged in while the SDK user id is set. */
    public void setLogin(boolean login) {
        // Only logging out has an effect; setLogin(true) changes nothing, because the login state
        // comes from setSdkUserID.
        if (!login) sdkUserID = null;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public void setEnterGame(boolean enterGame) {
        this.enterGame = enterGame;
    }

    public void setIsplatfrom(String loginSwift) {
        platform = loginSwift;
    }

    public void onGetOrderResult(String result) {
        orderResult = result;
    }

    public ServiceConnection getServiceConnection() {
        // Built once and reused, so every caller gets the same connection object; its callbacks
        // only log.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtil.i("connected to " + name);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtil.i("disconnected from " + name);
                }
            };
        }
        return serviceConnection;
    }

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so each activity is finished once.
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void finishAllActivity() {
        // Finishes in the order the activities were added and then clears the list; activities
        // added later are tracked again from empty.
        for (Activity activity : activities) activity.finish();
        activities.clear();
    }

    /** Logs which lifecycle passes the game has handed to the SDK so far. */
    public void showLifeCycleMethod() {
        LogUtil.i("lifecycle methods called: " + lifeCycleMethods);
    }

    private void lifeCycle(String method) {
        // A repeated call leaves the set unchanged, e.g. onResume called twice is recorded once.
        lifeCycleMethods.add(method);
    }

    /**
     * Each hook from here on records only its own name and ignores its arguments.
     */
    public void onCreate(Bundle savedInstanceState) {
        lifeCycle("onCreate");
    }

    public void onStart() {
        lifeCycle("onStart");
    }

    public void onRestart() {
        lifeCycle("onRestart");
    }

    public void onResume() {
        lifeCycle("onResume");
    }

    public void onPause() {
        lifeCycle("onPause");
    }

    public void onStop() {
        lifeCycle("onStop");
    }

    public void onDestroy() {
        lifeCycle("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        lifeCycle("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifeCycle("onActivityResult");
    }

    public void attachBaseContext(Context base) {
        lifeCycle("attachBaseContext");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        lifeCycle("onConfigurationChanged");
    }

    public void onSaveInstanceState(Bundle outState) {
        lifeCycle("onSaveInstanceState");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        lifeCycle("onRequestPermissionsResult");
    }

    public void splashOnCreate(Activity activity) {
        lifeCycle("splashOnCreate");
    }

    public void onSplashNewIntent(Intent intent) {
        lifeCycle("onSplashNewIntent");
    }

    public void splashOnResume(Activity activity) {
        lifeCycle("splashOnResume");
    }
}
