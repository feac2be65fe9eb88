/*
 * Shows the camera's capture, record and live settings as horizontal selectors, sends each choice
 * to the camera through asynchronous SDK requests, and copies confirmed values into the
 * CameraSettingState and CameraSettingCustomState singletons. initData fills the selectors from
 * those singletons, updateData realigns them after a reset, and onSelectChanged dispatches every
 * selection on the integer key carried in its HorizontalData. The int index fields remember what
 * each selector last showed, so repeated initData calls can skip redundant setItems calls. Some
 * content-type and save-file changes stop the preview stream, chain their requests, and restart
 * the stream after a short delay.
 */
package com.lanlevan.max.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.f8sdk.api.CommandRequestListener;
import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.enitity.ResultBase;
import com.lanlevan.f8sdk.enitity.ResultCameraSimpleConfig;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.EnumAudioType;
import com.lanlevan.f8sdk.type.EnumBitrate2K;
import com.lanlevan.f8sdk.type.EnumBitrate4K;
import com.lanlevan.f8sdk.type.EnumDimension;
import com.lanlevan.f8sdk.type.EnumLiveAudioType;
import com.lanlevan.f8sdk.type.EnumLiveResolution;
import com.lanlevan.f8sdk.type.EnumPhotoResolution;
import com.lanlevan.f8sdk.type.EnumRecordEntype;
import com.lanlevan.f8sdk.type.EnumSensorMode;
import com.lanlevan.f8sdk.type.EnumSwitch;
import com.lanlevan.f8sdk.type.RvalCode;
import com.lanlevan.f8sdk.utils.Timber;
import com.lanlevan.max.R;
import com.lanlevan.max.camera.CameraManager;
import com.lanlevan.max.camera.CameraSettingCustomState;
import com.lanlevan.max.camera.CameraSettingState;
import com.lanlevan.max.widget.DTProgressDialog;
import com.lanlevan.max.widget.DTToast;
import com.lanlevan.max.widget.HorizontalData;
import com.lanlevan.max.widget.HorizontalModeSelector;

/**
 * One instance is both the click listener for the reset label and the selection listener for all
 * ten selectors, so every user action on this screen arrives here. The activity cached in
 * onCreateView backs each dialog and toast it shows, including those shown from SDK callbacks.
 */
public class FragmentSettingOther extends Fragment implements View.OnClickListener, HorizontalModeSelector.OnItemSelectChangedListener{

    /**
     * Keys placed in each HorizontalData. onSelectChanged switches on getHorizontalKey(), so each
     * key handed to a selector must be distinct and match one case label; a key with no case runs
     * no branch and the method just returns true.
     */
    private final int CONTENT_TYPE = 1;
    private final int PHOTO_RESOLUTION = 2;
    private final int LEN_MODE = 3;
    private final int LIVE_STREAM_BITRATE = 4;
    private final int SAVE_FILE = 5;
    private final int SAVE_RAW = 6;
    private final int LIVE_AUDIO_TYPE = 7;
    private final int LIVE_RESOLUTION = 8;
    private final int RECORD_ENTYPE = 9;
    private final int AUDIO_TYPE = 10;


    private TextView tvReset;

    /**
     * Selectors for the ten settings; each one shows the labels of one string array and reports
     * choices to onSelectChanged together with the HorizontalData it was last built with.
     */
    private HorizontalModeSelector photoResolutionModeSelector;
    private HorizontalModeSelector contentTypeModeSelector;
    private HorizontalModeSelector lenModeSelector;

    private HorizontalModeSelector streamBitrateModeSeletor;
    private HorizontalModeSelector saveFileSeletor;
    private HorizontalModeSelector saveRawSeletor;
    private HorizontalModeSelector recordCoderSelector;
    private HorizontalModeSelector audioTypeSelector;
    private HorizontalModeSelector liveResolutionModeSelector;
    private HorizontalModeSelector liveAudioTypeModeSelector;

    /**
     * Row containers for each setting. initData switches them between VISIBLE and GONE by camera
     * mode, and the save-file handlers change the photo resolution and raw rows again after a
     * request succeeds.
     */
    private RelativeLayout rlContentType;
    private RelativeLayout rlPhotoResolution;
    private RelativeLayout rlLenMode;
    private RelativeLayout rlServer;
    private RelativeLayout rlStreamBitrate;
    private RelativeLayout rlSaveFile;
    private RelativeLayout rlSaveRaw;
    private RelativeLayout rlLiveAudioType;
    private RelativeLayout rlLiveResolution;
    private RelativeLayout rlRecordCoder;
    private RelativeLayout rlAudioType;

    /**
     * Set in onCreateView from getActivity(); used to build toasts and progress dialogs, many of
     * them from callbacks that run after onCreateView has returned.
     */
    private FragmentActivity fragmentActivity;

    /**
     * Label arrays read from resources in initData. A selector position is used elsewhere directly
     * as an enum ordinal (for example EnumPhotoResolution.values()[index]), so each array must
     * list its options in the order of the matching enum and have no more entries than that enum,
     * or values()[index] throws ArrayIndexOutOfBoundsException.
     */
    private String[] contentArray;
    private String[] resolutionArray;
    private String[] resolution3DArray;
    private String[] lenModeArray;
    /**
     * streamBitrateModeArray holds whichever bitrate label set is on screen now and is reloaded
     * each time the live resolution or content type changes: 2K labels for 2D at 2K, 4K labels for
     * 2D at 4K and for every 3D case.
     */
    private String[] streamBitrateModeArray;
    private String[] save2DFileArray;
    private String[] save3DFileArray;
    private String[] saveRawArray;
    private String[] liveResolutionArray;
    private String[] liveResolution3dArray;
    private String[] recordCoderArray;
    private String[] streamBitrate3DModeArray;
    private String[] audioTypeArray;


    /**
     * Points at the dialog made by the latest showProgress call and stays null until the first
     * one; dismissProgress dereferences it, so it needs showProgress to have run first.
     */
    private DTProgressDialog dtProgressDialog = null;

    /**
     * Last position each selector was given, or -1 before the first initData. Since -1 never
     * equals an ordinal, the first initData call always rebuilds these selectors; later calls
     * compare the stored ordinal with the cached one and rebuild only when they differ.
     * recordModeIndex belongs to the lens mode selector, and saveFileIndex also steers the
     * save-file branches, where 2 means neither source nor 2D files are saved.
     */
    private int contentIndex = -1;
    private int saveFileIndex = -1;
    private int recordCodeIndex = -1;
    private int recordModeIndex = -1;
    private int liveResolutionIndex = -1;
    private int bitrateIndex = -1;
    private int liveAudioTypeIndex = -1;
    private int saveRawIndex = -1;
    private int audioTypeIndex = -1;
    private int resolutionIndex = -1;

    /**
     * True between onCreateView and onDestroyView; refresh reads it so initData never touches
     * views of a destroyed view hierarchy.
     */
    private boolean isCreated = false;

    private EditText etServer;

    public static final String defaultAddr = "rtmp://publish.example/live/demo";

    /**
     * Delay in milliseconds given to postDelayed between the last configuration request finishing
     * and CameraManager.startStream, used on the paths that stopped the preview stream.
     */
    private final int CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME = 100;

    /**
     * Switch pair set by the SAVE_FILE case: position 0 gives source ON and 2D OFF, 1 gives source
     * OFF and 2D ON, 2 gives both OFF. They are fields rather than locals so the nested callbacks
     * can read them, and each callback reads the field at the moment it runs, not a value captured
     * when its request was sent.
     */
    private EnumSwitch saveSourceSwitch = EnumSwitch.OFF;
    private EnumSwitch save2dSwitch = EnumSwitch.OFF;

    /**
     * Defaults parsed by resetCameraParam from the camera's on/off strings. They start false and,
     * being fields, keep the value of the previous reset when a string is missing or is neither
     * "on" nor "off".
     */
    boolean isPicSingleSource = false;
    boolean isPic2dSource = false;
    boolean isVideoSingleSource = false;
    boolean isVideo2dSource = false;
    /**
     * Raw-file default for pictures, filled the same way as the flags above and compared with the
     * stored raw flag in capture mode.
     */
    boolean isRawSave = false;


