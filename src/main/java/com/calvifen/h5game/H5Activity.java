/*
 * Hosts the game in a WebView. initView inflates the layout, attaches the page clients and a
 * bridge exposed to JavaScript as calvifen, and then runs the base setup. loadGame and sendJS are
 * overridden to drive that WebView.
 */
package com.calvifen.h5game;

import android.view.View;

import com.calvifen.h5game.game.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;

public class H5Activity extends BaseH5Activity {

    private final String TAG = "MainActivity";
    public H5WebView h5WebView;
    private WebViewClient h5WebViewClient = new H5WebViewClient(this);
    private WebChromeClient h5WebChromeClient = new H5WebChromeClient(this);

    public H5Activity() {

    }

    public H5Activity(String code, String key) {
        super(code, key);
    }

    /**
     * The WebView and bridge must exist before super.initView, because the SDK init started there
     * may call loadGame when it succeeds.
     */
    protected void initView() {
        main = this;
        setContentView(R.layout.activity_h5);

        h5WebView = findViewById(R.id.mainX5WebView);

        h5WebView.setWebViewClient(h5WebViewClient);
        h5WebView.setWebChromeClient(h5WebChromeClient);

        h5WebView.addJavascriptInterface(new H5Javascript(this), "calvifen");

        super.initView();
    }

    public void loadGame(String url) {
        super.loadGame(url);
        h5WebView.loadUrl(url);
    }

    /**
     * Builds method(param) and evaluates it. For example, sendJS("Exit") runs Exit(), and a JSON
     * param such as {"a":1} runs method({"a":1}).
     */
    public void sendJS(String method, String param) {
        super.sendJS(method, param);
        String text = method + "(%s)";
        h5WebView.evaluateJavascript(String.format(text, param), null);
    }

    /**
     * Same as addLoginListener but for the loginButtonImage view; imgLogin is repointed to this
     * view.
     */
    public void addLoginButtonListener() {
        imgLogin = findViewById(R.id.loginButtonImage);
        imgLogin.setVisibility(View.VISIBLE);
        imgLogin.setOnClickListener(this);
    }
}
