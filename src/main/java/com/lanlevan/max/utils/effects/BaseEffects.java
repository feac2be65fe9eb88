package com.lanlevan.max.utils.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * A dialog entrance effect: each subclass fills the AnimatorSet with animators of mDuration
 * milliseconds for the target view.
 */
public abstract class BaseEffects {

    protected long mDuration = 700;

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View target);

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }
}
