package com.ralrirex.mobile.info;

import com.ralrirex.game.sdk.TfzUserExtraData;

/** Holds the last role data for the SDK's other parts. */
public class RoleDataInfo {
    public static TfzUserExtraData roleData;

    public static void clear() {
        roleData = null;
    }

    public static void set(TfzUserExtraData value) {
        roleData = value;
    }
}
