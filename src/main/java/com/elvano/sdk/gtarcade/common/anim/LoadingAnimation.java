/*
 * Spins a view a full turn about its own centre once per second, repeating forever at constant
 * speed because of the linear interpolator.
 */
package com.elvano.sdk.gtarcade.common.anim;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 加载图标的无限旋转动画
 */
public class LoadingAnimation extends RotateAnimation {

    public LoadingAnimation(Context context) {
        super(0, 360, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
        setDuration(1000);
        setRepeatCount(INFINITE);
        setInterpolator(new LinearInterpolator());
    }
}
