/*
 * Holds a header's type and label; type 0 marks a header.
 */
package com.evdanix.ssx.lib_common.recyclerview;

/**
 * 头部信息
 */
public class HeaderInfo {

    private int type;
    private String text;

    public boolean isHeader(){
        return this.type == 0;
    }

    public String getText() {
        return text;
    }
}
