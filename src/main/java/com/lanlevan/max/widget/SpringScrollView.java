/*
 * Horizontal scroll view that snaps to pages one screen width W apart, at offsets 0, W and 2W,
 * reported to SlideListener as positions 1, 2 and 3. On release or cancel it compares the scroll
 * offset with the last snapped offset and moves on a page when the drag covered at least a quarter
 * screen, otherwise back to where it started.
 */
package com.lanlevan.max.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.lanlevan.f8sdk.utils.Timber;

public class SpringScrollView extends HorizontalScrollView {
    /**
     * currentX holds the offset of the last snapped page, starting at 0; moveX is the offset at
     * release.
     */
    float moveX=0f,currentX=0f;
    SlideListener slideListener;

    /**
     * Screen width in pixels; only the two-argument constructor sets it and its half, the others
     * leave both at 0.
     */
    private int mMenuWidth;

    private int mHalfMenuWidth;

    public SpringScrollView(Context context) {
        super(context);
    }

    public SpringScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mMenuWidth = getScreenWidth(context);
        mHalfMenuWidth = mMenuWidth / 2;
    }

    public void setSlideListener(SlideListener listener){
        slideListener=listener;
        if (slideListener != null) {
            // Reports position 1 at once, matching the starting offset 0.
            slideListener.slideTo(1);
        }
    }

    public SpringScrollView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveX = getScrollX();
                Timber.i("moveX :" + moveX + "," + currentX);
                // Forward drag; the threshold is half of mHalfMenuWidth, a quarter screen, e.g.
                // 270 for W 1080. From currentX 0, releasing at 300 snaps to 1080 and reports 2,
                // while releasing at 200 snaps back to 0. When moveX equals currentX, or is 2W or
                // more, nothing snaps.
                if (moveX - currentX > 0) {
                    if (Math.abs(moveX - currentX) >= mHalfMenuWidth / 2) {
                        if (moveX <= mMenuWidth) {
                            smoothScrollTo(mMenuWidth, 0);
                            if (slideListener != null) {
                                slideListener.slideTo(2);
                            }
                            currentX = mMenuWidth;
                        } else if (moveX < mMenuWidth * 2) {
                            smoothScrollTo(mMenuWidth * 2, 0);
                            if (slideListener != null) {
                                slideListener.slideTo(3);
                            }
                            currentX = mMenuWidth * 2;
                        }
                    } else {
                        if (moveX <= mMenuWidth) {
                            smoothScrollTo(0, 0);
                            if (slideListener != null) {
                                slideListener.slideTo(1);
                            }
                            currentX = 0;
                        } else if (moveX < mMenuWidth * 2) {
                            smoothScrollTo(mMenuWidth, 0);
                            if (slideListener != null) {
                                slideListener.slideTo(2);
                            }
                            currentX = mMenuWidth;
                        }
                    }
                }else if(moveX-currentX<0){
                    // Backward drag: from currentX 1080, releasing at 700 (distance 380) snaps to
                    // 0 and reports 1, while releasing at 900 (distance 180) returns to 1080.
                    if (Math.abs(moveX - currentX) >= mHalfMenuWidth / 2) {
                        if (moveX <= mMenuWidth) {
                            smoothScrollTo(0, 0);
                            if (slideListener != null) {
                                slideListener.slideTo(1);
                            }
                            currentX = 0;
                        } else if (moveX < mMenuWidth * 2) {
                            smoothScrollTo(mMenuWidth, 0);
                            if (slideListener != null) {
                                slideListener.slideTo(2);
                            }
                            currentX = mMenuWidth;
                        }
                    } else {
                        if (moveX <= mMenuWidth) {
                            smoothScrollTo(mMenuWidth, 0);
                            if (slideListener != null) {
                                slideListener.slideTo(2);
                            }
                            currentX = mMenuWidth;
                        } else if (moveX < mMenuWidth * 2) {
                            smoothScrollTo(mMenuWidth * 2, 0);
                            if (slideListener != null) {
                                slideListener.slideTo(3);
                            }
                            currentX = mMenuWidth * 2;
                        }
                    }
                }
                // The release is always consumed, so the superclass's handling of it is skipped.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public int getScreenWidth(Context context) {
        // Uses the default display's metrics; widthPixels is its width in pixels.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        return mScreenWidth;
    }

    public interface SlideListener {

        /**
         * Positions are 1-based page numbers.
         */
        void slideTo(int position);
    }
}
