/*
 * Image helpers: opening an HTTP image stream, clipping a bitmap to a rounded rectangle, writing a
 * bitmap as PNG, and building paths for three face image files under the app's directory on
 * external storage.
 */
package duia.duiaapp.login.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.evdanix.tool_core.helper.AppContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    public static InputStream openStream(String imageUrl) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl)
                .openConnection();
        // Only the connect timeout is set; the stream is returned for status 200 and null for any
        // other status, so the caller must check.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        return null;
    }

    public static Bitmap createRoundedBitmap(int w, int h, Bitmap bitmap,
                                             float r) {
        Drawable drawable = new BitmapDrawable(bitmap);
        Bitmap output = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rect = new RectF(0, 0, w, h);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour acts only as a mask: its alpha marks the rounded area and its red never shows
        // in the result.
        paint.setColor(0xFFFF0000);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawable.setBounds(0, 0, w, h);
        // On restore the layer is composited with the SRC_IN paint, so the bitmap, stretched to w
        // by h, survives only where the rounded rectangle was painted, leaving the corners
        // transparent.
        canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
        drawable.draw(canvas);
        canvas.restore();
        return output;
    }

    public static void saveBitmap(Bitmap bitmap,File file) {
        // An existing file is deleted first; write errors are printed and swallowed, so callers
        // get no failure signal.
        if(file.exists()){
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getFaceBestPath(){
        return getExternalAppDir() + File.separator + "facebest.jpg";
    }

    public static String getFaceEvnPath(){
        return getExternalAppDir() + File.separator + "faceevn.jpg";
    }

    public static String getFaceActionPath(){
        return getExternalAppDir() + File.separator + "faceaction1.jpg";
    }
    public static String getExternalAppDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Android/data/" + AppContext.getContext().getPackageName() + File.separator;
    }
}
