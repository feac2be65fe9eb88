/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.player.panoplayer.enitity;

public class PanoNodeImage {
    public PanoResourceType panoResourceType;
    public PanoDeviceId panoDeviceId;
    public String[] urls;
}
