/*
 * Wraps one private preferences file, tfz_sdk: get chooses the getter by the default's type, and
 * put chooses the setter by the value's type. Any other type falls to the String branch, read
 * through a String cast and written as toString text.
 */
package com.ralrirex.mobile.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/** The SDK's settings: each value is read in the type of its default and written in the type of the value. */
public class SpHelperUtil {
    private final SharedPreferences preferences;

    private SpHelperUtil(Context context) {
        preferences = context.getSharedPreferences("tfz_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on each call; the framework hands back the same SharedPreferences for
     * the same name, so the wrappers see one another's writes.
     */
    public static SpHelperUtil getInstance(Context context) {
        return new SpHelperUtil(context);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value;
        if (defaultValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = preferences.getLong(key, (Long) defaultValue);
        } else {
            // A null default lands here too; a stored value of another type, or a non-String
            // default, throws ClassCastException.
            value = preferences.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value writes a null string, which SharedPreferences treats as removing the
            // key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /** The domains that failed, kept as one comma-separated value. */
    public ArrayList<String> getFailDomain() {
        String domains = get("fail_domain", "");
        // Example: "a.com,b.com" gives [a.com, b.com]; copying into an ArrayList makes the list
        // resizable.
        return TextUtils.isEmpty(domains) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(domains.split(",")));
    }
}
