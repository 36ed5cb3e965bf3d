package com.gun0912.tedpermission;

import java.util.List;

/**
 * Stand-in for TedPermission's listener (TedPermission 2 is not served here).
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
