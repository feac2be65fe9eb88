/*
 * A bottom-anchored dialog for changing the camera's exposure mode, ISO, shutter, white balance,
 * color temperature and EV, sending each pick through MaxSdk and copying confirmed values into the
 * CameraSettingState singleton. Showing it reads CameraSettingState and the CameraManager mode to
 * fill six HorizontalModeSelector rows and choose which rows are visible; capture mode uses the
 * picture settings and the three recording modes use the video settings. All six selectors report
 * to onSelectChanged, which dispatches on the HorizontalData key and issues the picture or video
 * command. On failure, handleError moves the selector back to the value CameraSettingState still
 * holds. A reset row chains AE reset, AWB reset and a settings query under a progress dialog, then
 * reselects every row.
 */
package com.lanlevan.max.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultCameraSimpleConfig;
import com.lanlevan.f8sdk.type.EnumAEMode;
import com.lanlevan.f8sdk.type.EnumAwb;
import com.lanlevan.f8sdk.type.EnumColorTemperature;
import com.lanlevan.f8sdk.type.EnumEv;
import com.lanlevan.f8sdk.type.EnumIso;
import com.lanlevan.f8sdk.type.EnumShutter;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.utils.DisplayUtil;

/**
 * Serves three roles for its own views: click handling for the reset row, item-selection handling
 * for all six selectors, and move handling that swaps each row's icon title for its text title
 * while the row is dragged.
 */
