/*
 * A plain gift record whose fields are public and also have getters and setters, so both ways of
 * access reach the same state.
 */
package duia.living.sdk.core.model;

import android.graphics.drawable.Drawable;

/** A gift sent in a live class, shown by the gift notice. */
public class LivingSendGiftEntity {
    public String username;
    public String headImg;
    public String giftName;
    /**
     * No range check is made, so a count of 0 or below is stored as given.
     */
    public int giftNum;
    /**
     * Holds the Drawable object itself, while headImg is kept only as a string.
     */
    public Drawable giftDrawable;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getHeadImg() { return headImg; }
    public void setHeadImg(String headImg) { this.headImg = headImg; }
    public String getGiftName() { return giftName; }
    public void setGiftName(String giftName) { this.giftName = giftName; }
    public int getGiftNum() { return giftNum; }
    public void setGiftNum(int giftNum) { this.giftNum = giftNum; }
    public Drawable getGiftDrawable() { return giftDrawable; }
    public void setGiftDrawable(Drawable giftDrawable) { this.giftDrawable = giftDrawable; }
}
