/*
 * Builds and sends periodic playback-duration reports for the live and replay player, and acts as
 * a chain interceptor that only relabels the state message and passes it on. requestVideo is the
 * entry point: it picks one of three builders (setWMockData, setOpenFreeData or setData) based on
 * action flags on the shared LVDataTransfer data and the class type from PlayTypeUtils. Each
 * builder copies fields into a LivingDurationEntity and hands it to setRequestMapForOpenFree or
 * setRequestMap. Those sign the fields with an MD5 over the sorted key=value pairs and wrap them
 * as Base64 inside a {"track": ...} JSON body. The instance field beginSign is read by every
 * builder and is changed only by the request callbacks, so it links one report to the next.
 */
package duia.living.sdk.living.play.chain.interceptor;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.model.LivingDurationEntity;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.core.utils.PlayTypeUtils;
import duia.living.sdk.core.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LivingPollingInterceptor implements DuiaInterceptor {

    /**
     * Sent as the beginSign parameter in every report. It starts at 1 and is set to -1 by any
     * response callback: success, error or exception. Only reports built before the first response
     * arrives carry 1. Reports sent after that carry -1 for the life of this instance.
     */
    int beginSign = 1;

    /**
     * Does no reporting work itself. It replaces a null message with a new one so the chain always
     * receives a non-null StateMessage, sets state 10 with a fixed label, and proceeds. When chain
     * is null the message is updated locally but nothing continues.
     */
    @Override
    public void intercept(DuiaInterceptor.DuiaChain chain, StateMessage message) {
        if (message == null) {
            message = new StateMessage();
        }
        if (chain != null) {
            message.setState(10);
            message.setMessage("proceed_回放数据_随堂考数据");
            chain.proceed(message);
        }
    }

    /**
     * Builds one signed report for the current playback position and posts it to the AI URL
     * through LivingRestApi.pollingLivingVideo. The flag check runs before the class-type check,
     * so when flag 262144 is present setWMockData is used even for open-class types. The response
     * body is only logged. The real result of the call is the beginSign change in the callbacks.
     */
    public void requestVideo(long VideoProgress, long VideoTime) {
        try {
            RequestBody livingDurationEntity = null;
            if (LVDataTransfer.getInstance().getLvData().containAction(262144)){
                livingDurationEntity = setWMockData(VideoProgress, VideoTime);
            }else {
                // These four open-class types use the reduced parameter set from setOpenFreeData.
                // Every other class type, including the offline ones, goes through setData.
                if (PlayTypeUtils.ClassType() == PlayTypeUtils.playType.CCOpenLivingOnLine
                        || PlayTypeUtils.ClassType() == PlayTypeUtils.playType.CCOpenRecordOnLine
                        || PlayTypeUtils.ClassType() == PlayTypeUtils.playType.GenseeOpenLivingOnLine
                        || PlayTypeUtils.ClassType() == PlayTypeUtils.playType.GenseeOpenRecordOnLine) {
                    livingDurationEntity = setOpenFreeData(VideoProgress, VideoTime);
                } else {
                    livingDurationEntity = setData(VideoProgress, VideoTime);
                }
            }

            // A null body means a builder caught an exception, so no request is made for this
            // tick. beginSign then stays unchanged.
            if (livingDurationEntity == null) return;
            ServiceGenerator.getCustomService(ApiUrls.getAiUrl(), LivingRestApi.class)
                    .pollingLivingVideo(livingDurationEntity)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        protected void onSuccess(String str) {
                            // Each of the three callbacks clears beginSign, so a failed first
                            // report still marks later reports as -1. The log tag reads the caller
                            // frame's line number from the current stack trace.
                            beginSign = -1;
                            LoggerHelper.e("onSuccess>>[str]>>str=" + str, "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            beginSign = -1;
                            LoggerHelper.e("onError>>[e]>>error", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                        @Override
                        protected void onException(BaseModel model) {
                            super.onException(model);
                            beginSign = -1;
                            LoggerHelper.e("onException>>[model]>>onexception=" + model.toString(), "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公开课直播回放
     */
    private RequestBody setOpenFreeData(long VideoProgress, long VideoTime) {
        try {
            LivingDurationEntity livingDurationEntity = new LivingDurationEntity();
            LivingVodBean lvData = LVDataTransfer.getInstance().getLvData();
            // serialNumber gets the uuid with newlines stripped only when the uuid contains a
            // newline. A uuid without a newline yields an empty serialNumber, not the uuid itself.
            livingDurationEntity.serialNumber = (StringUtils.subStrNull(LVDataTransfer.getInstance().getDataBean().uuid).contains("\n")
                    ? LVDataTransfer.getInstance().getDataBean().uuid.replace("\n", "") : "");
            livingDurationEntity.userId = lvData.userID;
            livingDurationEntity.liveType = 3;

            livingDurationEntity.version = ToolUtils.packageName(AppContext.getContext());
            livingDurationEntity.appType = LivingCreater.getInstance().appType;
            livingDurationEntity.platform = 1;
            // An empty or null Channel is reported as "debug". A non-positive step falls back to
            // 120, so step 0 is sent as 120.
            livingDurationEntity.channel = StringUtils.subStrNull(LivingCreater.getInstance().Channel).equals("") ? "debug" : LivingCreater.getInstance().Channel;
            livingDurationEntity.step = lvData.step > 0 ? lvData.step : 120;
            String roomId = "";
            // These defaults survive when neither switch matches. For example, an unknown class
            // type sends playType 0, an empty roomId and videoId "-1".
            String videoId = "-1";
            int videoType = 0;
            int playType = 0;
            // videoType is 2 for GenSee playback, online or offline, and 1 for CC. Any other
            // player type leaves it at 0.
            switch (PlayTypeUtils.PlayType()) {
                case GenseeOnLine:
                case GenseeOffLine:
                    videoType = 2;
                    break;
                case CCOnLine:
                case CCOffLine:
                    videoType = 1;
                    break;
            }
            // playType is 1 for live rooms, which report liveId and keep videoId "-1". It is 2 for
            // online replays and 3 for offline ones, which report vodPlayUrl as roomId. For
            // replays, videoId comes from vodccRecordId on CC and vodPostChatID on GenSee.
            switch (PlayTypeUtils.ClassType()) {
                case CCClassLivingOnLine:
                case CCOpenLivingOnLine:
                case GenseeClassLivingOnLine:
                case GenseeOpenLivingOnLine:
                    playType = 1;
                    roomId = lvData.liveId;
                    break;
                case CCClassRecordOnLine:
                case CCOpenRecordOnLine:
                    playType = 2;
                    roomId = lvData.vodPlayUrl;
                    videoId = lvData.vodccRecordId;
                    break;
                case GenseeClassRecordOnLine:
                case GenseeOpenRecordOnLine:
                    playType = 2;
                    roomId = lvData.vodPlayUrl;
                    videoId = lvData.vodPostChatID;
                    break;
                case CCOffLine:
                    playType = 3;
                    roomId = lvData.vodPlayUrl;
                    videoId = lvData.vodccRecordId;
                    break;
                case GenseeOffLine:
                    playType = 3;
                    roomId = lvData.vodPlayUrl;
                    videoId = lvData.vodPostChatID;
                    break;
            }
            livingDurationEntity.playType = playType;
            livingDurationEntity.roomId = roomId;
            livingDurationEntity.videoId = videoId;

            livingDurationEntity.videoType = videoType;
            livingDurationEntity.videoProgress = VideoProgress;
            livingDurationEntity.videoTime = VideoTime;
            livingDurationEntity.beginSign = beginSign;
            livingDurationEntity.deviceId = UiCommonUtils.getUniqueId(AppContext.getContext());
            livingDurationEntity.skuCode=LVDataTransfer.getInstance().getLvData().skuID;
            livingDurationEntity.publicCourseId=LVDataTransfer.getInstance().getLvData().courseId;
            return setRequestMapForOpenFree(livingDurationEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception above. Passing null makes setRequestMapForOpenFree
        // return null, which requestVideo treats as "send nothing".
        return setRequestMapForOpenFree(null);
    }

    /**
     * Signs the open-class field set using the same scheme as setRequestMap, over fewer keys.
     * Every value is stringified, so a null reference field such as skuCode or deviceId is signed
     * and sent as the text "null".
     */
    private RequestBody setRequestMapForOpenFree(LivingDurationEntity livingDurationEntity) {
        if (livingDurationEntity == null) return null;
        ArrayList<SignatureUtils.Param> list = new ArrayList<>();
        list.add(new SignatureUtils.Param("serialNumber", livingDurationEntity.serialNumber));
        // A numeric userId of 0 is sent as "-1". Any other value is sent as its decimal text.
        list.add(new SignatureUtils.Param("userId", ("" + livingDurationEntity.userId).equals("0") ? "-1" : "" + livingDurationEntity.userId));
        list.add(new SignatureUtils.Param("playType", "" + livingDurationEntity.playType));
        list.add(new SignatureUtils.Param("liveType", "" + livingDurationEntity.liveType));
        list.add(new SignatureUtils.Param("version", livingDurationEntity.version));
        list.add(new SignatureUtils.Param("appType", "" + livingDurationEntity.appType));
        list.add(new SignatureUtils.Param("platform", "" + livingDurationEntity.platform));
        list.add(new SignatureUtils.Param("channel", livingDurationEntity.channel));
        list.add(new SignatureUtils.Param("step", "" + livingDurationEntity.step));

        list.add(new SignatureUtils.Param("roomId", livingDurationEntity.roomId));
        list.add(new SignatureUtils.Param("videoId", livingDurationEntity.videoId));
        list.add(new SignatureUtils.Param("videoType", "" + livingDurationEntity.videoType));
        list.add(new SignatureUtils.Param("videoTime", "" + livingDurationEntity.videoTime));
        list.add(new SignatureUtils.Param("videoProgress", "" + livingDurationEntity.videoProgress));

        list.add(new SignatureUtils.Param("skuCode", "" + livingDurationEntity.skuCode));
        list.add(new SignatureUtils.Param("deviceId", "" + livingDurationEntity.deviceId));
        list.add(new SignatureUtils.Param("publicCourseId", "" + livingDurationEntity.publicCourseId));
        list.add(new SignatureUtils.Param("beginSign", "" + livingDurationEntity.beginSign));
        list.add(new SignatureUtils.Param("workClass", "" + livingDurationEntity.workClass));

        // The keys are sorted with String.compareTo, which is case-sensitive and orders by UTF-16
        // code unit. The signature depends on this order, so adding a key changes where it falls
        // in the signed string, not just the string's length.
        Collections.sort(list, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param param1, SignatureUtils.Param param2) {
                return param1.getKey().compareTo(param2.getKey());
            }
        });

        // Produces key=value pairs joined by "&". For example, keys a and b with values 1 and 2
        // give "a=1&b=2" once the trailing "&" is removed. The list always holds entries here, so
        // deleteCharAt never sees an empty builder.
        StringBuilder signContent = new StringBuilder();
        for (SignatureUtils.Param param : list) {
            signContent.append(param.getKey()).append("=").append(param.getValue()).append("&");
        }
        signContent.deleteCharAt(signContent.length() - 1);

        LoggerHelper.e("setRequestMap>>[livingDurationEntity]>>统计解析前" + signContent.toString(), "", false, "直播LivingPollingInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        // A fixed suffix is appended after logging, so the logged text is the unsuffixed content.
        // The MD5 is taken over the content plus the suffix.
        signContent.append("SIGN_SALT_PLACEHOLDER");
        String signature = MD5.GetMD5Code(signContent.toString());
        // The signature entry is added after sorting and hashing, so it is not part of its own
        // input and sits at the end of the list.
        list.add(new SignatureUtils.Param("signature", signature));

        JSONObject obj = new JSONObject();
        for (SignatureUtils.Param param : list) {
            obj.put(param.getKey(), param.getValue());
        }

        // NO_WRAP keeps the Base64 output on a single line with no line breaks. This lets it be
        // placed directly inside the JSON string literal below without escaping.
        String result = Base64.encodeToString(JSON.toJSONString(obj).getBytes(), Base64.NO_WRAP);


        // The body is a single-key JSON object whose "track" value is the Base64 of the signed
        // parameter object.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"track\":");
        sb.append("\"" + result + "\"");
        sb.append("}");
        LoggerHelper.e("setRequestMap>>[livingDurationEntity]>>统计解析后" + sb.toString(), "", false, "直播LivingPollingInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        // This local variable named JSON shadows the fastjson JSON class for the rest of the
        // method. That is why JSON.toJSONString is called above this line.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        return RequestBody.create(JSON, sb.toString());
    }

    /**
     * Signs the full class-report field set. It returns null for a null entity and otherwise
     * returns a JSON body, using the same sort, hash, Base64 and wrap steps as
     * setRequestMapForOpenFree.
     */
    public RequestBody setRequestMap(LivingDurationEntity livingDurationEntity) {
        if (livingDurationEntity == null) return null;
        ArrayList<SignatureUtils.Param> list = new ArrayList<>();

        list.add(new SignatureUtils.Param("serialNumber", livingDurationEntity.serialNumber));
        list.add(new SignatureUtils.Param("scheduleSerialNum", livingDurationEntity.scheduleSerialNum));

        list.add(new SignatureUtils.Param("standardScheduleId", "" + livingDurationEntity.standardScheduleId));
        list.add(new SignatureUtils.Param("standardChapterId", "" + livingDurationEntity.standardChapterId));
        list.add(new SignatureUtils.Param("standardLectureId", "" + livingDurationEntity.standardLectureId));

        list.add(new SignatureUtils.Param("currentScheduleId", "" + livingDurationEntity.currentScheduleId));
        list.add(new SignatureUtils.Param("currentChapterId", "" + livingDurationEntity.currentChapterId));
        list.add(new SignatureUtils.Param("currentLectureId", "" + livingDurationEntity.currentLectureId));

        list.add(new SignatureUtils.Param("attendClassId", "" + livingDurationEntity.attendClassId));
        list.add(new SignatureUtils.Param("lectureSerialNum", livingDurationEntity.lectureSerialNum));
        list.add(new SignatureUtils.Param("isStandardClass", "" + livingDurationEntity.isStandardClass));

        list.add(new SignatureUtils.Param("userId", ("" + livingDurationEntity.userId).equals("0") ? "-1" : "" + livingDurationEntity.userId));
        list.add(new SignatureUtils.Param("studentId", "" + livingDurationEntity.studentId));
        list.add(new SignatureUtils.Param("studentClassId", "" + livingDurationEntity.studentClassId));
        list.add(new SignatureUtils.Param("defaultClassId", "" + livingDurationEntity.defaultClassId));
        list.add(new SignatureUtils.Param("classSource", livingDurationEntity.classSource));

        list.add(new SignatureUtils.Param("playType", "" + livingDurationEntity.playType));
        list.add(new SignatureUtils.Param("liveType", "" + livingDurationEntity.liveType));
        list.add(new SignatureUtils.Param("version", livingDurationEntity.version));
        list.add(new SignatureUtils.Param("appType", "" + livingDurationEntity.appType));
        list.add(new SignatureUtils.Param("platform", "" + livingDurationEntity.platform));
        list.add(new SignatureUtils.Param("channel", livingDurationEntity.channel));

        list.add(new SignatureUtils.Param("isAttend", "" + livingDurationEntity.isAttend));
        list.add(new SignatureUtils.Param("pointOfAI", livingDurationEntity.pointOfAI));
        list.add(new SignatureUtils.Param("courseOfAI", "" + livingDurationEntity.courseOfAI));
        list.add(new SignatureUtils.Param("step", "" + livingDurationEntity.step));
        list.add(new SignatureUtils.Param("orderId", livingDurationEntity.orderId));

        list.add(new SignatureUtils.Param("roomId", livingDurationEntity.roomId));
        list.add(new SignatureUtils.Param("videoId", livingDurationEntity.videoId));
        list.add(new SignatureUtils.Param("videoType", "" + livingDurationEntity.videoType));
        list.add(new SignatureUtils.Param("videoTime", "" + livingDurationEntity.videoTime));
        list.add(new SignatureUtils.Param("videoProgress", "" + livingDurationEntity.videoProgress));
        list.add(new SignatureUtils.Param("workClass", "" + livingDurationEntity.workClass));
        // mockExamId, deviceId and isVip are signed only under flag 262144 or 65536. Builders must
        // fill them whenever either flag is set. setWMockData always does, and setData does so
        // only under 65536.
        if (LVDataTransfer.getInstance().getLvData().containAction(262144)||LVDataTransfer.getInstance().getLvData().containAction(65536)) {

            list.add(new SignatureUtils.Param("mockExamId", "" + livingDurationEntity.mockExamId));
            list.add(new SignatureUtils.Param("deviceId", "" + livingDurationEntity.deviceId));
            list.add(new SignatureUtils.Param("isVip", "" + livingDurationEntity.isVip));
        }
        list.add(new SignatureUtils.Param("beginSign", "" + livingDurationEntity.beginSign));
        // A courseKind of 0 is sent as "-1". Any other value is sent as its decimal text.
        list.add(new SignatureUtils.Param("courseKind", livingDurationEntity.courseKind == 0 ? -1 + "" : livingDurationEntity.courseKind + ""));
        Collections.sort(list, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param param1, SignatureUtils.Param param2) {
                return param1.getKey().compareTo(param2.getKey());
            }
        });

        StringBuilder signContent = new StringBuilder();
        for (SignatureUtils.Param param : list) {
            signContent.append(param.getKey()).append("=").append(param.getValue()).append("&");
        }
        // Removes the trailing "&" left by the loop. A server that checks the signature must
        // rebuild exactly this string, including the case-sensitive key order.
        signContent.deleteCharAt(signContent.length() - 1);

        LoggerHelper.e("setRequestMap>>[livingDurationEntity]>>" + signContent.toString(), "", false, "直播LivingPollingInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        signContent.append("SIGN_SALT_PLACEHOLDER");
        String signature = MD5.GetMD5Code(signContent.toString());
        list.add(new SignatureUtils.Param("signature", signature));

        JSONObject obj = new JSONObject();
        for (SignatureUtils.Param param : list) {
            obj.put(param.getKey(), param.getValue());
        }

        String result = Base64.encodeToString(JSON.toJSONString(obj).getBytes(), Base64.NO_WRAP);

        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"track\":");
        sb.append("\"" + result + "\"");
        sb.append("}");
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");


        return RequestBody.create(JSON, sb.toString());
    }

    /**
     * Maps the shared LivingVodBean into the class-report fields, substituting -1 or "-1" for ids
     * that are missing or not positive. It then delegates to setRequestMap. Any exception is
     * printed, and null is returned.
     */
    public RequestBody setData(long VideoProgress, long VideoTime) {
        try {
            LivingDurationEntity livingDurationEntity = new LivingDurationEntity();
            LivingVodBean lvData = LVDataTransfer.getInstance().getLvData();
            livingDurationEntity.serialNumber = (StringUtils.subStrNull(LVDataTransfer.getInstance().getDataBean().uuid).contains("\n")
                    ? LVDataTransfer.getInstance().getDataBean().uuid.replace("\n", "") : "");
            // An empty or null scheduleUuid becomes "-1". Several fields below use the same
            // sentinel for "no value".
            livingDurationEntity.scheduleSerialNum = TextUtils.isEmpty(lvData.scheduleUuid) ? "-1" : lvData.scheduleUuid;

            // Standard ids are used only when both conditions hold. For example, isStandardClass=1
            // with baseScheduleLectureId=0 sends all three standard ids as -1. It also sets
            // isStandardClass to 2 further down, because both blocks test the same condition.
            if (lvData.isStandardClass > 0 && lvData.baseScheduleLectureId > 0L) {
                // Inside the standard branch, only baseScheduleId maps 0 to -1. Chapter and
                // lecture ids are copied as they are.
                livingDurationEntity.standardScheduleId = lvData.baseScheduleId==0L?-1L:lvData.baseScheduleId;
                livingDurationEntity.standardChapterId = lvData.baseScheduleChapterId;
                livingDurationEntity.standardLectureId = lvData.baseScheduleLectureId;
            } else {
                livingDurationEntity.standardScheduleId=-1L;
                livingDurationEntity.standardChapterId=-1L;
                livingDurationEntity.standardLectureId=-1L;
            }
            livingDurationEntity.currentScheduleId = lvData.scheduleId > 0L ? lvData.scheduleId : -1L;
            livingDurationEntity.currentChapterId = lvData.scheduleChapterId > 0L ? lvData.scheduleChapterId : -1L;
            // currentLectureId is copied as is, with no -1 substitution, unlike the schedule and
            // chapter ids above.
            livingDurationEntity.currentLectureId = lvData.courseId;

            livingDurationEntity.attendClassId = lvData.classID;
            livingDurationEntity.lectureSerialNum = lvData.scheduleLectureUuid == null ? "-1" : lvData.scheduleLectureUuid + "";
            if (lvData.isStandardClass > 0 && lvData.baseScheduleLectureId > 0L) {
                livingDurationEntity.isStandardClass = 1;
            } else livingDurationEntity.isStandardClass = 2;

            livingDurationEntity.userId = lvData.userID;
            livingDurationEntity.studentId = lvData.studentId;
            livingDurationEntity.studentClassId = lvData.classStudentId;
            livingDurationEntity.defaultClassId = lvData.defaultClassId;
            livingDurationEntity.classSource=TextUtils.isEmpty(lvData.transNum)?"-1":lvData.transNum;
            // liveType is 2 under flag 65536 and 1 otherwise. The same flag also controls the mock
            // fields set near the end of this method.
            if (LVDataTransfer.getInstance().getLvData().containAction(65536))
                livingDurationEntity.liveType =  2;
            else
                livingDurationEntity.liveType = 1;
            livingDurationEntity.version = ToolUtils.packageName(AppContext.getContext());
            livingDurationEntity.appType = LivingCreater.getInstance().appType;
            livingDurationEntity.platform = 1;
            livingDurationEntity.channel = StringUtils.subStrNull(LivingCreater.getInstance().Channel).equals("") ? "debug" : LivingCreater.getInstance().Channel;
            // The mapping is inverted relative to the enum name: an Attend type is reported as 2
            // and anything else as 1.
            livingDurationEntity.isAttend = PlayTypeUtils.AttendType() == PlayTypeUtils.playType.Attend ? 2 : 1;
            // An empty or null pointOfAI becomes "[]". A non-positive courseOfAI becomes 1, and a
            // non-positive step becomes 120.
            livingDurationEntity.pointOfAI = StringUtils.subStrNull(lvData.pointOfAI).equals("") ? "[]" : lvData.pointOfAI;
            livingDurationEntity.courseOfAI = lvData.courseOfAI > 0 ? lvData.courseOfAI : 1;
            livingDurationEntity.step = lvData.step > 0 ? lvData.step : 120;
            livingDurationEntity.orderId = lvData.orderId == null ? "-1" : lvData.orderId;

            String roomId = "";
            String videoId = "-1";
            int videoType = 0;
            int playType = 0;
            switch (PlayTypeUtils.PlayType()) {
                case GenseeOnLine:
                case GenseeOffLine:
                    videoType = 2;
                    break;
                case CCOnLine:
                case CCOffLine:
                    videoType = 1;
                    break;
            }

            switch (PlayTypeUtils.ClassType()) {
                case CCClassLivingOnLine:
                case CCOpenLivingOnLine:
                case GenseeClassLivingOnLine:
                case GenseeOpenLivingOnLine:
                    playType = 1;
                    roomId = lvData.liveId;
                    break;
                case CCClassRecordOnLine:
                case CCOpenRecordOnLine:
                    playType = 2;
                    roomId = lvData.vodPlayUrl;
                    videoId = lvData.vodccRecordId;
                    break;
                case GenseeClassRecordOnLine:
                case GenseeOpenRecordOnLine:
                    playType = 2;
                    roomId = lvData.vodPlayUrl;
                    videoId = lvData.vodPostChatID;
                    break;
                case CCOffLine:
                    playType = 3;
                    roomId = lvData.vodPlayUrl;
                    videoId = lvData.vodccRecordId;
                    break;
                case GenseeOffLine:
                    playType = 3;
                    roomId = lvData.vodPlayUrl;
                    videoId = lvData.vodPostChatID;
                    break;
            }

            livingDurationEntity.playType = playType;
            livingDurationEntity.roomId = roomId;
            livingDurationEntity.videoId = videoId;
            livingDurationEntity.videoType = videoType;
            livingDurationEntity.videoProgress = VideoProgress;
            // workClass is 1 for SpecialClass and 0 for SystemClass. For any other type it keeps
            // the entity's existing value.
            if (PlayTypeUtils.RecordWorkClass()== PlayTypeUtils.playType.SpecialClass) {
                livingDurationEntity.workClass=1;
            }else if (PlayTypeUtils.RecordWorkClass()==PlayTypeUtils.playType.SystemClass){
                livingDurationEntity.workClass=0;
            }
            livingDurationEntity.videoTime = VideoTime;
            livingDurationEntity.beginSign = beginSign;
            livingDurationEntity.courseKind=lvData.courseKind;
            // Fills the fields that setRequestMap signs under flag 65536: the courseId is reused
            // as mockExamId, and isVip is 1 when flag 512 is present and 2 otherwise.
            if (LVDataTransfer.getInstance().getLvData().containAction(65536)) {
                livingDurationEntity.mockExamId = lvData.courseId;
                livingDurationEntity.deviceId = UiCommonUtils.getUniqueId(AppContext.getContext());
                livingDurationEntity.isVip = LVDataTransfer.getInstance().getLvData().containAction(512) ? 1 : 2;
            }
            return setRequestMap(livingDurationEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception. setRequestMap(null) returns null, so requestVideo skips
        // the send.
        return setRequestMap(null);
    }

    /**
     * Reduces a JSON-like array of objects to a bracketed list of their epId values using plain
     * string replacements, not a JSON parser. For example, [{"epId":12},{"epId":34}] becomes
     * [12,34]. Entries without "epId" are dropped. When none contain it, startStr stays "[" and
     * the result is just "]". Any ":" or quote inside a value is also removed.
     */
    public String formatPointOfAI(String str) {
        if (TextUtils.isEmpty(str) || str.equals("[]")) return "[]";
        String[] arr = str.replace("]", "").replace("[", "").split(",");
        String startStr = "[";
        for (String s : arr) {
            if (s.contains("epId"))
                startStr += s + ",";
        }
        String endStr = startStr.replace("},{", ",").replace("}", "").replace(":", "").replace("{", "").replace("\"", "").replace("epId", "");
        // Removes the last character, which is the trailing comma added by the loop, then closes
        // the bracket.
        return endStr.substring(0, endStr.length() - 1) + "]";
    }

    /**
     * Builds the report used under flag 262144. Most schedule and AI fields are fixed to -1, "-1",
     * "[]", 1 or 120, and the mock fields are always filled. It has no try block, so exceptions
     * propagate to requestVideo's catch.
     */
    public RequestBody setWMockData(long VideoProgress, long VideoTime) {
        LivingDurationEntity livingDurationEntity = new LivingDurationEntity();
        LivingVodBean lvData = LVDataTransfer.getInstance().getLvData();
        livingDurationEntity.serialNumber = (StringUtils.subStrNull(LVDataTransfer.getInstance().getDataBean().uuid).contains("\n")
                ? LVDataTransfer.getInstance().getDataBean().uuid.replace("\n", "") : "");
        livingDurationEntity.scheduleSerialNum = "-1";

        livingDurationEntity.standardScheduleId=-1L;
        livingDurationEntity.standardChapterId=-1L;
        livingDurationEntity.standardLectureId=-1L;

        livingDurationEntity.currentScheduleId = -1L;
        livingDurationEntity.currentChapterId = -1L;
        livingDurationEntity.currentLectureId = -1L;

        livingDurationEntity.attendClassId = lvData.classID;
        livingDurationEntity.lectureSerialNum = "-1";
        livingDurationEntity.isStandardClass = 1;

        livingDurationEntity.userId = lvData.userID;
        livingDurationEntity.studentId = lvData.studentId;
        // Unlike setData, a non-positive classStudentId or defaultClassId is sent as -1 instead of
        // copied as is.
        livingDurationEntity.studentClassId = lvData.classStudentId <= 0 ? -1L : lvData.classStudentId;
        livingDurationEntity.defaultClassId = lvData.defaultClassId > 0 ? lvData.defaultClassId : -1L;
        livingDurationEntity.classSource=TextUtils.isEmpty(lvData.transNum)?"-1":lvData.transNum;

        livingDurationEntity.liveType = 2;
        livingDurationEntity.version = ToolUtils.packageName(AppContext.getContext());
        livingDurationEntity.appType = LivingCreater.getInstance().appType;
        livingDurationEntity.platform = 1;
        livingDurationEntity.channel = StringUtils.subStrNull(LivingCreater.getInstance().Channel).equals("") ? "debug" : LivingCreater.getInstance().Channel;
        livingDurationEntity.isAttend =  1;
        livingDurationEntity.pointOfAI = "[]";
        livingDurationEntity.courseOfAI = 1;
        livingDurationEntity.step = 120;
        livingDurationEntity.orderId = lvData.orderId == null ? "-1" : lvData.orderId;
        String roomId = "";
        String videoId = "-1";
        int videoType = 0;
        int playType = 0;
        switch (PlayTypeUtils.PlayType()) {
            case GenseeOnLine:
            case GenseeOffLine:
                videoType = 2;
                break;
            case CCOnLine:
            case CCOffLine:
                videoType = 1;
                break;
        }
        // playType comes from action flags here, not from the class type. Flag 524288 reports a
        // live room. Flag 1048576 reports a replay, using vodPostChatID when flag 32 is present
        // and vodccRecordId otherwise. With neither flag, playType stays 0, roomId stays empty and
        // videoId stays "-1".
        if (LVDataTransfer.getInstance().getLvData().containAction(524288)) {
            playType = 1;
            roomId = lvData.liveId;
        } else if (LVDataTransfer.getInstance().getLvData().containAction(1048576)) {
            if (LVDataTransfer.getInstance().getLvData().containAction(32)) {
                playType = 2;
                roomId = lvData.vodPlayUrl;
                videoId = lvData.vodPostChatID;
            } else {
                playType = 2;
                roomId = lvData.vodPlayUrl;
                videoId = lvData.vodccRecordId;
            }
        }
        livingDurationEntity.playType = playType;
        livingDurationEntity.roomId = roomId;
        livingDurationEntity.videoId = videoId;
        livingDurationEntity.videoType = videoType;
        livingDurationEntity.videoProgress = VideoProgress;
        if (PlayTypeUtils.RecordWorkClass()== PlayTypeUtils.playType.SpecialClass) {
            livingDurationEntity.workClass=1;
        }else if (PlayTypeUtils.RecordWorkClass()==PlayTypeUtils.playType.SystemClass){
            livingDurationEntity.workClass=0;
        }
        livingDurationEntity.videoTime = VideoTime;

        // The mock fields are set without any flag check, which satisfies setRequestMap.
        // setRequestMap signs them because this path is only taken under flag 262144.
        livingDurationEntity.mockExamId = lvData.courseId;
        livingDurationEntity.deviceId = UiCommonUtils.getUniqueId(AppContext.getContext());
        livingDurationEntity.isVip = LVDataTransfer.getInstance().getLvData().containAction(512) ? 1 : 2;

        livingDurationEntity.beginSign = beginSign;
        livingDurationEntity.courseKind=lvData.courseKind;
        return setRequestMap(livingDurationEntity);
    }
}
