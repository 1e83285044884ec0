/*
 * Pairs the moment a screen recording started with one LivingTitle and a free-text note. Because
 * it is Serializable, any LivingTitle it holds must remain Serializable too.
 */
package duia.living.sdk.core.model;

import java.io.Serializable;

public class RecordFilterListEntity implements Serializable {

    /**
     * 录屏开始时间点
     */
    private long recordStartTime;

    private LivingTitle livingTitle;

    /**
     * 记录一些评论内容
     */
    private String content;

    public long getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public LivingTitle getLivingTitle() {
        return livingTitle;
    }

    public void setLivingTitle(LivingTitle livingTitle) {
        this.livingTitle = livingTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
