/*
 * A bottom settings sheet that shows the camera parameters for the current camera mode and sends
 * each change to the camera through MaxSdk. The constructor reads CameraManager's mode once and
 * uses it to choose which rows and which title are shown. Each time the dialog is shown, the
 * selectors are reloaded from the CameraSettingState singleton, which holds the last values the
 * camera accepted. A selector change arrives in onSelectChanged, which sends one command (two
 * chained commands for the save-file option), writes CameraSettingState only on success, and on
 * some failures moves the selector back from that state. The reset row fetches the camera's
 * default configuration and sends a command for every setting that differs, with one progress
 * dialog left open until a callback finds that all remaining settings already match.
 */
package com.lanlevan.max.widget;

import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultCameraSimpleConfig;
import com.lanlevan.f8sdk.type.EnumDimension;
import com.lanlevan.f8sdk.type.EnumPhotoResolution;
import com.lanlevan.f8sdk.type.EnumSensorMode;
import com.lanlevan.f8sdk.type.EnumSwitch;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.utils.DisplayUtil;

/**
 * The dialog registers itself as the click listener of the reset row and as the change listener of
 * every selector, so all user input reaches it through onClick or onSelectChanged.
 */
public class DTParamsSettingDialog extends DTDialog implements View.OnClickListener, HorizontalModeSelector.OnItemSelectChangedListener {
    /**
     * These keys are stored in each selector's HorizontalData and read back through
     * getHorizontalKey() in onSelectChanged. They must stay distinct, and they must remain
     * constant expressions, because the switch uses them as case labels.
     */
    private final int CONTENT_TYPE = 1;
    private final int PHOTO_RESOLUTION = 2;
    private final int LEN_MODE = 3;
    private final int LIVE_MODE = 4;
    private final int STREAM_FORMAT = 5;
    private final int STREAM_BITRATE = 6;
    private final int SAVE_FILE = 7;
    private final int SAVE_RAW = 8;

    /**
     * The default stream address. It is placed in the server field when the dialog is built, and
     * again when a reset runs in LIVE mode.
     */
    public static final String defaultAddr = "rtmp://live.example/live/1";

    /**
     * There is one selector per setting. The key each one carries in its items lets the shared
     * callback tell them apart.
     */
    private HorizontalModeSelector contentTypeModeSelector;
    private HorizontalModeSelector photoResolutionModeSelector;
    private HorizontalModeSelector lenModeSelector;
    private HorizontalModeSelector liveModeSelector;
    private HorizontalModeSelector streamFmtModeSelector;
    private HorizontalModeSelector streamBitrateModeSeletor;
    private HorizontalModeSelector saveFileSeletor;
    private HorizontalModeSelector saveRawSeletor;


    /**
     * The constructor sets the visibility of these rows from the camera mode. A hidden row's
     * selector still exists, and initData still gives it items.
     */
    private RelativeLayout rlContentType;
    private RelativeLayout rlPhotoResolution;
    private RelativeLayout rlLenMode;
    private RelativeLayout rlServer;
    private RelativeLayout rlStreamBitrate;
    private RelativeLayout rlSaveFile;
    private RelativeLayout rlSaveRaw;
    /**
     * The host activity. It is used for the progress dialogs and toasts created from inside the
     * SDK callbacks.
     */
    private FragmentActivity fragmentActivity;
    private TextView tvTitle;
    private EditText etServer;
    private int contentSelectedIndex = 0;
    private int photoResolutionSelectedIndex = 0;
    private int lenModeSelectedIndex = 0;
    /**
     * Option labels loaded in initData. Each array's order must follow the constant order of the
     * matching enum, because positions are converted to and from ordinals.
     */
    private String[] contentArray;
    private String[] resolutionArray;
    private String[] lenModeArray;
    private String[] streamBitrateModeArray;
    private String[] saveFileArray;
    private String[] saveRawArray;
    /**
     * Holds the most recently created progress dialog. It is null until showProgress first runs,
     * and each later call replaces it with a new instance.
     */
    private DTProgressDialog dtProgressDialog = null;
    /**
     * Target values for the two save-file commands. The SAVE_FILE case writes them, and that
     * case's callbacks read them again when they run, so a callback sees the field as it is at
     * response time, not a copy taken when the command was sent. An index outside 0..2 keeps the
     * previous pair, which starts as OFF/OFF.
     */
    private EnumSwitch saveSourceSwitch = EnumSwitch.OFF;
    private EnumSwitch save2dSwitch = EnumSwitch.OFF;

    /**
     * Default save flags that resetCameraParam parses from the camera's default configuration. A
     * missing or unrecognised value keeps the flag's previous value, which is false before the
     * first reset. The reset callbacks compare CameraSettingState against these fields to decide
     * when to refresh and close the progress dialog.
     */
    boolean isPicSingleSource = false;
    boolean isPic2dSource = false;
    boolean isVideoSingleSource = false;
    boolean isVideo2dSource = false;

