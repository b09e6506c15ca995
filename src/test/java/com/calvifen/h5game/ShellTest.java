/*
 * Base class for the Robolectric tests. Before each test it starts a fresh PlatformServer on a
 * free loopback port, clears the SDK's static state, points base_url at that server and grants
 * both phone permissions; after the test it stops the server. start builds an H5Activity and picks
 * up its WebView and the calvifen JavaScript interface, which tests call as the page would;
 * startGame also waits for the first page load. await alternates idling the main looper with short
 * sleeps, so work finished on other threads can post back. The dialog helpers read the latest
 * alert dialog and fill its fields in order.
 */
package com.calvifen.h5game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.ui.PlatformScreen;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.ToolUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/** Runs the app as the host does: H5Activity against the platform server stand-in, the page played through `calvifen`. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {
    /**
     * A new server is made for each test; tests edit its config map before calling start.
     */
    protected PlatformServer server;
    protected Application app;
    protected ActivityController<H5Activity> controller;
    protected H5Activity activity;
    protected H5Javascript page;
    protected WebView view;

    @Before
    public void setUpServer() throws Exception {
        server = new PlatformServer();
        app = RuntimeEnvironment.getApplication();
        // The SDK keeps its state in singletons, which outlive one test's application.
        setStatic(TfzConnectSDK.class, "mInstance", null);
        setStatic(TfzSDK.class, "instance", null);
        // These are public statics, so they are cleared directly without reflection.
        TfzConnectSDK.mRealNameListener = null;
        setStatic(ToolUtil.class, "lastClickTime", 0L);
        setStatic(PlatformScreen.class, "screen", null);
        TfzRealNamePop.tfzRealNamePop = null;
        PlatformScreen.paid = false;
        // The server's port changes every run, so the stored domain must be reset each time.
        SpHelperUtil.getInstance(app).put("base_url", server.url());
        // Permissions are granted by default; a test may deny them again before start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Sets a static field by reflection, private ones included; the null target works only because
     * the field is static. A wrong name throws and fails the test.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void start() {
        // setup() runs create, start, postCreate, resume and visible, so the activity is fully
        // shown.
        controller = Robolectric.buildActivity(H5Activity.class).setup();
        activity = controller.get();
        view = (WebView) activity.h5WebView.getView();
        // This is the object the activity registered under "calvifen"; calling its methods acts as
        // the page would.
        page = (H5Javascript) shadowOf(view).getJavascriptInterface("calvifen");
    }

    /** Starts the app and waits until the game page is loaded. */
    protected void startGame() {
        start();
        await(() -> shadowOf(view).getLastLoadedUrl() != null);
    }

    protected void await(BooleanSupplier condition) {
        // Up to 500 rounds of idling and a 10 ms sleep gives about five seconds before giving up.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The last check after the loop reports the last script and all server requests, to show
        // where the flow stopped.
        assertTrue("timed out; page: " + js() + "; requests: " + server.requests, condition.getAsBoolean());
    }

    /** The last call the app made into the page. */
    protected String js() {
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // Returns "" instead of null, so startsWith is safe before any script has run.
        return js == null ? "" : js;
    }

    protected void awaitJs(String prefix) {
        await(() -> js().startsWith(prefix));
    }

    protected int requests(String path) {
        // Every recorded request carries a "path" entry, which the server adds itself.
        return (int) server.requests.stream().filter(r -> r.get("path").equals(path)).count();
    }

    protected AlertDialog dialog() {
        // Idles first so that dialogs posted to the main thread are shown before the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Fills the latest dialog's fields and presses its positive button. */
    protected void submit(String... values) {
        AlertDialog dialog = dialog();
        View form = shadowOf(dialog).getView();
        for (int i = 0; i < values.length; i++) {
            ((EditText) (form instanceof EditText ? form : ((ViewGroup) form).getChildAt(i))).setText(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in from the page through the account screen. */
    protected void login(String account, String password) {
        page.login();
        submit(account, password);
        awaitJs("LoginSuccess");
    }
}
