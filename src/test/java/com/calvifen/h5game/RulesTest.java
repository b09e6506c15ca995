/*
 * Drives H5Activity through the ShellTest harness against a local PlatformServer, one scenario per
 * test, and checks the dialogs, toasts, page loads, permission requests and server requests that
 * result. Each test first shapes its scenario by editing server.config, stored settings, the
 * secure ANDROID_ID or static fields. It then calls start or startGame and polls with await,
 * because server answers arrive off the main thread. Robolectric's shadows keep every dialog and
 * toast shown during one test, so counts and title lists add up across restarts within that test.
 * The last three tests call HttpUtils and SpHelperUtil directly, with no activity.
 */
package com.calvifen.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.ralrirex.mobile.a.ApiDomain;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.utils.ToolUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules and error paths that the features rest on. */
public class RulesTest extends ShellTest {
    /**
     * Port 1 on loopback has no listener here, so requests to it are refused at once; the
     * HttpUtils test depends on that error text.
     */
    private static final String DEAD = "http://127.0.0.1:1/";

    @Test
    public void privacyAgreementIsAskedOnceWhenTheConfigSaysSo() {
        // With this switch at "1", the test expects the dialog before any page load, and no page
        // until it is accepted.
        server.config.put("user_protocol_switch", "1");
        start();
        await(() -> dialog() != null);
        assertEquals("用户协议和隐私政策", shadowOf(dialog()).getTitle());
        assertNull(shadowOf(view).getLastLoadedUrl());
        // Accepting is what lets the game page load.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(view).getLastLoadedUrl() != null);
        Dialog agreement = dialog();
        // startGame launches a second activity; the latest alert dialog still being the same
        // object means that launch showed no new one.
        startGame();
        assertSame(agreement, dialog());
    }

    @Test
    public void permissionsAreAskedAtStartAndForLoginAtMostEveryTwoDays() {
        // With both permissions denied, the app is expected to ask at start. The grant state is
        // never changed later, so every later check still finds them missing.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        answerPermissions();
        await(() -> shadowOf(view).getLastLoadedUrl() != null);

        // The test expects login to ask again, with request code 100, and to show no dialog until
        // that request is answered.
        page.login();
        ShadowActivity.PermissionsRequest loginRequest = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, loginRequest.requestCode);
        assertNull(dialog());
        answerPermissions();
        assertEquals("账号登录", shadowOf(dialog()).getTitle());

