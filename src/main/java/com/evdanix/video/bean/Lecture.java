/*
 * Holds one lecture's data as a plain mutable bean: ids, names, media and slide locations,
 * conversion details, study counters and a saved playback position. Most fields are public and
 * also have matching getters and setters, so callers may read or write either way and both reach
 * the same state. Values arrive through the all-fields constructor or through setters one by one;
 * none of the shown methods validates, converts or combines them. The no-argument constructor
 * leaves every field at its Java default until something fills it.
 */
package com.evdanix.video.bean;

import java.util.List;

/**
 * Apart from the field assignments in the long constructor, no method here has logic, so an
 * invalid value stored through any route is returned unchanged by its getter.
 */
public class Lecture {
	public int dicCodeId;
	public int courseId;   /** 所属科目id */
	public int userId;   /** 发布人id */
	public int publishState;
	public int chapterId;   /** 所属章节id */
	public String lectureName;   /** 讲座名称 */
	public String videoId;   /** 视频id */
	public String pptUrl;   /** ppt播放地址 */
	public int studyState;
	public String videoUrl;   /** 视频播放地址 */
	public String videoLength;   /** 视频时长 */
	public String lecturePptUrl;   /** PPT路径 */
	/**
	 * Kept as a String even though it counts failures, so a caller wanting a number must parse it
	 * and handle null or non-numeric text itself.
	 */
	public String converFailNum;   /** 转换失败次数 */
	public int lectureType;   /** 讲座类型 */
	/**
	 * The only field neither constructor sets, so it stays null until setItems is called, even
	 * after the all-fields constructor.
	 */
	public List<Object> items;
	public int lectureOrder;   /** 排序 */
	public int studyNum;   /** 学习人数 */
	public String videoSize;   /** 视频大小 */
	public int costType;
	public String fileTitle;   /** 文件标题 */
	public String lectureConverswfUrl;   /** Pdf转swf路径 */
	public String converTime;   /** 转换时间 */
	public String publishDate;   /** 发布时间 */
	public String lsVideoId;   /** 微课资源ID */
	public String lsUuId;   /** 微课资源UUID */
	public long id;
	/**
	 * Unlike their neighbours, type and lectureHandoutsUrl are private, so outside code reaches
	 * them only through their accessors or the long constructor.
	 */
	private int type;
	private String lectureHandoutsUrl;
	public int progress;

	//视频播放位置
	public long videoPosition;

		/**
		 * The indented fields from here through ccVideoId are public like the ones above, and all
		 * but ccVideoId are filled by the long constructor right after costType.
		 */
		public int lectureContentType;//  微讲座课件类型
		public String lectureDesc;//  微讲座描述
		public String lectureMaterialUrl;//  微讲座课件地址
		public String lectureVideoUrl;//  视频地址
		public String lecturePptPagenum;//  PPT页数
		public String videoOtherUrl;//  视频播放地址（多宝视频）
		public String quizNum;//  测验题数量
		/**
		 * Filled by the long constructor as its last argument and otherwise only through
		 * setCcVideoId.
		 */
		public String ccVideoId;

	/**
	 * 获取ccVideoId
	 */
	public String getCcVideoId() {
		return ccVideoId;
	}

