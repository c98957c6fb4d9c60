/*
 * Paints incoming screen tiles into the shared CustomSurfaceView.originalBitmap on a background
 * thread. run() loops while isRunning is true and takes one batch of ImageData at a time from the
 * static CustomSurfaceView.imageDataQueue. The first batch goes through doDraw and later ones
 * through forOtherRun, which on any failure drops every pending batch and sends "REFRESH" over
 * MainActivity.socketClient. doDrawRect turns each tile's bytes into a bitmap, inflating them
 * first unless WebSocketClient.isUsingWebSocket is set, then copies its pixels into originalBitmap
 * at the tile's changeReqRect position. setRunning(true) must be called before start(), because
 * isRunning starts false and run() would otherwise return at once.
 */
package com.zoho.assist.threads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.asissttechnician.model.ParticipantDetails;
import com.zoho.asissttechnician.assistutils.GenerateProtocols;
import android.util.Log;
import com.zoho.assist.views.CustomSurfaceView;

import java.util.Queue;
import java.util.zip.Inflater;

public class SurfaceRendererThread extends Thread {

    /**
     * Written by other threads and read by the loop, hence volatile; setting it to false ends
     * run() after the current pass.
     */
    private volatile boolean isRunning = false;
    private boolean isFirstRun = true;
    /**
     * Shared by all frames and ended once run() leaves its loop.
     */
    Inflater decompresser = new Inflater();
    /**
     * Reused for every inflated tile; inflate writes at most 40,000,000 bytes here, and the
     * decoder is given the whole array, not just the bytes written.
     */
    byte[] result = new byte[40000000];


    public SurfaceRendererThread() {
    }

    public void setRunning(boolean run) {
        isRunning = run;
    }

    public void setFirstRun(boolean isFirstRun) {
        this.isFirstRun = isFirstRun;
    }

