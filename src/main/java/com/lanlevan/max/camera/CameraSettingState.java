/*
 * Persists the camera's settings in one private SharedPreferences file and tells clients whenever
 * a setter changes one. Each getter reads a stored int, float, String or boolean under its key
 * constant. For enum-typed settings, the getter turns that raw value back into the SDK enum
 * through the enum's own lookup method. Each setter stores the enum's value field with a
 * synchronous commit, then posts a setting-changed message carrying the key through the
 * CameraManager singleton. Photo and video modes keep parallel key sets. The two video source
 * setters first copy the current value into a matching "last" key, so the previous choice can be
 * read back.
 */
package com.lanlevan.max.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.type.EnumAEMode;
import com.lanlevan.f8sdk.type.EnumAudioType;
import com.lanlevan.f8sdk.type.EnumAwb;
import com.lanlevan.f8sdk.type.EnumColorTemperature;
import com.lanlevan.f8sdk.type.EnumCountryCode;
import com.lanlevan.f8sdk.type.EnumDelayTime;
import com.lanlevan.f8sdk.type.EnumDimension;
import com.lanlevan.f8sdk.type.EnumEv;
import com.lanlevan.f8sdk.type.EnumIso;
import com.lanlevan.f8sdk.type.EnumLightFreq;
import com.lanlevan.f8sdk.type.EnumPhotoResolution;
import com.lanlevan.f8sdk.type.EnumRecordEntype;
import com.lanlevan.f8sdk.type.EnumSensorMode;
import com.lanlevan.f8sdk.type.EnumShutter;

/**
 * 相机设置项状态
 */
public class CameraSettingState {

    /**
     * Name of the preferences file behind getPreferences; every getter and setter and clearAll
     * work on this file only.
     */
    private static final String SP_NAME = "camera_state";
    private static final String SP_PERSISTENT_NAME = "camera_state_persistent";

    /**
     * 拍照模式下的曝光
     */
    public static final String KEY_PIC_EXPOSURE = "pic_exposure";
    /**
     * 拍照模式下的ISO
     */
    public static final String KEY_PIC_ISO = "pic_iso";
    /**
     * 拍照模式下的快门
     */
    public static final String KEY_PIC_SHUTTER = "pic_shutter";
    /**
     * 拍照模式下的色温
     */
    public static final String KEY_PIC_COLOR_TEMPERATURE = "pic_color_temperature";
    /**
     * 拍照模式下的白平衡
     */
    public static final String KEY_PIC_WB = "pic_awb";
    /**
     * 拍照模式下的ev
     */
    public static final String KEY_PIC_EV = "pic_ev";
    /**
     * 拍照模式下的hdr
     */
    public static final String KEY_PIC_HDR = "pic_hdr";
    /**
     * 拍照模式下的亮度
     */
    public static final String KEY_PIC_BRIGHTNESS = "pic_brightness";
    /**
     * 拍照模式下的对比度
     */
    public static final String KEY_PIC_CONTRAST = "pic_contrast";
    /**
     * 拍照模式下的锐度
     */
    public static final String KEY_PIC_SHARPNESS = "pic_sharpness";
    /**
     * 拍照模式下的饱和度
     */
    public static final String KEY_PIC_SATURATION = "pic_saturation";

