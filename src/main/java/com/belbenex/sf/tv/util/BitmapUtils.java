/*
 * Makes a reflection image in three steps. One createBitmap call crops and flips the lower half of
 * a picture. The result is drawn onto a new ARGB_8888 bitmap, which a vertical gradient then
 * masks.
 */
package com.belbenex.sf.tv.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public final class BitmapUtils {

	/**
	 * A new bitmap: the lower half of src flipped upside down, fading out downwards. src is left
	 * as it is, since it is still shown and cached.
	 */
	public static Bitmap createReflection(Bitmap src) {
		int width = src.getWidth();
		// Integer division: a source 301 pixels high gives a 150-pixel reflection taken from rows
		// 151 to 300.
		int height = src.getHeight() / 2;
		Matrix matrix = new Matrix();
		// Scaling y by -1 flips the crop, so the source's bottom row becomes the reflection's top
		// row.
		matrix.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(src, 0, src.getHeight() - height, width, height, matrix, false);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(reflection, 0, 0, null);
		Paint paint = new Paint();
		// Alpha runs from 0x70 at the top to 0 at the bottom. DST_IN keeps the drawn pixels with
		// the gradient's alpha, so the reflection is faint at the top and gone at the bottom.
		paint.setShader(new LinearGradient(0, 0, 0, height, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, width, height, paint);
		// The flipped crop is no longer needed once it has been drawn into result.
		reflection.recycle();
		return result;
	}
}
