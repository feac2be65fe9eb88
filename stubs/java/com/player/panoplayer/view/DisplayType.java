/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.player.panoplayer.view;

public enum DisplayType {
    GL_DISTORTED
}