    /**
     * 录像模式下的曝光
     */
    public static final String KEY_VIDEO_EXPOSURE = "video_exposure";
    /**
     * 录像模式下的ISO
     */
    public static final String KEY_VIDEO_ISO = "video_iso";
    /**
     * 录像模式下的快门
     */
    public static final String KEY_VIDEO_SHUTTER = "video_shutter";
    /**
     * 录像模式下的色温
     */
    public static final String KEY_VIDEO_COLOR_TEMPERATURE = "video_color_temperature";
    /**
     * 录像模式下的白平衡
     */
    public static final String KEY_VIDEO_WB = "video_awb";
    /**
     * 录像模式下的EV
     */
    public static final String KEY_VIDEO_EV = "video_ev";
    /**
     * 录像模式下的HDR
     */
    public static final String KEY_VIDEO_HDR = "video_hdr";
    /**
     * 录像模式下的亮度
     */
    public static final String KEY_VIDEO_BRIGHTNESS = "video_brightness";
    /**
     * 录像模式下的对比度
     */
    public static final String KEY_VIDEO_CONTRAST = "video_contrast";
    /**
     * 录像模式下的锐度
     */
    public static final String KEY_VIDEO_SHARPNESS = "video_sharpness";
    /**
     * 录像模式下的饱和度
     */
    public static final String KEY_VIDEO_SATURATION = "video_saturation";
    /**
     * 内容类型
     */
    public static final String KEY_CONTENT_TYPE = "content_type";
    /**
     * 上一次内容类型
     */
    public static final String KEY_LAST_CONTENT_TYPE = "last_content_type";
    /**
     * 照片分辨率
     */
    public static final String KEY_PICTURE_RESOLUTION = "picture_resolution";
    /**
     * 当前拍摄模式
     */
    public static final String KEY_LEN_MODE = "len_mode";
    /**
     * 录像格式
     */
    public static final String KEY_RECORD_ENTYPE = "record_entype";
    /**
     * 直播地址
     */
    public static final String KEY_LIVE_ADDR = "live_addr";
    /**
     * 拍照定时
     */
    public static final String KEY_DELAY_CAPTURE_TIME = "delay_capturetime";
    /**
     * 视频定时
     */
    public static final String KEY_DELAY_RECORD_TIME = "delay_recordtime";
    /**
     * 相机序列号
     */
    public static final String KEY_SERIAL_NUM = "serialNum";
    /**
     * 相机主固件版本
     */
    public static final String KEY_HOST_FIRMWARE_VERSION = "host_firmware_version";
    /**
     * 相机从固件版本
     */
    public static final String KEY_SLAVE_FIRMWARE_VERSION = "slave_firmware_version";
    /**
     * 是否保存的图片为单源模式
     */
    public static final String KEY_PIC_SAVE_SINGLE_SOURCE = "pic_save_single_source";
    /**
     * 是否保存的图片为2D源模式
     */
    public static final String KEY_PIC_SAVE_2D_SOURCE = "pic_save_2d_source";
    /**
     * 是否保存的图片为Raw源模式
     */
    public static final String KEY_PIC_SAVE_RAW_SOURCE = "pic_raw_2d_source";


    /**
     * 是否保存的视频为单源模式
     */
    public static final String KEY_VIDEO_SAVE_SINGLE_SOURCE = "vid_save_single_source";
    /**
     * 是否保存的视频为2D源模式
     */
    public static final String KEY_VIDEO_SAVE_2D_SOURCE = "vid_save_2d_source";


    /**
     * 上次是否保存的视频为单源模式
     */
    public static final String KEY_LAST_VIDEO_SAVE_SINGLE_SOURCE = "vid_last_save_single_source";
    /**
     * 上次是否保存的视频为2D源模式
     */
    public static final String KEY_LAST_VIDEO_SAVE_2D_SOURCE = "vid_last_save_2d_source";

    /**
     * WIFI连接密码
     */
    public static final String KEY_WIFI_PASSWORD = "wifi_password";
    /**
     * 音频类型
     */
    public static final String KEY_AUDIO_TYPE = "audio_type";
    /**
     * 视频类型
     */
    public static final String KEY_VIDEO_TYPE = "video_type";
    /**
     * 区域
     */
    public static final String KEY_COUNTRY_CODE = "country_code";
    /**
     * 光源频率
     */
    public static final String KEY_LIGHT_FREQ = "light_freq";

    /**
     * Lazily created shared instance; the object holds no setting values itself, since every value
     * lives in the preferences file, so all callers see the same data.
     */
    private static CameraSettingState instance;

    /**
     * Private so the only way to obtain an instance is getInstance.
     */
    private CameraSettingState() {

    }

