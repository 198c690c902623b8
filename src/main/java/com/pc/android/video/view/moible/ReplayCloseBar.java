/*
 * A black bar with a replay button on the left and a close button on the right, both vertically
 * centred. It only forwards click listeners to those buttons.
 */
package com.pc.android.video.view.moible;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.util.DensityUtils;
import com.pc.android.core.view.ScaledImageView;

public class ReplayCloseBar extends RelativeLayout {
	private Context context;
	private ScaledImageView replayButton;
	private ScaledImageView closeButton;
	private int margin = 10;

	public ReplayCloseBar(Context context) {
		super(context);
		this.context = context;
		setBackgroundColor(Color.BLACK);
		// The field starts at 10 and is replaced here by DensityUtils.dpToPx. The init methods
		// below run after this and read the converted value.
		margin = DensityUtils.dpToPx(context, margin);
		initReplayButton();
		initCloseButton();
	}

	private void initReplayButton() {
		replayButton = new ScaledImageView(context);
		replayButton.loadImage("video/btn_replay.png");
		LayoutParams layoutParams = replayButton.getDefaultLayoutParams();
		layoutParams.addRule(CENTER_VERTICAL);
		layoutParams.addRule(ALIGN_PARENT_LEFT);
		// Only the replay button has top and bottom margins. Under a wrap-content height, these
		// margins give the bar its padding above and below.
		layoutParams.leftMargin = margin;
		layoutParams.topMargin = margin;
		layoutParams.bottomMargin = margin;
		addView(replayButton, layoutParams);
	}

	private void initCloseButton() {
		closeButton = new ScaledImageView(context);
		closeButton.loadImage("video/btn_close.png");
		LayoutParams layoutParams = closeButton.getDefaultLayoutParams();
		layoutParams.addRule(CENTER_VERTICAL);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = margin;
		addView(closeButton, layoutParams);
	}

	public void setReplayClickListener(View.OnClickListener callback) {
		// A null callback is ignored, so any listener already set stays on the button.
		if (callback != null) {
			replayButton.setOnClickListener(callback);
		}
	}

	public void setCloseClickListener(View.OnClickListener callback) {
		if (callback != null) {
			closeButton.setOnClickListener(callback);
		}
	}
}
