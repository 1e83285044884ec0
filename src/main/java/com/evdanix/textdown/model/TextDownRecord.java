/*
 * Plain mutable holder for a download record's id, title, url and position, with a full
 * constructor and an empty one for setting fields afterwards.
 */
package com.evdanix.textdown.model;

public class TextDownRecord {
    /**
     * The id is a boxed Long and may be null, while position is a primitive that defaults to 0
     * with the empty constructor.
     */
    private Long id;
    private String title;
    private String url;
    private long position;

    public TextDownRecord(Long id, String title, String url,long position) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.position = position;

    }

    public TextDownRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
