package com.evdanix.video.bean;

/**
 * One entry of the player's function menu and banners, as the course config lists it: its title, content (a link or a key), classify and type codes, order and icon.
 */
public class NavigatEntity {
    private String title;
    private String content;
    private int classify;
    private int type;
    private int orderNum;
    private String imageUrl;
    private boolean select;

    public NavigatEntity() {
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getClassify() {
        return this.classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrderNum() {
        return this.orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
