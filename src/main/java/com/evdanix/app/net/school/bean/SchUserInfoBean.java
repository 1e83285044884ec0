/*
 * Public-field holder for the user's study days, withdrawable award, VIP flag and cash lock
 * status.
 */
package com.evdanix.app.net.school.bean;

/**
 * 用户信息包括学习天数,提现余额,VIP等
 *
 */
public class SchUserInfoBean {

    public int studySum;//连续学习天数
    public double award;//可提现金额
    public int purchaseVip;//用户是否购买VIP，1.购买，0未购买
    public int cashLockStatus;//自微信首次提现5天内-1不可提现 非-1其他状态-可提现
     {
        studySum = 0;
        award = 0;
        purchaseVip = 0;
        cashLockStatus = -1;
    }

    /**
     * The instance initializer and clear() both set the same defaults, so a new bean has zero
     * values and cashLockStatus -1 until the fields are overwritten.
     */
    public SchUserInfoBean(){
        clear();
    }

    private void clear() {
        studySum = 0;
        award = 0;
        purchaseVip = 0;
        cashLockStatus = -1;
    }

}
