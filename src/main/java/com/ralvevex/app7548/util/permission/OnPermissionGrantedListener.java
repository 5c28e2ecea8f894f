/*
 * Single no-argument callback interface for reacting to a permission grant.
 */
package com.ralvevex.app7548.util.permission;

public interface OnPermissionGrantedListener {
    void onPermissionGranted();
}
