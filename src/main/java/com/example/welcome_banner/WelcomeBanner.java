/*
 * Persistable banner record mapped by xUtils annotations to the WelcomeBanner table; the id is
 * supplied by the caller rather than auto-incremented. The getters for beginTime, endTime and
 * logoImg fall back to the nested ListImage values when the stored value is zero or empty.
 * getListImg creates an empty ListImage on demand, so those fallbacks never meet a null holder.
 * getName and getToValue turn null into an empty string. It is Serializable, and
 * WelcomeBannerEvent carries it whole.
 */
package com.example.welcome_banner;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "WelcomeBanner")
public class WelcomeBanner implements Serializable {

    /**
     * NoAutoIncrement means each row saved must already carry its id.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int id;

    @Column(column = "beginTime")
    private long beginTime;
    @Column(column = "clickNum")
    private long clickNum;
    @Column(column = "clickType")
    private int clickType;
    @Column(column = "delType")
    private int delType;
    @Column(column = "endTime")
    private long endTime;

    @Column(column = "logoImg")
    private String logoImg;

    @Column(column = "name")
    private String name;
    @Column(column = "showLevel")
    private int showLevel;
    @Column(column = "skuId")
    private int skuId;
    @Column(column = "status")
    private int status;

    @Column(column = "toValue")
    private String toValue;

    @Column(column = "viewNum")
    private int viewNum;

    ListImage listImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getBeginTime() {
        // The fallback is read before the check, so this call also creates an empty ListImage when
        // none was set. Example: beginTime 0 with a ListImage beginTime of 1700 returns 1700;
        // beginTime 1500 returns 1500.
        long defInmageBeginTime = getListImg().getBeginTime();
        if (beginTime != 0) {
            return beginTime;
        }
        return defInmageBeginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getClickNum() {
        return clickNum;
    }

    public void setClickNum(long clickNum) {
        this.clickNum = clickNum;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public long getEndTime() {
        // Same rule as getBeginTime: a stored endTime of 0 gives the ListImage endTime, which is
        // itself 0 when no ListImage was set.
        long defImageEndTime = getListImg().getEndTime();
        if (endTime != 0) {
            return endTime;
        }
        return defImageEndTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getLogoImg() {
        String defImagePath = getListImg().getImgPath();
        // An empty or null logoImg gives the ListImage path, which can be null.
        if (!TextUtils.isEmpty(logoImg)) {
            return logoImg;
        }
        return defImagePath;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getName() {
        // Never returns null, so callers can concatenate or compare without a check.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToValue() {
        if (TextUtils.isEmpty(toValue)) {
            return "";
        }
        return toValue;
    }

    public void setToValue(String toValue) {
        this.toValue = toValue;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }


    /**
     * Lazily creates an empty holder whose times are 0 and whose path is null, so the getters
     * above return 0 or null rather than throwing.
     */
    public ListImage getListImg() {
        if (listImg == null) {
            listImg = new ListImage();
        }
        return listImg;
    }

    public void setListImg(ListImage listImg) {
        this.listImg = listImg;
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to its enclosing
     * WelcomeBanner. It has only getters and no constructor arguments, so nothing in this code
     * assigns its fields.
     */
    class ListImage implements Serializable {

        private long beginTime;

        private long endTime;

        private String imgPath;

        public String getImgPath() {
            return imgPath;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
