package com.pc.android.video.view.moible;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import com.base.util.DensityUtils;

/**
 * ImageView whose content is clipped to rounded corners of 3dp.
 */
public class RoundAngleImageView extends ImageView {
	private final Path clipPath = new Path();
	private final float radius;

	public RoundAngleImageView(Context context) {
		super(context);
		radius = DensityUtils.dpToPx(context, 3.0F);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
