/*
 * Saves a view as a PNG under the app's folder in external storage and reports the outcome on the
 * main thread. saveViewAsImage starts a worker thread that posts the drawing step to the main
 * looper. There the view is drawn into an ARGB_8888 bitmap of its current size and the file is
 * written. The result returns as message 1 (saved) or 2 (failed) to a main-thread Handler, which
 * calls the callback given to the constructor.
 */
package com.evdanix.qbank.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewShotSaver {
    private ShareCallback callback;
    private Context context;

    public ViewShotSaver(Context context, ShareCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void saveViewAsImage(final View view, final String fileName) {
        // Inside this handler, callback resolves to the constructor's field, because the local of
        // the same name declared below is not yet in scope. Message 1 calls onSaved with
        // getShotDirectory() plus fileName, and any other what value calls onFailed; both are
        // skipped when the field is null.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (callback != null) {
                        callback.onSaved(getShotDirectory() + fileName);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }
        };
        // A relay that ignores the path it receives and only turns each result into a handler
        // message, so on success the outer callback gets the full path rebuilt in the handler.
        final ShareCallback callback = new ShareCallback() {
            @Override
            public void onSaved(String filePath) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed() {
                handler.sendEmptyMessage(2);
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                captureAndSave(view, fileName, callback);
            }
        };
        thread.start();
    }

    public String getShotDirectory() {
        // Built as external storage root + "/Android/data/" + package name + "/" + separator, so
        // the string ends in a separator and fileName can be appended directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "Android/data/" + context.getPackageName() + "/" + File.separator;
    }

    private interface BitmapCallback {
        void onCaptured(Bitmap bitmap);
    }

    private void captureAndSave(final View view, final String fileName, final ShareCallback shareCallback) {
        captureBitmap(view, new BitmapCallback() {
            @Override
            public void onCaptured(Bitmap bitmap) {
                writeBitmapToFile(bitmap, fileName, shareCallback);
                view.destroyDrawingCache();
            }
        });
    }

    private void captureBitmap(final View view, final BitmapCallback bitmapCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Drawing is posted to the main looper, and the file write inside onCaptured then runs on
        // the main thread within this same runnable.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the view's current width and height, so the view must already be laid out;
                // createBitmap throws IllegalArgumentException when either is 0.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                        view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
                if (bitmapCallback != null) {
                    bitmapCallback.onCaptured(bitmap);
                }
            }
        });
    }

    private void writeBitmapToFile(Bitmap bitmap, String fileName, ShareCallback shareCallback) {
        File directory = new File(getShotDirectory());
        if (!directory.exists()) {
            // If the folder cannot be created, opening the stream below throws
            // FileNotFoundException, which is reported as a failure.
            directory.mkdirs();
        }
        File imageFile = new File(directory, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            shareCallback.onFailed();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            shareCallback.onFailed();
            return;
        }
        // Success is decided by whether the file exists after writing; onSaved gets only the file
        // name, which the relay discards.
        if (imageFile.exists()) {
            shareCallback.onSaved(fileName);
        } else {
            shareCallback.onFailed();
        }
    }
}
