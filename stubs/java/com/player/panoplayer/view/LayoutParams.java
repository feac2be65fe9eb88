/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.player.panoplayer.view;

/** Place of a decor: ath in -180..180 and atv in -90..90 degrees, width and height as fractions of the panorama. */
public class LayoutParams {
    public DisplayType displayType;
    public float ath;
    public float atv;
    public float width;
    public float height;
}
