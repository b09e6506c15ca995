package com.ralrirex.mobile.utils.a;

public interface b {
    void onPermissionGranted();

    void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
}
