package com.meiqia.meiqiasdk.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/** Stand-in for the MeiQia chat SDK's MQImageLoader: the image loader the chat screens use. */
public abstract class MQImageLoader {
    protected String getPath(String path) {
        if (path == null) {
            return "";
        }
        return path.startsWith("http") || path.startsWith("file") ? path : "file://" + path;
    }

    public abstract void displayImage(Activity activity, ImageView imageView, String path, int loadingResId, int failResId, int width, int height, MQDisplayImageListener listener);

    public abstract void downloadImage(Context context, String path, MQDownloadImageListener listener);

    public interface MQDisplayImageListener {
        void onSuccess(View view, String path);
    }

    public interface MQDownloadImageListener {
        void onSuccess(String path, Bitmap bitmap);

        void onFailed(String path);
    }
}