	public void setCcVideoId(String ccVideoId) {
		this.ccVideoId = ccVideoId;
	}


	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}


	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	public int getDicCodeId()
	{
		return dicCodeId;
	}

	public void setDicCodeId(int dicCodeId)
	{
		this.dicCodeId = dicCodeId;
	}

	public int getCourseId()
	{
		return courseId;
	}

	public void setCourseId(int courseId)
	{
		this.courseId = courseId;
	}

	public int getUserId()
	{
		return userId;
	}

	public void setUserId(int userId)
	{
		this.userId = userId;
	}

	public int getPublishState()
	{
		return publishState;
	}

	public void setPublishState(int publishState)
	{
		this.publishState = publishState;
	}

	public int getChapterId()
	{
		return chapterId;
	}

	public void setChapterId(int chapterId)
	{
		this.chapterId = chapterId;
	}

	public String getLectureName()
	{
		return lectureName;
	}

	public void setLectureName(String lectureName)
	{
		this.lectureName = lectureName;
	}

	public String getVideoId()
	{
		return videoId;
	}

	public void setVideoId(String videoId)
	{
		this.videoId = videoId;
	}

	public String getPptUrl()
	{
		return pptUrl;
	}

	public void setPptUrl(String pptUrl)
	{
		this.pptUrl = pptUrl;
	}

	public int getStudyState()
	{
		return studyState;
	}

	public void setStudyState(int studyState)
	{
		this.studyState = studyState;
	}

	public String getVideoUrl()
	{
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl)
	{
		this.videoUrl = videoUrl;
	}

	public String getVideoLength()
	{
		return videoLength;
	}

	public void setVideoLength(String videoLength)
	{
		this.videoLength = videoLength;
	}

	public String getLecturePptUrl()
	{
		return lecturePptUrl;
	}

	public void setLecturePptUrl(String lecturePptUrl)
	{
		this.lecturePptUrl = lecturePptUrl;
	}

	public String getConverFailNum()
	{
		return converFailNum;
	}

	public void setConverFailNum(String converFailNum)
	{
		this.converFailNum = converFailNum;
	}

	public int getLectureType()
	{
		return lectureType;
	}

	public void setLectureType(int lectureType)
	{
		this.lectureType = lectureType;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this lecture's items.
	 */
	public List<Object> getItems()
	{
		return items;
	}

	/**
	 * Stores the given reference without copying, so the caller and this object share one list and
	 * null is accepted.
	 */
	public void setItems(List<Object> items)
	{
		this.items = items;
	}

	public int getLectureOrder()
	{
		return lectureOrder;
	}

	public void setLectureOrder(int lectureOrder)
	{
		this.lectureOrder = lectureOrder;
	}

	public int getStudyNum()
	{
		return studyNum;
	}

	public void setStudyNum(int studyNum)
	{
		this.studyNum = studyNum;
	}

	public String getVideoSize()
	{
		return videoSize;
	}

	public void setVideoSize(String videoSize)
	{
		this.videoSize = videoSize;
	}

	public int getCostType()
	{
		return costType;
	}

	public void setCostType(int costType)
	{
		this.costType = costType;
	}

	public String getFileTitle()
	{
		return fileTitle;
	}

	public void setFileTitle(String fileTitle)
	{
		this.fileTitle = fileTitle;
	}

	public String getLectureConverswfUrl()
	{
		return lectureConverswfUrl;
	}

	public void setLectureConverswfUrl(String lectureConverswfUrl)
	{
		this.lectureConverswfUrl = lectureConverswfUrl;
	}

	public String getConverTime()
	{
		return converTime;
	}

	public void setConverTime(String converTime)
	{
		this.converTime = converTime;
	}

	public String getPublishDate()
	{
		return publishDate;
	}

	public void setPublishDate(String publishDate)
	{
		this.publishDate = publishDate;
	}

	public String getLsVideoId()
	{
		return lsVideoId;
	}

	public void setLsVideoId(String lsVideoId)
	{
		this.lsVideoId = lsVideoId;
	}

	public String getLsUuId()
	{
		return lsUuId;
	}

	public void setLsUuId(String lsUuId)
	{
		this.lsUuId = lsUuId;
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	/**
	 * Leaves ints and longs at 0 and strings and items at null, so for example getVideoPosition
	 * returns 0 and getLectureName returns null until set.
	 */
	public Lecture()
	{
	}

	/**
	 * Takes 37 arguments covering every field except items, and their order does not follow the
	 * field declarations: the indented block's values come after costType, and videoPosition comes
	 * after quizNum. Since many neighbours share a type, such as the run of Strings, swapped
	 * arguments still compile, so match callers by position carefully.
	 */
	public Lecture(int dicCodeId, int courseId, int userId, int publishState, int chapterId, String lectureName, String videoId, String pptUrl, int studyState, String videoUrl, String videoLength, String lecturePptUrl, String converFailNum, int lectureType, int lectureOrder, int studyNum, String videoSize, int costType, int lectureContentType, String lectureDesc, String lectureMaterialUrl, String lectureVideoUrl, String lecturePptPagenum, String videoOtherUrl, String quizNum, long videoPosition, String fileTitle, String lectureConverswfUrl, String converTime, String publishDate, String lsVideoId, String lsUuId, long id, int type, String lectureHandoutsUrl, int progress, String ccVideoId)
	{
		super();
		this.dicCodeId = dicCodeId;
		this.courseId = courseId;
		this.userId = userId;
		this.publishState = publishState;
		this.chapterId = chapterId;
		this.lectureName = lectureName;
		this.videoId = videoId;
		this.pptUrl = pptUrl;
		this.studyState = studyState;
		this.videoUrl = videoUrl;
		this.videoLength = videoLength;
		this.lecturePptUrl = lecturePptUrl;
		this.converFailNum = converFailNum;
		this.lectureType = lectureType;
		this.lectureOrder = lectureOrder;
		this.studyNum = studyNum;
		this.videoSize = videoSize;
		this.costType = costType;

		// The indented-block fields are assigned in the same order as their parameters.
		this.lectureContentType = lectureContentType;
		this.lectureDesc = lectureDesc;
		this.lectureMaterialUrl = lectureMaterialUrl;
		this.lectureVideoUrl = lectureVideoUrl;
		this.lecturePptPagenum = lecturePptPagenum;
		this.videoOtherUrl = videoOtherUrl;
		this.quizNum = quizNum;


		// Stored as given, with no range check on the position.
		this.videoPosition = videoPosition;


		this.fileTitle = fileTitle;
		this.lectureConverswfUrl = lectureConverswfUrl;
		this.converTime = converTime;
		this.publishDate = publishDate;
		this.lsVideoId = lsVideoId;
		this.lsUuId = lsUuId;
		// The long id is assigned here, after the lsUuId string, in the same order as its
		// parameter.
		this.id = id;
		this.type = type;
		this.lectureHandoutsUrl = lectureHandoutsUrl;
		this.progress = progress;
		this.ccVideoId = ccVideoId;
	}

	public String getLectureHandoutsUrl() {
		return lectureHandoutsUrl;
	}

	public void setLectureHandoutsUrl(String lectureHandoutsUrl) {
		this.lectureHandoutsUrl = lectureHandoutsUrl;
	}

	public long getVideoPosition() {
		return videoPosition;
	}

	/**
	 * Accepts any long, including negative values, and overwrites the previous position outright.
	 */
	public void setVideoPosition(long videoPosition) {
		this.videoPosition = videoPosition;
	}




	public int getLectureContentType() {
		return lectureContentType;
	}

	public void setLectureContentType(int lectureContentType) {
		this.lectureContentType = lectureContentType;
	}

	public String getLectureDesc() {
		return lectureDesc;
	}

	public void setLectureDesc(String lectureDesc) {
		this.lectureDesc = lectureDesc;
	}

	public String getLectureMaterialUrl() {
		return lectureMaterialUrl;
	}

	public void setLectureMaterialUrl(String lectureMaterialUrl) {
		this.lectureMaterialUrl = lectureMaterialUrl;
	}

	public String getLectureVideoUrl() {
		return lectureVideoUrl;
	}

	public void setLectureVideoUrl(String lectureVideoUrl) {
		this.lectureVideoUrl = lectureVideoUrl;
	}

	/**
	 * The page count is a String, so arithmetic on it needs parsing first.
	 */
	public String getLecturePptPagenum() {
		return lecturePptPagenum;
	}

	public void setLecturePptPagenum(String lecturePptPagenum) {
		this.lecturePptPagenum = lecturePptPagenum;
	}

	public String getVideoOtherUrl() {
		return videoOtherUrl;
	}

	public void setVideoOtherUrl(String videoOtherUrl) {
		this.videoOtherUrl = videoOtherUrl;
	}

	/**
	 * The quiz count is a String, like the page count, and is returned exactly as it was set.
	 */
	public String getQuizNum() {
		return quizNum;
	}

	public void setQuizNum(String quizNum) {
		this.quizNum = quizNum;
	}
}
