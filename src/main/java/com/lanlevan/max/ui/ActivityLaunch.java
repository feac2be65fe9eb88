/*
 * Splash screen shown with no toolbar, title or bottom line. At creation it checks a permission
 * through DPermission. If the permission is already granted, or is granted after the request, it
 * waits 3 seconds and then opens ActivityMain and finishes. If it is still refused, it shows a
 * toast and finishes. The delayed start is posted on a Handler so that onDestroy can cancel it.
 */
package com.lanlevan.max.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.widget.DTToast;
import com.lanlevan.module.permission.DPermission;

/**
 * 启动
 */

public class ActivityLaunch extends ActivityWithToolbar {

    /**
     * Passed along with the permission request. onRequestPermissionsResult does not compare
     * requestCode with it and re-checks the permission directly instead.
     */
    private final int CODE_REQUEST_PERMISSION_STORAGE = 1000;

    private final Handler mHandler = new Handler();

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflater.inflate(R.layout.activity_launch, parent, false);
    }

    @Override
    public void initViews() {
        // initViews is called from the base class onCreate after the content view is attached, so
        // the permission check begins as soon as the activity is created.
        checkPermission();
    }


    private void checkPermission() {
        if (DPermission.isGranted(getApplicationContext(), 3)) {
            toComeNext();
        } else {
            DPermission.requestPermission(this, 3, CODE_REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The decision comes from the current grant state read through isGranted, not from
        // grantResults.
        if (DPermission.isGranted(getApplicationContext(), 3)) {
            toComeNext();
        } else {
            Timber.i("存储权限授权失败");
            DTToast.getInstance(this).longShow(R.string.authorization_failed);
            this.finish();
        }
    }

    private void toComeNext() {
        // The 3000 ms start is posted on mHandler rather than run at once, so onDestroy can remove
        // it while it is still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ActivityLaunch.this, ActivityMain.class));
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, so an activity destroyed during the
        // 3-second wait never starts ActivityMain.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected boolean configIsShowToolbar() {
        return false;
    }

    @Override
    protected boolean configIsShowTitle() {
        return false;
    }

    @Override
    protected boolean configIsShowToolbarBottomLine() {
        return false;
    }


}
