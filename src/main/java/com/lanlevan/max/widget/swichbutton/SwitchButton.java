/*
 * A Switch that adds no behaviour; both constructors pass through, and the second is the one XML
 * inflation uses.
 */
package com.lanlevan.max.widget.swichbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off toggle.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
