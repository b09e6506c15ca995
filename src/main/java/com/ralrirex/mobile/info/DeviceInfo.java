package com.ralrirex.mobile.info;

import android.text.TextUtils;

/** The device id that the platform requests carry, read from the ids that the game SDK collected. */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /** The IMEI where the phone permission gave it, else the Android id. */
    public String getDeviceImei() {
        com.kunyousdk.utils.DeviceInfo ids = com.kunyousdk.utils.DeviceInfo.getInstance();
        return TextUtils.isEmpty(ids.imei) ? ids.androidId : ids.imei;
    }
}
