/*
 * The target scales down from 2 through 1.5 to 1, turns back from 25 degrees to 0 and slides from
 * 80 pixels right of its place to 0, all over mDuration, while alpha fades in over 1.5 times
 * mDuration.
 */
package com.lanlevan.max.utils.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SideFall extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 2, 1.5f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleY", 2, 1.5f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "rotation", 25, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "translationX", 80, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
    }
}
