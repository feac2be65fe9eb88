/*
 * Audio sources keyed by the strings "mic_1", "silence" and "stereo".
 */
package com.lanlevan.f8sdk.type;

public enum EnumLiveAudioType {

    mic("mic_1"),
    silence("silence"),
    stereo("stereo");

    public String value;

    EnumLiveAudioType(String value) {
        this.value = value;
    }

    public static EnumLiveAudioType liveAudioTypeOf(String value) {
        // Calls equals on the argument itself, so a null value throws NullPointerException instead
        // of falling back. Any other unknown string returns mic.
        if (value.equals("silence")) {
            return silence;
        } else if (value.equals("mic_1")) {
            return mic;
        } else if (value.equals("stereo")) {
            return stereo;
        } else {
            return mic;
        }
    }
}
