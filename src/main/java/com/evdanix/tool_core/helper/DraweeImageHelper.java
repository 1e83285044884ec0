package com.evdanix.tool_core.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class DraweeImageHelper {

    /**
     * 使用fresco显示图片
     *
     * @param draweeView    image 控件
     * @param imageUrlObject String / Uri / Integer
     */
    public static void setImage(SimpleDraweeView draweeView,Object imageUrlObject) {
        // Null, or any type other than String, Uri or Integer, is ignored and leaves the view
        // unchanged. Exceptions in the String and Integer branches are swallowed, but the Uri
        // branch has no try.
        if (imageUrlObject != null) {
            if(imageUrlObject instanceof String){
                try {
                    draweeView.setImageURI(Uri.parse((String)imageUrlObject));
                } catch (Exception e) {
                }
            }else if(imageUrlObject instanceof Uri){
                draweeView.setImageURI((Uri) imageUrlObject);
            }else if(imageUrlObject instanceof Integer){
                try {
                    draweeView.setImageURI(Uri.parse("res:///" + imageUrlObject));
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * 使用fresco显示图片
     *
     * @param draweeView    image 控件
     * @param placeholder     占位图id
     * @param imageUrlObject String / Uri / Integer
     */
    public static void setImageWithPlaceholder(SimpleDraweeView draweeView,Object imageUrlObject,int placeholder) {
        // The placeholder is set before the null check, so it applies even when nothing is loaded.
        draweeView.getHierarchy().setPlaceholderImage(placeholder);
        if (imageUrlObject != null) {
            if(imageUrlObject instanceof String){
                try {
                    draweeView.setImageURI(Uri.parse((String)imageUrlObject));
                } catch (Exception e) {
                }
            }else if(imageUrlObject instanceof Uri){
                draweeView.setImageURI((Uri) imageUrlObject);
            }else if(imageUrlObject instanceof Integer){
                try {
                    draweeView.setImageURI(Uri.parse("res:///" + imageUrlObject));
                } catch (Exception e) {
                }
            }
        }
    }



    /**
     * 加载本地图片
     *
     * @param draweeView  image 控件
     * @param resourceId  res id
     */
    public static void setResourceImage(SimpleDraweeView draweeView,int resourceId) {
        Uri uri = Uri.parse("res:///"+resourceId);
        // Goes through a controller rather than setImageURI so that animated resources start
        // playing once loaded.
        DraweeController ctrl = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(ctrl);
    }


    /**
     * 缩放 drawable
     *
     * @param drawable  要缩放的drawable
     * @param newWidth  newWidth
     * @param newHeight newHeight
     */
    public static Drawable scaleDrawable(Drawable drawable, int newWidth, int newHeight) {
        // A null drawable returns null without touching the catch.
        if (drawable == null) return null;
        Bitmap oldbmp  = null;
        try {
            // 得到图片的宽，高
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // The cast needs a BitmapDrawable. Any other drawable throws here, the catch prints
            // the exception, and the method returns a BitmapDrawable wrapping a null bitmap.
            Bitmap sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
            // 创建操作图片用的matrix对象
            Matrix matrix = new Matrix();
            // 计算缩放比例
            float sx = ((float) newWidth / width);
            // Scale factors are computed per axis: an intrinsic 200x100 drawable scaled to 100x100
            // gives sx 0.5 and sy 1.0, so only the width shrinks.
            float sy = ((float) newHeight / height);
            // 设置缩放比例
            matrix.postScale(sx, sy);
            // 建立新的bitmap，其内容是对原bitmap的缩放后的图
             oldbmp = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix,
                    true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new BitmapDrawable(oldbmp);
    }
}
