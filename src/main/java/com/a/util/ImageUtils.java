/*
 * Decodes streams and asset files into bitmaps and drawables, and builds a rounded solid shape.
 */
package com.a.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
	public static  Bitmap decodeBitmap(InputStream is) {
		// BitmapFactory returns null when the data can't be decoded, so callers get null rather
		// than an exception.
		return BitmapFactory.decodeStream(is);
	}
	
	public static Drawable decodeDrawable(InputStream is) {
		return ImageUtils.toDrawable(decodeBitmap(is));
	}
	
	//从assets目录加载位图
	public static Bitmap loadAssetBitmap(Context context, String fileName) throws IOException {
		AssetManager manager = context.getAssets();
		InputStream inputStream = manager.open(fileName);
		try {
			return decodeBitmap(inputStream);
		} finally {
			// The asset stream is closed after decoding, whether or not decoding succeeds.
			IoUtils.close(inputStream);
		}
	}
	
	public static Drawable loadAssetDrawable(Context context, String fileName) throws IOException {
		Drawable drawable = null;
		AssetManager manager = context.getAssets();
		InputStream inputStream = manager.open(fileName); 
		try {
			// This constructor decodes the whole stream at once, so the stream can be closed right
			// after.
			drawable = new BitmapDrawable(inputStream);
		} finally {
			IoUtils.close(inputStream);
		}
		return drawable;
	}
	
	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
	
	public static Drawable createRoundedDrawable(int r, int strokeColor, int color) {
		GradientDrawable drawable = new GradientDrawable();
		// r is the corner radius in pixels, and the border is always 1 pixel wide in strokeColor
		// around a fill of color.
		drawable.setCornerRadius(r);
		drawable.setStroke(1, strokeColor);
		drawable.setColor(color);
		return drawable;
	}
}
