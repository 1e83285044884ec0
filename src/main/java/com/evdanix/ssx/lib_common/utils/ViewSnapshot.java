/*
 * Renders a View into an ARGB_8888 bitmap and writes it as a PNG under the app's external files
 * directory, reporting the absolute path or a failure through Callback2. saveViewImage first
 * forces the view to the given pixel size, so a view not attached to a window can be captured.
 * saveBitmap uses whatever size the view already has.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewSnapshot {

    public static void saveViewImage(Context context, int width, int height, View view, String fileName, Callback2 callback) {
        measureAndLayout(view, width, height);
        saveBitmap(context, view, fileName, callback);
    }

    public static void saveBitmap(Context context, View view, String fileName, Callback2 callback) {
        Bitmap bitmap = createBitmap(view);
        String path = context.getExternalFilesDir(null).getAbsolutePath();
        File file = new File(path, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 has no effect on PNG, which is lossless. An existing file with the same
            // name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onFailure();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure();
            return;
        }
        view.destroyDrawingCache();
        if (file.exists()) {
            callback.onSuccess(file.getAbsolutePath());
        } else {
            callback.onFailure();
        }
    }


    private static void measureAndLayout(View v, int width, int height) {
        // The exact measure specs force the measured size to width by height, and the last layout
        // applies that measured size to the view's bounds.
        v.layout(0, 0, width, height);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private static Bitmap createBitmap(View v) {
        // Uses the laid-out size, so a view with zero width or height makes Bitmap.createBitmap
        // throw.
        int width = v.getWidth();
        int height = v.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.layout(0, 0, width, height);
        v.draw(canvas);
        return bitmap;
    }

    public interface Callback2 {
        void onFailure();
        void onSuccess(String filePath);
    }
}
