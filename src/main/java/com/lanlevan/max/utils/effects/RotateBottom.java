/*
 * Flips the target up from 90 degrees about its X axis while it slides up from 300 pixels below
 * its place, both over mDuration; alpha fades in over 1.5 times mDuration.
 */
package com.lanlevan.max.utils.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateBottom extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", 90, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "translationY", 300, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
        );
    }
}
