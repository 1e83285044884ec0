/*
 * Wraps a list of book commodity ids, such as [12,13,15]; the list stays null until it is set.
 */
package com.evdanix.app.duiacommon.bean;

import java.util.List;

public class BooksGoodsBean {


    /**
     * bookCommodityList : [12,13,15]
     */

    private List<Integer> bookCommodityList;

    public List<Integer> getBookCommodityList() {
        return bookCommodityList;
    }

    public void setBookCommodityList(List<Integer> bookCommodityList) {
        this.bookCommodityList = bookCommodityList;
    }
}
