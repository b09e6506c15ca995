/*
 * Chrome client that stores the H5Activity it serves and overrides none of the base callbacks.
 */
package com.calvifen.h5game;

import com.tencent.smtt.sdk.WebChromeClient;

public class H5WebChromeClient extends WebChromeClient {
    private H5Activity activity;

    H5WebChromeClient(H5Activity activity) {
        super();
        this.activity = activity;
    }
}
