package com.ralrirex.mobile.thirdSDK;

/** Stand-in for the ad centre (an ad service that can't be had here): it takes every event and does nothing. */
public class ADCenter {
    public static void onCreate() {
    }

    public static void initComplete() {
    }

    public static void onLogin(String user) {
    }

    public static void common(String event, String data) {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }
}
