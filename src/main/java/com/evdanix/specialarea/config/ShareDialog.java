/*
 * ShareBuilder is the only way to create the dialog; its builder() inflates the layout and fills
 * the card's avatar, name and counts. show(callback) must follow builder(), since it finds the
 * send button in the content view builder() set. A tap on send renders the card into a bitmap,
 * writes it as PNG to a fixed cache file, closes the dialog and passes the file's path to the
 * callback only when writing succeeded.
 */
package com.evdanix.specialarea.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdanix.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The special area's share card: the user's avatar, greeting, today's diligence value, rank and the
 * week's counts. Sharing draws the card into a picture in the cache folder and hands its path on.
 */
public class ShareDialog extends Dialog {

    /**
     * Gets the saved picture's absolute path; not called when saving fails.
     */
    public interface ShareCallback {
        void sendSuccessBroadcast(String imgFilePath);
    }

    /**
     * Set by ShareBuilder.builder(); savePicture draws this view, not the whole dialog.
     */
    private View card;

    /**
     * Private so dialogs come only from ShareBuilder, which sets content and card.
     */
    private ShareDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public void show(final ShareCallback callback) {
        findViewById(R.id.special_share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = savePicture();
                dismiss();
                // A failed write still closes the dialog but skips the callback; a null callback
                // just closes it.
                if (path != null && callback != null) {
                    callback.sendSuccessBroadcast(path);
                }
            }
        });
        show();
    }

    /** The card as a PNG in the cache folder, or null when it can't be written. */
    private String savePicture() {
        // createBitmap rejects a zero size, which a card not yet laid out would have; 1 px keeps
        // the call valid.
        int width = Math.max(card.getWidth(), 1);
        int height = Math.max(card.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        // One fixed name, so each share overwrites the previous picture.
        File file = new File(getContext().getCacheDir(), "special_area_share.png");
        // try-with-resources closes the stream on success and on failure alike.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any error while writing, an IOException included, is reported only as null.
            return null;
        }
    }

    public static class ShareBuilder {
        private final Context context;
        private String hImg;
        private String mName;
        private double happyValue;
        private int tiCont, videoCont, liveCont, paiMing, signCont;

        public ShareBuilder(Context context) {
            this.context = context;
        }

        public ShareBuilder sethImg(String hImg) {
            this.hImg = hImg;
            return this;
        }

        public ShareBuilder setmName(String mName) {
            this.mName = mName;
            return this;
        }

        public ShareBuilder setHappyValue(double happyValue) {
            this.happyValue = happyValue;
            return this;
        }

        public ShareBuilder setTiCont(int tiCont) {
            this.tiCont = tiCont;
            return this;
        }

        public ShareBuilder setVideoCont(int videoCont) {
            this.videoCont = videoCont;
            return this;
        }

        public ShareBuilder setLiveCont(int liveCont) {
            this.liveCont = liveCont;
            return this;
        }

        public ShareBuilder setPaiMing(int paiMing) {
            this.paiMing = paiMing;
            return this;
        }

        public ShareBuilder setSignCont(int signCont) {
            this.signCont = signCont;
            return this;
        }

        public ShareDialog builder() {
            ShareDialog dialog = new ShareDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.special_dialog_share, null);
            dialog.setContentView(layout);
            // Kept so savePicture can draw just the card part of the layout.
            dialog.card = layout.findViewById(R.id.special_share_card);
            // The avatar arrives asynchronously; until then the image view shows what the layout
            // gives it.
            Glide.with(context).load(hImg).into((ImageView) layout.findViewById(R.id.special_share_head));
            ((TextView) layout.findViewById(R.id.special_share_name)).setText(mName);
            ((TextView) layout.findViewById(R.id.tv_today_value)).setText(happyValue + "");
            ((TextView) layout.findViewById(R.id.tv_rank)).setText(paiMing + "");
            ((TextView) layout.findViewById(R.id.tv_sign_days)).setText(signCont + "");
            ((TextView) layout.findViewById(R.id.tv_video)).setText(videoCont + "");
            ((TextView) layout.findViewById(R.id.tv_question)).setText(tiCont + "");
            ((TextView) layout.findViewById(R.id.tv_live)).setText(liveCont + "");
            // Numbers never set show as 0, or 0.0 for the double diligence value; 12.5 shows as
            // "12.5".
            return dialog;
        }
    }
}
