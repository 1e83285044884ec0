package com.evdanix.app.net.school.bean;

/**
 * A recent cash withdrawal shown in the scrolling list: who, their picture and how much.
 */
public class SchWithdrawInfoBean {
    private String nickName;
    private String headPic;
    private String amount;

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getAmount() {
        return amount;
    }
}
