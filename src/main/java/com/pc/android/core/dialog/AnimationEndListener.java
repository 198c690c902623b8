/*
 * Animation listener that clears the enter animation from the shared confirm view once the
 * animation ends.
 */
package com.pc.android.core.dialog;

import android.view.animation.Animation;

/**
 * ClassName:AnimationEndListener
 */

class AnimationEndListener implements Animation.AnimationListener {

    final LoadingDialog dialog;

    AnimationEndListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Acts on the static LoadingDialog.contentView rather than on the dialog field.
        LoadingDialog.contentView.clearAnimation();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