    /**
     * Creates the instance on the first call and returns that same object on each later call.
     */
    public static CameraSettingState getInstance() {
        if (instance == null)
            instance = new CameraSettingState();

        return instance;
    }

    /**
     * Looked up afresh on each call through the SDK's application object rather than cached in a
     * field; every getter and setter therefore depends on MaxSdk.getApplication returning the
     * application.
     */
    private SharedPreferences getPreferences() {
        return MaxSdk.getApplication().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the camera_state file with a synchronous commit; no setting-changed
     * message is posted, so clients are not told, and afterwards each getter returns its default
     * (0, 0f, empty string, false, or 50 for light frequency).
     */
    public void clearAll() {
        getPreferences().edit().clear().commit();
    }

    /**
     * Wraps the changed key in a Message so receivers can compare msg.obj with the KEY_ constants
     * to learn which setting moved; called by every setter after its commit.
     */
    private void notifyClientSettingChanged(String key) {
        Message msg = new Message();
        //设置项已变更的消息
        msg.what = CameraManager.CameraNotify.CM_CAMERA_SETTING_CHANGED;
        // The key constant itself, not the new value, is sent; a receiver must call the matching
        // getter to read the value.
        msg.obj = key;
        CameraManager.getInstance().notifyClient(msg);
    }

    /**
     * 获取拍照模式下的曝光
     * @return EnumAEMode
     */
    public EnumAEMode getPicExposureMode() {
        // With no stored value, the default int 0 is passed to EnumAEMode.valueOf, so the result
        // for an unset key is whatever that lookup maps 0 to.
        return EnumAEMode.valueOf(getPreferences().getInt(KEY_PIC_EXPOSURE, 0));
    }

    /**
     * 设置拍照模式下的曝光
     */
    public void setPicExposureMode(EnumAEMode picExposureMode) {
        // The commit finishes before the notification is posted, so a client that reads the key
        // back when the message arrives gets the new value.
        getPreferences().edit().putInt(KEY_PIC_EXPOSURE, picExposureMode.value).commit();
        notifyClientSettingChanged(KEY_PIC_EXPOSURE);
    }

    /**
     * 获取拍照模式下的ISO
     * @return picIso
     */
    public EnumIso getPicIso() {
        return EnumIso.valueOf(getPreferences().getInt(KEY_PIC_ISO, 0));
    }

    /**
     * 设置拍照模式下的ISO
     */
    public void setPicIso(EnumIso picIso) {
        getPreferences().edit().putInt(KEY_PIC_ISO, picIso.value).commit();
        notifyClientSettingChanged(KEY_PIC_ISO);
    }

    /**
     * 获取拍照模式下的快门
     * @return EnumShutter
     */
    public EnumShutter getPicShutter() {
        // Shutter is kept as a float, not an int; SharedPreferences throws ClassCastException if a
        // key is read with a different type than it was written with, so the put and get types for
        // each key must stay matched.
        return EnumShutter.valueOf(getPreferences().getFloat(KEY_PIC_SHUTTER, 0));
    }

    /**
     * 设置拍照模式下的快门
     */
    public void setPicShutter(EnumShutter picShutter) {
        // Writes EnumShutter's float value field, matching the getFloat read above.
        getPreferences().edit().putFloat(KEY_PIC_SHUTTER, picShutter.value).commit();
        notifyClientSettingChanged(KEY_PIC_SHUTTER);
    }

    /**
     * 获取拍照模式下的色温
     * @return EnumColorTemperature
     */
    public EnumColorTemperature getPicColorTemperature() {
        return EnumColorTemperature.valueOf(getPreferences().getInt(KEY_PIC_COLOR_TEMPERATURE, 0));
    }

    /**
     * 设置拍照模式下的色温
     */
    public void setPicColorTemperature(EnumColorTemperature picColorTemperature) {
        getPreferences().edit().putInt(KEY_PIC_COLOR_TEMPERATURE, picColorTemperature.value).commit();
        notifyClientSettingChanged(KEY_PIC_COLOR_TEMPERATURE);
    }

    /**
     * White balance for photo mode, stored as the EnumAwb int value and read back through
     * EnumAwb.valueOf with default 0.
     */
    public EnumAwb getPicWb() {
        return EnumAwb.valueOf(getPreferences().getInt(KEY_PIC_WB, 0));
    }

    public void setPicWb(EnumAwb picWb) {
        getPreferences().edit().putInt(KEY_PIC_WB, picWb.value).commit();
        notifyClientSettingChanged(KEY_PIC_WB);
    }

    /**
     * EV is kept as a float like the shutter, so it uses getFloat and putFloat.
     */
    public EnumEv getPicEv() {
        return EnumEv.valueOf(getPreferences().getFloat(KEY_PIC_EV, 0));
    }

    public void setPicEv(EnumEv picEv) {
        getPreferences().edit().putFloat(KEY_PIC_EV, picEv.value).commit();
        notifyClientSettingChanged(KEY_PIC_EV);
    }

    /**
     * HDR, brightness, contrast, sharpness and saturation are plain ints with no enum conversion;
     * an unset key reads as 0.
     */
    public int getPicHdr() {
        return getPreferences().getInt(KEY_PIC_HDR, 0);
    }

    /**
     * The int is stored as given, with no range check.
     */
    public void setPicHdr(int hdr) {
        getPreferences().edit().putInt(KEY_PIC_HDR, hdr).commit();
        notifyClientSettingChanged(KEY_PIC_HDR);
    }

    public int getPicBrightness() {
        return getPreferences().getInt(KEY_PIC_BRIGHTNESS, 0);
    }

    public void setPicBrightness(int brightness) {
        getPreferences().edit().putInt(KEY_PIC_BRIGHTNESS, brightness).commit();
        notifyClientSettingChanged(KEY_PIC_BRIGHTNESS);
    }

    public int getPicContrast() {
        return getPreferences().getInt(KEY_PIC_CONTRAST, 0);
    }

    public void setPicContrast(int picContrast) {
        getPreferences().edit().putInt(KEY_PIC_CONTRAST, picContrast).commit();
        notifyClientSettingChanged(KEY_PIC_CONTRAST);
    }

    public int getPicSharpness() {
        return getPreferences().getInt(KEY_PIC_SHARPNESS, 0);
    }

    public void setPicSharpness(int picSharpness) {
        getPreferences().edit().putInt(KEY_PIC_SHARPNESS, picSharpness).commit();
        notifyClientSettingChanged(KEY_PIC_SHARPNESS);
    }

    public int getPicSaturation() {
        return getPreferences().getInt(KEY_PIC_SATURATION, 0);
    }

    public void setPicSaturation(int picSaturation) {
        getPreferences().edit().putInt(KEY_PIC_SATURATION, picSaturation).commit();
        notifyClientSettingChanged(KEY_PIC_SATURATION);
    }

    /**
     * Video-mode counterpart of getPicExposureMode; the photo and video keys are separate, so
     * changing one mode never alters the other.
     */
    public EnumAEMode getVideoExposureMode() {
        return EnumAEMode.valueOf(getPreferences().getInt(KEY_VIDEO_EXPOSURE, 0));
    }

    /**
     * 设置录像模式下的曝光
     */
    public void setVideoExposureMode(EnumAEMode videoExposureMode) {
        getPreferences().edit().putInt(KEY_VIDEO_EXPOSURE, videoExposureMode.value).commit();
        notifyClientSettingChanged(KEY_VIDEO_EXPOSURE);
    }

    public EnumIso getVideoIso() {
        return EnumIso.valueOf(getPreferences().getInt(KEY_VIDEO_ISO, 0));
    }

    public void setVideoIso(EnumIso videoIso) {
        getPreferences().edit().putInt(KEY_VIDEO_ISO, videoIso.value).commit();
        notifyClientSettingChanged(KEY_VIDEO_ISO);
    }

    /**
     * Video shutter is a float key like the photo one.
     */
    public EnumShutter getVideoShutter() {
        return EnumShutter.valueOf(getPreferences().getFloat(KEY_VIDEO_SHUTTER, 0));
    }

    public void setVideoShutter(EnumShutter videoShutter) {
        getPreferences().edit().putFloat(KEY_VIDEO_SHUTTER, videoShutter.value).commit();
        notifyClientSettingChanged(KEY_VIDEO_SHUTTER);
    }

    public EnumColorTemperature getVideoColorTemperature() {
        return EnumColorTemperature.valueOf(getPreferences().getInt(KEY_VIDEO_COLOR_TEMPERATURE, 0));
    }

    public void setVideoColorTemperature(EnumColorTemperature videoColorTemperature) {
        getPreferences().edit().putInt(KEY_VIDEO_COLOR_TEMPERATURE, videoColorTemperature.value).commit();
        notifyClientSettingChanged(KEY_VIDEO_COLOR_TEMPERATURE);
    }

    public EnumAwb getVideoWb() {
        return EnumAwb.valueOf(getPreferences().getInt(KEY_VIDEO_WB, 0));
    }

    public void setVideoWb(EnumAwb videoWb) {
        getPreferences().edit().putInt(KEY_VIDEO_WB, videoWb.value).commit();
        notifyClientSettingChanged(KEY_VIDEO_WB);
    }

    /**
     * Video EV is a float key like the photo one.
     */
    public EnumEv getVideoEv() {
        return EnumEv.valueOf(getPreferences().getFloat(KEY_VIDEO_EV, 0));
    }

    public void setVideoEv(EnumEv videoEv) {
        getPreferences().edit().putFloat(KEY_VIDEO_EV, videoEv.value).commit();
        notifyClientSettingChanged(KEY_VIDEO_EV);
    }

    /**
     * Video HDR and the video image adjustments below are plain ints with default 0, mirroring the
     * photo ones.
     */
    public int getVideoHdr() {
        return getPreferences().getInt(KEY_VIDEO_HDR, 0);
    }

    public void setVideoHdr(int hdr) {
        getPreferences().edit().putInt(KEY_VIDEO_HDR, hdr).commit();
        notifyClientSettingChanged(KEY_VIDEO_HDR);
    }

    public int getVideoBrightness() {
        return getPreferences().getInt(KEY_VIDEO_BRIGHTNESS, 0);
    }

    public void setVideoBrightness(int brightness) {
        getPreferences().edit().putInt(KEY_VIDEO_BRIGHTNESS, brightness).commit();
        notifyClientSettingChanged(KEY_VIDEO_BRIGHTNESS);
    }

    public int getVideoContrast() {
        return getPreferences().getInt(KEY_VIDEO_CONTRAST, 0);
    }

    public void setVideoContrast(int videoContrast) {
        getPreferences().edit().putInt(KEY_VIDEO_CONTRAST, videoContrast).commit();
        notifyClientSettingChanged(KEY_VIDEO_CONTRAST);
    }

    public int getVideoSharpness() {
        return getPreferences().getInt(KEY_VIDEO_SHARPNESS, 0);
    }

    public void setVideoSharpness(int videoSharpness) {
        getPreferences().edit().putInt(KEY_VIDEO_SHARPNESS, videoSharpness).commit();
        notifyClientSettingChanged(KEY_VIDEO_SHARPNESS);
    }

    public int getVideoSaturation() {
        return getPreferences().getInt(KEY_VIDEO_SATURATION, 0);
    }

    public void setVideoSaturation(int videoSaturation) {
        getPreferences().edit().putInt(KEY_VIDEO_SATURATION, videoSaturation).commit();
        notifyClientSettingChanged(KEY_VIDEO_SATURATION);
    }

    /**
     * Reads the current content type through EnumDimension.valueOf with default 0.
     */
    public EnumDimension getContentType() {
        return EnumDimension.valueOf(getPreferences().getInt(KEY_CONTENT_TYPE, 0));
    }

    /**
     * Does not touch KEY_LAST_CONTENT_TYPE; unlike the video source setters, the previous content
     * type is kept only if a caller also calls setLastContentType.
     */
    public void setContentType(EnumDimension type) {
        getPreferences().edit().putInt(KEY_CONTENT_TYPE, type.value).commit();
        notifyClientSettingChanged(KEY_CONTENT_TYPE);
    }

    /**
     * Independent key read the same way as the current content type.
     */
    public EnumDimension getLastContentType() {
        return EnumDimension.valueOf(getPreferences().getInt(KEY_LAST_CONTENT_TYPE, 0));
    }

    public void setLastContentType(EnumDimension type) {
        getPreferences().edit().putInt(KEY_LAST_CONTENT_TYPE, type.value).commit();
        notifyClientSettingChanged(KEY_LAST_CONTENT_TYPE);
    }

    public EnumPhotoResolution getPictureResolution() {
        return EnumPhotoResolution.valueOf(getPreferences().getInt(KEY_PICTURE_RESOLUTION, 0));
    }

    public void setPictureResolution(EnumPhotoResolution pictureResolution) {
        getPreferences().edit().putInt(KEY_PICTURE_RESOLUTION, pictureResolution.value).commit();
        notifyClientSettingChanged(KEY_PICTURE_RESOLUTION);
    }

    /**
     * Sensor mode is stored as the enum's string value and read back through valueStringOf.
     */
    public EnumSensorMode getLenMode() {
        return EnumSensorMode.valueStringOf(getPreferences().getString(KEY_LEN_MODE, ""));
    }

    /**
     * Stores len_mode.value as a String, matching the getString read above.
     */
    public void setLenMode(EnumSensorMode len_mode) {
        getPreferences().edit().putString(KEY_LEN_MODE, len_mode.value).commit();
        notifyClientSettingChanged(KEY_LEN_MODE);
    }

    /**
     * Record format is also kept as a string key and read back through valueStringOf.
     */
    public EnumRecordEntype getRecordEntype() {
        return EnumRecordEntype.valueStringOf(getPreferences().getString(KEY_RECORD_ENTYPE, ""));
    }

    public void setRecordEntype(EnumRecordEntype record_entype) {
        getPreferences().edit().putString(KEY_RECORD_ENTYPE, record_entype.value).commit();
        notifyClientSettingChanged(KEY_RECORD_ENTYPE);
    }

    /**
     * Returns the raw stored string, with the empty string when unset.
     */
    public String getLiveAddress() {
        return getPreferences().getString(KEY_LIVE_ADDR, "");
    }

    /**
     * Passing null to putString removes the key, so a null address makes the getter return the
     * empty string afterwards.
     */
    public void setLiveAddress(String live_addr) {
        getPreferences().edit().putString(KEY_LIVE_ADDR, live_addr).commit();
        notifyClientSettingChanged(KEY_LIVE_ADDR);
    }

    /**
     * Capture and record delays use separate keys but the same EnumDelayTime int encoding with
     * default 0.
     */
    public EnumDelayTime getDelayCaptureTime() {
        return EnumDelayTime.valueOf(getPreferences().getInt(KEY_DELAY_CAPTURE_TIME, 0));
    }

    public void setDelayCaptureTime(EnumDelayTime delay_capturetime) {
        getPreferences().edit().putInt(KEY_DELAY_CAPTURE_TIME, delay_capturetime.value).commit();
        notifyClientSettingChanged(KEY_DELAY_CAPTURE_TIME);
    }

    public EnumDelayTime getDelayRecordTime() {
        return EnumDelayTime.valueOf(getPreferences().getInt(KEY_DELAY_RECORD_TIME, 0));
    }

    public void setDelayRecordTime(EnumDelayTime delay_recordtime) {
        getPreferences().edit().putInt(KEY_DELAY_RECORD_TIME, delay_recordtime.value).commit();
        notifyClientSettingChanged(KEY_DELAY_RECORD_TIME);
    }

    /**
     * Serial number and the two firmware version strings are stored as given and read back with
     * the empty string as default.
     */
    public String getSerialNum() {
        return getPreferences().getString(KEY_SERIAL_NUM, "");
    }

    /**
     * Stores the serial number as given; a null value removes the key, as with the live address.
     */
    public void setSerialNum(String serialNum) {
        getPreferences().edit().putString(KEY_SERIAL_NUM, serialNum).commit();
        notifyClientSettingChanged(KEY_SERIAL_NUM);
    }

    public String getHostFirmwareVersion() {
        return getPreferences().getString(KEY_HOST_FIRMWARE_VERSION, "");
    }

    public void setHostFirmwareVersion(String version) {
        getPreferences().edit().putString(KEY_HOST_FIRMWARE_VERSION, version).commit();
        notifyClientSettingChanged(KEY_HOST_FIRMWARE_VERSION);
    }

    public String getSlaveFirmwareVersion() {
        return getPreferences().getString(KEY_SLAVE_FIRMWARE_VERSION, "");
    }

    public void setSlaveFirmwareVersion(String version) {
        getPreferences().edit().putString(KEY_SLAVE_FIRMWARE_VERSION, version).commit();
        notifyClientSettingChanged(KEY_SLAVE_FIRMWARE_VERSION);
    }

    /**
     * Photo source flags are booleans that default to false when unset.
     */
    public boolean getPicSaveSingleSource() {
        return getPreferences().getBoolean(KEY_PIC_SAVE_SINGLE_SOURCE, false);
    }

    public void setPicSaveSingleSource(boolean is_pic_save_single_source) {
        getPreferences().edit().putBoolean(KEY_PIC_SAVE_SINGLE_SOURCE, is_pic_save_single_source).commit();
        notifyClientSettingChanged(KEY_PIC_SAVE_SINGLE_SOURCE);
    }

    public boolean getPicSave2dSource() {
        return getPreferences().getBoolean(KEY_PIC_SAVE_2D_SOURCE, false);
    }

    public void setPicSave2dSource(boolean is_pic_save_2d_source) {
        getPreferences().edit().putBoolean(KEY_PIC_SAVE_2D_SOURCE, is_pic_save_2d_source).commit();
        notifyClientSettingChanged(KEY_PIC_SAVE_2D_SOURCE);
    }

    public boolean getPicSaveRawSource() {
        return getPreferences().getBoolean(KEY_PIC_SAVE_RAW_SOURCE, false);
    }

    /**
     * Writes the flag under KEY_PIC_SAVE_RAW_SOURCE, the key whose stored name is
     * pic_raw_2d_source.
     */
    public void setPicSaveRawSource(boolean is_pic_save_raw_source) {
        getPreferences().edit().putBoolean(KEY_PIC_SAVE_RAW_SOURCE, is_pic_save_raw_source).commit();
        notifyClientSettingChanged(KEY_PIC_SAVE_RAW_SOURCE);
    }

    /**
     * Current video single-source flag; its previous value is kept separately under
     * KEY_LAST_VIDEO_SAVE_SINGLE_SOURCE.
     */
    public boolean getVideoSaveSingleSource() {
        return getPreferences().getBoolean(KEY_VIDEO_SAVE_SINGLE_SOURCE, false);
    }

    /**
     * Reads the still-stored value and saves it as "last" before overwriting, so the order
     * matters. Example: stored true, call with false gives last = true and current = false. Two
     * messages are posted, first for the last key, then for the current key.
     */
    public void setVideoSaveSingleSource(boolean is_vid_save_single_source) {
        //保存上次的视频源类型
        setLastVideoSaveSingleSource(getVideoSaveSingleSource());
        // Writing this before the copy would make "last" equal the new value.
        getPreferences().edit().putBoolean(KEY_VIDEO_SAVE_SINGLE_SOURCE, is_vid_save_single_source).commit();
        notifyClientSettingChanged(KEY_VIDEO_SAVE_SINGLE_SOURCE);
    }

    public boolean getVideoSave2dSource() {
        return getPreferences().getBoolean(KEY_VIDEO_SAVE_2D_SOURCE, false);
    }

    /**
     * Same copy-then-overwrite order as the single-source setter; calling it twice with the same
     * value leaves last equal to current.
     */
    public void setVideoSave2dSource(boolean is_vid_save_2d_source) {
        //保存上次的视频源类型
        setLastVideoSave2dSource(getVideoSave2dSource());
        getPreferences().edit().putBoolean(KEY_VIDEO_SAVE_2D_SOURCE, is_vid_save_2d_source).commit();
        notifyClientSettingChanged(KEY_VIDEO_SAVE_2D_SOURCE);
    }

    public boolean getLastVideoSaveSingleSource() {
        return getPreferences().getBoolean(KEY_LAST_VIDEO_SAVE_SINGLE_SOURCE, false);
    }

    /**
     * Public and posts its own notification, so it can also be set directly, outside
     * setVideoSaveSingleSource.
     */
    public void setLastVideoSaveSingleSource(boolean is_vid_save_single_source) {
        getPreferences().edit().putBoolean(KEY_LAST_VIDEO_SAVE_SINGLE_SOURCE, is_vid_save_single_source).commit();
        notifyClientSettingChanged(KEY_LAST_VIDEO_SAVE_SINGLE_SOURCE);
    }

    public boolean getLastVideoSave2dSource() {
        return getPreferences().getBoolean(KEY_LAST_VIDEO_SAVE_2D_SOURCE, false);
    }

    /**
     * Called by setVideoSave2dSource with the value being replaced, and posts its own
     * notification.
     */
    public void setLastVideoSave2dSource(boolean is_vid_save_2d_source) {
        getPreferences().edit().putBoolean(KEY_LAST_VIDEO_SAVE_2D_SOURCE, is_vid_save_2d_source).commit();
        notifyClientSettingChanged(KEY_LAST_VIDEO_SAVE_2D_SOURCE);
    }

    /**
     * Audio type is stored as the enum's string value and read back through valueStringOf.
     */
    public EnumAudioType getAudioType() {
        return EnumAudioType.valueStringOf(getPreferences().getString(KEY_AUDIO_TYPE, ""));
    }

    public void setAudioType(EnumAudioType audioType) {
        getPreferences().edit().putString(KEY_AUDIO_TYPE, audioType.value).commit();
        notifyClientSettingChanged(KEY_AUDIO_TYPE);
    }

    /**
     * Video type is a plain string with no enum conversion, unlike audio type.
     */
    public String getVideoType() {
        return getPreferences().getString(KEY_VIDEO_TYPE, "");
    }

    public void setVideoType(String videoType) {
        getPreferences().edit().putString(KEY_VIDEO_TYPE, videoType).commit();
        notifyClientSettingChanged(KEY_VIDEO_TYPE);
    }

    /**
     * Stored as the code's string value and read back through countryOf, with the empty string
     * passed when unset.
     */
    public EnumCountryCode getCountryCode() {
        return EnumCountryCode.countryOf(getPreferences().getString(KEY_COUNTRY_CODE, ""));
    }

    public void setCountryCode(EnumCountryCode code) {
        getPreferences().edit().putString(KEY_COUNTRY_CODE, code.value).commit();
        notifyClientSettingChanged(KEY_COUNTRY_CODE);
    }

    public EnumLightFreq getLightFreq() {
        // Unlike the other int keys, an unset light frequency falls back to 50 rather than 0
        // before lookup.
        return EnumLightFreq.lightFreqOf(getPreferences().getInt(KEY_LIGHT_FREQ, 50));
    }

    public void setLightFreq(EnumLightFreq light_freq) {
        // Stored as the enum's int value, matching the getInt read above.
        getPreferences().edit().putInt(KEY_LIGHT_FREQ, light_freq.value).commit();
        notifyClientSettingChanged(KEY_LIGHT_FREQ);
    }

}
