/*
 * Looks up view ids by resource name in the app's own package. init must run before getId, whose
 * static context is otherwise null; an unknown name gives 0.
 */
package com.calvifen.tools;

import android.content.Context;

public class ResUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static int getId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
