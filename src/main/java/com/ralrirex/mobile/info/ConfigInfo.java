package com.ralrirex.mobile.info;

import com.ralrirex.mobile.model.ConfigBean;

/** Holds the last platform config for the SDK's other parts. */
public class ConfigInfo {
    public static ConfigBean.Config config;

    public static void clear() {
        config = null;
    }

    public static void set(ConfigBean.Config value) {
        config = value;
    }
}
