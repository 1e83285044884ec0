/*
 * Renders text as a QR code bitmap with ZXing and builds the link to be shared. getQrShareUrl
 * picks a string resource according to the configured environment. Only when that resource is
 * empty does it assemble a query of classify_id, sku_id and app on an environment-specific host.
 */
package com.evdanix.qbank.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankSettings;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class QrCodeUtils {
    /**
     * 生成二维码
     */
    public static Bitmap createQrCode(String contents, int imgHeight, int imgWidth) throws WriterException {

        Bitmap img = null;
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        // UTF-8 keeps non-ASCII content intact, and a margin of 1 leaves a one-module quiet zone
        // around the code.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.MARGIN, 1);
        // The matrix is requested at the target size, so each matrix cell maps to exactly one
        // pixel.
        BitMatrix martix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, imgWidth, imgHeight, hst);
        // Row-major ARGB buffer: cell (x, y) sits at y*width+x, so (3, 2) in a 100-wide image is
        // index 203. Set cells become opaque black, and the others stay 0, which is fully
        // transparent rather than white.
        int[] pixels = new int[imgWidth * imgHeight];
        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {
                if (martix.get(x, y)) {
                    pixels[y * imgWidth + x] = 0xFF000000;
                }
            }
        }
        img = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        img.setPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);

        return img;
    }

    /**
     * 获取二维码url
     */
    public static String getQrShareUrl(String classifyId, int skuId, int app){

        String headshareUrl =null;
        if(QbankSettings.INSTANCE.getEnvironment() == "test"){
            headshareUrl = AppContextHolder.getApplication().getString(R.string.qbank_mock_share_qr_url_test);
        }else if(QbankSettings.INSTANCE.getEnvironment() == "rdtest"){
            headshareUrl = AppContextHolder.getApplication().getString(R.string.qbank_mock_share_qr_url_rd);
        }else{
            headshareUrl = AppContextHolder.getApplication().getString(R.string.qbank_mock_share_qr_url);
        }

        // Example: classifyId "12", skuId 5 and app 1 give classify_id=12&sku_id=5&app=1.
        String qrUrl = new String();
        if (TextUtils.isEmpty(headshareUrl)) {
            qrUrl += "classify_id=" + classifyId + "&sku_id=" + skuId + "&app=" + app;
            if(QbankSettings.INSTANCE.getEnvironment() == "test"){
                headshareUrl = "https://mp.api.test.edu-app.example/code?" + qrUrl;
            }else if(QbankSettings.INSTANCE.getEnvironment() == "rdtest"){
                headshareUrl = "https://mp.api.rd.edu-app.example/code?" + qrUrl;
            }else{
                headshareUrl = "https://mp.api.edu-app.example/code?" + qrUrl;
            }
        }
        // A non-empty resource value is returned as it is, without the query parameters.
        return headshareUrl;
    }
}
