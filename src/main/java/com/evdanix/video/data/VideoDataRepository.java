/*
 * Keeps a local database copy of a course's videos and answers playback lookups from it. syncVideo
 * takes a downloaded Video (course, chapters, lectures) and stamps each part with the dic code id
 * from the UserVideoInfo that UserVideoInfoManager returns. It writes them with insert-or-replace
 * and deletes stored chapters and lectures the download no longer contains. getVideo and
 * getVideoByIds rebuild a Video from stored rows, picking rows by dic code id when it is positive
 * and by course id otherwise. The other methods look up single lectures and chapters, compute
 * chapter numbers and titles, and persist per-lecture playback position and progress.
 */
package com.evdanix.video.data;

import android.content.Context;

import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.ChaptersDao;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.CourseDao;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureDao;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.UserVideoInfoDao;
import com.evdanix.video.bean.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDataRepository {
	
	
	private static VideoDataRepository instance;
	
	/**
	 * Builds the instance on the first call; the context passed then decides which DaoManager
	 * session backs every later call, and contexts from later calls are ignored.
	 */
	public static VideoDataRepository getInstance(Context context){
		if(instance == null){
			instance = new VideoDataRepository(context);
		}
		return instance;
	}
	/**
	 * DAOs for the four stored tables, each taken from the same DaoManager session in the
	 * constructor.
	 */
	private LectureDao lectureDao; 
	private ChaptersDao chaptersDao; 
	private CourseDao courseDao; 
	private UserVideoInfoDao userVideoInfoDao;
	
	public VideoDataRepository(Context context) {
		lectureDao = DaoManager.getInstance(context).getDaoSession().getLectureDao();
		chaptersDao = DaoManager.getInstance(context).getDaoSession().getChaptersDao();
		courseDao = DaoManager.getInstance(context).getDaoSession().getCourseDao();
		userVideoInfoDao = DaoManager.getInstance(context).getDaoSession().getUserVideoInfoDao();
	}

	/**
	 * Stored chapters and lectures that syncVideo loads before writing the download; it then
	 * deletes each entry whose id is missing from the download. The lists stay here after the call
	 * returns.
	 */
	List<Chapters> chapters ;
	List<Lecture> lectures ;
	
	/**
	 * 同步视频数据
	 * return 如果更新了返回true
	 * */
	public boolean syncVideo(Context context , Video video){
		Course course = video.course;
		List<Chapters> chapters = video.chapters;
		List<Lecture> lectures = video.lectures;
		// Without user info there is no dic code or course id to file rows under, so nothing is
		// written or deleted and false is returned.
		UserVideoInfo userInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(context);
		boolean hasUpdate = false;
		if(userInfo == null){
			return hasUpdate;
		}else{
			// The dic code id takes precedence over the course id. The existing rows are read
			// before any write, so these lists hold what was stored before this sync.
			if(userInfo.getDicCodeId() > 0){
				this.chapters = chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(userInfo.getDicCodeId())).list();
				this.lectures = lectureDao.queryBuilder().where(LectureDao.Properties.DicCodeId.eq(userInfo.getDicCodeId())).list();
			}else if(userInfo.getCourseId() > 0){
				this.chapters = chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(userInfo.getCourseId())).list();
				this.lectures = lectureDao.queryBuilder().where(LectureDao.Properties.CourseId.eq(userInfo.getCourseId())).list();
			}
		}
		// Ids of the incoming chapters and lectures, mapped to their names; a stored row is kept
		// only when its id has a name here. If any part of the download is null, nothing is put in
		// the maps, so every stored row loaded above is deleted.
		Map<Long,String> chapterIdMap = new  HashMap<Long,String>();
		Map<Long,String> lecturesIdMap = new  HashMap<Long,String>();
		if(course == null || chapters == null || lectures == null){
		}else{
			// Flags are copied both ways before saving: the course takes the user's dic code id
			// and download settings, and the user info takes the course type as its VIP flag,
			// which must happen before userVideoInfoDao saves it.
			course.setDicCodeId(userInfo.getDicCodeId());
			course.setIsAllowDownLoad(userInfo.isAllowDownload());
			userInfo.setIsVipCourse(course.getType());
			course.setLoginOfDownload(userInfo.isLoginOfDownload());
			userVideoInfoDao.insertOrReplace(userInfo);
			//保存课程视频信息到数据库
			courseDao.insertOrReplace(course);
			// Each chapter and lecture is re-stamped with the user's dic code id so the dic-code
			// queries in this class find them.
			for(Chapters chapter:chapters){
				chapterIdMap.put(chapter.getId(), chapter.getChapterName());
				chapter.setDicCodeId(userInfo.getDicCodeId());
				chaptersDao.insertOrReplace(chapter);
			}
			for(Lecture lecture:lectures){
				lecturesIdMap.put(lecture.getId(), lecture.getLectureName());
				lecture.setDicCodeId(userInfo.getDicCodeId());
				lectureDao.insertOrReplace(lecture);
			}
		}
		//数据库中有新的数据被删除了
		if(this.chapters !=null){
			for(Chapters chapter:this.chapters){
				String chapterName = chapterIdMap.get(chapter.getId());
				if(chapterName == null){
					chaptersDao.delete(chapter);
					hasUpdate = true;
				}
			}
		}
		//数据库中有新的数据被删除了
		if(this.lectures != null){
			for(Lecture lecture:this.lectures){
					String lectureName = lecturesIdMap.get(lecture.getId());
					if(lectureName==null){
						lectureDao.delete(lecture);
						hasUpdate = true;
					}
				}
		}
		
		return hasUpdate;
	}
	
	/**
	 * 获取课程视频列表
	 * */
	public Video getVideo(Context context,UserVideoInfo userInfo){
		ArrayList<Course> courseList;
		// Null is returned only for missing user info; when no course matches, an empty Video
		// without a course comes back instead.
		if(userInfo == null){
			return null;
		}
		Video video = new Video();
		// A course id of -1 marks no course, so with a dic code id of 0 or less and course id -1
		// the list is null and the Video stays empty.
		if(userInfo.getDicCodeId() > 0){
			 courseList = (ArrayList<Course>) courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(userInfo.getDicCodeId())).list();
		}else if(userInfo.getCourseId() != -1){
			 courseList = (ArrayList<Course>) courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(userInfo.getCourseId())).list();
		}else{
			courseList = null;
		}
		if(courseList != null && courseList.size() >= 1){
			// Only the first matching course is used.
			Course currentCourse = courseList.get(0);
			List<Chapters> chaptersList = null;
			ArrayList<Lecture> lectureList;
			if(userInfo.getDicCodeId() > 0){
				// Chapters are sorted by ChapterOrder, so the list is in display sequence.
				chaptersList = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(userInfo.getDicCodeId())).orderAsc(ChaptersDao.Properties.ChapterOrder).list();
			}else if(userInfo.getCourseId() != -1){
				chaptersList = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(userInfo.getCourseId())).orderAsc(ChaptersDao.Properties.ChapterOrder).list();
			}
			// Without chapter names, the video gets one flat lecture list for the whole course.
			// With them, each chapter holds its own lectures, and the video's lecture list ends up
			// as the last chapter's list, or null when there are no chapters.
			if(!userInfo.isShowChapterName()){//不显示章的名字
				lectureList = (ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.CourseId.eq(currentCourse.getId())).orderAsc(LectureDao.Properties.LectureOrder).list();
			}else{
				lectureList = null;
				for(Chapters chapter : chaptersList){
					lectureList = (ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(chapter.getId())).orderAsc(LectureDao.Properties.LectureOrder).list();
					chapter.setLectures(lectureList);
				}
			}
			video.course = currentCourse;
			video.setChapters(chaptersList);
			video.setLectures(lectureList);
		}
		return video;
	}
	
	/**
	 * 获取课程视频列表
	 * */
	public Video getVideoByIds(Context context,int courseId,int dicCodeId,boolean isShowChapterName){
		// Same selection as getVideo but from explicit ids, so it never returns null. Unlike
		// getVideo, chapters come back in query order, not sorted by ChapterOrder.
		ArrayList<Course> courseList;
		Video video = new Video();
		if(dicCodeId > 0){
			 courseList = (ArrayList<Course>) courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(dicCodeId)).list();
		}else if(courseId != -1){
			 courseList = (ArrayList<Course>) courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(courseId)).list();
		}else{
			courseList = null;
		}
		if(courseList != null && courseList.size() >= 1){
			Course currentCourse = courseList.get(0);
			List<Chapters> chaptersList = null;
			ArrayList<Lecture> lectureList=null;
			if(dicCodeId > 0){
				chaptersList = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(dicCodeId)).list();
			}else if(courseId > 0){
				chaptersList = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(courseId)).list();
			}
			// Same two layouts as getVideo: either a flat course-wide lecture list, or per-chapter
			// lists with the last chapter's list left in lectureList.
			if(!isShowChapterName){//不显示章的名字
				lectureList = (ArrayList<Lecture>) lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.CourseId.eq(currentCourse.getId())).list();
			}else{
				for(Chapters chapter : chaptersList){
					lectureList = (ArrayList<Lecture>) lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(chapter.getId())).list();
					chapter.setLectures(lectureList);
				}
			}
			video.course = currentCourse;
			video.setChapters(chaptersList);
			video.setLectures(lectureList);
		}
		return video;
	}
	
	/**
	 * 获取课程信息
	 * */
	public Course getCourse(Context context , int dicCodeId, int courseId){
		Course currentCourse = null;
		// The transaction wraps only reads and is ended without being marked successful, so it
		// commits nothing.
		courseDao.getDatabase().beginTransaction();
		try{
		// Null is returned when neither id is positive or no course matches.
		if(dicCodeId > 0){
					currentCourse = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(dicCodeId)).unique();
			}else if(courseId > 0){
					currentCourse = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(courseId)).unique();
			}
		}finally{
			courseDao.getDatabase().endTransaction();
		}
		return currentCourse;
	}
		
	/**
	 * 获取第一章
	 * */
	public Chapters getFirstChapter(Context context, UserVideoInfo userInfo){
		ArrayList<Chapters> chapterList = null;
		if(userInfo == null){
			return null;
		}
		// Sorting by ChapterOrder makes element 0 the first chapter. Null comes back when neither
		// id is positive or no chapter is stored.
		if(userInfo.getDicCodeId() > 0){
			chapterList = (ArrayList<Chapters>) chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.DicCodeId.eq(userInfo.getDicCodeId())).list();
		}else if(userInfo.getCourseId() > 0){
			chapterList = (ArrayList<Chapters>) chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.CourseId.eq(userInfo.getCourseId())).list();
		}
		if(chapterList != null &&chapterList.size() > 0 ){
			return chapterList.get(0);
		}
		return null;
	}
	
	/**
	 * 按章的ID获取节列表
	 * */
	public ArrayList<Lecture> getLecturesByChapter(Context context,long chapterId){
		ArrayList<Lecture> lectureList = (ArrayList<Lecture>) lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(chapterId)).list();
		// An empty result is turned into null, so callers must test for null rather than for an
		// empty list.
		if(lectureList != null && lectureList.size() > 0 ){
			return lectureList;
		}else{
			return null;
		}		
	}
	
	/**
	 * 按照ID获取节信息
	 * */
	public Lecture getLecture(Context context,long lectureId){
		//按照ID获取节信息
		return lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
	}
	
	/**
	 * 按照节ID获取所在的章
	 * */
	public Chapters getChapterOfLecture(Context context,long lectureId){
		//按照节ID获取所在的章
		Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
		// Two lookups: the lecture supplies its chapter id, which then selects the chapter. Null
		// is returned if the lecture is not stored.
		if(lecture != null){
			return chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).unique();
		}
		return null;
	}
	
	/**
	 * 获取节的章节号
	 * */
	public int getChapterOrder2(Lecture lecture , Context context){
		// The lecture must not be null. When its chapter is not stored, the order falls back to 1.
		Chapters chapter = chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).unique();
		if(chapter != null){
			return chapter.getChapterOrder();
		}
		return 1;
	}
	
	public int getChapterOrderByLectureId(long lectureId,Context context){
		Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
		// The return values separate the cases: 0 for an unknown lecture, 1 when the lecture
		// exists but its chapter does not, otherwise the stored ChapterOrder.
		if(lecture == null){
			return 0;
		}
		Chapters chapter = chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).unique();
		if(chapter == null){
			return 1;
		}
		return chapter.getChapterOrder();
	}
	
	/**
	 * 保存视频播放的播放进度
	 * */
	public void saveVideoPosition(long currentPosition,long currentLectureId,Context context){
		//保存视频播放的播放进度
		Lecture currentLecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(currentLectureId)).unique();
		// An unknown lecture id is ignored; update rewrites an existing row and does not insert
		// one.
		if(currentLecture != null){
			currentLecture.setVideoPosition(currentPosition);
			lectureDao.update(currentLecture);
		}
	}
	
	/**
	 * 保存节的进度
	 * */
	public void saveProgress(int progress,long currentLectureId ,Context context){
		Lecture currentLecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(currentLectureId)).unique();
		// Same pattern as saveVideoPosition: only a lecture that is already stored gets its
		// progress changed.
		if(currentLecture != null){
			currentLecture.setProgress(progress);
			lectureDao.update(currentLecture);
		}
	}
	
	/**
	 * 获取节的标题
	 * */
	public String getLectureTitle(Context context,long lectureId){
		Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
		// There are two empty results: an empty string when the lecture is unknown, and null at
		// the end when it cannot be placed in a chapter.
		if(lecture==null){
			return "";
		}
		Course course = null;
		// The lecture's course is found by dic code when the lecture has one, otherwise by its
		// course id.
		if(lecture.getDicCodeId() > 0){
			course = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(lecture.getDicCodeId())).unique();
		}else{
			course = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(lecture.getCourseId())).unique();
		}
		
		if(course != null){
			ArrayList<Chapters> chapters =null;
			if(course.getDicCodeId() > 0){
				chapters = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(course.getDicCode())).list();
			}else if(course.getId()>0){
				chapters = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(course.getId())).list();
			}
			if(chapters != null && chapters.size() > 0){
				// i and j are 1-based positions: i counts chapters in query order, and j counts
				// the lectures of the matching chapter in LectureOrder. Example: the second
				// lecture of the third chapter in that order gives 第3章第2节.
				int i=1;
				for(Chapters chapter:chapters){
					if(chapter.getId() == lecture.getChapterId()){
						ArrayList<Lecture> lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(chapter.getId())).list();
						if(lectures != null && lectures.size() > 0 ){
							int j=1;
							for(Lecture lecture2:lectures){
								if(lecture2.getId() == lectureId){
									return "第"+i+"章"+"第"+j+"节";
								}
								j++;
							}
						}
					}
					i++;
				}
			}
		}
		return null;
	}
	
	
}
