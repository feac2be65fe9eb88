/*
 * Shows the camera's light frequency options as a selectable list and sends a tapped choice to the
 * camera through the SDK. The highlighted row comes from the shared CameraSettingState. A tap
 * shows a progress spinner and calls setLightFreq. On success the highlight moves and the new
 * value is stored in that state; on failure the highlight is restored from the state. A Handler is
 * registered with CameraManager in initViews and removed in onDestroy; it reacts to battery,
 * connection and SD card check messages, and only does so while this activity is on top.
 */
package com.lanlevan.max.ui.setting;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.type.EnumLightFreq;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.ui.ActivityWithToolbar;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.DTToast;

public class ActivitySettingLightFreq extends ActivityWithToolbar {
    private RecyclerView recyclerView;
    private RecyclerAdapter recyclerAdapter;

    /**
     * These six config overrides tell ActivityWithToolbar how to frame the content: it is not
     * overlying, and the title, back view, toolbar, toolbar bottom line and status bar are all
     * shown.
     */
    @Override
    protected boolean configIsOverLying() {
        return false;
    }

    @Override
    protected boolean configIsShowTitle() {
        return true;
    }

    @Override
    protected boolean configIsShowBackView() {
        return true;
    }

    @Override
    protected boolean configIsShowToolbar() {
        return true;
    }

    @Override
    protected boolean configIsShowToolbarBottomLine() {
        return true;
    }

    @Override
    protected boolean configIsShowStatusBar() {
        return true;
    }

    @Override
    public View getViewContent(LayoutInflater inflater,ViewGroup container,boolean isAttachToRoot) {
        setToolbarBackgroundColor(Color.parseColor("#262626"));

        // The shared setting detail layout must contain the recycler_view that initViews looks up.
        return inflater.inflate(R.layout.activity_setting_detail,container,isAttachToRoot);
    }

    @Override
    public void initViews() {
        setTitle(R.string.setting_light_freq);

        toggleToolLightMode(false);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);//直线竖排
        recyclerView.setLayoutManager(linearLayoutManager);//LayoutManager是控制显示方式
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//设置分割线

        // The order of the row texts is a contract with the click mapping below: row 0 means 50 Hz
        // and any other row means 60 Hz.
        String[] list = getResources().getStringArray(R.array.setting_light_freq);

        // The current setting's enum ordinal is used directly as the selected row index. The
        // array's row order must therefore follow the enum's declaration order, or the highlight
        // lands on the wrong row both here and in onFailure.
        recyclerAdapter=new RecyclerAdapter(list,CameraSettingState.getInstance().getLightFreq().ordinal());//初始化adapter
        recyclerView.setAdapter(recyclerAdapter);
        //给adapter添加事件点击方式
        recyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, long id) {
                // The spinner stays up until the SDK callback's onFinish dismisses it.
                showProgress();

                final EnumLightFreq enumLightFreq;
                // Only two values are mapped. Position 0 gives FREQ_50HZ; every other position,
                // e.g. 1, gives FREQ_60HZ, so any extra rows added to the array would all send 60
                // Hz.
                if (position == 0) {
                    enumLightFreq = EnumLightFreq.FREQ_50HZ;
                } else {
                    enumLightFreq = EnumLightFreq.FREQ_60HZ;
                }

                MaxSdk.getInstance().setLightFreq(enumLightFreq, new CommandRequestListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase resultBase) {
                        super.onSuccess(resultBase);

                        // The highlight and the shared state change only after the camera accepts
                        // the value, so a rejected value is not shown as selected.
                        recyclerAdapter.setSelectedIndex(position);
                        CameraSettingState.getInstance().setLightFreq(enumLightFreq);

                        DTToast.getInstance(ActivitySettingLightFreq.this).shortShow(R.string.done);
                    }


                    @Override
                    public void onFailure(RvalCode rval, String msg) {
                        super.onFailure(rval, msg);

                        // The error text is looked up from the result code, and the raw code is
                        // passed along with it to tipWithIcon.
                        tipWithIcon(false, CameraManager.getErrorString(rval), rval.rvalCode);

                        // Reselects the row of the stored setting, which the failed request did
                        // not change. For example, if row 1 was tapped and rejected, the row whose
                        // index equals the stored ordinal is highlighted again.
                        recyclerAdapter.setSelectedIndex(CameraSettingState.getInstance().getLightFreq().ordinal());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Hides the spinner shown when the row was tapped.
                        dismissProgress();
                    }
                });
            }
        });


        // This registration pairs with the removal in onDestroy. The handler calls this activity's
        // methods, so it has to be unregistered before the activity goes away.
        CameraManager.getInstance().addCameraInfoListener(cameraInfoHandler);
    }

    /**
     * The handler is created without a Looper argument, so it binds to the thread that constructs
     * the activity, and it dispatches on msg.what. Every branch that shows UI first checks
     * isActivityTop. When several screens register the same kind of handler, only the visible one
     * reacts.
     */
    private Handler cameraInfoHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // low battery warnings
                case 7:
                    if (isActivityTop())
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "10%"));
                    break;
                case 8:
                    if (isActivityTop())
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "20%"));
                    break;

                // connection state changed
                case 1:
                    // The current state is read from the manager, not from the message payload.
                    CameraManager.CameraConnectState mState=CameraManager.getInstance().getmCurConnectState();
                    switch (mState) {
                        case DISCONNECTED:

                            break;
                    }
                    break;

                // SD card check results
                case 38:
                    if (isActivityTop()) {
                        // Shows a blocking progress message and pauses the camera heartbeat while
                        // the SD card check runs. Cases 39 to 43 undo both.
                        showMessageProgress(F8Application.getAppContext().getString(R.string.sdcard_check_not_move));
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                    }
                    break;

                case 39:
                    if (isActivityTop()) {
                        // The heartbeat is resumed and the progress removed before the result
                        // dialog opens. Cases 40 to 43 repeat this sequence with a different title
                        // each.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        // The local is final so the anonymous OK listener can dismiss the dialog
                        // it belongs to.
                        final DTTipDialog dtTipDialog = new DTTipDialog(ActivitySettingLightFreq.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_error));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtTipDialog.dismiss();
                            }
                        });
                        dtTipDialog.show();
                    }
                    break;

                case 40:
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        final DTTipDialog dtOkTipDialog = new DTTipDialog(ActivitySettingLightFreq.this);
                        dtOkTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_passed));
                        dtOkTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtOkTipDialog.dismiss();
                            }
                        });
                        dtOkTipDialog.show();
                    }
                    break;

                case 41:
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        final DTTipDialog dtShowCardsDialog = new DTTipDialog(ActivitySettingLightFreq.this);
                        dtShowCardsDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_total_low));
                        dtShowCardsDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dtShowCardsDialog.dismiss();
                            }
                        });
                        dtShowCardsDialog.show();
                    }
                    break;

                case 42:
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        final DTTipDialog dtShowCard1Dialog = new DTTipDialog(ActivitySettingLightFreq.this);
                        dtShowCard1Dialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_1_low));
                        dtShowCard1Dialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {

                                dtShowCard1Dialog.dismiss();
                            }
                        });
                        dtShowCard1Dialog.show();
                    }
                    break;

                case 43:
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        final DTTipDialog dtShowCard2Dialog = new DTTipDialog(ActivitySettingLightFreq.this);
                        dtShowCard2Dialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_2_low));
                        dtShowCard2Dialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {

                                dtShowCard2Dialog.dismiss();
                            }
                        });
                        dtShowCard2Dialog.show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the same Handler instance that initViews added.
        CameraManager.getInstance().removeCameraInfoListener(cameraInfoHandler);
    }
}
