package com.ralrirex.mobile.info;

import com.ralrirex.mobile.model.LoginBean;

/** Holds the logged-in user for the SDK's other parts. */
public class LoginUserInfo {
    public static LoginBean.UserBean user;

    public static void clear() {
        user = null;
    }

    public static void set(LoginBean.UserBean value) {
        user = value;
    }
}
