/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.lanlevan.android_panoplayer.data.panoramas;

/** A tappable spot on the panorama; the stand-in has none. */
public class Hotspot {
}
