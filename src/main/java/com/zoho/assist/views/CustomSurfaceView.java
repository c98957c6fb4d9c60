package com.zoho.assist.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Shows the remote screen. originalBitmap is the remote screen at its own size; SurfaceRendererThread
 * draws the received updates (imageDataQueue, one batch of patches per message) into it, and this
 * view redraws it, stretched to the view, REFRESH_MS after each draw.
 */
public class CustomSurfaceView extends View {

    public enum status {FIRSTRUN, OTHERRUN}

    /** One changed patch: the image of changeReqRect of a remote screen of size screenRect. */
    public static class ImageData {
        public final Rect screenRect;
        public final Rect changeReqRect;
        public final byte[] imageBytes;

        public ImageData(Rect screenRect, Rect changeReqRect, byte[] imageBytes) {
            this.screenRect = screenRect;
            this.changeReqRect = changeReqRect;
            this.imageBytes = imageBytes;
        }
    }

    static final long REFRESH_MS = 40;

    public static final Queue<Queue<ImageData>> imageDataQueue = new ConcurrentLinkedQueue<>();
    public static volatile Bitmap originalBitmap;
    public static Bitmap otherBitmap;
    public static final BitmapFactory.Options o = new BitmapFactory.Options();
    public static status currentStatus = status.FIRSTRUN;
    public static int deviceWidth;
    public static int deviceHeight;

    static {
        o.inMutable = true;
    }

    private final Rect viewRect = new Rect();

    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new session's screen: black, of the remote screen's size, with no updates pending. */
    public static void setScreenSize(int width, int height) {
        imageDataQueue.clear();
        originalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        currentStatus = status.FIRSTRUN;
    }

    /** The remote screen's point under the given point of this view. */
    public PointF toRemote(float x, float y) {
        Bitmap screen = originalBitmap;
        if (screen == null || getWidth() == 0 || getHeight() == 0) return new PointF(x, y);
        return new PointF(x * screen.getWidth() / getWidth(), y * screen.getHeight() / getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        deviceWidth = w;
        deviceHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap screen = originalBitmap;
        if (screen != null) {
            viewRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(screen, null, viewRect, null);
        }
        postInvalidateDelayed(REFRESH_MS);
    }
}
