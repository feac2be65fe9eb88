/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.player.panoplayer.enitity;

import com.player.panoplayer.view.LayoutParams;

/** An image overlay on the panorama, found again by its tag. */
public class LiteDecor {
    public String tag;
    public String imageUrl;
    public LayoutParams layoutParams;
}
