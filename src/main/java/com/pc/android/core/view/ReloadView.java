/*
 * Overlay that starts hidden. It stacks a reload image above a reload caption, centered on a
 * partly transparent white background, and callers make it visible when needed. The image is read
 * from the "reload.png" asset through ImageUtils. If that read fails, the error is printed and the
 * image view stays empty but keeps its 48 x 74 dp space.
 */
package com.pc.android.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.util.DensityUtils;
import com.a.util.ImageUtils;
import com.pc.android.core.util.ResourceStrings;

import java.io.IOException;

/**
 * 刷新视图
 *
 */
public class ReloadView extends LinearLayout {

    public ReloadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Starts GONE, so it takes no layout space until a caller shows it.
        setVisibility(GONE);
        // An ARGB color with alpha 0x50, which gives white at partial opacity.
        setBackgroundColor(Color.parseColor("#50FFFFFF"));

        ImageView reloadImageView = new ImageView(context);
        // FIT_XY stretches the bitmap to exactly 48 x 74 dp regardless of its aspect ratio.
        reloadImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            reloadImageView.setImageBitmap(ImageUtils.
                    loadAssetBitmap(getContext(), "reload.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        addView(reloadImageView, new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(context, 48.0F),
                DensityUtils.dpToPx(context, 74.0F)));

        TextView reloadTextView = new TextView(getContext());
        reloadTextView.setText(ResourceStrings.getWebReloadText(context));
        // Id 2 lets callers find the caption with findViewById.
        reloadTextView.setId(2);
        // Without a unit argument, setTextSize uses sp, so this is 16 sp.
        reloadTextView.setTextSize(16);
        reloadTextView.setTextColor(Color.GRAY);

        addView(reloadTextView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