        // An immediate second login must not ask again: the last recorded request is still the
        // same object.
        page.login();
        assertSame(loginRequest, shadowOf(activity).getLastRequestedPermission());
        // This backdates the stored time by 3 days (3*24*60*60*1000 = 259,200,000 ms), which is
        // past the two-day gap, so the next login is expected to ask again.
        activity.getPreferences(Context.MODE_PRIVATE).edit()
                .putLong("permissionTime", System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L).commit();
        page.login();
        assertNotSame(loginRequest, shadowOf(activity).getLastRequestedPermission());
    }

    /** Answers the system's permission screen: denied. */
    private void answerPermissions() {
        // The permission request is started as an activity for result. Answering that intent with
        // the platform's names and results extras hands the denial back to the activity.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The results array has two entries, one for each permission these tests request and deny.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        // Runs the callback, and anything it posts, before the caller checks for dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void configFailuresRetryThenSwitchToTheBackupDomain() {
        // The stored domain is the dead port and the backup is the live server, so only a switch
        // of domain can succeed.
        SpHelperUtil.getInstance(app).put("base_url", DEAD);
        ApiDomain.backupUrl = server.url();
        start();
        // One retry toast per failure is expected. Idling two seconds of looper time lets the next
        // delayed attempt run.
        for (int failures = 1; failures <= 3; failures++) {
            int shown = failures;
            await(() -> ShadowToast.shownToastCount() == shown);
            assertEquals("网络连接失败，正在重新连接…", ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // After the third failure the app should load from the backup domain and store it as
        // base_url.
        await(() -> shadowOf(view).getLastLoadedUrl() != null);
        assertEquals(server.url(), SpHelperUtil.getInstance(app).get("base_url", ""));
    }

    @Test
    public void fromTheTenthConfigFailureThePlayerIsToldToContactService() {
        SpHelperUtil.getInstance(app).put("base_url", DEAD);
        // Both domains are dead, so every attempt fails.
        ApiDomain.backupUrl = DEAD;
        start();
        // Each round waits for its own toast, then skips the two-second retry delay.
        for (int failures = 1; failures <= 10; failures++) {
            int shown = failures;
            await(() -> ShadowToast.shownToastCount() == shown);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals("网络连接失败，请联系客服", ShadowToast.getTextOfLatestToast());
        // Ten more seconds bring no eleventh toast, so the test expects retrying to stop at ten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(10, ShadowToast.shownToastCount());
    }

    @Test
    public void updateSwitchDecidesThePromptAndTheImeiListNarrowsIt() {
        // The test expects this ID to be matched against the "|"-separated update_imei list set
        // below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        server.config.put("update_content", "v2");
        // With switch -1 the prompt can be declined: the negative button lets the page load.
        server.config.put("update_switch", "-1");
        start();
        await(() -> dialog() != null);
        assertEquals("发现新版本", shadowOf(dialog()).getTitle());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> shadowOf(view).getLastLoadedUrl() != null);

        // With switch 1 and this device in the list, the dialog is expected to show
        // update_content, to refuse cancelling, and to keep the page unloaded.
        server.config.put("update_switch", "1");
        server.config.put("update_imei", "abc|dev42");
        // The latest alert dialog survives into the new activity, so the wait is for a different
        // one.
        AlertDialog before = dialog();
        start();
        await(() -> dialog() != before);
        assertEquals("v2", shadowOf(dialog()).getMessage());
        assertFalse(shadowOf(dialog()).isCancelable());
        assertNull(shadowOf(view).getLastLoadedUrl());

        // If the device is not in the list, startGame must see the page load, so no blocking
        // prompt is shown.
        server.config.put("update_imei", "abc|xyz");
        startGame();
    }

    @Test
    public void popsAfterLoginFollowTheRealNameFlagAndTheBindPhoneRules() {
        // With all three flags on, the first login is expected to add the real-name dialog and
        // then the bind-phone dialog after the account dialog.
        server.config.put("force_adult_verify", "1");
        server.config.put("bind_cellphone", "1");
        server.config.put("bind_cellphone_frequency", "1");
        startGame();
        login("alice", "secret");
        assertEquals(List.of("账号登录", "实名认证", "绑定手机"), dialogTitles());
        // Resetting the last evaluated script to "" makes awaitJs wait for a new LoginSuccess
        // instead of matching the earlier one.
        view.evaluateJavascript("", null);
        // A second login in the same activity is expected to add an empty-titled dialog and a
        // second real-name dialog, but no account or bind-phone dialog.
        page.login();
        awaitJs("LoginSuccess");
        assertEquals(List.of("账号登录", "实名认证", "绑定手机", "", "实名认证"), dialogTitles());

        // After these changes and a restart, one more login is expected to add only one
        // empty-titled dialog.
        server.config.put("force_adult_verify", "0");
        server.config.put("bind_cellphone_frequency", "0");
        server.config.put("bind_cellphone_money", "10");
        startGame();
        page.login();
        awaitJs("LoginSuccess");
        assertEquals(List.of("账号登录", "实名认证", "绑定手机", "", "实名认证", ""), dialogTitles());
    }

    /**
     * Returns the titles of every dialog shown in this test, in show order. A null title becomes
     * "null", and each shown dialog must be an AlertDialog or the cast throws.
     */
    private List<String> dialogTitles() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            titles.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
        }
        return titles;
    }

    @Test
    public void channelPayOrdersOnceAndRefusesARepeat() throws Exception {
        // Adds TFZ_CHANNEL meta-data to the app's own package info before start, where the app can
        // read it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("TFZ_CHANNEL", "ch1");
        server.config.put("login_swift", "0");
        startGame();
        String role = "{\"serverID\":\"s1\",\"roleID\":\"r7\",\"roleName\":\"hero\",\"roleLevel\":\"12\"}";
        // The first pay places an order; the repeat right after it is refused with a toast.
        page.pay("{\"cpOrderID\":\"cp1\",\"productName\":\"gems\",\"amount\":600}", role);
        page.pay("{\"cpOrderID\":\"cp1\",\"productName\":\"gems\",\"amount\":600}", role);
        assertEquals("正在下单，请勿重复操作", ShadowToast.getTextOfLatestToast());
        // A second later the order is still being placed, so a repeat is still refused.
        setStatic(ToolUtil.class, "lastClickTime", 0L);
        int shown = ShadowToast.shownToastCount();
        page.pay("{\"cpOrderID\":\"cp1\",\"productName\":\"gems\",\"amount\":600}", role);
        // There is exactly one new toast, so the third call was refused as well.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        awaitJs("PayFailed");
        // Only one order request reached the server. The last request recorded must be that order,
        // carrying the amount 600 as its price.
        assertEquals(1, requests("/game/combine_sdk/pay"));
        assertEquals("600", server.requests.get(server.requests.size() - 1).get("price"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheAccountScreenAgain() {
        startGame();
        login("alice", "secret");
        // After logout the test expects the next login to show the account screen again.
        page.logout();
        page.login();
        AlertDialog first = dialog();
        // The server kept the account and password from the first login, so a different password
        // gets its error message.
        submit("alice", "wrong");
        await(() -> dialog() != first);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("账号登录", shadowOf(dialog()).getTitle());
        // The failed attempt must leave next_auto_login false, not the true default.
        assertFalse(SpHelperUtil.getInstance(app).get("next_auto_login", true));
    }

    @Test
    public void httpUtilsAnswersWithThePathOnTheMainThread() {
        List<String> answers = new ArrayList<>();
        IHttpCallBack callBack = new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String url, T result) {
                answers.add("ok " + url + " " + result);
            }

            @Override
            public <T> void onFailed(String url, T result) {
                answers.add("failed " + url + " " + result);
            }
        };
        // The callback is expected to get the path /login, not the full URL, with the error text
        // as its result.
        HttpUtils.getInstance().post(DEAD, ReqMsgUtil.getInstance().login("a", "b"), callBack, null);
        // await idles the main looper, so the callback is expected to be delivered there.
        await(() -> answers.size() == 1);
        assertTrue(answers.get(0), answers.get(0).startsWith("failed /login Connection refused"));
        HttpUtils.getInstance().post(server.url(), ReqMsgUtil.getInstance().login("a", "b"), callBack, null);
        await(() -> answers.size() == 2);
        // On success the result is the server's JSON body, which starts with status 0.
        assertTrue(answers.get(1), answers.get(1).startsWith("ok /login {\"status\":0"));
    }

    @Test
    public void settingsAnswerInTheTypeOfTheirDefault() {
        SpHelperUtil sp = SpHelperUtil.getInstance(app);
        // Each unset key gives back its default, in the default's own type.
        assertEquals(true, sp.get("flag", true));
        assertEquals(7, (int) sp.get("count", 7));
        assertEquals(9L, (long) sp.get("time", 9L));
        assertEquals("d", sp.get("name", "d"));
        sp.put("flag", false);
        sp.put("count", 3);
        sp.put("time", 5L);
        // Putting null for a string key must still leave get answering with the default.
        sp.put("name", null);
        assertEquals(false, sp.get("flag", true));
        assertEquals(3, (int) sp.get("count", 7));
        assertEquals(5L, (long) sp.get("time", 9L));
        assertEquals("d", sp.get("name", "d"));
    }
}
