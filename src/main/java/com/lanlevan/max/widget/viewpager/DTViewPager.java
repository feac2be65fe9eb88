/*
 * Extends ViewPager with a flag that turns user swiping on or off, read from a layout attribute or
 * set in code through setEnableSwap.
 */
package com.lanlevan.max.widget.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanlevan.max.R;

/**
 * Function: 自定义 ViewPager
 */
public class DTViewPager extends ViewPager {

    // 是否允许左右滑动
    private boolean enableSwap = true;

    public DTViewPager(Context context) {
        super(context);
    }

    public DTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DTViewPager);
        // Index 0 is the first attribute of the DTViewPager styleable; it defaults to true when
        // the layout omits it.
        enableSwap = ta.getBoolean(0, true);
        ta.recycle();
    }

    public boolean isEnableSwap() {
        return enableSwap;
    }

    public void setEnableSwap(boolean enableSwap) {
        this.enableSwap = enableSwap;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, short-circuiting skips super and returns false, so the pager neither
        // scrolls nor consumes the touch.
        return enableSwap && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting while disabled lets child views inside the page keep receiving their
        // touches.
        return enableSwap && super.onInterceptTouchEvent(ev);
    }
}
