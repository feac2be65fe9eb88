/*
 * Bottom-anchored dialog that lets the user tune HDR, brightness, contrast, sharpness and
 * saturation of the camera for the current mode: picture in CAPTURE mode, video in RECORD,
 * SLOW_RECORD and FAST_RECORD. The constructor inflates the layout, binds the seek bars, labels,
 * titles and icons, then calls initData to load the values held in the CameraSettingState
 * singleton. Dragging a bar updates its label as it moves. Releasing the bar sends the new value
 * to the camera through MaxSdk; a success stores it back into CameraSettingState, and a failure is
 * undone by handleError. The reset row asks the camera to restore its defaults, queries all
 * settings again and reloads the bars while a progress dialog is shown.
 */
package com.lanlevan.max.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultCameraSimpleConfig;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.utils.DisplayUtil;

/**
 * Camera quality setting dialog, shown at the bottom of the screen
 * R.layout.dialog_quality_setting
 */
public class DTQualitySettingDialog extends DTDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Title texts that replace the matching icons only while their seek bar is being dragged;
     * onStartTrackingTouch and onStopTrackingTouch swap each title/icon pair.
     */
    private TextView tvTitleHDR;
    private TextView tvTitleBrightness;
    private TextView tvTitleContrast;
    private TextView tvTitleSharpness;
    private TextView tvTitleSaturation;
    /**
     * Icons for each setting, hidden during a drag and shown again on release.
     */
    private ImageView ivHDR;
    private ImageView ivBrightness;
    private ImageView ivContrast;
    private ImageView ivSharpness;
    private ImageView ivSaturation;

    /**
     * One bar per setting. HDR progress equals the setting value, while the other four hold the
     * value plus 100, so a brightness of -20 appears as progress 80.
     */
    private SeekBar sbHDR;
    private SeekBar sbBrightness;
    private SeekBar sbContrast;
    private SeekBar sbSharpness;
    private SeekBar sbSaturation;

    /**
     * Value labels beside each bar. initData and onProgressChanged both write them with the 100
     * offset removed for every setting except HDR.
     */
    private TextView tvHDR;
    private TextView tvBrightness;
    private TextView tvContrast;
    private TextView tvSharpness;
    private TextView tvSaturation;

    /**
     * Both fields refer to the activity passed to the constructor; progress dialogs and toasts are
     * built on fragmentActivity.
     */
    private FragmentActivity fragmentActivity;
    private Context context;

    /**
     * Copy of the values initData loaded for the current mode.
     */
    private int hdr, brightness, contrast, sharpness, saturation;

    /**
     * showProgress creates a new dialog here for each reset. The field stays null until the first
     * reset, so dismissProgress may only run after showProgress.
     */
    private DTProgressDialog dtProgressDialog = null;

    /**
     * Builds the dialog on the given activity. The layout must be set before getContentView and
     * the findViewById lookups. Listeners are attached before initData, so its setProgress calls
     * also pass through onProgressChanged.
     */
    public DTQualitySettingDialog(FragmentActivity context) {
        super(context, R.style.dt_dialog_param_setting);

        setContentView(R.layout.dialog_quality_setting);
        this.context = context;
        this.fragmentActivity = context;

        View view = getContentView();
        setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Converts the screen width with px2dip, subtracts 16 and converts the result back with
        // dip2px. For example, if px2dip gives 360, the dialog is dip2px(344) wide, which leaves
        // the 16 split across both sides.
        setWidth(DisplayUtil.dip2px(DisplayUtil.px2dip(DisplayUtil.getScreenMetrics().x) - 16));//16 is margin of both sides
        // The bottom offset uses the same 16 passed through dip2px, so the gap below the dialog
        // matches the side margin.
        setBottom(DisplayUtil.dip2px(16));


        tvTitleHDR = (TextView) view.findViewById(R.id.tv_title_hdr);
        tvTitleBrightness = (TextView) view.findViewById(R.id.tv_title_light);
        tvTitleContrast = (TextView) view.findViewById(R.id.tv_title_contrast);
        tvTitleSharpness = (TextView) view.findViewById(R.id.tv_title_sharpness);
        tvTitleSaturation = (TextView) view.findViewById(R.id.tv_title_saturation);

        ivHDR = (ImageView) view.findViewById(R.id.iv_setting_hdr);
        ivBrightness = (ImageView) view.findViewById(R.id.iv_setting_light);
        ivContrast = (ImageView) view.findViewById(R.id.iv_setting_contrast);
        ivSharpness = (ImageView) view.findViewById(R.id.iv_setting_sharpness);
        ivSaturation = (ImageView) view.findViewById(R.id.iv_setting_saturation);

        sbHDR = (SeekBar) view.findViewById(R.id.sb_hdr);
        sbBrightness = (SeekBar) view.findViewById(R.id.sb_brightness);
        sbContrast = (SeekBar) view.findViewById(R.id.sb_contrast);
        sbSharpness = (SeekBar) view.findViewById(R.id.sb_sharpness);
        sbSaturation = (SeekBar) view.findViewById(R.id.sb_saturation);

        tvHDR = (TextView) view.findViewById(R.id.tv_hdr);
        tvBrightness = (TextView) view.findViewById(R.id.tv_brightness);
        tvContrast = (TextView) view.findViewById(R.id.tv_contrast);
        tvSharpness = (TextView) view.findViewById(R.id.tv_sharpness);
        tvSaturation = (TextView) view.findViewById(R.id.tv_saturation);

        //add event
        sbHDR.setOnSeekBarChangeListener(this);
        sbBrightness.setOnSeekBarChangeListener(this);
        sbContrast.setOnSeekBarChangeListener(this);
        sbSharpness.setOnSeekBarChangeListener(this);
        sbSaturation.setOnSeekBarChangeListener(this);
        // Only the reset row is clickable; onClick passes it to resetCameraParam.
        view.findViewById(R.id.rl_reset).setOnClickListener(this);


        //init the values from current cameraSettingState
        initData();

    }

    /**
     * init the param for current cameraSettingState
     */
    private void initData() {
        // Picture values are used in CAPTURE mode and video values in the three record modes. In
        // any other mode, the bars, labels and fields keep whatever they held before. For example,
        // a stored picture contrast of 15 sets progress 115 and label 15.
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {//capture
            sbHDR.setProgress(CameraSettingState.getInstance().getPicHdr());
            // Adding 100 moves the signed setting onto the non-negative progress scale;
            // onProgressChanged and onStopTrackingTouch subtract it again.
            sbBrightness.setProgress(CameraSettingState.getInstance().getPicBrightness() + 100);
            sbContrast.setProgress(CameraSettingState.getInstance().getPicContrast() + 100);
            sbSharpness.setProgress(CameraSettingState.getInstance().getPicSharpness() + 100);
            sbSaturation.setProgress(CameraSettingState.getInstance().getPicSaturation() + 100);

            // Labels are written here directly because setProgress does not notify the listener
            // when the bar already sits at the target value, which would otherwise leave an old
            // label in place.
            tvHDR.setText(String.valueOf(CameraSettingState.getInstance().getPicHdr()));
            tvBrightness.setText(String.valueOf(CameraSettingState.getInstance().getPicBrightness()));
            tvContrast.setText(String.valueOf(CameraSettingState.getInstance().getPicContrast()));
            tvSharpness.setText(String.valueOf(CameraSettingState.getInstance().getPicSharpness()));
            tvSaturation.setText(String.valueOf(CameraSettingState.getInstance().getPicSaturation()));

            // Snapshot of the loaded values for the current mode.
            hdr = CameraSettingState.getInstance().getPicHdr();
            brightness = CameraSettingState.getInstance().getPicBrightness();
            contrast = CameraSettingState.getInstance().getPicContrast();
            sharpness = CameraSettingState.getInstance().getPicSharpness();
            saturation = CameraSettingState.getInstance().getPicSaturation();

        } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {//video
            // Same mapping as the picture branch, but read from the video getters: HDR unshifted,
            // the other four plus 100.
            sbHDR.setProgress(CameraSettingState.getInstance().getVideoHdr());
            sbBrightness.setProgress(CameraSettingState.getInstance().getVideoBrightness() + 100);
            sbContrast.setProgress(CameraSettingState.getInstance().getVideoContrast() + 100);
            sbSharpness.setProgress(CameraSettingState.getInstance().getVideoSharpness() + 100);
            sbSaturation.setProgress(CameraSettingState.getInstance().getVideoSaturation() + 100);

            tvHDR.setText(String.valueOf(CameraSettingState.getInstance().getVideoHdr()));
            tvBrightness.setText(String.valueOf(CameraSettingState.getInstance().getVideoBrightness()));
            tvContrast.setText(String.valueOf(CameraSettingState.getInstance().getVideoContrast()));
            tvSharpness.setText(String.valueOf(CameraSettingState.getInstance().getVideoSharpness()));
            tvSaturation.setText(String.valueOf(CameraSettingState.getInstance().getVideoSaturation()));

            hdr = CameraSettingState.getInstance().getVideoHdr();
            brightness = CameraSettingState.getInstance().getVideoBrightness();
            contrast = CameraSettingState.getInstance().getVideoContrast();
            sharpness = CameraSettingState.getInstance().getVideoSharpness();
            saturation = CameraSettingState.getInstance().getVideoSaturation();
        }

    }

    @Override
    public void onClick(View view) {
        // The reset row is the only view registered with this click listener.
        switch (view.getId()) {
            case R.id.rl_reset:
                resetCameraParam();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Runs for user drags and for programmatic setProgress calls alike; the boolean that tells
        // them apart is not checked. As a result, initData and handleError also refresh the labels
        // through here.
        Timber.i("滑动条拖动:" + i);
        switch (seekBar.getId()) {
            // HDR shows the raw progress. The other four subtract 100, so progress 130 on
            // brightness shows 30 and progress 0 shows -100.
            case R.id.sb_hdr:
                tvHDR.setText(String.valueOf(i));
                break;
            case R.id.sb_brightness:
                tvBrightness.setText(String.valueOf(i - 100));
                break;
            case R.id.sb_contrast:
                tvContrast.setText(String.valueOf(i - 100));
                break;
            case R.id.sb_sharpness:
                tvSharpness.setText(String.valueOf(i - 100));
                break;
            case R.id.sb_saturation:
                tvSaturation.setText(String.valueOf(i - 100));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While dragging, the title takes the icon's place so the user sees which setting is
        // changing; onStopTrackingTouch puts the icon back.
        switch (seekBar.getId()) {
            case R.id.sb_hdr:
                tvTitleHDR.setVisibility(View.VISIBLE);
                ivHDR.setVisibility(View.GONE);
                break;
            case R.id.sb_brightness:
                tvTitleBrightness.setVisibility(View.VISIBLE);
                ivBrightness.setVisibility(View.GONE);
                break;
            case R.id.sb_contrast:
                tvTitleContrast.setVisibility(View.VISIBLE);
                ivContrast.setVisibility(View.GONE);
                break;
            case R.id.sb_sharpness:
                tvTitleSharpness.setVisibility(View.VISIBLE);
                ivSharpness.setVisibility(View.GONE);
                break;
            case R.id.sb_saturation:
                tvTitleSaturation.setVisibility(View.VISIBLE);
                ivSaturation.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing is sent during the drag; each release sends one request to the camera. The mode
        // selects the picture or the video command. Outside CAPTURE and the three record modes,
        // only the title/icon swap happens.
        switch (seekBar.getId()) {
            case R.id.sb_hdr:
                tvTitleHDR.setVisibility(View.GONE);
                ivHDR.setVisibility(View.VISIBLE);
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {//拍照
                    // HDR progress is sent without an offset. The callbacks call
                    // seekBar.getProgress() again when the reply arrives, so the stored value is
                    // the bar position at that moment.
                    MaxSdk.getInstance().setPictureHDR(seekBar.getProgress(),
                            new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase resultBase) {
                                    super.onSuccess(resultBase);
                                    // Only a confirmed write updates CameraSettingState, which
                                    // stays the reference value that handleError rolls back to.
                                    CameraSettingState.getInstance().setPicHdr(seekBar.getProgress());
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String message) {
                                    super.onFailure(rvalCode, message);
                                    // On failure, the bar snaps back to the last stored value and
                                    // a toast is shown.
                                    handleError(seekBar.getId());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();

                                }
                            });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {//录像
                    // Video HDR follows the same send, store and roll-back flow, using the video
                    // setter and the video state field.
                    MaxSdk.getInstance().setVideoHDR(seekBar.getProgress(), new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase resultBase) {
                            super.onSuccess(resultBase);
                            CameraSettingState.getInstance().setVideoHdr(seekBar.getProgress());
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String message) {
                            super.onFailure(rvalCode, message);
                            handleError(seekBar.getId());

                        }
                    });
                }
                break;

            case R.id.sb_brightness:
                tvTitleBrightness.setVisibility(View.GONE);
                ivBrightness.setVisibility(View.VISIBLE);
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // Brightness is sent with the 100 offset removed; for example, progress 60
                    // sends -40.
                    MaxSdk.getInstance().setPictureBrightness(seekBar.getProgress() - 100,
                            new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase resultBase) {
                                    super.onSuccess(resultBase);
                                    // Stores the same offset-removed value that was sent, so
                                    // initData later maps it back to the same progress.
                                    CameraSettingState.getInstance().setPicBrightness(seekBar.getProgress() - 100);
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String message) {
                                    super.onFailure(rvalCode, message);
                                    handleError(seekBar.getId());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    // Video brightness uses the same offset and the same roll-back on failure as
                    // the picture branch.
                    MaxSdk.getInstance().setVideoBrightness(seekBar.getProgress() - 100,
                            new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase resultBase) {
                                    super.onSuccess(resultBase);
                                    CameraSettingState.getInstance().setVideoBrightness(seekBar.getProgress() - 100);
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String message) {
                                    super.onFailure(rvalCode, message);
                                    handleError(seekBar.getId());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                }
                break;
            case R.id.sb_contrast:
                tvTitleContrast.setVisibility(View.GONE);
                ivContrast.setVisibility(View.VISIBLE);
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // Contrast, sharpness and saturation below repeat the brightness pattern, each
                    // with its own picture and video setters.
                    MaxSdk.getInstance().setPictureContrast(seekBar.getProgress() - 100,
                            new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase resultBase) {
                                    super.onSuccess(resultBase);
                                    CameraSettingState.getInstance().setPicContrast(seekBar.getProgress() - 100);
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String message) {
                                    super.onFailure(rvalCode, message);
                                    handleError(seekBar.getId());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    // Video contrast: the value is sent without the offset and stored only after
                    // success.
                    MaxSdk.getInstance().setVideoContrast(seekBar.getProgress() - 100,
                            new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase resultBase) {
                                    super.onSuccess(resultBase);
                                    CameraSettingState.getInstance().setVideoContrast(seekBar.getProgress() - 100);
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String message) {
                                    super.onFailure(rvalCode, message);
                                    handleError(seekBar.getId());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                }
                break;
            case R.id.sb_sharpness:
                tvTitleSharpness.setVisibility(View.GONE);
                ivSharpness.setVisibility(View.VISIBLE);
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // Picture sharpness: progress minus 100 is sent, and the same value is stored
                    // on success.
                    MaxSdk.getInstance().setPictureSharpness(seekBar.getProgress() - 100,
                            new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase resultBase) {
                                    super.onSuccess(resultBase);
                                    CameraSettingState.getInstance().setPicSharpness(seekBar.getProgress() - 100);
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String message) {
                                    super.onFailure(rvalCode, message);
                                    handleError(seekBar.getId());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    // Video sharpness follows the same flow, using the video state field.
                    MaxSdk.getInstance().setVideoSharpness(seekBar.getProgress() - 100,
                            new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase resultBase) {
                                    super.onSuccess(resultBase);
                                    CameraSettingState.getInstance().setVideoSharpness(seekBar.getProgress() - 100);
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String message) {
                                    super.onFailure(rvalCode, message);
                                    handleError(seekBar.getId());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                }
                break;

            case R.id.sb_saturation:
                tvTitleSaturation.setVisibility(View.GONE);
                ivSaturation.setVisibility(View.VISIBLE);
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {//拍照
                    // Picture saturation: progress minus 100 is sent, and the value is stored only
                    // after the camera confirms it.
                    MaxSdk.getInstance().setPictureSaturation(seekBar.getProgress() - 100,
                            new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase resultBase) {
                                    super.onSuccess(resultBase);
                                    CameraSettingState.getInstance().setPicSaturation(seekBar.getProgress() - 100);
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String message) {
                                    super.onFailure(rvalCode, message);
                                    handleError(seekBar.getId());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {//录像
                    // Video saturation: same offset, with handleError restoring the bar on
                    // failure.
                    MaxSdk.getInstance().setVideoSaturation(seekBar.getProgress() - 100,
                            new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase resultBase) {
                                    super.onSuccess(resultBase);
                                    CameraSettingState.getInstance().setVideoSaturation(seekBar.getProgress() - 100);

                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String message) {
                                    super.onFailure(rvalCode, message);
                                    handleError(seekBar.getId());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                }
                break;
        }

    }

    /**
     * Each call makes a new dialog and overwrites the field, so dismissProgress can only close the
     * most recent one.
     */
    private void showProgress() {
        dtProgressDialog = new DTProgressDialog(fragmentActivity);
        dtProgressDialog.show();
    }

    private void dismissProgress() {
        // Requires showProgress to have run first, because the field starts null. The isShowing
        // check lets dismissal be requested more than once without dismissing an already hidden
        // dialog.
        if (dtProgressDialog.isShowing()) {
            dtProgressDialog.dismiss();
        }
    }

    /**
     * reset camera param
     */
    private void resetCameraParam() {
        // The progress dialog is shown before the request and dismissed either in the outer
        // onFailure or in the inner query's onFinish.
        showProgress();
        // CAPTURE resets picture quality. Every other mode resets video quality, including modes
        // that initData and the seek bar handlers ignore.
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
            MaxSdk.getInstance().resetPictureQuality(new CommandRequestListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase resultBase) {
                    super.onSuccess(resultBase);
                    //重新读取相机的设置状态，已更新CameraSettingState
                    CameraManager.getInstance().queryAllAppCurrentSetting(new CommandRequestListener<ResultCameraSimpleConfig>() {
                        @Override
                        public void onSuccess(ResultCameraSimpleConfig resultCameraSimpleConfig) {
                            super.onSuccess(resultCameraSimpleConfig);
                            // Rereads CameraSettingState for the current mode; its setProgress and
                            // setText calls bring the bars and labels in line with the values
                            // after the reset.
                            initData();
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String message) {
                            super.onFailure(rvalCode, message);
                            // A failed query is reported with the same reset-failed message, even
                            // though the reset request itself succeeded.
                            DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            //dismiss progress dialog
                            dismissProgress();
                        }
                    });
                }

                @Override
                public void onFailure(RvalCode rvalCode, String message) {
                    super.onFailure(rvalCode, message);
                    // The dialog is dismissed here because the inner query, whose onFinish closes
                    // it on the success path, is never started after a failed reset.
                    dismissProgress();
                    DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                }

                @Override
                public void onFinish() {
                    // The outer onFinish does not touch the progress dialog; the inner query or
                    // onFailure closes it.
                    super.onFinish();
                }
            });
        } else {
            // The video reset follows the same two-step chain as the picture branch.
            MaxSdk.getInstance().resetVideoQuality(new CommandRequestListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase resultBase) {
                    super.onSuccess(resultBase);
                    //重置成功后，重新读取相机的设置状态，已更新CameraSettingState
                    CameraManager.getInstance().queryAllAppCurrentSetting(new CommandRequestListener<ResultCameraSimpleConfig>() {
                        @Override
                        public void onSuccess(ResultCameraSimpleConfig resultCameraSimpleConfig) {
                            super.onSuccess(resultCameraSimpleConfig);
                            initData();
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String message) {
                            super.onFailure(rvalCode, message);
                            // This branch shows a literal string, while the other failure paths
                            // use the setting_camera_reset_failed resource.
                            DTToast.getInstance(fragmentActivity).longShow("重置失败");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Closes the progress dialog once the query ends, on the success path
                            // of the reset.
                            dismissProgress();
                        }
                    });
                }

                @Override
                public void onFailure(RvalCode rvalCode, String message) {
                    super.onFailure(rvalCode, message);
                    // The reset request failed, so no query follows and the dialog must be closed
                    // here.
                    dismissProgress();
                    DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            });
        }

    }

    /**
     * handle the param request is fail
     *
     * @param viewId id of the seek bar whose request failed
     */
    private void handleError(int viewId) {
        // Rolls the bar back to the last value stored in CameraSettingState for the current mode,
        // adding 100 back for all settings except HDR, then shows a toast for that setting. The
        // setProgress call also resets the label through onProgressChanged. For example, a failed
        // brightness write with a stored value of 10 returns the bar to 110 and the label to 10.
        switch (viewId) {
            case R.id.sb_brightness:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    sbBrightness.setProgress(CameraSettingState.getInstance().getPicBrightness() + 100);
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    sbBrightness.setProgress(CameraSettingState.getInstance().getVideoBrightness() + 100);
                }
                // The toast is shown in any mode, even if neither branch above reset the bar.
                DTToast.getInstance(fragmentActivity).longShow("设置亮度失败");
                break;
            case R.id.sb_contrast:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    sbContrast.setProgress(CameraSettingState.getInstance().getPicContrast() + 100);
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    sbContrast.setProgress(CameraSettingState.getInstance().getVideoContrast() + 100);
                }
                DTToast.getInstance(fragmentActivity).longShow("设置对比度失败");
                break;

            // HDR is restored without the 100 offset, matching how its progress is sent and
            // stored.
            case R.id.sb_hdr:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    sbHDR.setProgress(CameraSettingState.getInstance().getPicHdr());
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    sbHDR.setProgress(CameraSettingState.getInstance().getVideoHdr());
                }
                DTToast.getInstance(fragmentActivity).longShow("设置HDR失败");
                break;
            // Saturation is restored from the picture or video field that matches the current
            // mode.
            case R.id.sb_saturation:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    sbSaturation.setProgress(CameraSettingState.getInstance().getPicSaturation() + 100);
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    sbSaturation.setProgress(CameraSettingState.getInstance().getVideoSaturation() + 100);
                }
                DTToast.getInstance(fragmentActivity).longShow("设置饱和度失败");
                break;
            // Sharpness is restored the same way, adding the offset back before setProgress.
            case R.id.sb_sharpness:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    sbSharpness.setProgress(CameraSettingState.getInstance().getPicSharpness() + 100);
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    sbSharpness.setProgress(CameraSettingState.getInstance().getVideoSharpness() + 100);
                }
                DTToast.getInstance(fragmentActivity).longShow("设置锐度失败");
                break;
        }

    }
}
