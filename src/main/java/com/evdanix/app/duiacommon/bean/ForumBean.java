/*
 * Pairs two lists for a forum display: LabelLunTanHomeSearch topic entries and TopicGeneralTop3
 * entries. Both start null and are stored and returned by reference, without copying.
 */
package com.evdanix.app.duiacommon.bean;

import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;

import java.util.List;

public class ForumBean {
    private List<LabelLunTanHomeSearch> topicBeans;
    private List<TopicGeneralTop3> hot3Beans;

    public List<LabelLunTanHomeSearch> getTopicBeans() {
        return topicBeans;
    }

    public void setTopicBeans(List<LabelLunTanHomeSearch> topicBeans) {
        this.topicBeans = topicBeans;
    }

    public List<TopicGeneralTop3> getHot3Beans() {
        return hot3Beans;
    }

    public void setHot3Beans(List<TopicGeneralTop3> hot3Beans) {
        this.hot3Beans = hot3Beans;
    }
}
