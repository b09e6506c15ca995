/*
 * Lets WebUtil answer page requests itself. For each request it asks WebUtil for local data. If
 * there is some, it returns a 200 response built from that data's stream, MIME type, encoding and
 * headers; otherwise the default network load goes ahead. After each page finishes, it turns on
 * cookies, including third-party cookies.
 */
package com.calvifen.h5game;

import android.app.Activity;

import com.calvifen.tools.WebData;
import com.calvifen.tools.WebUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class H5WebViewClient extends WebViewClient {
    private Activity activity;
    private static final String TAG = "H5WebViewClient";

    H5WebViewClient(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(view, true);
        cookieManager.setAcceptCookie(true);
        cookieManager.getCookie(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        WebData data = WebUtil.CreateResponse(url);
        // A null result means WebUtil has nothing for this URL, so the WebView loads it normally.
        if (data == null) return super.shouldInterceptRequest(view, url);

        WebResourceResponse webRes = new WebResourceResponse();
        webRes.setMimeType ( data.file.getMimeType () );
        // The encoding is set only when the file specifies one.
        if(data.file.Encoding != null)  webRes.setEncoding (data.file.Encoding );

        webRes.setData(data.inputStream);
        webRes.setStatusCodeAndReasonPhrase ( 200, "ok" );
        webRes.setResponseHeaders( data.file.Headers  );
        return webRes;
    }

}
