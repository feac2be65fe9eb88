/*
 * Runs one translationX animator over mDuration through the listed values, spaced evenly in time,
 * swinging the target between -25 and 25 pixels before ending at 0.
 */
package com.lanlevan.max.utils.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0, .1f, -25, .26f, 25, .42f, -25, .58f, 25, .74f, -25, .9f, 1, 0).setDuration(mDuration)
        );
    }
}
