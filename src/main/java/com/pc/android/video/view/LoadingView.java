/*
 * Centered vertical loading indicator: a two-frame animated logo above a text line showing
 * "Loading" or "Loading:N%". It starts hidden, and the setVisibility override ties the animation
 * to visibility, running it while the view is not GONE and stopping it when GONE. Frames come from
 * asset images; if either fails to load, the animation is never set as the logo's background.
 */
package com.pc.android.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.util.DensityUtils;
import com.a.util.ImageUtils;

import java.io.IOException;

public class LoadingView extends LinearLayout {

	private Context context;
	private String loadingText = "Loading";
	private ImageView logoView;
	private TextView messageView;

	private AnimationDrawable animation;

	public LoadingView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// This call runs the override before loadFrames, so stopAnimation finds animation still
		// null and does nothing.
		setVisibility(GONE);
		initLogo();
		initMessage();
		loadFrames();
	}
	
	private void startAnimation() {
		// The isRunning checks stop repeated visibility changes from restarting or re-stopping the
		// animation.
		if(animation != null && !animation.isRunning()) {
			animation.start();
		}
	}
	
	private void stopAnimation() {
		if(animation != null && animation.isRunning()) {
			animation.stop();
		}
	}
	
	private void initLogo() {
		logoView = new ImageView(context);
		// Logo is 71 by 43 dp, converted to pixels for the screen density.
		LayoutParams params = new LayoutParams(DensityUtils.dpToPx(context, 71), DensityUtils.dpToPx(context, 43));
		addView(logoView, params);
	}
	
	private void initMessage() {
		messageView = new TextView(context);
		messageView.setText(loadingText);
		messageView.setTextColor(Color.GRAY);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(DensityUtils.dpToPx(context, 4), 0, 0, 0);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtils.dpToPx(context, 2);
		params.gravity = Gravity.CENTER;
		addView(messageView, params);
	}
	
	private void loadFrames() {
		animation = new AnimationDrawable();
		try {
			// Frame durations are in milliseconds: logo1 shows for 1180 and logo2 for 200, looping
			// because one-shot is off.
			animation.addFrame(ImageUtils.loadAssetDrawable(context, "video/logo1.png"), 1180);
			animation.addFrame(ImageUtils.loadAssetDrawable(context, "video/logo2.png"), 200);
			animation.setOneShot(false);
			logoView.setBackgroundDrawable(animation);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setProgress(int progress) {
		// E.g. progress 42 shows "Loading:42%"; there is no range check, so any int is shown as
		// given.
		messageView.setText(new StringBuilder(loadingText).append(":").append(progress).append("%").toString());
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// INVISIBLE takes the else branch, so the animation keeps running while the view is
		// invisible.
		if(visibility == GONE) {
			stopAnimation();
		} else {
			startAnimation();
		}
	}
	
}
