/*
 * Adapts Glide to the chat SDK's MQImageLoader, so the SDK's images load through Glide. Each path
 * is first passed through the inherited getPath. displayImage binds the result into an ImageView
 * with a placeholder, an error image and a fixed size, and tells the listener on success.
 * downloadImage fetches the image into memory and reports a Bitmap or a failure.
 */
package com.evdanix.xn;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.meiqia.meiqiasdk.imageloader.MQImageLoader;

public class GlideImageLoader extends MQImageLoader {
    @Override
    public void displayImage(Activity activity, final ImageView imageView, String imagePth, int loadingResId, int loadingFailResId, int imageWidth, int imageHeight, final MQImageLoader.MQDisplayImageListener listener) {
        final String url = getPath(imagePth);

        // override decodes to imageWidth × imageHeight instead of the view's measured size.
        RequestOptions requestOptions = new RequestOptions().placeholder(loadingResId).error(loadingFailResId).override(imageWidth, imageHeight);
        Glide.with(activity).load(url)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error drawable. The
                        // listener hears nothing about display failures.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onSuccess(imageView, url);
                        }
                        // Returning false lets Glide still set the drawable on the ImageView after
                        // the listener runs.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void downloadImage(Context context, String pth, final MQImageLoader.MQDownloadImageListener listener) {
        //context Glide加载图片的上下文对象
        //pth 图片地址
        final String url = getPath(pth);
        // The application context ties the request to the app's lifetime, not an activity's, so
        // closing a screen does not cancel the download.
        Glide.with(context.getApplicationContext()).load(url).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                if (listener != null) {
                    // The SDK listener wants a Bitmap, so the loaded Drawable is converted with
                    // MQUtils first.
                    listener.onSuccess(url, com.meiqia.meiqiasdk.util.MQUtils.drawableToBitmap(drawable));
                }
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                if (listener != null) {
                    listener.onFailed(url);
                }
            }
        });
    }
}
