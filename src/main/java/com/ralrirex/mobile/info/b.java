package com.ralrirex.mobile.info;

import com.ralrirex.game.sdk.TfzUserExtraData;

/** Holds the last role data for the SDK's other parts. */
public class b {
    public static TfzUserExtraData roleData;

    public static void a() {
        roleData = null;
    }

    public static void a(TfzUserExtraData value) {
        roleData = value;
    }
}
