/*
 * Holds a menu row's title and icon; the icon is loaded from its resource id once, at
 * construction, through the given context's resources.
 */
package com.lanlevan.max.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One row of a DTPopWindow: an icon and a title.
 */
public class ActionItem {

    private final CharSequence title;
    private final Drawable drawable;

    public ActionItem(Context context, CharSequence title, int drawableResId) {
        this.title = title;
        this.drawable = context.getResources().getDrawable(drawableResId);
    }

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
