/*
 * Bridge object whose annotated methods the page calls through the WebView. Those methods run on a
 * WebView background thread, so most calls that drive the SDK or the activity are posted to the
 * activity's UI thread. Results come back later through the activity's SDK callbacks and sendJS,
 * not as return values. It can also report package details and the SHA-1 fingerprint of the
 * signing certificate.
 */
package com.calvifen.h5game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvifen.tools.WebUtil;
import com.kunyousdk.CalviFenSdk;
import com.kunyousdk.Payment;
import com.kunyousdk.User;
import com.kunyousdk.entity.OrderInfo;
import com.kunyousdk.entity.RoleInfo;
import com.kunyousdk.utils.AppUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class H5Javascript {

    private static final String TAG = "GameJavascript";
    private BaseH5Activity activity;

    H5Javascript(BaseH5Activity act) {
        activity = act;
    }

    /**
     * Not posted to the UI thread, so onWebLoadOver overrides must not touch views directly.
     */
    @JavascriptInterface
    public void init() {
        activity.onWebLoadOver();
    }

    @JavascriptInterface
    public void closeApp() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.finish();
            }
        });

    }

    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Log.d(TAG,"call js login");
                // Goes through the permission check and then the SDK login; the outcome arrives as
                // LoginSuccess, LoginFailed or LoginCancel.
                activity.loginShow();
            }
        });

    }

    @JavascriptInterface
    public void gameStart() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                User.getInstance().gameStart(activity);
            }
        });

    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Log.d(TAG,"call js logout");
                User.getInstance().logout(activity);
            }
        });

    }

    @JavascriptInterface
    public void verifyRealName() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                User.getInstance().realNameVerify(activity);
            }
        });

    }

    @JavascriptInterface
    public void exit() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                CalviFenSdk.getInstance().exit(activity);
            }
        });

    }

    /**
     * Replies by calling the page's onDebugMessage with a JSON object holding the package name,
     * app name, version code, version name and signing SHA-1.
     */
    @JavascriptInterface
    public void debugInfo() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                JSONObject obj=new JSONObject();
                obj.put("PackageName",AppUtils.getPackageName(activity));
                obj.put("AppName",AppUtils.getAppName(activity));
                obj.put("VersionCode",AppUtils.getVersionCode(activity));
                obj.put("VersionName",AppUtils.getVersionName(activity));
                obj.put("SHA1",getSHA1Signature(activity));
                activity.sendJS("onDebugMessage",obj.toString());
            }
        });

    }

    @JavascriptInterface
    public void setRoleInfo(String jsonStringRole) {
        Log.d("jsonStringRole", jsonStringRole);

        final RoleInfo roleInfo = JSON.parseObject(jsonStringRole, RoleInfo.class);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                User.getInstance().setRole(activity, roleInfo, false);
            }
        });
    }

    @JavascriptInterface
    public void pay(String jsonStringOrder,String jsonStringRole) {
        Log.d("jsonStringRoder", jsonStringOrder);
        Log.d("jsonStringRole", jsonStringRole);

        final OrderInfo orderInfo = JSON.parseObject(jsonStringOrder, OrderInfo.class);
        final RoleInfo roleInfo = JSON.parseObject(jsonStringRole, RoleInfo.class);
        Log.d("orderInfo",orderInfo.toString());

        activity.runOnUiThread(new Runnable() {
            public void run() {
                Payment.getInstance().pay(activity, orderInfo, roleInfo);
            }
        });
    }

    /**
     * Runs directly on the bridge thread, like SetURL below.
     */
    @JavascriptInterface
    public void CleanCache() {
        WebUtil.CleanCache();
    }

    @JavascriptInterface
    public void SetURL(String url) {
        WebUtil.SetURL(url);
    }


    /**
     * Hashes the first signing certificate with SHA-1 and formats the digest as colon-separated
     * uppercase hex pairs; for example, bytes 0x0A and 0xFF give "0A:FF". Returns null if the
     * package or digest lookup fails.
     */
    public String getSHA1Signature(Context context) {
        PackageInfo packageInfo;
        String sha1Signature = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signature = packageInfo.signatures;
            byte[] cert = signature[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for(int j = 0;j< publicKey.length;j++){
                // Masking with 0xFF turns a negative byte such as -1 into 255 before it is
                // formatted, and a single hex digit is zero-padded below.
                String appendString = Integer.toHexString(0xFF & publicKey[j]).toUpperCase(Locale.US);
                if(appendString.length()==1){
                    hexString.append("0");
                }
                hexString.append(appendString);
                if (j < publicKey.length - 1) {
                    hexString.append(":");
                }
            }
            sha1Signature = hexString.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha1Signature;
    }

}
