/*
 * Private fields behind getter and setter pairs describe one lecture's handout record. The
 * nine-argument constructor fills them all, while the empty one leaves numbers at 0, strings null
 * and both flags false. isCache and isSave are separate booleans that can be set in any
 * combination, and nothing here ties either flag to whether cachPath or savePath is set.
 */
package com.evdanix.video.bean;

/**
 * A lecture's handout (PDF) kept on the device: its download url, the cache or save path, and which of them holds it.
 */
public class LectureNotes {
    private long id;
    private int courseId;
    private int chapterid;
    private String lectureName;
    private String url;
    private String cachPath;
    private String savePath;
    private boolean isCache;
    private boolean isSave;

    public LectureNotes() {
    }

    /**
     * Arguments follow field order; courseId and chapterid are both int, and lectureName, url and
     * the two paths are all String, so a swap compiles unnoticed.
     */
    public LectureNotes(long id, int courseId, int chapterid, String lectureName, String url, String cachPath, String savePath, boolean isCache, boolean isSave) {
        this.id = id;
        this.courseId = courseId;
        this.chapterid = chapterid;
        this.lectureName = lectureName;
        this.url = url;
        this.cachPath = cachPath;
        this.savePath = savePath;
        this.isCache = isCache;
        this.isSave = isSave;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getChapterid() {
        return this.chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public String getLectureName() {
        return this.lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCachPath() {
        return this.cachPath;
    }

    public void setCachPath(String cachPath) {
        this.cachPath = cachPath;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * The accessors are named getIsCache and getIsSave, not isCache and isSave, so code that finds
     * properties by name must use these forms.
     */
    public boolean getIsCache() {
        return this.isCache;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }

    public boolean getIsSave() {
        return this.isSave;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }
}
