/*
 * Builds one grid card in a vertical LinearLayout: a 98dp frame on top and a single-line title
 * below it. The frame's children are layered in the order they are added: a rounded grey cover
 * image, a translucent dark overlay, a centred 45dp play icon, and a duration label in the
 * bottom-right corner. The init methods share the container and overlay fields, so initContainer
 * has to run before initImage adds the overlay.
 */
package com.pc.android.video.view.moible;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.util.ImageUtils;
import com.base.util.DensityUtils;

import java.io.IOException;

public class ItemView extends LinearLayout {

	private FrameLayout container;
	private FrameLayout overlay;
	private RoundAngleImageView coverImage;
	private ImageView playIcon;
	private TextView timeLabel;
	private TextView titleView;

	public ItemView(Context context) {
		this(context, null);
	}

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Order matters: initContainer creates both container and overlay, and every later init
		// method adds children to container.
		initContainer();
		initImage();
		initPlayIcon();
		initTimeLabel();
		initTitle();
	}

	private void initContainer() {
		container = new FrameLayout(getContext());
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(
				getContext(), 98.0F)));

		// Created here but only attached in initImage, so that it lands above the cover image.
		overlay = new FrameLayout(getContext());

	overlay.setBackgroundColor(Color.parseColor("#50000000"));
		// This drawable replaces the plain background colour set just above. Alpha 0x50 is 80 of
		// 255, which darkens the cover by about 31% black.
		overlay.setBackgroundDrawable(createRoundedDrawable(getContext(), 3, Color.parseColor("#50000000")));
	}

	private void initImage() {
		coverImage = new RoundAngleImageView(getContext());
		// Ids 1, 2 and 3 are set on the cover, time label and title.
		coverImage.setId(1);
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		coverImage.setBackgroundDrawable(createCoverBackground());
		container.addView(coverImage, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// A FrameLayout draws children in the order they are added. The overlay goes over the
		// cover, and the play icon and time label added later go over both.
		container.addView(overlay, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * cornerRadius is in pixels and is passed straight to GradientDrawable. The context parameter
	 * is not read.
	 */
	public static Drawable createRoundedDrawable(Context context, int cornerRadius, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(cornerRadius);
		drawable.setColor(color);
		return drawable;
	}

	private void initPlayIcon() {
		playIcon = new ImageView(getContext());
		playIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		// If the asset fails to load, the trace is printed and the empty ImageView is still added
		// at 45dp.
		try {
			playIcon.setImageBitmap(ImageUtils.loadAssetBitmap(getContext(), "video/btn_play_big.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		container.addView(playIcon, new FrameLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 45.0F),
				DensityUtils.dpToPx(getContext(), 45.0F), Gravity.CENTER));
	}

	private void initTimeLabel() {
		timeLabel = new TextView(getContext());
		timeLabel.setId(2);
		timeLabel.setGravity(Gravity.CENTER);
		timeLabel.setTextColor(Color.parseColor("#cdcdcd"));
		timeLabel.setText("00:00:30");
		timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int padding = DensityUtils.dpToPx(getContext(), 8.0F);
		timeLabel.setPadding(padding, 0, padding, 0);
		GradientDrawable drawable = new GradientDrawable();
		// Radii come in (x, y) pairs for top-left, top-right, bottom-right and bottom-left. Only
		// the top-left and bottom-right corners get 3px. Alpha 0x60 is 96 of 255.
		drawable.setCornerRadii(new float[] { 3, 3, 0, 0, 3, 3, 0, 0 });
		drawable.setColor(Color.parseColor("#60000000"));
		timeLabel.setBackgroundDrawable(drawable);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Pins the label to the bottom-right corner of the 98dp cover frame.
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		container.addView(timeLabel, params);
	}

	private void initTitle() {
		titleView = new TextView(getContext());
		titleView.setId(3);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.parseColor("#323232"));
		titleView.setText("00:00:30");
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setText("愤怒的小鸟");
		titleView.setSingleLine();
		// With setSingleLine, a long title is cut at the end with an ellipsis instead of wrapping.
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addView(titleView, params);

	}

	/**
	 * Unlike the overlay's raw radius of 3, this one is 3dp converted to pixels and uses a light
	 * grey fill.
	 */
	public Drawable createCoverBackground() {
		int radius = DensityUtils.dpToPx(getContext(), 3.0F);
		int color = Color.parseColor("#d8d8d8");
		return createRoundedDrawable(getContext(), radius, color);
	}
}
