/*
 * ImageView that stretches an asset bitmap to fill its bounds and provides square RelativeLayout
 * params measured in dp, 30 dp by default. The last loaded bitmap is kept in a field.
 */
package com.pc.android.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.util.DensityUtils;
import com.a.util.ImageUtils;

import java.io.IOException;

/**
 * 缩放ImageView
 */
public class ScaledImageView extends ImageView {
    private Bitmap bitmap;
    private int size = 30;
    private Context context;

    public ScaledImageView(Context context) {
        super(context);
        this.context = context;
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public RelativeLayout.LayoutParams getDefaultLayoutParams() {
        // Uses the field size, which nothing in this class changes, so the result is always a 30
        // dp square.
        return createLayoutParams(size);
    }

    /**
     * The parameter shadows the field. Passing 48 gives a square whose sides are DensityUtils'
     * conversion of 48 dp.
     */
    public RelativeLayout.LayoutParams createLayoutParams(int size) {
        int pxSize = DensityUtils.dpToPx(context, size);
        return new RelativeLayout.LayoutParams(pxSize, pxSize);
    }

    public void loadImage(String path) {
        try {
            // If loading throws IOException, neither the field nor the displayed image changes,
            // and the error is only printed.
            bitmap = ImageUtils.loadAssetBitmap(getContext(), path);
            setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