    /**
     * Builds and wires the view once. Because the camera mode is read only here for row visibility
     * and title, a dialog instance keeps this layout for its whole life, even if a later lens-mode
     * change moves CameraManager between record modes.
     */
    public DTParamsSettingDialog(FragmentActivity context) {
        super(context, R.style.dt_dialog_param_setting);
        setContentView(R.layout.dialog_params_setting);
        View layout = getContentView();
        this.fragmentActivity = context;

        setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The screen width is passed through px2dip, reduced by 16, and passed back through
        // dip2px. This keeps the sheet 16 narrower than the screen in the same dp units that
        // setBottom is given for its bottom gap.
        setWidth(DisplayUtil.dip2px(DisplayUtil.px2dip(DisplayUtil.getScreenMetrics().x) - 16));
        setBottom(DisplayUtil.dip2px(16));

        contentTypeModeSelector = (HorizontalModeSelector) layout.findViewById(R.id.content_mode_selector);
        photoResolutionModeSelector = (HorizontalModeSelector) layout.findViewById(R.id.resolution_mode_selector);
        lenModeSelector = (HorizontalModeSelector) layout.findViewById(R.id.len_mode_selector);
        liveModeSelector = (HorizontalModeSelector) layout.findViewById(R.id.live_mode_selector);
        streamFmtModeSelector = (HorizontalModeSelector) layout.findViewById(R.id.stream_format_mode_selector);
        saveFileSeletor = (HorizontalModeSelector) layout.findViewById(R.id.save_file_selector);
        saveRawSeletor = (HorizontalModeSelector) layout.findViewById(R.id.save_raw_selector);

        rlContentType = (RelativeLayout) layout.findViewById(R.id.rl_setting_content);
        rlPhotoResolution = (RelativeLayout) layout.findViewById(R.id.rl_setting_resolution);
        rlLenMode = (RelativeLayout) layout.findViewById(R.id.rl_setting_len_mode);
        rlServer = (RelativeLayout) layout.findViewById(R.id.rl_setting_server_ip);
        rlStreamBitrate = (RelativeLayout) layout.findViewById(R.id.rl_setting_bitrate);
        rlSaveFile = (RelativeLayout) layout.findViewById(R.id.rl_setting_save_file);
        rlSaveRaw = (RelativeLayout) layout.findViewById(R.id.rl_setting_save_raw);

        streamBitrateModeSeletor = (HorizontalModeSelector) layout.findViewById(R.id.stream_bitrate_mode_selector);
        tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        etServer = (EditText) layout.findViewById(R.id.et_server_ip);
        // The field starts with the default address and the cursor is put at its end. setSelection
        // has to follow setText, because the length is taken from the text just set.
        etServer.setText(defaultAddr);
        etServer.setSelection(etServer.getText().length());

        // CAPTURE shows the resolution, save-file and raw rows. The three record modes show the
        // lens-mode and save-file rows. LIVE shows the server and bitrate rows. A mode matching
        // none of these leaves the visibility and title defined by the layout.
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
            rlPhotoResolution.setVisibility(View.VISIBLE);
            rlLenMode.setVisibility(View.GONE);
            rlServer.setVisibility(View.GONE);
            rlStreamBitrate.setVisibility(View.GONE);
            tvTitle.setText(R.string.menu_title_photo_setting);
            rlSaveFile.setVisibility(View.VISIBLE);
            rlSaveRaw.setVisibility(View.VISIBLE);
        } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
            rlPhotoResolution.setVisibility(View.GONE);
            rlLenMode.setVisibility(View.VISIBLE);
            rlServer.setVisibility(View.GONE);
            rlStreamBitrate.setVisibility(View.GONE);
            tvTitle.setText(R.string.menu_title_video_setting);
            rlSaveFile.setVisibility(View.VISIBLE);
            rlSaveRaw.setVisibility(View.GONE);
        } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE) {
            rlPhotoResolution.setVisibility(View.GONE);
            rlLenMode.setVisibility(View.GONE);
            rlServer.setVisibility(View.VISIBLE);
            rlStreamBitrate.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.menu_title_live);
            rlSaveFile.setVisibility(View.GONE);
            rlSaveRaw.setVisibility(View.GONE);
        }

        // Only the reset row is routed to onClick.
        layout.findViewById(R.id.rl_reset).setOnClickListener(this);

        // All eight selectors report to onSelectChanged. The key inside each selector's
        // HorizontalData decides which command, if any, is sent.
        contentTypeModeSelector.setOnItemSelectChangedListener(this);
        photoResolutionModeSelector.setOnItemSelectChangedListener(this);
        lenModeSelector.setOnItemSelectChangedListener(this);
        liveModeSelector.setOnItemSelectChangedListener(this);
        streamFmtModeSelector.setOnItemSelectChangedListener(this);
        streamBitrateModeSeletor.setOnItemSelectChangedListener(this);
        saveFileSeletor.setOnItemSelectChangedListener(this);
        saveRawSeletor.setOnItemSelectChangedListener(this);

        etServer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Rebuilds the selector items from string resources and the current CameraSettingState. The
     * starting index is the stored enum's ordinal, so each array must list its options in the
     * enum's constant order. onSelectChanged relies on the same order when it maps an index back
     * with values()[index].
     */
    private void initData() {
        contentArray = getContext().getResources().getStringArray(R.array.setting_content_array);
        resolutionArray = getContext().getResources().getStringArray(R.array.setting_photo_resolution_array);
        lenModeArray = getContext().getResources().getStringArray(R.array.setting_record_mode_array);
        saveFileArray = getContext().getResources().getStringArray(R.array.setting_2d_save_file);
        saveRawArray = getContext().getResources().getStringArray(R.array.setting_raw_file);

        // The content type, resolution and lens-mode selectors always get items here, whatever the
        // mode, even when their rows are hidden.
        contentTypeModeSelector.setItems(new HorizontalData(CONTENT_TYPE, CameraSettingState.getInstance().getContentType().ordinal(), contentArray));
        photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, CameraSettingState.getInstance().getPictureResolution().ordinal(), resolutionArray));
        lenModeSelector.setItems(new HorizontalData(LEN_MODE, CameraSettingState.getInstance().getLenMode().ordinal(), lenModeArray));

        // The raw selector starts at index 0 here regardless of the stored setting. It is
        // updateData that selects the raw option from getPicSaveRawSource().
        saveRawSeletor.setItems(new HorizontalData(SAVE_RAW, 0, saveRawArray));
        // The two stored picture flags are folded into one save-file index, the reverse of the
        // SAVE_FILE case: source only gives 0, source and 2D give 1, 2D only gives 2, and neither
        // gives -1, which matches no option there. Example: source false and 2D true fail the
        // first two tests, pass the third, and give 2.
        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
            int saveIndex = 0;
            if (!CameraSettingState.getInstance().getPicSaveSingleSource() && !CameraSettingState.getInstance().getPicSave2dSource()) {
                saveIndex = -1;
            } else if (CameraSettingState.getInstance().getPicSaveSingleSource() && !CameraSettingState.getInstance().getPicSave2dSource()) {
                saveIndex = 0;
            } else if (CameraSettingState.getInstance().getPicSaveSingleSource() && CameraSettingState.getInstance().getPicSave2dSource()) {
                saveIndex = 1;
            } else if (!CameraSettingState.getInstance().getPicSaveSingleSource() && CameraSettingState.getInstance().getPicSave2dSource()) {
                saveIndex = 2;
            }
            saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, saveIndex, saveFileArray));

        } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
            // Same mapping for the video flags, which all three record modes share.
            int saveIndex = 0;
            if (!CameraSettingState.getInstance().getVideoSaveSingleSource() && !CameraSettingState.getInstance().getVideoSave2dSource()) {
                saveIndex = -1;
            } else if (CameraSettingState.getInstance().getVideoSaveSingleSource() && !CameraSettingState.getInstance().getVideoSave2dSource()) {
                saveIndex = 0;
            } else if (CameraSettingState.getInstance().getVideoSaveSingleSource() && CameraSettingState.getInstance().getVideoSave2dSource()) {
                saveIndex = 1;
            } else if (!CameraSettingState.getInstance().getVideoSaveSingleSource() && CameraSettingState.getInstance().getVideoSave2dSource()) {
                saveIndex = 2;
            }
            saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, saveIndex, saveFileArray));
        }


    }

    /**
     * Moves the existing selectors to the values now in CameraSettingState without rebuilding
     * their items. resetCameraParam calls it once a default has been applied. The save-file tests
     * run in a different order than in initData, but the four cases are mutually exclusive, so
     * both produce the same index for the same flags.
     */
    private void updateData() {
        contentTypeModeSelector.selectItem(CameraSettingState.getInstance().getContentType().ordinal());

        if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {//CAPTURE

            int saveIndex = 0;
            if (CameraSettingState.getInstance().getPicSaveSingleSource() && !CameraSettingState.getInstance().getPicSave2dSource()) {
                saveIndex = 0;
            } else if (CameraSettingState.getInstance().getPicSaveSingleSource() && CameraSettingState.getInstance().getPicSave2dSource()) {
                saveIndex = 1;
            } else if (!CameraSettingState.getInstance().getPicSaveSingleSource() && CameraSettingState.getInstance().getPicSave2dSource()) {
                saveIndex = 2;
            } else if (!CameraSettingState.getInstance().getPicSaveSingleSource() && !CameraSettingState.getInstance().getPicSave2dSource()) {
                saveIndex = -1;
            }

            photoResolutionModeSelector.selectItem(CameraSettingState.getInstance().getPictureResolution().ordinal());
            saveFileSeletor.selectItem(saveIndex);
            // Raw saving on selects index 0 and off selects index 1. SAVE_RAW maps the index back
            // through EnumSwitch.values()[index], so the two agree as long as ON is the first
            // constant declared in EnumSwitch.
            saveRawSeletor.selectItem(CameraSettingState.getInstance().getPicSaveRawSource() ? 0 : 1);
        } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {//RECORD

            int saveIndex = 0;
            if (CameraSettingState.getInstance().getVideoSaveSingleSource() && !CameraSettingState.getInstance().getVideoSave2dSource()) {
                saveIndex = 0;
            } else if (CameraSettingState.getInstance().getVideoSaveSingleSource() && CameraSettingState.getInstance().getVideoSave2dSource()) {
                saveIndex = 1;
            } else if (!CameraSettingState.getInstance().getVideoSaveSingleSource() && CameraSettingState.getInstance().getVideoSave2dSource()) {
                saveIndex = 2;
            } else if (!CameraSettingState.getInstance().getVideoSaveSingleSource() && !CameraSettingState.getInstance().getVideoSave2dSource()) {
                saveIndex = -1;
            }

            // Lens mode is selected by the stored enum's ordinal, which is the same index order
            // LEN_MODE uses when it sends the mode.
            lenModeSelector.selectItem(CameraSettingState.getInstance().getLenMode().ordinal());
            saveFileSeletor.selectItem(saveIndex);
        } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE) {
            // In LIVE mode, the live and stream-format selectors are simply placed on their first
            // item; neither index is read from stored state.
            liveModeSelector.selectItem(0);
            streamFmtModeSelector.selectItem(0);
        }

    }

    /**
     * initData runs before the dialog becomes visible, so every opening starts from the values the
     * camera last accepted instead of the selections left from the previous opening.
     */
    @Override
    public void show() {
        initData();
        super.show();
    }


    @Override
    public void onClick(View view) {
        // Any other view id falls through the switch without effect.
        switch (view.getId()) {

            case R.id.rl_reset:
                resetCameraParam();
                break;
        }

    }

    /**
     * Sends the command for the selector that changed. Each case shows a progress dialog, sends an
     * SDK command, writes the new value into CameraSettingState in onSuccess, and closes the
     * progress dialog from a later callback. Because CameraSettingState changes only on success,
     * it still holds the old value in onFailure, where it is used to move the selector back.
     */
    @Override
    public boolean onSelectChanged(final int index, HorizontalData data) {

        switch (data.getHorizontalKey()) {
            case CONTENT_TYPE:
                showProgress();
                // The index is used directly as an EnumDimension ordinal. It must be within the
                // enum's range, or values()[index] throws after the progress dialog is already
                // shown.
                MaxSdk.getInstance().setCaptureEffect(EnumDimension.values()[index], new CommandRequestListener<ResultBase>() {
                    // The content type is stored only after the camera has accepted it.
                    @Override
                    public void onSuccess(ResultBase resultBase) {
                        super.onSuccess(resultBase);
                        CameraSettingState.getInstance().setContentType(EnumDimension.values()[index]);
                    }

                    // The selector returns to the stored value, which is still the old type, and a
                    // toast is shown.
                    @Override
                    public void onFailure(RvalCode rvalCode, String message) {
                        super.onFailure(rvalCode, message);
                        contentTypeModeSelector.selectItem(CameraSettingState.getInstance().getContentType().ordinal());
                        DTToast.getInstance(fragmentActivity).longShow("设置内容类型出错");
                    }

                    // Closing the progress dialog for this command is left to onFinish, not to
                    // onSuccess or onFailure.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });

                break;

            case PHOTO_RESOLUTION:
                showProgress();
                // Same send, store and roll-back sequence as the content type, using
                // EnumPhotoResolution ordinals that follow the resolution array's order.
                MaxSdk.getInstance().setPictureResolution(EnumPhotoResolution.values()[index], new CommandRequestListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase resultBase) {
                        super.onSuccess(resultBase);
                        CameraSettingState.getInstance().setPictureResolution(EnumPhotoResolution.values()[index]);
                    }

                    @Override
                    public void onFailure(RvalCode rvalCode, String message) {
                        super.onFailure(rvalCode, message);
                        photoResolutionModeSelector.selectItem(CameraSettingState.getInstance().getPictureResolution().ordinal());
                        DTToast.getInstance(fragmentActivity).longShow("设置分辨率出错");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });

                break;

            case LEN_MODE:
                showProgress();
                // Kept in a final local so the callback stores exactly the enum value that was
                // sent.
                final EnumSensorMode enumSensorMode = EnumSensorMode.values()[index];
                MaxSdk.getInstance().setRecordMode(enumSensorMode, new CommandRequestListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase resultBase) {
                        super.onSuccess(resultBase);
                        CameraSettingState.getInstance().setLenMode(enumSensorMode);
                        // The camera mode follows the selector index, not the enum: 0 gives
                        // RECORD, 1 gives SLOW_RECORD, and any other index gives FAST_RECORD.
                        // Example: index 2 sends EnumSensorMode.values()[2] and switches
                        // CameraManager to FAST_RECORD. The reset path chooses the same modes by
                        // comparing the enum with NORMAL and SLOW.
                        if (index == 0) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                        } else if (index == 1) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                        } else {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                        }
                    }

                    // On failure the lens selector goes back to the stored mode and the failure is
                    // only logged; no toast is shown.
                    @Override
                    public void onFailure(RvalCode rvalCode, String message) {
                        super.onFailure(rvalCode, message);
                        lenModeSelector.selectItem(CameraSettingState.getInstance().getLenMode().ordinal());
                        Timber.e("设置快慢镜头失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });

                break;

            case SAVE_FILE:

                // The index becomes a pair of switches: 0 sets source on and 2D off, 1 sets both
                // on, and 2 sets source off and 2D on.
                if (index == 0) {//仅保存原片
                    saveSourceSwitch = EnumSwitch.ON;
                    save2dSwitch = EnumSwitch.OFF;
                } else if (index == 1) {//双原片
                    saveSourceSwitch = EnumSwitch.ON;
                    save2dSwitch = EnumSwitch.ON;
                } else if (index == 2) {//仅保存2D片
                    saveSourceSwitch = EnumSwitch.OFF;
                    save2dSwitch = EnumSwitch.ON;
                }

                // Commands for this option are sent only in CAPTURE and the three record modes.
                showProgress();
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {
                    // The two switches are sent one after the other. The 2D command is sent only
                    // from the source command's onSuccess, so a single progress dialog covers
                    // both. The outer onFinish does nothing, so the dialog is closed either by the
                    // inner onFinish or, when the first command fails, by the outer onFailure.
                    MaxSdk.getInstance().setPictureIsSaveSource(saveSourceSwitch, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase resultBase) {
                            super.onSuccess(resultBase);
                            // The source flag is stored before the 2D command is sent. If that
                            // second command then fails, CameraSettingState holds the new source
                            // flag together with the old 2D flag.
                            CameraSettingState.getInstance().setPicSaveSingleSource(saveSourceSwitch == EnumSwitch.ON ? true : false);
                            MaxSdk.getInstance().setPictureIsSave2D(save2dSwitch, new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase resultBase) {
                                    super.onSuccess(resultBase);
                                    // save2dSwitch is read when the response arrives, so it
                                    // carries whatever the field holds at that moment.
                                    CameraSettingState.getInstance().setPicSave2dSource(save2dSwitch == EnumSwitch.ON ? true : false);
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String message) {
                                    super.onFailure(rvalCode, message);
                                    Timber.e("设置存储类型失败");
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissProgress();
                                }
                            });
                        }

                        // After this failure the 2D command is never sent, so the progress dialog
                        // has to be closed here.
                        @Override
                        public void onFailure(RvalCode rvalCode, String message) {
                            super.onFailure(rvalCode, message);
                            dismissProgress();
                            Timber.e("设置存储类型失败");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {
                    // Video counterpart of the capture chain. It uses the same order and the same
                    // progress handling, but writes the video flags in CameraSettingState.
                    MaxSdk.getInstance().setVideoIsSaveSource(saveSourceSwitch, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase resultBase) {
                            super.onSuccess(resultBase);
                            CameraSettingState.getInstance().setVideoSaveSingleSource(saveSourceSwitch == EnumSwitch.ON ? true : false);
                            MaxSdk.getInstance().setVideoIsSave2D(save2dSwitch, new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase resultBase) {
                                    super.onSuccess(resultBase);
                                    CameraSettingState.getInstance().setVideoSave2dSource(save2dSwitch == EnumSwitch.ON ? true : false);
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String message) {
                                    super.onFailure(rvalCode, message);
                                    Timber.e("设置存储类型失败");
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissProgress();
                                }
                            });
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String message) {
                            super.onFailure(rvalCode, message);
                            Timber.e("设置存储类型失败");
                            dismissProgress();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }

                break;

            case SAVE_RAW:

                showProgress();
                // The index maps directly onto EnumSwitch.values(). updateData shows index 0 for
                // raw on and index 1 for off.
                final EnumSwitch enumSwitch = EnumSwitch.values()[index];
                MaxSdk.getInstance().setPictureSaveRaw(enumSwitch, new CommandRequestListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase resultBase) {
                        super.onSuccess(resultBase);
                        // The switch that was sent is turned into the boolean that
                        // CameraSettingState keeps.
                        CameraSettingState.getInstance().setPicSaveRawSource(enumSwitch == EnumSwitch.ON ? true : false);
                    }

                    @Override
                    public void onFailure(RvalCode rvalCode, String message) {
                        super.onFailure(rvalCode, message);
                        Timber.e("设置保存RAW文件失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });

                break;

        }


        // The result is true for every key. Whatever that value means is decided by
        // HorizontalModeSelector.
        return true;
    }


    /**
     * Each call creates a new progress dialog and overwrites the field, so after overlapping calls
     * only the newest dialog is still referenced here.
     */
    private void showProgress() {
        dtProgressDialog = new DTProgressDialog(fragmentActivity);
        dtProgressDialog.show();
    }

    /**
     * Closes only the dialog currently held in the field, and only while it is showing, so calling
     * this again after it has closed does nothing.
     */
    private void dismissProgress() {
        if (dtProgressDialog.isShowing()) {
            dtProgressDialog.dismiss();
        }
    }

    /**
     * Applies the camera's default configuration to the settings shown for the current mode. A
     * progress dialog is shown first. Once the defaults arrive, a command is sent for each setting
     * that differs from CameraSettingState, and these commands are sent together without waiting
     * for one another.
     */
    private void resetCameraParam() {//恢复相机默认参数
        showProgress();
        MaxSdk.getInstance().getAppDefaultConfigure(new CommandRequestListener<ResultCameraSimpleConfig>() {
            @Override
            public void onSuccess(final ResultCameraSimpleConfig resultCameraSimpleConfig) {
                super.onSuccess(resultCameraSimpleConfig);
                // The default content type and resolution are read from numeric fields and
                // converted with the SDK enums' int-based valueOf; the lens mode is converted from
                // its string form with valueStringOf. All three are final so the nested callbacks
                // can read them.
                final EnumDimension enumDimension = EnumDimension.valueOf(Integer.valueOf(resultCameraSimpleConfig.getParam().getMedia_params().getCapture_effect()));
                final EnumPhotoResolution enumPhotoResolution = EnumPhotoResolution.valueOf(Integer.valueOf(resultCameraSimpleConfig.getParam().getSnapshot_params().getEnlarge_factor()));
                final EnumSensorMode enumSensorMode = EnumSensorMode.valueStringOf(resultCameraSimpleConfig.getParam().getRecord_params().getRecord_mode());

                // Each of the four save flags changes only on an exact "on" or "off". A null or
                // any other string leaves the field as an earlier reset set it, or at its initial
                // false.
                if(resultCameraSimpleConfig.getParam().getSnapshot_params().getSave_sourcefile() != null) {//图片单片
                    if ("on".equals(resultCameraSimpleConfig.getParam().getSnapshot_params().getSave_sourcefile() ) )
                        isPicSingleSource = true;
                    else if ("off".equals(resultCameraSimpleConfig.getParam().getSnapshot_params().getSave_sourcefile() ))
                        isPicSingleSource = false;

                }
                if(resultCameraSimpleConfig.getParam().getSnapshot_params().getSave_2dfile() != null) {//图片2D
                    if ("on".equals(resultCameraSimpleConfig.getParam().getSnapshot_params().getSave_2dfile() ))
                        isPic2dSource = true;
                    else if ("off".equals(resultCameraSimpleConfig.getParam().getSnapshot_params().getSave_2dfile() ))
                        isPic2dSource =false;
                }
                if(resultCameraSimpleConfig.getParam().getRecord_params().getSave_sourcefile() != null) {//视频单片
                    if ("on".equals(resultCameraSimpleConfig.getParam().getRecord_params().getSave_sourcefile()))
                        isVideoSingleSource = true;
                    else if ("off".equals(resultCameraSimpleConfig.getParam().getRecord_params().getSave_sourcefile()))
                        isVideoSingleSource = false;
                }
                if(resultCameraSimpleConfig.getParam().getRecord_params().getSave_2dfile() != null) {//视频2D
                    if ("on".equals(resultCameraSimpleConfig.getParam().getRecord_params().getSave_2dfile()))
                        isVideo2dSource = true;
                    else if ("off".equals(resultCameraSimpleConfig.getParam().getRecord_params().getSave_2dfile()))
                        isVideo2dSource = false;
                }

                // When nothing in the current mode differs from the defaults, no command will be
                // sent below, so the progress dialog is closed here. Otherwise the command
                // callbacks close it.
                if(CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {//CAPTURE
                    if(CameraSettingState.getInstance().getContentType() == enumDimension
                            && CameraSettingState.getInstance().getPictureResolution() == enumPhotoResolution
                            && CameraSettingState.getInstance().getPicSaveSingleSource() == isPicSingleSource
                            && CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource
                    )
                        dismissProgress();
                }else if(CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {//RECORD
                    if(CameraSettingState.getInstance().getContentType() == enumDimension
                            && CameraSettingState.getInstance().getLenMode() == enumSensorMode
                            && CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource
                            && CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource
                    )
                        dismissProgress();
                }else if(CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE) {//LIVE
                    // In LIVE mode the progress dialog is closed here only when the content type
                    // matches, because the address is reset in the dialog without a command.
                    if(CameraSettingState.getInstance().getContentType() == enumDimension) {
                            dismissProgress();
                    }
                }

                // For capture, commands are sent in a fixed order: content type, resolution,
                // source flag, 2D flag. Each callback checks only the settings that come after it
                // in that order, and it refreshes the selectors and closes the progress dialog
                // once those already match the defaults.
                if(CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {//CAPTURE
                    if(CameraSettingState.getInstance().getContentType() != enumDimension) {//设置内容类型
                        MaxSdk.getInstance().setCaptureEffect(enumDimension, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                super.onSuccess(resultBase);
                                CameraSettingState.getInstance().setContentType(enumDimension);
                                // Example: if both the content type and the 2D flag differ, this
                                // onSuccess sees the 2D flag still different while its command is
                                // pending and skips updateData. The 2D callback, which has no
                                // later setting to check, then refreshes and closes without any
                                // condition.
                                if (CameraSettingState.getInstance().getPictureResolution() == enumPhotoResolution

                                        && CameraSettingState.getInstance().getPicSaveSingleSource() == isPicSingleSource
                                        && CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource) {
                                    updateData();
                                }
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String message) {
                                super.onFailure(rvalCode, message);

                                // A failed step leaves that setting unchanged in
                                // CameraSettingState and shows one toast for each failing command.
                                DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // The same condition as in onSuccess is checked again here, and in
                                // this callback onFinish is the step that closes the progress
                                // dialog.
                                if (CameraSettingState.getInstance().getPictureResolution() == enumPhotoResolution
                                        && CameraSettingState.getInstance().getPicSaveSingleSource() == isPicSingleSource
                                        && CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource) {
                                    dismissProgress();
                                }
                            }
                        });
                    }
                    if(CameraSettingState.getInstance().getPictureResolution() != enumPhotoResolution) {//设置分辨率
                        MaxSdk.getInstance().setPictureResolution(enumPhotoResolution, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                super.onSuccess(resultBase);
                                CameraSettingState.getInstance().setPictureResolution(enumPhotoResolution);
                                // Resolution checks only the two save flags that follow it; the
                                // content type comes earlier in the order and is not checked.
                                if ( CameraSettingState.getInstance().getPicSaveSingleSource() == isPicSingleSource
                                        && CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource) {
                                    updateData();
                                }
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String message) {
                                super.onFailure(rvalCode, message);
                                DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                Timber.i("重置失败<设置分辨率>");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (CameraSettingState.getInstance().getPicSaveSingleSource() == isPicSingleSource
                                        && CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource) {
                                    dismissProgress();
                                }
                            }
                        });
                    }
                    // Only the 2D flag comes after the source flag, so that single comparison
                    // decides both the refresh and the close.
                    if(CameraSettingState.getInstance().getPicSaveSingleSource() != isPicSingleSource) {//设置图片单片
                        MaxSdk.getInstance().setPictureIsSaveSource(isPicSingleSource ? EnumSwitch.ON : EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                super.onSuccess(resultBase);
                                CameraSettingState.getInstance().setPicSaveSingleSource(isPicSingleSource);
                                if (CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource) {
                                    updateData();
                                }
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String message) {
                                super.onFailure(rvalCode, message);
                                DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                Timber.i("重置失败<设置保存图片原片>");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource) {
                                    dismissProgress();
                                }
                            }
                        });
                    }

                    // The 2D flag is last in the order, so on success it refreshes, and onFinish
                    // closes the progress dialog without checking any other setting.
                    if(CameraSettingState.getInstance().getPicSave2dSource() != isPic2dSource) {//设置图片2D
                        MaxSdk.getInstance().setPictureIsSave2D(isPic2dSource ? EnumSwitch.ON : EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                super.onSuccess(resultBase);
                                CameraSettingState.getInstance().setPicSave2dSource(isPic2dSource);
                                updateData();
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String message) {
                                super.onFailure(rvalCode, message);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });
                    }
                }else if(CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD
                        || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD){//RECORD

                    // Record modes follow the same scheme in the order content type, lens mode,
                    // video source flag, video 2D flag. Each callback checks only the steps after
                    // it.
                    if(CameraSettingState.getInstance().getContentType() != enumDimension) {//设置内容类型
                        MaxSdk.getInstance().setCaptureEffect(enumDimension, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                super.onSuccess(resultBase);
                                CameraSettingState.getInstance().setContentType(enumDimension);
                                if (CameraSettingState.getInstance().getLenMode() == enumSensorMode
                                        && CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource
                                        && CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource) {
                                    updateData();
                                }
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String message) {
                                super.onFailure(rvalCode, message);
                                DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (CameraSettingState.getInstance().getLenMode() == enumSensorMode
                                        && CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource
                                        && CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource) {
                                    dismissProgress();
                                }
                            }
                        });
                    }

                    if(CameraSettingState.getInstance().getLenMode() != enumSensorMode) {//设置镜头模式
                        MaxSdk.getInstance().setRecordMode(enumSensorMode, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                super.onSuccess(resultBase);
                                // Besides storing the lens mode, this switches CameraManager to
                                // the matching record mode by enum value: NORMAL goes to RECORD,
                                // SLOW to SLOW_RECORD, and anything else to FAST_RECORD.
                                CameraSettingState.getInstance().setLenMode(enumSensorMode);
                                if (enumSensorMode == EnumSensorMode.NORMAL) {
                                    CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                                } else if (enumSensorMode == EnumSensorMode.SLOW) {
                                    CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                                } else {
                                    CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                                }

                                // Only the two video save flags come after the lens mode, so they
                                // alone gate the refresh here and the close in onFinish.
                                if (CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource
                                        && CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource)
                                    updateData();
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String message) {
                                super.onFailure(rvalCode, message);
                                DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                Timber.i("重置失败<设置快慢镜头>");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource
                                        && CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource)
                                    dismissProgress();
                            }
                        });
                    }

                    // Only the video 2D flag follows this step, so it alone decides whether to
                    // refresh and close.
                    if(CameraSettingState.getInstance().getVideoSaveSingleSource() != isVideoSingleSource) {//设置视频单片
                        MaxSdk.getInstance().setVideoIsSaveSource(isVideoSingleSource? EnumSwitch.ON : EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                super.onSuccess(resultBase);
                                CameraSettingState.getInstance().setVideoSaveSingleSource(isVideoSingleSource);
                                if (CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource) {
                                    updateData();
                                }
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String message) {
                                super.onFailure(rvalCode, message);
                                DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                Timber.i("重置失败<设置保存视频原片>");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource) {
                                    dismissProgress();
                                }
                            }
                        });
                    }

                    // Last step for record modes, so it refreshes on success and closes in
                    // onFinish without any check.
                    if(CameraSettingState.getInstance().getVideoSave2dSource() != isVideo2dSource) {//设置视频2D
                        MaxSdk.getInstance().setVideoIsSave2D(isVideo2dSource? EnumSwitch.ON : EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                super.onSuccess(resultBase);
                                CameraSettingState.getInstance().setVideoSave2dSource(isVideo2dSource);
                                updateData();
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String message) {
                                super.onFailure(rvalCode, message);
                                Timber.i("重置失败<设置视频2D原片>");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });
                    }
                }else if(CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE) {//LIVE
                    // LIVE sends only the content type to the camera. Its callbacks refresh and
                    // close without checks, because no other camera step follows.
                    if(CameraSettingState.getInstance().getContentType() != enumDimension) {//设置内容类型
                        MaxSdk.getInstance().setCaptureEffect(enumDimension, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase resultBase) {
                                super.onSuccess(resultBase);
                                CameraSettingState.getInstance().setContentType(enumDimension);
                                updateData();
                            }

                            @Override
                            public void onFailure(RvalCode rvalCode, String message) {
                                super.onFailure(rvalCode, message);
                                DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });
                    }
                    // The address field and the bitrate selector are reset locally straight away,
                    // without waiting for the content-type command.
                    etServer.setText(defaultAddr);
                    streamBitrateModeSeletor.selectItem(0);
                }
            }

            // The defaults could not be read, so no setting is changed. The progress dialog is
            // closed here because no command callbacks will follow.
            @Override
            public void onFailure(RvalCode rvalCode, String message) {
                super.onFailure(rvalCode, message);
                DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                dismissProgress();
                Timber.i("重置失败<获取默认配置>");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
