/*
 * A centred horizontal row that holds an image and a label, both created in code. The image starts
 * hidden and takes no space until setImageResource shows it. The width and line limits apply to
 * the label only, and getLabelView lets callers set the label's text and style.
 */
package com.lanlevan.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title-bar item: an icon, shown once set, beside a label.
 */
public class DTMenuItem extends LinearLayout {

    private final ImageView imageView;
    private final TextView labelView;

    public DTMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        // GONE rather than INVISIBLE, so a text-only item has no gap and its label stays centred.
        imageView.setVisibility(View.GONE);
        addView(imageView);
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        addView(labelView);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setMaxWidth(int maxPixels) {
        labelView.setMaxWidth(maxPixels);
    }

    public void setMaxLines(int maxLines) {
        labelView.setMaxLines(maxLines);
    }

    public TextView getLabelView() {
        return labelView;
    }
}
