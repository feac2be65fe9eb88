/*
 * Supplies a base activity that subclasses extend by implementing initViews. onCreate registers a
 * local receiver for a finish action and a language-refresh action, and builds a main-looper
 * handler through which every toast is posted; onReceiveBroadcast then either finishes the
 * activity or reruns initViews. Progress and permission dialogs sit in fields so each new one
 * replaces the last, and onDestroy unregisters the receivers and dismisses both. An adapter given
 * to setViewPager also receives forwarded activity results.
 */
package com.lanlevan.module.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanlevan.module.R;
import com.lanlevan.module.dialog.DTProgressDialog;
import com.lanlevan.module.permission.DPermission;
import com.lanlevan.module.permission.DTPermissionDialog;
import com.lanlevan.module.permission.PermissionDialogCallback;
import com.umeng.analytics.MobclickAgent;

/**
 * Function: Activity 基类
 *
 * <p>本基类主要处理以下事项：</p>
 * 2. ViewPager 适配，子 Fragment 需要处理 onActivityResult() 事件
 * 3. 获取主视图
 * 4. 统一处理竖屏，横屏切换
 * 7. 动态注册/反注册广播
 * 8. 统一处理接收到的广播
 * 11. 进度条统一
 * 14. toast 处理
 */
public abstract class ActivityBase extends AppCompatActivity implements Handler.Callback, BroadcastReceiverImpl.BroadcastReceiverCallback {
    /**
     * Marker stored under the bundle key "what", not in Message.what; toast(Bundle) returns early
     * for any bundle lacking it.
     */
    private static final int MESSAGE_WHAT_TOAST = 100;

    /**
     * A local broadcast with this action finishes every ActivityBase whose receiver is still
     * registered, since each subscribes in onCreate.
     */
    public static final String ACTION_FINISH = "com.lanlevan.app.finish";// finish Activity 广播

    /**
     * Receivers created through it are unregistered together in onDestroy by walking its receiver
     * list.
     */
    private BroadcastReceiverImpl broadcastReceiverImpl;
    private Handler messageHandler;

    /**
     * Set by setViewPager; onActivityResult forwards results to the added fragments it returns.
     */
    protected FragmentPagerAdapter viewPagerAdapter;// ViewPager 适配器

    DTProgressDialog progressDialog;// 进度条
    DTPermissionDialog dtPermissionDialog;