    @Override
    public void run() {
        // Exceptions are printed and the loop goes on, so one bad batch does not stop the thread;
        // while the queue is empty the loop keeps checking without waiting.
        while (true) {
            try {
                if (isRunning) {
                    if (!CustomSurfaceView.imageDataQueue.isEmpty()) {
                        // Only the first batch takes this path; calling setFirstRun(true) sends
                        // the next batch through doDraw again.
                        if (isFirstRun) {
                            forFirstRun();
                            isFirstRun = false;
                        } else {
                            forOtherRun();
                        }
                    }
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        decompresser.end();
    }

    private void forFirstRun() {
        doDraw();
    }

    private void forOtherRun() {
        Log.v("doDrawRect", "Main imageDataQueueSize :: " + CustomSurfaceView.imageDataQueue.size());
        if (CustomSurfaceView.imageDataQueue.size() > 0) {
            try {
                // Each entry of the outer queue is a whole batch of tiles; poll returns null if
                // the queue was emptied after the size check.
                Queue<CustomSurfaceView.ImageData> imageDataQueue = CustomSurfaceView.imageDataQueue.poll();
                if (imageDataQueue != null) {
                    while (imageDataQueue.size() > 0) {
                        CustomSurfaceView.ImageData data = imageDataQueue.poll();
                        Rect destRect = getDestRect(data);
                        doDrawRect(destRect, data);
                    }
                }
            } catch (Exception e) {
                // Drop pending frames and ask the remote side for a full refresh
                CustomSurfaceView.imageDataQueue.clear();
                GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "REFRESH");
            }
        }
    }

    public void doDraw() {
        try {
            // A null batch or a failing tile ends up in this method's catch, which clears the
            // queue but, unlike forOtherRun, sends no refresh request.
            Queue<CustomSurfaceView.ImageData> imageDataQueue = CustomSurfaceView.imageDataQueue.poll();
            while (imageDataQueue.size() > 0) {
                CustomSurfaceView.ImageData data = imageDataQueue.poll();
                if (data != null) {
                    Rect destRect = getDestRect(data);
                    doDrawRect(destRect, data);
                }
            }
        } catch (Exception e) {
            CustomSurfaceView.imageDataQueue.clear();
        }
    }

    /**
     * A null data does nothing; any failure is rethrown as a RuntimeException so the caller's
     * catch can drop the queue.
     */
    public void doDrawRect(Rect rect, CustomSurfaceView.ImageData data) {

        if (data != null) {
            try {
                // Without WebSocket the tile arrives zlib-compressed, the format a default
                // Inflater expects.
                if (!WebSocketClient.isUsingWebSocket) {

                    // Clears any state left from the previous tile before the new input is set.
                    decompresser.reset();
                    decompresser.setInput(data.imageBytes);
                    decompresser.inflate(result);
                    // Keep the inflater usable for the next frame
                    decompresser.reset();
                    CustomSurfaceView.otherBitmap = BitmapFactory.decodeByteArray(result, 0, result.length, CustomSurfaceView.o);

                } else {

                    CustomSurfaceView.otherBitmap = BitmapFactory.decodeByteArray(data.imageBytes, 0, data.imageBytes.length, CustomSurfaceView.o);
                }
                // A null result is only logged. The getHeight() call below then throws, and the
                // failure is passed on to the caller.
                if (CustomSurfaceView.otherBitmap == null) {
                    android.util.Log.d("Image drawing error:..", "Image frame corrupted");
                }
                // For Android agents the tile is stretched to the full size of originalBitmap, so
                // the later setPixels stays in bounds only when changeReqRect's left and top are
                // 0; with a 1080 by 1920 originalBitmap and left 10, setPixels throws
                // IllegalArgumentException.
                if (ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.ANDROID) {
                    CustomSurfaceView.otherBitmap = Bitmap.createScaledBitmap(CustomSurfaceView.otherBitmap, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(), true);
                }
                CustomSurfaceView.currentStatus = CustomSurfaceView.status.OTHERRUN;

                // One int per pixel; a 200 by 100 tile needs 20,000 entries.
                final int[] allPixels = new int[CustomSurfaceView.otherBitmap.getHeight() * CustomSurfaceView.otherBitmap.getWidth()];

                CustomSurfaceView.otherBitmap.getPixels(allPixels, 0, CustomSurfaceView.otherBitmap
                        .getWidth(), 0, 0, CustomSurfaceView.otherBitmap.getWidth(), CustomSurfaceView.otherBitmap
                        .getHeight());

                // Only the tile's top-left corner comes from changeReqRect; the width and height
                // written come from the decoded bitmap.
                int left = data.changeReqRect.left, top = data.changeReqRect.top;

                if (ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.ANDROID)
                    CustomSurfaceView.originalBitmap.setPixels(allPixels, 0, CustomSurfaceView.otherBitmap
                            .getWidth(), left, top, CustomSurfaceView.otherBitmap.getWidth(), CustomSurfaceView.otherBitmap.getHeight());

                else
                    CustomSurfaceView.originalBitmap.setPixels(allPixels, 0, CustomSurfaceView.otherBitmap
                            .getWidth(), left, top, CustomSurfaceView.otherBitmap.getWidth(), CustomSurfaceView.otherBitmap.getHeight());

            } catch (Exception e) {
                e.printStackTrace();
                // Wrapped so forOtherRun's catch clears the queue and asks for a refresh.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Replaces originalBitmap with a new bitmap: once isFirstRun is false, a portrait or square
     * image is copied unrotated, while anything else, and every image while isFirstRun is true, is
     * turned 270 degrees, so 1920 by 1080 becomes 1080 by 1920.
     */
    public void getRotatedBitmap() {
        Matrix rotMatrix = new Matrix();

        Log.e("ondraw", isFirstRun + " " + CustomSurfaceView.originalBitmap.getWidth() +
                " " + CustomSurfaceView.originalBitmap.getHeight());
        if (!isFirstRun && CustomSurfaceView.originalBitmap.getWidth() <= CustomSurfaceView.originalBitmap.getHeight()) {
            Log.d("ondraw", "returning orig");
            rotMatrix.postRotate(0);
            CustomSurfaceView.originalBitmap = Bitmap.createBitmap(CustomSurfaceView.originalBitmap, 0, 0, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(), rotMatrix, true);
            Log.w("ondraw", isFirstRun + " " + CustomSurfaceView.originalBitmap.getWidth() +
                    " " + CustomSurfaceView.originalBitmap.getHeight());
        } else {
            Log.d("ondraw", "Rotating");
            rotMatrix.postRotate(270);
            CustomSurfaceView.originalBitmap = Bitmap.createBitmap(CustomSurfaceView.originalBitmap, 0, 0, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(), rotMatrix, true);
            Log.i("ondraw", isFirstRun + " " + CustomSurfaceView.originalBitmap.getWidth() +
                    " " + CustomSurfaceView.originalBitmap.getHeight());
        }
    }

    /**
     * Applies the same rule as getRotatedBitmap.
     */
    public void getRotatedBitmapNew() {

        Matrix rotMatrix = new Matrix();

        Log.e("ondraw", isFirstRun + " " + CustomSurfaceView.originalBitmap.getWidth() +
                " " + CustomSurfaceView.originalBitmap.getHeight());
        if (!isFirstRun && CustomSurfaceView.originalBitmap.getWidth() <= CustomSurfaceView.originalBitmap.getHeight())
        {
            Log.d("ondraw", "returning orig");
            rotMatrix.postRotate(0);
            CustomSurfaceView.originalBitmap = Bitmap.createBitmap(CustomSurfaceView.originalBitmap, 0, 0, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(), rotMatrix, true);
            Log.w("ondraw", isFirstRun + " " + CustomSurfaceView.originalBitmap.getWidth() +
                    " " + CustomSurfaceView.originalBitmap.getHeight());
        } else {
            Log.d("ondraw", "Rotating");
            rotMatrix.postRotate(270);
            CustomSurfaceView.originalBitmap = Bitmap.createBitmap(CustomSurfaceView.originalBitmap, 0, 0, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(), rotMatrix, true);
            Log.i("ondraw", isFirstRun + " " + CustomSurfaceView.originalBitmap.getWidth() +
                    " " + CustomSurfaceView.originalBitmap.getHeight());
        }

    }


    /**
     * Scales changeReqRect from screenRect's coordinate space to the device size and truncates to
     * ints; screenRect 0,0,1920,1080 with a 960 by 540 device gives ratios of 0.5, so
     * 100,200,300,400 becomes 50,100,150,200.
     */
    public static Rect getDestRect(CustomSurfaceView.ImageData data) {

        Rect originalRect = data.screenRect;
        // A zero-width or zero-height screenRect makes the ratio infinite, and the int casts then
        // turn the coordinates into Integer.MAX_VALUE or 0.
        float screenFgWidth = originalRect.right - originalRect.left;
        float screenFgHeight = originalRect.bottom - originalRect.top;

        float ratioWidthToSend = CustomSurfaceView.deviceWidth / screenFgWidth;
        float ratioHeightToSend = CustomSurfaceView.deviceHeight / screenFgHeight;

        RectF originalRectF = new RectF(data.changeReqRect.left * ratioWidthToSend, data.changeReqRect.top * ratioHeightToSend, data.changeReqRect.right * ratioWidthToSend, data.changeReqRect.bottom * ratioHeightToSend);

        return new Rect((int) originalRectF.left, (int) originalRectF.top, (int) originalRectF.right, (int) originalRectF.bottom);

    }
}
