package com.lanlevan.module.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The title bar of ActivityWithTitleBar (layout module_activity_title_bar): back arrow, middle
 * container with the title, right item and bottom line.
 */
public class TitleBarContainer extends FrameLayout {

    public TitleBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
