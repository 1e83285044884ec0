/*
 * Passes requests from this module to the question bank and routes the results back to callers.
 * The first group of static methods looks up a class by name and calls one of its static methods.
 * Four of those are data requests, and their results come back later through the matching
 * on…Success and on…Error methods, which forward to a listener held in one static field per
 * request type. The second group packs an integer operation code and an argument into a two-entry
 * map and posts it on one shared request channel. Methods that expect a reply first attach a
 * one-shot observer to their own result channel, which parses the returned string and reports to
 * the callback; an empty string means failure.
 */
package com.evdanix.qbank_transfer;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.qbank_transfer.bean.SpecialListEntity;
import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * Bridge from this module into the question bank, by two routes. One is reflective calls to static
 * methods of com.evdanix.qbank.api.QbankRouterHelper, whose replies come back through the static on…
 * methods. The other is messages on the "LiveEventBus-request" channel, whose replies come back as
 * strings on a result channel for each request.
 */
public class QbankTransferHelper {

    /**
     * Starts the question bank by calling its static initQBank method through reflection, with no
     * arguments and no result.
     */
    public static void initQBank(){
        try {
            // The class is resolved by name at run time, so this module compiles without depending
            // on it. If the class or method is missing, the exception is caught below, and the
            // call only logs and prints the stack trace instead of crashing.
            Class<?> aClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method method = aClass.getDeclaredMethod("initQBank");
            // The first argument to invoke is the receiver, which reflection ignores for a static
            // method, so passing the Class object works the same as passing null.
            method.invoke(aClass);
        } catch (Exception e) {
            // The log message carries the line number read from a fixed depth of the current
            // thread's stack trace, to show where the call came from. Any reflection failure ends
            // here, and nothing is reported to the caller.
            Log.e("QbankTransferHelper","(getSyncData:"+Thread.currentThread().getStackTrace()[2].getLineNumber()+") --->><><><><><><题库->同步数据反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Opens the question bank home page through the reflective static qbankToHomePage. A failure
     * is only logged.
     */
    public static void toHomePage() {
        try {
            Class<?> aClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method method = aClass.getDeclaredMethod("qbankToHomePage");
            method.invoke(aClass);
        } catch (Exception e) {
            Log.e("QbankTransferHelper","(toHomePage:"+Thread.currentThread().getStackTrace()[2].getLineNumber()+") --->><><><><><><题库->跳转首页反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Opens the answering page, handing the caller's map unchanged to qbankToAnswerPage. The
     * lookup uses HashMap.class as the parameter type, so the target must declare exactly a
     * HashMap parameter or the lookup fails and is only logged.
     */
    public static void toAnswerPage(HashMap map) {
        try {
            Class<?> aClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method method = aClass.getDeclaredMethod("qbankToAnswerPage", HashMap.class);
            method.invoke(aClass,map);
        } catch (Exception e) {
            Log.e("QbankTransferHelper","(toAnswerPage:"+Thread.currentThread().getStackTrace()[2].getLineNumber()+") --->><><><><><><题库->跳转答题页面反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Opens the collection list through qbankToCollectSet, passing the map as is. The same rule on
     * the exact HashMap parameter type applies as for the answering page.
     */
    public static void toCollectSet(HashMap map) {
        try {
            Class<?> aClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method method = aClass.getDeclaredMethod("qbankToCollectSet", HashMap.class);
            method.invoke(aClass,map);
        } catch (Exception e) {
            Log.e("QbankTransferHelper","(toCollectSet:"+Thread.currentThread().getStackTrace()[2].getLineNumber()+") --->><><><><><><题库->跳转收藏列表页反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Opens the wrong-answer list through qbankToWrongSet, passing the map as is. A failed lookup
     * or call is caught and logged.
     */
    public static void toWrongSet(HashMap map) {
        try {
            Class<?> aClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method method = aClass.getDeclaredMethod("qbankToWrongSet", HashMap.class);
            method.invoke(aClass,map);
        } catch (Exception e) {
            Log.e("QbankTransferHelper","(toWrongSet:"+Thread.currentThread().getStackTrace()[2].getLineNumber()+") --->><><><><><><题库->跳转错题列表页反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Opens the practice record page through the static no-argument qbankToRecord. Errors are
     * caught and logged.
     */
    public static void toRecord() {
        try {
            Class<?> aClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method method = aClass.getDeclaredMethod("qbankToRecord");
            method.invoke(aClass);
        } catch (Exception e) {
            Log.e("QbankTransferHelper","(toRecord:"+Thread.currentThread().getStackTrace()[2].getLineNumber()+") --->><><><><><><题库->跳转错题列表页反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Asks the question bank for the subject list of a project. The answer is not returned here;
     * it arrives later through onSubjectDataSuccess or onSubjectDataError.
     */
    public static void getSubjectDataOnLine(long projectCode, ResultCallback<String> listener){
        // The listener is stored before the reflective call, so a reply delivered during the call
        // still finds it. Only one listener is held. A second request made before the first reply
        // replaces it, and both replies then go to the second caller.
        qbankListener = listener;
        try {
            Class<?> aClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            // long.class, not Long.class, is needed so the lookup matches a primitive long
            // parameter. The projectCode argument is boxed by invoke and unboxed by reflection.
            Method method = aClass.getDeclaredMethod("qbankSubjectDataRequest",long.class);
            method.invoke(aClass,projectCode);
        } catch (Exception e) {
            Log.e("QbankTransferHelper","(getSubjectDataOnLine:"+Thread.currentThread().getStackTrace()[2].getLineNumber()+") --->><><><><><><题库->获取科目列表数据(online)反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Reads subject data saved earlier, with no request to the question bank and no callback, so
     * the result is available at once.
     */
    public static String getSubjectDataOffLine(long projectCode){
        // The key is the prefix plus the decimal project code; for example, projectCode 42 reads
        // key qbank_transfer_subject_data_42 from the qbank-setting store. SPUtils returns an
        // empty string when the key is absent.
        return SPUtils.getInstance("qbank-setting").getString("qbank_transfer_subject_data_"+projectCode);
    }

    /**
     * Requests practice statistics for a subject. The reply comes back through onBrushSuccess or
     * onBrushError to the listener stored here, and a later call replaces an earlier listener.
     */
    public static void getPapersBrushRequest(long subjectId,ResultCallback<String> listener){
        // Set before the reflective call, so a reply delivered during the call is not lost.
        papersBrushListener = listener;
        try {
            Class<?> aClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method method = aClass.getDeclaredMethod("qbankPapersBrushRequest",long.class);
            method.invoke(aClass,subjectId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper","(getSubjectDataOnLine:"+Thread.currentThread().getStackTrace()[2].getLineNumber()+") --->><><><><><><题库->获取刷刷题统计反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Requests the user's answering data for a subject and question category. Both ids are passed
     * as primitive longs in this order. The result comes back through onUserInfoSuccess or
     * onUserInfoError.
     */
    public static void getUserInfoOnLine(long subjectCode,long questionCategoryId,ResultCallback<String> listener){
        // Only the most recent caller's listener receives the reply, since this single static slot
        // is overwritten on every call.
        userInfoListener = listener;
        try {
            Class<?> aClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method method = aClass.getDeclaredMethod("qbankUserInfoRequest", long.class,long.class);
            method.invoke(aClass,subjectCode,questionCategoryId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper","(getUserInfoOnLine:"+Thread.currentThread().getStackTrace()[2].getLineNumber()+") --->><><><><><><题库->获取用户做题反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Requests the homework list for a status and user. The lookup signature is int then long,
     * matching the argument order passed to invoke. The reply arrives through onHomeWorkSuccess or
     * onHomeWorkError.
     */
    public static void getHomeWorkList(int status, long userId, ResultCallback<String> listener){
        homeWorkListener = listener;
        try {
            Class<?> aClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method method = aClass.getDeclaredMethod("getHomeWorkList", int.class,long.class);
            method.invoke(aClass,status,userId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper","(getSyncData:"+Thread.currentThread().getStackTrace()[2].getLineNumber()+") --->><><><><><><题库->获取家庭作业列表><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * Listener for the subject-data request. It is set by getSubjectDataOnLine and never cleared,
     * so a repeated callback reaches the same listener again.
     */
    private static ResultCallback<String> qbankListener;

    /**
     * Listener for the statistics request, set by getPapersBrushRequest and read by onBrushSuccess
     * and onBrushError.
     */
    private static ResultCallback<String> papersBrushListener;

    /**
     * Listener for the user answering data, set by getUserInfoOnLine and read by the onUserInfo
     * methods.
     */
    private static ResultCallback<String> userInfoListener;

    /**
     * Listener for the homework list, set by getHomeWorkList and read by the onHomeWork methods.
     */
    private static ResultCallback<String> homeWorkListener;

    /**
     * Entry point the question bank calls with the subject JSON. It passes the raw string through
     * and is a no-op if no request has stored a listener yet.
     */
    public static void onSubjectDataSuccess(String json){
        if (qbankListener != null){
            qbankListener.onResult(json);
        }
    }

    /**
     * Failure counterpart of onSubjectDataSuccess; it maps an error to onCancel on the same stored
     * listener, or does nothing if none is set.
     */
    public static void onSubjectDataError(){
        if (qbankListener != null){
            qbankListener.onCancel();
        }
    }

    /**
     * Forwards the statistics JSON unparsed to the listener from getPapersBrushRequest, skipping
     * when the listener is null.
     */
    public static void onBrushSuccess(String json){
        if (papersBrushListener != null){
            papersBrushListener.onResult(json);
        }
    }

    /**
     * Turns a statistics failure into onCancel. It does nothing if getPapersBrushRequest was never
     * called.
     */
    public static void onBrushError(){
        if (papersBrushListener != null){
            papersBrushListener.onCancel();
        }
    }

    /**
     * Forwards the user answering JSON to the stored listener when present.
     */
    public static void onUserInfoSuccess(String json) {
        if (userInfoListener != null){
            userInfoListener.onResult(json);
        }
    }

    /**
     * Reports a failed user-data request as onCancel, if a listener is present.
     */
    public static void onUserInfoError() {
        if (userInfoListener != null){
            userInfoListener.onCancel();
        }
    }

    /**
     * Passes the homework JSON through to the listener from getHomeWorkList, or does nothing if no
     * request was made.
     */
    public static void onHomeWorkSuccess(String json) {
        if (homeWorkListener != null){
            homeWorkListener.onResult(json);
        }
    }

    /**
     * Reports a failed homework request as onCancel on the stored listener.
     */
    public static void onHomeWorkError() {
        if (homeWorkListener != null){
            homeWorkListener.onCancel();
        }
    }

    /**
     * 获取考试信息
     */
    public static void getExamInfos(LifecycleOwner lifecycleOwner, ResultCallback<List<HomeExamInfosEntity>> listener) {
        // A destroyed owner gets neither a request nor an observer, so the callback can never
        // fire. Every bus method here starts with this check.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // observeForever is not bound to the owner's lifecycle, so the observer stays until it
        // removes itself and the DESTROYED checks below are done by hand. It is attached before
        // the request is posted so that a reply arriving right after the post is caught.
        LiveEventBus.get("LiveEventBus-getExamInfos-result", String.class)
                .observeForever(new androidx.lifecycle.Observer(){
                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                    void handleResult(String json){
                        // The observer removes itself before anything else, so it handles exactly
                        // one reply even if more results are posted on this channel later.
                        LiveEventBus.get("LiveEventBus-getExamInfos-result", String.class).removeObserver(this);
                        // An empty reply string is the failure signal and becomes onCancel, not a
                        // parse.
                        if (json.isEmpty()){
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onCancel();
                            }
                        }else {
                            // The TypeToken keeps the generic element type that erasure would
                            // drop, so Gson builds HomeExamInfosEntity objects instead of maps.
                            List<HomeExamInfosEntity> list = new Gson().fromJson(json,
                                    new TypeToken<List<HomeExamInfosEntity>>(){}.getType());
                            // The owner can be destroyed between the request and the reply, so the
                            // state is checked again before calling the listener.
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onResult(list);
                            }
                        }
                    }
                });
        // Capacity 2 fits the two entries of the request envelope.
        HashMap<String,Object> requestMap = new HashMap<>(2);
        // The receiver picks the operation by this integer. Code 1 is the exam-info request, and
        // here the value is just the operation name.
        requestMap.put("key",1);
        requestMap.put("value","getExamInfos");
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * 获取专项练习列表
     */
    public static void getTestChapter(LifecycleOwner lifecycleOwner, int type, ResultCallback<List<TestChapterEntity>> listener) {
        // Same flow as getExamInfos on the getTestChapter result channel. The reply is a JSON
        // array parsed into TestChapterEntity objects.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LiveEventBus.get("LiveEventBus-getTestChapter-result", String.class)
                .observeForever(new androidx.lifecycle.Observer(){
                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                    void handleResult(String json){
                        LiveEventBus.get("LiveEventBus-getTestChapter-result", String.class).removeObserver(this);
                        if (json.isEmpty()){
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onCancel();
                            }
                        }else {
                            List<TestChapterEntity> list = new Gson().fromJson(json,
                                    new TypeToken<List<TestChapterEntity>>(){}.getType());
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onResult(list);
                            }
                        }
                    }
                });
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",2);
        // Under operation code 2 the value is the caller's int type, which selects which practice
        // list the question bank returns.
        requestMap.put("value",type);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Fetches one page structure as a single PapersEntity object rather than a list. Code 3
     * carries the caller's query map unchanged as the value.
     */
    public static void getPapersList(LifecycleOwner lifecycleOwner, HashMap map, ResultCallback<PapersEntity> listener) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LiveEventBus.get("LiveEventBus-getPapersList-result", String.class)
                .observeForever(new androidx.lifecycle.Observer(){
                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                    void handleResult(String json){
                        LiveEventBus.get("LiveEventBus-getPapersList-result", String.class).removeObserver(this);
                        if (json.isEmpty()){
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onCancel();
                            }
                        }else {
                            // The reply is a JSON object, so it is parsed straight into
                            // PapersEntity; the TypeToken here has no generic parameter.
                            PapersEntity papersEntity = new Gson().fromJson(json,
                                    new TypeToken<PapersEntity>(){}.getType());
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onResult(papersEntity);
                            }
                        }
                    }
                });
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",3);
        requestMap.put("value",map);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * 章节练习
     */
    public static void goChapter(LifecycleOwner lifecycleOwner) {
        // Fire-and-forget navigation: code 4 is posted with no result channel and no callback. The
        // only guard is the owner's lifecycle state.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",4);
        requestMap.put("value","goChapter");
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Posts code 5 with the chapter id as the value and expects no reply. A null id is posted as
     * is.
     */
    public static void goLv2Chapter(LifecycleOwner lifecycleOwner, Long id) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",5);
        requestMap.put("value",id);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * 做题历史
     */
    public static void goHistory(LifecycleOwner lifecycleOwner) {
        // Code 6 opens the answering history. Nothing is returned, so the caller cannot learn
        // whether the page opened.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",6);
        requestMap.put("value","goHistory");
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * 获取历年真题，模拟考试
     */
    public static void getSpecials(LifecycleOwner lifecycleOwner, int type, ResultCallback<List<SpecialListEntity>> listener) {
        // Same reply handling as the other list requests, using the getSpecials result channel and
        // SpecialListEntity elements.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LiveEventBus.get("LiveEventBus-getSpecials-result", String.class)
                .observeForever(new androidx.lifecycle.Observer(){
                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                    void handleResult(String json){
                        LiveEventBus.get("LiveEventBus-getSpecials-result", String.class).removeObserver(this);
                        if (json.isEmpty()){
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onCancel();
                            }
                        }else {
                            List<SpecialListEntity> list = new Gson().fromJson(json,
                                    new TypeToken<List<SpecialListEntity>>(){}.getType());
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onResult(list);
                            }
                        }
                    }
                });
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",7);
        // Under code 7 the int type chooses which list is returned, as the method's comment
        // describes.
        requestMap.put("value",type);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Code 8 posts the download task object itself as the value, without serialising it, for the
     * question bank to start downloading; no reply is awaited.
     */
    public static void addDownload(LifecycleOwner lifecycleOwner, TextDownTaskInfo textDownTaskInfo) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",8);
        requestMap.put("value",textDownTaskInfo);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Code 9 toggles pause or resume for the single task passed in. The receiver works out the
     * current state, since no flag is sent.
     */
    public static void pauseOrContinueDownload(LifecycleOwner lifecycleOwner, TextDownTaskInfo textDownTaskInfo) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",9);
        requestMap.put("value",textDownTaskInfo);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Code 10 carries a boolean: true posts a pause-all, and false the opposite, according to the
     * parameter name.
     */
    public static void pauseOrContinueAll(LifecycleOwner lifecycleOwner, boolean isPauseAll) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",10);
        requestMap.put("value",isPauseAll);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Reads the unfinished download tasks. The reply is a JSON array parsed into TextDownTaskInfo
     * objects; an empty string means onCancel.
     */
    public static void getDownlondingList(LifecycleOwner lifecycleOwner, ResultCallback<List<TextDownTaskInfo>> listener) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LiveEventBus.get("LiveEventBus-getDownlondingList-result", String.class)
                .observeForever(new androidx.lifecycle.Observer(){
                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                    void handleResult(String json){
                        LiveEventBus.get("LiveEventBus-getDownlondingList-result", String.class).removeObserver(this);
                        if (json.isEmpty()){
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onCancel();
                            }
                        }else {
                            List<TextDownTaskInfo> list = new Gson().fromJson(json,
                                    new TypeToken<List<TextDownTaskInfo>>(){}.getType());
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onResult(list);
                            }
                        }
                    }
                });
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",11);
        requestMap.put("value","getDownlondingList");
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Reads the finished downloads as TextDownBean objects through the same one-shot observer
     * flow, under code 12.
     */
    public static void getDownlondList(LifecycleOwner lifecycleOwner, ResultCallback<List<TextDownBean>> listener) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LiveEventBus.get("LiveEventBus-getDownlondList-result", String.class)
                .observeForever(new androidx.lifecycle.Observer(){
                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                    void handleResult(String json){
                        LiveEventBus.get("LiveEventBus-getDownlondList-result", String.class).removeObserver(this);
                        if (json.isEmpty()){
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onCancel();
                            }
                        }else {
                            List<TextDownBean> list = new Gson().fromJson(json,
                                    new TypeToken<List<TextDownBean>>(){}.getType());
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onResult(list);
                            }
                        }
                    }
                });
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",12);
        requestMap.put("value","getDownlondList");
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Code 13 deletes the given unfinished tasks. The list object is posted as is, and an empty
     * list is still sent.
     */
    public static void delDownlondingList(LifecycleOwner lifecycleOwner, List<TextDownTaskInfo> infoList) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",13);
        requestMap.put("value",infoList);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Code 14 sends the list of finished downloads to delete. No result channel is used, so there
     * is no confirmation.
     */
    public static void delDownlondList(LifecycleOwner lifecycleOwner, List<TextDownTaskInfo> infoList) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",14);
        requestMap.put("value",infoList);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Opens a PDF homework flow. lifecycleOwner must be an Activity, because it is cast and handed
     * over in the request; any other owner throws ClassCastException before anything is posted,
     * though the result observer is already attached.
     */
    public static void pdfHomework(LifecycleOwner lifecycleOwner, String courseid, String leid,
                                   int productType, HashMap<String, Object> objObject, ResultCallback<String> listener) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LiveEventBus.get("LiveEventBus-pdfhomework-result", String.class)
                .observeForever(new androidx.lifecycle.Observer(){
                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                    void handleResult(String json){
                        LiveEventBus.get("LiveEventBus-pdfhomework-result", String.class).removeObserver(this);
                        if (json.isEmpty()){
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onCancel();
                            }
                        }else {
                            // The reply content is discarded: any non-empty string becomes the
                            // fixed value success.
                            listener.onResult("success");
                        }
                    }
                });
        // The argument bundle is a separate map nested under value, so the envelope keeps its two
        // keys. The receiver reads these entries by their string names.
        HashMap<String, Object> sendObjKey = new HashMap<>();
        // The Activity reference is placed in the bundle so the question bank can open screens
        // from it.
        sendObjKey.put("activity",(Activity)lifecycleOwner);
        sendObjKey.put("courseIds",courseid);
        sendObjKey.put("leNumIds",leid);
        // productType is stored under the attendClassId key, so the receiver sees it by that name,
        // not by the parameter name.
        sendObjKey.put("attendClassId",productType);
        sendObjKey.put("extraData",objObject);
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",15);
        requestMap.put("value",sendObjKey);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Opens the page for a scanned code under operation 16. Only the Activity and the keyValue
     * string (stored as pjson) are sent, and a non-empty reply is reported as success.
     */
    public static void getQrCodePager(LifecycleOwner lifecycleOwner,String keyValue, ResultCallback<String> listener) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LiveEventBus.get("LiveEventBus-qrcodepager-result", String.class)
                .observeForever(new androidx.lifecycle.Observer(){
                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                    void handleResult(String json){
                        LiveEventBus.get("LiveEventBus-qrcodepager-result", String.class).removeObserver(this);
                        if (json.isEmpty()){
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onCancel();
                            }
                        }else {
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onResult("success");
                            }
                        }
                    }
                });
        // The owner is cast to Activity here as well, so a non-Activity owner throws before the
        // post, after the observer has been attached.
        HashMap<String, Object> sendObjKey = new HashMap<>();
        sendObjKey.put("activity",(Activity)lifecycleOwner);
        sendObjKey.put("pjson",keyValue);
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",16);
        requestMap.put("value",sendObjKey);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Opens a downloaded PDF through the question bank under code 17. Success is any non-empty
     * reply, mapped to success when the owner is still alive.
     */
    public static void openQbankPdf(LifecycleOwner lifecycleOwner,String fileName, String filePath, ResultCallback<String> listener) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LiveEventBus.get("LiveEventBus-openqbankpdf-result", String.class)
                .observeForever(new androidx.lifecycle.Observer(){
                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                    void handleResult(String json){
                        LiveEventBus.get("LiveEventBus-openqbankpdf-result", String.class).removeObserver(this);
                        if (json.isEmpty()){
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onCancel();
                            }
                        }else {
                            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                listener.onResult("success");
                            }
                        }
                    }
                });
        // Only the file name and path are sent; unlike the other PDF calls, no Activity is
        // included.
        HashMap<String, Object> sendObjKey = new HashMap<>();
        sendObjKey.put("fileName",fileName);
        sendObjKey.put("filePath",filePath);
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",17);
        requestMap.put("value",sendObjKey);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }

    /**
     * Code 18 opens the recitation screen with the given ids string wrapped in a one-entry bundle.
     * It is fire-and-forget, with no result channel.
     */
    public static void goReciteActivity(LifecycleOwner lifecycleOwner, String aiPointIds) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // The ids are nested under aiPointIds rather than used directly as the value, so the
        // receiver looks them up by that key.
        HashMap<String, Object> sendObjKey = new HashMap<>();
        sendObjKey.put("aiPointIds",aiPointIds);
        HashMap<String,Object> requestMap = new HashMap<>(2);
        requestMap.put("key",18);
        requestMap.put("value",sendObjKey);
        LiveEventBus.get("LiveEventBus-request").post(requestMap);
    }
}
