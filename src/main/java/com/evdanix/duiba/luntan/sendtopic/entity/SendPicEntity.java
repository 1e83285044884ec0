/*
 * Serializable holder for one image slot on the post-compose screen. It keeps a picture path, a
 * second path, and a drawable resource id, and is filled either by the three-argument constructor
 * or by the setters.
 */
package com.evdanix.duiba.luntan.sendtopic.entity;

import java.io.Serializable;

/**发帖界面，添加图片的实体类
 */
public class SendPicEntity implements Serializable {
    private String picPath;
    private int iconResId;
    private String picCatePath;

    public String getPicCatePath() {
        return picCatePath;
    }

    public void setPicCatePath(String picCatePath) {
        this.picCatePath = picCatePath;
    }


    public String getPicPath() {
        return picPath;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**
     * In the argument order, picCatePath comes second and the icon resource id comes last.
     */
    public SendPicEntity(String picPath, String picCatePath, int iconResId) {
        this.picPath = picPath;
        this.picCatePath = picCatePath;
        this.iconResId=iconResId;
    }

    public SendPicEntity() {
    }
}
