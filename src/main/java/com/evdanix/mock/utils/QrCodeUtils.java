/*
 * Encodes text as a QR code with ZXing and paints the resulting module matrix into an ARGB bitmap
 * of the requested size. Dark modules become opaque black and the rest opaque light grey.
 */
package com.evdanix.mock.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class QrCodeUtils {

    public static Bitmap createQrCode(String content, int height, int width) throws WriterException {
        MultiFormatWriter writer = new MultiFormatWriter();
        // The encoder takes width before height, the reverse of this method's parameters.
        BitMatrix matrix = writer.encode(content,
                BarcodeFormat.QR_CODE, width, height);
        // Row-major buffer: pixel (x, y) sits at index y * width + x.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xfff0f0f0;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }
}
