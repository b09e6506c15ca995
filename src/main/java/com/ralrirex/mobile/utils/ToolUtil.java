package com.ralrirex.mobile.utils;

public class ToolUtil {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    /** True when the previous call came less than a second ago. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
