/*
 * Persists the live-streaming options in a private SharedPreferences file opened from the SDK's
 * application and tells CameraManager clients whenever one of them changes. Every setter writes
 * synchronously with commit and then sends CM_CAMERA_SETTING_CHANGED with the changed key in
 * msg.obj, while every getter reads the value back with a default when nothing is stored.
 */
package com.lanlevan.max.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.lanlevan.f8sdk.api.MaxSdk;
import com.lanlevan.f8sdk.type.EnumBitrate2K;
import com.lanlevan.f8sdk.type.EnumBitrate4K;
import com.lanlevan.f8sdk.type.EnumLiveAudioType;
import com.lanlevan.f8sdk.type.EnumLiveResolution;
import com.lanlevan.f8sdk.utils.Timber;

public class CameraSettingCustomState {
    public static final String KEY_LIVE_SERVER_ADDR = "live_server_addr";//String
    public static final String KEY_LIVE_BITRATE_2K = "live_bitrate_2k"; //EnumBitrate2K
    public static final String KEY_LIVE_BITRATE_4K = "live_bitrate_4k";
    public static final String KEY_LIVE_RESOLUTION = "live_resolution";
    public static final String KEY_LIVE_AUDIO_TYPE = "live_audio_type";

    private static final String SP_NAME = "camera_custom_state";
    private static CameraSettingCustomState instance = null;

    public static CameraSettingCustomState getInstance() {
        if (instance == null) {
            instance = new CameraSettingCustomState();
        }
        return instance;
    }

    private CameraSettingCustomState() {
    }

    private SharedPreferences getPreferences() {
        // Fetched on every call instead of being cached, so MaxSdk.getApplication must already be
        // set when any getter or setter runs.
        return MaxSdk.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }


    /**
     * 清除所有缓存的设置
     */
    public void clearAll() {
        // Clearing sends no setting-changed notification, so clients are not told that the values
        // fell back to their defaults.
        getPreferences().edit().clear().commit();
    }

    private void notifyClientSettingChanged(String key) {
        Message msg = new Message();
        msg.what = CameraManager.CameraNotify.CM_CAMERA_SETTING_CHANGED;
        // Receivers find out which setting changed by comparing msg.obj with the KEY_ constants.
        msg.obj = key;
        CameraManager.getInstance().notifyClient(msg);
    }


    /**
     * getter/setter
     */
    public EnumBitrate2K getLiveBitrate2K() {
        // Stored as the enum's value field, not its ordinal; when the key is absent, 0 is passed
        // to valueOf.
        EnumBitrate2K result = EnumBitrate2K.valueOf(getPreferences().getInt(KEY_LIVE_BITRATE_2K, 0)) ;
        Timber.i("getLiveBitrate2K ："+result);
        return result;
    }

    public void setLiveBitrate2K(EnumBitrate2K e) {
        Timber.i("setLiveBitrate2K ："+e);
        getPreferences().edit().putInt(KEY_LIVE_BITRATE_2K, e.value).commit();
        notifyClientSettingChanged(KEY_LIVE_BITRATE_2K);
    }


    public EnumBitrate4K getLiveBitrate4K() {
        return EnumBitrate4K.valueOf(getPreferences().getInt(KEY_LIVE_BITRATE_4K, 0)) ;
    }

    public void setLiveBitrate4K(EnumBitrate4K e) {
        getPreferences().edit().putInt(KEY_LIVE_BITRATE_4K, e.value).commit();
        notifyClientSettingChanged(KEY_LIVE_BITRATE_4K);
    }


    public EnumLiveResolution getLiveResolution() {
        // Resolution alone is stored by ordinal, so reordering the EnumLiveResolution constants
        // changes what saved values mean, and an absent key gives the first constant.
        return EnumLiveResolution.values()[getPreferences().getInt(KEY_LIVE_RESOLUTION, 0)];
    }

    public void setLiveResolution(EnumLiveResolution e) {
        getPreferences().edit().putInt(KEY_LIVE_RESOLUTION, e.ordinal()).commit();
        notifyClientSettingChanged(KEY_LIVE_RESOLUTION);
    }


    public EnumLiveAudioType getLiveAudioType() {
        // The audio type is stored as its string value; when no entry is saved, "silence" is
        // looked up.
        return EnumLiveAudioType.liveAudioTypeOf(getPreferences().getString(KEY_LIVE_AUDIO_TYPE, "silence"));
    }

    public void setLiveAudioType(EnumLiveAudioType e) {
        getPreferences().edit().putString(KEY_LIVE_AUDIO_TYPE, e.value).commit();
        notifyClientSettingChanged(KEY_LIVE_AUDIO_TYPE);
    }

}
