/*
 * Keeps one matrix as the image's transform. fitImage rebuilds it whenever the image or the view
 * size changes, pinches post scales about the focus point, and single-finger moves post
 * translations. After each gesture step keepInBounds corrects the translation before the matrix is
 * applied. currentScale tracks the zoom so that pinches stay between the fitted size and four
 * times it.
 */
package com.alroro.sarbjit.uhbvnapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image to the view and lets the user zoom it with two fingers
 * (up to MAX_SCALE) and pan the zoomed image with one.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * A reused buffer for reading the matrix, so keepInBounds allocates nothing on each touch
     * event.
     */
    private final float[] values = new float[9];
    /**
     * The last point of the panning finger; each move translates by the change since that point.
     */
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    /** Zoom relative to the fitted image. */
    private float currentScale = 1f;
    /**
     * True only between a first finger going down and a second finger, a lift or a cancel. After a
     * pinch, panning resumes only with a fresh ACTION_DOWN.
     */
    private boolean dragging;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Scales the image to fit the view, centred, and resets the zoom. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // matrix can be null here, because the superclass constructor may set an image before this
        // class's field initializers run. Before layout the view size is zero; onSizeChanged fits
        // the image once a size exists.
        if (drawable == null || matrix == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        // Example: a 2000x1000 image in a 1000x1000 view scales by 0.5 to 1000x500 and moves down
        // 250 to sit centred.
        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - imageWidth * scale) / 2f, (viewHeight - imageHeight * scale) / 2f);
        currentScale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is current when ACTION_MOVE is
        // checked.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getX() - last.x;
                    float dy = event.getY() - last.y;
                    matrix.postTranslate(dx, dy);
                    keepInBounds();
                    setImageMatrix(matrix);
                    last.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Every final lift counts as a click, including the end of a pan or a pinch.
                performClick();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so the rest of its events arrive here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Keeps the image edges from leaving the view: an image smaller than the view stays
     * centred on that axis, a larger one cannot be pulled past its edges.
     */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        matrix.getValues(values);
        // MSCALE_X serves as the whole scale because only equal-factor scales and translations are
        // ever posted.
        float scale = values[Matrix.MSCALE_X];
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        float imageWidth = drawable.getIntrinsicWidth() * scale;
        float imageHeight = drawable.getIntrinsicHeight() * scale;
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float fixX = boundedOffset(transX, viewWidth, imageWidth) - transX;
        float fixY = boundedOffset(transY, viewHeight, imageHeight) - transY;
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    /**
     * Returns the allowed offset. Content no larger than the view is centred; otherwise the offset
     * lies between viewSize - contentSize and 0. Example: with view 1000 and content 2000, an
     * offset of 50 clamps to 0 and -1200 clamps to -1000.
     */
    private static float boundedOffset(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f;
        }
        float min = viewSize - contentSize;
        if (trans < min) {
            return min;
        }
        if (trans > 0) {
            return 0;
        }
        return trans;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // Shrinks the factor so that currentScale lands exactly on a limit. At 3.5, a factor
            // of 1.5 would give 5.25, so it becomes 4/3.5 and currentScale ends at 4.
            float newScale = currentScale * factor;
            if (newScale > MAX_SCALE) {
                factor = MAX_SCALE / currentScale;
            } else if (newScale < MIN_SCALE) {
                factor = MIN_SCALE / currentScale;
            }
            currentScale *= factor;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepInBounds();
            setImageMatrix(matrix);
            return true;
        }
    }
}
