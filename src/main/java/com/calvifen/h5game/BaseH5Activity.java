/*
 * Hosts an H5 game behind a third-party SDK. onCreate sets up the helper singletons and then calls
 * initView, which may go fullscreen and then calls beforeInit. beforeInit forwards onCreate to the
 * SDK and, unless waitForSdk returns true, calls goInit, which registers the SDK callbacks and
 * then requests SDK init. When init succeeds, the SDK's game URL goes to loadGame. Login starts
 * later through loginShow, which passes through a runtime-permission step before goLogin. SDK
 * results for login, payment, exit and real-name checks become sendJS calls on the UI thread;
 * loadGame and sendJS do nothing here and are supplied by a subclass such as H5Activity.
 */
package com.calvifen.h5game;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.calvifen.h5game.baselib.R;
import com.calvifen.tools.ResUtil;
import com.calvifen.tools.WebUtil;
import com.kunyousdk.CalviFenNotifier;
import com.kunyousdk.CalviFenSdk;
import com.kunyousdk.User;
import com.kunyousdk.entity.RealNameVerifyInfo;
import com.kunyousdk.entity.UserInfo;
import com.kunyousdk.notifier.ExitNotifier;
import com.kunyousdk.notifier.InitNotifier;
import com.kunyousdk.notifier.LoginNotifier;
import com.kunyousdk.notifier.PayNotifier;
import com.kunyousdk.notifier.RealNameVerifyNotifier;
import com.kunyousdk.utils.AppUtils;
import com.kunyousdk.utils.DeviceInfo;
import com.kunyousdk.utils.CalviFenLog;

import java.util.Date;

public class BaseH5Activity extends AppCompatActivity implements View.OnClickListener  {
    private final static String LOG_TAG = "H5Activity";
    /**
     * Static handle to the most recently set-up instance, assigned in initView. H5Activity also
     * assigns it before calling super.initView.
     */
    public static BaseH5Activity main;
    /**
     * Passed to the SDK's init in goInit together with productKey. Both stay empty strings when
     * the no-argument constructor is used.
     */
    private String productCode = "";
    private String productKey = "";

    public ImageView imgLogin;

    /**
     * Read once in initView; when true, fullScreen may apply the cutout-aware fullscreen layout on
     * tall screens.
     */
    protected boolean isFullscreen = true;
    /**
     * When true, hideFullScreenLine runs in beforeInit and again every time the window regains
     * focus, so the immersive flags are put back after dialogs or app switches.
     */
    protected boolean doHideLine = true;
    /**
     * Created on the UI thread only after SDK init succeeds. It is a separate object from the
     * bridge that H5Activity registers with its WebView.
     */
    public H5Javascript jsLink;

    /**
     * Set at the start of goInit, before init is requested, so it shows that init was started
     * rather than that it succeeded.
     */
    public boolean isInit = false;

