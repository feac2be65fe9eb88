/*
 * Shows and edits four image-quality values (brightness, contrast, sharpness, saturation) for the
 * camera's current mode, keeping the photo and video values apart. initData copies the stored
 * values from CameraSettingState into four seek bars, whose progress is the value plus 100, and
 * onProgressChanged turns progress back into the value shown in each label. When a drag ends,
 * onStopTrackingTouch sends the value through MaxSdk and writes it to CameraSettingState only
 * after the camera confirms; handleError moves a slider back to the stored value on failure. The
 * reset link asks the camera to reset the mode's quality, queries all settings again and reloads
 * the sliders, and refresh lets outside callers reload them while a view exists.
 */
package com.lanlevan.max.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanlevan.max.widget.DTProgressDialog;
import com.lanlevan.max.widget.DTToast;

/**
 * The fragment is the listener for its own four seek bars and its reset link, so every callback
 * tells the controls apart by view id; ids outside the switch cases fall through and do nothing.
 */
public class FragmentSettingQuality extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Stored in onCreateView and used as the context for toasts and the progress dialog, including
     * inside camera command callbacks that run after the drag or click has ended.
     */
    private FragmentActivity fragmentActivity;
    /**
     * Each value label holds the setting itself, which is the matching seek bar's progress minus
     * 100.
     */
    private TextView tvBrightness, tvContrast, tvSharpness, tvSaturation, tvReset, tvTitleBrightness, tvTitleContrast, tvTitleSharpness, tvTitleSaturation;
    private SeekBar sbBrightness, sbContrast, sbSharpness, sbSaturation;
    /**
     * Null until the first reset; showProgress replaces it with a new dialog on every call, so
     * dismissProgress can only close the newest one.
     */
    private DTProgressDialog dtProgressDialog = null;
    /**
     * Filled by initData from whichever of the photo or video values matches the mode at that
     * moment, and overwritten on every reload.
     */
    private int hdr, brightness, contrast, sharpness, saturation;
    /**
     * True only between onCreateView and onDestroyView; refresh checks it so initData runs only
     * while the view fields belong to a live view hierarchy.
     */
    private boolean isCreated = false;
    private boolean isListener = false;

    /**
     * Only logs; every view and data setup happens in onCreateView, because the sliders and labels
     * must exist before any value can be loaded.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate");
    }


    /**
     * Binds all views, attaches listeners and loads the current values before returning the root
     * view, so the screen never appears with unfilled sliders.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isCreated = true;
        Timber.i("onCreateView");
        // Kept before any listener is attached, since click, drag and SDK callbacks all use it to
        // show toasts.
        fragmentActivity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_setting_quality, container, false);
        tvTitleBrightness = (TextView) rootView.findViewById(R.id.tv_title_brightness);
        tvTitleContrast = (TextView) rootView.findViewById(R.id.tv_title_contrast);
        tvTitleSharpness = (TextView) rootView.findViewById(R.id.tv_title_sharpness);
        tvTitleSaturation = (TextView) rootView.findViewById(R.id.tv_title_saturation);
        sbBrightness = (SeekBar) rootView.findViewById(R.id.sb_brightness);
        sbContrast = (SeekBar) rootView.findViewById(R.id.sb_contrast);
        sbSharpness = (SeekBar) rootView.findViewById(R.id.sb_sharpness);
        sbSaturation = (SeekBar) rootView.findViewById(R.id.sb_saturation);
        tvBrightness = (TextView) rootView.findViewById(R.id.tv_brightness);
        tvContrast = (TextView) rootView.findViewById(R.id.tv_contrast);
        tvSharpness = (TextView) rootView.findViewById(R.id.tv_sharpness);
        tvSaturation = (TextView) rootView.findViewById(R.id.tv_saturation);
        tvReset = (TextView) rootView.findViewById(R.id.tv_reset);
        // Reset is the only click target; onClick checks for tv_reset and ignores other ids.
        tvReset.setOnClickListener(this);
        //这段代码是为了不出现overScrollview
        View scrollView = rootView.findViewById(R.id.scroll_view);
        scrollView.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
        // Listeners are attached before initData, so the setProgress calls it makes already pass
        // through onProgressChanged and update the labels.
        sbBrightness.setOnSeekBarChangeListener(this);
        sbContrast.setOnSeekBarChangeListener(this);
        sbSharpness.setOnSeekBarChangeListener(this);
        sbSaturation.setOnSeekBarChangeListener(this);
        // Must come after every seek bar and label is bound, because initData writes to all of
        // them.
        initData();
        return rootView;
    }

    /**
     * Clears isCreated so later refresh calls stop writing into views that belong to the destroyed
     * hierarchy; the fields keep pointing at the old views until the next onCreateView replaces
     * them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.i("onDestroyView");
        isCreated = false;
    }

    /**
     * Reads either the photo or the video values from CameraSettingState, depending on the mode,
     * and pushes them into the sliders, labels and cached fields. Progress is value plus 100: a
     * stored brightness of -30 gives progress 70 and the label "-30". If the mode is neither
     * capture, record nor live, nothing is changed and the controls keep whatever they showed
     * before.
     */
    private void initData() {
        Timber.i("initData mode : " + CameraManager.getInstance().getCameraMode());
        if (CameraManager.getInstance().isCaptureMode()) {
            // The offset puts a signed setting onto a non-negative progress; a value of 0 sits at
            // progress 100.
            sbBrightness.setProgress(CameraSettingState.getInstance().getPicBrightness()+100);
            sbContrast.setProgress(CameraSettingState.getInstance().getPicContrast()+100);
            sbSharpness.setProgress(CameraSettingState.getInstance().getPicSharpness()+100);
            sbSaturation.setProgress(CameraSettingState.getInstance().getPicSaturation()+100);
            // Labels are set directly as well, because setProgress does not call onProgressChanged
            // when the seek bar already sits at that progress, which would leave a stale label.
            tvBrightness.setText(String.valueOf(CameraSettingState.getInstance().getPicBrightness()));
            tvContrast.setText(String.valueOf(CameraSettingState.getInstance().getPicContrast()));
            tvSharpness.setText(String.valueOf(CameraSettingState.getInstance().getPicSharpness()));
            tvSaturation.setText(String.valueOf(CameraSettingState.getInstance().getPicSaturation()));
            hdr = CameraSettingState.getInstance().getPicHdr();
            brightness = CameraSettingState.getInstance().getPicBrightness();
            contrast = CameraSettingState.getInstance().getPicContrast();
            sharpness = CameraSettingState.getInstance().getPicSharpness();
            saturation = CameraSettingState.getInstance().getPicSaturation();
        } else if (CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isLiveMode()) {
            // Record and live modes read the same video getters, so both show one shared set of
            // values.
            sbBrightness.setProgress(CameraSettingState.getInstance().getVideoBrightness()+100);
            sbContrast.setProgress(CameraSettingState.getInstance().getVideoContrast()+100);
            sbSharpness.setProgress(CameraSettingState.getInstance().getVideoSharpness()+100);
            sbSaturation.setProgress(CameraSettingState.getInstance().getVideoSaturation()+100);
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

    /**
     * Reset is refused with a toast in the three active-recording modes, the same modes in which
     * onStopTrackingTouch rolls a dragged slider back; otherwise resetCameraParam starts the
     * reset.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING) {
                    DTToast.getInstance(fragmentActivity).shortShow(R.string.preview_tip_stop_record_first, DTToast.EnumPosition.Middle);
                    return;
                }
                resetCameraParam();
                break;
        }
    }

    /**
     * Runs for user drags and for programmatic setProgress calls alike (b tells them apart), so
     * initData, handleError and the recording rollback all refresh labels through here. It only
     * changes text; nothing is sent to the camera until the finger is lifted. Example: progress
     * 125 shows "25", progress 40 shows "-60".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        Timber.i("滑动条拖动:" + i + "," + seekBar.getId() + "," + b);
        switch (seekBar.getId()) {
            case R.id.sb_brightness:
                tvBrightness.setText(String.valueOf(i-100));
                break;
            case R.id.sb_contrast:
                tvContrast.setText(String.valueOf(i-100));
                break;
            case R.id.sb_saturation:
                tvSaturation.setText(String.valueOf(i-100));
                break;
            case R.id.sb_sharpness:
                tvSharpness.setText(String.valueOf(i-100));
                break;
        }
    }

    /**
     * Enlarges and recolours the dragged slider's label while the finger is down;
     * onStopTrackingTouch sets size 13 and white again, so the two handlers must stay paired for
     * each slider id.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.sb_brightness:
                tvBrightness.setTextColor(0xFFFFD500);
                tvBrightness.setTextSize(24);
                break;
            case R.id.sb_contrast:
                tvContrast.setTextColor(0xFFFFD500);
                tvContrast.setTextSize(24);
                break;
            case R.id.sb_saturation:
                tvSaturation.setTextColor(0xFFFFD500);
                tvSaturation.setTextSize(24);
                break;
            case R.id.sb_sharpness:
                tvSharpness.setTextColor(0xFFFFD500);
                tvSharpness.setTextSize(24);
                break;
        }
    }

    /**
     * Sends the released slider's value for the current mode. CAPTURE uses the picture setter, the
     * five video modes (RECORD, SLOW_RECORD, FAST_RECORD, LIVE, LIVING) the video setter, and the
     * three recording modes move the slider back to the stored video value with a toast. Any other
     * mode sends nothing and leaves the slider where it was dropped. CameraSettingState changes
     * only in onSuccess, so it keeps the last value the camera accepted, which is what every
     * rollback reads.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The value sent is also the one stored on success, so a second drag before the reply
        // does not change what gets saved.
        final int sentValue = seekBar.getProgress()-100;
        // The four cases share one pattern and differ only in which label, seek bar, SDK setter
        // and state field they use.
        switch (seekBar.getId()) {
            case R.id.sb_brightness:
                // The highlight from onStartTrackingTouch is removed before any mode check, so it
                // is cleared even when nothing is sent.
                tvBrightness.setTextSize(13);
                tvBrightness.setTextColor(0xFFFFFFFF);
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    MaxSdk.getInstance().setPictureBrightness(sentValue, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase resultBase) {
                            super.onSuccess(resultBase);
                            // Written only after confirmation; if the command fails, handleError
                            // reads this still-unchanged value to roll the slider back.
                            CameraSettingState.getInstance().setPicBrightness(sentValue);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            // A timeout skips both rollback and toast: the slider keeps the
                            // dropped value while CameraSettingState keeps the previous one.
                            if (rvalCode != RvalCode.COMMAND_TIMEOUT)
                                handleError(seekBar.getId());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    // Record and live modes share the video setter; success updates the video
                    // field, leaving the picture value untouched.
                    MaxSdk.getInstance().setVideoBrightness(seekBar.getProgress()-100, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase resultBase) {
                            super.onSuccess(resultBase);
                            CameraSettingState.getInstance().setVideoBrightness(sentValue);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            if (!(rvalCode == RvalCode.COMMAND_TIMEOUT))
                                handleError(seekBar.getId());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });

                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING) {
                    //录像中不能调参，恢复原值
                    DTToast.getInstance(fragmentActivity).shortShow(R.string.preview_tip_stop_record_first, DTToast.EnumPosition.Middle);
                    // Moving the progress back fires onProgressChanged when it differs; the label
                    // is also set directly for the case where the progress did not change.
                    sbBrightness.setProgress(CameraSettingState.getInstance().getVideoBrightness()+100);
                    tvBrightness.setText(String.valueOf(CameraSettingState.getInstance().getVideoBrightness()));
                }
                break;
            // Contrast follows the brightness case: picture setter in CAPTURE, video setter in the
            // five video modes, rollback in the recording modes.
            case R.id.sb_contrast:
                tvContrast.setTextSize(13);
                tvContrast.setTextColor(0xFFFFFFFF);
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    MaxSdk.getInstance().setPictureContrast(seekBar.getProgress()-100, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase resultBase) {
                            super.onSuccess(resultBase);
                            // Only the confirmed value reaches the state, so a failed contrast
                            // change leaves the old value for handleError.
                            CameraSettingState.getInstance().setPicContrast(sentValue);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            // Same failure rule as brightness: any code other than COMMAND_TIMEOUT
                            // rolls the slider back and shows a toast.
                            if (!(rvalCode == RvalCode.COMMAND_TIMEOUT))
                                handleError(seekBar.getId());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    MaxSdk.getInstance().setVideoContrast(seekBar.getProgress()-100, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase resultBase) {
                            super.onSuccess(resultBase);
                            CameraSettingState.getInstance().setVideoContrast(sentValue);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            if (!(rvalCode == RvalCode.COMMAND_TIMEOUT))
                                handleError(seekBar.getId());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING) {
                    //录像中不能调参，恢复原值
                    DTToast.getInstance(fragmentActivity).shortShow(R.string.preview_tip_stop_record_first, DTToast.EnumPosition.Middle);
                    // Rollback reads the video contrast, the value last confirmed for the video
                    // modes.
                    sbContrast.setProgress(CameraSettingState.getInstance().getVideoContrast()+100);
                    tvContrast.setText(String.valueOf(CameraSettingState.getInstance().getVideoContrast()));
                }
                break;
            // Saturation repeats the same mode split and failure handling with the saturation
            // setters and fields.
            case R.id.sb_saturation:
                tvSaturation.setTextSize(13);
                tvSaturation.setTextColor(0xFFFFFFFF);
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    MaxSdk.getInstance().setPictureSaturation(seekBar.getProgress()-100, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase resultBase) {
                            super.onSuccess(resultBase);
                            // Stored only on success, matching the other three settings.
                            CameraSettingState.getInstance().setPicSaturation(sentValue);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            if (!(rvalCode == RvalCode.COMMAND_TIMEOUT))
                                handleError(seekBar.getId());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    MaxSdk.getInstance().setVideoSaturation(seekBar.getProgress()-100, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase resultBase) {
                            super.onSuccess(resultBase);
                            CameraSettingState.getInstance().setVideoSaturation(sentValue);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            if (!(rvalCode == RvalCode.COMMAND_TIMEOUT))
                                handleError(seekBar.getId());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING) {
                    //录像中不能调参，恢复原值
                    DTToast.getInstance(fragmentActivity).shortShow(R.string.preview_tip_stop_record_first, DTToast.EnumPosition.Middle);
                    // Restores the last stored video saturation so the slider does not show a
                    // value the camera never received.
                    sbSaturation.setProgress(CameraSettingState.getInstance().getVideoSaturation()+100);
                    tvSaturation.setText(String.valueOf(CameraSettingState.getInstance().getVideoSaturation()));
                }
                break;
            // Sharpness repeats the same mode split and failure handling with the sharpness
            // setters and fields.
            case R.id.sb_sharpness:
                tvSharpness.setTextSize(13);
                tvSharpness.setTextColor(0xFFFFFFFF);
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    MaxSdk.getInstance().setPictureSharpness(seekBar.getProgress()-100, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase resultBase) {
                            super.onSuccess(resultBase);
                            CameraSettingState.getInstance().setPicSharpness(sentValue);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            if (!(rvalCode == RvalCode.COMMAND_TIMEOUT))
                                handleError(seekBar.getId());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    MaxSdk.getInstance().setVideoSharpness(seekBar.getProgress()-100, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase resultBase) {
                            super.onSuccess(resultBase);
                            // Stored only on success, like the other settings.
                            CameraSettingState.getInstance().setVideoSharpness(sentValue);
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            if (!(rvalCode == RvalCode.COMMAND_TIMEOUT))
                                handleError(seekBar.getId());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING) {
                    //录像中不能调参，恢复原值
                    DTToast.getInstance(fragmentActivity).shortShow(R.string.preview_tip_stop_record_first, DTToast.EnumPosition.Middle);
                    // Restores the last stored video sharpness during recording, with the label
                    // set directly in case the progress is unchanged.
                    sbSharpness.setProgress(CameraSettingState.getInstance().getVideoSharpness()+100);
                    tvSharpness.setText(String.valueOf(CameraSettingState.getInstance().getVideoSharpness()));
                }
                break;
        }
    }

    /**
     * Creates and shows a new dialog on every call, replacing the reference held in
     * dtProgressDialog.
     */
    private void showProgress() {
        dtProgressDialog = new DTProgressDialog(fragmentActivity);
        dtProgressDialog.show();
    }

    /**
     * Expects showProgress to have run first; closes the dialog only while it is still showing, so
     * a call after it has already closed does nothing.
     */
    private void dismissProgress() {
        if (dtProgressDialog.isShowing()) {
            dtProgressDialog.dismiss();
        }
    }

    /**
     * Two-step reset: the camera resets the mode's quality values, then all settings are queried
     * again and initData reloads the sliders. The progress dialog spans both steps, closing in the
     * query's onFinish when the reset succeeds or in the reset's onFailure when it fails. CAPTURE
     * resets picture quality; any other mode takes the video reset, which onClick only lets
     * through outside the recording modes.
     */
    private void resetCameraParam() {
        // Shown before the command is sent, so the dialog covers the whole exchange with the
        // camera.
        showProgress();
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
            MaxSdk.getInstance().resetPictureQuality(new CommandRequestListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase resultBase) {
                    super.onSuccess(resultBase);
                    // Sliders are reloaded only after this query completes, not straight after the
                    // reset reply.
                    CameraManager.getInstance().queryAllAppCurrentSetting(new CommandRequestListener<ResultCameraSimpleConfig>() {
                        @Override
                        public void onSuccess(ResultCameraSimpleConfig resultCameraSimpleConfig) {
                            super.onSuccess(resultCameraSimpleConfig);
                            // initData rereads CameraSettingState for the current mode and moves
                            // sliders and labels to the values after the reset.
                            initData();
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Closed here rather than in the outer onFinish, because the reset
                            // request has already finished while this query is still running.
                            dismissProgress();
                        }
                    });
                }

                @Override
                public void onFailure(RvalCode rvalCode, String msg) {
                    super.onFailure(rvalCode, msg);
                    // A failed reset starts no query, so on this path the dialog is closed here or
                    // not at all.
                    dismissProgress();
                    DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                }

                @Override
                public void onFinish() {
                    // Leaves the dialog alone: on success the query's onFinish closes it, on
                    // failure onFailure already has.
                    super.onFinish();
                }
            });
        } else {
            // Non-capture modes reset video quality, with the same query, reload and dialog
            // handling as the picture branch.
            MaxSdk.getInstance().resetVideoQuality(new CommandRequestListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase resultBase) {
                    super.onSuccess(resultBase);
                    CameraManager.getInstance().queryAllAppCurrentSetting(new CommandRequestListener<ResultCameraSimpleConfig>() {
                        @Override
                        public void onSuccess(ResultCameraSimpleConfig resultCameraSimpleConfig) {
                            super.onSuccess(resultCameraSimpleConfig);
                            initData();
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            DTToast.getInstance(fragmentActivity).longShow("重置失败");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Closes the dialog after the query, whether it succeeded or failed.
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
    }

    /**
     * Rolls back a slider after a rejected command by setting its progress to the stored value
     * plus 100 for the current mode; onProgressChanged then resets the label, and a failure toast
     * follows. The mode is read again when the failure arrives, so a mode change since the drag
     * picks the other set of values; in modes outside capture and the five video modes only the
     * toast appears.
     */
    private void handleError(int viewId) {
        switch (viewId) {
            case R.id.sb_brightness:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    sbBrightness.setProgress(CameraSettingState.getInstance().getPicBrightness()+100);
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    sbBrightness.setProgress(CameraSettingState.getInstance().getVideoBrightness()+100);
                }
                // The toast is shown for this slider in every mode, even when no rollback branch
                // matched.
                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                break;
            case R.id.sb_contrast:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    sbContrast.setProgress(CameraSettingState.getInstance().getPicContrast()+100);
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    sbContrast.setProgress(CameraSettingState.getInstance().getVideoContrast()+100);
                }
                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                break;
            case R.id.sb_saturation:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    sbSaturation.setProgress(CameraSettingState.getInstance().getPicSaturation()+100);
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    sbSaturation.setProgress(CameraSettingState.getInstance().getVideoSaturation()+100);
                }
                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                break;
            case R.id.sb_sharpness:
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    sbSharpness.setProgress(CameraSettingState.getInstance().getPicSharpness()+100);
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVING) {
                    sbSharpness.setProgress(CameraSettingState.getInstance().getVideoSharpness()+100);
                }
                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                break;
        }
    }

    /**
     * Reloads sliders and labels from CameraSettingState for the current mode; it has no effect
     * unless a view exists, because initData writes to the view fields.
     */
    public void refresh() {
        if (isCreated) {
            initData();
        }
    }
}
