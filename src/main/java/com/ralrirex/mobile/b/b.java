package com.ralrirex.mobile.b;

import android.util.Log;

public class b {
    /** The stack trace of a throwable as text. */
    public static String b(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
