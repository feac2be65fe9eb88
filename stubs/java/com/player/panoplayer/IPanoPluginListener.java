/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.player.panoplayer;

import com.player.panoplayer.enitity.PanoPluginStatus;

public interface IPanoPluginListener {
    void onPanoPluginStateChanged(PanoPluginStatus status, String message);

    void onPanoPluginProgressChanged(long cache, long duration, long progress);
}
