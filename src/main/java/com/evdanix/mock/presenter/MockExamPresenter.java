/*
 * Connects three kinds of mock-exam screens to a MockExamRepository: a history screen
 * (MockExamView), an open-exam list (MockOnGoingView) and an exam detail screen
 * (MockExamViewCallback), each set by its own constructor. Load methods either call the repository
 * with an MVPModelCallbacks whose handlers push a numeric state and then data to the matching
 * view, or read a cached JSON response whose key is built from a URL and its parameters. Non-empty
 * exam data given to showExams or onExamLoaded comes with a map from exam id to local download
 * record. queryDownloadedBeans builds that map from the TextDownBean table, drops entries whose
 * files are gone and writes state changes back. detachViews clears the list and detail views so
 * that later callbacks stop touching them.
 */
package com.evdanix.mock.presenter;

import com.evdanix.common.PreferenceFacade;
import com.evdanix.common.UserFacade;
import com.evdanix.mock.MockManager;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.MockExamBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.mock.model.MockExamRepository;
import com.evdanix.mock.view.MockExamView;
import com.evdanix.mock.view.MockExamViewCallback;
import com.evdanix.mock.view.MockOnGoingView;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.db.DaoSessionHolder;
import com.evdanix.textdown.db.TextDownManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.CacheHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.FileTransformUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * title: 模考试题Presenter
 */
public class MockExamPresenter {
    /**
     * Set only by the MockExamView constructor. The class-history loaders and the cached loaders
     * all write to it, so they need a presenter built with that constructor.
     */
    private MockExamView view;
    /**
     * Set by the MockExamViewCallback constructor and cleared in detachViews. The detail, share
     * and share-check callbacks null-check it before use.
     */
    private MockExamViewCallback detailView;
    private MockExamRepository model;
    /**
     * Assigned only in the MockExamView and MockExamViewCallback constructors.
     * queryDownloadedBeans reads it, so download lookups need a presenter built with one of those
     * two.
     */
    private TextDownManager downloader;
    /**
     * Set by the MockOnGoingView constructor, which assigns no downloader. Only
     * loadOpenMockExamList uses it.
     */
    private MockOnGoingView listView;

    /**
     * Leaves every field null.
     */
    public MockExamPresenter() {
    }

    public MockExamPresenter(MockExamView view) {
        model = new MockExamRepository();
        this.view = view;
        downloader = TextDownManager.getInstance();
    }

    public MockExamPresenter(MockOnGoingView view) {
        listView = view;
        model = new MockExamRepository();
    }

    public MockExamPresenter(MockExamViewCallback view) {
        detailView = view;
        model = new MockExamRepository();
        downloader = TextDownManager.getInstance();
    }

    /**
     * 更新历史模考往期试卷
     */
    public MockExamBean fetchClassMockExams(int courseErrorId, int categoryCode) {

        // State 0 is pushed before the request. The callbacks later replace it with 1 on data or 3
        // on failure or empty data.
        view.showState(0);
        // The user id is narrowed to int by a cast. Whatever the repository call returns is handed
        // back unchanged, while the view is only updated through the callback.
        MockExamBean mockExamBean = model.fetchMockExaminations(courseErrorId, (int) UserFacade.getUserId(), categoryCode, new MVPModelCallbacks<MockExamBean>() {

            @Override
            public void onSuccess(MockExamBean mockExamBean) {
                MockExamBean resInfo = mockExamBean;
                onMockExamsLoaded(resInfo);
            }

            /**
             * 更新历史模考往期试卷
             */
            private void onMockExamsLoaded(MockExamBean resInfo) {
                if (view == null) {
                    return;
                }
                // A null response and an empty classMockExams list are handled the same way: state
                // 3, then showExams with null for both the list and the map.
                if (resInfo == null || !UiCommonUtils.isListNotEmpty(resInfo.getClassMockExams())) {
                    view.showState(3);
                    view.showExams(null, null);
                } else {
                    view.showState(1);
                    List<ClassMockExamsBean> classMockExamsBean = resInfo.getClassMockExams();
                    if (!UiCommonUtils.isListNotEmpty(classMockExamsBean)) {
                        return;
                    }
                    // Unlike the other loaders, this one leaves classIds as the server sent them,
                    // so the download lookup filters by the first exam's own classId.
                    Map<Long, TextDownBean> textDownMap = queryDownloadedBeans(classMockExamsBean);
                    view.showExams(classMockExamsBean, textDownMap);
                }
            }

            // Server-side failures and transport errors (below) both end in state 3, the same
            // state used for empty data.
            @Override
            public void onException(BaseModel baseModel) {
                if (view == null) {
                    return;
                }
                view.showState(3);
            }

            @Override
            public void onError(Throwable throwable) {
                if (view == null) {
                    return;
                }
                view.showState(3);
            }
        });
        return mockExamBean;
    }


