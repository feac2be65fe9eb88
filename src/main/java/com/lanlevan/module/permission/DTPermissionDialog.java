/*
 * A titleless dialog whose message and both buttons are set up in the constructor. The message is
 * the storage text when the group is 3 and a general text otherwise. The positive button opens the
 * system's detail page for this package, then calls the click listener and the callback if they
 * are set. The negative button dismisses the dialog and then calls the callback. Both hooks are
 * optional and are read at click time, so they may be set after construction.
 */
package com.lanlevan.module.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanlevan.module.R;

/**
 * Tells the user that a permission group is turned off. The positive button opens the app's page
 * in the system settings, then runs the positive listener; the negative button closes the dialog.
 */
public class DTPermissionDialog extends Dialog {

    private View.OnClickListener onPositiveClickListener;
    private PermissionDialogCallback dialogCallback;

    public DTPermissionDialog(Context context, int permissionGroup) {
        super(context);
        // A window feature must be requested before setContentView; Dialog throws if content is
        // already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.module_dialog_permission);
        ((TextView) findViewById(R.id.module_permission_message)).setText(permissionGroup == 3
                ? R.string.module_permission_storage : R.string.module_permission_message);

        findViewById(R.id.module_permission_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getContext().getPackageName(), null));
                // The dialog's context need not be an activity, and starting an activity from
                // another kind of context needs the new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                // This path does not dismiss the dialog, so the dialog stays open unless the
                // listener or callback closes it.
                if (onPositiveClickListener != null)
                    onPositiveClickListener.onClick(v);
                if (dialogCallback != null)
                    dialogCallback.onPositiveClick();
            }
        });
        findViewById(R.id.module_permission_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogCallback != null)
                    dialogCallback.onNegativeClick();
            }
        });
    }

    /**
     * Returns this so the call can be chained onto the constructor before show().
     */
    public DTPermissionDialog setOnPositiveClickListener(View.OnClickListener listener) {
        this.onPositiveClickListener = listener;
        return this;
    }

    public void setDialogCallback(PermissionDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }
}