    /**
     * Inflates the layout, binds every row and selector, registers this fragment as listener,
     * wires the server field to CameraSettingState, and calls initData last, because initData
     * calls setItems and setVisibility on the bound views.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Timber.i("onCreateView");
        // Set before initData runs, so a refresh call from now on rebuilds the selectors;
        // onDestroyView clears it again.
        isCreated = true;

        // Cached because SDK callbacks build toasts and dialogs with it long after this method has
        // returned.
        fragmentActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_setting_other, container, false);

        // Each id must point at a RelativeLayout in fragment_setting_other, or the cast throws
        // ClassCastException; a missing id leaves the field null until its first use.
        rlContentType = (RelativeLayout)view.findViewById(R.id.rl_content_type);
        rlPhotoResolution = (RelativeLayout)view.findViewById(R.id.rl_resolution);
        rlLenMode = (RelativeLayout)view.findViewById(R.id.rl_setting_len_mode);
        rlServer = (RelativeLayout)view.findViewById(R.id.rl_setting_server_ip);
        rlStreamBitrate = (RelativeLayout)view.findViewById(R.id.rl_setting_bitrate);
        rlSaveFile = (RelativeLayout)view.findViewById(R.id.rl_setting_save_file);
        rlSaveRaw = (RelativeLayout)view.findViewById(R.id.rl_setting_raw);
        rlLiveAudioType = (RelativeLayout)view.findViewById(R.id.rl_live_audio_type);
        rlLiveResolution = (RelativeLayout)view.findViewById(R.id.rl_live_resolution);
        rlRecordCoder = (RelativeLayout)view.findViewById(R.id.rl_setting_record_coder);
        rlAudioType = (RelativeLayout)view.findViewById(R.id.rl_audio_type);



        // Same rule for the selectors: each id must resolve to a HorizontalModeSelector, since
        // every one of them is used immediately below.
        contentTypeModeSelector = ((HorizontalModeSelector)view.findViewById(R.id.content_type_mode_selector));
        photoResolutionModeSelector = ((HorizontalModeSelector)view.findViewById(R.id.resolution_mode_selector));
        lenModeSelector = ((HorizontalModeSelector)view.findViewById(R.id.len_mode_selector));
        saveFileSeletor = ((HorizontalModeSelector)view.findViewById(R.id.savefile_mode_selector));
        saveRawSeletor = ((HorizontalModeSelector)view.findViewById(R.id.raw_mode_selector));
        streamBitrateModeSeletor = ((HorizontalModeSelector)view.findViewById(R.id.stream_bitrate_mode_selector));
        liveAudioTypeModeSelector = ((HorizontalModeSelector)view.findViewById(R.id.live_audio_type_mode_selector));
        liveResolutionModeSelector = ((HorizontalModeSelector)view.findViewById(R.id.live_resolution_mode_selector));
        recordCoderSelector = ((HorizontalModeSelector)view.findViewById(R.id.record_coder_mode_selector));
        audioTypeSelector = ((HorizontalModeSelector)view.findViewById(R.id.audio_type_mode_selector));

        (view.findViewById(R.id.scroll_view)).setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The overscroll glow is turned off on the scroll view and on each selector, one call per
        // view.
        contentTypeModeSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);
        photoResolutionModeSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lenModeSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);
        saveFileSeletor.setOverScrollMode(View.OVER_SCROLL_NEVER);
        saveRawSeletor.setOverScrollMode(View.OVER_SCROLL_NEVER);
        streamBitrateModeSeletor.setOverScrollMode(View.OVER_SCROLL_NEVER);
        liveAudioTypeModeSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);
        liveResolutionModeSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recordCoderSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);
        audioTypeSelector.setOverScrollMode(View.OVER_SCROLL_NEVER);

        etServer = (EditText)view.findViewById(R.id.et_server_ip);
        // The field starts with the stored live address, and setSelection puts the cursor after
        // its last character.
        etServer.setText(CameraSettingState.getInstance().getLiveAddress());
        etServer.setSelection(etServer.getText().length());

        tvReset = (TextView)view.findViewById(R.id.tv_reset);
        tvReset.setOnClickListener(this);


        // All ten selectors report to this fragment; the key inside the HorizontalData given to
        // setItems, not the selector object, decides which case of onSelectChanged runs.
        contentTypeModeSelector.setOnItemSelectChangedListener(this);
        photoResolutionModeSelector.setOnItemSelectChangedListener(this);
        lenModeSelector.setOnItemSelectChangedListener(this);
        streamBitrateModeSeletor.setOnItemSelectChangedListener(this);
        saveFileSeletor.setOnItemSelectChangedListener(this);
        saveRawSeletor.setOnItemSelectChangedListener(this);
        liveAudioTypeModeSelector.setOnItemSelectChangedListener(this);
        liveResolutionModeSelector.setOnItemSelectChangedListener(this);
        recordCoderSelector.setOnItemSelectChangedListener(this);
        audioTypeSelector.setOnItemSelectChangedListener(this);


        // Only onTextChanged does work; the before and after hooks are left empty.
        etServer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Writes the whole field text to CameraSettingState on every edit, so the stored
                // address follows the field keystroke by keystroke. It also fires for programmatic
                // setText, including the setText("") of a live-mode reset, which therefore stores
                // an empty address.
                CameraSettingState.getInstance().setLiveAddress(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Runs only after every view is bound and every listener is set, since it fills selectors
        // and changes row visibility.
        initData();


        return view;
    }

    /**
     * Clears isCreated so refresh stops calling initData once the views are gone; the fields still
     * reference the old views until the next onCreateView rebinds them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
        Timber.i("onDestroyView");
    }

    /**
     * Builds the screen from stored settings in three stages: row visibility by camera mode, label
     * arrays from resources, then selector contents. Selectors shared by all modes are rebuilt
     * only when the stored ordinal differs from the cached index. Mode-specific selectors are then
     * derived from the save flags, and in capture and record modes with 2D content a state that
     * saves neither source nor 2D files is pushed back to source-only through two camera requests.
     * If none of the three mode checks is true, row visibility stays as the layout declares it.
     */
    private void initData() {

        Timber.i("initData");

        // Capture mode shows the content type, save file, raw and photo resolution rows and hides
        // the lens, server, bitrate, live and record-only rows.
        if (CameraManager.getInstance().isCaptureMode()) {
            rlContentType.setVisibility(View.VISIBLE);
            rlLenMode.setVisibility(View.GONE);
            rlServer.setVisibility(View.GONE);
            rlStreamBitrate.setVisibility(View.GONE);
            rlSaveFile.setVisibility(View.VISIBLE);
            rlSaveRaw.setVisibility(View.VISIBLE);
            rlLiveResolution.setVisibility(View.GONE);
            rlLiveAudioType.setVisibility(View.GONE);
            rlRecordCoder.setVisibility(View.GONE);
            rlAudioType.setVisibility(View.GONE);

            // The photo resolution row starts visible here; the capture branch at the end of this
            // method hides it again when only source files are saved.
            rlPhotoResolution.setVisibility(View.VISIBLE);


        } else if (CameraManager.getInstance().isRecordMode() ){
            // Record mode shows content type, lens mode, save file, encoder and audio rows; photo
            // resolution, raw and all live rows stay hidden.
            rlContentType.setVisibility(View.VISIBLE);
            rlPhotoResolution.setVisibility(View.GONE);
            rlLenMode.setVisibility(View.VISIBLE);
            rlServer.setVisibility(View.GONE);
            rlStreamBitrate.setVisibility(View.GONE);
            rlSaveFile.setVisibility(View.VISIBLE);
            rlSaveRaw.setVisibility(View.GONE);
            rlLiveResolution.setVisibility(View.GONE);
            rlLiveAudioType.setVisibility(View.GONE);
            rlRecordCoder.setVisibility(View.VISIBLE);
            rlAudioType.setVisibility(View.VISIBLE);

        } else if (CameraManager.getInstance().isLiveMode()){
            // Live mode shows content type, server address, bitrate, live resolution and live
            // audio rows and hides every save, raw, lens and record row.
            rlContentType.setVisibility(View.VISIBLE);
            rlPhotoResolution.setVisibility(View.GONE);
            rlLenMode.setVisibility(View.GONE);
            rlServer.setVisibility(View.VISIBLE);
            rlStreamBitrate.setVisibility(View.VISIBLE);
            rlSaveFile.setVisibility(View.GONE);
            rlSaveRaw.setVisibility(View.GONE);
            rlLiveResolution.setVisibility(View.VISIBLE);
            rlLiveAudioType.setVisibility(View.VISIBLE);
            rlRecordCoder.setVisibility(View.GONE);
            rlAudioType.setVisibility(View.GONE);
        }

        // The arrays are reread on every call through getContext(), which returns null once the
        // fragment is detached; refresh reaches here only while isCreated is true.
        contentArray = getContext().getResources().getStringArray(R.array.setting_content_array);
        resolutionArray = getContext().getResources().getStringArray(R.array.setting_photo_resolution_array);
        resolution3DArray = getContext().getResources().getStringArray(R.array.setting_photo_3d_resolution_array);
        lenModeArray = getContext().getResources().getStringArray(R.array.setting_record_mode_array);

        // Chooses bitrate labels for the stored live resolution. When it is neither 2K nor 4K the
        // field keeps what it held before, which is null on the first call; the live-mode block at
        // the end of this method reassigns it anyway.
        if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution2K) {
            streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_2k_bitrate_mode_array);
        } else if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution4K) {
            streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_4k_bitrate_mode_array);
        }


        // 3D bitrate and save-file label sets are loaded next to their 2D counterparts; the
        // save-file selector picks between the 2D and 3D sets by content type.
        streamBitrate3DModeArray = getContext().getResources().getStringArray(R.array.setting_stream_3d_bitrate_mode_array);
        save2DFileArray = getContext().getResources().getStringArray(R.array.setting_2d_save_file);
        save3DFileArray = getContext().getResources().getStringArray(R.array.setting_3d_save_file);
        saveRawArray = getContext().getResources().getStringArray(R.array.setting_raw_file);
        liveResolutionArray = getContext().getResources().getStringArray(R.array.setting_live_resolution);
        liveResolution3dArray = getContext().getResources().getStringArray(R.array.setting_live_3d_resolution);
        recordCoderArray = getContext().getResources().getStringArray(R.array.setting_record_coder);
        audioTypeArray = getContext().getResources().getStringArray(R.array.setting_audio_type);




            // Shared selectors follow one pattern: rebuild when the stored ordinal differs from
            // the cached index, then set the cache to the stored ordinal whether or not setItems
            // ran. Example: on the first call contentIndex is -1 and the stored type has ordinal
            // 0, so setItems runs and contentIndex becomes 0; a second call with ordinal 0 skips
            // setItems.
            if (contentIndex != CameraSettingState.getInstance().getContentType().ordinal()) {
                contentTypeModeSelector.setItems(new HorizontalData(CONTENT_TYPE, CameraSettingState.getInstance().getContentType().ordinal(), contentArray));
            }

            contentIndex = CameraSettingState.getInstance().getContentType().ordinal();

            // The lens mode selector shows the stored EnumSensorMode ordinal and caches it in
            // recordModeIndex.
            if (recordModeIndex != CameraSettingState.getInstance().getLenMode().ordinal()) {
                lenModeSelector.setItems(new HorizontalData(LEN_MODE, CameraSettingState.getInstance().getLenMode().ordinal(), lenModeArray));
            }

            recordModeIndex = CameraSettingState.getInstance().getLenMode().ordinal();


            // The raw flag becomes a position with true as 1 and false as 0; SAVE_RAW turns the
            // position back through EnumSwitch.values()[index], so position 1 must be ON there.
            if (saveRawIndex != (CameraSettingState.getInstance().getPicSaveRawSource()?1:0)) {
                saveRawSeletor.setItems(new HorizontalData(SAVE_RAW, CameraSettingState.getInstance().getPicSaveRawSource()?1:0, saveRawArray));
            }

            saveRawIndex = CameraSettingState.getInstance().getPicSaveRawSource()?1:0;


            // The live audio selector uses audioTypeArray, the same labels as the record audio
            // selector, while its position comes from EnumLiveAudioType; both enums have to line
            // up with that one array.
            if (liveAudioTypeIndex != CameraSettingCustomState.getInstance().getLiveAudioType().ordinal()) {
                Timber.i("liveAudioTypeIndex :"+CameraSettingCustomState.getInstance().getLiveAudioType().ordinal());
                liveAudioTypeModeSelector.setItems(new HorizontalData(LIVE_AUDIO_TYPE, CameraSettingCustomState.getInstance().getLiveAudioType().ordinal(), audioTypeArray));
            }

            liveAudioTypeIndex = CameraSettingCustomState.getInstance().getLiveAudioType().ordinal();


            // Built here with the 2D live resolution labels; in live mode the block at the end of
            // this method rebuilds it, with the 3D labels when the content type is 3D.
            if (liveResolutionIndex != CameraSettingCustomState.getInstance().getLiveResolution().ordinal()) {
                liveResolutionModeSelector.setItems(new HorizontalData(LIVE_RESOLUTION, CameraSettingCustomState.getInstance().getLiveResolution().ordinal(), liveResolutionArray));
            }

            liveResolutionIndex = CameraSettingCustomState.getInstance().getLiveResolution().ordinal();


            // Record audio selector, positioned by the stored EnumAudioType ordinal and cached in
            // audioTypeIndex.
            if (audioTypeIndex != CameraSettingState.getInstance().getAudioType().ordinal()) {
                audioTypeSelector.setItems(new HorizontalData(AUDIO_TYPE, CameraSettingState.getInstance().getAudioType().ordinal(), audioTypeArray));
            }

            audioTypeIndex = CameraSettingState.getInstance().getAudioType().ordinal();








        // Capture mode turns the two picture flags into a save-file position: source only gives 0,
        // 2D only gives 1, neither gives 2. Both flags true matches no branch, so index stays -1
        // and is handed to setItems and cached in saveFileIndex as it is.
        if (CameraManager.getInstance().isCaptureMode()){
            int index = -1;

            if (CameraSettingState.getInstance().getPicSaveSingleSource() && !CameraSettingState.getInstance().getPicSave2dSource()) {
                index = 0;
                // Saving only source files hides the resolution row; the selector is still
                // refreshed so it holds the stored value if the row is shown later.
                rlPhotoResolution.setVisibility(View.GONE);
                if (resolutionIndex != CameraSettingState.getInstance().getPictureResolution().ordinal()) {
                    photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, CameraSettingState.getInstance().getPictureResolution().ordinal(), resolutionArray));
                }

                resolutionIndex = CameraSettingState.getInstance().getPictureResolution().ordinal();
            } else if (!CameraSettingState.getInstance().getPicSaveSingleSource() && CameraSettingState.getInstance().getPicSave2dSource()) {
                index = 1;
                // Saving only 2D files shows the resolution row with the 2D resolution labels.
                rlPhotoResolution.setVisibility(View.VISIBLE);
                if (resolutionIndex != CameraSettingState.getInstance().getPictureResolution().ordinal()) {
                    photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, CameraSettingState.getInstance().getPictureResolution().ordinal(), resolutionArray));
                }

                resolutionIndex = CameraSettingState.getInstance().getPictureResolution().ordinal();
            }else if (!CameraSettingState.getInstance().getPicSaveSingleSource() && !CameraSettingState.getInstance().getPicSave2dSource()){
                // Nothing is saved. With content other than 2D the selector gets the 3D resolution
                // labels; with 2D content the camera is moved back to source-only below.
                index = 2;

                // Any content type other than DIMENSION_2D takes the 3D labels here, while the
                // save-file labels below use the 3D set only for DIMENSION_3D.
                if (CameraSettingState.getInstance().getContentType() != EnumDimension.DIMENSION_2D) {
                    if (resolutionIndex != CameraSettingState.getInstance().getPictureResolution().ordinal()) {
                        photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, CameraSettingState.getInstance().getPictureResolution().ordinal(), resolution3DArray));
                    }

                    resolutionIndex = CameraSettingState.getInstance().getPictureResolution().ordinal();
                } else {
                    if (resolutionIndex != CameraSettingState.getInstance().getPictureResolution().ordinal()) {
                        photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, CameraSettingState.getInstance().getPictureResolution().ordinal(), resolutionArray));
                    }

                    resolutionIndex = CameraSettingState.getInstance().getPictureResolution().ordinal();

                    // Sends source ON and, only after it succeeds, 2D OFF, updating each stored
                    // flag on its own success. A failure in either step logs, shows a toast unless
                    // the code is COMMAND_TIMEOUT, and leaves the flags at what the camera last
                    // confirmed.
                    MaxSdk.getInstance().setPictureIsSaveSource(EnumSwitch.ON, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase base) {
                            super.onSuccess(base);
                            // The stored source flag changes before the second request is sent, so
                            // if 2D OFF then fails the state shows both source and 2D saved.
                            CameraSettingState.getInstance().setPicSaveSingleSource(true);
                            MaxSdk.getInstance().setPictureIsSave2D(EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase base) {
                                    super.onSuccess(base);
                                    CameraSettingState.getInstance().setPicSave2dSource(false);

                                    // By the time this runs saveFileIndex has already been set to
                                    // 0 synchronously below, because index is forced to 0 right
                                    // after the requests are sent.
                                    saveFileIndex = 0;
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String msg) {
                                    super.onFailure(rvalCode, msg);
                                    Timber.e("设置存储类型失败");
                                    // Timeouts are logged without a toast; any other failure code
                                    // shows the generic failure toast. Most failure handlers in
                                    // this class use the same rule.
                                    if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                        DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                    }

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
                            Timber.e("设置存储类型失败");
                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });

                    // The selector is set to source-only at once, before either request returns,
                    // and raw saving is therefore offered as for position 0.
                    index = 0;
                }

            }

            // Save-file labels follow the content type: DIMENSION_3D gets the 3D set and every
            // other type the 2D set, at the same position in both.
            if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, index, save3DFileArray));
            } else {
                saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, index, save2DFileArray));
            }


            // Cached for the SAVE_FILE case, which compares it with the new position to decide
            // whether the record stream must restart.
            saveFileIndex = index;

            // Raw saving is offered only when some file is saved, so the raw row hides at position
            // 2. Example: both picture flags false with 3D content gives index 2 and hides the
            // row; source-only gives 0 and shows it.
            if (saveFileIndex == 2) {
                rlSaveRaw.setVisibility(View.GONE);
            } else {
                rlSaveRaw.setVisibility(View.VISIBLE);
            }


        } else if (CameraManager.getInstance().isRecordMode()) {
            // Record mode derives the position from the video flags with the same 0, 1, 2 mapping
            // as capture mode; it changes no row visibility here.
            int index = -1;

            // The video flags are a pair separate from the picture flags, so capture and record
            // can save different files.
            if (CameraSettingState.getInstance().getVideoSaveSingleSource() && !CameraSettingState.getInstance().getVideoSave2dSource()) {
                index = 0;
            } else if (!CameraSettingState.getInstance().getVideoSaveSingleSource() && CameraSettingState.getInstance().getVideoSave2dSource()) {
                index =1;

            }else if (!CameraSettingState.getInstance().getVideoSaveSingleSource() && !CameraSettingState.getInstance().getVideoSave2dSource()) {
                index = 2;

                // With 2D content and nothing saved, video saving is pushed back to source-only
                // with the same two-step chain as capture mode and the position becomes 0 before
                // the camera answers; with other content position 2 stays.
                if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_2D) {
                    Timber.i("2D重置");
                    MaxSdk.getInstance().setVideoIsSaveSource(EnumSwitch.ON, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase base) {
                            super.onSuccess(base);
                            // Source ON is stored first; 2D OFF is sent only from this success
                            // handler, so the two requests never overlap.
                            CameraSettingState.getInstance().setVideoSaveSingleSource(true);
                            MaxSdk.getInstance().setVideoIsSave2D(EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase base) {
                                    super.onSuccess(base);
                                    CameraSettingState.getInstance().setVideoSave2dSource(false);
                                    saveFileIndex = 0;
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String msg) {
                                    super.onFailure(rvalCode, msg);
                                    Timber.e("设置存储类型失败");
                                    if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                        DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                    }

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
                            Timber.e("设置存储类型失败");
                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });

                    index = 0;
                }

            }




            // Same label rule as capture mode: the 3D set for DIMENSION_3D, the 2D set otherwise.
            if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, index, save3DFileArray));
            } else {
                saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, index, save2DFileArray));
            }

            saveFileIndex = index;


            // The encoder selector is rebuilt only when the stored encoder ordinal differs from
            // recordCodeIndex.
            if (recordCodeIndex != CameraSettingState.getInstance().getRecordEntype().ordinal()) {
                recordCoderSelector.setItems(new HorizontalData(RECORD_ENTYPE, CameraSettingState.getInstance().getRecordEntype().ordinal(), recordCoderArray));
            }
            recordCodeIndex = CameraSettingState.getInstance().getRecordEntype().ordinal();
        } else if (CameraManager.getInstance().isLiveMode()) {

            // Live with 3D content: the resolution selector shows the 3D list at position 0
            // regardless of the stored live resolution, and the bitrate selector shows the 4K
            // labels at the stored 4K bitrate.
            if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                liveResolutionModeSelector.setItems(new HorizontalData(LIVE_RESOLUTION, 0, liveResolution3dArray));

                streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_4k_bitrate_mode_array);
                streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate4K().ordinal(), streamBitrateModeArray));

            } else {
                // Live with 2D content: resolution from the stored value, and bitrate labels and
                // position follow it, 2K resolution with the 2K bitrate and 4K with the 4K
                // bitrate. Example: stored 4K with BITRATE_5 for 4K shows the 4K labels at the
                // ordinal of BITRATE_5.
                liveResolutionModeSelector.setItems(new HorizontalData(LIVE_RESOLUTION, CameraSettingCustomState.getInstance().getLiveResolution().ordinal(), liveResolutionArray));

                if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution2K) {
                    streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_2k_bitrate_mode_array);
                    // Both live resolution and bitrate selectors are rebuilt unconditionally here,
                    // without the cached-index check used above.
                    streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate2K().ordinal(), streamBitrateModeArray));
                } else if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution4K) {
                    streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_4k_bitrate_mode_array);
                    streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate4K().ordinal(), streamBitrateModeArray));
                }


            }



        }


    }

    /**
     * Realigns the selectors with the stored state after reset requests succeed, reusing the label
     * arrays loaded by initData, so initData must have run at least once. Unlike initData it sends
     * no camera requests, rebuilds the photo resolution and save-file selectors every time, and
     * moves existing selectors with selectItem for content type, lens mode and raw.
     */
    public void updateData() {
        // Moves the content selector to the stored type and syncs contentIndex, keeping its
        // labels.
        contentTypeModeSelector.selectItem(CameraSettingState.getInstance().getContentType().ordinal());
        Timber.i("updateData :"+CameraSettingState.getInstance().getContentType());
        contentIndex = CameraSettingState.getInstance().getContentType().ordinal();

        // Capture mode uses the same flag-to-position mapping as initData, but a nothing-saved
        // state is shown as position 2 with 2D or 3D resolution labels instead of being pushed
        // back to source-only.
        if (CameraManager.getInstance().isCaptureMode()){
            int index = -1;
            if (CameraSettingState.getInstance().getPicSaveSingleSource() && !CameraSettingState.getInstance().getPicSave2dSource()) {
                index = 0;
                rlPhotoResolution.setVisibility(View.GONE);
                photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, CameraSettingState.getInstance().getPictureResolution().ordinal(), resolutionArray));   resolutionIndex = CameraSettingState.getInstance().getPictureResolution().ordinal();
            } else if (!CameraSettingState.getInstance().getPicSaveSingleSource() && CameraSettingState.getInstance().getPicSave2dSource()) {
                index = 1;
                rlPhotoResolution.setVisibility(View.VISIBLE);
                photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, CameraSettingState.getInstance().getPictureResolution().ordinal(), resolutionArray));   resolutionIndex = CameraSettingState.getInstance().getPictureResolution().ordinal();
            } else if (!CameraSettingState.getInstance().getPicSaveSingleSource() && !CameraSettingState.getInstance().getPicSave2dSource()) {
                index = 2;
                if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_2D) {
                    // Here the 2D labels go only to DIMENSION_2D and every other type gets the 3D
                    // labels, the same split initData uses for the resolution selector.
                    photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, CameraSettingState.getInstance().getPictureResolution().ordinal(), resolutionArray));
                } else {
                    photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, CameraSettingState.getInstance().getPictureResolution().ordinal(), resolution3DArray));
                }

            }

            // Save-file labels and raw row visibility follow the same rules as in initData.
            if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, index, save3DFileArray));
            } else {
                saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, index, save2DFileArray));
            }

            saveFileIndex = index;

            // Position 2 hides the raw row; any other position, including -1 when both flags are
            // true, shows it.
            if (saveFileIndex == 2) {
                rlSaveRaw.setVisibility(View.GONE);
            } else {
                rlSaveRaw.setVisibility(View.VISIBLE);
            }

            // The raw selector moves only when the stored flag differs from the cached position;
            // the cache is then reset from the stored flag.
            if (saveRawIndex != (CameraSettingState.getInstance().getPicSaveRawSource()?1:0)) {
                saveRawSeletor.selectItem(CameraSettingState.getInstance().getPicSaveRawSource()?1:0);
            }

            saveRawIndex = CameraSettingState.getInstance().getPicSaveRawSource()?1:0;

        } else if (CameraManager.getInstance().isRecordMode()){
            // Record mode applies the same video-flag mapping, without requests; the lens selector
            // moves with selectItem, while encoder and audio are rebuilt with setItems only when
            // their cached index differs.
            int index = -1;
            if (CameraSettingState.getInstance().getVideoSaveSingleSource() && !CameraSettingState.getInstance().getVideoSave2dSource()) {
                index = 0;
            } else if (!CameraSettingState.getInstance().getVideoSaveSingleSource() && CameraSettingState.getInstance().getVideoSave2dSource()) {
                index =1;
            }else if (!CameraSettingState.getInstance().getVideoSaveSingleSource() && !CameraSettingState.getInstance().getVideoSave2dSource()) {
                index = 2;
            }

            // selectItem moves the existing selector instead of rebuilding it, since the lens
            // labels do not depend on content type.
            if (recordModeIndex != CameraSettingState.getInstance().getLenMode().ordinal()) {
                lenModeSelector.selectItem(CameraSettingState.getInstance().getLenMode().ordinal());
            }

            recordModeIndex = CameraSettingState.getInstance().getLenMode().ordinal();


            // The save-file selector is rebuilt every time because the label set may have switched
            // between 2D and 3D during the reset.
            if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, index, save3DFileArray));
            } else {
                saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, index, save2DFileArray));
            }

            saveFileIndex = index;


            // Encoder selector, rebuilt only when the stored encoder differs from recordCodeIndex.
            if (recordCodeIndex != CameraSettingState.getInstance().getRecordEntype().ordinal()) {
                recordCoderSelector.setItems(new HorizontalData(RECORD_ENTYPE, CameraSettingState.getInstance().getRecordEntype().ordinal(), recordCoderArray));
            }
            recordCodeIndex = CameraSettingState.getInstance().getRecordEntype().ordinal();


            // Audio selector, rebuilt only when the stored audio type differs from audioTypeIndex.
            if (audioTypeIndex != CameraSettingState.getInstance().getAudioType().ordinal()) {
                audioTypeSelector.setItems(new HorizontalData(AUDIO_TYPE, CameraSettingState.getInstance().getAudioType().ordinal(), audioTypeArray));
            }
            audioTypeIndex = CameraSettingState.getInstance().getAudioType().ordinal();

        }else if (CameraManager.getInstance().isLiveMode()){
            // Live mode repeats the live branch of initData, reloading the bitrate labels for the
            // current content type and resolution.
            if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                liveResolutionModeSelector.setItems(new HorizontalData(LIVE_RESOLUTION, 0, liveResolution3dArray));

                streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_4k_bitrate_mode_array);
                streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate4K().ordinal(), streamBitrateModeArray));

            } else {
                liveResolutionModeSelector.setItems(new HorizontalData(LIVE_RESOLUTION, CameraSettingCustomState.getInstance().getLiveResolution().ordinal(), liveResolutionArray));

                if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution2K) {
                    streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_2k_bitrate_mode_array);
                    streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate2K().ordinal(), streamBitrateModeArray));
                } else if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution4K) {
                    streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_4k_bitrate_mode_array);
                    streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate4K().ordinal(), streamBitrateModeArray));
                }

            }


        }
    }


    /**
     * Handles a choice from any selector. While CameraManager reports recording it shows a tip and
     * returns false without sending anything; otherwise it dispatches on the key and returns true
     * at once, before any camera request completes. Camera-backed cases show the progress dialog,
     * send the request and store the value only on success, and most of them move the selector
     * back to the stored value on failure; live-only settings are stored locally without a
     * request.
     */
    @Override
    public boolean onSelectChanged(final int index, HorizontalData horizontalData) {


        if (CameraManager.getInstance().isRecording()) {
            // The tip is shown centred, and no state or cache changes before the early return.
            DTToast.getInstance(fragmentActivity).shortShow(R.string.preview_tip_stop_record_first, DTToast.EnumPosition.Middle);
            return false;
        }

        // index is the chosen position in the selector that fired; most cases below use it
        // directly as an enum ordinal.
        switch (horizontalData.getHorizontalKey()) {

        // Two routes. Switching to 2D in record or live mode while video saves neither source nor
        // 2D stops the preview stream, changes the effect, pushes saving back to source-only and
        // restarts the stream; every other switch changes the effect while the stream keeps
        // running.
        case  CONTENT_TYPE:

                // The dialog is shown before either route and is closed by whichever callback ends
                // that route.
                showProgress();


                // Example of the stopped-stream route: record mode, both video flags false, the
                // user picks the 2D position. The same choice in capture mode, or with video
                // source saving on, takes the else route.
                if (EnumDimension.values()[index] == EnumDimension.DIMENSION_2D && (CameraManager.getInstance().isRecordMode() || CameraManager.getInstance().isLiveMode()) && !CameraSettingState.getInstance().getVideoSaveSingleSource() && !CameraSettingState.getInstance().getVideoSave2dSource()) {

                    // The live selectors are rebuilt with the 2D labels before any request is
                    // sent, so they change even if the effect request fails later.
                    liveResolutionModeSelector.setItems(new HorizontalData(LIVE_RESOLUTION, CameraSettingCustomState.getInstance().getLiveResolution().ordinal(), liveResolutionArray));
                    if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution2K) {
                        streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_2k_bitrate_mode_array);
                        streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate2K().ordinal(), streamBitrateModeArray));
                    } else if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution4K) {
                        streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_4k_bitrate_mode_array);
                        streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate4K().ordinal(), streamBitrateModeArray));
                    }

                    // The effect request is sent only from onStoped, so the camera changes effect
                    // with no preview stream running; the paths below restart it with startStream,
                    // at once after a failure or after CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME after
                    // a success.
                    PreviewPlayer.getInstance().stopStream(new PreviewPlayer.StopStreamListener() {
                        @Override
                        public void onStoped() {
                            // The position is read again inside the callback, which is why index
                            // is declared final.
                            MaxSdk.getInstance().setCaptureEffect(EnumDimension.values()[index], new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase base) {
                                    super.onSuccess(base);
                                    // The stored type and contentIndex change only after the
                                    // camera accepts the effect.
                                    CameraSettingState.getInstance().setContentType(EnumDimension.values()[index]);
                                    contentIndex = index;

                                    if (EnumDimension.values()[index] == EnumDimension.DIMENSION_2D) {
                                        // saveFileIndex 2 means nothing is saved, so video saving
                                        // is first pushed to source-only: source ON, then 2D OFF
                                        // once that succeeds.
                                        if (saveFileIndex == 2) {
                                            MaxSdk.getInstance().setVideoIsSaveSource(EnumSwitch.ON, new CommandRequestListener<ResultBase>() {
                                                @Override
                                                public void onSuccess(ResultBase base) {
                                                    super.onSuccess(base);
                                                    // The source flag is stored before the second
                                                    // request; if 2D OFF then fails the stored state
                                                    // shows both video files saved.
                                                    CameraSettingState.getInstance().setVideoSaveSingleSource(true);
                                                    MaxSdk.getInstance().setVideoIsSave2D(EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                                        @Override
                                                        public void onSuccess(ResultBase base) {
                                                            super.onSuccess(base);
                                                            CameraSettingState.getInstance().setVideoSave2dSource(false);
                                                            // Setting saveFileIndex to 0 here is what lets the
                                                            // onFinish check below skip its own restart after
                                                            // success.
                                                            saveFileIndex = 0;

                                                            // After both video steps succeed the save-file
                                                            // selector shows 2D labels at position 0; the
                                                            // picture flags are checked separately because
                                                            // capture and record keep their own pairs.
                                                            saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, saveFileIndex, save2DFileArray));

                                                            // If pictures also save nothing they are pushed to
                                                            // source-only in the same two steps and the stream
                                                            // restarts from that last step's onFinish; otherwise
                                                            // the restart is posted directly in the else branch.
                                                            if (!CameraSettingState.getInstance().getPicSaveSingleSource() && !CameraSettingState.getInstance().getPicSave2dSource()) {

                                                                MaxSdk.getInstance().setPictureIsSaveSource(EnumSwitch.ON, new CommandRequestListener<ResultBase>() {
                                                                    @Override
                                                                    public void onSuccess(ResultBase base) {
                                                                        super.onSuccess(base);
                                                                        CameraSettingState.getInstance().setPicSaveSingleSource(true);
                                                                        MaxSdk.getInstance().setPictureIsSave2D(EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                                                            @Override
                                                                            public void onSuccess(ResultBase base) {
                                                                                super.onSuccess(base);
                                                                                // Only the stored flag changes here; closing the
                                                                                // dialog and restarting the stream are left to
                                                                                // onFinish.
                                                                                CameraSettingState.getInstance().setPicSave2dSource(false);


                                                                            }

                                                                            @Override
                                                                            public void onFailure(RvalCode rvalCode, String msg) {
                                                                                super.onFailure(rvalCode, msg);
                                                                                Timber.e("设置存储类型失败");
                                                                                if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                                                                    DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onFinish() {
                                                                                super.onFinish();
                                                                                Timber.e("<player> 流切换时延3D->2D");
                                                                                // The restart is posted to the main looper with the
                                                                                // delay and also closes the dialog, whatever the
                                                                                // outcome of the picture 2D request.
                                                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        dismissProgress();
                                                                                        // dismissProgress runs before startStream, so the
                                                                                        // dialog is gone before the preview restarts.
                                                                                        CameraManager.getInstance().startStream();

                                                                                    }
                                                                                }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                                                            }
                                                                        });
                                                                    }

                                                                    @Override
                                                                    public void onFailure(RvalCode rvalCode, String msg) {
                                                                        super.onFailure(rvalCode, msg);
                                                                        Timber.e("设置存储类型失败");
                                                                        if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                                                            DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                                                        }
                                                                        // A failed picture source request restarts the
                                                                        // stream at once, without the delay, and the picture
                                                                        // 2D request is never sent.
                                                                        dismissProgress();
                                                                        CameraManager.getInstance().startStream();
                                                                    }

                                                                    @Override
                                                                    public void onFinish() {
                                                                        super.onFinish();

                                                                    }
                                                                });
                                                            } else {
                                                                // Pictures already save something, so only the
                                                                // stream restart remains, after the same delay.
                                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismissProgress();
                                                                        CameraManager.getInstance().startStream();
                                                                    }
                                                                },CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(RvalCode rvalCode, String msg) {
                                                            super.onFailure(rvalCode, msg);
                                                            Timber.e("设置存储类型失败");
                                                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                                                // This failure only logs and toasts; the restart is
                                                                // handled by the onFinish below because
                                                                // saveFileIndex is still 2.
                                                                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            super.onFinish();

                                                            // This restart runs only when the 2D-off request
                                                            // failed. After a success, onSuccess restarts the
                                                            // stream itself or leaves it to the picture chain.
                                                            if (saveFileIndex == 2) {
                                                                Timber.e("<player> 流切换时延3D->2D");
                                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismissProgress();
                                                                        CameraManager.getInstance().startStream();
                                                                    }
                                                                }, CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                                            }

                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailure(RvalCode rvalCode, String msg) {
                                                    super.onFailure(rvalCode, msg);
                                                    Timber.e("设置存储类型失败");
                                                    if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                                        DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                                    }
                                                    // A failed video source request closes the dialog
                                                    // and restarts the stream at once; the 2D request
                                                    // was never sent.
                                                    dismissProgress();
                                                    CameraManager.getInstance().startStream();
                                                }

                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                }
                                            });

                                        } else {
                                            // Source or 2D is already saved, so the selector
                                            // labels change to the 2D set and the stream restarts.
                                            saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, saveFileIndex, save2DFileArray));
                                            dismissProgress();
                                            CameraManager.getInstance().startStream();
                                        }

                                    } else {
                                        saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, saveFileIndex, save3DFileArray));
                                        dismissProgress();
                                    }

                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String msg) {
                                    super.onFailure(rvalCode, msg);
                                    // On effect failure the content selector returns to the stored
                                    // type, which has not changed, and the stream stopped above is
                                    // restarted.
                                    contentTypeModeSelector.selectItem(CameraSettingState.getInstance().getContentType().ordinal());
                                    if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                        DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                    }
                                    dismissProgress();
                                    CameraManager.getInstance().startStream();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();

                                }
                            });
                        }
                    });
                } else {


                    // Effect change with the stream running. On success the live selectors are
                    // rebuilt for the new type even outside live mode.
                    MaxSdk.getInstance().setCaptureEffect(EnumDimension.values()[index], new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase base) {
                            super.onSuccess(base);
                            CameraSettingState.getInstance().setContentType(EnumDimension.values()[index]);

                            if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                                // With 3D content, live resolution shows the 3D list at position 0
                                // and the bitrate selector the 4K labels, as in initData's live
                                // branch.
                                liveResolutionModeSelector.setItems(new HorizontalData(LIVE_RESOLUTION, 0, liveResolution3dArray));

                                streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_4k_bitrate_mode_array);
                                streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate4K().ordinal(), streamBitrateModeArray));

                            } else {
                                // With 2D content, the live resolution and bitrate selectors
                                // return to the stored 2K or 4K choice and its bitrate.
                                liveResolutionModeSelector.setItems(new HorizontalData(LIVE_RESOLUTION, CameraSettingCustomState.getInstance().getLiveResolution().ordinal(), liveResolutionArray));
                                if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution2K) {
                                    Timber.i("live bitrate 2k ordinal :" + CameraSettingCustomState.getInstance().getLiveBitrate2K().ordinal());
                                    streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_2k_bitrate_mode_array);
                                    streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate2K().ordinal(), streamBitrateModeArray));
                                } else if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution4K) {
                                    Timber.i("live bitrate 4k ordinal :" + CameraSettingCustomState.getInstance().getLiveBitrate4K().ordinal());
                                    streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_4k_bitrate_mode_array);
                                    streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate4K().ordinal(), streamBitrateModeArray));
                                }

                            }


                            // contentIndex is set only after the camera confirms, so initData
                            // compares against the confirmed type.
                            contentIndex = index;

                            // For 2D with nothing saved, the picture pair is pushed to source-only
                            // first and the video pair afterwards if it also saves nothing, the
                            // reverse of the stopped-stream route.
                            if (EnumDimension.values()[index] == EnumDimension.DIMENSION_2D) {
                                if (saveFileIndex == 2) {
                                    // saveFileIndex reflects the mode last shown, so in record
                                    // mode this still changes the picture pair first.
                                    MaxSdk.getInstance().setPictureIsSaveSource(EnumSwitch.ON, new CommandRequestListener<ResultBase>() {
                                        @Override
                                        public void onSuccess(ResultBase base) {
                                            super.onSuccess(base);
                                            // The picture source flag is stored before 2D OFF is
                                            // sent, as in the other two-step chains.
                                            CameraSettingState.getInstance().setPicSaveSingleSource(true);
                                            MaxSdk.getInstance().setPictureIsSave2D(EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                                @Override
                                                public void onSuccess(ResultBase base) {
                                                    super.onSuccess(base);
                                                    CameraSettingState.getInstance().setPicSave2dSource(false);
                                                    // After both picture steps succeed the selector
                                                    // shows source-only with 2D labels.
                                                    saveFileIndex = 0;

                                                    saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, saveFileIndex, save2DFileArray));

                                                    // In capture mode source-only hides the resolution
                                                    // row and offers raw saving again, matching position
                                                    // 0 in initData.
                                                    if(CameraManager.getInstance().isCaptureMode()){
                                                        rlPhotoResolution.setVisibility(View.GONE);
                                                        rlSaveRaw.setVisibility(View.VISIBLE);
                                                    }


                                                    // The video pair changes only when it saves neither
                                                    // file; its 2D request's onFinish then closes the
                                                    // dialog.
                                                    if (!CameraSettingState.getInstance().getVideoSaveSingleSource() && !CameraSettingState.getInstance().getVideoSave2dSource()) {
                                                        MaxSdk.getInstance().setVideoIsSaveSource(EnumSwitch.ON, new CommandRequestListener<ResultBase>() {
                                                            @Override
                                                            public void onSuccess(ResultBase base) {
                                                                super.onSuccess(base);
                                                                // Video source ON is stored before 2D OFF is sent.
                                                                CameraSettingState.getInstance().setVideoSaveSingleSource(true);
                                                                MaxSdk.getInstance().setVideoIsSave2D(EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                                                    @Override
                                                                    public void onSuccess(ResultBase base) {
                                                                        super.onSuccess(base);
                                                                        CameraSettingState.getInstance().setVideoSave2dSource(false);

                                                                    }

                                                                    @Override
                                                                    public void onFailure(RvalCode rvalCode, String msg) {
                                                                        super.onFailure(rvalCode, msg);
                                                                        Timber.e("设置存储类型失败");
                                                                        if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                                                            DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFinish() {
                                                                        super.onFinish();
                                                                        // End of the longest chain on this route: picture
                                                                        // source, picture 2D, video source, video 2D.
                                                                        dismissProgress();
                                                                    }
                                                                });


                                                            }

                                                            @Override
                                                            public void onFailure(RvalCode rvalCode, String msg) {
                                                                super.onFailure(rvalCode, msg);
                                                                Timber.e("设置存储类型失败");
                                                                if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                                                    DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                                                }
                                                                // A failed video source request closes the dialog at
                                                                // once because no further callback in this chain
                                                                // would.
                                                                dismissProgress();
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                super.onFinish();
                                                            }
                                                        });
                                                    } else {
                                                        // Video already saves something, so the chain ends
                                                        // here.
                                                        dismissProgress();
                                                    }


                                                }

                                                @Override
                                                public void onFailure(RvalCode rvalCode, String msg) {
                                                    super.onFailure(rvalCode, msg);
                                                    Timber.e("设置存储类型失败");
                                                    if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                                        DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                                    }

                                                }

                                                // Closes the dialog when video already saves
                                                // something, since then no video chain was started
                                                // from onSuccess; if it was, the video handlers
                                                // close it instead.
                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    if (CameraSettingState.getInstance().getVideoSaveSingleSource() || CameraSettingState.getInstance().getVideoSave2dSource()) {
                                                        dismissProgress();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(RvalCode rvalCode, String msg) {
                                            super.onFailure(rvalCode, msg);
                                            Timber.e("设置存储类型失败");
                                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                            }
                                            dismissProgress();
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();

                                        }
                                    });
                                } else {
                                    // Something is already saved, so only the labels switch to the
                                    // 2D set at the current position.
                                    saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, saveFileIndex, save2DFileArray));
                                    dismissProgress();
                                }
                            } else {

                                // With 3D content the labels switch to the 3D set at the current
                                // position and no save request is sent.
                                saveFileSeletor.setItems(new HorizontalData(SAVE_FILE, saveFileIndex, save3DFileArray));
                                dismissProgress();
                            }


                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            // Failure returns the selector to the stored type and closes the
                            // dialog; the stream was never stopped on this route.
                            contentTypeModeSelector.selectItem(CameraSettingState.getInstance().getContentType().ordinal());
                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                            }
                            dismissProgress();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                        }
                    });
                }


                break;

            // PHOTO_RESOLUTION uses the position as an EnumPhotoResolution ordinal. The dialog is
            // closed in onFinish rather than in onSuccess or onFailure.
            case PHOTO_RESOLUTION:
                showProgress();
                MaxSdk.getInstance().setPictureResolution(EnumPhotoResolution.values()[index], new CommandRequestListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase base) {
                        super.onSuccess(base);
                        // State changes only after the camera accepts; resolutionIndex is left as
                        // it was.
                        CameraSettingState.getInstance().setPictureResolution(EnumPhotoResolution.values()[index]);
                    }

                    @Override
                    public void onFailure(RvalCode rvalCode, String msg) {
                        super.onFailure(rvalCode, msg);
                        // On failure the selector moves back to the stored resolution, which is
                        // still the previous value.
                        photoResolutionModeSelector.selectItem(CameraSettingState.getInstance().getPictureResolution().ordinal());
                        if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                            DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });

                break;

            // LEN_MODE uses the position as an EnumSensorMode ordinal; after success the stored
            // lens mode and the CameraManager mode change together.
            case LEN_MODE:
                showProgress();

                // Final so the callback can read it after this method has returned.
                final EnumSensorMode enumSensorMode = EnumSensorMode.values()[index];
                MaxSdk.getInstance().setRecordMode(enumSensorMode, new CommandRequestListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase base) {
                        super.onSuccess(base);
                        CameraSettingState.getInstance().setLenMode(enumSensorMode);

                        // NORMAL maps to RECORD and SLOW to SLOW_RECORD; every other sensor mode
                        // maps to FAST_RECORD, so a new enum constant would land there.
                        if (enumSensorMode == EnumSensorMode.NORMAL) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                        } else if (enumSensorMode == EnumSensorMode.SLOW) {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                        }else {
                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                        }

                        // recordModeIndex follows the confirmed position, so initData and
                        // updateData skip redundant rebuilds.
                        recordModeIndex = index;



                    }

                    @Override
                    public void onFailure(RvalCode rvalCode, String msg) {
                        super.onFailure(rvalCode, msg);
                        // The selector returns to the stored lens mode, and the camera mode is not
                        // changed.
                        lenModeSelector.selectItem(CameraSettingState.getInstance().getLenMode().ordinal());
                        Timber.e("设置快慢镜头失败");
                        if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                            DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
                break;

            // SAVE_FILE turns the position into the switch pair; a position outside 0 to 2 leaves
            // the pair from the previous selection. Capture mode changes the picture pair and the
            // three record modes the video pair.
            case SAVE_FILE:



                // Example: position 1 gives source OFF and 2D ON, which in capture mode shows the
                // 2D resolution selector after success.
                if (index == 0) {
                    saveSourceSwitch = EnumSwitch.ON;
                    save2dSwitch = EnumSwitch.OFF;
                } else
                    if (index == 1) {
                    saveSourceSwitch = EnumSwitch.OFF;
                    save2dSwitch = EnumSwitch.ON;
                } else if (index == 2){
                    saveSourceSwitch = EnumSwitch.OFF;
                    save2dSwitch = EnumSwitch.OFF;
                }

                // The dialog is shown after the switches are chosen and before any request is
                // sent.
                showProgress();

                // Source is set before 2D, and 2D is sent only after source succeeds;
                // saveFileIndex moves to the new position only when both succeed.
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE){


                    MaxSdk.getInstance().setPictureIsSaveSource(saveSourceSwitch, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase base) {
                            super.onSuccess(base);
                            // The stored source flag becomes true only for ON, so positions 1 and
                            // 2 both store false.
                            CameraSettingState.getInstance().setPicSaveSingleSource(saveSourceSwitch == EnumSwitch.ON);

                            MaxSdk.getInstance().setPictureIsSave2D(save2dSwitch, new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase base) {
                                    super.onSuccess(base);
                                    // The stored 2D flag becomes true only at position 1.
                                    CameraSettingState.getInstance().setPicSave2dSource(save2dSwitch == EnumSwitch.ON);
                                    saveFileIndex = index;



                                    // 2D only: the resolution row is shown with the 2D labels.
                                    if(save2dSwitch == EnumSwitch.ON && saveSourceSwitch == EnumSwitch.OFF){
                                        photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, CameraSettingState.getInstance().getPictureResolution().ordinal(), resolutionArray));

                                        rlPhotoResolution.setVisibility(View.VISIBLE);
                                    }else if(save2dSwitch == EnumSwitch.OFF && saveSourceSwitch == EnumSwitch.OFF){

                                        if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_2D) {
                                            photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, CameraSettingState.getInstance().getPictureResolution().ordinal(), resolutionArray));
                                        }else {
                                            if(CameraSettingState.getInstance().getPictureResolution().ordinal() != 0) {
                                                // This request has no dialog of its own; the dialog
                                                // is closed by the raw request below.
                                                MaxSdk.getInstance().setPictureResolution(EnumPhotoResolution.PHOTO_RESOLUTION_3840x1920, new CommandRequestListener<ResultBase>() {
                                                    @Override
                                                    public void onSuccess(ResultBase base) {
                                                        super.onSuccess(base);
                                                        // Selector and stored resolution change only after
                                                        // the camera accepts the forced value.
                                                        photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, 0, resolution3DArray));
                                                        CameraSettingState.getInstance().setPictureResolution(EnumPhotoResolution.PHOTO_RESOLUTION_3840x1920);
                                                    }

                                                    @Override
                                                    public void onFailure(RvalCode rvalCode, String msg) {
                                                        super.onFailure(rvalCode, msg);

                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();

                                                    }
                                                });
                                            }else {
                                                photoResolutionModeSelector.setItems(new HorizontalData(PHOTO_RESOLUTION, CameraSettingState.getInstance().getPictureResolution().ordinal(), resolution3DArray));
                                            }

                                            resolutionIndex = CameraSettingState.getInstance().getPictureResolution().ordinal();
                                        }
                                        rlPhotoResolution.setVisibility(View.VISIBLE);

                                    }else {
                                        // Source only: the resolution row is hidden.
                                        rlPhotoResolution.setVisibility(View.GONE);
                                    }


                                    //非原片时设置原片为off
                                    if (saveSourceSwitch == EnumSwitch.OFF && save2dSwitch == EnumSwitch.OFF) {
                                        MaxSdk.getInstance().setPictureSaveRaw(EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                            @Override
                                            public void onSuccess(ResultBase base) {
                                                // On success the raw row is hidden and the raw
                                                // selector returns to position 0.
                                                super.onSuccess(base);
                                                rlSaveRaw.setVisibility(View.GONE);
                                                saveRawIndex = 0;
                                                saveRawSeletor.selectItem(saveRawIndex);
                                            }

                                            @Override
                                            public void onFailure(RvalCode rvalCode, String msg) {
                                                super.onFailure(rvalCode, msg);
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // In the nothing-saved case this onFinish closes the
                                                // dialog, because the 2D request's onFinish skips it
                                                // when both switches are OFF.
                                                dismissProgress();
                                            }
                                        });

                                    } else {
                                        // Something is saved, so the raw row is offered again.
                                        rlSaveRaw.setVisibility(View.VISIBLE);
                                    }
                                }


                                @Override
                                public void onFailure(RvalCode rvalCode, String msg) {
                                    super.onFailure(rvalCode, msg);
                                    Timber.e("设置存储类型失败");
                                    if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                        DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                    }
                                    // This handler and onFinish may both call dismissProgress; the
                                    // isShowing check there turns the second call into nothing.
                                    dismissProgress();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Example: position 2 sets both switches OFF, so this skips
                                    // dismissal and the raw request's onFinish closes the dialog;
                                    // positions 0 and 1 close it here.
                                    if (saveSourceSwitch == EnumSwitch.ON || save2dSwitch == EnumSwitch.ON) {
                                        dismissProgress();
                                    }

                                }
                            });


                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            dismissProgress();
                            Timber.e("设置存储类型失败");
                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                            }


                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {

                    // Record modes restart the preview only when the choice crosses between saving
                    // something and saving nothing. Example: saveFileIndex 2 to position 0 is true
                    // and stops the stream; 0 to 1 is false and changes the flags with the stream
                    // running.
                    if ((saveFileIndex == 2 && (index == 0 || index == 1)) || ((saveFileIndex == 0 || saveFileIndex == 1) && index == 2)) {

                        PreviewPlayer.getInstance().stopStream(new PreviewPlayer.StopStreamListener() {
                            @Override
                            public void onStoped() {


                                // Inside onStoped: source first, 2D after source succeeds, then
                                // the delayed restart from the 2D request's onFinish.
                                MaxSdk.getInstance().setVideoIsSaveSource(saveSourceSwitch, new CommandRequestListener<ResultBase>() {
                                    @Override
                                    public void onSuccess(ResultBase base) {
                                        super.onSuccess(base);
                                        CameraSettingState.getInstance().setVideoSaveSingleSource(saveSourceSwitch == EnumSwitch.ON);
                                        // 2D is sent only from the source success handler, so the
                                        // two flags are never changed in parallel.
                                        MaxSdk.getInstance().setVideoIsSave2D(save2dSwitch, new CommandRequestListener<ResultBase>() {
                                            @Override
                                            public void onSuccess(ResultBase base) {
                                                super.onSuccess(base);
                                                CameraSettingState.getInstance().setVideoSave2dSource(save2dSwitch == EnumSwitch.ON);
                                                saveFileIndex = index;

                                            }

                                            @Override
                                            public void onFailure(RvalCode rvalCode, String msg) {
                                                super.onFailure(rvalCode, msg);
                                                Timber.e("设置存储类型失败");
                                                if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                                    DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // Closing the dialog and restarting the stream wait
                                                // CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME (100 ms)
                                                // after the last request finishes.
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dismissProgress();
                                                        CameraManager.getInstance().startStream();
                                                    }
                                                },CHANGE_CONFIG_LOAD_PLAYER_DELAY_TIME);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(RvalCode rvalCode, String msg) {
                                        // A failed source request restarts the stream at once
                                        // without the delay, and the 2D request is not sent.
                                        super.onFailure(rvalCode, msg);
                                        Timber.e("设置存储类型失败");
                                        dismissProgress();
                                        CameraManager.getInstance().startStream();
                                        if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                            DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();

                                    }
                                });
                            }
                        });



                    } else {
                        // No stream change: the same two-step order, with the dialog closed by the
                        // 2D request's onFinish.
                        MaxSdk.getInstance().setVideoIsSaveSource(saveSourceSwitch, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase base) {
                                super.onSuccess(base);
                                CameraSettingState.getInstance().setVideoSaveSingleSource(saveSourceSwitch == EnumSwitch.ON);
                                MaxSdk.getInstance().setVideoIsSave2D(save2dSwitch, new CommandRequestListener<ResultBase>() {
                                    @Override
                                    public void onSuccess(ResultBase base) {
                                        super.onSuccess(base);
                                        CameraSettingState.getInstance().setVideoSave2dSource(save2dSwitch == EnumSwitch.ON);
                                        // saveFileIndex changes only after both requests succeed,
                                        // so the next crossing test compares against the confirmed
                                        // mode.
                                        saveFileIndex = index;
                                    }

                                    @Override
                                    public void onFailure(RvalCode rvalCode, String msg) {
                                        super.onFailure(rvalCode, msg);
                                        Timber.e("设置存储类型失败");
                                        if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                            DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                                        }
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
                                Timber.e("设置存储类型失败");
                                // A failed source request closes the dialog here because the 2D
                                // request, whose onFinish would close it, is never sent.
                                dismissProgress();
                                if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                    DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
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

            // SAVE_RAW turns the position into an EnumSwitch. initData builds this selector with 1
            // for raw on and 0 for off, and the stored flag becomes true only when the chosen
            // constant is ON.
            case SAVE_RAW:
                showProgress();
                final EnumSwitch enumSwitch = EnumSwitch.values()[index];

                MaxSdk.getInstance().setPictureSaveRaw(enumSwitch, new CommandRequestListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase base) {
                        super.onSuccess(base);
                        // The flag and saveRawIndex change only after the camera accepts.
                        CameraSettingState.getInstance().setPicSaveRawSource(enumSwitch == EnumSwitch.ON);

                        saveRawIndex = index;
                    }

                    @Override
                    public void onFailure(RvalCode rvalCode, String msg) {
                        super.onFailure(rvalCode, msg);
                        // Failure moves the selector back using the same true-to-1 mapping.
                        saveRawSeletor.selectItem(CameraSettingState.getInstance().getPicSaveRawSource()?1:0);
                        Timber.e("设置保存RAW文件失败");
                        if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                            DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }
                });
                break;

                // LIVE_AUDIO_TYPE is stored locally only, with no camera request and no dialog;
                // the position is an EnumLiveAudioType ordinal.
                case LIVE_AUDIO_TYPE:

                    CameraSettingCustomState.getInstance().setLiveAudioType(EnumLiveAudioType.values()[index]);

                    liveAudioTypeIndex = index;

                break;

                // LIVE_RESOLUTION is stored locally as EnumLiveResolution.values()[index], without
                // a request.
                case LIVE_RESOLUTION:

                    CameraSettingCustomState.getInstance().setLiveResolution(EnumLiveResolution.values()[index]);

                    // Position 0 is treated as 2K and 1 as 4K, so the bitrate selector switches to
                    // the matching label set at the bitrate stored for that resolution; any other
                    // position leaves it unchanged.
                    if (index == 0) {
                        streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_2k_bitrate_mode_array);
                        streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate2K().ordinal(), streamBitrateModeArray));
                    } else if (index == 1) {
                        streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_4k_bitrate_mode_array);
                        streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, CameraSettingCustomState.getInstance().getLiveBitrate4K().ordinal(), streamBitrateModeArray));
                    }

                    liveResolutionIndex = index;
                break;

                // RECORD_ENTYPE uses the position as an EnumRecordEntype ordinal; state and cache
                // change only after success.
                case RECORD_ENTYPE:
                    showProgress();
                    final EnumRecordEntype enumRecordEntype = EnumRecordEntype.values()[index];
                    MaxSdk.getInstance().setRecordStreamEntype(enumRecordEntype, new CommandRequestListener<ResultBase>() {
                        @Override
                        public void onSuccess(ResultBase base) {
                            super.onSuccess(base);
                            CameraSettingState.getInstance().setRecordEntype(enumRecordEntype);

                            recordCodeIndex = index;
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            // On failure the selector returns to the stored encoder.
                            recordCoderSelector.selectItem(CameraSettingState.getInstance().getRecordEntype().ordinal());
                            Timber.e("设置编码格式失败");
                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissProgress();
                        }
                    });

                    break;

                // AUDIO_TYPE: the SDK answers with ResultWithStringParam, whose parameter is not
                // read here; only the chosen constant is stored.
                case AUDIO_TYPE:

                    showProgress();
                    final EnumAudioType enumAudioType = EnumAudioType.values()[index];


                    MaxSdk.getInstance().setAudioType(enumAudioType, new CommandRequestListener<ResultWithStringParam>() {
                        @Override
                        public void onSuccess(ResultWithStringParam resultWithStringParam) {
                            super.onSuccess(resultWithStringParam);
                            // Stored type and audioTypeIndex change together after success;
                            // failure reselects the stored type.
                            CameraSettingState.getInstance().setAudioType(enumAudioType);
                            audioTypeIndex = index;
                        }

                        @Override
                        public void onFailure(RvalCode rvalCode, String msg) {
                            super.onFailure(rvalCode, msg);
                            audioTypeSelector.selectItem(CameraSettingState.getInstance().getAudioType().ordinal());
                            Timber.e("设置音频类型失败");
                            if (rvalCode != RvalCode.COMMAND_TIMEOUT) {
                                DTToast.getInstance(fragmentActivity).shortShow(R.string.failed);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissProgress();
                        }
                    });

                break;



            // LIVE_STREAM_BITRATE is stored locally. 3D content writes the 4K bitrate, matching
            // the 4K labels the 3D paths show; 2D writes the bitrate of the stored resolution.
            // Example: 2D at 2K, position 2 stores EnumBitrate2K.values()[2].
            case  LIVE_STREAM_BITRATE:
                if (CameraSettingState.getInstance().getContentType() == EnumDimension.DIMENSION_3D) {
                    CameraSettingCustomState.getInstance().setLiveBitrate4K(EnumBitrate4K.values()[index]);
                } else {
                    if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution2K){
                        CameraSettingCustomState.getInstance().setLiveBitrate2K(EnumBitrate2K.values()[index]);
                    } else if (CameraSettingCustomState.getInstance().getLiveResolution() == EnumLiveResolution.LiveResolution4K) {
                        CameraSettingCustomState.getInstance().setLiveBitrate4K(EnumBitrate4K.values()[index]);
                    }
                }

                // bitrateIndex records the position; no request or dialog is involved.
                bitrateIndex = index;
                break;

        }

        // True is returned for every key once recording is ruled out, including cases that only
        // started an asynchronous request.
        return true;
    }

    /**
     * Makes a new dialog on every call and replaces the field, so dismissProgress reaches only the
     * most recent one.
     */
    private void showProgress() {
        dtProgressDialog = new DTProgressDialog(fragmentActivity);
        dtProgressDialog.show();
    }

    /**
     * Closes only if showing, so several callbacks of one operation can each call this and only
     * the first has effect.
     */
    private void dismissProgress() {
        if (dtProgressDialog.isShowing()) {
            dtProgressDialog.dismiss();
        }
    }

    /**
     * Fetches the camera's default configuration and sends one request for every setting of the
     * current mode whose stored value differs from it. The requests go out without waiting for one
     * another; each success stores its value, and it calls updateData, and its onFinish closes the
     * dialog, only when every setting checked after it in a fixed order already matches. The last
     * setting in the order has no such check. Live mode resets its live-only settings locally.
     */
    private void resetCameraParam() {
        showProgress();
        MaxSdk.getInstance().getAppDefaultConfigure(new CommandRequestListener<ResultCameraSimpleConfig>() {
            @Override
            public void onSuccess(ResultCameraSimpleConfig base) {
                super.onSuccess(base);
                // Effect and picture resolution arrive as numeric strings parsed with
                // Integer.valueOf, which throws NumberFormatException for non-numeric text; lens
                // mode and encoder are mapped from their strings by valueStringOf.
                final EnumDimension enumDimension = EnumDimension.valueOf(Integer.valueOf(base.getParam().getMedia_params().getCapture_effect()));
                // The picture resolution default comes from the snapshot enlarge factor and is
                // mapped to EnumPhotoResolution through its valueOf.
                final EnumPhotoResolution enumPhotoResolution = EnumPhotoResolution.valueOf(Integer.valueOf(base.getParam().getSnapshot_params().getEnlarge_factor()));
                final EnumSensorMode enumSensorMode = EnumSensorMode.valueStringOf(base.getParam().getRecord_params().getRecord_mode());
                final EnumRecordEntype enumRecordEntype = EnumRecordEntype.valueStringOf(base.getParam().getRecord_params().getVideo_entype());
                // Audio is NORMAL when the defaults say audio is saved, otherwise NONE.
                final EnumAudioType enumAudioType = base.getParam().getRecord_params().isSave_audio()?EnumAudioType.NORMAL:EnumAudioType.NONE;

                // Each on/off field sets its flag only for exactly "on" or "off"; a null or any
                // other value keeps the flag from the last reset, or false before any.
                if (base.getParam().getSnapshot_params().getSave_sourcefile() != null) {
                    if ("on".equals(base.getParam().getSnapshot_params().getSave_sourcefile())) {
                        isPicSingleSource = true;
                    } else if ("off".equals(base.getParam().getSnapshot_params().getSave_sourcefile())) {
                        isPicSingleSource = false;
                    }
                }


                if (base.getParam().getSnapshot_params().getSave_2dfile() != null) {
                    if ("on".equals(base.getParam().getSnapshot_params().getSave_2dfile())) {
                        isPic2dSource = true;
                    } else if ("off".equals(base.getParam().getSnapshot_params().getSave_2dfile())) {
                        isPic2dSource = false;
                    }
                }

                // The video pair comes from the record parameters and the picture pair from the
                // snapshot parameters, so the two can differ.
                if (base.getParam().getRecord_params().getSave_sourcefile() != null) {
                    if ("on".equals(base.getParam().getRecord_params().getSave_sourcefile())) {
                        isVideoSingleSource = true;
                    } else if ("off".equals(base.getParam().getRecord_params().getSave_sourcefile())) {
                        isVideoSingleSource = false;
                    }
                }

                if (base.getParam().getRecord_params().getSave_2dfile() != null) {
                    if ("on".equals(base.getParam().getRecord_params().getSave_2dfile())) {
                        isVideo2dSource = true;
                    } else if ("off".equals(base.getParam().getRecord_params().getSave_2dfile())) {
                        isVideo2dSource = false;
                    }
                }



                // Raw saving is read only from the snapshot parameters and used only in capture
                // mode.
                if (base.getParam().getSnapshot_params().getSave_rawfile() != null) {
                    if ("on".equals(base.getParam().getSnapshot_params().getSave_rawfile())) {
                        isRawSave = true;
                    } else if ("off".equals(base.getParam().getSnapshot_params().getSave_rawfile())) {
                        isRawSave = false;
                    }
                }




                // If the current mode already matches every default, the dialog closes here; the
                // blocks below still run, but each request is guarded by a differs check, so none
                // is sent.
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {



                    // Capture compares five values: content type, resolution, picture source,
                    // picture 2D and raw.
                    if (CameraSettingState.getInstance().getContentType() == enumDimension &&
                            CameraSettingState.getInstance().getPictureResolution() == enumPhotoResolution &&
                            CameraSettingState.getInstance().getPicSaveSingleSource() == isPicSingleSource &&
                            CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource &&
                            CameraSettingState.getInstance().getPicSaveRawSource() == isRawSave) {
                        dismissProgress();
                    }
                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {

                    // Record compares six values: content type, lens mode, video source, video 2D,
                    // encoder and audio.
                    if (CameraSettingState.getInstance().getContentType() == enumDimension &&
                            CameraSettingState.getInstance().getLenMode() == enumSensorMode &&
                            CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource &&
                            CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                            CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                        CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                        dismissProgress();
                    }






                }

                // Capture order: effect, resolution, source, 2D, raw. Example: only resolution and
                // raw differ. Resolution success finds raw still different and skips updateData,
                // its onFinish skips dismissal, raw success calls updateData, and raw onFinish
                // closes the dialog.
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.CAPTURE) {



                        // The effect callback checks the four later capture settings before
                        // updating or closing.
                        if (CameraSettingState.getInstance().getContentType() != enumDimension) {
                            MaxSdk.getInstance().setCaptureEffect(enumDimension, new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase base) {
                                    super.onSuccess(base);
                                    CameraSettingState.getInstance().setContentType(enumDimension);


                                    // updateData runs only when every later setting already
                                    // matches, so the screen is rebuilt once the last needed value
                                    // is stored.
                                    if (CameraSettingState.getInstance().getPictureResolution() == enumPhotoResolution &&
                                            CameraSettingState.getInstance().getPicSaveSingleSource() == isPicSingleSource &&
                                            CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource &&
                                            CameraSettingState.getInstance().getPicSaveRawSource() == isRawSave) {
                                        updateData();
                                    }
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String msg) {
                                    super.onFailure(rvalCode, msg);
                                    // This failure shows the long reset-failed toast for any code,
                                    // timeouts included.
                                    DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();




                                    // The dialog is closed only if no later request is still
                                    // needed; otherwise a later callback closes it.
                                    if (CameraSettingState.getInstance().getPictureResolution() == enumPhotoResolution &&
                                            CameraSettingState.getInstance().getPicSaveSingleSource() == isPicSingleSource &&
                                            CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource &&
                                            CameraSettingState.getInstance().getPicSaveRawSource() == isRawSave) {
                                        dismissProgress();
                                    }

                                }
                            });


                        }




                        // Resolution checks source, 2D and raw after itself.
                        if (CameraSettingState.getInstance().getPictureResolution() != enumPhotoResolution) {
                            MaxSdk.getInstance().setPictureResolution(enumPhotoResolution, new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase base) {
                                    super.onSuccess(base);
                                    CameraSettingState.getInstance().setPictureResolution(enumPhotoResolution);

                                    // The stored resolution is updated first, so updateData below
                                    // reads the new value.
                                    if (CameraSettingState.getInstance().getPicSaveSingleSource() == isPicSingleSource &&
                                            CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource &&
                                            CameraSettingState.getInstance().getPicSaveRawSource() == isRawSave) {
                                        updateData();


                                    }
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String msg) {
                                    super.onFailure(rvalCode, msg);
                                    DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                    Timber.i("重置失败<设置分辨率>");
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();


                                    if (CameraSettingState.getInstance().getPicSaveSingleSource() == isPicSingleSource &&
                                            CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource &&
                                            CameraSettingState.getInstance().getPicSaveRawSource() == isRawSave) {
                                        dismissProgress();
                                    }
                                }
                            });
                        }


                        // Source checks only 2D and raw after itself.
                        if (CameraSettingState.getInstance().getPicSaveSingleSource() != isPicSingleSource) {

                            MaxSdk.getInstance().setPictureIsSaveSource(isPicSingleSource?EnumSwitch.ON: EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase base) {
                                    super.onSuccess(base);
                                    CameraSettingState.getInstance().setPicSaveSingleSource(isPicSingleSource);
                                        // updateData runs only if 2D and raw already match.
                                        if (CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource &&
                                                CameraSettingState.getInstance().getPicSaveRawSource() == isRawSave) {
                                            updateData();
                                        }

                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String msg) {
                                    super.onFailure(rvalCode, msg);
                                    DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                    Timber.i("重置失败<设置保存图片原片>");
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();

                                        if (CameraSettingState.getInstance().getPicSave2dSource() == isPic2dSource &&
                                                CameraSettingState.getInstance().getPicSaveRawSource() == isRawSave) {
                                            dismissProgress();
                                        }

                                }
                            });
                        }

                        // 2D checks only raw after itself; its failure handler logs nothing and
                        // shows no toast.
                        if (CameraSettingState.getInstance().getPicSave2dSource() != isPic2dSource) {
                            MaxSdk.getInstance().setPictureIsSave2D(isPic2dSource? EnumSwitch.ON: EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase base) {
                                    super.onSuccess(base);
                                    CameraSettingState.getInstance().setPicSave2dSource(isPic2dSource);
                                    // Raw is the only setting after 2D, so only its value is
                                    // compared here.
                                    if (CameraSettingState.getInstance().getPicSaveRawSource() == isRawSave) {
                                        updateData();
                                    }
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String msg) {
                                    super.onFailure(rvalCode, msg);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();

                                    if (CameraSettingState.getInstance().getPicSaveRawSource() == isRawSave) {
                                        dismissProgress();
                                    }

                                }
                            });
                        }

                        // Raw is last in the capture order.
                        if (CameraSettingState.getInstance().getPicSaveRawSource() != isRawSave) {
                            MaxSdk.getInstance().setPictureSaveRaw(isRawSave?EnumSwitch.ON: EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                @Override
                                public void onSuccess(ResultBase base) {
                                    super.onSuccess(base);
                                    CameraSettingState.getInstance().setPicSaveRawSource(isRawSave);
                                    // As the last setting, its success calls updateData and its
                                    // onFinish closes the dialog without checking others.
                                    updateData();
                                }

                                @Override
                                public void onFailure(RvalCode rvalCode, String msg) {
                                    super.onFailure(rvalCode, msg);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissProgress();
                                }
                            });
                        }




                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORD || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORD) {




                    // 重置为2D且未保存原片时，先停止预览流，设置完成后重新开流
                        if (CameraSettingState.getInstance().getContentType() != enumDimension &&
                                                                            enumDimension == EnumDimension.DIMENSION_2D &&
                                !CameraSettingState.getInstance().getVideoSaveSingleSource() &&
                                !CameraSettingState.getInstance().getVideoSave2dSource()) {

                            // All record requests are sent from onStoped, and each onFinish that
                            // passes its check also restarts the stream after closing the dialog.
                            PreviewPlayer.getInstance().stopStream(new PreviewPlayer.StopStreamListener() {
                                @Override
                                public void onStoped() {
                                    // The effect request is sent unconditionally here, because
                                    // reaching this path already means the content type differs.
                                    MaxSdk.getInstance().setCaptureEffect(enumDimension, new CommandRequestListener<ResultBase>() {
                                        @Override
                                        public void onSuccess(ResultBase base) {
                                            super.onSuccess(base);
                                            CameraSettingState.getInstance().setContentType(enumDimension);

                                            // Record order: effect, lens mode, source, 2D,
                                            // encoder, audio; this check covers every setting
                                            // after the effect.
                                            if (CameraSettingState.getInstance().getLenMode() == enumSensorMode &&
                                                    CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource &&
                                                    CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                                                    CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                    CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                                updateData();
                                            }
                                        }

                                        @Override
                                        public void onFailure(RvalCode rvalCode, String msg) {
                                            super.onFailure(rvalCode, msg);
                                            DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();



                                            // Closing the dialog and restarting the stream happen
                                            // together, without the delay used by onSelectChanged.
                                            if (CameraSettingState.getInstance().getLenMode() == enumSensorMode &&
                                                    CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource &&
                                                    CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                                                    CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                    CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                                dismissProgress();
                                                CameraManager.getInstance().startStream();
                                            }

                                        }
                                    });


                                    // The lens mode is reset only when it differs; its callbacks
                                    // check the four settings after it.
                                    if (CameraSettingState.getInstance().getLenMode() != enumSensorMode) {

                                        MaxSdk.getInstance().setRecordMode(enumSensorMode, new CommandRequestListener<ResultBase>() {
                                            @Override
                                            public void onSuccess(ResultBase base) {
                                                super.onSuccess(base);
                                                CameraSettingState.getInstance().setLenMode(enumSensorMode);

                                                // Same sensor-to-camera-mode mapping as LEN_MODE.
                                                if (enumSensorMode == EnumSensorMode.NORMAL) {
                                                    CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                                                } else if (enumSensorMode == EnumSensorMode.SLOW) {
                                                    CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                                                } else {
                                                    CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                                                }

                                                // updateData runs only when source, 2D, encoder and
                                                // audio already match.
                                                if (CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource &&
                                                        CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                                                        CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                        CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                                    updateData();

                                                }
                                            }

                                            @Override
                                            public void onFailure(RvalCode rvalCode, String msg) {
                                                super.onFailure(rvalCode, msg);
                                                DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                                Timber.i("重置失败<设置快慢镜头>");
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                if (CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource &&
                                                        CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                                                        CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype&&
                                                        CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                                        dismissProgress();
                                                        CameraManager.getInstance().startStream();

                                                }
                                            }
                                        });
                                    }

                                    // Video source checks 2D, encoder and audio after itself.
                                    if (CameraSettingState.getInstance().getVideoSaveSingleSource() != isVideoSingleSource) {
                                        MaxSdk.getInstance().setVideoIsSaveSource(isVideoSingleSource ? EnumSwitch.ON : EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                            @Override
                                            public void onSuccess(ResultBase base) {
                                                super.onSuccess(base);
                                                CameraSettingState.getInstance().setVideoSaveSingleSource(isVideoSingleSource);
                                                    if (CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                                                            CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                            CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                                        updateData();

                                                    }
                                            }

                                            @Override
                                            public void onFailure(RvalCode rvalCode, String msg) {
                                                super.onFailure(rvalCode, msg);
                                                DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                                Timber.i("重置失败<设置保存视频原片>");
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                    if (CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                                                            CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                            CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                                        dismissProgress();
                                                        CameraManager.getInstance().startStream();

                                                    }
                                                }

                                        });
                                    }

                                    // Video 2D checks encoder and audio after itself.
                                    if (CameraSettingState.getInstance().getVideoSave2dSource() != isVideo2dSource) {
                                        MaxSdk.getInstance().setVideoIsSave2D(isVideo2dSource ? EnumSwitch.ON : EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                            @Override
                                            public void onSuccess(ResultBase base) {
                                                super.onSuccess(base);
                                                CameraSettingState.getInstance().setVideoSave2dSource(isVideo2dSource);

                                                if (CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                        CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                                    updateData();

                                                }
                                            }

                                            @Override
                                            public void onFailure(RvalCode rvalCode, String msg) {
                                                super.onFailure(rvalCode, msg);
                                                Timber.i("重置失败<设置视频2D原片>");
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();

                                                    if (CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                            CameraSettingState.getInstance().getAudioType() == enumAudioType) {

                                                        dismissProgress();
                                                        CameraManager.getInstance().startStream();

                                                    }

                                            }
                                        });
                                    }

                                    // Encoder checks only audio after itself.
                                    if (CameraSettingState.getInstance().getRecordEntype() != enumRecordEntype) {
                                        MaxSdk.getInstance().setRecordStreamEntype(enumRecordEntype, new CommandRequestListener<ResultBase>() {
                                            @Override
                                            public void onSuccess(ResultBase base) {
                                                super.onSuccess(base);
                                                CameraSettingState.getInstance().setRecordEntype(enumRecordEntype);
                                                if (CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                                        updateData();
                                                }
                                            }

                                            @Override
                                            public void onFailure(RvalCode rvalCode, String msg) {
                                                super.onFailure(rvalCode, msg);
                                                Timber.e("重置失败<设置录像编码格式>");
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                    if (CameraSettingState.getInstance().getAudioType() == enumAudioType) {

                                                        dismissProgress();
                                                        CameraManager.getInstance().startStream();
                                                    }
                                            }
                                        });
                                    }

                                    // Audio is last in the record order, so its success updates
                                    // the screen and its onFinish restarts the stream
                                    // unconditionally.
                                    if (CameraSettingState.getInstance().getAudioType() != enumAudioType) {
                                        MaxSdk.getInstance().setAudioType(enumAudioType, new CommandRequestListener<ResultWithStringParam>() {
                                            @Override
                                            public void onSuccess(ResultWithStringParam resultWithStringParam) {
                                                super.onSuccess(resultWithStringParam);
                                                CameraSettingState.getInstance().setAudioType(enumAudioType);
                                                    updateData();
                                            }

                                            @Override
                                            public void onFailure(RvalCode rvalCode, String msg) {
                                                super.onFailure(rvalCode, msg);
                                                Timber.e("重置失败<设置音频类型>");
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                    dismissProgress();
                                                    // The stream restart here has no condition, since no
                                                    // setting follows audio.
                                                    CameraManager.getInstance().startStream();
                                            }
                                        });
                                    }



                                }
                            });






                        } else {
                            // Same record order with the stream running, so none of these
                            // callbacks calls startStream.
                            if (CameraSettingState.getInstance().getContentType() != enumDimension) {
                                MaxSdk.getInstance().setCaptureEffect(enumDimension, new CommandRequestListener<ResultBase>() {
                                    @Override
                                    public void onSuccess(ResultBase base) {
                                        super.onSuccess(base);
                                        CameraSettingState.getInstance().setContentType(enumDimension);

                                        // The effect callback checks lens mode, source, 2D,
                                        // encoder and audio before updating.
                                        if (CameraSettingState.getInstance().getLenMode() == enumSensorMode &&
                                                CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource &&
                                                CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                                                CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                            updateData();
                                        }
                                    }

                                    @Override
                                    public void onFailure(RvalCode rvalCode, String msg) {
                                        super.onFailure(rvalCode, msg);
                                        DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();



                                        // Dismissal follows the same condition as updateData
                                        // above.
                                        if (CameraSettingState.getInstance().getLenMode() == enumSensorMode &&
                                                CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource &&
                                                CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                                                CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                            dismissProgress();
                                        }

                                    }
                                });


                            }

                            // Lens mode is reset only when it differs, and the camera mode follows
                            // it on success.
                            if (CameraSettingState.getInstance().getLenMode() != enumSensorMode) {

                                MaxSdk.getInstance().setRecordMode(enumSensorMode, new CommandRequestListener<ResultBase>() {
                                    @Override
                                    public void onSuccess(ResultBase base) {
                                        super.onSuccess(base);
                                        CameraSettingState.getInstance().setLenMode(enumSensorMode);

                                        if (enumSensorMode == EnumSensorMode.NORMAL) {
                                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.RECORD);
                                        } else if (enumSensorMode == EnumSensorMode.SLOW) {
                                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.SLOW_RECORD);
                                        } else {
                                            CameraManager.getInstance().updateCameraMode(CameraManager.CameraMode.FAST_RECORD);
                                        }

                                        if (CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource &&
                                                CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                                                CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                            updateData();

                                        }
                                    }

                                    @Override
                                    public void onFailure(RvalCode rvalCode, String msg) {
                                        super.onFailure(rvalCode, msg);
                                        DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                        Timber.i("重置失败<设置快慢镜头>");
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (CameraSettingState.getInstance().getVideoSaveSingleSource() == isVideoSingleSource &&
                                                CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                                                CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype&&
                                                CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                            dismissProgress();
                                        }
                                    }
                                });
                            }


                            // Video source checks 2D, encoder and audio after itself.
                            if (CameraSettingState.getInstance().getVideoSaveSingleSource() != isVideoSingleSource) {
                                MaxSdk.getInstance().setVideoIsSaveSource(isVideoSingleSource?EnumSwitch.ON:EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                    @Override
                                    public void onSuccess(ResultBase base) {
                                        super.onSuccess(base);
                                        CameraSettingState.getInstance().setVideoSaveSingleSource(isVideoSingleSource);
                                            if (CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                                                    CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                    CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                                updateData();

                                            }
                                    }

                                    @Override
                                    public void onFailure(RvalCode rvalCode, String msg) {
                                        super.onFailure(rvalCode, msg);
                                        DTToast.getInstance(fragmentActivity).longShow(R.string.setting_camera_reset_failed);
                                        Timber.i("重置失败<设置保存视频原片>");
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                            if (CameraSettingState.getInstance().getVideoSave2dSource() == isVideo2dSource &&
                                                    CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                    CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                                dismissProgress();
                                            }

                                    }
                                });
                            }

                            // Video 2D checks encoder and audio after itself.
                            if (CameraSettingState.getInstance().getVideoSave2dSource() != isVideo2dSource) {
                                MaxSdk.getInstance().setVideoIsSave2D(isVideo2dSource? EnumSwitch.ON: EnumSwitch.OFF, new CommandRequestListener<ResultBase>() {
                                    @Override
                                    public void onSuccess(ResultBase base) {
                                        super.onSuccess(base);
                                        CameraSettingState.getInstance().setVideoSave2dSource(isVideo2dSource);

                                        if (CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                            updateData();

                                        }
                                    }

                                    @Override
                                    public void onFailure(RvalCode rvalCode, String msg) {
                                        super.onFailure(rvalCode, msg);
                                        Timber.i("重置失败<设置视频2D原片>");
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();

                                        if (CameraSettingState.getInstance().getRecordEntype() == enumRecordEntype &&
                                                CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                            dismissProgress();

                                        }
                                    }
                                });
                            }

                            // Encoder checks only audio after itself.
                            if (CameraSettingState.getInstance().getRecordEntype() != enumRecordEntype) {
                                MaxSdk.getInstance().setRecordStreamEntype(enumRecordEntype, new CommandRequestListener<ResultBase>() {
                                    @Override
                                    public void onSuccess(ResultBase base) {
                                        super.onSuccess(base);
                                        CameraSettingState.getInstance().setRecordEntype(enumRecordEntype);
                                        if (CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                            updateData();
                                        }
                                    }

                                    @Override
                                    public void onFailure(RvalCode rvalCode, String msg) {
                                        super.onFailure(rvalCode, msg);
                                        Timber.e("重置失败<设置录像编码格式>");
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        if (CameraSettingState.getInstance().getAudioType() == enumAudioType) {
                                            dismissProgress();
                                        }
                                    }
                                });
                            }

                            // Audio is last, so its callbacks update and close without conditions.
                            if (CameraSettingState.getInstance().getAudioType() != enumAudioType) {
                                MaxSdk.getInstance().setAudioType(enumAudioType, new CommandRequestListener<ResultWithStringParam>() {
                                    @Override
                                    public void onSuccess(ResultWithStringParam resultWithStringParam) {
                                        super.onSuccess(resultWithStringParam);
                                        CameraSettingState.getInstance().setAudioType(enumAudioType);
                                        // updateData reads all stored values, including those set
                                        // by other reset requests that already succeeded.
                                        updateData();
                                    }

                                    @Override
                                    public void onFailure(RvalCode rvalCode, String msg) {
                                        super.onFailure(rvalCode, msg);
                                        Timber.e("重置失败<设置音频类型>");
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        dismissProgress();

                                    }
                                });
                            }



                        }


                } else if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.LIVE) {

                    // Live mode resets the effect if needed; its onFinish then resets the
                    // live-only settings locally.
                    if (CameraSettingState.getInstance().getContentType() != enumDimension) {
                        MaxSdk.getInstance().setCaptureEffect(enumDimension, new CommandRequestListener<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase base) {
                                super.onSuccess(base);
                                CameraSettingState.getInstance().setContentType(enumDimension);
                                // updateData runs in live mode, which rebuilds the live resolution
                                // and bitrate selectors for the new content type.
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
                                // Clearing the server field fires the TextWatcher, which stores an
                                // empty live address.
                                etServer.setText("");
                                // The selectors are moved to fixed positions and the stored live
                                // values are set separately: 2K resolution with 2K bitrate labels
                                // at position 0, stored 2K bitrate BITRATE_1, 4K bitrate
                                // BITRATE_5, live audio silence; the caches are set to 0.
                                liveResolutionModeSelector.selectItem(0);
                                streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_2k_bitrate_mode_array);
                                streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, 0, streamBitrateModeArray));
                                liveAudioTypeModeSelector.selectItem(1);
                                CameraSettingCustomState.getInstance().setLiveResolution(EnumLiveResolution.LiveResolution2K);
                                CameraSettingCustomState.getInstance().setLiveBitrate2K(EnumBitrate2K.BITRATE_1);
                                CameraSettingCustomState.getInstance().setLiveBitrate4K(EnumBitrate4K.BITRATE_5);
                                CameraSettingCustomState.getInstance().setLiveAudioType(EnumLiveAudioType.silence);
                                liveResolutionIndex = 0;
                                bitrateIndex = 0;
                                liveAudioTypeIndex = 0;
                                dismissProgress();
                            }
                        });
                    } else {
                        // Same local live reset when the effect already matches the default, with
                        // no request sent.
                        etServer.setText("");
                        liveResolutionModeSelector.selectItem(0);
                        streamBitrateModeArray = getContext().getResources().getStringArray(R.array.setting_stream_2k_bitrate_mode_array);
                        streamBitrateModeSeletor.setItems(new HorizontalData(LIVE_STREAM_BITRATE, 0, streamBitrateModeArray));
                        liveAudioTypeModeSelector.selectItem(1);
                        CameraSettingCustomState.getInstance().setLiveResolution(EnumLiveResolution.LiveResolution2K);
                        CameraSettingCustomState.getInstance().setLiveBitrate2K(EnumBitrate2K.BITRATE_1);
                        CameraSettingCustomState.getInstance().setLiveBitrate4K(EnumBitrate4K.BITRATE_5);
                        CameraSettingCustomState.getInstance().setLiveAudioType(EnumLiveAudioType.silence);
                        liveResolutionIndex = 0;
                        bitrateIndex = 0;
                        liveAudioTypeIndex = 0;
                        dismissProgress();
                    }
                }


            }

            @Override
            public void onFailure(RvalCode rvalCode, String msg) {
                // If the defaults cannot be read nothing is changed, and the dialog closes here.
                super.onFailure(rvalCode, msg);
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





    /**
     * Only the reset label is handled; any other view id reaching this method does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_reset:
                // Reset is refused with a tip while the camera mode is RECORDING, FAST_RECORDING
                // or SLOW_RECORDING.
                if (CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.FAST_RECORDING || CameraManager.getInstance().getCameraMode() == CameraManager.CameraMode.SLOW_RECORDING) {
                    DTToast.getInstance(fragmentActivity).shortShow(R.string.preview_tip_stop_record_first, DTToast.EnumPosition.Middle);
                    return;
                }

                // resetCameraParam shows its own dialog and reads the current camera mode again.
                resetCameraParam();

                break;
        }
    }

    /**
     * Public entry to rebuild the selectors from stored state; it does nothing between
     * onDestroyView and the next onCreateView.
     */
    public void refresh(){
        if (isCreated) {
            initData();
        }
    }
}
