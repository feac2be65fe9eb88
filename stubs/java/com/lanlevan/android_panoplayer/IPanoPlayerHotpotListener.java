/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.lanlevan.android_panoplayer;

import com.lanlevan.android_panoplayer.data.panoramas.Hotspot;

public interface IPanoPlayerHotpotListener {
    void PanoPlayOnTapBeforeHotPot(Hotspot hotspot);

    void PanoPlayOnTapAfterHotPot(Hotspot hotspot, String s);
}
