package com.zoho.asissttechnician.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its image to the view and lets the user pinch to zoom (from minScale to
 * maxScale, briefly past them while pinching) and drag to pan a zoomed image. A touch listener set
 * from outside still receives every event. Coordinates convert between the view and the image's
 * own pixels.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float SUPER_MIN_MULTIPLIER = .75f;
    private static final float SUPER_MAX_MULTIPLIER = 1.25f;
    private static final float ZOOM_TIME = 300f;

    /**
     * Zoom relative to the fitted image: 1 shows the whole image.
     */
    public float normalizedScale = 1f;
    public float minScale = 1f;
    public float maxScale = 3f;
    public int viewWidth;
    public int viewHeight;

    private Matrix matrix;
    private final float[] m = new float[9];
    private int fittedWidth;
    private int fittedHeight;
    private boolean allowHorizontalScroll = true;
    private boolean allowVerticalScroll = true;
    private boolean scaling;
    private final PointF last = new PointF();
    private OnTouchListener userTouchListener;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaling = true;
                scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // A pinch past the limits springs back to the nearest one.
                float target = Math.max(minScale, Math.min(maxScale, normalizedScale));
                if (target != normalizedScale) {
                    compatPostOnAnimation(new DoubleTapZoom(target, viewWidth / 2f, viewHeight / 2f, true));
                }
            }
        });
        super.setOnTouchListener(new TouchListener());
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from the constructor before the fields exist. The same image size keeps the zoom.
        if (matrix != null && drawable != null && (drawable.getIntrinsicWidth() != fittedWidth
                || drawable.getIntrinsicHeight() != fittedHeight)) {
            fitImageToView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImageToView();
    }

    public float getCurrentZoom() {
        return normalizedScale;
    }

    public void setZoom(float scale) {
        fitImageToView();
        scaleImage(scale, viewWidth / 2f, viewHeight / 2f, true);
    }

    public void setAllowHorizontalScroll(boolean allow) {
        allowHorizontalScroll = allow;
    }

    public void setAllowVerticalScroll(boolean allow) {
        allowVerticalScroll = allow;
    }

    /**
     * Scales by deltaScale around the focus point, kept within minScale..maxScale, or within
     * three quarters of minScale..five quarters of maxScale when stretchImageToSuper is set.
     */
    public void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        float lower = stretchImageToSuper ? SUPER_MIN_MULTIPLIER * minScale : minScale;
        float upper = stretchImageToSuper ? SUPER_MAX_MULTIPLIER * maxScale : maxScale;
        float origScale = normalizedScale;
        normalizedScale = (float) Math.max(lower, Math.min(upper, normalizedScale * deltaScale));
        float delta = normalizedScale / origScale;
        matrix.postScale(delta, delta, focusX, focusY);
        fixTrans();
        setImageMatrix(matrix);
    }

    /**
     * With a hardware mouse the zoomed image follows the pointer: at the view's right edge the
     * image's right edge shows, at its middle the image's middle.
     */
    public void panScreenOnHardwareMouseMove(MotionEvent event) {
        matrix.getValues(m);
        float imageWidth = getImageWidth();
        float imageHeight = getImageHeight();
        if (allowHorizontalScroll && imageWidth > viewWidth && viewWidth > 0) {
            m[Matrix.MTRANS_X] = -(imageWidth - viewWidth) * event.getX() / viewWidth;
        }
        if (allowVerticalScroll && imageHeight > viewHeight && viewHeight > 0) {
            m[Matrix.MTRANS_Y] = -(imageHeight - viewHeight) * event.getY() / viewHeight;
        }
        matrix.setValues(m);
        fixTrans();
        setImageMatrix(matrix);
    }

    /**
     * View point to image pixel; clipToBitmap keeps the result inside the image.
     */
    public PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
        matrix.getValues(m);
        float bitmapX = (x - m[Matrix.MTRANS_X]) / m[Matrix.MSCALE_X];
        float bitmapY = (y - m[Matrix.MTRANS_Y]) / m[Matrix.MSCALE_Y];
        Drawable drawable = getDrawable();
        if (clipToBitmap && drawable != null) {
            bitmapX = Math.min(Math.max(bitmapX, 0), drawable.getIntrinsicWidth());
            bitmapY = Math.min(Math.max(bitmapY, 0), drawable.getIntrinsicHeight());
        }
        return new PointF(bitmapX, bitmapY);
    }

    /**
     * Image pixel to view point.
     */
    public PointF transformCoordBitmapToTouch(float bx, float by) {
        matrix.getValues(m);
        return new PointF(m[Matrix.MTRANS_X] + bx * m[Matrix.MSCALE_X],
                m[Matrix.MTRANS_Y] + by * m[Matrix.MSCALE_Y]);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        matrix.getValues(m);
        float x = m[Matrix.MTRANS_X];
        if (getImageWidth() < viewWidth) {
            return false;
        } else if (x >= -1 && direction < 0) {
            return false;
        }
        return !(Math.abs(x) + viewWidth + 1 >= getImageWidth() && direction > 0);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        matrix.getValues(m);
        float y = m[Matrix.MTRANS_Y];
        if (getImageHeight() < viewHeight) {
            return false;
        } else if (y >= -1 && direction < 0) {
            return false;
        }
        return !(Math.abs(y) + viewHeight + 1 >= getImageHeight() && direction > 0);
    }

    public void compatPostOnAnimation(Runnable runnable) {
        postOnAnimation(runnable);
    }

    private float getImageWidth() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicWidth() * m[Matrix.MSCALE_X];
    }

    private float getImageHeight() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicHeight() * m[Matrix.MSCALE_Y];
    }

    /**
     * Scales the image to fit the view, centred, at zoom 1.
     */
    private void fitImageToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        fittedWidth = drawable.getIntrinsicWidth();
        fittedHeight = drawable.getIntrinsicHeight();
        float scale = Math.min((float) viewWidth / fittedWidth, (float) viewHeight / fittedHeight);
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - fittedWidth * scale) / 2, (viewHeight - fittedHeight * scale) / 2);
        normalizedScale = 1f;
        setImageMatrix(matrix);
    }

    /**
     * Centres an image smaller than the view and keeps a larger one from leaving a gap at an edge.
     */
    private void fixTrans() {
        matrix.getValues(m);
        m[Matrix.MTRANS_X] = fixTransValue(m[Matrix.MTRANS_X], viewWidth, getImageWidth());
        m[Matrix.MTRANS_Y] = fixTransValue(m[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        matrix.setValues(m);
    }

    private static float fixTransValue(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2;
        }
        return Math.min(0, Math.max(viewSize - contentSize, trans));
    }

    /**
     * Pinch zooms; a one-finger drag pans a zoomed image along the allowed axes. The outside
     * listener gets every event after that.
     */
    private class TouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    scaling = false;
                    last.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!scaling && event.getPointerCount() == 1 && normalizedScale > minScale) {
                        float dx = allowHorizontalScroll ? event.getX() - last.x : 0;
                        float dy = allowVerticalScroll ? event.getY() - last.y : 0;
                        matrix.postTranslate(dx, dy);
                        fixTrans();
                        setImageMatrix(matrix);
                    }
                    last.set(event.getX(), event.getY());
                    break;
                default:
                    break;
            }
            if (userTouchListener != null) {
                userTouchListener.onTouch(view, event);
            }
            return true;
        }
    }

    /**
     * Animates the zoom to targetZoom around the focus point over 300 ms.
     */
    public class DoubleTapZoom implements Runnable {
        private final long startTime = System.currentTimeMillis();
        private final float startZoom = normalizedScale;
        private final float targetZoom;
        private final float focusX;
        private final float focusY;
        private final boolean stretchImageToSuper;

        public DoubleTapZoom(float targetZoom, float focusX, float focusY, boolean stretchImageToSuper) {
            this.targetZoom = targetZoom;
            this.focusX = focusX;
            this.focusY = focusY;
            this.stretchImageToSuper = stretchImageToSuper;
        }

        @Override
        public void run() {
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / ZOOM_TIME);
            float zoom = startZoom + t * (targetZoom - startZoom);
            scaleImage(zoom / normalizedScale, focusX, focusY, stretchImageToSuper);
            if (t < 1f) {
                compatPostOnAnimation(this);
            }
        }
    }
}