    /**
     * Request code that onRequestPermissionsResult matches before it continues to login.
     */
    private final int premissionRequestCode = 100;
    /**
     * Permissions that goPermission checks and requests as a group; subclasses may replace the
     * array.
     */
    protected String[] permissions = { Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public BaseH5Activity(){
    }

    public BaseH5Activity(String code, String key) {
        productCode = code;
        productKey = key;
    }

    /**
     * Hook: returning true makes beforeInit skip goInit, so the subclass must call goInit itself
     * later or the SDK is never initialized.
     */
    protected boolean waitForSdk(){ return false; }
    /**
     * Hook: returning true makes goLogin open the login without calling sendInit afterwards.
     */
    public boolean waitForOAID(){ return false; }
    /**
     * Receives the SDK's game URL after init succeeds and whenever reload is called.
     */
    public void loadGame(String url){}
    /**
     * Hook read in onCreate: true runs doSplash, and false hides the splash image at once.
     */
    protected boolean showSplash() {return false;}
    public void sendJS(String method, String param){}
    /**
     * Sends an empty parameter, which H5Activity formats as a call with no arguments, e.g.
     * LoginCancel().
     */
    public void sendJS(String method) {
        sendJS(method, "");
    }



    /**
     * Order matters here: main is set, the window flags are applied, and then beforeInit may start
     * SDK init. The landscape and debug settings are applied to the notifier only after that call
     * returns.
     */
    protected void initView(){
        main = this;
        // 全面屏
        if(isFullscreen){
            fullScreen();
        }
        beforeInit();
        //是否横屏显示
        CalviFenNotifier.getInstance().setIsLandScape(false);
        //是否开启调试模式
        CalviFenNotifier.getInstance().setDebugMode(true);

    }
    /**
     * Puts the immersive flags back each time the window regains focus, if doHideLine is set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && doHideLine) {
            hideFullScreenLine();
        }
    }
    /**
     * Starts an alpha animation from 0.1 to 1.0 on the welcomeImage view and calls removeSplash
     * after 2000 ms. If the layout has no such view, nothing happens and the splash is never
     * removed.
     */
    protected void doSplash() {
        ImageView view = findViewById(ResUtil.getId("welcomeImage"));
        if (view != null) {
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            //开始动画
            view.startAnimation(animation);
            // The Handler uses the looper of the calling thread, which is the UI thread when
            // called from onCreate, so removeSplash runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeSplash();
                }
            }, 2 * 1000L);
        }
    }
    /**
     * GONE hides the splash and also frees its layout space. A missing view is ignored.
     */
    protected void removeSplash() {
        ImageView view = findViewById(ResUtil.getId("welcomeImage"));
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
    /**
     * ResUtil must be initialized before initView and the splash step, because both resolve view
     * ids through it and initView may start the SDK at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebUtil.Init(this);
        //初始化DeviceInfo
        DeviceInfo.getInstance().initBaseData(this);
        ResUtil.init(this);
        this.initView();
        if (showSplash()) doSplash();
        else removeSplash();
    }

    /**
     * Callbacks are registered before init is requested, so the InitNotifier is already in place
     * when init reports its result. Calling this a second time re-registers the notifiers and
     * requests init again.
     */
    public void goInit(){
        isInit = true;
        Log.e(LOG_TAG, "sdk初始化执行完毕");
        this.initCalviFenNotifiers();
        CalviFenSdk.getInstance().init(this,productCode,productKey);
    }

    /**
     * On Android 6.0 and later, permissions are requested only if at least one is missing and the
     * last request was more than two days ago. In every other case, and on older versions, the
     * code goes straight to goLogin. After a request, login continues from
     * onRequestPermissionsResult.
     */
    public void goPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            try {
                boolean requestFlag = false;
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        requestFlag = true;
                        break;
                    }
                }

                long currentTime = new Date().getTime();
                SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);
                // Times are epoch milliseconds, and a first run reads 0, so the check passes. The
                // window is 2*24*60*60*1000 = 172,800,000 ms, which fits in an int. For example, a
                // request made 30 hours ago (108,000,000 ms) is not repeated, and login proceeds
                // without asking.
                long lastTime = preferences.getLong("permissionTime", 0);

                // 两天内不重复申请权限
                if (requestFlag && (currentTime - lastTime) > (2 * 24 * 60 * 60 * 1000)) {
                    // The time is saved with commit, which writes synchronously, before the dialog
                    // opens. So a call within the next two days skips the request even if the user
                    // never answered.
                    SharedPreferences.Editor sfe = preferences.edit();
                    sfe.putLong("permissionTime", currentTime);
                    sfe.commit();
                    ActivityCompat.requestPermissions(this, permissions, premissionRequestCode);
                    Log.d(LOG_TAG, "requestPermissions中权限开始申请");
                } else {
                    goLogin();
                }
            }catch (Exception e){
                // If the check throws, the permissions are requested anyway, and login still
                // continues from onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions, premissionRequestCode);
            }
        }else{
            goLogin();
        }
    }
    /**
     * Login entry point, reached from the page through H5Javascript.login. Device info is
     * collected before the permission step.
     */
    public void loginShow(){
        DeviceInfo.getInstance().initDeviceInfo(this);
        goPermission();
    }
    /**
     * Opens the SDK login and then calls sendInit right away, unless waitForOAID is overridden to
     * return true.
     */
    protected void goLogin(){
        //打开获取用户账号界面
        User.getInstance().login(this);
        if(!waitForOAID()) {
            User.getInstance().sendInit(this);
        }
    }
    /**
     * For this request code it continues to login whatever grantResults holds, so a denial still
     * leads to goLogin.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == premissionRequestCode) {
            Log.d(LOG_TAG,"onRequestPermissionsResult回调中执行SDK初始化");
            goLogin();
        }
    }

    /**
     * Goes fullscreen with short-edge cutout layout only on Android 9 and later, and only when the
     * height/width ratio is at least 1.9. For example, 2340x1080 gives about 2.17 and qualifies,
     * while 1920x1080 gives about 1.78 and returns early.
     */
    private void fullScreen(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        float rate = (float)h/(float)w;
        // This check must come before layoutInDisplayCutoutMode is used, because that field exists
        // only from API 28.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            return;
        }

        if(rate < 1.9){
            return;
        }

        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        android.view.WindowManager.LayoutParams params = win.getAttributes();
        params.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        win.setAttributes(params);
    }
    /**
     * Immersive sticky mode hides the status and navigation bars with a stable full-screen layout.
     * After a swipe the bars show only for a moment.
     */
    protected void hideFullScreenLine(){
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE  | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }
    /**
     * Forwards onCreate to the SDK before anything else. SDK init starts here only when waitForSdk
     * returns false.
     */
    public void beforeInit(){
        CalviFenSdk.getInstance().onCreate(this);
        if(doHideLine) hideFullScreenLine();
        if(!waitForSdk()) {
            goInit();
        }
    }


    /**
     * Each callback moves to the UI thread before it calls sendJS or loadGame, because those drive
     * the WebView. Payloads are fastjson strings; for example, a cancelled payment runs
     * PayCancel({"cpOrderID":...,"message":...}) in the page.
     */
    private void initCalviFenNotifiers(){
        CalviFenNotifier.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onFailed(String code,String trace) {
                        // An init failure is only logged; the page is not notified and no URL is
                        // loaded from this path.
                        CalviFenLog.d("InitNotifierOnFailed", code);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("InitNotifierOnSuccess", "初始化成功");
                        BaseH5Activity.this.runOnUiThread(new Runnable () {
                            public void run(){
                                // Loads the URL the SDK reports, then creates jsLink.
                                BaseH5Activity.this.loadGame(CalviFenNotifier.getInstance().getGameUrl());
                                BaseH5Activity.this.jsLink = new H5Javascript(BaseH5Activity.this);
                            }
                        });
                    }
                }).setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onCancel() {
                        CalviFenLog.d("H5Activity", "用户取消登录");
                        BaseH5Activity.this.runOnUiThread(new Runnable () {
                            public void run(){
                                BaseH5Activity.this.sendJS("LoginCancel");
                            }
                        });
                    }

                    @Override
                    public void onFailed(String code, String trace) {
                        CalviFenLog.d("H5Activity", "用户登录失败");

                        BaseH5Activity.this.runOnUiThread(new Runnable () {
                            public void run(){
                                // The code and trace are not forwarded; the page always receives
                                // the same fixed message.
                                JSONObject obj=new JSONObject();
                                obj.put("message","登录失败");
                                BaseH5Activity.this.sendJS("LoginFailed", obj.toString());
                            }
                        });
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // 登录成功
                        final String jsonStringAccount = JSONObject.toJSONString(userInfo);
                        CalviFenLog.d("H5Activity", "用户登录成功， account = " + jsonStringAccount);
                        BaseH5Activity.this.runOnUiThread(new Runnable () {
                            public void run(){
                                // The serialized UserInfo goes in without quotes, so the page
                                // receives it as an object literal rather than a string.
                                BaseH5Activity.this.sendJS("LoginSuccess", jsonStringAccount);
                            }
                        });
                    }
                }).setPayNotifier(new PayNotifier() {
                    @Override
                    public void onCancel(final String cpOrderID,final String message) {
                        CalviFenLog.d("H5Activity", "支付取消: message = " + message);
                        BaseH5Activity.this.runOnUiThread(new Runnable () {
                            public void run(){

                                JSONObject obj=new JSONObject();
                                obj.put("cpOrderID",cpOrderID);
                                obj.put("message",message);
                                BaseH5Activity.this.sendJS("PayCancel", obj.toString());
                            }
                        });
                    }

                    @Override
                    public void onFailed(final String cpOrderID,final String code,final String trace) {
                        CalviFenLog.d("H5Activity", "支付失败: message = " + code);
                        BaseH5Activity.this.runOnUiThread(new Runnable () {
                            public void run(){

                                // The error code is sent under the message key, and the trace is
                                // left out.
                                JSONObject obj=new JSONObject();
                                obj.put("cpOrderID",cpOrderID);
                                obj.put("message",code);
                                BaseH5Activity.this.sendJS("PayFailed", obj.toString());
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String sdkOrderID,final String cpOrderID,final String extrasParams) {
                        CalviFenLog.d("H5Activity", "支付成功: sdkOrderID = " + sdkOrderID + "," + "cpOrderID=" + cpOrderID +",extrasParams=" + extrasParams);
                        BaseH5Activity.this.runOnUiThread(new Runnable () {
                            public void run(){

                                JSONObject obj=new JSONObject();
                                obj.put("sdkOrderID",sdkOrderID);
                                obj.put("cpOrderID",cpOrderID);
                                obj.put("extrasParams",extrasParams);
                                BaseH5Activity.this.sendJS("PaySuccess", obj.toString());
                            }
                        });
                    }
                }).setExitNotifier(new ExitNotifier() {
                    // Exit failures are ignored, so the game keeps running.
                    @Override
                    public void onFailed(String code,String trace) {
                    }

                    @Override
                    public void onSuccess() {
                        CalviFenLog.d("H5Activity", "退出通知");

                        BaseH5Activity.this.runOnUiThread(new Runnable () {
                            public void run(){
                                // The page is told first, and then AppUtils.exitGameProcess ends
                                // the game from the same Runnable.
                                BaseH5Activity.this.sendJS("Exit");
                                //下面是退出游戏方法
                                AppUtils.exitGameProcess(BaseH5Activity.this);
                            }
                        });
                    }
                }).setRealNameVerifyNotifier(new RealNameVerifyNotifier() {
                    @Override
                    public void onFailed(String code, String trace) {
                        // 实名认证失败
                        CalviFenLog.d("H5Activity", "实名认证失败: message = " + code + ", trace = " + trace);
                        BaseH5Activity.this.runOnUiThread(new Runnable () {
                            public void run(){

                                // As with a payment failure, only the code is sent, under the
                                // message key.
                                JSONObject obj=new JSONObject();
                                obj.put("message",code);
                                BaseH5Activity.this.sendJS("VerifyRealNameFailed", obj.toString());
                            }
                         });
                    }

                    @Override
                    public void onSuccess(RealNameVerifyInfo realNameVerifyInfo) {
                        // 实名认证成功
                        final String jsonRealNameVerifyInfo = JSONObject.toJSONString(realNameVerifyInfo);
                        CalviFenLog.d("H5Activity", "实名认证成功: message = " + jsonRealNameVerifyInfo);
                        BaseH5Activity.this.runOnUiThread(new Runnable () {
                            public void run(){
                                // The serialized RealNameVerifyInfo is passed in the same unquoted
                                // form as the login result.
                                BaseH5Activity.this.sendJS("VerifyRealNameSuccess", jsonRealNameVerifyInfo);
                            }
                        });
                    }
                })
        ;
    }




    /**
     * Each lifecycle override calls super first and then forwards the same event to the SDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        CalviFenSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CalviFenSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CalviFenSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CalviFenSdk.getInstance().onStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalviFenSdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalviFenSdk.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CalviFenSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CalviFenSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The back key is handed to the SDK's exit flow, whose ExitNotifier.onSuccess ends the
     * process. super is skipped for this key, so the activity's default back handling is not
     * started.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下返回键时调用SDK退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CalviFenSdk.getInstance().exit(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called when the page calls init() on the bridge. It runs on the bridge thread, not the UI
     * thread.
     */
    public void onWebLoadOver(){}

    /**
     * Loads the SDK's current game URL again through the subclass's loadGame.
     */
    public void reload() {
        loadGame(CalviFenNotifier.getInstance().getGameUrl());
    }

    /**
     * display is placed into the call as raw JavaScript, so a string value must arrive already
     * quoted.
     */
    public void changeShow(String display) {
        sendJS("_startLoading",display);
    }

    /**
     * Shows the loginImage view and routes its clicks to onClick; imgLogin refers to that view
     * from then on.
     */
    public void addLoginListener() {
        imgLogin = findViewById(R.id.loginImage);
        imgLogin.setVisibility(View.VISIBLE);
        imgLogin.setOnClickListener(this);
    }

    /**
     * Handles clicks from either login image. It hides whichever view imgLogin currently holds and
     * opens the SDK login directly, without going through the permission step in loginShow.
     */
    public void onClick(View v){
        if (v.getId() == R.id.loginImage || v.getId() == R.id.loginButtonImage) {
            imgLogin.setVisibility(View.INVISIBLE);
            //打开获取用户账号界面
            User.getInstance().login(this);
        }
    }
}
