/*
 * request filters out granted permissions, registers a one-shot launcher under a key built from
 * requestCode, and launches it with the rest. The callback lists only the permissions the result
 * did not mark as granted.
 */
package com.ralrirex.mobile.utils.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Asks for the permissions not yet granted and hands the answer to the callback; all granted: at once. */
public class PermissionUtil {
    /**
     * activity must be a ComponentActivity whenever a permission is missing, or the cast below
     * throws ClassCastException.
     */
    public static void request(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        // The answer comes through the activity's result registry, which needs no forwarding from the activity.
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        // The one-element list gives the result lambda a reference to the launcher being
        // registered, which a local variable cannot provide before assignment. Example:
        // requestCode 3 gives the key "tfz_permissions_3".
        launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register("tfz_permissions_" + requestCode,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    // Unregistering first frees the key, so a later request with the same code
                    // registers afresh.
                    launcher.get(0).unregister();
                    List<String> denied = new ArrayList<>();
                    for (String permission : missing) {
                        // A permission absent from the result map counts as denied.
                        if (!Boolean.TRUE.equals(result.get(permission))) denied.add(permission);
                    }
                    if (denied.isEmpty()) {
                        callback.onPermissionGranted();
                    } else {
                        // Decided from the first denied permission only; having no rationale to
                        // show after a denial usually means the user chose not to be asked again.
                        boolean alwaysDenied = !ActivityCompat.shouldShowRequestPermissionRationale(activity, denied.get(0));
                        callback.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
                    }
                }));
        launcher.get(0).launch(missing.toArray(new String[0]));
    }
}
