package com.lanlevan.max.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's dialogs. It wraps an android.app.Dialog instead of extending it, because
 * subclasses declare setTitle(int) with their own return type.
 */
public class DTDialog {

    private final Dialog dialog;
    private View contentView;
    private OnShowListener onShowListener;

    /**
     * Called each time the window has been shown.
     */
    public interface OnShowListener {
        void onShow();
    }

    public DTDialog(FragmentActivity activity, int themeResId) {
        dialog = new Dialog(activity, themeResId) {
            @Override
            public void cancel() {
                // Back and outside touches also close through dismiss(), which subclasses extend.
                super.cancel();
                DTDialog.this.dismiss();
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (onShowListener != null) {
                    onShowListener.onShow();
                }
            }
        });
    }

    /**
     * Inflates the layout at once, so getContentView() can be used right after this call.
     */
    public void setContentView(int layoutResId) {
        contentView = LayoutInflater.from(dialog.getContext()).inflate(layoutResId, null);
        dialog.setContentView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return dialog.getContext();
    }

    public void setGravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
    }

    /**
     * Window width in pixels.
     */
    public void setWidth(int px) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = px;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Offset in pixels of a bottom-anchored window from the screen edge.
     */
    public void setBottom(int px) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.y = px;
        dialog.getWindow().setAttributes(lp);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnShowListener(OnShowListener l) {
        this.onShowListener = l;
    }

    /**
     * Runs on every dismissal: a button, dismiss() or back.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        dialog.setOnDismissListener(l);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Harmless when the dialog is already closed.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
