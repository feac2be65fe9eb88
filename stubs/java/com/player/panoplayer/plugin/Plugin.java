/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.player.panoplayer.plugin;

/** What plays the current source of the player. */
public abstract class Plugin {
    /** Opens the source again. */
    public abstract void refresh();
}