    private Toast toast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before the registration on the next line, which asks it to create the
        // receiver.
        broadcastReceiverImpl = new BroadcastReceiverImpl();
        // Registers this activity as the callback for both actions on the local broadcast manager;
        // onReceiveBroadcast tells them apart.
        registerBroadcastReceiver(new String[]{ACTION_FINISH, getContext().getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH)});

        // Bound to the main looper so toast() may be called from any thread; toast calls need
        // onCreate to have reached this line.
        this.messageHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void setContentView(View view) {
        // A null view is ignored, leaving any current content in place.
        if (view != null)
            super.setContentView(view);
    }

    public void setViewPager(ViewPager viewPager, FragmentPagerAdapter pagerAdapter) {
        this.viewPagerAdapter = pagerAdapter;
        viewPager.setAdapter(this.viewPagerAdapter);
    }

    public void notifyViewPagerDataSetChanged() {
        if (viewPagerAdapter != null)
            viewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * !Handle Activity life circle for umeng_base statistics
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Tracking runs only when ApkPlugin.containPlugin(0) is true; start and end use the same
        // simple class name so each resume pairs with its pause.
        if (ApkPlugin.containPlugin(0)) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ApkPlugin.containPlugin(0)) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(this);
        }
    }

    public static View getRootView(Activity activity) {
        // Returns the first child of the content frame, the root of what setContentView placed, or
        // null if nothing was set yet.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public View getRootView() {
        return getRootView(this);
    }

    public boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Same comparison for an orientation the caller already holds, such as the one in a new
     * Configuration.
     */
    public boolean isLandscape(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * change activity display orientation to landscape if it is not.
     */
    public void change2LandOrientation() {
        // Compares against the requested orientation, not the current one, so a request is issued
        // only when a different one was asked for before.
        int requestOrientation = this.getRequestedOrientation();
        if (requestOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * change activity display orientation to portrait if it is not.
     */
    public void change2PortraitOrientation() {
        int requestOrientation = this.getRequestedOrientation();
        if (requestOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler also run its own handleMessage, which a plain Handler
        // leaves empty.
        toast(msg.getData());
        return false;
    }

    /* toast 事件 */

    public void toast(Bundle bundle) {
        if (bundle != null) {
            // The -1 default makes a bundle without the marker return here.
            int what = bundle.getInt("what", -1);
            if (what != MESSAGE_WHAT_TOAST) return;

            // Cancelling the previous toast first means rapid calls replace it instead of queueing
            // behind it.
            if (toast != null) {
                toast.cancel();
                toast = null;
            }

            String str = bundle.getString("toast");
            boolean center = bundle.getBoolean("center");
            toast = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
            if (center)
                toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void toast(@StringRes int resId, boolean center) {
        toast(getResources().getString(resId), center);
    }

    /**
     * show toast, at center if requested.
     */
    public void toast(String str, boolean center) {
        // The text and flags travel in the bundle; handleMessage hands it to toast(Bundle) on the
        // main thread.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("toast", str);
        bundle.putBoolean("center", center);
        bundle.putInt("what", ActivityBase.MESSAGE_WHAT_TOAST);
        msg.setData(bundle);
        this.messageHandler.sendMessage(msg);
    }

    public void toast(String str) {
        toast(str, false);
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    /* 进度条事件 */

    public synchronized void showProgress(String tip, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        // An existing dialog is dismissed first so only one is tracked; synchronized on the
        // activity serialises callers of the synchronized overloads.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new DTProgressDialog(this);
        progressDialog.setWidthPercentage(0.5f);
        progressDialog.setOnCancelListener(onCancelListener);
        progressDialog.setCancelable(cancelable);
        progressDialog.setTip(tip);
        progressDialog.show();
    }

    public synchronized void showProgress(int resId, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        showProgress(getString(resId), cancelable, onCancelListener);
    }

    public synchronized void showProgress(String tip, boolean cancelable) {
        showProgress(tip, cancelable, null);
    }

    public void showProgress(String tip) {
        // Defaults to cancelable with no cancel listener.
        showProgress(tip, true);
    }

    public void showProgress(int resId, boolean cancelable) {
        showProgress(getString(resId), cancelable);
    }

    public void showProgress(int resId) {
        showProgress(getResources().getString(resId));
    }

    public void hideProgress() {
        // The reference is kept after dismissing, so isShowProgress relies on isShowing rather
        // than on null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public boolean isShowProgress() {
        return (progressDialog != null && progressDialog.isShowing());
    }

    /* 广播事件 */

    public void sendBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // A null permission routes through the override below, so this ends up as a local
        // broadcast.
        sendBroadcast(intent, null);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        // Overriding the platform method makes plain sendBroadcast calls go local; the empty
        // permission string is read only on the global path.
        sendBroadcast(intent, "", true);
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        sendBroadcast(intent, receiverPermission, true);
    }

    /**
     * send breadcast.
     * @param intent must not be null.
     * @param localSend true: local broadcast. false: global broadcast
     */
    public void sendBroadcast(Intent intent, String receiverPermission, boolean localSend) {
        // receiverPermission matters only on the global path; LocalBroadcastManager delivers
        // within this app process.
        if (localSend) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else
            super.sendBroadcast(intent, receiverPermission);
    }

    /**
     * 注册广播
     */
    public void registerBroadcastReceiver(String[] actionArr) {
        registerBroadcastReceiver(actionArr, this);
    }

    /**
     * 注册广播
     */
    public void registerBroadcastReceiver(String[] actionArr, BroadcastReceiverImpl.BroadcastReceiverCallback broadcastReceiverCallback) {
        // An empty array yields a filter with no actions, which matches no intent.
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actionArr) {
            intentFilter.addAction(action);
        }
        // The receiver is built by broadcastReceiverImpl from the given callback; this method
        // keeps no handle to it, so release goes through unRegisterBroadcastReceiver.
        BroadcastReceiver receiver = broadcastReceiverImpl.create(broadcastReceiverCallback);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * 注销广播
     */
    public void unregisterBroadcastReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    protected void unRegisterBroadcastReceiver() {
        // Returns early when onCreate never built the helper or its list is empty.
        if (broadcastReceiverImpl == null || broadcastReceiverImpl.getBroadcastReceiverList().isEmpty())
            return;

        for (BroadcastReceiver broadcastReceiver : broadcastReceiverImpl.getBroadcastReceiverList()) {
            unregisterBroadcastReceiver(broadcastReceiver);
        }
        // Clearing after the loop leaves the list untouched while iterating and makes a second
        // call do nothing.
        broadcastReceiverImpl.getBroadcastReceiverList().clear();
    }

    /**
     * 处理 接收到的广播
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        // Both actions are compared with the same values registered in onCreate, including the
        // string resource looked up again.
        if (ACTION_FINISH.equals(intent.getAction())) {
            finish();
        } else if (getContext().getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH).equals(intent.getAction())) {
            changeUILanguage();
        }
    }

    /**
     * 将 Activity 结果分发给 ViewPager 中已添加的 Fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewPagerAdapter != null) {
            int count = viewPagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // Some adapters build a new fragment in getItem; isAdded passes only fragments
                // attached to this activity.
                Fragment fragment = viewPagerAdapter.getItem(i);
                if (fragment != null && fragment.isAdded())
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases receivers and both dialogs so no broadcast reaches, and no dialog stays on, a
        // destroyed activity.
        unRegisterBroadcastReceiver();
        hideProgress();
        hideRequestSetPermissionDialog();
    }

    /**
     * 发送初始化 View 的广播
     */
    public void sendInitViewBroadcast() {
        // Sent locally, so every registered ActivityBase, this one included, reruns initViews.
        sendBroadcast(getContext().getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH));
    }

    public void changeUILanguage() {
        initViews();
    }

    public boolean isGranted(int permissionCode) {
        return DPermission.isGranted(this, permissionCode);
    }

    public void requestPermission(int requestCode, int permissionCode) {
        DPermission.requestPermission(this, requestCode, permissionCode);
    }

    public void showRequestSetPermissionDialog(int permission) {
        // Any earlier permission dialog is dismissed first so only the newest is tracked.
        hideRequestSetPermissionDialog();
        dtPermissionDialog = new DTPermissionDialog(getContext(), permission);
        dtPermissionDialog
            .setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button only closes the dialog here.
                dtPermissionDialog.dismiss();
            }
        })
        .show();
    }

    public void showRequestSetPermissionDialog(int permission, PermissionDialogCallback dialogCallback) {
        showRequestSetPermissionDialog(permission);
        // The callback is set after show, on the dialog the call above just created.
        dtPermissionDialog.setDialogCallback(dialogCallback);
    }

    public void hideRequestSetPermissionDialog() {
        // The field is cleared only while the dialog shows; a dismissed dialog stays referenced
        // until the next show replaces it.
        if (dtPermissionDialog != null && dtPermissionDialog.isShowing()) {
            dtPermissionDialog.dismiss();
            dtPermissionDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        android.app.Application application = getApplication();

        // After the default back handling, an application of this type that reports this as its
        // last activity has exit called.
        if (application instanceof DTBaseApplication) {
            DTBaseApplication dtApplication = (DTBaseApplication) application;
            if (dtApplication.isLastActivity()) {// 主页面
                dtApplication.exit();
            }
        }
    }

    /* abstract functions. */

    /**
     * 必须实现初始化 View 函数
     */
    protected abstract void initViews();

    /**
     * 获取 Context
     */
    public Context getContext() {
        // Returns the activity itself; toasts, dialogs and the language action lookups all take
        // their Context from here, so an override changes them all.
        return this;
    }
}
