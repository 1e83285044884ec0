/*
 * Public-field holder for a topic post: id, image URLs, title, replies, creation time.
 */
package com.evdanix.app.net.school.bean;

import java.util.List;

public class SchTopPostBean {
    public long topicId;
    public List<String> imgs;
    public String title;
    public int replySum;
    public long createTime;
}
