/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.player.panoplayer.enitity;

public enum PanoDeviceId {
    PanoDeviceId_2_1, PanoDeviceId_SPHERE_Real3D
}
