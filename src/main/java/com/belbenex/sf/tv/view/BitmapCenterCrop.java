/*
 * Crops a bitmap to the target aspect ratio by trimming equal margins from its top and bottom or
 * from its sides, then scales the cut region to the target size. The static centerCrop works on
 * its arguments alone, without the paints, alpha and dirty flag that the constructor sets up.
 */
package com.belbenex.sf.tv.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class BitmapCenterCrop {
    Bitmap sourceBitmap, resultBitmap;
    // 标记需要重绘
    public boolean dirty = false;
    // 透明度
    int alpha = 255;
    Paint fillPaint = new Paint();
    Paint overlayPaint;

    public BitmapCenterCrop() {
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLUE);
        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(Color.BLUE);
    }

    public static Bitmap centerCrop(Bitmap bitmap, int newWidth, int newHeight) {
        int canvasWidth = bitmap.getWidth();
        int canvasHeight = bitmap.getHeight();
        float cutStartX = 0;
        float cutStartY = 0;
        int cutWidth = canvasWidth;
        int cutHeight = canvasHeight;
        // 变换为 乘以100的整数
        int canvasRadio = newWidth * 100 / newHeight;
        int bitmapRadio = canvasWidth * 100 / canvasHeight;
        // Ratios are compared in hundredths. For a 1920x1080 bitmap and a 400x300 target, 133 is
        // not above 177, so the sides are cut: 1080*1000/300*400/1000 = 1440, which gives
        // cutStartX 240 and cutWidth 1440.
        if (canvasRadio > bitmapRadio) {
            // 计算切割后的 canvasHeight
            // 用乘以1000的整数计算，避免浮点计算
            cutStartY = (canvasHeight - canvasWidth * 1000 / newWidth * newHeight / 1000) / 2;
            cutHeight = (int) (canvasHeight - 2.0F * cutStartY);
        } else {
            cutStartX = (canvasWidth - canvasHeight * 1000 / newHeight * newWidth / 1000) / 2;
            cutWidth = (int) (canvasWidth - 2.0F * cutStartX);
        }
        // 创建缩放矩阵
        Matrix matrix = new Matrix();
        // Scales the cut region exactly to the target, here 400/1440 horizontally by 300/1080
        // vertically.
        matrix.postScale((float) newWidth / cutWidth, (float) newHeight / cutHeight);
        return Bitmap.createBitmap(bitmap, (int)cutStartX, (int)cutStartY,
                cutWidth, cutHeight, matrix, true);
    }
}
