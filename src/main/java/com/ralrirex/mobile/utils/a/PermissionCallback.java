/*
 * Receives a permission request's outcome, including the denied permissions.
 */
package com.ralrirex.mobile.utils.a;

public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
}
