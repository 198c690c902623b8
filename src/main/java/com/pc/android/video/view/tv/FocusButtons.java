/*
 * Confirm and cancel buttons for TV, built on ConfirmView. Each button gets a rounded 4dp
 * background that turns light blue while it has focus, and both are made focusable so a remote can
 * move between them.
 */
package com.pc.android.video.view.tv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.base.util.DensityUtils;
import com.pc.android.core.view.ConfirmView;

public class FocusButtons extends ConfirmView {
	
	private static final int FOCUSED_COLOR = Color.parseColor("#69c5f3");
	
	public FocusButtons(Context context) {
		super(context);
		confirmButton.setBackgroundDrawable(createFocusBackground(greenColor));
		cancelButton.setBackgroundDrawable(createFocusBackground(grayColor));
		confirmButton.setFocusable(true);
		confirmButton.setFocusableInTouchMode(true);
		// Pressing left on confirm moves focus to the view with id 4, and pressing left on cancel
		// moves it to id 3.
		confirmButton.setNextFocusLeftId(4);
		cancelButton.setFocusable(true);
		cancelButton.setFocusableInTouchMode(true);
		cancelButton.setNextFocusLeftId(3);
	}

	private StateListDrawable createFocusBackground(int color) {
		GradientDrawable normal = new GradientDrawable();
		int radius = DensityUtils.dpToPx(getContext(), 4.0F);
		normal.setCornerRadius(radius);
		normal.setColor(color);
		GradientDrawable focused = new GradientDrawable();
		focused.setCornerRadius(radius);
		focused.setColor(FOCUSED_COLOR);
		StateListDrawable states = new StateListDrawable();
		// StateListDrawable uses the first state that matches, so the focused entry must come
		// before the wildcard. Otherwise the normal colour would always win.
		states.addState(new int[] { android.R.attr.state_focused }, focused);
		states.addState(StateSet.WILD_CARD, normal);
		return states;
	}
}
