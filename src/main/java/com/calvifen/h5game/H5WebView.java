/*
 * Web view for layouts; it only forwards the context and XML attributes to the base constructor.
 */
package com.calvifen.h5game;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class H5WebView extends WebView {

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
