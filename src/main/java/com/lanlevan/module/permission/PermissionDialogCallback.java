package com.lanlevan.module.permission;

/**
 * Told which button of a DTPermissionDialog was pressed.
 */
public interface PermissionDialogCallback {

    /** The user went to the system settings. */
    void onPositiveClick();

    /** The user declined. */
    void onNegativeClick();
}
