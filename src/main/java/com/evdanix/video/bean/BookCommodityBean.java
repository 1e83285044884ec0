package com.evdanix.video.bean;

import java.util.List;

/**
 * The ids of the books on sale for a sku, shown in the book-selling popup.
 */
public class BookCommodityBean {
    private List<Integer> bookCommodityList;

    public BookCommodityBean() {
    }

    public List<Integer> getBookCommodityList() {
        return this.bookCommodityList;
    }

    public void setBookCommodityList(List<Integer> bookCommodityList) {
        this.bookCommodityList = bookCommodityList;
    }
}
