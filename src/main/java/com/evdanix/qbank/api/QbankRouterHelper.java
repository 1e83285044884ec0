/*
 * Static entry points for the question bank module, used by other modules and by
 * QbankEventDispatcher's keyed messages. Navigation methods start activities from the application
 * context with FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
 * Network methods call the Retrofit service on the IO scheduler and handle the ResponseState on
 * the main thread, acting only on state 1 (success path) and 0 (error path); any other state value
 * does nothing. Results leave in one of two ways: by reflection into static methods of
 * com.evdanix.qbank_transfer.QbankTransferHelper, or as JSON strings posted on a per-request
 * LiveEventBus channel, where an empty string marks the error path. initQBank has to run first so
 * the request channel has a listener.
 */
package com.evdanix.qbank.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.network.BaseHttpObserver;
import com.evdanix.qbank.network.ResponseState;
import com.evdanix.qbank.network.RetrofitProvider;
import com.evdanix.qbank.bean.ExportPdfVo;
import com.evdanix.qbank.bean.HomeWorkEntity;
import com.evdanix.qbank.bean.PapersBrushEntity;
import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.chapter.TestChapterEntity;
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.qbank.bean.home.HomeSubjectEntity;
import com.evdanix.qbank.bean.home.HomeUserInfoEntity;
import com.evdanix.qbank.bean.list.PapersEntity;
import com.evdanix.qbank_transfer.bean.SpecialListEntity;
import com.evdanix.qbank.ui.chapter.QbankLv2ChapterActivity;
import com.evdanix.qbank.ui.home.QBankHomeSelectSubjectActivity;
import com.evdanix.qbank.ui.home.QbankHomeActivity;
import com.evdanix.qbank.ui.list.QbankHistoryActivity;
import com.evdanix.qbank.ui.list.QbankPSCListActivity;
import com.evdanix.qbank.ui.recite.QbankReciteActivity;
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.qbank.utils.AppContextHolder;
import com.evdanix.qbank.utils.OpenPdfActivity;
import com.evdanix.qbank.utils.PdfExportHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mars.xlog.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class QbankRouterHelper {

    /*
    初始化
     */
    public static void initQBank() {
        // Safe to call repeatedly: the skin and the sync run again, but the request observer is
        // registered only once.
        QbankEventDispatcher.init();
    }

    /*
    转到题库主页面
     */
    public static void qbankToHomePage() {
        Context context = AppContextHolder.getApplication();
        // A positive subject id (the same value sent as subId by getExamInfos, getTestChapter and
        // getSpecials) goes to the home page. Zero or a negative value goes to subject selection.
        if (QbankSettings.INSTANCE.getSubjectId() > 0) {
            // The application context is not an Activity, so without NEW_TASK startActivity would
            // throw.
            context.startActivity(new Intent(context, QbankHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            context.startActivity(new Intent(context, QBankHomeSelectSubjectActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /*
    获取题库科目数据
     */
    public static void qbankSubjectDataRequest(long skuId) {
        // On success, the subject list is serialized to JSON, handed to the transfer helper by
        // reflection, and then cached in the "qbank-setting" preferences under a key suffixed with
        // the skuId. For example, skuId 42 is stored as "qbank_transfer_subject_data_42". The
        // error path writes nothing, so any earlier cache for that skuId stays as it was.
        HashMap<String, Object> params = new HashMap<>();
        params.put("skuId", skuId);
        RetrofitProvider.INSTANCE.getService().getSubjectList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<ArrayList<HomeSubjectEntity>>() {
                    @Override
                    public void onStateChanged(ResponseState<ArrayList<HomeSubjectEntity>> state) {
                        // Only states 1 and 0 are handled; any other state leaves both the
                        // callback and the cache untouched.
                        switch (state.getState()) {
                            case 1:
                                requestSubjectDataSuccess(new Gson().toJson(state.getData()));
                                SPUtils.getInstance("qbank-setting").put("qbank_transfer_subject_data_" + skuId, new Gson().toJson(state.getData()));
                                break;
                            case 0:
                                requestSubjectDataError();
                                break;
                        }
                    }
                });
    }

    /*
    获取刷刷题数据
     */
    public static void qbankPapersBrushRequest(long subId) {
        // Same flow as the subject request, keyed by subId only, with no caching; the result
        // reaches the transfer helper's brush callbacks.
        HashMap<String, Object> params = new HashMap<>();
        params.put("subId", subId);
        RetrofitProvider.INSTANCE.getService().getBrushPapers(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<PapersBrushEntity>() {
                    @Override
                    public void onStateChanged(ResponseState<PapersBrushEntity> state) {
                        switch (state.getState()) {
                            case 1:
                                requestPapersBrushSuccess(new Gson().toJson(state.getData()));
                                break;
                            case 0:
                                requestPapersBrushError();
                                break;
                        }
                    }
                });
    }

    /*
    转到收藏页面
     */
    public static void qbankToCollectSet(HashMap params) {
        // mId and type are required and are parsed from toString, so either a number or a numeric
        // string works. A missing entry throws NullPointerException, and non-numeric text throws
        // NumberFormatException. classInfo is optional, but when present it must be a HashMap,
        // because it is put into the Bundle as Serializable under "info".
        Context context = AppContextHolder.getApplication();
        Bundle bundle = new Bundle();
        if (Objects.nonNull(params.get("classInfo"))) {
            bundle.putSerializable("info", (HashMap) params.get("classInfo"));
        }
        bundle.putLong("mId", Long.parseLong(params.get("mId").toString()));
        bundle.putInt("type", Integer.parseInt(params.get("type").toString()));
        context.startActivity(new Intent(context, QbankCollectSetActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(bundle));
    }

    /*
    转到错题集页面
     */
    public static void qbankToWrongSet(HashMap params) {
        // Builds the same Bundle as qbankToCollectSet and has the same required keys; only the
        // target activity differs.
        Context context = AppContextHolder.getApplication();
        Bundle bundle = new Bundle();
        if (Objects.nonNull(params.get("classInfo"))) {
            bundle.putSerializable("info", (HashMap) params.get("classInfo"));
        }
        bundle.putLong("mId", Long.parseLong(params.get("mId").toString()));
        bundle.putInt("type", Integer.parseInt(params.get("type").toString()));
        context.startActivity(new Intent(context, QbankWrongTopicSetActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(bundle));
    }

    /*
    转到记录页面
     */
    public static void qbankToRecord() {
        // Opens the record screen with no extras, so it depends on nothing from the caller.
        Context context = AppContextHolder.getApplication();
        context.startActivity(new Intent(context, QbankQuestionRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /*
    获取用户信息
     */
    public static void qbankUserInfoRequest(long skuId, long subId) {
        // Sends both ids in one request; the result goes to the transfer helper's user info
        // callbacks.
        HashMap<String, Object> params = new HashMap<>();
        params.put("skuId", skuId);
        params.put("subId", subId);
        RetrofitProvider.INSTANCE.getService().getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<HomeUserInfoEntity>() {
                    @Override
                    public void onStateChanged(ResponseState<HomeUserInfoEntity> state) {
                        switch (state.getState()) {
                            case 1:
                                onUserInfoSuccess(new Gson().toJson(state.getData()));
                                break;
                            case 0:
                                onUserInfoError();
                                break;
                        }
                    }
                });
    }

    /*
    获取作业列表数据
    */
    public static void getHomeWorkList(int scheduleId, long classId) {
        // scheduleId is an int and classId a long, and both go into the request map as boxed
        // values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("scheduleId", scheduleId);
        params.put("classId", classId);
        RetrofitProvider.INSTANCE.getService().getHomeworkList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<List<HomeWorkEntity>>() {
                    @Override
                    public void onStateChanged(ResponseState<List<HomeWorkEntity>> state) {
                        switch (state.getState()) {
                            case 1:
                                onHomeWorkSuccess(new Gson().toJson(state.getData()));
                                break;
                            case 0:
                                onHomeWorkError();
                                break;
                        }
                    }
                });
    }

    /*
    开启答题页面
    */
    public static void qbankToAnswerPage(HashMap params) {
        // Only source and state are required and go straight into the launcher's constructor.
        // Every other key is optional and defaults to -1 for numbers or null for strings. Some map
        // keys are renamed on the way: "id" becomes the paper id, "userPaperId" the qbank id, and
        // "type" the list type. For example, {source:1, state:0, examId:"7"} launches with examId
        // 7, mockType -1 and paperName null.
        int source = Integer.parseInt(params.get("source").toString());
        int state = Integer.parseInt(params.get("state").toString());
        String iCode = params.get("id") != null ? params.get("id").toString() : null;
        String userPaperId = params.get("userPaperId") != null ? params.get("userPaperId").toString() : null;
        long examId = params.get("examId") != null ? Long.parseLong(params.get("examId").toString()) : -1;
        int mockType = params.get("mockType") != null ? Integer.parseInt(params.get("mockType").toString()) : -1;
        int classId = params.get("classId") != null ? Integer.parseInt(params.get("classId").toString()) : -1;
        // The empty map is replaced only when classInfo is present, so the launcher never receives
        // a null classInfo.
        HashMap classInfo = new HashMap();
        classInfo = params.get("classInfo") != null ? (HashMap) params.get("classInfo") : classInfo;
        String classifyId = params.get("classifyId") != null ? params.get("classifyId").toString() : null;
        long endTime = params.get("examGameEndTime") != null ? Long.parseLong(params.get("examGameEndTime").toString()) : -1;
        String paperName = params.get("paperName") != null ? params.get("paperName").toString() : null;
        int workClass = params.get("workClass") != null ? Integer.parseInt(params.get("workClass").toString()) : -1;
        int comeFrom = params.get("type") != null ? Integer.parseInt(params.get("type").toString()) : -1;
        int baseTopicId = params.get("topicId") != null ? Integer.parseInt(params.get("topicId").toString()) : -1;
        new QbankLauncher(AppContextHolder.getApplication(), source, state)
                .setPaperId(iCode)
                .setQbankId(userPaperId)
                .setExamId(examId)
                .setMockType(mockType)
                .setClassId(classId)
                .setClassInfo(classInfo)
                .setClassifyId(classifyId)
                .setExamGameEndTime(endTime)
                .setPaperName(paperName)
                .setWorkClass(workClass)
                .setListType(comeFrom)
                .setTopicId(baseTopicId)
                .launch();
    }

    /**
     * 反射调用 获取科目数据成功事件
     */
    static void requestSubjectDataSuccess(String json) {
        // The class is looked up by name on each call, and the receiver passed to invoke is
        // ignored for static methods, so the target must be a static method declared directly on
        // that class with this exact signature. Any failure is caught and logged, including a
        // missing class or method and an exception thrown inside the target (which arrives
        // wrapped). As a result, no reflective problem reaches the network callback. The other
        // reflective helpers below follow the same pattern and differ only in method name and
        // argument.
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onSubjectDataSuccess", String.class);
            method.invoke(clazz, json);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestSubjectDataSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取科目数据成功反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 反射调用 获取科目数据失败事件
     */
    static void requestSubjectDataError() {
        // Takes no arguments, so the target is looked up by name alone.
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onSubjectDataError");
            method.invoke(clazz);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestSubjectDataError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取科目数据失败反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 反射调用 获取刷刷题成功事件
     */
    static void requestPapersBrushSuccess(String json) {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onBrushSuccess", String.class);
            method.invoke(clazz, json);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestPapersBrushSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取刷刷题成功反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 反射调用 获取刷刷题失败事件
     */
    static void requestPapersBrushError() {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onBrushError");
            method.invoke(clazz);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestPapersBrushError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取刷刷题失败反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 反射调用 获取用户信息成功事件
     */
    static void onUserInfoSuccess(String json) {
        // Forwards the user info JSON under the same method name on the transfer helper.
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onUserInfoSuccess", String.class);
            method.invoke(clazz, json);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestPapersBrushSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取用户信息成功反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 反射调用 获取用户信息失败事件
     */
    static void onUserInfoError() {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onUserInfoError");
            method.invoke(clazz);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestPapersBrushError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取用户信息失败反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 反射调用 获取家庭作业成功事件
     */
    static void onHomeWorkSuccess(String json) {
        // Delivers the homework list JSON; an empty list serializes as "[]", which is not the
        // error signal.
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onHomeWorkSuccess", String.class);
            method.invoke(clazz, json);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestPapersBrushSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取家庭作业成功反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 反射调用 获取家庭作业信息失败事件
     */
    static void onHomeWorkError() {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank_transfer.QbankTransferHelper");
            Method method = clazz.getDeclaredMethod("onHomeWorkError");
            method.invoke(clazz);
        } catch (Exception e) {
            Log.e("QbankRouterHelper", "(requestPapersBrushError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><题库->获取家庭作业失败反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 获取题库所有考试列表
     */
    public static void getExamInfos() {
        // Both ids come from QbankSettings at call time, so a subject change made before this call
        // is reflected in the request.
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("skuId", QbankSettings.INSTANCE.getSkuId());
        params.put("subId", QbankSettings.INSTANCE.getSubjectId());
        RetrofitProvider.INSTANCE.getService().getExamInfos(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<ArrayList<HomeExamInfosEntity>>() {
                    @Override
                    public void onStateChanged(ResponseState<ArrayList<HomeExamInfosEntity>> state) {
                        switch (state.getState()) {
                            case 1:
                                // On success the list goes out as JSON, and on error an empty
                                // string is posted on the same channel. Listeners therefore have
                                // to treat "" as failure.
                                LiveEventBus.get("LiveEventBus-getExamInfos-result").post(new Gson().toJson(state.getData()));
                                break;
                            case 0:
                                LiveEventBus.get("LiveEventBus-getExamInfos-result").post("");
                                break;
                        }
                    }
                });
    }

    /**
     * 获取题库pdf试卷内容
     */
    public static void getQrCodePaper(HashMap params) {
        // params must hold the calling Activity under "activity" and the export JSON under
        // "pjson". A null pjson makes Gson return null, and the user id check then throws.
        Activity activity = (Activity) params.get("activity");
        String pjson = (String) params.get("pjson");
        ExportPdfVo exportPdfVo = new Gson().fromJson(pjson, new TypeToken<ExportPdfVo>() {
        }.getType());
        // A paper exported by a different user only shows the account error dialog. That path,
        // like the expired path, posts nothing on the result channel.
        if (exportPdfVo.getUserId() == QbankUserInfo.INSTANCE.getUserId()) {
            // End time and current time are compared as plain numbers, and the paper counts as
            // expired once the end time is strictly earlier than now.
            if (exportPdfVo.getEndDateTime() < System.currentTimeMillis()) {
                PdfExportHelper.showQrExpiredDialog(activity);
            } else {
                HashMap<String, Object> params1 = new HashMap<>();
                // The request asks for the paper by its userPaperId, with the fixed modelType 2
                // and type 24. The same 24 is used below as the launcher's source.
                params1.put("id", exportPdfVo.getUserPaperId());
                params1.put("modelType", 2);
                params1.put("type", 24);
                RetrofitProvider.INSTANCE.getService().getTitles(params1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseHttpObserver<PaperEntity>() {
                            @Override
                            public void onStateChanged(ResponseState<PaperEntity> state) {
                                switch (state.getState()) {
                                    case 1:
                                        // "success" is posted before any launch decision, so
                                        // listeners can dismiss their waiting state even when
                                        // nothing is opened.
                                        LiveEventBus.get("LiveEventBus-qrcodepager-result").post("success");
                                        // Status 0, 2 or 100 is passed through unchanged as the
                                        // launcher's state. Null data, status -1 or any other
                                        // status opens nothing.
                                        if (state.getData() != null && state.getData().getStatus() != -1) {
                                            if (state.getData().getStatus() == 0) {
                                                new QbankLauncher(AppContextHolder.getApplication(), 24, 0).setQbankId(state.getData().getUserPaperId()).launch();
                                            } else if (state.getData().getStatus() == 2) {
                                                new QbankLauncher(AppContextHolder.getApplication(), 24, 2).setQbankId(state.getData().getUserPaperId()).launch();
                                            } else if (state.getData().getStatus() == 100) {
                                                new QbankLauncher(AppContextHolder.getApplication(), 24, 100).setQbankId(state.getData().getUserPaperId()).launch();
                                            }
                                        }
                                        break;
                                    case 0:
                                        LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
                                        break;
                                }
                            }
                        });
            }
        } else {
            PdfExportHelper.showQrAccountErrorDialog(activity);
        }
    }

    /**
     * 获取题库测试章节数据
     */
    public static void getTestChapter(int id) {
        // A positive id adds chapterId to the request, and zero or a negative id leaves only
        // subId. For example, id 5 sends {chapterId:5, subId:<current subject>}.
        HashMap<String, Object> params = new HashMap<>(2);
        if (id > 0) {
            params.put("chapterId", id);
        }
        params.put("subId", QbankSettings.INSTANCE.getSubjectId());
        RetrofitProvider.INSTANCE.getService().getChapters(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<ArrayList<TestChapterEntity>>() {
                    @Override
                    public void onStateChanged(ResponseState<ArrayList<TestChapterEntity>> state) {
                        switch (state.getState()) {
                            case 1:
                                LiveEventBus.get("LiveEventBus-getTestChapter-result").post(new Gson().toJson(state.getData()));
                                break;
                            case 0:
                                LiveEventBus.get("LiveEventBus-getTestChapter-result").post("");
                                break;
                        }
                    }
                });
    }

    /**
     * The caller's map goes to the service unchanged, so its keys must already match the request
     * fields.
     */
    public static void getPapersList(HashMap params) {
        RetrofitProvider.INSTANCE.getService().getPapers(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<PapersEntity>() {
                    @Override
                    public void onStateChanged(ResponseState<PapersEntity> state) {
                        switch (state.getState()) {
                            case 1:
                                LiveEventBus.get("LiveEventBus-getPapersList-result").post(new Gson().toJson(state.getData()));
                                break;
                            case 0:
                                LiveEventBus.get("LiveEventBus-getPapersList-result").post("");
                                break;
                        }
                    }
                });
    }

    public static void goChapter() {
        Context context = AppContextHolder.getApplication();
        Intent intent = new Intent(context, QbankPSCListActivity.class);
        // The fixed code 2 is the only extra the list screen receives from this path.
        intent.putExtra("code", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Dispatcher key 5 casts its value to long and passes it here boxed as a Long.
     */
    public static void goLv2Chapter(Long chapterId) {
        Context context = AppContextHolder.getApplication();
        Intent intent = new Intent(context, QbankLv2ChapterActivity.class);
        intent.putExtra("chapterId", chapterId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the history list with no extras.
     */
    public static void goHistory() {
        Context context = AppContextHolder.getApplication();
        Intent intent = new Intent(context, QbankHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same shape as getTestChapter: a positive id adds specialId, and otherwise only the current
     * subId is sent.
     */
    public static void getSpecials(int id) {
        HashMap<String, Object> params = new HashMap<>(2);
        if (id > 0) {
            params.put("specialId", id);
        }
        params.put("subId", QbankSettings.INSTANCE.getSubjectId());
        RetrofitProvider.INSTANCE.getService().getSpecials(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<ArrayList<SpecialListEntity>>() {
                    @Override
                    public void onStateChanged(ResponseState<ArrayList<SpecialListEntity>> state) {
                        switch (state.getState()) {
                            case 1:
                                LiveEventBus.get("LiveEventBus-getSpecials-result").post(new Gson().toJson(state.getData()));
                                break;
                            case 0:
                                LiveEventBus.get("LiveEventBus-getSpecials-result").post("");
                                break;
                        }
                    }
                });
    }

    /**
     * Only the request fields are copied. courseIds and leNumIds are included when non-null, while
     * attendClassId is always put, even as null. activity and extraData stay out of the request
     * and are read again in the callback.
     */
    public static void pdfHomework(HashMap params) {
        HashMap map = new HashMap<>();
        if (Objects.nonNull(params.get("courseIds"))) {
            map.put("courseIds", params.get("courseIds"));
        }
        if (Objects.nonNull(params.get("leNumIds"))) {
            map.put("leNumIds", params.get("leNumIds"));
        }
        map.put("attendClassId", params.get("attendClassId"));
        RetrofitProvider.INSTANCE.getService().exportHomeworkPdf(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<ExportPdfVo>() {
                    @Override
                    public void onStateChanged(ResponseState<ExportPdfVo> state) {
                        switch (state.getState()) {
                            case 1:
                                // On success the Activity and extraData from the original params
                                // are handed to PdfExportHelper; nothing is posted on the
                                // pdfhomework channel in this branch.
                                PdfExportHelper.handleExportResult((Activity) params.get("activity"), state.getData(), (HashMap) params.get("extraData"));
                                break;
                            case 0:
                                // The failure dialog needs the Activity, and the empty string on
                                // the channel then tells listeners the export failed.
                                PdfExportHelper.showExportFailedDialog((Activity) params.get("activity"));
                                LiveEventBus.get("LiveEventBus-pdfhomework-result").post("");
                                break;
                        }
                    }
                });
    }

    public static void goOpenPDF(HashMap params) {
        Context context = AppContextHolder.getApplication();
        Intent intent = new Intent(context, OpenPdfActivity.class);
        // Both values are cast to String, so a missing key puts a null extra rather than throwing.
        intent.putExtra("filePath", (String) params.get("filePath"));
        intent.putExtra("fileName", (String) params.get("fileName"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goReciteActivity(HashMap params) {
        Context context = AppContextHolder.getApplication();
        Intent intent = new Intent(context, QbankReciteActivity.class);
        // The ids are passed on as a single String under the extra name the recite screen reads.
        intent.putExtra("QBANK_AI_POINT_IDS", (String) params.get("aiPointIds"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
