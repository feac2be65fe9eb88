/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.player.panoplayer.enitity;

/** One FFmpeg-style option for opening a stream, e.g. "stimeout" in microseconds. */
public class PanoPlayerOption {
    public PanoPlayerOptionType type;
    public String key;
    public String value;

    public PanoPlayerOption(PanoPlayerOptionType type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public PanoPlayerOption(PanoPlayerOptionType type, String key, long value) {
        this(type, key, String.valueOf(value));
    }
}
