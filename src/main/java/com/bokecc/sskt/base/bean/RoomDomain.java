/*
 * Holds the list of dispatch entries for a room; the list is null until setDispatchBean stores the
 * reference it is given.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * 房间服务器数据类
 */

public class RoomDomain {

    /**
     * 服务器集合
     */
    private ArrayList<CCDispatchBean> dispatchBean;

    /**
     * 获取服务器集合
     * @return
     */
    public ArrayList<CCDispatchBean> getDispatchBean() {
        return dispatchBean;
    }

    /**
     * 设置服务器集合
     * @param dispatchBean
     */
    public void setDispatchBean(ArrayList<CCDispatchBean> dispatchBean) {
        this.dispatchBean = dispatchBean;
    }
}