    /**
     * 获取公开课历史模考
     */
    public void loadUserMockExamHistory(int skuCode) {
        // CacheHelper.newKey2 derives the key from this URL plus the params, so the params must be
        // built the same way as whatever wrote the entry. Here skuId comes from preferences and
        // the mockType field carries skuCode.
        String url = MockManager.getInstance().getApiBaseUrl() + "/openMock/getUserMockExamHistory";
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + UserFacade.getUserId());
        params.put("skuId", "" + PreferenceFacade.getSkuId(AppContext.getContext()));
        params.put("mockType", "" + skuCode);
        String key = CacheHelper.newKey2(url, params);
        String content = CacheHelper.get(key);
        // Gson returns null for null content, so a cache miss reaches the early return below
        // without touching the view.
        BaseModel<MockExamBean> baseModel = new Gson().fromJson(content,
                new TypeToken<BaseModel<MockExamBean>>() {
                }.getType());
        if (baseModel == null || baseModel.getResInfo() == null) {
            return;
        }
        MockExamBean resInfo = baseModel.getResInfo();
        model.attachRecords(resInfo);
        List<ClassMockExamsBean> classMockExamsBean = resInfo.getClassMockExams();
        if (!UiCommonUtils.isListNotEmpty(classMockExamsBean)) {
            return;
        }
        // Each exam's classId is replaced by the user id because queryDownloadedBeans filters
        // download records by the first bean's classId. For user id 42, the lookup asks for
        // records with ClassId 42.
        for (ClassMockExamsBean it : classMockExamsBean) {
            it.setClassId((int) UserFacade.getUserId());
        }
        Map<Long, TextDownBean> textDownMap = queryDownloadedBeans(classMockExamsBean);
        view.showExams(classMockExamsBean, textDownMap);
    }

    /**
     * 更新课程历史模考往期试卷
     */
    public void loadMockExaminations(int classId) {
        // The classId argument goes only to the repository. The results are rekeyed to the user id
        // further down.
        view.showState(0);
        model.fetchExamHistory(classId, new MVPModelCallbacks<MockExamBean>() {
            @Override
            public void onSuccess(MockExamBean mockExamBean) {
                onMockExamsLoaded(mockExamBean);
            }

            /**
             * 更新课程历史模考往期试卷
             */
            private void onMockExamsLoaded(MockExamBean resInfo) {
                if (view == null) {
                    return;
                }
                if (resInfo == null || !UiCommonUtils.isListNotEmpty(resInfo.getClassMockExams())) {
                    view.showState(3);
                    view.showExams(null, null);
                } else {
                    view.showState(1);
                    List<ClassMockExamsBean> classMockExamsBean = resInfo.getClassMockExams();
                    if (!UiCommonUtils.isListNotEmpty(classMockExamsBean)) {
                        return;
                    }
                    // This is the same user-id rewrite as in loadUserMockExamHistory, done before
                    // the download lookup.
                    for (ClassMockExamsBean it : classMockExamsBean) {
                        it.setClassId((int) UserFacade.getUserId());
                    }
                    Map<Long, TextDownBean> textDownMap = queryDownloadedBeans(classMockExamsBean);
                    view.showExams(classMockExamsBean, textDownMap);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view == null) {
                    return;
                }
                view.showState(3);
            }

            @Override
            public void onError(Throwable throwable) {
                if (view == null) {
                    return;
                }
                view.showState(3);
            }
        });
    }

    /**
     * 更新课程历史模考往期试卷
     */
    public void loadClassMockExams(int classId, int skuId) {

        // The path has no leading slash and is appended directly to the base URL. The cache key
        // depends on classId, userId and skuId.
        String url = MockManager.getInstance().getApiBaseUrl() + "classes/classMockExam";
        Map<String, String> params = new HashMap<>();
        params.put("classId", "" + classId);
        params.put("userId", "" + UserFacade.getUserId());
        params.put("skuId", "" + skuId);
        String key = CacheHelper.newKey2(url, params);
        String content = CacheHelper.get(key);
        BaseModel<MockExamBean> baseModel = new Gson().fromJson(content,
                new TypeToken<BaseModel<MockExamBean>>() {
                }.getType());
        if (baseModel == null || baseModel.getResInfo() == null) {
            return;
        }
        MockExamBean resInfo = baseModel.getResInfo();
        model.attachRecords(resInfo);
        List<ClassMockExamsBean> classMockExamsBean = resInfo.getClassMockExams();
        if (!UiCommonUtils.isListNotEmpty(classMockExamsBean)) {
            return;
        }
        // Only the first bean is rewritten. That is enough because queryDownloadedBeans reads the
        // classId of beans.get(0) alone.
        classMockExamsBean.get(0).setClassId((int) UserFacade.getUserId());
        Map<Long, TextDownBean> textDownMap = queryDownloadedBeans(classMockExamsBean);
        view.showExams(classMockExamsBean, textDownMap);
    }

    /**
     * 获取公开模考列表
     */
    public void loadOpenMockExamList(int skuId) {

        // Returns silently when the presenter was not built for the list screen, or after
        // detachViews.
        if (listView == null) {
            return;
        }
        listView.showState(0);

        model.fetchOpenMockExamList(skuId, new MVPModelCallbacks<List<OpenMockExamListBean>>() {
            @Override
            public void onSuccess(List<OpenMockExamListBean> openMockExamListBeans) {
                onListLoaded(openMockExamListBeans);
            }

            /**
             * 获取活动
             */
            private void onListLoaded(List<OpenMockExamListBean> resInfo) {
                if (listView == null) {
                    return;
                }
                // A null or empty list gets state 2, which is distinct from the 3 used for both
                // failure paths.
                if (!UiCommonUtils.isListNotEmpty(resInfo)) {
                    //数据为空
                    listView.showState(2);
                    return;
                }
                //数据加载成功
                listView.showState(1);
                listView.showOpenMockExams(resInfo);
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (listView == null) {
                    return;
                }
                listView.showState(3);
            }

            @Override
            public void onError(Throwable throwable) {
                if (listView == null) {
                    return;
                }
                listView.showState(3);
            }
        });
    }

    /**
     * 获取公开模考详情
     */
    public void loadOpenMockExamById(int openMockExamId) {

        detailView.showState(0);
        model.fetchOpenMockExam(openMockExamId, new MVPModelCallbacks<OpenMockExamBean>() {
            @Override
            public void onSuccess(OpenMockExamBean mockExamBean) {
                OpenMockExamBean openMockExamBean = mockExamBean;
                onOpenMockExamLoaded(openMockExamBean);
            }

            /**
             * 成功获取一个公开课数据
             */
            private void onOpenMockExamLoaded(OpenMockExamBean mockExamBean) {
                if (detailView == null) {
                    return;
                }
                // A missing result, or a mockExamId of 0, is treated as an ended activity. A toast
                // says so and only hideLoading is called, so neither state 1 nor state 3 is set.
                if (mockExamBean == null || mockExamBean.getMockExamId() == 0) {
                    //数据为空
                    ToastUtils.showMessage("活动已结束");
                    detailView.hideLoading();
                    return;
                }
                //数据加载成功
                detailView.showState(1);
                // The id is copied from mockExamId so that the one-element ClassMockExamsBean list
                // built below carries the id that download records store as courseId. Its classId
                // is the user id, matching the lookup rule used by the list loaders.
                mockExamBean.setId(mockExamBean.getMockExamId());
                List<ClassMockExamsBean> classMockExamsList = new ArrayList<>();
                ClassMockExamsBean classMockExamsBean = new ClassMockExamsBean();
                classMockExamsBean.setId(mockExamBean.getId());
                classMockExamsBean.setClassId((int) UserFacade.getUserId());
                classMockExamsList.add(classMockExamsBean);
                Map<Long, TextDownBean> textDownMap = queryDownloadedBeans(classMockExamsList);
                detailView.onExamLoaded(mockExamBean, textDownMap);
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (detailView == null) {
                    return;
                }
                detailView.showState(3);
            }

            @Override
            public void onError(Throwable throwable) {
                if (detailView == null) {
                    return;
                }
                detailView.showState(3);
            }
        });
    }

    /**
     * 获取公开模考详情
     */
    public void recordOpenMockExam(int openMockExamId) {

        detailView.showState(0);
        // Handled the same way as loadOpenMockExamById, including the ended-activity toast, but
        // fetched through fetchOpenMockExamById.
        model.fetchOpenMockExamById(openMockExamId, new MVPModelCallbacks<OpenMockExamBean>() {
            @Override
            public void onSuccess(OpenMockExamBean mockExamBean) {
                OpenMockExamBean openMockExamBean = mockExamBean;
                onOpenMockExamLoaded(openMockExamBean);
            }

            /**
             * 成功获取一个公开课数据
             */
            private void onOpenMockExamLoaded(OpenMockExamBean mockExamBean) {
                if (detailView == null) {
                    return;
                }
                if (mockExamBean == null || mockExamBean.getMockExamId() == 0) {
                    //数据为空
                    ToastUtils.showMessage("活动已结束");
                    detailView.hideLoading();
                    return;
                }
                //数据加载成功
                detailView.showState(1);
                mockExamBean.setId(mockExamBean.getMockExamId());
                List<ClassMockExamsBean> classMockExamsList = new ArrayList<>();
                ClassMockExamsBean classMockExamsBean = new ClassMockExamsBean();
                classMockExamsBean.setId(mockExamBean.getId());
                classMockExamsBean.setClassId((int) UserFacade.getUserId());
                classMockExamsList.add(classMockExamsBean);
                Map<Long, TextDownBean> textDownMap = queryDownloadedBeans(classMockExamsList);
                detailView.onExamLoaded(mockExamBean, textDownMap);
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (detailView == null) {
                    return;
                }
                detailView.showState(3);
            }

            @Override
            public void onError(Throwable throwable) {
                if (detailView == null) {
                    return;
                }
                detailView.showState(3);
            }
        });
    }


    /**
     * 分享
     */
    public void saveShareRecord(int userId, int openMockExamId) {

        // Goes through model.appointExam with the user id and exam id. Success only dismisses the
        // detail view; both failure handlers do nothing.
        model.appointExam(userId, openMockExamId, new MVPModelCallbacks<String>() {

            @Override
            public void onSuccess(String s) {
                if (detailView == null) {
                    return;
                }
                detailView.onDismiss();
            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

        });
    }

    public void checkShare(int courseErrorId) {

        // The integer result is passed unchanged to detailView.showError. Failures are ignored, so
        // the view gets no call at all.
        model.checkShare(courseErrorId, new MVPModelCallbacks<Integer>() {

            @Override
            public void onSuccess(Integer integer) {
                if (detailView == null) {
                    return;
                }
                detailView.showError(integer);
            }

            @Override
            public void onException(BaseModel baseModel) {
            }

            @Override
            public void onError(Throwable throwable) {

            }

        });
    }

    /**
     * 跟据下载信息查询列表中keys对应的数据库信息
     */
    public Map<Long, TextDownBean> queryDownloadedBeans(List<ClassMockExamsBean> beans) {

        // Precondition: beans must be non-empty, since the query reads beans.get(0). Every caller
        // in this class checks for that first or builds a one-element list.
        Map<Long, TextDownBean> textDownMap = new HashMap<>();
        TextDownBeanDao textDownBeanDao = DaoSessionHolder.getInstance().getSession().getTextDownBeanDao();
        // All records with that classId and DownType 2 are loaded in one query and then matched
        // against exam ids in memory.
        List<TextDownBean> textDownBeanList = textDownBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.ClassId
                        .eq(beans.get(0).getClassId()), TextDownBeanDao.Properties.DownType.eq(2))
                .build().list();

        // 按试卷id筛选数据库中的下载记录
        for (ClassMockExamsBean keyBean : beans) {
            // The break keeps only the first matching record per exam. For exams 5 and 7 and
            // records with courseIds 7, 5, 5, the map becomes {5: first record 5, 7: record 7}.
            for (TextDownBean item : textDownBeanList) {
                if (item.getCourseId() != keyBean.getId()) {
                    continue;
                }
                textDownMap.put(new Long(item.getCourseId()), item);
                break;
            }
        }        // endfor beans

        //状态为1但本地文件及备份文件都已不存在的记录，从结果中移除
        Iterator<Map.Entry<Long, TextDownBean>> iterator = textDownMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, TextDownBean> textDownBeanEntry = iterator.next();
            if (textDownBeanEntry.getValue() == null) {
                continue;
            }
            int downState = textDownBeanEntry.getValue().getDownState();
            if (downState == 1) {
                File downloadedFile = new File(textDownBeanEntry.getValue().getFilePath());
                File backupFile = new File(FileTransformUtils.buildBackupFileName(textDownBeanEntry.getValue().getFilePath()));
                // An entry is removed only when both the file and its backup are missing. If the
                // backup alone exists, the entry stays.
                if (!downloadedFile.exists() && !backupFile.exists()) {
                    iterator.remove();
                }
            }
        }

        //下载器中查不到对应本地地址的记录，状态改为1并写回数据库
        for (Object item : textDownMap.values()) {
            TextDownBean downloadedBean = (TextDownBean) item;
            // A record whose file path the downloader does not know is set to state 1 and written
            // to the database. The map holds the same object, so the caller also sees state 1.
            if (downloader.queryByFilepath(downloadedBean.getFilePath()) != null) {
                continue;
            }
            downloadedBean.setDownState(1);
            textDownBeanDao.update(downloadedBean);
        }

        return textDownMap;
    }

    /**
     * 发送AI考试统计
     */
    public void sendAiStatistic(String activityId, String buryPosition) {
        // Null or invalid ids, "0" and "-1" send nothing. For example, sendAiStatistic("0", pos)
        // returns at once.
        if (!UiCommonUtils.isValidString(activityId) || "0".equals(activityId) || "-1".equals(activityId)) {
            return;
        }
        AIMockStatisticRequestEntity aiMockStatisticRequestEntity = new AIMockStatisticRequestEntity();
        // The sku id is read from preferences and cast to int. The user id is cast to int and then
        // turned into a string.
        aiMockStatisticRequestEntity.skuCode = (int) PreferenceFacade.getSkuId(AppContext.getContext());
        aiMockStatisticRequestEntity.activityUid = activityId;
        aiMockStatisticRequestEntity.buryPosition = buryPosition;
        aiMockStatisticRequestEntity.userId = "" + (int) UserFacade.getUserId();
        // A null callback is passed, so the outcome of the upload is not observed here.
        model.uploadAiStatistic(aiMockStatisticRequestEntity, null);
    }

    /**
     * The exam id is passed through to the repository. All three handlers are empty, so neither
     * success nor failure reaches any view.
     */
    public void saveUserExam(int examId) {

        model.saveUserExam(examId, new MVPModelCallbacks<String>() {

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

        });
    }

    /**
     * Drops the pending requests of the page before it is left for a live room, a replay or the
     * answer page.
     */
    public void cancelRequest(int openMockExamId) {
        model.cancelRequests();
    }

    /**
     * After this, callbacks that check listView or detailView return early. The history view,
     * model and downloader are kept.
     */
    public void detachViews() {
        listView = null;
        detailView = null;
    }
}
