/*
 * Process-wide holder for the game's callbacks and settings. The game registers each notifier
 * through the chained setters; CalviFenSdk, Payment and User fetch them through the
 * package-private getters when a connector result arrives and call them directly, so each notifier
 * has to be set before the action that reports to it. getGameUrl reads the game_url value saved in
 * SpHelperUtil for the application that TfzSDK holds, or an empty string when none is stored.
 */
package com.kunyousdk;

import com.kunyousdk.notifier.ExitNotifier;
import com.kunyousdk.notifier.InitNotifier;
import com.kunyousdk.notifier.LoginNotifier;
import com.kunyousdk.notifier.PayNotifier;
import com.kunyousdk.notifier.RealNameVerifyNotifier;
import com.kunyousdk.utils.CalviFenLog;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/** Holds the game's notifiers and settings. */
public class CalviFenNotifier {
    private static final CalviFenNotifier instance = new CalviFenNotifier();
    private boolean isLandScape;
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private RealNameVerifyNotifier realNameVerifyNotifier;

    public static CalviFenNotifier getInstance() {
        return instance;
    }

    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    public void setDebugMode(boolean debug) {
        // Sets the global CalviFenLog switch, so it affects every caller of that logger, not just
        // this object.
        CalviFenLog.debug = debug;
    }

    /** The game page's address from the platform config. */
    public String getGameUrl() {
        // Needs TfzSDK.setContext to have run first, because that is where the application is set.
        return SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("game_url", "");
    }

    /**
     * Each setter returns this so registrations can be chained; a later call replaces the earlier
     * notifier.
     */
    public CalviFenNotifier setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
        return this;
    }

    public CalviFenNotifier setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        return this;
    }

    public CalviFenNotifier setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
        return this;
    }

    public CalviFenNotifier setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
        return this;
    }

    public CalviFenNotifier setRealNameVerifyNotifier(RealNameVerifyNotifier realNameVerifyNotifier) {
        this.realNameVerifyNotifier = realNameVerifyNotifier;
        return this;
    }

    InitNotifier getInitNotifier() {
        return initNotifier;
    }

    LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    PayNotifier getPayNotifier() {
        return payNotifier;
    }

    ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    RealNameVerifyNotifier getRealNameVerifyNotifier() {
        return realNameVerifyNotifier;
    }
}
