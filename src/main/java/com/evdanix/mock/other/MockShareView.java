/*
 * Works synchronously: the callback runs before shareImg returns, with the absolute path or, after
 * any exception, with onError.
 */
package com.evdanix.mock.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the share card view as a PNG picture in the app's cache folder.
 */
public class MockShareView {

    public static void shareImg(View view, String fileName, SavePicCallBack callBack) {
        try {
            // A view that was never laid out has zero size. It is measured without constraints and
            // laid out at its wanted size so that it can be drawn.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            // Math.max keeps both sides at least 1, because createBitmap rejects a zero width or
            // height.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File(view.getContext().getCacheDir(), fileName);
            // An existing file with the same name is overwritten.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            callBack.onSuccess(file.getAbsolutePath());
        } catch (Exception e) {
            callBack.onError();
        }
    }
}
