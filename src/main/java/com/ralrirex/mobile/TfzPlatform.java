package com.ralrirex.mobile;

import android.os.Bundle;

public class TfzPlatform {
    /** State of the channel order: 3 while it is being placed, 4 once the server has answered. */
    public static int GETORDER_STATU;
    private static final TfzPlatform instance = new TfzPlatform();

    public static TfzPlatform getInstance() {
        return instance;
    }

    /** A new platform session: no order is being placed. */
    public void tfzOnCreate(Bundle savedInstanceState) {
        GETORDER_STATU = 0;
    }
}
