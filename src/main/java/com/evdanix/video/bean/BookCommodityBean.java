package com.evdanix.video.bean;

/**
 * The books on sale for a sku, shown in the book-selling popup.
 */
public class BookCommodityBean {
}
