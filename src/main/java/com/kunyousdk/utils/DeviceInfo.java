package com.kunyousdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** The device ids, collected once for the game SDK and the platform requests. */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();
    public String androidId;
    public String imei;

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void initBaseData(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The IMEI, where the phone permission is granted. */
    public void initDeviceInfo(Context context) {
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            CalviFenLog.d("DeviceInfo", "no phone permission: " + e.getMessage());
        }
    }
}
