/*
 * Opens the target about its Y axis from 90 degrees, holding near edge-on at 88 before turning
 * through 45 to flat, while scale grows from 0 to 1 with a hold at 0.9; alpha steps up to 1 over
 * 1.5 times mDuration.
 */
package com.lanlevan.max.utils.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationY", 90, 88, 88, 45, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 0.4f, 0.8f, 1).setDuration(mDuration * 3 / 2),
                ObjectAnimator.ofFloat(target, "scaleX", 0, 0.5f, 0.9f, 0.9f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleY", 0, 0.5f, 0.9f, 0.9f, 1).setDuration(mDuration));
    }
}
