/*
 * Swings the target open from 90 degrees about its Y axis while it slides in from 300 pixels to
 * the left, both over mDuration; alpha fades in over 1.5 times mDuration.
 */
package com.lanlevan.max.utils.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLeft extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationY", 90, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "translationX", -300, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
    }
}
