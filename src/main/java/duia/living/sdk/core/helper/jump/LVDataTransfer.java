/*
 * Process-wide holder for live-room data, reached through a lazily created static instance.
 * getDataBean and getForeverData create their objects on first use. resetLVData clears only the
 * vod and data beans, so foreverData outlives a reset.
 */
package duia.living.sdk.core.helper.jump;

import duia.living.sdk.core.widget.QuestionPostsView;

import java.io.Serializable;

/**
 * 直播间全局数据
 */
public class LVDataTransfer implements Serializable {
    private static LVDataTransfer lvDataTransfer;
    private LivingVodBean lb;
    private LivingDataBean dataBean;
    private LiveForeverData foreverData;
    private QuestionPostsView instanceView;

    /**
     * The instance is created on first call and then reused for the life of the process.
     */
    public static LVDataTransfer getInstance() {
        if (lvDataTransfer == null) {
            lvDataTransfer = new LVDataTransfer();
        }
        return lvDataTransfer;
    }

    public LivingDataBean getDataBean() {
        if (dataBean == null) {
            dataBean = new LivingDataBean();
        }
        return dataBean;
    }


    public LiveForeverData getForeverData() {
        if (foreverData == null) {
            foreverData = new LiveForeverData();
        }
        return foreverData;
    }

    /**
     * 重置提问对话框
     */
    public void resetQuestionPostsView() {
        // Dropping the reference is all this does; the view itself is not touched.
        if (instanceView != null) {
            instanceView = null;
        }
    }


    /**
     * 数据初始化
     */
    public void resetLVData() {
        lb = null;
        dataBean = null;
    }

    public LivingVodBean getLvData() {
        // When nothing has been set, this returns a new bean each call without storing it. Changes
        // to that object are lost unless they are passed back through setLvData.
        return lb == null ? new LivingVodBean() : lb;
    }


    public void setLvData(LivingVodBean lb) {
        this.lb = lb;
    }

    public void setDataBean(LivingDataBean dataBean) {
        this.dataBean = dataBean;
    }


}
