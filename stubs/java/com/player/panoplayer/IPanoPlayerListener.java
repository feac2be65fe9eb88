/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.player.panoplayer;

import com.player.panoplayer.enitity.PanoPlayerStatus;

public interface IPanoPlayerListener {
    void onPanoPlayerStatusChanged(PanoPlayerStatus status, String message);

    void onPanoPlayerConfigLoaded(int i);
}
