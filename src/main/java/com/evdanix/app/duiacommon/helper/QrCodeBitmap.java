/*
 * Draws a string as a QR code bitmap. ZXing encodes it into a bit matrix of the requested size,
 * and each set module becomes opaque black and each clear one opaque light grey. The pixels are
 * then copied into a new ARGB_8888 bitmap.
 */
package com.evdanix.app.duiacommon.helper;

import android.graphics.Bitmap;

import cn.sharesdk.framework.utils.QRCodeUtil.WriterException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public class QrCodeBitmap {
    public static Bitmap createQrCode(String url, int height, int width) throws WriterException, com.google.zxing.WriterException {
        // The method takes height before width, but encode expects width first, so the arguments
        // are swapped here on purpose.
        BitMatrix martix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE,
                width, height);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (martix.get(x, y)) {
                    // Pixels are stored row by row, which matches the stride passed to setPixels.
                    // Example: with width 200, module (5, 2) is stored at index 2 × 200 + 5 = 405.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xfff0f0f0;
                }
            }
        }
        Bitmap bm = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bm.setPixels(pixels, 0, width, 0, 0, width, height);
        return bm;
    }
}
