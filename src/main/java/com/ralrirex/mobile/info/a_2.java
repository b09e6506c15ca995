package com.ralrirex.mobile.info;

import com.ralrirex.mobile.model.ConfigBean;

/** Holds the last platform config for the SDK's other parts. */
public class a_2 {
    public static ConfigBean.Config config;

    public static void a() {
        config = null;
    }

    public static void a(ConfigBean.Config value) {
        config = value;
    }
}
