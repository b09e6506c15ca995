/*
 * Drives the shell under Robolectric using ShellTest's fixtures. A local server records each
 * request's form fields, page stands for the web page's calls into the shell, and js() yields the
 * last script evaluated in the web view. Each test starts the game first, then checks the outcome
 * through the loaded url, the recorded requests, the saved preferences, dialogs or logs.
 */
package com.calvifen.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;

import com.calvifen.h5game.game.R;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.PlatformScreen;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** One test for each of the shell's features, from H5Activity's start. */
public class FeaturesTest extends ShellTest {

    @Test
    public void startLoadsTheGameUrlFromTheConfig() {
        startGame();
        // The web view loads the configured game url, the welcome image is hidden, and the first
        // recorded request carries game id 1001.
        assertEquals(server.url() + "h5/index.html", shadowOf(view).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.welcomeImage).getVisibility());
        assertEquals(1001, Integer.parseInt(server.requests.get(0).get("game_id")));
    }

    @Test
    public void loginFromThePageSendsTheUserAndActivatesTheDevice() {
        startGame();
        login("alice", "secret");
        // The login result reaches the page with uid 1; device activation runs asynchronously, so
        // the test waits for the saved device_active flag.
        assertTrue(js(), js().contains("\"uid\":\"1\""));
        await(() -> SpHelperUtil.getInstance(app).get("device_active", false));
    }

    @Test
    public void roleDataIsPostedWhenTheGameStarts() {
        startGame();
        login("alice", "secret");
        page.setRoleInfo("{\"serverID\":\"s1\",\"roleID\":\"r7\",\"roleName\":\"hero\",\"roleLevel\":\"12\"}");
        page.gameStart();
        // Setting role info and then starting the game posts enter_game once, carrying the role
        // level, the server id and the logged-in username.
        await(() -> requests("/sdk/enter_game") == 1);
        Map<String, String> posted = server.requests.get(server.requests.size() - 1);
        assertEquals("12", posted.get("role_level"));
        assertEquals("s1", posted.get("server_id"));
        assertEquals("alice", posted.get("username"));
    }

    @Test
    public void payOnThePlatformAnswersUnpaidUnlessBillingPays() {
        startGame();
        String role = "{\"serverID\":\"s1\",\"roleID\":\"r7\",\"roleName\":\"hero\",\"roleLevel\":\"12\"}";
        page.pay("{\"cpOrderID\":\"cp1\",\"productName\":\"gems\",\"amount\":600,\"extrasParams\":\"x\"}", role);
        // Without a billing success, the page gets PayFailed with the order id and message "11";
        // once PlatformScreen.paid is set, PaySuccess echoes cpOrderID and extrasParams.
        assertEquals("PayFailed({\"cpOrderID\":\"cp1\",\"message\":\"11\"})", js());
        PlatformScreen.paid = true;
        page.pay("{\"cpOrderID\":\"cp2\",\"productName\":\"gems\",\"amount\":600,\"extrasParams\":\"x\"}", role);
        assertTrue(js(), js().startsWith("PaySuccess") && js().contains("\"cpOrderID\":\"cp2\"") && js().contains("\"extrasParams\":\"x\""));
    }

    @Test
    public void loginIsAutomaticUntilLogout() {
        startGame();
        login("alice", "secret");
        // An empty script becomes the last one evaluated, so awaitJs can only match what the next
        // login produces.
        view.evaluateJavascript("", null);
        page.login();
        awaitJs("LoginSuccess");
        // The second page.login() reached LoginSuccess by sending another /login request.
        assertEquals(2, requests("/login"));
        page.logout();
        // logout stores next_auto_login as false, so the login image opens the dialog titled
        // "账号登录".
        assertEquals(false, SpHelperUtil.getInstance(app).get("next_auto_login", true));
        activity.addLoginListener();
        activity.findViewById(R.id.loginImage).performClick();
        assertEquals("账号登录", shadowOf(dialog()).getTitle());
    }

    @Test
    public void realNameIsVerifiedThroughThePopThenFromTheSavedIdCard() {
        startGame();
        login("alice", "secret");
        page.verifyRealName();
        submit("", "110101199001011234");
        // An empty name keeps the dialog open; a full name with the id card completes it with
        // adult 1.
        assertTrue(dialog().isShowing());
        submit("张三", "110101199001011234");
        assertEquals("VerifyRealNameSuccess({\"adult\":\"1\",\"uid\":\"1\"})", js());
        view.evaluateJavascript("", null);
        // The second check gives the same answer without any submit, using the id card kept from
        // the first.
        page.verifyRealName();
        assertEquals("VerifyRealNameSuccess({\"adult\":\"1\",\"uid\":\"1\"})", js());
    }

    @Test
    public void exitConfirmedTellsThePageThenEndsTheProcess() {
        startGame();
        page.exit();
        // checkExit throws instead of letting System.exit end the JVM, carrying the status in its
        // message; the empty checkPermission lets the manager be installed and removed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Reached only if the click did not exit, in which case the AssertionError fails the
            // test.
            dialog();
            throw new AssertionError("the process was not ended");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The page got Exit() and the activity is finishing.
        assertEquals("Exit()", js());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageCallsForTheShell() {
        startGame();
        activity.changeShow("1");
        // changeShow passes its argument into _startLoading; reload loads the game url again after
        // the view moved to about:blank.
        assertEquals("_startLoading(1)", js());
        view.loadUrl("about:blank");
        activity.reload();
        assertEquals(server.url() + "h5/index.html", shadowOf(view).getLastLoadedUrl());
        page.closeApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void debugInfoDescribesTheApp() {
        startGame();
        // A host installs the app signed; Robolectric's package has no signature until given one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
        // debugInfo sends onDebugMessage with JSON holding the package and version names.
        page.debugInfo();
        assertTrue(js(), js().startsWith("onDebugMessage(") && js().contains("\"PackageName\":\"com.calvifen.h5game.game\"")
                && js().contains("\"VersionName\":\"1.0\""));
    }

    @Test
    public void webCacheServesFilesUnderTheSetUrlFetchedOnce() throws Exception {
        startGame();
        H5WebViewClient client = new H5WebViewClient(activity);
        page.SetURL(server.url() + "h5/");
        String url = server.url() + "h5/index.html";
        for (int i = 0; i < 2; i++) {
            // Both requests get the cached HTML, yet the server sees only one fetch.
            WebResourceResponse response = client.shouldInterceptRequest(activity.h5WebView, url);
            assertEquals("text/html", response.getMimeType());
            assertTrue(new String(response.getData().readAllBytes(), "UTF-8").contains("calvifen.init()"));
        }
        assertEquals(1, requests("/h5/index.html"));
        // A url outside the SetURL prefix gets null, leaving the web view to load it itself.
        assertNull(client.shouldInterceptRequest(activity.h5WebView, server.url() + "sdk/other.js"));
        // CleanCache drops the stored file, so the next request fetches it again.
        page.CleanCache();
        client.shouldInterceptRequest(activity.h5WebView, url);
        assertEquals(2, requests("/h5/index.html"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        startGame();
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        activity.onActivityResult(1, 0, null);
        controller.destroy();
        // Clearing the log first makes the first TfzSDK entry the output of showLifeCycleMethod,
        // which must name each lifecycle callback the controller drove.
        ShadowLog.clear();
        TfzSDK.getInstance().showLifeCycleMethod();
        String logged = ShadowLog.getLogsForTag("TfzSDK").get(0).msg;
        for (String method : new String[]{"onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy", "onNewIntent", "onActivityResult"}) {
            assertTrue(logged, logged.contains(method));
        }
    }
}
