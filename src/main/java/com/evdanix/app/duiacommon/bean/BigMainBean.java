/*
 * Holds one selectable entry built from server fields: sku and virtual sku, category, cover
 * images, subject relations and customer service ids, plus a local selection flag. Most members
 * are plain accessors. getSkuId and setSkuId read and write the same sku field as getSku and
 * setSku. Setting the selection to true posts a BigMainHolder wrapping the bean on the default
 * EventBus, so subscribers learn which entry became selected; clearing it posts nothing. The class
 * is also its own Comparator and orders entries by subjectOrder from highest to lowest.
 */
package com.evdanix.app.duiacommon.bean;

import com.evdanix.app.duiacommon.event.BigMainHolder;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Because the bean is its own Comparator, any instance, even an empty one, can be passed as the
 * comparator: compare reads only its two arguments and never this.
 */
public class BigMainBean implements Serializable, Comparator<BigMainBean> {
    private String meiQiaId; //必填，客服ID
    private String selectedUrl;    //选中的图片地址
    private int categoryType;
    private String homeIconUrl;
    /**
     * Untyped slot for caller data; nothing in this class reads it.
     */
    private Object tag;
    private String xiaoneng;
    private int groupId;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it alter
     * this bean.
     */
    private List<SubjectVo> subjectRelation;
    private int id;
    private int state;
    private int areaState;
    private int appType;
    private int sku;
    private String skuName;
    private int virtualSku;       //对虚拟商品
    private String virtualSkuName;
    private int virtualSkuId;
    private int skuOrder;    //sku排序
    private String selectedCoverUrl;//选中时的图片，需要从不同的接口获取数据，概念不同
    private String skuCoverUrl;//未选中时的图片，需要从不同的接口获取数据，概念不同
    private int baobanTopicId;//报班阐述
    private String categoryName;
    private int categoryTeacher;
    private int topic;
    private String coverUrl; //每个选项的背景图
    /**
     * Changed only through setSelected; it starts false, so a new bean is unselected and posts no
     * event until it is selected.
     */
    private boolean isSelected = false;
    private int subjectOrder;
    private boolean openedSpecialArea = false;//是否开通专区

    public boolean isOpenedSpecialArea() {
        return openedSpecialArea;
    }

    public void setOpenedSpecialArea(boolean openedSpecialArea) {
        this.openedSpecialArea = openedSpecialArea;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The field is assigned before the post, so a subscriber that calls isSelected on the posted
     * bean sees true. Calling this with true again posts again, because nothing checks whether the
     * value changed.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        if (isSelected) {
            EventBus.getDefault().post(new BigMainHolder(this));
        }
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public int getAreaState() {
        return areaState;
    }

    public void setAreaState(int areaState) {
        this.areaState = areaState;
    }

    public String getMeiQiaId() {
        return meiQiaId;
    }

    public void setMeiQiaId(String meiQiaId) {
        this.meiQiaId = meiQiaId;
    }

    public String getSelectedUrl() {
        return selectedUrl;
    }

    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getHomeIconUrl() {
        return homeIconUrl;
    }

    public void setHomeIconUrl(String homeIconUrl) {
        this.homeIconUrl = homeIconUrl;
    }

    public int getSkuOrder() {
        return skuOrder;
    }

    public void setSkuOrder(int skuOrder) {
        this.skuOrder = skuOrder;
    }

    public int getVirtualSku() {
        return virtualSku;
    }

    public void setVirtualSku(int virtualSku) {
        this.virtualSku = virtualSku;
    }

    public int getBaobanTopicId() {
        return baobanTopicId;
    }

    public void setBaobanTopicId(int baobanTopicId) {
        this.baobanTopicId = baobanTopicId;
    }

    public List<SubjectVo> getSubjectRelation() {
        return subjectRelation;
    }

    public void setSubjectRelation(List<SubjectVo> subjectRelation) {
        this.subjectRelation = subjectRelation;
    }

    public String getSkuCoverUrl() {
        return skuCoverUrl;
    }

    public void setSkuCoverUrl(String skuCoverUrl) {
        this.skuCoverUrl = skuCoverUrl;
    }

    public String getSelectedCoverUrl() {
        return selectedCoverUrl;
    }

    public void setSelectedCoverUrl(String selectedCoverUrl) {
        this.selectedCoverUrl = selectedCoverUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * Alias of getSku: both read the single sku field, so a value set under either name is visible
     * under the other.
     */
    public int getSkuId() {
        return sku;
    }

    /**
     * Writes the same sku field as setSku; the last call of either one wins.
     */
    public void setSkuId(int skuId) {
        this.sku = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getVirtualSkuId() {
        return virtualSkuId;
    }

    public void setVirtualSkuId(int virtualSkuId) {
        this.virtualSkuId = virtualSkuId;
    }

    public String getVirtualSkuName() {
        return virtualSkuName;
    }

    public void setVirtualSkuName(String virtualSkuName) {
        this.virtualSkuName = virtualSkuName;
    }

    public String getXiaoneng() {
        return xiaoneng;
    }

    public void setXiaoneng(String xiaoneng) {
        this.xiaoneng = xiaoneng;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getTopic() {
        return topic;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public int getCategoryTeacher() {
        return categoryTeacher;
    }

    public void setCategoryTeacher(int categoryTeacher) {
        this.categoryTeacher = categoryTeacher;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSubjectOrder() {
        return subjectOrder;
    }

    public void setSubjectOrder(int subjectOrder) {
        this.subjectOrder = subjectOrder;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Descending by subjectOrder: if o1 has 5 and o2 has 2 the result is -1, so o1 sorts first.
     * Equal orders return 0, so a stable sort such as List.sort keeps their incoming order.
     * Comparing with > and < instead of subtracting keeps values near Integer.MIN_VALUE from
     * overflowing into the wrong sign.
     */
    @Override
    public int compare(BigMainBean o1, BigMainBean o2) {
        if (o1.subjectOrder > o2.subjectOrder) {
            return -1;
        } else if (o1.subjectOrder < o2.subjectOrder) {
            return 1;
        }
        return 0;
    }

}
