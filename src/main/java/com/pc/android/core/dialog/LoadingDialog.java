/*
 * Dialog with no title bar on a transparent window, which plays a scale-in animation on the shared
 * ConfirmView each time it is shown.
 */
package com.pc.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.pc.android.core.view.ConfirmView;

/**
 * 公共Dialog，显示时带放大动画
 */
public class LoadingDialog extends Dialog {

    /**
     * Shared by every LoadingDialog and DialogBuilder; it must be set before show, because the
     * animation starts on it.
     */
    static ConfirmView contentView;


    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        GradientDrawable background = new GradientDrawable();

        background.setColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(background);

    }

    /**
     * 放大动画
     */
    private void startEnterAnimation() {

        // Grows the view from 0 to full size around its centre over 200 ms at a steady rate;
        // fill-after holds the final scale.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);

        contentView.startAnimation(animation);

        animation.setAnimationListener(new AnimationEndListener(this));


    }

    @Override
    public void show() {
        // Runs the enter animation on every show, not only the first.
        super.show();
        startEnterAnimation();
    }

}
