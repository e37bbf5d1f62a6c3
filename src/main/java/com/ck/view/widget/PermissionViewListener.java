/*
 * Callbacks through which PermissionHelper reports each outcome, tagged with its request code.
 */
package com.ck.view.widget;

public interface PermissionViewListener {

    void onPermissionsGranted(int requestCode);

    void onPermissionsRefused(int requestCode, String[] permissions);

    void onPermissionsCancel(int requestCode);

    void onPermissionsGrantInSet(int requestCode);
}
