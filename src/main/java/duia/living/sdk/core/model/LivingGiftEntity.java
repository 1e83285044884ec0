/*
 * Pairs a gift's display name with an Android Drawable for its image. toString prints the name in
 * quotes and the Drawable through its own toString, or null when unset.
 */
package duia.living.sdk.core.model;

import android.graphics.drawable.Drawable;

/**
 * 礼物bean
 */
public class LivingGiftEntity {
    public String giftName;
    public Drawable giftRes;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public Drawable getGiftRes() {
        return giftRes;
    }

    public void setGiftRes(Drawable giftRes) {
        this.giftRes = giftRes;
    }

    @Override
    public String toString() {
        return "LivingGiftEntity{" +
                "giftName='" + giftName + '\'' +
                ", giftRes=" + giftRes +
                '}';
    }
}