public class DTExposureSettingDialog extends DTDialog implements View.OnClickListener,
        HorizontalModeSelector.OnItemSelectChangedListener, HorizontalModeSelector.MoveListener {
    /**
     * Keys carried by each HorizontalData built in this dialog; onSelectChanged and handleError
     * switch on them, so the six values must stay distinct and match the keys passed to setItems.
     */
    private final int EXPOSURE = 1;
    private final int ISO = 2;
    private final int SHUTTER = 3;
    private final int WB = 4;
    private final int TEMP = 5;
    private final int EV = 6;

    /**
     * Kept for building the progress dialog and for every DTToast shown on failure.
     */
    private FragmentActivity fragmentActivity;
    /**
     * Stays null until the first reset; showProgress replaces it with a new dialog on each call.
     */
    DTProgressDialog dtProgressDialog = null;
    /**
     * Icon titles shown while a row is at rest; moving hides the icon of the dragged row and shows
     * its text title, and stop reverses that.
     */
    private ImageView ivTitleExposure;
    private ImageView ivTitleIso;
    private ImageView ivTitleShutter;
    private ImageView ivTitleWb;
    private ImageView ivTitleTemp;
    private ImageView ivTitleEv;

    /**
     * Text titles, paired by row with the icon titles above; they are visible only between a
     * moving and a stop callback for the same selector.
     */
    private TextView tvTitleExposure;
    private TextView tvTitleIso;
    private TextView tvTitleShutter;
    private TextView tvTitleWb;
    private TextView tvTitleTemp;
    private TextView tvTitleEv;

    /**
     * Each selector shows labels from one string array. The selected position is used directly as
     * an enum ordinal, both when filled from state and when a pick is sent to the camera.
     */
    private HorizontalModeSelector exposureModeSelector;
    private HorizontalModeSelector isoModeSelector;
    private HorizontalModeSelector shutterModeSelector;
    private HorizontalModeSelector wbModeSelector;
    private HorizontalModeSelector tempModeSelector;
    private HorizontalModeSelector evModeSelector;

    /**
     * Whole rows; their visibility depends on the camera mode, on the exposure mode (ISO, shutter,
     * EV) and on the white balance choice (temperature).
     */
    private RelativeLayout rlExposure;
    private RelativeLayout rlIso;
    private RelativeLayout rlShutter;
    private RelativeLayout rlWb;
    private RelativeLayout rlTemp;
    private RelativeLayout rlEv;

    /**
     * Loaded once in the constructor. Position i of each array must label the enum constant with
     * ordinal i, because picks are turned into values with values()[index] and state is shown with
     * ordinal().
     */
    private String[] exposureModeArray;
    private String[] isoArray;
    private String[] shutterArray;
    private String[] wbArray;
    private String[] tempArray;
    private String[] evArray;

    /**
     * This is the WB selector position taken from camera state in initWBUI, or from a confirmed
     * AUTO pick or picture preset pick. handleError rolls the WB selector back to it, because the shown WB entry
     * is derived from AWB mode, temperature and the customize flag rather than from one stored
     * enum.
     */
    private int wbIndex = 0;

    /**
     * Binds views, sets window geometry and registers listeners, but reads no camera state;
     * selectors get their items only when show() runs initData.
     */
    public DTExposureSettingDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity, R.style.dt_dialog_param_setting);
        setContentView(R.layout.dialog_exposure_setting);
        this.fragmentActivity = fragmentActivity;

        View contentView = getContentView();

        // Anchored at the bottom, and it can be dismissed by touching outside it or with back.
        setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The screen's x extent goes through px2dip, loses 16, and goes back through dip2px. For
        // example, if px2dip yields 360 for the screen, the dialog width becomes dip2px(344).
        setWidth(DisplayUtil.dip2px(DisplayUtil.px2dip(DisplayUtil.getScreenMetrics().x) - 16));
        // Lifts the dialog 16 dp above the bottom edge, using the same dp conversion as the width.
        setBottom(DisplayUtil.dip2px(16f));

        ivTitleExposure = (ImageView) contentView.findViewById(R.id.iv_setting_exposure);
        ivTitleIso = (ImageView) contentView.findViewById(R.id.iv_setting_iso);
        ivTitleShutter = (ImageView) contentView.findViewById(R.id.iv_setting_shutter);
        ivTitleWb = (ImageView) contentView.findViewById(R.id.iv_setting_wb);
        ivTitleTemp = (ImageView) contentView.findViewById(R.id.iv_setting_temperature);
        ivTitleEv = (ImageView) contentView.findViewById(R.id.iv_setting_ev);

        tvTitleExposure = (TextView) contentView.findViewById(R.id.tv_title_exposure);
        tvTitleIso = (TextView) contentView.findViewById(R.id.tv_title_iso);
        tvTitleShutter = (TextView) contentView.findViewById(R.id.tv_title_shutter);
        tvTitleWb = (TextView) contentView.findViewById(R.id.tv_title_wb);
        tvTitleTemp = (TextView) contentView.findViewById(R.id.tv_title_temperature);
        tvTitleEv = (TextView) contentView.findViewById(R.id.tv_title_ev);

        exposureModeSelector = (HorizontalModeSelector) contentView.findViewById(R.id.exposure_mode_selector);
        isoModeSelector = (HorizontalModeSelector) contentView.findViewById(R.id.iso_mode_selector);
        shutterModeSelector = (HorizontalModeSelector) contentView.findViewById(R.id.shutter_mode_selector);
        wbModeSelector = (HorizontalModeSelector) contentView.findViewById(R.id.wb_mode_selector);
        tempModeSelector = (HorizontalModeSelector) contentView.findViewById(R.id.temperature_mode_selector);
        evModeSelector = (HorizontalModeSelector) contentView.findViewById(R.id.ev_mode_selector);

        // Needed for moving and stop to be called, which drive the icon/text title swap for each
        // row.
        exposureModeSelector.setMoveListener(this);
        isoModeSelector.setMoveListener(this);
        shutterModeSelector.setMoveListener(this);
        wbModeSelector.setMoveListener(this);
        tempModeSelector.setMoveListener(this);
        evModeSelector.setMoveListener(this);

        rlExposure = (RelativeLayout) contentView.findViewById(R.id.rl_setting_exposure);
        rlIso = (RelativeLayout) contentView.findViewById(R.id.rl_setting_iso);
        rlShutter = (RelativeLayout) contentView.findViewById(R.id.rl_setting_shutter);
        rlWb = (RelativeLayout) contentView.findViewById(R.id.rl_setting_wb);
        rlTemp = (RelativeLayout) contentView.findViewById(R.id.rl_setting_temperature);
        rlEv = (RelativeLayout) contentView.findViewById(R.id.rl_setting_ev);

        // The reset row is the only click target; onClick matches on its id.
        contentView.findViewById(R.id.rl_reset).setOnClickListener(this);

        // All six selectors share this one listener; the key in each selector's HorizontalData
        // tells onSelectChanged which setting changed.
        exposureModeSelector.setOnItemSelectChangedListener(this);
        isoModeSelector.setOnItemSelectChangedListener(this);
        shutterModeSelector.setOnItemSelectChangedListener(this);
        wbModeSelector.setOnItemSelectChangedListener(this);
        tempModeSelector.setOnItemSelectChangedListener(this);
        evModeSelector.setOnItemSelectChangedListener(this);

        // Label arrays are read once here and reused by every later setItems call, so rebuilding
        // items on each show does not reload resources.
        exposureModeArray = getContext().getResources().getStringArray(R.array.setting_exposure_mode);
        isoArray = getContext().getResources().getStringArray(R.array.setting_iso_array);
        shutterArray = getContext().getResources().getStringArray(R.array.setting_shutter_array);
        wbArray = getContext().getResources().getStringArray(R.array.setting_wb_array);
        tempArray = getContext().getResources().getStringArray(R.array.setting_temp_array);
        evArray = getContext().getResources().getStringArray(R.array.setting_ev_array);
    }

    /**
     * Rebuilds selector items with setItems, which sets both labels and the selected position.
     * Exposure, ISO, shutter and EV come from picture state in capture mode; only EV comes from
     * video state in the recording modes. It then sets row visibility and white balance. In any
     * other camera mode both passes do nothing, and the rows keep whatever state they had.
     */
    private void initData() {
        Timber.i("initData");
        // Capture mode: each selector starts on the ordinal of the stored picture value, so a
        // stored ISO with ordinal 3 opens the ISO row on its fourth label.
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
            exposureModeSelector.setItems(new HorizontalData(EXPOSURE, CameraSettingState.getInstance()
                    .getPicExposureMode().ordinal(), exposureModeArray));
            isoModeSelector.setItems(new HorizontalData(ISO, CameraSettingState.getInstance()
                    .getPicIso().ordinal(), isoArray));
            shutterModeSelector.setItems(new HorizontalData(SHUTTER, CameraSettingState.getInstance()
                    .getPicShutter().ordinal(), shutterArray));
            evModeSelector.setItems(new HorizontalData(EV, CameraSettingState.getInstance()
                    .getPicEv().ordinal(), evArray));
        } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
            // In the recording modes only EV is filled; the exposure, ISO and shutter rows are
            // hidden below, so their selectors keep any items set earlier.
            evModeSelector.setItems(new HorizontalData(EV, CameraSettingState.getInstance()
                    .getVideoEv().ordinal(), evArray));

        }

        // Visibility is set after the items so the rows appear already holding the current values.
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
            rlExposure.setVisibility(View.VISIBLE);
            rlIso.setVisibility(View.VISIBLE);
            rlShutter.setVisibility(View.VISIBLE);
            // First shows all three rows, then lets the exposure mode decide. With AUTO stored,
            // ISO and shutter become GONE and EV VISIBLE; with any other mode, EV becomes GONE and
            // ISO and shutter stay visible.
            updateExposureUI(CameraSettingState.getInstance().getPicExposureMode() == EnumAEMode.AUTO);
            // White balance is handled by initWBUI, which also sets wbIndex and the temperature
            // row from the picture AWB and temperature.
            initWBUI(CameraSettingState.getInstance().getPicWb(),
                    CameraSettingState.getInstance().getPicColorTemperature());
        } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
            // Recording modes hide the exposure, ISO and shutter rows and show the EV row.
            rlEv.setVisibility(View.VISIBLE);
            rlExposure.setVisibility(View.GONE);
            rlIso.setVisibility(View.GONE);
            rlShutter.setVisibility(View.GONE);
            // Same white balance derivation as in capture mode, but fed from the video AWB and
            // temperature.
            initWBUI(CameraSettingState.getInstance().getVideoWb(),
                    CameraSettingState.getInstance().getVideoColorTemperature());
        }
    }

    /**
     * Reselects positions on items that already exist, instead of creating new HorizontalData as
     * initData does; it runs after a successful reset query, so initData must have filled the
     * selectors first. In the recording modes it leaves the EV row's visibility as initData set
     * it.
     */
    private void updateData() {
        Timber.i("updateData");
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
            // selectItem moves the existing items to the stored ordinals, which are the values
            // read back after the reset.
            exposureModeSelector.selectItem(CameraSettingState.getInstance()
                    .getPicExposureMode().ordinal());
            isoModeSelector.selectItem(CameraSettingState.getInstance().getPicIso().ordinal());
            shutterModeSelector.selectItem(CameraSettingState.getInstance().getPicShutter().ordinal());
            evModeSelector.selectItem(CameraSettingState.getInstance().getPicEv().ordinal());
        } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
            evModeSelector.selectItem(CameraSettingState.getInstance().getVideoEv().ordinal());

        }

        // Reapplies row visibility because the reset can change the exposure mode and so which of
        // ISO, shutter and EV apply.
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
            rlExposure.setVisibility(View.VISIBLE);
            rlIso.setVisibility(View.VISIBLE);
            rlShutter.setVisibility(View.VISIBLE);
            updateExposureUI(CameraSettingState.getInstance().getPicExposureMode() == EnumAEMode.AUTO);
            // initWBUI creates new WB and temperature items here too, because the shown WB entry
            // must be derived again from the refreshed AWB, temperature and customize flag.
            initWBUI(CameraSettingState.getInstance().getPicWb(),
                    CameraSettingState.getInstance().getPicColorTemperature());
        } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
            // Recording modes hide the same three rows as in initData.
            rlExposure.setVisibility(View.GONE);
            rlIso.setVisibility(View.GONE);
            rlShutter.setVisibility(View.GONE);
            initWBUI(CameraSettingState.getInstance().getVideoWb(),
                    CameraSettingState.getInstance().getVideoColorTemperature());
        }
    }

    @Override
    public void show() {
        // Runs before super.show so the dialog never appears with stale or empty selectors; each
        // show rebuilds items, so changes made elsewhere while hidden are picked up.
        initData();
        super.show();
    }

    /**
     * Touches only the ISO, shutter and EV rows; the exposure row itself is left alone. Callers
     * pass either a comparison with EnumAEMode.AUTO or, after a confirmed pick, whether position 0
     * was chosen.
     */
    private void updateExposureUI(boolean isAuto) {
        if (isAuto) {
            rlIso.setVisibility(View.GONE);
            rlShutter.setVisibility(View.GONE);
            rlEv.setVisibility(View.VISIBLE);
        } else {
            rlIso.setVisibility(View.VISIBLE);
            rlShutter.setVisibility(View.VISIBLE);
            rlEv.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses which WB entry to show and records it in wbIndex, because the camera stores AWB mode
     * and temperature separately. AUTO is shown as AUTO. Otherwise MANUAL is shown with the
     * temperature row when the temperature maps to MANUAL or the customize flag is set, and the
     * preset the temperature maps to is shown without the row in all other cases.
     */
    private void initWBUI(EnumAwb enumAwb, EnumColorTemperature enumColorTemperature) {
        // With AUTO the temperature argument is not consulted at all and the temperature row is
        // hidden.
        if (enumAwb == EnumAwb.AWB_AUTO) {
            wbModeSelector.setItems(new HorizontalData(WB, EnumAwb.AWB_AUTO.ordinal(), wbArray));
            rlTemp.setVisibility(View.GONE);
            wbIndex = EnumAwb.AWB_AUTO.ordinal();
        } else {
            // Logs the preset the temperature maps to and the customize flag, the two inputs of
            // the decision below.
            Timber.i("enumColorTemperature.colorTemperatureToWb() :" + enumColorTemperature.colorTemperatureToWb() + "," + getCustomize());
            // Reduces to "maps to MANUAL, or customize is set". Example: a temperature that maps
            // to a preset P with customize true shows MANUAL plus the temperature row; the same
            // temperature with customize false shows P and hides the row.
            if (enumColorTemperature.colorTemperatureToWb() == EnumAwb.AWB_MANUAL || (enumColorTemperature.colorTemperatureToWb() != EnumAwb.AWB_MANUAL && getCustomize())) {
                wbModeSelector.setItems(new HorizontalData(WB, EnumAwb.AWB_MANUAL.ordinal(), wbArray));
                wbIndex = EnumAwb.AWB_MANUAL.ordinal();
                rlTemp.setVisibility(View.VISIBLE);
                // The temperature selector is filled from CameraSettingState for the current mode
                // rather than from the enumColorTemperature argument; callers pass that same
                // stored value, so the two agree.
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    tempModeSelector.setItems(new HorizontalData(TEMP, CameraSettingState.getInstance()
                            .getPicColorTemperature().ordinal(), tempArray));
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    tempModeSelector.setItems(new HorizontalData(TEMP, CameraSettingState.getInstance()
                            .getVideoColorTemperature().ordinal(), tempArray));
                }
            } else {
                // Preset case: the WB selector lands on the preset that colorTemperatureToWb
                // returns, and wbIndex records that position for rollbacks.
                wbModeSelector.setItems(new HorizontalData(WB, enumColorTemperature.colorTemperatureToWb().ordinal(), wbArray));
                wbIndex = enumColorTemperature.colorTemperatureToWb().ordinal();
                rlTemp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes the same decision as initWBUI but only shows or hides the temperature row and refills
     * it; it leaves the WB selector and wbIndex alone, because after a pick the selector already
     * sits on the user's choice.
     */
    private void updateColorTempUI(EnumAwb enumAwb, EnumColorTemperature enumColorTemperature) {
        // After a confirmed AUTO pick the temperature row is hidden whatever temperature is
        // stored.
        if (enumAwb == EnumAwb.AWB_AUTO) {
            rlTemp.setVisibility(View.GONE);
        } else {
            Timber.i("enumColorTemperature.colorTemperatureToWb() :" + enumColorTemperature.colorTemperatureToWb() + "," + getCustomize());
            // For a MANUAL pick, customize is set true just before this call, so the condition
            // holds and the row is shown. For a preset pick the flag is cleared first, so the row
            // shows only if the stored temperature maps to MANUAL.
            if (enumColorTemperature.colorTemperatureToWb() == EnumAwb.AWB_MANUAL || (enumColorTemperature.colorTemperatureToWb() != EnumAwb.AWB_MANUAL && getCustomize())) {
                rlTemp.setVisibility(View.VISIBLE);
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    tempModeSelector.setItems(new HorizontalData(TEMP, CameraSettingState.getInstance()
                            .getPicColorTemperature().ordinal(), tempArray));
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    tempModeSelector.setItems(new HorizontalData(TEMP, CameraSettingState.getInstance()
                            .getVideoColorTemperature().ordinal(), tempArray));
                }
            } else {
                // Non-AUTO, non-customized, preset temperature: no temperature row.
                rlTemp.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the reset row is registered with this listener; any other id falls through without
        // effect.
        switch (view.getId()) {
            case R.id.rl_reset:
                resetCameraParam();
                break;
        }
    }

    /**
     * Creates a new progress dialog on each call and overwrites the field, so dismissProgress acts
     * on the most recent one.
     */
    private void showProgress() {
        dtProgressDialog = new DTProgressDialog(fragmentActivity);
        dtProgressDialog.show();
    }

    /**
     * Must only run after showProgress has assigned dtProgressDialog; the isShowing check keeps a
     * second dismiss from acting on a dialog that is already closed.
     */
    private void dismissProgress() {
        if (dtProgressDialog.isShowing()) {
            dtProgressDialog.dismiss();
        }
    }

    /**
     * Runs a strict sequence under one progress dialog: reset AE, then, only if that succeeds,
     * reset AWB, then, only if that succeeds, query all current settings, then updateData. A
     * failure at any step stops the chain and shows a toast.
     */
    private void resetCameraParam() {
        showProgress();
        // Capture mode resets picture settings; every other mode, including any outside the three
        // recording modes, takes the video branch.
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {

            MaxSdk.getInstance().resetPictureAE(new CommandRequestListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase result) {
                    super.onSuccess(result);
                    // AWB reset starts only inside the AE success callback, so both requests are
                    // never in flight together.
                    MaxSdk.getInstance().resetPictureAWB(new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            // Once the query succeeds, updateData reselects every row from
                            // CameraSettingState.
                            CameraManager.getInstance().queryAllAppCurrentSetting(new CommandRequestListener<ResultCameraSimpleConfig>() {
                                @Override
                                public void onSuccess(ResultCameraSimpleConfig result) {
                                    super.onSuccess(result);
                                    updateData();
                                }

                                @Override
                                public void onFailure(RvalCode rval, String errorMsg) {
                                    super.onFailure(rval, errorMsg);
                                    // Query failure leaves the selectors as they were; the
                                    // progress dialog is still closed by onFinish below.
                                    DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // For the query step the progress dialog is closed here in
                                    // onFinish; the earlier steps' onFinish hooks only call super,
                                    // so their failure handlers close it themselves.
                                    dismissProgress();
                                }
                            });
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            // AE has already been reset on the camera at this point, but the
                            // dialog's rows are not refreshed.
                            dismissProgress();
                            DTToast.getInstance(fragmentActivity).longShow("重置失败");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }

                @Override
                public void onFailure(RvalCode rval, String errorMsg) {
                    super.onFailure(rval, errorMsg);
                    // First-step failure: nothing was changed by this chain, so closing the
                    // progress dialog and toasting is all that is done.
                    dismissProgress();
                    DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            // Video branch with the same order and the same progress handling: AE reset, AWB
            // reset, query, updateData.
            MaxSdk.getInstance().resetVideoAE(new CommandRequestListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase result) {
                    super.onSuccess(result);
                    MaxSdk.getInstance().resetVideoAWB(new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            CameraManager.getInstance().queryAllAppCurrentSetting(new CommandRequestListener<ResultCameraSimpleConfig>() {
                                @Override
                                public void onSuccess(ResultCameraSimpleConfig result) {
                                    super.onSuccess(result);
                                    updateData();
                                }

                                @Override
                                public void onFailure(RvalCode rval, String errorMsg) {
                                    super.onFailure(rval, errorMsg);
                                    // Toasts with a literal text message rather than the string
                                    // resource used in the other failure paths.
                                    DTToast.getInstance(fragmentActivity).longShow("重置失败");
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Closes the progress dialog for the query step, as in the
                                    // picture branch.
                                    dismissProgress();
                                }
                            });
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            // Video AE is already reset; the chain stops before the query, so rows
                            // keep their previous positions.
                            dismissProgress();
                            DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }

                @Override
                public void onFailure(RvalCode rval, String errorMsg) {
                    super.onFailure(rval, errorMsg);
                    // Closes the progress dialog here because this step's onFinish does not.
                    dismissProgress();
                    DTToast.getInstance(fragmentActivity).longShow("重置失败");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Stores the customize flag in the private "customize" preferences under the key "customize".
     * commit writes synchronously, so the next getCustomize call in initWBUI or updateColorTempUI
     * sees the new value. One flag serves both picture and video white balance.
     */
    private void setCustomize(boolean result) {
        SharedPreferences mShare = getContext().getSharedPreferences("customize", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mShare.edit();//取得编辑器
        ed.putBoolean("customize", result);
        ed.commit();//提交修改
    }

    /**
     * Returns false when the flag has never been written, so a fresh install derives WB entries
     * from the temperature alone.
     */
    private boolean getCustomize() {
        boolean result;
        SharedPreferences mShare = getContext().getSharedPreferences("customize", Context.MODE_PRIVATE);
        result = mShare.getBoolean("customize", false);
        return result;
    }

    /**
     * Handles a pick on any of the six selectors by the key in its HorizontalData. Each branch
     * turns index into an enum with values()[index], so index must lie within that enum's constant
     * count. CameraSettingState is written only in success callbacks, so a failure leaves the
     * previous value there for handleError to restore. It returns true for every key, unknown ones
     * included.
     */
    @Override
    public boolean onSelectChanged(final int index, final HorizontalData horizontalData) {
        switch (horizontalData.getHorizontalKey()) {
            case EXPOSURE: {
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // Requests the picture AE mode; the row layout and stored mode change only
                    // once the camera confirms.
                    MaxSdk.getInstance().setPictureAeMode(EnumAEMode.values()[index], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            // Treats position 0 as auto. This matches the EnumAEMode.AUTO
                            // comparison in initData and updateData only while AUTO is the first
                            // EnumAEMode constant.
                            updateExposureUI(index == 0);
                            // Stored after the row update; handleError for EXPOSURE reads this
                            // value, so it must be written only on success.
                            CameraSettingState.getInstance().setPicExposureMode(EnumAEMode.values()[index]);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            // The state still holds the old exposure mode, so handleError moves
                            // the selector back to it and shows a toast.
                            handleError(horizontalData.getHorizontalKey());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    // Recording-mode version of the same request, stored through the video
                    // exposure setter.
                    MaxSdk.getInstance().setVideoAeMode(EnumAEMode.values()[index], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            // Same position-0-is-auto rule as in capture mode.
                            updateExposureUI(index == 0);
                            CameraSettingState.getInstance().setVideoExposureMode(EnumAEMode.values()[index]);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            handleError(horizontalData.getHorizontalKey());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
                break;
            }
            case ISO: {
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // Picture ISO request; CameraSettingState is updated only on success, so a
                    // failed ISO pick rolls back to the last confirmed value.
                    MaxSdk.getInstance().setPictureISO(EnumIso.values()[index], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            CameraSettingState.getInstance().setPicIso(EnumIso.values()[index]);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            // Rolls the ISO selector back to the stored picture ISO.
                            handleError(horizontalData.getHorizontalKey());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    // Video ISO request, stored through the video ISO setter on success.
                    MaxSdk.getInstance().setVideoISO(EnumIso.values()[index], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            CameraSettingState.getInstance().setVideoIso(EnumIso.values()[index]);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            handleError(horizontalData.getHorizontalKey());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
                break;
            }
            case SHUTTER: {
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // Picture shutter request; like ISO, state changes only on success.
                    MaxSdk.getInstance().setPictureShutter(EnumShutter.values()[index], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            CameraSettingState.getInstance().setPicShutter(EnumShutter.values()[index]);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            handleError(horizontalData.getHorizontalKey());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    // Video shutter request, stored through the video shutter setter on success.
                    MaxSdk.getInstance().setVideoShutter(EnumShutter.values()[index], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            CameraSettingState.getInstance().setVideoShutter(EnumShutter.values()[index]);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            handleError(horizontalData.getHorizontalKey());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
                break;
            }
            case WB: {
                // The WB position maps to EnumAwb by ordinal, so wbArray's order must follow
                // EnumAwb's constant order.
                final EnumAwb enumAwb = EnumAwb.values()[index];
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // AUTO needs only one command; on success wbIndex records the pick, the state
                    // gets AUTO, the customize flag is cleared and the temperature row is hidden.
                    if (enumAwb == EnumAwb.AWB_AUTO) {
                        MaxSdk.getInstance().setPictureAWB(enumAwb, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase result) {
                                super.onSuccess(result);
                                wbIndex = index;
                                CameraSettingState.getInstance().setPicWb(enumAwb);
                                // Clearing the flag means that once AUTO has been chosen, a later
                                // non-AUTO AWB shows the preset its temperature maps to unless
                                // MANUAL is picked again.
                                setCustomize(false);
                                updateColorTempUI(enumAwb, CameraSettingState.getInstance().getPicColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rval, String errorMsg) {
                                super.onFailure(rval, errorMsg);
                                handleError(horizontalData.getHorizontalKey());
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    } else if (enumAwb == EnumAwb.AWB_MANUAL) {
                        // Picking MANUAL sends nothing to the camera. It only sets the customize
                        // flag and shows the temperature row; the camera's AWB becomes MANUAL when
                        // a temperature is then chosen in the TEMP branch. wbIndex and
                        // CameraSettingState are left as they were.
                        setCustomize(true);
                        updateColorTempUI(enumAwb, CameraSettingState.getInstance().getPicColorTemperature());
                    } else {
                        // Preset pick: converts the preset to its color temperature and sends it,
                        // then separately sets AWB to MANUAL. The two requests are issued
                        // together, not chained, and a failure of either calls handleError for WB.
                        MaxSdk.getInstance().setPictureColorTemperature(enumAwb.awbToColorTemperature(), new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase result) {
                                super.onSuccess(result);
                                // Stores the preset's temperature, which colorTemperatureToWb maps
                                // back to the same preset when initWBUI next derives the WB entry.
                                CameraSettingState.getInstance().setPicColorTemperature(enumAwb.awbToColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rval, String errorMsg) {
                                super.onFailure(rval, errorMsg);
                                handleError(horizontalData.getHorizontalKey());
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                        // The camera stores a preset as manual AWB plus a temperature, which is
                        // why the stored WB becomes AWB_MANUAL and not the preset constant.
                        MaxSdk.getInstance().setPictureAWB(EnumAwb.AWB_MANUAL, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase result) {
                                super.onSuccess(result);
                                // wbIndex takes the preset's position, so a later WB failure rolls
                                // the selector back to this preset.
                                wbIndex = index;
                                CameraSettingState.getInstance().setPicWb(EnumAwb.AWB_MANUAL);
                                // Clearing the flag lets initWBUI show the preset rather than
                                // MANUAL, since the stored temperature maps back to it.
                                setCustomize(false);
                                // Called with the preset constant, which is not AUTO, and with the
                                // flag now false, so the temperature row appears only if the
                                // stored temperature maps to MANUAL.
                                updateColorTempUI(enumAwb, CameraSettingState.getInstance().getPicColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rval, String errorMsg) {
                                super.onFailure(rval, errorMsg);
                                handleError(horizontalData.getHorizontalKey());
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    }
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    if (enumAwb == EnumAwb.AWB_AUTO) {
                        // Video AUTO pick: same steps as the picture branch, using the video AWB
                        // and temperature.
                        MaxSdk.getInstance().setVideoAWB(enumAwb, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase result) {
                                super.onSuccess(result);
                                wbIndex = index;
                                CameraSettingState.getInstance().setVideoWb(enumAwb);
                                setCustomize(false);
                                updateColorTempUI(enumAwb, CameraSettingState.getInstance().getVideoColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rval, String errorMsg) {
                                super.onFailure(rval, errorMsg);
                                handleError(horizontalData.getHorizontalKey());
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    } else if (enumAwb == EnumAwb.AWB_MANUAL) {
                        // Video MANUAL pick: as in capture mode, only the flag and the temperature
                        // row change; no command is sent.
                        setCustomize(true);
                        updateColorTempUI(enumAwb, CameraSettingState.getInstance().getVideoColorTemperature());
                    } else {
                        // Video preset pick: sends the preset's temperature and, separately, AWB
                        // MANUAL, mirroring the picture branch.
                        MaxSdk.getInstance().setVideoColorTemperature(enumAwb.awbToColorTemperature(), new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase result) {
                                super.onSuccess(result);
                                // Stored so a later initWBUI maps this temperature back to the
                                // preset position.
                                CameraSettingState.getInstance().setVideoColorTemperature(enumAwb.awbToColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rval, String errorMsg) {
                                super.onFailure(rval, errorMsg);
                                handleError(horizontalData.getHorizontalKey());
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                        MaxSdk.getInstance().setVideoAWB(EnumAwb.AWB_MANUAL, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase result) {
                                super.onSuccess(result);
                                // Records manual AWB for video and clears the customize flag, as
                                // the picture branch does.
                                CameraSettingState.getInstance().setVideoWb(EnumAwb.AWB_MANUAL);
                                setCustomize(false);
                                updateColorTempUI(enumAwb, CameraSettingState.getInstance().getVideoColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rval, String errorMsg) {
                                super.onFailure(rval, errorMsg);
                                handleError(horizontalData.getHorizontalKey());
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });

                    }

                }
                break;
            }
            case TEMP: {
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // Sends the chosen temperature by ordinal, so tempArray must follow
                    // EnumColorTemperature's constant order. It is followed at once by a separate
                    // AWB MANUAL request, so choosing a temperature also puts the camera in manual
                    // white balance.
                    MaxSdk.getInstance().setPictureColorTemperature(EnumColorTemperature.values()[index], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            // Stored only on success; handleError for TEMP reads it back to
                            // restore the temperature selector.
                            CameraSettingState.getInstance().setPicColorTemperature(EnumColorTemperature.values()[index]);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            handleError(horizontalData.getHorizontalKey());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                    //设置白平衡
                    MaxSdk.getInstance().setPictureAWB(EnumAwb.AWB_MANUAL, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            // Records manual AWB; the WB selector is not moved. A failure of this
                            // request rolls back the temperature selector, because its key is
                            // TEMP.
                            CameraSettingState.getInstance().setPicWb(EnumAwb.AWB_MANUAL);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            handleError(horizontalData.getHorizontalKey());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    // Video version: sends the temperature, then separately sets video AWB to
                    // MANUAL.
                    MaxSdk.getInstance().setVideoColorTemperature(EnumColorTemperature.values()[index], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            CameraSettingState.getInstance().setVideoColorTemperature(EnumColorTemperature.values()[index]);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            handleError(horizontalData.getHorizontalKey());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                    //设置白平衡
                    MaxSdk.getInstance().setVideoAWB(EnumAwb.AWB_MANUAL, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            // Records manual AWB for video; the WB selector stays where it is.
                            CameraSettingState.getInstance().setVideoWb(EnumAwb.AWB_MANUAL);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            handleError(horizontalData.getHorizontalKey());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
                break;
            }
            case EV: {
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // Picture EV by ordinal, so evArray must follow EnumEv's constant order.
                    MaxSdk.getInstance().setPictureEv(EnumEv.values()[index], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            CameraSettingState.getInstance().setPicEv(EnumEv.values()[index]);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            handleError(horizontalData.getHorizontalKey());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    // Video EV request, stored through the video EV setter on success.
                    MaxSdk.getInstance().setVideoEv(EnumEv.values()[index], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase result) {
                            super.onSuccess(result);
                            CameraSettingState.getInstance().setVideoEv(EnumEv.values()[index]);
                        }

                        @Override
                        public void onFailure(RvalCode rval, String errorMsg) {
                            super.onFailure(rval, errorMsg);
                            handleError(horizontalData.getHorizontalKey());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
                break;
            }
            default:
                // Unknown keys send nothing and still return true below.
                break;
        }
        return true;
    }

    /**
     * Restores one selector after a failed request and shows a literal text toast for that
     * setting. It works because the setters run only on success, so CameraSettingState still holds
     * the value before the failed pick. In modes outside capture and the three recording modes,
     * only the toast is shown.
     */
    private void handleError(int key) {
        switch (key) {
            case EXPOSURE: {
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // Picture exposure rollback; the video case below reads the video exposure
                    // mode set by the recording-mode success path.
                    exposureModeSelector.selectItem(CameraSettingState.getInstance().getPicExposureMode().ordinal());
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    exposureModeSelector.selectItem(CameraSettingState.getInstance().getVideoExposureMode().ordinal());
                }
                DTToast.getInstance(fragmentActivity).longShow("设置曝光出错");
                break;
            }
            case ISO: {
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    isoModeSelector.selectItem(CameraSettingState.getInstance().getPicIso().ordinal());
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    isoModeSelector.selectItem(CameraSettingState.getInstance().getVideoIso().ordinal());
                }
                DTToast.getInstance(fragmentActivity).longShow("设置ISO出错");
                break;
            }
            case SHUTTER: {
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    shutterModeSelector.selectItem(CameraSettingState.getInstance().getPicShutter().ordinal());
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    shutterModeSelector.selectItem(CameraSettingState.getInstance().getVideoShutter().ordinal());
                }
                DTToast.getInstance(fragmentActivity).longShow("设置快门出错");
                break;
            }
            case WB: {
                // WB has no single stored enum to read back, so it uses wbIndex, the last position
                // set by initWBUI or by a confirmed AUTO or preset pick.
                wbModeSelector.selectItem(wbIndex);
                DTToast.getInstance(fragmentActivity).longShow("设置白平衡出错");
                break;
            }
            case TEMP: {
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // Restores the temperature selector to the stored picture temperature. The
                    // same rollback runs when the AWB MANUAL request sent with a temperature
                    // fails.
                    tempModeSelector.selectItem(CameraSettingState.getInstance().getPicColorTemperature().ordinal());
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    tempModeSelector.selectItem(CameraSettingState.getInstance().getVideoColorTemperature().ordinal());
                }
                DTToast.getInstance(fragmentActivity).longShow("设置色温出错");
                break;
            }
            case EV: {
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // EV rollback from the stored picture EV, or from the video EV in the
                    // recording modes.
                    evModeSelector.selectItem(CameraSettingState.getInstance().getPicEv().ordinal());
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    evModeSelector.selectItem(CameraSettingState.getInstance().getVideoEv().ordinal());
                }
                DTToast.getInstance(fragmentActivity).longShow("设置EV出错");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the text title and hides the icon for whichever selector is being dragged; selectors
     * with other ids are ignored.
     */
    @Override
    public void moving(HorizontalModeSelector horizontalModeSelector) {
        switch (horizontalModeSelector.getId()) {
            case R.id.exposure_mode_selector:
                ivTitleExposure.setVisibility(View.GONE);
                tvTitleExposure.setVisibility(View.VISIBLE);
                break;
            case R.id.iso_mode_selector:
                ivTitleIso.setVisibility(View.GONE);
                tvTitleIso.setVisibility(View.VISIBLE);
                break;
            case R.id.shutter_mode_selector:
                ivTitleShutter.setVisibility(View.GONE);
                tvTitleShutter.setVisibility(View.VISIBLE);
                break;
            case R.id.wb_mode_selector:
                ivTitleWb.setVisibility(View.GONE);
                tvTitleWb.setVisibility(View.VISIBLE);
                break;
            case R.id.temperature_mode_selector:
                ivTitleTemp.setVisibility(View.GONE);
                tvTitleTemp.setVisibility(View.VISIBLE);
                break;
            case R.id.ev_mode_selector:
                ivTitleEv.setVisibility(View.GONE);
                tvTitleEv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reverses moving for the same selector id, bringing the icon title back once dragging ends.
     */
    @Override
    public void stop(HorizontalModeSelector horizontalModeSelector) {
        switch (horizontalModeSelector.getId()) {
            case R.id.exposure_mode_selector:
                ivTitleExposure.setVisibility(View.VISIBLE);
                tvTitleExposure.setVisibility(View.GONE);
                break;
            case R.id.iso_mode_selector:
                ivTitleIso.setVisibility(View.VISIBLE);
                tvTitleIso.setVisibility(View.GONE);
                break;
            case R.id.shutter_mode_selector:
                ivTitleShutter.setVisibility(View.VISIBLE);
                tvTitleShutter.setVisibility(View.GONE);
                break;
            case R.id.wb_mode_selector:
                ivTitleWb.setVisibility(View.VISIBLE);
                tvTitleWb.setVisibility(View.GONE);
                break;
            case R.id.temperature_mode_selector:
                ivTitleTemp.setVisibility(View.VISIBLE);
                tvTitleTemp.setVisibility(View.GONE);
                break;
            case R.id.ev_mode_selector:
                ivTitleEv.setVisibility(View.VISIBLE);
                tvTitleEv.setVisibility(View.GONE);
                break;
        }
    }
}
