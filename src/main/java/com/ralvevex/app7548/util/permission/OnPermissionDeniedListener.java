/*
 * Single no-argument callback interface for reacting to a permission denial.
 */
package com.ralvevex.app7548.util.permission;

public interface OnPermissionDeniedListener {
    void onPermissionDenied();
}
