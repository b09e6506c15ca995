package com.ralrirex.mobile.info;

import com.ralrirex.mobile.model.LoginBean;

/** Holds the logged-in user for the SDK's other parts. */
public class c {
    public static LoginBean.UserBean user;

    public static void a() {
        user = null;
    }

    public static void a(LoginBean.UserBean value) {
        user = value;
    }
}
