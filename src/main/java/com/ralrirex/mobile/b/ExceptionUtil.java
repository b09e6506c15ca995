package com.ralrirex.mobile.b;

import android.util.Log;

public class ExceptionUtil {
    /** The stack trace of a throwable as text. */
    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
