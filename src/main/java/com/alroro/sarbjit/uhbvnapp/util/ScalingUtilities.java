/*
 * Scales a bitmap by drawing part of the source into a new ARGB_8888 bitmap. calculateSrcRect
 * picks which part of the source is drawn, and calculateDstRect sets the size of the result. FIT
 * can therefore return a bitmap smaller than requested on one axis.
 */
package com.alroro.sarbjit.uhbvnapp.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ScalingUtilities {

    /**
     * FIT keeps the whole image and its proportions inside the requested size; CROP fills the
     * requested size exactly, cutting the centre out of the source.
     */
    public enum ScalingLogic {
        FIT, CROP
    }

    private ScalingUtilities() {
    }

    public static Bitmap createScaledBitmap(Bitmap source, int dstWidth, int dstHeight, ScalingLogic logic) {
        Rect srcRect = calculateSrcRect(source.getWidth(), source.getHeight(), dstWidth, dstHeight, logic);
        Rect dstRect = calculateDstRect(source.getWidth(), source.getHeight(), dstWidth, dstHeight, logic);
        // The result takes dstRect's size, which is not always dstWidth by dstHeight. The filter
        // flag smooths the resampling.
        Bitmap scaled = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        canvas.drawBitmap(source, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }

    private static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic logic) {
        // CROP keeps the destination's aspect and trims the longer side evenly. Example: 400x200
        // into 100x100 gives width 200 and left 100, so columns 100 to 300 are drawn. Any logic
        // other than CROP draws the whole source.
        if (logic == ScalingLogic.CROP) {
            float srcAspect = (float) srcWidth / (float) srcHeight;
            float dstAspect = (float) dstWidth / (float) dstHeight;
            if (srcAspect > dstAspect) {
                int width = Math.max(1, Math.round(srcHeight * dstAspect));
                int left = (srcWidth - width) / 2;
                return new Rect(left, 0, left + width, srcHeight);
            } else {
                int height = Math.max(1, Math.round(srcWidth / dstAspect));
                int top = (srcHeight - height) / 2;
                return new Rect(0, top, srcWidth, top + height);
            }
        }
        return new Rect(0, 0, srcWidth, srcHeight);
    }

    private static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic logic) {
        // FIT keeps the source's aspect: 400x200 into 100x100 gives 100x50. Any other logic, null
        // included, fills the exact requested size.
        if (logic == ScalingLogic.FIT) {
            float srcAspect = (float) srcWidth / (float) srcHeight;
            float dstAspect = (float) dstWidth / (float) dstHeight;
            if (srcAspect > dstAspect) {
                return new Rect(0, 0, dstWidth, Math.max(1, Math.round(dstWidth / srcAspect)));
            } else {
                return new Rect(0, 0, Math.max(1, Math.round(dstHeight * srcAspect)), dstHeight);
            }
        }
        return new Rect(0, 0, dstWidth, dstHeight);
    }
}
