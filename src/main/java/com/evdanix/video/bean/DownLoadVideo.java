/*
 * Holds the data for one downloaded lecture video as a mutable bean with getter and setter pairs.
 * It is filled either field by field or all at once by the 25-argument constructor that
 * DownLoadVideoDao calls when it reads rows. The DAO reads and writes every field through these
 * accessors and never touches the fields directly, so a new field is stored only once it has
 * accessors and matching DAO entries.
 */
package com.evdanix.video.bean;

public class DownLoadVideo
{

    /**
     * These four fields are public and can also be assigned directly; the effect is the same
     * because their setters only assign.
     */
    public int studyNum;
    public int videoType;//视频类型
    /**
     * Kept as a number and stored as INTEGER in FILE_LENGTH, while videoSize and videoLength are
     * kept as text.
     */
    public long fileLength;
    public int lectureOrder;

    public long getFileLength()
    {
        return fileLength;
    }

    public void setFileLength(long fileLength)
    {
        this.fileLength = fileLength;
    }

    public int getVideoType()
    {
        return videoType;
    }

    public void setVideoType(int videoType)
    {
        this.videoType = videoType;
    }

    /**
     * This is the primary key of the DOWN_LOAD_VIDEO row. As a primitive it starts at 0, and the
     * DAO binds it on every insert and then writes the resulting row id back here.
     */
    private long id;// 主键
    /**
     * This value goes into a UNIQUE column, so two instances that share it cannot both be stored
     * as rows.
     */
    private long duiaId;
    private String title;//视频标题
    private int skuId;// sku
    private long chapterId;// 每节课id
    private int myChapterId;//清单章节id
    private String chapterName;// 章节名
    private int diccodeId;
    private int courseId;//课程id
    private String videoSize;// 每节课大小
    private String videoPath;// 每节课存放路径
    private String lecturePath;// 每节课讲义路径
    private String downloadState;// 每节课下载状态
    private int userId;//用户
    /**
     * Persisted as 1 or 0; any nonzero stored value reads back as true.
     */
    private boolean isSavedSD; // 是否存储在sd卡中
    private String filePath;//sd卡存储的文件路径
    private String coursePicPath;//课程的图片
    private String uu;
    private String vu;
    private String diccodeName;//课程的名字
    private String videoLength;//视频的时长

    public long getId()
    {
        return this.id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getDuiaId()
    {
        return this.duiaId;
    }

    public void setDuiaId(long duiaId)
    {
        this.duiaId = duiaId;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getSkuId()
    {
        return skuId;
    }

    public void setSkuId(int skuId)
    {
        this.skuId = skuId;
    }


    public long getChapterId()
    {
        return chapterId;
    }

    public void setChapterId(long chapterId)
    {
        this.chapterId = chapterId;
    }

    public int getMyChapterId()
    {
        return myChapterId;
    }

    public void setMyChapterId(int myChapterId)
    {
        this.myChapterId = myChapterId;
    }

    public String getChapterName()
    {
        return chapterName;
    }

    public void setChapterName(String chapterName)
    {
        this.chapterName = chapterName;
    }

    public int getDiccodeId()
    {
        return this.diccodeId;
    }

    public void setDiccodeId(int diccodeId)
    {
        this.diccodeId = diccodeId;
    }

    public int getCourseId()
    {
        return this.courseId;
    }

    public void setCourseId(int courseId)
    {
        this.courseId = courseId;
    }

    public String getVideoSize()
    {
        return videoSize;
    }

    public void setVideoSize(String videoSize)
    {
        this.videoSize = videoSize;
    }

    public String getVideoPath()
    {
        return videoPath;
    }

    public void setVideoPath(String videoPath)
    {
        this.videoPath = videoPath;
    }

    public String getLecturePath()
    {
        return lecturePath;
    }

    public void setLecturePath(String lecturePath)
    {
        this.lecturePath = lecturePath;
    }

    public String getDownloadState()
    {
        return downloadState;
    }

    public void setDownloadState(String downloadState)
    {
        this.downloadState = downloadState;
    }


    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    /**
     * The DAO calls this accessor as getIsSavedSD and setIsSavedSD, so renaming it means changing
     * both sides.
     */
    public boolean getIsSavedSD()
    {
        return isSavedSD;
    }

    public void setIsSavedSD(boolean mIsSavedSD)
    {
        this.isSavedSD = mIsSavedSD;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getCoursePicPath()
    {
        return coursePicPath;
    }

    public void setCoursePicPath(String courseName)
    {
        this.coursePicPath = courseName;
    }

    public String getUu() {return uu;}

    public void setUu(String uu) {this.uu = uu;}

    public String getVu() {return vu;}

    public void setVu(String vu) {this.vu = vu;}

    public String getDiccodeName() {return diccodeName;}

    public void setDiccodeName(String diccodeName) {this.diccodeName = diccodeName;}

    public String getVideoLength() {return videoLength;}

    public void setVideoLength(String videoLength) {this.videoLength = videoLength;}

    public int getStudyNum() {return studyNum;}

    public void setStudyNum(int studyNum) {this.studyNum = studyNum;}

    public int getLectureOrder() { return lectureOrder; }

    public void setLectureOrder(int lectureOrder) { this.lectureOrder = lectureOrder; }

    /**
     * The parameter order matches the DAO's readEntity call position by position. Many
     * neighbouring parameters share a type, such as runs of Strings and of ints, so swapping two
     * of them still compiles and silently mixes the values up.
     */
    public DownLoadVideo(long id, long duiaId, String title, int skuId, long chapterId, int myChapterId,String chapterName, int diccodeId, int courseId, String videoSize,
                         String videoPath, String lecturePath, String downloadState, int userId, boolean isSavedSD, String filePath, String coursePicPath, String uu, String vu
                         ,String diccodeName, String videoLength, int studyNum,int videoType,long fileLength,int lectureOrder)
    {
        this.id = id;
        this.duiaId = duiaId;
        this.title = title;
        this.skuId = skuId;
        this.chapterId = chapterId;
        this.myChapterId = myChapterId;
        this.chapterName = chapterName;
        this.diccodeId = diccodeId;
        this.courseId = courseId;
        this.videoSize = videoSize;
        this.videoPath = videoPath;
        this.lecturePath = lecturePath;
        this.downloadState = downloadState;
        this.userId = userId;
        this.isSavedSD = isSavedSD;
        this.filePath = filePath;
        this.coursePicPath = coursePicPath;
        this.uu = uu;
        this.vu = vu;
        this.diccodeName = diccodeName;
        this.videoLength = videoLength;
        this.studyNum = studyNum;
        this.videoType = videoType;
        this.fileLength = fileLength;
        this.lectureOrder = lectureOrder;
    }

    /**
     * Leaves every number at 0, the flag false and every String null; the DAO writes each null
     * String as NULL.
     */
    public DownLoadVideo()
    {

    }
}
