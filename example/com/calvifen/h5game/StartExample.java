/*
 * Robolectric check that builds H5Activity through its full setup and prints the first URL its web
 * view loads. The PlatformServer's url is stored under base_url in SpHelperUtil and the
 * phone-state and storage permissions are granted before the activity is built, so both are in
 * place while its setup runs.
 */
package com.calvifen.h5game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.PlatformServer;

/** Starts H5Activity as the host would, against the platform server stand-in, and prints the page it loads. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        PlatformServer server = new PlatformServer();
        Application app = RuntimeEnvironment.getApplication();
        SpHelperUtil.getInstance(app).put("base_url", server.url());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        H5Activity activity = Robolectric.buildActivity(H5Activity.class).setup().get();
        WebView view = (WebView) activity.h5WebView.getView();
        // Polls up to 1000 times at 10 ms each, about ten seconds, idling the main looper on each
        // pass so work posted to it can run. It stops as soon as a URL is recorded; if none is,
        // the print shows null.
        for (int i = 0; i < 1000 && shadowOf(view).getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("H5Activity loaded: " + shadowOf(view).getLastLoadedUrl());
        server.stop();
    }
}
