package com.lanlevan.max.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.lanlevan.max.widget.DTProgressDialog;
import com.lanlevan.max.widget.DTToast;
import com.lanlevan.max.widget.HorizontalData;
import com.lanlevan.max.widget.HorizontalModeSelector;

/**
 * Settings page for exposure, ISO, shutter, white balance, colour temperature, EV and HDR. Each
 * change is sent to the camera first, and CameraSettingState is written only when the camera
 * confirms it. Because of that, CameraSettingState is what the page falls back to when a command
 * fails.
 */
public class FragmentSettingExposure extends Fragment implements HorizontalModeSelector.OnItemSelectChangedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Keys carried in each selector's HorizontalData. onSelectChanged and handleError switch on
     * them. handleError also receives R.id.sb_hdr as a key, so these small constants must stay
     * distinct from that generated id.
     */
    private final int EXPOSURE = 1;
    private final int ISO = 2;
    private final int SHUTTER = 3;
    private final int WB = 4;
    private final int TEMP = 5;
    private final int EV = 6;

    //曝光 、iso 、 快门 、白平衡 、色温 、 曝光值
    private HorizontalModeSelector exposureModeSelector, isoModeSelector, shutterModeSelector, wbModeSelector, tempModeSelector, evModeSelector;
    private RelativeLayout rlExposure, rlIso, rlShutter, rlWb, rlTemp, rlEv, rlHDR;
    private String[] exposureModeArray, isoArray, shutterArray, wbArray, tempArray, evArray;

    private TextView tvReset;
    private TextView tvTitleExposure, tvTitleIso, tvTitleShutter, tvTitleWb, tvTitleTemp, tvTitleEv, tvHDR, tvTitleHDR;
    private SeekBar sbHDR;

    /**
     * EV index last pushed into evModeSelector. It starts at -1 so the first initData always fills
     * the selector. Later calls rebuild it only when the stored EV differs from this value.
     */
    private int evIndex = -1;

    private int wbSelectedIndex = -1;//选中的item下标值

    private FragmentActivity fragmentActivity;

    /**
     * Replaced by a new dialog on every showProgress call. It stays null until the first reset, so
     * dismissProgress may only run after showProgress.
     */
    DTProgressDialog dtProgressDialog = null;


    /**
     * Finds and wires every view and loads the label arrays, then fills them from
     * CameraSettingState through initData. The arrays must be loaded before initData runs, because
     * setItems is handed them directly.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Timber.i("onCreateView");

        // Lets refresh() run initData from now until onDestroyView.
        isCreated = true;
        // Kept for toasts and the progress dialog raised from camera callbacks.
        fragmentActivity = getActivity();
        View viewRoot = inflater.inflate(R.layout.fragment_setting_exposure, container, false);

        tvTitleExposure = (TextView) viewRoot.findViewById(R.id.tv_title_exposure);
        tvTitleIso = (TextView) viewRoot.findViewById(R.id.tv_title_iso);
        tvTitleShutter = (TextView) viewRoot.findViewById(R.id.tv_title_shutter);
        tvTitleWb = (TextView) viewRoot.findViewById(R.id.tv_title_wb);
        tvTitleTemp = (TextView) viewRoot.findViewById(R.id.tv_title_temperature);
        tvTitleEv = (TextView) viewRoot.findViewById(R.id.tv_title_ev);
        tvTitleHDR = (TextView) viewRoot.findViewById(R.id.tv_title_hdr);
        tvHDR = (TextView) viewRoot.findViewById(R.id.tv_hdr);

        exposureModeSelector = (HorizontalModeSelector) viewRoot.findViewById(R.id.exposure_mode_selector);
        isoModeSelector = (HorizontalModeSelector) viewRoot.findViewById(R.id.iso_mode_selector);
        shutterModeSelector = (HorizontalModeSelector) viewRoot.findViewById(R.id.shutter_mode_selector);
        wbModeSelector = (HorizontalModeSelector) viewRoot.findViewById(R.id.wb_mode_selector);
        tempModeSelector = (HorizontalModeSelector) viewRoot.findViewById(R.id.temperature_mode_selector);
        evModeSelector = (HorizontalModeSelector) viewRoot.findViewById(R.id.ev_mode_selector);

        viewRoot.findViewById(R.id.scroll_view).setOverScrollMode(View.OVER_SCROLL_NEVER);

        exposureModeSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);
        isoModeSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);
        shutterModeSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wbModeSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tempModeSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);
        evModeSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);

        rlExposure = (RelativeLayout) viewRoot.findViewById(R.id.rl_setting_exposure);
        rlIso = (RelativeLayout) viewRoot.findViewById(R.id.rl_setting_iso);
        rlShutter = (RelativeLayout) viewRoot.findViewById(R.id.rl_setting_shutter);
        rlWb = (RelativeLayout) viewRoot.findViewById(R.id.rl_setting_wb);
        rlTemp = (RelativeLayout) viewRoot.findViewById(R.id.rl_setting_temperature);
        rlEv = (RelativeLayout) viewRoot.findViewById(R.id.rl_setting_ev);
        rlHDR = (RelativeLayout) viewRoot.findViewById(R.id.rl_setting_hdr);

        sbHDR = (SeekBar) viewRoot.findViewById(R.id.sb_hdr);
        // Registered before initData, so the setProgress calls made there also reach
        // onProgressChanged, which keeps tvHDR in step with the bar.
        sbHDR.setOnSeekBarChangeListener(this);

        tvReset = (TextView) viewRoot.findViewById(R.id.tv_reset);
        tvReset.setOnClickListener(this);

        exposureModeSelector.setOnItemSelectChangedListener(this);
        isoModeSelector.setOnItemSelectChangedListener(this);
        shutterModeSelector.setOnItemSelectChangedListener(this);
        wbModeSelector.setOnItemSelectChangedListener(this);
        tempModeSelector.setOnItemSelectChangedListener(this);
        evModeSelector.setOnItemSelectChangedListener(this);


        //首先判断是是拍照模式或者录像模式，不同的模式设置不同的布局内容
        exposureModeArray = getContext().getResources().getStringArray(R.array.setting_exposure_mode);
        // Every label array is read by position, and that position is used as the ordinal of its
        // enum (EnumAEMode, EnumIso, EnumShutter, EnumAwb, EnumColorTemperature, EnumEv). Each
        // array must therefore list its items in the same order as its enum.
        isoArray = getContext().getResources().getStringArray(R.array.setting_iso_array);
        shutterArray = getContext().getResources().getStringArray(R.array.setting_shutter_array);
        wbArray = getContext().getResources().getStringArray(R.array.setting_wb_array);
        tempArray = getContext().getResources().getStringArray(R.array.setting_temp_array);
        evArray = getContext().getResources().getStringArray(R.array.setting_ev_array);

        // Requires the selectors, rows and arrays above to be set already.
        initData();

        return viewRoot;
    }

    /**
     * Clears isCreated so a later refresh() leaves the destroyed views alone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        isCreated = false;
        // The EV selector goes with the view, so the next initData fills the new one.
        evIndex = -1;
        Timber.i("onDestroyView");
    }

    /**
     * Logs the EV title width. When called from onCreateView the view has not been measured yet,
     * so both values read 0 there.
     */
    private void titleLength() {

        Timber.i("tvTitleEv :" + tvTitleEv.getMeasuredWidth() + "," + tvTitleEv.getWidth());
    }


    /**
     * Fills every row from CameraSettingState for the current camera mode. Capture mode shows
     * exposure, ISO and shutter. Record and live modes hide those three and keep EV and white
     * balance. When the mode is none of these, the values and visibilities are left as they were.
     */
    private void initData() {

        if (CameraManager.getInstance().isCaptureMode()) {
            exposureModeSelector.setItems(new HorizontalData(EXPOSURE, CameraSettingState.getInstance().getPicExposureMode().ordinal(), exposureModeArray));
            isoModeSelector.setItems(new HorizontalData(ISO, CameraSettingState.getInstance().getPicIso().ordinal(), isoArray));
            shutterModeSelector.setItems(new HorizontalData(SHUTTER, CameraSettingState.getInstance().getPicShutter().ordinal(), shutterArray));
            // Rebuilds the EV selector only when the stored EV has changed, and keeps evIndex
            // equal to what the selector now shows.
            if (evIndex != CameraSettingState.getInstance().getPicEv().ordinal()) {
                evModeSelector.setItems(new HorizontalData(EV, CameraSettingState.getInstance().getPicEv().ordinal(), evArray));
                evIndex = CameraSettingState.getInstance().getPicEv().ordinal();
            }

            // The HDR label is also set here, because onProgressChanged does not run when the bar
            // already holds this value.
            tvHDR.setText(String.valueOf(CameraSettingState.getInstance().getPicHdr()));
            sbHDR.setProgress(CameraSettingState.getInstance().getPicHdr());
        } else if (CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isLiveMode()) {
            if (evIndex != CameraSettingState.getInstance().getVideoEv().ordinal()) {
                evModeSelector.setItems(new HorizontalData(EV, CameraSettingState.getInstance().getVideoEv().ordinal(), evArray));
                evIndex = CameraSettingState.getInstance().getVideoEv().ordinal();
            }

            tvHDR.setText(String.valueOf(CameraSettingState.getInstance().getVideoHdr()));
            sbHDR.setProgress(CameraSettingState.getInstance().getVideoHdr());
        }


        if (CameraManager.getInstance().isCaptureMode()) {
            // Set visible first. updateExposureUI then hides ISO and shutter again in auto mode,
            // so that call must come after these lines.
            rlExposure.setVisibility(View.VISIBLE);
            rlIso.setVisibility(View.VISIBLE);
            rlShutter.setVisibility(View.VISIBLE);
            updateExposureUI(CameraSettingState.getInstance().getPicExposureMode() == EnumAEMode.AUTO);
            initWBUI(CameraSettingState.getInstance().getPicWb(), CameraSettingState.getInstance().getPicColorTemperature());

        } else if (CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isLiveMode()) {

            rlExposure.setVisibility(View.GONE);
            rlIso.setVisibility(View.GONE);
            rlShutter.setVisibility(View.GONE);
            // updateExposureUI is not called for video, so the EV row is shown here directly.
            rlEv.setVisibility(View.VISIBLE);
            initWBUI(CameraSettingState.getInstance().getVideoWb(), CameraSettingState.getInstance().getVideoColorTemperature());
        }

        titleLength();

    }

    /**
     * Reloads the page after a reset, once queryAllAppCurrentSetting has refreshed
     * CameraSettingState. Unlike initData, it leaves the EV row's visibility unchanged in video
     * modes and does not log the title width.
     */
    private void updateData() {

        Timber.i("updateData");
        if (CameraManager.getInstance().isCaptureMode()) {
            exposureModeSelector.setItems(new HorizontalData(EXPOSURE, CameraSettingState.getInstance().getPicExposureMode().ordinal(), exposureModeArray));
            isoModeSelector.setItems(new HorizontalData(ISO, CameraSettingState.getInstance().getPicIso().ordinal(), isoArray));
            shutterModeSelector.setItems(new HorizontalData(SHUTTER, CameraSettingState.getInstance().getPicShutter().ordinal(), shutterArray));

            // If the reset EV equals the cached evIndex, the EV selector is not rebuilt.
            if (evIndex != CameraSettingState.getInstance().getPicEv().ordinal()) {
                evModeSelector.setItems(new HorizontalData(EV, CameraSettingState.getInstance().getPicEv().ordinal(), evArray));
                evIndex = CameraSettingState.getInstance().getPicEv().ordinal();
            }
            tvHDR.setText(String.valueOf(CameraSettingState.getInstance().getPicHdr()));
            sbHDR.setProgress(CameraSettingState.getInstance().getPicHdr());
        } else if (CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isLiveMode()) {
            if (evIndex != CameraSettingState.getInstance().getVideoEv().ordinal()) {
                evModeSelector.setItems(new HorizontalData(EV, CameraSettingState.getInstance().getVideoEv().ordinal(), evArray));
                evIndex = CameraSettingState.getInstance().getVideoEv().ordinal();
            }

            tvHDR.setText(String.valueOf(CameraSettingState.getInstance().getVideoHdr()));
            sbHDR.setProgress(CameraSettingState.getInstance().getVideoHdr());
        }


        if (CameraManager.getInstance().isCaptureMode()) {
            rlExposure.setVisibility(View.VISIBLE);
            rlIso.setVisibility(View.VISIBLE);
            rlShutter.setVisibility(View.VISIBLE);
            updateExposureUI(CameraSettingState.getInstance().getPicExposureMode() == EnumAEMode.AUTO);
            initWBUI(CameraSettingState.getInstance().getPicWb(), CameraSettingState.getInstance().getPicColorTemperature());

        } else if (CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isLiveMode()) {
            rlExposure.setVisibility(View.GONE);
            rlIso.setVisibility(View.GONE);
            rlShutter.setVisibility(View.GONE);
            initWBUI(CameraSettingState.getInstance().getVideoWb(), CameraSettingState.getInstance().getVideoColorTemperature());
        }
    }

    /**
     * 曝光UI切换
     *
     * @param isAuto
     */
    private void updateExposureUI(boolean isAuto) {

        // Auto exposure shows only EV. Manual exposure shows ISO and shutter and hides EV.
        // onSelectChanged calls this with position == 0 for auto, so AUTO must be the first item
        // of EnumAEMode.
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

    //getCustomize 表示是否用户曾经自定义过的
    private void initWBUI(EnumAwb enumAwb, EnumColorTemperature enumColorTemperature) {
        // Chooses the white-balance item from the stored AWB and temperature, and sets wbIndex to
        // the item shown so handleError can return to it. AWB_AUTO hides the temperature row. Any
        // other AWB value is shown either as manual with its temperature row, or as the preset
        // that the temperature maps to.
        if (enumAwb == EnumAwb.AWB_AUTO) {
            wbModeSelector.setItems(new HorizontalData(WB, EnumAwb.AWB_AUTO.ordinal(), wbArray));
            rlTemp.setVisibility(View.GONE);
            wbIndex = EnumAwb.AWB_AUTO.ordinal();
        } else {

            Timber.i("enumColorTemperature.colorTemperatureToWb() :" + enumColorTemperature.colorTemperatureToWb() + "," + getCustomize());

            // Same as "maps to AWB_MANUAL || getCustomize()". A temperature that matches a preset
            // is still shown as manual when the user last chose manual, because that choice sets
            // the customize flag.
            if (enumColorTemperature.colorTemperatureToWb() == EnumAwb.AWB_MANUAL || (enumColorTemperature.colorTemperatureToWb() != EnumAwb.AWB_MANUAL && getCustomize())) {

                // The temperature selector is filled from CameraSettingState for the current mode,
                // not from the enumColorTemperature argument.
                wbModeSelector.setItems(new HorizontalData(WB, EnumAwb.AWB_MANUAL.ordinal(), wbArray));
                wbIndex = EnumAwb.AWB_MANUAL.ordinal();
                rlTemp.setVisibility(View.VISIBLE);


                if (CameraManager.getInstance().isCaptureMode()) {
                    tempModeSelector.setItems(new HorizontalData(TEMP, CameraSettingState.getInstance().getPicColorTemperature().ordinal(), tempArray));
                } else if (CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isLiveMode()) {

                    tempModeSelector.setItems(new HorizontalData(TEMP, CameraSettingState.getInstance().getVideoColorTemperature().ordinal(), tempArray));
                }
            } else {
                // The temperature matches a preset and manual was not chosen, so that preset is
                // selected and the temperature row stays hidden.
                wbModeSelector.setItems(new HorizontalData(WB, enumColorTemperature.colorTemperatureToWb().ordinal(), wbArray));
                wbIndex = enumColorTemperature.colorTemperatureToWb().ordinal();
                rlTemp.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows or hides the temperature row after a white-balance change, using the same rule as
     * initWBUI. It does not touch wbModeSelector or wbIndex. It also treats the preparing and
     * recording modes as video, whereas onSelectChanged sends nothing in those modes.
     */
    private void updateColorTempUI(EnumAwb enumAwb, EnumColorTemperature enumColorTemperature) {

        Timber.i("updateColorTempUI :" + enumAwb + "," + enumColorTemperature);
        if (enumAwb == EnumAwb.AWB_AUTO) {

            rlTemp.setVisibility(View.GONE);
        } else {

            Timber.i("enumColorTemperature.colorTemperatureToWb() :" + enumColorTemperature.colorTemperatureToWb() + "," + getCustomize());

            if (enumColorTemperature.colorTemperatureToWb() == EnumAwb.AWB_MANUAL || (enumColorTemperature.colorTemperatureToWb() != EnumAwb.AWB_MANUAL && getCustomize())) {

                rlTemp.setVisibility(View.VISIBLE);


                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    tempModeSelector.setItems(new HorizontalData(TEMP, CameraSettingState.getInstance().getPicColorTemperature().ordinal(), tempArray));

                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD_PREPARING
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING_PREPARING
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {

                    tempModeSelector.setItems(new HorizontalData(TEMP, CameraSettingState.getInstance().getVideoColorTemperature().ordinal(), tempArray));
                }

            } else {
                rlTemp.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Only tv_reset is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset:
                // Resetting is refused while any kind of recording is running. The same guard is
                // used in onSelectChanged.
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING) {
                    DTToast.getInstance(fragmentActivity).shortShow(R.string.preview_tip_stop_record_first, DTToast.EnumPosition.Middle);
                    return;
                }
                resetCameraParam();

                break;
        }
    }

//重置Loadding
//*****************************************************************************
    private void showProgress() {
        dtProgressDialog = new DTProgressDialog(fragmentActivity);
        dtProgressDialog.show();
    }

    // 关闭进度条.
    private void dismissProgress() {
        // dtProgressDialog must have been created by showProgress before this is called.
        if (dtProgressDialog.isShowing()) {
            dtProgressDialog.dismiss();
        }
    }
//*****************************************************************************

    //恢复常规设定，返回数据更新。参数

    private void resetCameraParam() {
        // Runs three steps in order: reset AE, then reset AWB, then re-read all settings and
        // redraw. Each step starts only after the previous one succeeds. A failure in the first or
        // second step closes the dialog and shows a toast there. The third step closes the dialog
        // in onFinish, whatever its outcome.
        showProgress();

        // Capture mode resets the picture settings. Every other mode resets the video settings,
        // since onClick has already blocked the recording modes.
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {

            // 重置AE
            MaxSdk.getInstance().resetPictureAE(new CommandRequestListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase baseResult) {
                    super.onSuccess(baseResult);

                    //重置AWB

                    MaxSdk.getInstance().resetPictureAWB(new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);

                            //重置完毕后，需要更新相机的配置参数

                            CameraManager.getInstance().queryAllAppCurrentSetting(new CommandRequestListener<ResultCameraSimpleConfig>() {
                                @Override
                                public void onSuccess(ResultCameraSimpleConfig baseResult) {
                                    super.onSuccess(baseResult);
                                    // CameraSettingState has just been refreshed from the camera,
                                    // so the page is redrawn from it.
                                    updateData();
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String msg) {
                                    super.onFailure(rvalCode, msg);

                                    DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Only the last step closes the dialog in onFinish. In the
                                    // earlier steps, success passes the open dialog on to the next
                                    // request, so those steps close it only on failure.
                                    dismissProgress();
                                }
                            });
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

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
                public void onFailure(RvalCode rvalCode, String msg) {
                    super.onFailure(rvalCode, msg);
                    dismissProgress();
                    DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            //重置AE Video
            MaxSdk.getInstance().resetVideoAE(new CommandRequestListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase baseResult) {
                    super.onSuccess(baseResult);

                    //重置AWB Video
                    MaxSdk.getInstance().resetVideoAWB(new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);

                            //重置完毕后，更新相机配置参数项
                            CameraManager.getInstance().queryAllAppCurrentSetting(new CommandRequestListener<ResultCameraSimpleConfig>() {
                                @Override
                                public void onSuccess(ResultCameraSimpleConfig baseResult) {
                                    super.onSuccess(baseResult);

                                    updateData();
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String msg) {
                                    super.onFailure(rvalCode, msg);

                                    DTToast.getInstance(fragmentActivity).longShow("重置失败");
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissProgress();
                                }
                            });
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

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
                public void onFailure(RvalCode rvalCode, String msg) {
                    super.onFailure(rvalCode, msg);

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

    //客户化设置
    private void setCustomize(boolean customize) {
        // One preferences file and one key are shared by picture and video modes. commit() writes
        // before returning, so a getCustomize() call straight after sees the new value.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("customize", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("customize", customize);
        editor.commit();
    }

    //获取客户化
    private boolean getCustomize() {
        // Defaults to false when nothing has been stored yet, so a temperature that matches a
        // preset is then shown as that preset.
        return getContext().getSharedPreferences("customize", Context.MODE_PRIVATE).getBoolean("customize", false);
    }

    /**
     * White-balance item last confirmed or drawn. handleError puts wbModeSelector back to it,
     * because for presets the item index is derived from the temperature and cannot be read
     * straight from CameraSettingState.
     */
    private int wbIndex = 0;//存储上一次选中的色温或者自定义的下标值
    private int wbPosition = 0;

    /**
     * Sends the picked item to the camera for the current mode, using position as the enum
     * ordinal. On success the UI and CameraSettingState are updated. On any failure except
     * COMMAND_TIMEOUT, handleError returns the selector to the stored value. In modes outside the
     * listed branches nothing is sent, but true is still returned.
     */
    @Override
    public boolean onSelectChanged(final int position, final HorizontalData data) {

        // While recording, no setting is sent and false is returned. This is the only path that
        // returns false.
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING
                || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING
                || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING) {

            DTToast.getInstance(fragmentActivity).shortShow(R.string.preview_tip_stop_record_first, DTToast.EnumPosition.Middle);
            return false;
        }

        switch (data.getHorizontalKey()) {
            case EXPOSURE:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // 切换曝光模式后，需要同时进行  UI 切换
                    MaxSdk.getInstance().setPictureAeMode(EnumAEMode.values()[position], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);

                            // Position 0 is auto exposure. See updateExposureUI.
                            updateExposureUI(position == 0);

                            // State is written only after the camera accepts the change, so
                            // handleError can fall back to the previous value.
                            CameraSettingState.getInstance().setPicExposureMode(EnumAEMode.values()[position]);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            // After a timeout the selector keeps the new item and
                            // CameraSettingState keeps the old value. Every other failure rolls
                            // the selector back.
                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(data.getHorizontalKey());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    MaxSdk.getInstance().setVideoAeMode(EnumAEMode.values()[position], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);

                            updateExposureUI(position == 0);
                            CameraSettingState.getInstance().setVideoExposureMode(EnumAEMode.values()[position]);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(data.getHorizontalKey());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }

                break;
            case ISO:

                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    MaxSdk.getInstance().setPictureISO(EnumIso.values()[position], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);

                            CameraSettingState.getInstance().setPicIso(EnumIso.values()[position]);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(data.getHorizontalKey());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });

                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    MaxSdk.getInstance().setVideoISO(EnumIso.values()[position], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);

                            CameraSettingState.getInstance().setVideoIso(EnumIso.values()[position]);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(data.getHorizontalKey());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }

                break;
            case SHUTTER:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    MaxSdk.getInstance().setPictureShutter(EnumShutter.values()[position], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);

                            CameraSettingState.getInstance().setPicShutter(EnumShutter.values()[position]);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(data.getHorizontalKey());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    MaxSdk.getInstance().setVideoShutter(EnumShutter.values()[position], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);

                            CameraSettingState.getInstance().setVideoShutter(EnumShutter.values()[position]);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(data.getHorizontalKey());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }

                break;
            case WB:
                // WB positions map to EnumAwb ordinals. AWB_AUTO and AWB_MANUAL are items in that
                // list, and every other item is a preset with its own colour temperature.
                final EnumAwb enumAwb = EnumAwb.values()[position];

                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {

                    if (enumAwb == EnumAwb.AWB_AUTO) {
                        MaxSdk.getInstance().setPictureAWB(enumAwb, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase baseResult) {
                                super.onSuccess(baseResult);

                                // Stored so that a later WB failure rolls the selector back to
                                // auto.
                                wbIndex = position;
                                CameraSettingState.getInstance().setPicWb(enumAwb);

                                // Clearing the flag means a later initWBUI shows the preset that
                                // the stored temperature matches, rather than manual.
                                setCustomize(false);
                                updateColorTempUI(enumAwb, CameraSettingState.getInstance().getPicColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String msg) {
                                super.onFailure(rvalCode, msg);

                                if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                    handleError(data.getHorizontalKey());
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });

                    } else if (enumAwb == EnumAwb.AWB_MANUAL) {

                        MaxSdk.getInstance().setPictureAWB(EnumAwb.AWB_MANUAL, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase baseResult) {
                                super.onSuccess(baseResult);

                                wbIndex = position;
                                CameraSettingState.getInstance().setPicWb(enumAwb);

                                // Setting the flag makes initWBUI keep showing manual with the
                                // temperature row, even when the stored temperature matches a
                                // preset.
                                setCustomize(true);

                                updateColorTempUI(enumAwb, CameraSettingState.getInstance().getPicColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String msg) {
                                super.onFailure(rvalCode, msg);

                                if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                    handleError(data.getHorizontalKey());
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    } else {

                        // A preset is applied as its colour temperature with AWB set to manual.
                        // The two requests are sent back to back without waiting for each other,
                        // and each has its own success and failure handling.
                        MaxSdk.getInstance().setPictureColorTemperature(enumAwb.awbToColorTemperature(), new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase baseResult) {
                                super.onSuccess(baseResult);

                                CameraSettingState.getInstance().setPicColorTemperature(enumAwb.awbToColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String msg) {
                                super.onFailure(rvalCode, msg);

                                if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                    handleError(data.getHorizontalKey());
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                        MaxSdk.getInstance().setPictureAWB(EnumAwb.AWB_MANUAL, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase baseResult) {
                                super.onSuccess(baseResult);

                                wbIndex = position;
                                CameraSettingState.getInstance().setPicWb(EnumAwb.AWB_MANUAL);

                                // Cleared because the preset, not manual, should be shown the next
                                // time the page is built.
                                setCustomize(false);
                                updateColorTempUI(enumAwb, CameraSettingState.getInstance().getPicColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String msg) {
                                super.onFailure(rvalCode, msg);

                                if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                    handleError(data.getHorizontalKey());
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });


                    }

                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {

                    // Video and live modes follow the same three cases as capture, using the video
                    // commands and the video fields of CameraSettingState.
                    if (enumAwb == EnumAwb.AWB_AUTO) {
                        MaxSdk.getInstance().setVideoAWB(enumAwb, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase baseResult) {
                                super.onSuccess(baseResult);

                                wbIndex = position;
                                CameraSettingState.getInstance().setVideoWb(enumAwb);
                                setCustomize(false);
                                updateColorTempUI(enumAwb, CameraSettingState.getInstance().getVideoColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String msg) {
                                super.onFailure(rvalCode, msg);

                                if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                    handleError(data.getHorizontalKey());
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });

                    } else if (enumAwb == EnumAwb.AWB_MANUAL) {
                        MaxSdk.getInstance().setVideoAWB(EnumAwb.AWB_MANUAL, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase baseResult) {
                                super.onSuccess(baseResult);

                                wbIndex = position;
                                CameraSettingState.getInstance().setVideoWb(enumAwb);
                                setCustomize(true);
                                updateColorTempUI(enumAwb, CameraSettingState.getInstance().getVideoColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String msg) {
                                super.onFailure(rvalCode, msg);

                                if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                    handleError(data.getHorizontalKey());
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    } else {

                        // Preset in video: the temperature and AWB manual are sent together, as in
                        // capture mode.
                        MaxSdk.getInstance().setVideoColorTemperature(enumAwb.awbToColorTemperature(), new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase baseResult) {
                                super.onSuccess(baseResult);
                                CameraSettingState.getInstance().setVideoColorTemperature(enumAwb.awbToColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String msg) {
                                super.onFailure(rvalCode, msg);

                                if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                    handleError(data.getHorizontalKey());
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });

                        MaxSdk.getInstance().setVideoAWB(EnumAwb.AWB_MANUAL, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase baseResult) {
                                super.onSuccess(baseResult);

                                wbIndex = position;
                                CameraSettingState.getInstance().setVideoWb(EnumAwb.AWB_MANUAL);

                                setCustomize(false);
                                updateColorTempUI(enumAwb, CameraSettingState.getInstance().getVideoColorTemperature());
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String msg) {
                                super.onFailure(rvalCode, msg);

                                if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                    handleError(data.getHorizontalKey());
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    }
                }

                break;
            case TEMP:

                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // A chosen temperature only applies under manual AWB, so AWB_MANUAL is sent as
                    // well and stored when confirmed.
                    MaxSdk.getInstance().setPictureColorTemperature(EnumColorTemperature.values()[position], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);
                            CameraSettingState.getInstance().setPicColorTemperature(EnumColorTemperature.values()[position]);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(data.getHorizontalKey());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });

                    MaxSdk.getInstance().setPictureAWB(EnumAwb.AWB_MANUAL, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);

                            CameraSettingState.getInstance().setPicWb(EnumAwb.AWB_MANUAL);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(data.getHorizontalKey());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });

                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    MaxSdk.getInstance().setVideoColorTemperature(EnumColorTemperature.values()[position], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);
                            CameraSettingState.getInstance().setVideoColorTemperature(EnumColorTemperature.values()[position]);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(data.getHorizontalKey());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                    MaxSdk.getInstance().setVideoAWB(EnumAwb.AWB_MANUAL, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);
                            CameraSettingState.getInstance().setVideoWb(EnumAwb.AWB_MANUAL);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(data.getHorizontalKey());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });


                }
                break;
            case EV:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    MaxSdk.getInstance().setPictureEv(EnumEv.values()[position], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);

                            CameraSettingState.getInstance().setPicEv(EnumEv.values()[position]);
                            // Keeps the EV cache in step with the selector, so initData and
                            // updateData do not rebuild it for the same value.
                            evIndex = position;
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(data.getHorizontalKey());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    MaxSdk.getInstance().setVideoEv(EnumEv.values()[position], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);
                            CameraSettingState.getInstance().setVideoEv(EnumEv.values()[position]);
                            evIndex = position;
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(data.getHorizontalKey());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
                break;

        }
        // Returned as soon as the commands have been sent, before any reply arrives.
        return true;
    }

    /**
     * Moves the control named by key back to the value stored in CameraSettingState (or wbIndex
     * for white balance) and shows a failure toast. key is one of the selector keys, or
     * R.id.sb_hdr for the HDR bar.
     */
    private void handleError(int key) {
        switch (key) {
            case EXPOSURE:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    exposureModeSelector.selectItem(CameraSettingState.getInstance().getPicExposureMode().ordinal());
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    exposureModeSelector.selectItem(CameraSettingState.getInstance().getVideoExposureMode().ordinal());
                }
                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                break;
            case ISO:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    isoModeSelector.selectItem(CameraSettingState.getInstance().getPicIso().ordinal());
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    isoModeSelector.selectItem(CameraSettingState.getInstance().getVideoIso().ordinal());
                }
                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                break;
            case SHUTTER:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    shutterModeSelector.selectItem(CameraSettingState.getInstance().getPicShutter().ordinal());
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    shutterModeSelector.selectItem(CameraSettingState.getInstance().getVideoShutter().ordinal());
                }
                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                break;
            case WB:
                // wbIndex holds the last confirmed or drawn item. See its declaration.
                wbModeSelector.selectItem(wbIndex);
                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                break;
            case TEMP:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    tempModeSelector.selectItem(CameraSettingState.getInstance().getPicColorTemperature().ordinal());
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    tempModeSelector.selectItem(CameraSettingState.getInstance().getVideoColorTemperature().ordinal());
                }
                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                break;
            case EV:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    evModeSelector.selectItem(CameraSettingState.getInstance().getPicEv().ordinal());
                    // The cache is updated as well, so the next initData compares against what the
                    // selector now shows.
                    evIndex = CameraSettingState.getInstance().getPicEv().ordinal();

                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING
                        ) {
                    evModeSelector.selectItem(CameraSettingState.getInstance().getVideoEv().ordinal());
                    evIndex = CameraSettingState.getInstance().getVideoEv().ordinal();
                }
                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                break;
            // The HDR bar passes its view id as the key, because it has no HorizontalData.
            case R.id.sb_hdr:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    sbHDR.setProgress(CameraSettingState.getInstance().getPicHdr());
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    sbHDR.setProgress(CameraSettingState.getInstance().getVideoHdr());
                }
                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                break;
        }

    }

    /**
     * Also fires on setProgress calls from code, because fromUser is not checked, so the label
     * follows every change.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Timber.i("滑动条拖动:" + progress);
        switch (seekBar.getId()) {
            case R.id.sb_hdr:
                tvHDR.setText(String.valueOf(progress));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.sb_hdr:
                // Enlarged and highlighted while dragging. onStopTrackingTouch restores the colour
                // and size.
                tvHDR.setTextColor(0xFFFFD500);
                // The single-argument setTextSize takes sp.
                tvHDR.setTextSize(24);
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {

        switch (seekBar.getId()) {
            case R.id.sb_hdr:
                tvHDR.setTextColor(Color.WHITE);
                tvHDR.setTextSize(13);

                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    MaxSdk.getInstance().setPictureHDR(seekBar.getProgress(), new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);
                            // The bar's progress is read again when the reply arrives, not
                            // captured when the command was sent.
                            CameraSettingState.getInstance().setPicHdr(seekBar.getProgress());
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(seekBar.getId());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    MaxSdk.getInstance().setVideoHDR(seekBar.getProgress(), new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase baseResult) {
                            super.onSuccess(baseResult);
                            CameraSettingState.getInstance().setVideoHdr(seekBar.getProgress());
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);

                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {

                                handleError(seekBar.getId());
                            }
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING) {

                    // This recording guard sits last here, after the capture and video branches.
                    // Because the modes are distinct values, a recording mode reaches only this
                    // branch. The bar and label return to the stored video HDR.
                    DTToast.getInstance(fragmentActivity).shortShow(R.string.preview_tip_stop_record_first, DTToast.EnumPosition.Middle);

                    sbHDR.setProgress(CameraSettingState.getInstance().getVideoHdr());
                    tvHDR.setText(String.valueOf(CameraSettingState.getInstance().getVideoHdr()));
                }
                break;
        }
    }

    /**
     * True only between onCreateView and onDestroyView. It is declared at the end of the class but
     * is already set in onCreateView.
     */
    private boolean isCreated = false;

    /**
     * Redraws from CameraSettingState. It does nothing while no view exists, because initData
     * reads and writes the view fields.
     */
    public void refresh() {
        if (isCreated) {
            initData();
        }

    }
}
