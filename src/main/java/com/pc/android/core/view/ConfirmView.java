/*
 * Confirmation panel built in code: a rounded white box centered in the view holds a title with
 * two equal-size buttons below it, green confirm on the left and gray cancel on the right. The
 * constructor must create the inner layout first because the title and buttons are added to it.
 * The title, with id 1, must exist before the buttons, whose BELOW rules point at that id. Callers
 * fill in text through the setters, and setSingleButton switches to a layout with only the cancel
 * button.
 */
package com.pc.android.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.util.DensityUtils;
import com.a.util.ImageUtils;

/**
 * 确认对话框
 */
public class ConfirmView extends RelativeLayout {
    /**
     * Parsed once when the class loads and shared by all instances.
     */
    protected static final int grayColor = Color.parseColor("#c2c2c2");
    protected static final int greenColor = Color.parseColor("#38C72F");
    protected static final int darkGrayColor = Color.parseColor("#515151");


    /**
     * Protected so that subclasses can restyle or rewire the title and buttons.
     */
    protected TextView titleView;
    protected TextView confirmButton;
    protected TextView cancelButton;

    private RelativeLayout contentLayout;
    /**
     * The constructor's context, used for dp conversions alongside getContext().
     */
    private Context context;


    public ConfirmView(Context context) {
        super(context);
        this.context = context;
        // The order matters: contentLayout must exist before the title is added, and the title
        // before the buttons that anchor to it.
        initContentLayout();
        initTitle();
        initConfirmButton();
        initCancelButton();
    }

    /**
     * Shared style: centered 18 sp text in the given color.
     */
    private TextView createTextView(int textColor) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(textColor);
        return textView;
    }

    private void initContentLayout() {
        contentLayout = new RelativeLayout(getContext());
        // 20 dp of padding on every side inside the white box.
        int padding = DensityUtils.dpToPx(context, 20.0F);
        contentLayout.setPadding(padding, padding, padding, padding);
        contentLayout.setBackgroundDrawable(ImageUtils.
                createRoundedDrawable(DensityUtils.dpToPx(getContext(), 8.0F), 0,
                        Color.WHITE));
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The box sizes to its content and is centered both ways in the full parent.
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(contentLayout, layoutParams);
    }

    private void initTitle() {
        titleView = createTextView(darkGrayColor);
        // Id 1 is the anchor that both buttons' BELOW rules use; changing it would break their
        // placement.
        titleView.setId(1);
        titleView.setLineSpacing(0, 1.2f);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Leaves a 30 dp gap between the title and the buttons.
        layoutParams.bottomMargin = DensityUtils.dpToPx(context, 30.0F);
        contentLayout.addView(titleView, layoutParams);
    }

    private void initConfirmButton() {
        confirmButton = createTextView(Color.WHITE);
        confirmButton.setId(3);
        // This plain color is replaced right away by the rounded drawable set two lines later.
        confirmButton.setBackgroundColor(greenColor);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setBackgroundDrawable(
                ImageUtils.createRoundedDrawable(DensityUtils.dpToPx(getContext(), 4.0F),
                        0, greenColor));
        // Both buttons use the same fixed 116 x 46 dp size.
        LayoutParams layoutParams = new LayoutParams(
                DensityUtils.dpToPx(context, 116.0F),
                DensityUtils.dpToPx(context, 46.0F));
        layoutParams.addRule(BELOW, 1);
        // Confirm sticks to the left edge of the box and cancel to the right.
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        contentLayout.addView(confirmButton, layoutParams);
    }

    private void initCancelButton() {
        cancelButton = createTextView(Color.WHITE);
        cancelButton.setId(4);
        cancelButton.setBackgroundColor(grayColor);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setBackgroundDrawable(
                ImageUtils.createRoundedDrawable(DensityUtils.dpToPx(getContext(), 4.0F),
                        0, grayColor));
        LayoutParams layoutParams = new LayoutParams(
                DensityUtils.dpToPx(context, 116.0F),
                DensityUtils.dpToPx(context, 46.0F));
        layoutParams.addRule(BELOW, 1);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        contentLayout.addView(cancelButton, layoutParams);
    }

    /**
     * Does nothing in this class.
     */
    public void onDismiss() {

    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    /**
     * With true, the confirm button is removed from layout and the cancel button is repositioned.
     * With false, nothing changes. Either way it returns this so calls can be chained.
     */
    public ConfirmView setSingleButton(boolean hide) {
        if (hide) {
            confirmButton.setVisibility(View.GONE);
            // New params drop ALIGN_PARENT_RIGHT, so the remaining cancel button is no longer
            // pinned to the right edge.
            LayoutParams layoutParams = new LayoutParams(
                    DensityUtils.dpToPx(context, 116.0F),
                    DensityUtils.dpToPx(context, 46.0F));
            layoutParams.addRule(BELOW, 1);
            layoutParams.addRule(CENTER_IN_PARENT);
            cancelButton.setLayoutParams(layoutParams);
        }
        return this;
    }

}
