/*
 * Shows the camera's saved Wi-Fi station records and lets the user connect to one, add a new one,
 * change a saved password or delete an entry. initViews fetches the history through MaxSdk and
 * fills a StaWifiListRecyclerAdapter. The adapter's row callbacks land in onClick, onEdit and
 * onDelete, and each opens a dialog that sends one SDK command and then updates the adapter. Both
 * connect paths raise the shared isConnect flag. cameraInfoHandler is registered with
 * CameraManager at the end of initViews and removed in onDestroy. When the camera connection drops
 * while the flag is up, it treats the connect as done and finishes with a result. The same handler
 * also shows low-power and SD card check tips.
 */
package com.lanlevan.max.ui.setting;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultWifiHistroyRecord;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.ui.ActivityWithToolbar;
import com.lanlevan.max.utils.DisplayUtil;
import com.lanlevan.max.widget.DTDialog;
import com.lanlevan.max.widget.DTSsidPasswordDialog;
import com.lanlevan.max.widget.DTTipDialog;
import com.lanlevan.max.widget.DTToast;

/**
 * Row taps, edit taps and delete taps from the adapter are routed to onClick, onEdit and onDelete
 * respectively. They are registered only when a non-empty history arrives.
 */
public class ActivitySettingWifiStation extends ActivityWithToolbar implements StaWifiListRecyclerAdapter.OnItemClickListener, StaWifiListRecyclerAdapter.OnItemDeleteClickListener, StaWifiListRecyclerAdapter.OnItemEditClickListener {

    /**
     * Result code passed to setResult when a station connect completes. Inside this class the name
     * resolves to this field, so the caller receives 2000.
     */
    public final int RESULT_OK = 2000;

    private RecyclerView recyclerView;
    private TextView tvCreate;
    private TextView tvListEmpty;
    /**
     * Stays null when the history request fails or returns no records, because the adapter is only
     * built for a non-empty list.
     */
    private StaWifiListRecyclerAdapter recyclerAdapter;

    /**
     * Holds the most recent SD card check tip. Each new tip overwrites the reference.
     */
    private DTTipDialog dtTipDialog;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // The toolbar colour is set before the content view is inflated and returned to the base
        // class.
        setToolbarBackgroundColor(Color.parseColor("#262626"));
        return inflater.inflate(R.layout.activity_setting_wifi_station, container, attachToRoot);
    }

    @Override
    protected boolean configIsOverLying() {
        return false;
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
    protected boolean configIsShowTitle() {
        return true;
    }

    @Override
    protected boolean configIsShowBackView() {
        return true;
    }

    @Override
    public void initViews() {
        setTitle(R.string.setting_camera_wifi);
        toggleToolLightMode(false);

        recyclerView = findViewById(R.id.recycler_view);
        tvCreate = findViewById(R.id.tv_create);
        tvListEmpty = findViewById(R.id.tv_list_empty);

        // Vertical and not reversed, so rows stack top to bottom in adapter order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration overrides the older onDraw(Canvas, RecyclerView) and getItemOffsets(Rect,
        // int, RecyclerView) signatures. RecyclerView's default implementations of the newer
        // overloads still call these.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent) {
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#FF444444"));

                c.save();

                // Only children that are currently attached are iterated, so dividers are drawn
                // for visible rows alone.
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);

                    // Draws from 12dp in from the left to the child's right edge, one pixel below
                    // its bottom. For example, a child at y=0 with height 100 and width 720 gets a
                    // line from (dip2px(12), 100) to (720, 101). The last row also gets a line,
                    // although getItemOffsets reserves no space for it.
                    c.drawLine(DisplayUtil.dip2px(12), (float) (child.getY() + child.getHeight()), (float) (child.getX() + child.getWidth()), (float) (child.getY() + child.getHeight() + 1f), paint);
                }
                c.restore();
            }

            // This reserves 1px under a row only when its position is below the adapter item
            // count minus one. No bottom offset is added for the last row.
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                super.getItemOffsets(outRect, position, parent);

                int itemCount = parent.getAdapter().getItemCount();

                if (position < itemCount - 1) {
                    outRect.bottom = 1;
                }
            }
        });

        // The progress is shown before the request starts and is dismissed in onFinish, whether
        // the request succeeds or fails.
        showProgress();
        //获取WifiStation历史记录
        MaxSdk.getInstance().getWifiHistroyRecord(new CommandRequestListener<ResultWifiHistroyRecord>() {
            @Override
            public void onSuccess(ResultWifiHistroyRecord result) {
                super.onSuccess(result);

                // A null result, a null list or an empty list all show the empty label and leave
                // recyclerAdapter null.
                if (result == null || result.getParam() == null || result.getParam().size() <= 0) {
                    tvListEmpty.setVisibility(View.VISIBLE);
                } else {
                    // The adapter receives the list from the result directly. Later removeItem and
                    // updateItem calls change what the adapter holds.
                    recyclerAdapter = new StaWifiListRecyclerAdapter(result.getParam());
                    recyclerAdapter.setOnItemClickListener(ActivitySettingWifiStation.this);
                    recyclerAdapter.setOnItemEditClickListener(ActivitySettingWifiStation.this);
                    recyclerAdapter.setOnItemDeleteClickListener(ActivitySettingWifiStation.this);

                    recyclerView.setAdapter(recyclerAdapter);
                }
            }

            @Override
            public void onFailure(RvalCode rvalCode, String rvalMsg) {
                super.onFailure(rvalCode, rvalMsg);

                // On failure neither the empty label nor a list is shown, only the toast.
                DTToast.getInstance(ActivitySettingWifiStation.this).shortShow(F8Application.getAppContext().getString(R.string.failed));
            }

            @Override
            public void onFinish() {
                super.onFinish();

                dismissProgress();
            }
        });

        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so no SSID or password carries over from an
                // earlier attempt.
                final DTSsidPasswordDialog createDialog = new DTSsidPasswordDialog(ActivitySettingWifiStation.this);
                createDialog.setTitle(F8Application.getAppContext().getString(R.string.setting_wifi_station_input_ssid_password));
                // The SSID field is made visible only here, when creating an entry. The edit
                // dialog in onEdit leaves it hidden.
                createDialog.setSSIDVisible();
                // The positive button is labelled cancel and only closes the dialog. The negative
                // button, set below, is the one that connects.
                createDialog.setPositiveButtonText(F8Application.getAppContext().getString(R.string.cancel));
                createDialog.setOnPositiveClickListener(new DTSsidPasswordDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, DTDialog dialog) {
                        createDialog.dismiss();
                    }
                });
                createDialog.setNegativeButtonText(F8Application.getAppContext().getString(R.string.setting_wifi_station_connect));
                createDialog.setOnNegativeClickListener(new DTSsidPasswordDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, DTDialog dialog) {
                        Timber.i("<station> create ssid:" + createDialog.getSSID());

                        // The empty check runs before the pattern check, so an empty SSID always
                        // gets the "null" message rather than the pattern message.
                        if (createDialog.getSSID() == null || createDialog.getSSID().isEmpty()) {
                            DTToast.getInstance(ActivitySettingWifiStation.this).shortShow(R.string.setting_wifi_station_ssid_null);
                        } else if (!isCorrectWifiName(createDialog.getSSID())) {
                            DTToast.getInstance(ActivitySettingWifiStation.this).shortShow(R.string.setting_wifi_station_ssid_regular);
                        } else {
                            // The dialog is dismissed only after both checks pass, so invalid
                            // input keeps it open for correction.
                            createDialog.dismiss();
                            // The flag is set before the request so that a disconnect arriving
                            // during the request is taken as success by cameraInfoHandler.
                            isConnect = true;
                            showProgress();
                            MaxSdk.getInstance().connectWifiStation(createDialog.getSSID(), createDialog.getPassword(), new CommandRequestListener<ResultWithStringParam>() {
                                @Override
                                public void onSuccess(ResultWithStringParam result) {
                                    super.onSuccess(result);
                                    // Success only hides the empty label. No row is added to the
                                    // adapter and the progress stays up until the disconnect
                                    // arrives.
                                    tvListEmpty.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String rvalMsg) {
                                    super.onFailure(rvalCode, rvalMsg);
                                    // Lowering the flag on failure stops a later, unrelated
                                    // disconnect from being reported as a successful connect.
                                    isConnect = false;
                                    dismissProgress();
                                    DTToast.getInstance(ActivitySettingWifiStation.this).shortShow(F8Application.getAppContext().getString(R.string.failed));
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                        }
                    }
                });
                createDialog.show();
            }
        });

        CameraManager.getInstance().addCameraInfoListener(cameraInfoHandler);
    }

    private boolean isCorrectWifiName(String ssid) {
        // The first character must be an ASCII letter or digit, followed by at least one letter,
        // digit, hyphen, dot, underscore or space. So "Cam-1" and "my wifi" pass, while "A" fails
        // because it is too short and "-cam" fails on its first character. Non-ASCII letters never
        // match.
        String regExp = "^[a-z0-9A-Z][a-z0-9A-Z\\-\\.\\_\\ ]+$";

        return ssid.matches(regExp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addCameraInfoListener call at the end of initViews, so CameraManager
        // stops delivering messages to this handler once the activity is gone.
        CameraManager.getInstance().removeCameraInfoListener(cameraInfoHandler);
    }

    @Override
    public void onClick(final String ssid, final String password) {
        //连接WifiStation
        final DTTipDialog dtConnectDialog = new DTTipDialog(this);
        // Asks for confirmation before connecting to a saved record. As in the create dialog,
        // positive means cancel and negative means connect.
        dtConnectDialog.setTitle(F8Application.getAppContext().getString(R.string.setting_wifi_station_connect_tip));
        dtConnectDialog.setPositiveButtonText(F8Application.getAppContext().getString(R.string.cancel));
        dtConnectDialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
                dtConnectDialog.dismiss();
            }
        });
        dtConnectDialog.setNegativeButtonText(F8Application.getAppContext().getString(R.string.setting_wifi_station_connect));
        dtConnectDialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
                Timber.i("<station> connect ssid:" + ssid);

                // Saved records are only checked for an empty SSID. The pattern in
                // isCorrectWifiName is applied only to new entries.
                if (ssid == null || ssid.isEmpty()) {
                    DTToast.getInstance(ActivitySettingWifiStation.this).shortShow(R.string.setting_wifi_station_ssid_null);
                } else {
                    dtConnectDialog.dismiss();
                    showProgress();
                    // The flag is raised before the request, as in the create path. The progress
                    // shown here is dismissed by the request callbacks only on failure. Otherwise
                    // it stays up until the disconnect reaches onSuccessReturnMain.
                    isConnect = true;
                    MaxSdk.getInstance().connectWifiStation(ssid, password, new CommandRequestListener<ResultWithStringParam>() {
                        @Override
                        public void onSuccess(ResultWithStringParam result) {
                            super.onSuccess(result);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String rvalMsg) {
                            super.onFailure(rvalCode, rvalMsg);
                            // The failure path resets the flag and clears the progress, mirroring
                            // the create path.
                            isConnect = false;
                            dismissProgress();
                            DTToast.getInstance(ActivitySettingWifiStation.this).shortShow(F8Application.getAppContext().getString(R.string.failed));
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
            }
        });
        dtConnectDialog.show();

    }

    @Override
    public void onEdit(final String ssid, final String password) {
        //编辑WiFi
        final DTSsidPasswordDialog dtSsidPasswordDialog = new DTSsidPasswordDialog(this);
        // The SSID is inserted into the localized title through String.format. The dialog shows
        // only the password field, pre-filled with the stored password.
        dtSsidPasswordDialog.setTitle(String.format(F8Application.getAppContext().getString(R.string.setting_wifi_station_edit_password_tip), ssid));
        dtSsidPasswordDialog.setPassword(password);
        dtSsidPasswordDialog.setPositiveButtonText(F8Application.getAppContext().getString(R.string.cancel));
        dtSsidPasswordDialog.setOnPositiveClickListener(new DTSsidPasswordDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
                dtSsidPasswordDialog.dismiss();
            }
        });
        dtSsidPasswordDialog.setNegativeButtonText(F8Application.getAppContext().getString(R.string.ok));
        dtSsidPasswordDialog.setOnNegativeClickListener(new DTSsidPasswordDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
                Timber.i("<station> Edit ssid :" + ssid);
                dtSsidPasswordDialog.dismiss();
                // The progress shown here is dismissed in onFinish for both outcomes, unlike the
                // connect paths.
                showProgress();
                //修改WiFi历史记录的密码
                MaxSdk.getInstance().modifyWifiHistroyRecord(ssid, dtSsidPasswordDialog.getPassword(), new CommandRequestListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase result) {
                        super.onSuccess(result);
                        DTToast.getInstance(ActivitySettingWifiStation.this).shortShow(F8Application.getAppContext().getString(R.string.done));
                        // The new password is read from the dialog again after it was dismissed.
                        // The adapter row whose SSID matches is updated only after the camera
                        // accepts the change.
                        recyclerAdapter.updateItem(ssid, dtSsidPasswordDialog.getPassword());
                    }

                    @Override
                    public void onFailure(RvalCode rvalCode, String rvalMsg) {
                        super.onFailure(rvalCode, rvalMsg);
                        // On failure the row keeps its old password.
                        DTToast.getInstance(ActivitySettingWifiStation.this).shortShow(F8Application.getAppContext().getString(R.string.failed));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
            }
        });
        dtSsidPasswordDialog.show();
    }

    @Override
    public void onDelete(final String ssid, final String password, final int position) {
        //删除WiFi
        final DTTipDialog dtDeleteDialog = new DTTipDialog(this);
        // Confirms before deleting. The record is removed on the camera first and from the list
        // only after that succeeds.
        dtDeleteDialog.setTitle(F8Application.getAppContext().getString(R.string.setting_wifi_station_delete_tip));
        dtDeleteDialog.setPositiveButtonText(F8Application.getAppContext().getString(R.string.cancel));
        dtDeleteDialog.setOnPositiveClickListener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
                dtDeleteDialog.dismiss();
            }
        });
        dtDeleteDialog.setNegativeButtonText(F8Application.getAppContext().getString(R.string.ok));
        dtDeleteDialog.setOnNegativeClickListener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
                // position is the adapter index captured when the delete icon was tapped, and it
                // is reused unchanged after the request returns.
                Timber.i("<station> Delete " + ssid + "," + position);
                dtDeleteDialog.dismiss();
                showProgress();
                MaxSdk.getInstance().deleteWifiHistroyRecord(ssid, new CommandRequestListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase result) {
                        super.onSuccess(result);
                        // The count is checked after removal. For example, deleting the only
                        // record leaves 0 items, and the empty label is shown again.
                        recyclerAdapter.removeItem(position);
                        if (recyclerAdapter.getItemCount() == 0) {
                            tvListEmpty.setVisibility(View.VISIBLE);
                        }

                        DTToast.getInstance(ActivitySettingWifiStation.this).shortShow(F8Application.getAppContext().getString(R.string.done));
                    }

                    @Override
                    public void onFailure(RvalCode rvalCode, String rvalMsg) {
                        super.onFailure(rvalCode, rvalMsg);

                        DTToast.getInstance(ActivitySettingWifiStation.this).shortShow(F8Application.getAppContext().getString(R.string.failed));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
            }
        });
        dtDeleteDialog.show();
    }

    /**
     * Set to true just before either connect request and back to false on its failure. The handler
     * reads it to decide whether a DISCONNECTED state means the camera joined the station.
     */
    private boolean isConnect = false;

    private void onSuccessReturnMain() {
        // The connect success callbacks leave the progress on screen, so it is dismissed here when the
        // disconnect arrives.
        dismissProgress();

        // A single centre button dialog. The activity finishes only when the user acknowledges it,
        // not as soon as the disconnect arrives.
        final DTTipDialog disconnectDialog = new DTTipDialog(this);
        disconnectDialog.setTitle(F8Application.getAppContext().getString(R.string.setting_wifi_station_success_tip));
        disconnectDialog.setCenterButtonText(F8Application.getAppContext().getString(R.string.ok));
        disconnectDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View view, DTDialog dialog) {
                disconnectDialog.dismiss();

                // The result is set before finish so that it reaches the calling activity.
                setResult(RESULT_OK);
                finish();
            }
        });
        disconnectDialog.show();
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * the main thread's Looper and can touch views directly.
     */
    private Handler cameraInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Case 1 carries no payload that is used here. The current state is read from
                    // CameraManager instead.
                    CameraManager.CameraConnectState connectState = CameraManager.getInstance().getmCurConnectState();
                    switch (connectState) {
                        case DISCONNECTED:
                            // A disconnect with the flag down is ignored on this screen.
                            if (isConnect) {
                                //WiFiStation连接成功
                                onSuccessReturnMain();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Case 2 is received but has no action here.
                case 2:

                    break;
                case 7:
                    //电量低于
                    if (isActivityTop()) {
                        // The same tip string is formatted with "10%" here and with "20%" in case
                        // 8.
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "10%"));
                    }
                    break;
                case 8:
                    //电量低于
                    if (isActivityTop()) {
                        tipWithCenterButton(String.format(getString(R.string.tip_low_power), "20%"));
                    }
                    break;
                // Cases 38 to 43 act only while this activity is on top, including the heartbeat
                // pause and resume. Case 38 shows the check progress and pauses the heartbeat
                // until one of cases 39 to 43 arrives.
                case 38:
                    if (isActivityTop()) {
                        //显示进度框
                        showMessageProgress(F8Application.getAppContext().getString(R.string.sdcard_check_not_move));
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(true);
                    }
                    break;
                case 39:
                    if (isActivityTop()) {
                        // Cases 39 to 43 share one sequence: resume the heartbeat, dismiss the
                        // message progress, then show a tip whose title is the only thing that
                        // differs.
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        // Each tip replaces the reference in dtTipDialog. The click handler
                        // dismisses the dialog it belongs to.
                        dtTipDialog = new DTTipDialog(ActivitySettingWifiStation.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_error));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                // The listener dismisses the dialog passed to it, so it closes its
                                // own dialog even after dtTipDialog points at a newer one.
                                dialog.dismiss();
                            }
                        });
                        dtTipDialog.show();
                    }
                    break;
                // Same sequence as case 39, with the passed-check title.
                case 40:
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        dtTipDialog = new DTTipDialog(ActivitySettingWifiStation.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_passed));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        dtTipDialog.show();
                    }
                    break;
                // Same sequence, with the low-total title.
                case 41:
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        dtTipDialog = new DTTipDialog(ActivitySettingWifiStation.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_total_low));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        dtTipDialog.show();
                    }
                    break;
                // Same sequence, with the sdcard_1 low title.
                case 42:
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        dtTipDialog = new DTTipDialog(ActivitySettingWifiStation.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_1_low));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        dtTipDialog.show();
                    }
                    break;
                // Same sequence, with the sdcard_2 low title.
                case 43:
                    if (isActivityTop()) {
                        CameraManager.getInstance().getCameraHeartBeat().setHeartPaused(false);
                        dismissMessageProgress();

                        dtTipDialog = new DTTipDialog(ActivitySettingWifiStation.this);
                        dtTipDialog.setTitle(F8Application.getAppContext().getString(R.string.sdcard_check_sdcard_2_low));
                        dtTipDialog.setOnCenterButtonOkClicklistener(new DTTipDialog.OnClickListener() {
                            @Override
                            public void onClick(View view, DTDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        dtTipDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
