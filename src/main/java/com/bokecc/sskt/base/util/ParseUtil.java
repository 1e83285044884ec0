/*
 * Turns JSON text from the class server and its real-time messages into the SDK's bean objects:
 * login and audit login results, online user lists, room context, room and user settings, votes,
 * ballots, roll calls, rewards, upload tokens and dispatch node lists. Replies that carry a
 * "result" field go through getJsonObj, which returns the object on "OK" and throws ApiException
 * otherwise; most other parsers read their fields directly. Nearly every parser first calls
 * checkJsonData, so empty input fails before parsing. The class holds no mutable state; the only
 * data that carries over between calls is what the caller passes in, such as the previous user
 * list or the bean that gets updated.
 */
package com.bokecc.sskt.base.util;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCAuditBean;
import com.bokecc.sskt.base.bean.CCCallBackLogin;
import com.bokecc.sskt.base.bean.CCCityInteractBean;
import com.bokecc.sskt.base.bean.CCCityListSet;
import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.CCDispatchBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCRtmpBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.bean.PingNetEntity;
import com.bokecc.sskt.base.bean.Room;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.RoomDomain;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.SpeakRotate;
import com.bokecc.sskt.base.bean.UserSetting;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import com.bokecc.sskt.base.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {
    /**
     * Every member is static; building an instance, even through reflection, fails with
     * UnsupportedOperationException.
     */
    private ParseUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * Log tag, used by the direct Log.i calls in this class.
     */
    private final static String TAG = ParseUtil.class.getSimpleName();

    /**
     * Shared guard run before parsing: null or "" input throws JSONException with the tag in its
     * message. When shouldLog is true the raw text is also logged under that tag, so the tag
     * passed in decides where each payload shows up in the log.
     */
    private static void checkJsonData(String tag, String jsonData, boolean shouldLog) throws JSONException {
        if (TextUtils.isEmpty(jsonData))
            throw new JSONException("[ " + tag + " ] json data is empty");
        if (shouldLog) {
            LogUtil.i(tag, jsonData);
        }
    }

    /**
     * Checks the server's reply envelope. The body must be non-empty and must hold a "result" key,
     * or getString throws JSONException. Only "OK" returns the parsed object, and callers then
     * read "data" from it.
     */
    public static JSONObject getJsonObj(String body) throws JSONException, ApiException {
        if (TextUtils.isEmpty(body))
            throw new JSONException("[ " + body + " ] json data is empty");
        JSONObject jObj = new JSONObject(body);
        String code = jObj.getString("result");

        switch (code) {
            case "OK":
                return jObj;
            // For "FAIL" the message comes from the first non-empty of "errorMsg", "string" and
            // "reason", and falls back to the whole body. For example
            // {"result":"FAIL","reason":"x"} throws ApiException("x").
            case "FAIL":
                String errorMsg = jObj.optString("errorMsg");
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = jObj.optString("string");
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = jObj.optString("reason");
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = body;
                throw new ApiException(errorMsg);
            // Any other result value, such as "ERROR", is reported only as "unknown error", and
            // the body is dropped.
            default:
                throw new ApiException("unknown error");
        }
    }

    /**
     * Returns data.sessionid from an "OK" reply. A FAIL reply surfaces as ApiException from
     * getJsonObj, and a missing data or sessionid surfaces as JSONException.
     */
    public static String parseSessionid(String jsonData) throws JSONException, ApiException {
        checkJsonData("parseDelResult", jsonData, true);
        JSONObject jObj = getJsonObj(jsonData);
        JSONObject data = jObj.getJSONObject("data");
        return data.getString("sessionid");
    }

    /**
     * Builds the full CCInteractBean from a login reply. Most keys are optional and are guarded by
     * isNull, so a missing key leaves that bean property at its default. The objects data.live,
     * data.user, data.warm_video and data.media, and the array data.doc_server, are required, and
     * getJSONObject/getJSONArray throws JSONException if any is missing. Room, UserSetting, doc
     * server and push URL are attached at the end.
     */
    public static CCInteractBean parseLogin(String jsonData) throws JSONException, ApiException {
        CCInteractBean interactBean = new CCInteractBean();
        checkJsonData("parseLogin", jsonData, true);

        String chartUrl = null;
        String roomId = null;
        String userName = null;
        String userId = null;
        // Starts as "" rather than null, so the stream id built below reads "<id>-0--1" when the
        // user has no role.
        String role = "";
        String userRole = null;
        int aid = 0;
        String userSessionId = null;
        String mediaId = null;
        String videoId = null;
        String zegoStreamId = null;
        String areaCode = null;
        JSONObject audio = null;
        JSONObject video = null;
        String followId = null;
        String techRoomId = null;

        JSONObject jObj = null;
        try {
            // Rethrows after printing, so JSONException and ApiException still reach the caller
            // unchanged.
            jObj = getJsonObj(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        Room room = new Room();
        JSONObject dataObj = jObj.getJSONObject("data"); // 会议号+场次信息
        if (!dataObj.isNull("chart_server")) {
            JSONArray chartUrlArray = dataObj.getJSONArray("chart_server"); // 聊天服务器地址
            // Only the first chat server is used. An empty array makes getString(0) throw
            // JSONException and aborts the whole login parse.
            chartUrl = chartUrlArray.getString(0);
            interactBean.setChatURL(chartUrl);
        }

        if (!dataObj.isNull("show_exit")) {
            interactBean.setShowExit(dataObj.getInt("show_exit"));
        }
        if (!dataObj.isNull("assist_switch")) {
            interactBean.setAssistantSwitch(dataObj.getInt("assist_switch"));
        }
        if (!dataObj.isNull("manual_record")) {
            interactBean.setManualRecord(dataObj.getInt("manual_record"));
        }
        if (!dataObj.isNull("pubcdn_switch")) {
            interactBean.setPubCdnSwitch(dataObj.getInt("pubcdn_switch"));
        }
        if (!dataObj.isNull("double_tech_switch")) {
            interactBean.setDoubleTechSwitch(dataObj.getInt("double_tech_switch"));
        }
        if (!dataObj.isNull("bitrate_limit")) {
            interactBean.setBitrateLimit(dataObj.getInt("bitrate_limit"));
        }
        if (!dataObj.isNull("tech_roomid")) {
            techRoomId = dataObj.getString("tech_roomid");
            interactBean.setTechRoomId(techRoomId);
        }
        if (!dataObj.isNull("talker_audio")) {
            interactBean.setTalkerOpenAudio(dataObj.getInt("talker_audio"));
        }
        JSONArray dataServerArray = dataObj.getJSONArray("doc_server"); // 文档服务器地址
        // optString gives "" for a missing key, so a missing or empty "rtspurl" falls back to the
        // fixed default push address below.
        String dataServer = dataObj.optString("rtspurl");
        if (TextUtils.isEmpty(dataServer))
            dataServer = "rtmp://push.media.example/origin/";
        // Default document server, replaced by the first doc_server entry when that array is
        // non-empty.
        String mPptDocService = "https://document.media.example/";
        if (dataServerArray != null && dataServerArray.length() > 0) {
            mPptDocService = dataObj.getJSONArray("doc_server").getString(0);
        }
        if (!dataObj.isNull("allow_audio")) {
            interactBean.setAllAllowAudio(dataObj.getBoolean("allow_audio"));
        }

        // If room_timer is present but is not an object, optJSONObject returns null and the bean
        // gets start 0 and last -1. If it is an object, both start_time and last are required.
        if (!dataObj.isNull("room_timer")) {
            JSONObject timerObj = dataObj.optJSONObject("room_timer");
            long last = -1, start = 0L;
            if (timerObj != null) {
                last = timerObj.getLong("last");
                start = timerObj.getLong("start_time");
            }
            interactBean.setStartTime(start);
            interactBean.setLastTime(last);
        }

        if (!dataObj.isNull("service_platform")) {
            int platform = dataObj.getInt("service_platform");
            interactBean.setPlatform(platform);
        }

        if (!dataObj.isNull("ago_rtmp_cdn")) {
            String agoCdn = dataObj.getString("ago_rtmp_cdn");
            interactBean.setAgoRtmpCdn(agoCdn);
        }
        JSONObject jsonObject = dataObj.getJSONObject("live");

        if (!jsonObject.isNull("atlas_token")) {
            interactBean.setLiveToken(jsonObject.getString("atlas_token"));
        }
        if (!jsonObject.isNull("ago_token")) {
            interactBean.setAgoToken(jsonObject.getString("ago_token"));
        }
        if (!jsonObject.isNull("ago_appid")) {
            interactBean.setAgoAppId(jsonObject.getString("ago_appid"));
        }
        if (!jsonObject.isNull("status")) {
            interactBean.setLiveStatus(jsonObject.getInt("status"));
        }
        if (!jsonObject.isNull("startTime")) {
            interactBean.setLiveTime(jsonObject.optString("startTime"));
        }
        if (!jsonObject.isNull("area_code")) {
            areaCode = jsonObject.getString("area_code");
            interactBean.setAreaCode(areaCode);
        }
        if (!jsonObject.isNull("isp")) {
            String isp = jsonObject.getString("isp");
            interactBean.setIsp(isp);
        }
        if (!jsonObject.isNull("id")) {
            interactBean.setLiveId(jsonObject.getString("id"));
        }
        if (!jsonObject.isNull("atlas_token_parent")) {
            interactBean.setOtherToken(jsonObject.getString("atlas_token_parent"));
        }

        // The app-sign comes as a comma-separated list of hex byte values. Each item is parsed in
        // base 16 and then narrowed to a byte, so for example "0a,ff" becomes {10, -1}. An item
        // that is not valid hex throws NumberFormatException, which is unchecked and not caught
        // here.
        if (!jsonObject.isNull("zego_anroid_appsign")) {
            String appsign = jsonObject.getString("zego_anroid_appsign");

            // comma separated hex bytes
            String[] bytesStr = appsign.split(",");

            byte[] bytes = new byte[bytesStr.length];
            for (int i = 0; i < bytesStr.length; i++) {
                bytes[i] = (byte) Integer.parseInt(bytesStr[i], 16);
            }
            interactBean.setZegoAppsign(bytes);
        }

        if (!jsonObject.isNull("zego_appid")) {
            long appid = jsonObject.getLong("zego_appid");
            interactBean.setZegoAppId(appid);
        }

        if (!jsonObject.isNull("zego_token")) {
            String token = jsonObject.getString("zego_token");
            interactBean.setZegoToken(token);
        }

        JSONObject userObj = dataObj.getJSONObject("user");
        if (!userObj.isNull("name")) {
            userName = userObj.getString("name");
            interactBean.setUserName(userName);
        }
        if (!userObj.isNull("id")) {
            userId = userObj.getString("id");
            interactBean.setUserId(userId);
        }
        if (!userObj.isNull("uid")) {
            // uid arrives as a string and is converted with Integer.valueOf, so a non-numeric uid
            // throws NumberFormatException out of parseLogin.
            aid = Integer.valueOf(userObj.getString("uid"));
            interactBean.setAid(aid);
        }
        if (!userObj.isNull("role")) {
            userRole = userObj.getString("role");
            role = userRole;
            interactBean.setUserRole(userRole);
        }
        if (!userObj.isNull("sessionid")) {
            userSessionId = userObj.getString("sessionid");
            interactBean.setUserSessionId(userSessionId);
        }
        if (!userObj.isNull("roomid")) {
            roomId = userObj.getString("roomid");
            room.setRoomId(roomId);
        }
        // Stream id format is "<user id>-0-<role>-1", so user "u1" with role "talker" gives
        // "u1-0-talker-1". It uses the role read just above, which means this step must stay after
        // the role step.
        if (!userObj.isNull("id")) {
            String userStreamId = userObj.getString("id");
            zegoStreamId = userStreamId + "-" + 0 + "-" + role + "-" + 1;
            interactBean.setZegoStreamId(zegoStreamId);
        }
        if (!dataObj.isNull("video_zoom")) {
            String videoZoom = dataObj.getString("video_zoom");
            interactBean.setVideZoom(videoZoom);
        }
        // The media type defaults to 1 when warm_video has a video_id but no media_type. Neither
        // value is set when video_id is null or missing.
        int media_type = 1;
        JSONObject jsonObject1 = dataObj.getJSONObject("warm_video");
        if (!jsonObject1.isNull("video_id")) {
            videoId = jsonObject1.getString("video_id");
            if (!jsonObject1.isNull("media_type"))
                media_type = jsonObject1.getInt("media_type");
            interactBean.setVideoId(videoId);
            interactBean.setMediaType(media_type);
        }

        // optJSONObject lets speak_rotate be missing. When it is present, each of amount, period
        // and status is copied only if non-null, so the others keep SpeakRotate's defaults.
        JSONObject rotateObject = dataObj.optJSONObject("speak_rotate");
        if (rotateObject != null) {
            SpeakRotate rotate = new SpeakRotate();
            if (!rotateObject.isNull("amount")) {
                rotate.setAmount(rotateObject.getInt("amount"));
            }
            if (!rotateObject.isNull("period")) {
                rotate.setPeriod(rotateObject.getInt("period"));
            }
            if (!rotateObject.isNull("status")) {
                rotate.setStatus(rotateObject.getInt("status"));
            }
            interactBean.setSpeakRotate(rotate);
        }

        if (!dataObj.isNull("talker_bitrate")) {
            interactBean.setTalkerBitrate(dataObj.getInt("talker_bitrate"));
        }
        if (!dataObj.isNull("publisher_bitrate")) {
            interactBean.setPresenterBitrate(dataObj.getInt("publisher_bitrate"));
        }
        if (!dataObj.isNull("name")) {
            room.setRoomName(dataObj.getString("name"));
        }
        if (!dataObj.isNull("desc")) {
            room.setRoomDesc(dataObj.getString("desc"));
        }

        // Server code 2 maps to media mode 0 and every other value maps to 1, so 1 stays 1 and an
        // unknown 5 also becomes 1.
        if (!dataObj.isNull("video_mode")) {
            // 2 表示纯音频，1 表示音视频
            interactBean.setMediaMode(dataObj.getInt("video_mode") == 2 ? 0 : 1);
        }
        if (!dataObj.isNull("max_streams")) {
            // 上麦人数限制 0 表示不限制
            interactBean.setRoomMaxMaiCount(dataObj.getInt("max_streams"));
        }
        if (!dataObj.isNull("max_users")) {
            // 单开课 同时上麦人数
            interactBean.setVunionCount(dataObj.getInt("max_users"));
        }
        if (!dataObj.isNull("is_follow")) {
            // 是否跟随
            followId = dataObj.getString("is_follow");
            interactBean.setFollowId(followId);
        }
        if (!dataObj.isNull("allow_chat")) {
            // 自由聊天
            boolean chatState = dataObj.getBoolean("allow_chat");
            interactBean.setAollowChat(chatState);
        }
        // Class type 2 maps to lianmai mode 0, class type 3 keeps 3, and any other value, 1
        // included, maps to 1. parseSetting applies the same table to "classtype".
        if (!dataObj.isNull("class_type")) {
            // 房间类型
            int roomType = dataObj.getInt("class_type");
            int lianMaiMode = 1;
            if (roomType == 2) {
                lianMaiMode = 0;
            } else if (roomType == 3) {
                lianMaiMode = 3;
            }
            interactBean.setLianmaiMode(lianMaiMode);
        }
        if (!dataObj.isNull("template")) {
            // 界面模板
            interactBean.setTemplate(dataObj.getInt("template"));
        }

        // 读取发source流 和 video流 的配置信息
        JSONObject jObjMedia = dataObj.getJSONObject("media");
        // All three media flags are cleared first, so they end up true only for the sections
        // actually present in data.media.
        interactBean.setHasMedia(false);
        interactBean.setHasAudioMedia(false);
        interactBean.setHasVideoMedia(false);
        if (jObjMedia.has("audio")) {
            interactBean.setHasMedia(true);
            interactBean.setHasAudioMedia(true);
            audio = jObjMedia.getJSONObject("audio");
            interactBean.setAudio(audio);
        }
        if (jObjMedia.has("video")) {
            interactBean.setHasMedia(true);
            interactBean.setHasVideoMedia(true);
            video = jObjMedia.getJSONObject("video");
            interactBean.setVideo(video);
            // mediaid is read only from the video section, so an audio-only media block leaves the
            // media id unset.
            if (!jObjMedia.getJSONObject("video").isNull("mediaid")) {
                mediaId = jObjMedia.getJSONObject("video").getString("mediaid");
                interactBean.setMediaId(mediaId);
            }
        }

        // mq_token must be an array with at least two entries: index 0 is the server and index 1
        // is the token. A shorter array throws JSONException.
        if (!dataObj.isNull("mq_token")) {
            JSONArray arrayMQ = dataObj.getJSONArray("mq_token");
            interactBean.setNewMqServer(arrayMQ.getString(0));
            interactBean.setMqServerToken(arrayMQ.getString(1));
        }

        interactBean.setDocServer(mPptDocService);
        interactBean.setPushUrl(dataServer);
        // Login always starts the user with a fresh default UserSetting. Actual permissions arrive
        // later through parseRoomContext or parseUserSetting.
        UserSetting setting = new UserSetting();
        interactBean.setUserSetting(setting);
        interactBean.setRoom(room);
        return interactBean;
    }

    /**
     * Stricter login parse into a CCInteractBean. name, desc, allow_chat, chart_server,
     * doc_server, live.status, media and the user's name, id, role, sid and roomid are all read
     * with get*, so any missing key throws JSONException. Unlike parseLogin, the session id is
     * read from "sid", and audio/video flags and the optional switches are not set.
     */
    public static CCInteractBean parseAuitCCInteractBeanLogin(String jsonData) throws JSONException, ApiException {
        checkJsonData("parseLogin", jsonData, true);

        String mChatServer = null;

        int mLiveLast = 0;
        String mLiveStartTime = "";
        String mName = null;
        String mDesc = null;

        String mUserId = null;
        String mUserName = null;
        String mUserRole = null;
        String mUserSessionId = null;
        String mUserRoomId = null;

        int mLiveStatus = -1;

        boolean aollowChat = false;

        String mDocServer = null;

        JSONObject audio = null;
        JSONObject video = null;

        JSONObject jObj = null;
        try {
            jObj = getJsonObj(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        JSONObject dataObj = jObj.getJSONObject("data"); // 会议号+场次信息

        mName = dataObj.getString("name"); // 会议号+场次信息
        mDesc = dataObj.getString("desc"); // 会议号+场次信息
        aollowChat = dataObj.getBoolean("allow_chat");

        JSONArray dataChatArray = dataObj.getJSONArray("chart_server"); // 聊天服务器地址
        mChatServer = dataChatArray.getString(0);

        JSONArray dataDocArray = dataObj.getJSONArray("doc_server"); // 文档服务器地址
        if (dataDocArray != null && dataDocArray.length() > 0) {
            mDocServer = dataObj.getJSONArray("doc_server").getString(0);
        } else {
            mDocServer = "https://document.media.example/";
        }

        JSONObject jsonObject = dataObj.getJSONObject("live"); // 直播流地址
        mLiveStatus = jsonObject.getInt("status");
        // Live id, duration and start time are read only while live.status is 1. For any other
        // status the bean gets last 0 and start time "".
        if (mLiveStatus == 1) {
            // The value is discarded, but getString still throws JSONException when a live room
            // has no "id".
            jsonObject.getString("id");
            mLiveLast = jsonObject.getInt("last");
            mLiveStartTime = jsonObject.optString("startTime");
        }

        JSONObject userObj = dataObj.getJSONObject("user"); // 参会人信息
        mUserName = userObj.getString("name");
        mUserId = userObj.getString("id");
        mUserRole = userObj.getString("role"); // 参会人角色
        mUserSessionId = userObj.getString("sid");
        mUserRoomId = userObj.getString("roomid");

        // rtmpurl is optional here and no default is substituted, so a missing key gives an empty
        // push URL.
        String rtmpurl = dataObj.optString("rtmpurl");

        JSONObject jObjMedia = dataObj.getJSONObject("media");
        CCInteractBean interactBean = new CCInteractBean();
        interactBean.setHasMedia(false);
        if (jObjMedia.has("audio")) {
            interactBean.setHasMedia(true);
            audio = jObjMedia.getJSONObject("audio");
            interactBean.setAudio(audio);
        }
        if (jObjMedia.has("video")) {
            interactBean.setHasMedia(true);
            video = jObjMedia.getJSONObject("video");
            interactBean.setVideo(video);
        }

        Room room = new Room();
        room.setRoomId(mUserRoomId);
        room.setRoomName(mName);
        room.setRoomDesc(mDesc);
        interactBean.setRoom(room);

        // 赋值bean
        interactBean.setChatURL(mChatServer);
        interactBean.setDocServer(mDocServer);
        interactBean.setAollowChat(aollowChat);

        interactBean.setLastTime(mLiveLast);
        interactBean.setLiveTime(mLiveStartTime);
        interactBean.setLiveStatus(mLiveStatus);
        interactBean.setUserName(mUserName);
        interactBean.setUserId(mUserId);
        interactBean.setUserRole(mUserRole);
        interactBean.setUserSessionId(mUserSessionId);
        interactBean.setPushUrl(rtmpurl);
        UserSetting setting = new UserSetting();
        interactBean.setUserSetting(setting);
        return interactBean;
    }

    /**
     * Same strict field set as parseAuitCCInteractBeanLogin, copied into a CCAuditBean instead.
     * This variant also keeps the live id and sets separate audio and video flags.
     */
    public static CCAuditBean parseAuitLogin(String jsonData) throws JSONException, ApiException {
        checkJsonData("parseLogin", jsonData, true);

        String mChatServer = null;

        int mLiveLast = 0;
        String mLiveStartTime = "";
        String mLiveId = "";
        String mName = null;
        String mDesc = null;

        String mUserId = null;
        String mUserName = null;
        String mUserRole = null;
        String mUserSessionId = null;
        String mUserRoomId = null;
        String mPushUrl = null;

        int mLiveStatus = -1;

        String mDocServer = null;

        JSONObject audio = null;
        JSONObject video = null;

        JSONObject jObj = null;
        try {
            jObj = getJsonObj(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        JSONObject dataObj = jObj.getJSONObject("data"); // 会议号+场次信息

        mName = dataObj.getString("name"); // 会议号+场次信息
        mDesc = dataObj.getString("desc"); // 会议号+场次信息

        JSONArray dataChatArray = dataObj.getJSONArray("chart_server"); // 聊天服务器地址
        mChatServer = dataChatArray.getString(0);

        JSONArray dataDocArray = dataObj.getJSONArray("doc_server"); // 文档服务器地址
        if (dataDocArray != null && dataDocArray.length() > 0) {
            mDocServer = dataObj.getJSONArray("doc_server").getString(0);
        } else {
            mDocServer = "https://document.media.example/";
        }

        JSONObject jsonObject = dataObj.getJSONObject("live"); // 直播流地址
        mLiveStatus = jsonObject.getInt("status");
        // With status other than 1, live id stays "", duration stays 0 and start time stays "".
        if (mLiveStatus == 1) {
            mLiveId = jsonObject.getString("id");
            mLiveLast = jsonObject.getInt("last");
            mLiveStartTime = jsonObject.optString("startTime");
        }

        // optString yields "" when rtmpurl is missing, and that empty value is stored as the push
        // URL.
        mPushUrl = dataObj.optString("rtmpurl");

        JSONObject userObj = dataObj.getJSONObject("user"); // 参会人信息
        mUserName = userObj.getString("name");
        mUserId = userObj.getString("id");
        mUserRole = userObj.getString("role"); // 参会人角色
        mUserSessionId = userObj.getString("sid");
        mUserRoomId = userObj.getString("roomid");

        JSONObject jObjMedia = dataObj.getJSONObject("media");
        // Each media flag is set in both branches, so the bean's flags always match which sections
        // data.media contains.
        CCAuditBean interactBean = new CCAuditBean();
        if (jObjMedia.has("audio")) {
            interactBean.setHasAudioMedia(true);
            audio = jObjMedia.getJSONObject("audio");
            interactBean.setAudio(audio);
        } else {
            interactBean.setHasAudioMedia(false);
        }
        if (jObjMedia.has("video")) {
            interactBean.setHasVideoMedia(true);
            video = jObjMedia.getJSONObject("video");
            interactBean.setVideo(video);
        } else {
            interactBean.setHasVideoMedia(false);
        }

        // 赋值bean
        interactBean.setName(mName);
        interactBean.setDesc(mDesc);
        interactBean.setmChatServer(mChatServer);
        interactBean.setmDocServer(mDocServer);
        interactBean.setmLiveId(mLiveId);
        interactBean.setmLiveLast(mLiveLast);
        interactBean.setmLiveStartTime(mLiveStartTime);
        interactBean.setmLiveStatus(mLiveStatus);
        interactBean.setmPushUrl(mPushUrl);
        interactBean.setmUserName(mUserName);
        interactBean.setmUserId(mUserId);
        interactBean.setmUserRole(mUserRole);
        interactBean.setmUserSessionId(mUserSessionId);
        interactBean.setmUserRoomId(mUserRoomId);
        Room room = new Room();
        room.setRoomId(mUserRoomId);
        room.setRoomName(mName);
        room.setRoomDesc(mDesc);
        interactBean.setRoom(room);
        return interactBean;

    }

    /**
     * Reads only data.room.name and data.room.desc. The reply still has to pass getJsonObj, so a
     * non-"OK" result throws ApiException.
     */
    public static CCCallBackLogin parseCallbackLogin(String jsonData) throws JSONException, ApiException {
        checkJsonData("parseLogin", jsonData, true);

        String roomDesc = null;
        String roomName = null;
        CCCallBackLogin cc = null;
        JSONObject jObj = null;
        try {
            jObj = getJsonObj(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        JSONObject dataObj = jObj.getJSONObject("data"); // 会议号+场次信息
        JSONObject roomObj = dataObj.getJSONObject("room");
        roomName = roomObj.getString("name");
        roomDesc = roomObj.getString("desc");
        cc = new CCCallBackLogin();
        cc.setDesc(roomDesc);
        cc.setName(roomName);

        return cc;
    }

    /**
     * Converts the online user array into CCUser objects. When preList is given, it carries over
     * state from the previous snapshot of the same users. The returned list is always new and
     * follows the order of usersArray; preList is only read.
     */
    private static ArrayList<CCUser> parseUserList(JSONArray usersArray, ArrayList<CCUser> preList) throws JSONException {
        ArrayList<CCUser> onLineUserList = new ArrayList<CCUser>();

        for (int i = 0; i < usersArray.length(); i++) {
            JSONObject object = usersArray.getJSONObject(i);

            // These keys are required: id, name, role, ip, platform, status, requestTime,
            // publishTime and socketId. A missing one throws JSONException and aborts the whole
            // list. streamId alone is optional and becomes "" when absent.
            String id = object.getString("id");
            String name = object.getString("name");
            String role = object.getString("role");
            String ip = object.getString("ip");
            String streamId = object.optString("streamId");
            String platform = object.getString("platform");
            int status = object.getInt("status");
            // statuses 0..5 are kept as they are, anything else becomes 0
            int lmStatus = 0;
            // Because lmStatus starts at 0 and no default branch exists, a status of 7 or -1 is
            // stored as 0, the same as "not connected".
            switch (status) {
                case 0:
                    lmStatus = 0;
                    break;
                case 1:
                    lmStatus = 1;
                    break;
                case 2:
                    lmStatus = 2;
                    break;
                case 3:
                    lmStatus = 3;
                    break;
                case 4:
                    lmStatus = 4;
                    break;
                case 5:
                    lmStatus = 5;
                    break;
            }
            String requestTime = object.getString("requestTime");
            String publishTime = object.getString("publishTime");
            String socketid = object.getString("socketId");

            CCUser ccUser = new CCUser();
            ccUser.setUserId(id);
            ccUser.setUserName(name);
            ccUser.setUserIp(ip);
            // Role strings map to presenter 0, talker 1 and assistant 4. Any other role string
            // leaves the user's role at CCUser's default.
            if (role.equals("presenter"))
                ccUser.setUserRole(0);
            else if (role.equals("talker"))
                ccUser.setUserRole(1);
            else if (role.equals("assistant")) {
                ccUser.setUserRole(4);
            }
            ccUser.setStreamId(streamId);
            // Platform "2" or "3" maps to 1, and every other platform string, including "", maps
            // to 0.
            if (platform.equals("3") || platform.equals("2")) {
                ccUser.setPlatForm(1);
            } else {
                ccUser.setPlatForm(0);
            }
            ccUser.setLianmaiStatus(lmStatus);
            ccUser.setRequestTime(requestTime);
            ccUser.setPublishTime(publishTime);
            ccUser.setSocketId(socketid);
            ccUser.setUpmai(false);
            ccUser.setDownmai(false);
            // Each user starts with a default setting. The merge below may swap in the previous
            // one, and parseRoomContext may then replace it from userSettings.
            UserSetting setting = new UserSetting();
            ccUser.setUserSetting(setting);
            try {
                // custom is optional: blank or whitespace means 0, and otherwise it must parse as
                // an integer. A non-numeric value is only logged, and custom keeps its default.
                if (!object.isNull("custom")) {
                    String custom = object.getString("custom");
                    if (custom.trim().length() == 0) {
                        ccUser.setCustom(0);
                    } else {
                        ccUser.setCustom(Integer.parseInt(custom));
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "_parseOnLineUsers: " + e.getMessage());
            }
            // A missing or non-boolean "lock" is logged and skipped, leaving the lock flag at
            // CCUser's default.
            try {
                boolean lock = object.getBoolean("lock");
                ccUser.setLock(lock);
            } catch (Exception e) {
                Log.i(TAG, "_parseOnLineUsers: " + e.getMessage());
            }

            // Previous users are matched through CCUser equality via contains and indexOf. The
            // previous connect status is copied only when it changes. For example, 1 followed by 2
            // sets the previous status to 1. If the status did not change, the older previous
            // status is kept.
            if (preList != null && preList.contains(ccUser)) {
                CCUser preUser = preList.get(preList.indexOf(ccUser));
                if (lmStatus == preUser.getLianmaiStatus()) {
                    ccUser.setLianmaiStatusPre(preUser.getLianmaiStatusPre());
                    // The up/down flags are set only when the status is unchanged from the last
                    // list: true for status 2 or 0 respectively. After a change both stay false
                    // from the reset above.
                    ccUser.setUpmai(lmStatus == 2);
                    ccUser.setDownmai(lmStatus == 0);
                } else {
                    ccUser.setLianmaiStatusPre(preUser.getLianmaiStatus());
                }
                // Keeps the earlier permissions for a known user, so a list refresh does not reset
                // them to defaults.
                if (preUser.getUserSetting() != null) {
                    ccUser.setUserSetting(preUser.getUserSetting());
                }
            }
            onLineUserList.add(ccUser);
        }
        return onLineUserList;
    }

    /**
     * Reads the top-level "time" as a long. No result envelope is checked here.
     */
    public static long parseTimestamp(String jsonData) throws JSONException {
        checkJsonData("parseTimestamp", jsonData, true);
        JSONObject object = new JSONObject(jsonData);
        return object.getLong("time");
    }

    /**
     * Parses a message whose onlineUsers array is required. preList may be null, which skips the
     * carry-over of previous connect state and settings.
     */
    public static ArrayList<CCUser> parseOnLineUsers(String jsonData, ArrayList<CCUser> preList) throws JSONException {
        checkJsonData("parseOnLineUsers", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        JSONArray arrayUsers = jObj.getJSONArray("onlineUsers"); // 参会人信息
        return parseUserList(arrayUsers, preList);
    }

    /**
     * Maps each key of userSettings, which is a user id, to a UserSetting. A key whose value is
     * not an object throws JSONException.
     */
    private static Map<String, UserSetting> parseUserSettingMap(JSONObject userSettingsObject) throws JSONException {
        Iterator<String> keys = userSettingsObject.keys();
        Map<String, UserSetting> settingMap = new HashMap<>();
        while (keys.hasNext()) {
            String userId = keys.next();
            JSONObject object = userSettingsObject.getJSONObject(userId);
            // allow_chat, allow_video and allow_audio are required. allow_draw, hand_up and
            // allow_assistant use optBoolean and default to false when missing.
            boolean allowChat = object.getBoolean("allow_chat");
            boolean allowVideo = object.getBoolean("allow_video");
            boolean allowAudio = object.getBoolean("allow_audio");
            boolean allowDraw = object.optBoolean("allow_draw");
            boolean allowHandUp = object.optBoolean("hand_up");
            boolean allowAssistant = object.optBoolean("allow_assistant");
            UserSetting setting = new UserSetting(allowChat, allowVideo, allowAudio, allowDraw, allowAssistant);
            setting.setHandUp(allowHandUp);
            settingMap.put(userId, setting);
            Log.i(TAG, "dev-------->_parseUserSetting: " + allowAudio + "---->" + allowVideo);
        }
        return settingMap;
    }

    /**
     * Builds a fresh RoomContext from a room-context message. It merges the online users with the
     * previous context's list, then applies per-user permissions from userSettings. The
     * roomContext argument is only read for its user list and is not modified. bean, if non-null,
     * gets the current user's setting updated in place.
     */
    public static RoomContext parseRoomContext(String jsonData, RoomContext roomContext, CCInteractBean bean) throws JSONException {
        checkJsonData("parseRoomContext", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);

        // 解析在线用户列表
        JSONArray arrayUsers = jObj.getJSONArray("onlineUsers"); // 参会人信息
        // A null roomContext means there is no earlier snapshot, so users get no carried-over
        // connect state.
        ArrayList<CCUser> onLineUsers;
        if (roomContext != null) {
            onLineUsers = parseUserList(arrayUsers, roomContext.getOnLineUsers());
        } else {
            onLineUsers = parseUserList(arrayUsers, null);
        }

        // 解析上下文
        RoomContext context = new RoomContext();

        // userCount and roomId are optional. They are applied only when positive and non-empty
        // respectively, so 0 or a missing count leaves the context's default.
        int userCount = jObj.optInt("userCount");
        String roomId = jObj.optString("roomId");
        if (!TextUtils.isEmpty(roomId))
            context.setRoomId(roomId);
        // userSettings is required, and a missing object throws JSONException after the user list
        // was already parsed.
        JSONObject userSettingsObject = jObj.getJSONObject("userSettings");
        Map<String, UserSetting> userSettingMap = parseUserSettingMap(userSettingsObject);

        if (userCount > 0)
            context.setUserCount(userCount);
        // Every online user ends up with a setting from userSettings, or with a fresh default when
        // their id has no entry. This replaces any setting carried over from the previous list.
        for (CCUser user : onLineUsers) {
            if (userSettingMap.get(user.getUserId()) != null) {
                user.setUserSetting(userSettingMap.get(user.getUserId()));
            } else {
                user.setUserSetting(new UserSetting());
            }
        }
        // Updates the caller's own permissions only when userSettings has an entry for the bean's
        // user id.
        if (bean != null && userSettingMap.get(bean.getUserId()) != null) {
            bean.setUserSetting(userSettingMap.get(bean.getUserId()));
        }

        // Walks userSettings a second time and builds a new UserSetting per key with the same
        // field rules as parseUserSettingMap. A missing required boolean here also throws.
        Iterator<String> keys = userSettingsObject.keys();
        while (keys.hasNext()) {
            String userId = keys.next();
            JSONObject object = userSettingsObject.getJSONObject(userId);
            boolean allowChat = object.getBoolean("allow_chat");
            boolean allowVideo = object.getBoolean("allow_video");
            boolean allowAudio = object.getBoolean("allow_audio");
            boolean allowDraw = object.optBoolean("allow_draw");
            boolean allowHandUp = object.optBoolean("hand_up");
            boolean allowAssistant = object.optBoolean("allow_assistant");
            UserSetting setting = new UserSetting(allowChat, allowVideo, allowAudio, allowDraw, allowAssistant);
            setting.setHandUp(allowHandUp);
            for (CCUser user : onLineUsers) {
                if (user.getUserId().equals(userId)) {
                    user.setUserSetting(user.getUserSetting());
                }
            }
            Log.i(TAG, "dev-------->parseRoomContext: " + allowAudio + "---->" + allowVideo);
            // Replaces the bean's setting when a key equals its user id. A null user id throws
            // inside the try and is swallowed, so the bean is left as it was.
            if (bean != null) {
                try {
                    if (bean.getUserId().equals(userId)) {
                        bean.setUserSetting(setting);
                    }
                } catch (Exception e) {

                }
            }

        }

        // The context returned holds the newly built list, not the caller's earlier one.
        context.setOnLineUsers(onLineUsers);
        return context;
    }

    /**
     * Returns the "changed" array as strings in server order. The array is required, and an empty
     * array gives an empty list.
     */
    public static ArrayList<String> parseChangeAction(String jsonData) throws JSONException {
        checkJsonData("parseChangeAction", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);

        JSONArray array = jObj.getJSONArray("changed");
        ArrayList<String> changedStrs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            changedStrs.add(array.getString(i));
        }
        return changedStrs;
    }


    /**
     * Applies a settings-change message to an existing bean in place. Only "settings" is required.
     * Each field sits in its own try, so a missing or mistyped key is logged and skipped while the
     * other fields still apply. Keys differ from login here: "templatetype" and "classtype"
     * replace "template" and "class_type".
     */
    public static void parseSetting(String jsonData, CCInteractBean bean) throws JSONException {

        checkJsonData("parseSetting", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        JSONObject setting = jObj.getJSONObject("settings");

        try {
            int template = setting.getInt("templatetype");
            bean.setTemplate(template);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
        try {
            boolean allowChat = setting.getBoolean("allow_chat");
            bean.setAollowChat(allowChat);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
        try {
            String followId = setting.getString("is_follow");
            bean.setFollowId(followId);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
        try {
            int publisherBitrate = setting.getInt("publisher_bitrate");
            bean.setPresenterBitrate(publisherBitrate);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
        try {
            // Same mapping as at login: video_mode 2 becomes media mode 0, and anything else
            // becomes 1.
            int mediaMode = setting.getInt("video_mode");
            // 2 表示纯音频，1 表示音视频
            bean.setMediaMode(mediaMode == 2 ? 0 : 1);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
        // Same table as at login: classtype 2 maps to mode 0, 3 maps to 3, and other values map to
        // 1.
        try {
            int lianMaiMode = 1;
            int lianMaiModeCode = setting.getInt("classtype");
            if (lianMaiModeCode == 2) {
                lianMaiMode = 0;
            } else if (lianMaiModeCode == 3) {
                lianMaiMode = 3;
            }
            bean.setLianmaiMode(lianMaiMode);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
        try {
            int talkerBitrate = setting.getInt("talker_bitrate");
            bean.setTalkerBitrate(talkerBitrate);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
        try {
            int maxStreams = setting.getInt("max_streams");
            bean.setRoomMaxMaiCount(maxStreams);
        } catch (JSONException E) {
            Log.i(TAG, "parseLogin: " + E);
        }
        try {
            boolean allAllowAudio = setting.getBoolean("allow_audio");
            bean.setAllAllowAudio(allAllowAudio);
        } catch (JSONException E) {
            Log.i(TAG, "parseLogin: " + E);
        }
        try {
            int talkerOpenAudio = setting.getInt("talker_audio");
            bean.setTalkerOpenAudio(talkerOpenAudio);
        } catch (JSONException E) {
            Log.i(TAG, "parseLogin: " + E);
        }

    }

    /**
     * Parses a single user's settings change. "changed", "userId", "settings" and
     * settings.allow_chat are always required.
     */
    public static UserSettingResult parseUserSetting(String jsonData) throws JSONException {
        checkJsonData("parseUserSetting", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        UserSettingResult result = new UserSettingResult();
        String changed = jObj.getString("changed");
        String userId = jObj.getString("userId");
        result.setChanged(changed);
        result.setUserId(userId);
        JSONObject object = jObj.getJSONObject("settings");
        boolean allowChat = object.getBoolean("allow_chat");
        // When changed is "reset", video and audio are forced to true and hand-up to false without
        // reading those keys. Otherwise allow_video and allow_audio must be present, and hand_up
        // defaults to false.
        boolean allowVideo = changed.equals("reset") ? true : object.getBoolean("allow_video");
        boolean allowAudio = changed.equals("reset") ? true : object.getBoolean("allow_audio");
        boolean allowHandUp = changed.equals("reset") ? false : object.optBoolean("hand_up");
        UserSetting setting;
        // A reset uses the three-argument constructor, so draw and assistant permissions stay at
        // UserSetting's defaults instead of being read.
        if (!changed.equals("reset")) {
            boolean allowDraw = object.optBoolean("allow_draw");
            boolean allowAssistant = object.optBoolean("allow_assistant");
            setting = new UserSetting(allowChat, allowVideo, allowAudio, allowDraw, allowAssistant);
        } else {
            setting = new UserSetting(allowChat, allowVideo, allowAudio);
        }
        setting.setHandUp(allowHandUp);
        result.setUserSetting(setting);
        return result;
    }

    /**
     * Document-history replies use their own envelope: "success" and "msg" are both required, even
     * on success. On success datas.meta is returned, and on failure msg is thrown as ApiException.
     */
    public static JSONObject parseDocHistoryInfo(String jsonStr) throws JSONException, ApiException {
        checkJsonData("parseDocHistoryInfo", jsonStr, true);
        JSONObject jObj = new JSONObject(jsonStr);
        boolean success = jObj.getBoolean("success");
        String msg = jObj.getString("msg");
        if (success) {
            JSONObject dataObj = jObj.getJSONObject("datas");

            JSONObject metaArray = dataObj.getJSONObject("meta");

            return metaArray;
        } else {
            throw new ApiException(msg);
        }
    }

    /**
     * Passes shouldLog false, so these count messages are not logged. Both counts are required
     * integers.
     */
    public static Count parseUserCount(String jsonStr) throws JSONException {
        checkJsonData("parseUserCount", jsonStr, false);
        JSONObject jObj = new JSONObject(jsonStr);
        Count count = new Count();
        int audienceCount = jObj.getInt("live_user_count");
        int classCount = jObj.getInt("class_user_count");
        count.setAudienceCount(audienceCount);
        count.setClassCount(classCount);
        return count;
    }

    /**
     * Parses the audit stream reply. It passes the result envelope, then reads "live" from the top
     * level rather than under "data". status, stream, host and audioStream are required, while
     * liveId stays null when absent. Both arrays are copied in order into new lists.
     */
    public static CCRtmpBean parseAuitCCRtmpBeanLogin(String jsonData) throws JSONException, ApiException {
        checkJsonData("parseLogin", jsonData, true);

        String mLiveId = null;
        String mStream = null;

        int mLiveStatus = -1;

        List<String> mHost = new ArrayList<>();
        List<String> mAudioStream = new ArrayList<>();

        JSONObject jObj = null;
        try {
            jObj = getJsonObj(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        JSONObject jsonObject = jObj.getJSONObject("live"); // 直播流地址
        mLiveStatus = jsonObject.getInt("status");
        if (jsonObject.has("liveId")) {
            mLiveId = jsonObject.getString("liveId");
        }
        mStream = jsonObject.getString("stream");

        JSONArray hostArray = jsonObject.getJSONArray("host");
        JSONArray audioArray = jsonObject.getJSONArray("audioStream");
        for (int i = 0; i < hostArray.length(); i++) {
            mHost.add(hostArray.getString(i));
        }
        for (int i = 0; i < audioArray.length(); i++) {
            mAudioStream.add(audioArray.getString(i));
        }
        CCRtmpBean rtmpBean = new CCRtmpBean();

        rtmpBean.setStatus(mLiveStatus);
        rtmpBean.setLiveId(mLiveId);
        rtmpBean.setStream(mStream);
        rtmpBean.setHost(mHost);
        rtmpBean.setAudioStream(mAudioStream);

        return rtmpBean;
    }

    /**
     * Returns the required "action" string of a router message.
     */
    public static String parseRouterAction(String jsonData) throws JSONException {
        checkJsonData("parseRouterAction", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        return jObj.getString("action");
    }

    /**
     * Returns the required "type" string of a router message. It logs under the same tag as
     * parseRouterAction.
     */
    public static String parseRouterType(String jsonData) throws JSONException {
        checkJsonData("parseRouterAction", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        return jObj.getString("type");
    }

    /**
     * Relies on getJsonObj for the empty-input check and the "OK" check. Each data entry becomes
     * one CCDispatchBean in array order, and a bad entry aborts the whole parse.
     */
    public static RoomDomain parseRoomDomain(String jsonData) throws JSONException, ApiException {


        JSONObject jObj = getJsonObj(jsonData);
        JSONArray dataArray = jObj.getJSONArray("data");
        ArrayList<CCDispatchBean> beans = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            CCDispatchBean bean = parseDispatchBean(dataArray.getJSONObject(i));
            beans.add(bean);
        }
        RoomDomain domain = new RoomDomain();
        domain.setDispatchBean(beans);
        return domain;

    }

    /**
     * domain, area_code and is_abroad are all required. is_abroad must be numeric.
     */
    private static CCDispatchBean parseDispatchBean(JSONObject object) throws JSONException {
        String domain = object.getString("domain");
        String areaCode = object.getString("area_code");
        int isAbroad = object.getInt("is_abroad");
        CCDispatchBean bean = new CCDispatchBean();
        bean.setAreaCode(areaCode);
        bean.setDomain(domain);
        bean.setAbroad(isAbroad);
        return bean;
    }

    /**
     * Reads duration, rollcallId and publisherId, all required, into a NamedInfo.
     */
    public static NamedInfo parseNamedInfo(String jsonData) throws JSONException {
        checkJsonData("parseNamedInfo", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        int duration = jObj.getInt("duration");
        String rollcallId = jObj.getString("rollcallId");
        String publisherId = jObj.getString("publisherId");
        return new NamedInfo(duration, rollcallId, publisherId);
    }

    /**
     * Collects the ids of users who may answer a roll call. A user is skipped when their role is
     * "presenter" or "assistant", and a missing role counts as "" so that user is kept. Each kept
     * entry must have an "id".
     */
    public static NamedResult parseNamedResult(String jsonData) throws JSONException {
        checkJsonData("parseNamedResult", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        boolean allowRollcall = jObj.getBoolean("allowRollcall");
        JSONArray userArray = jObj.getJSONArray("userList");
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < userArray.length(); i++) {
            JSONObject object = userArray.getJSONObject(i);
            String role = object.optString("role");
            if ((TextUtils.isEmpty(role) || !role.equals("presenter")) && !role.equals("assistant")) {
                result.add(object.getString("id"));
            }
        }
        return new NamedResult(allowRollcall, result);
    }

    /**
     * Returns the required "userId" of the message.
     */
    public static String parseUserId(String jsonData) throws JSONException {
        checkJsonData("parseUserId", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        return jObj.getString("userId");
    }

    /**
     * Returns a two-element array: index 0 is start_time and index 1 is last, both required longs.
     */
    public static long[] parseRoomTimer(String jsonData) throws JSONException {
        checkJsonData("parsePicToken", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        long[] times = new long[2];
        times[0] = jObj.getLong("start_time");
        times[1] = jObj.getLong("last");
        return times;
    }

    /**
     * Copies publisherId, voteCount, voteId and voteType, all required, into a Vote.
     */
    public static Vote parseVote(String jsonData) throws JSONException {
        checkJsonData("parsePicToken", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        String publisherId = jObj.getString("publisherId");
        int voteCount = jObj.getInt("voteCount");
        String voteId = jObj.getString("voteId");
        int voteType = jObj.getInt("voteType");
        Vote vote = new Vote();
        vote.setPublisherId(publisherId);
        vote.setVoteCount(voteCount);
        vote.setVoteId(voteId);
        vote.setVoteType(voteType);
        return vote;
    }

    /**
     * Returns the required voteId.
     */
    public static String parseVoteId(String jsonData) throws JSONException {
        checkJsonData("parsePicToken", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        return jObj.getString("voteId");
    }

    /**
     * Builds the vote statistics. correctOption may be an array for multiple-choice votes or a
     * single number, and the other fields and the "statisics" array are required.
     */
    public static VoteResult parseVoteResult(String jsonData) throws JSONException {
        checkJsonData("parsePicToken", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        VoteResult result = new VoteResult();
        int answerCount = jObj.getInt("answerCount");
        Object obj = jObj.get("correctOption");
        // An array fills the multiple-answer field, so [0,2] becomes {0, 2}. The single-answer
        // flag is not set on this path.
        if (obj instanceof JSONArray) {
            JSONArray options = (JSONArray) obj;
            int[] correctOptionMuls = new int[options.length()];
            for (int i = 0; i < options.length(); i++) {
                correctOptionMuls[i] = options.getInt(i);
            }
            result.setCorrectOptionMul(correctOptionMuls);
        } else {
            // A single option of -1 marks the answer as unset. Any other value, for example 1,
            // sets the flag and stores 1 as the correct option.
            int options = (int) obj;
            result.setSet(options == -1 ? false : true);
            result.setCorrectOptionSingle(options);
        }
        int voteCount = jObj.getInt("voteCount");
        String voteId = jObj.getString("voteId");
        int voteType = jObj.getInt("voteType");
        result.setAnswerCount(answerCount);
        result.setVoteCount(voteCount);
        result.setVoteId(voteId);
        result.setVoteType(voteType);

        // Each entry needs count, option and percent. percent is kept as the server's string and
        // is not converted.
        JSONArray statisicArray = jObj.getJSONArray("statisics");
        ArrayList<VoteResult.Statisic> statisics = new ArrayList<>();
        for (int i = 0; i < statisicArray.length(); i++) {
            JSONObject object = statisicArray.getJSONObject(i);
            int count = object.getInt("count");
            int option = object.getInt("option");
            String percent = object.getString("percent");
            VoteResult.Statisic statisic = new VoteResult.Statisic();
            statisic.setCount(count);
            statisic.setOption(option);
            statisic.setPercent(percent);
            statisics.add(statisic);
        }
        result.setStatisics(statisics);
        return result;
    }

    /**
     * Returns the required "user" object unchanged for the caller to read.
     */
    public static JSONObject parseLockData(String jsonData) throws JSONException {
        checkJsonData("parseLockData", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        return jObj.getJSONObject("user");
    }

    /**
     * Reads data.id, uid, uname, title and content, all required, into a BrainStom.
     */
    public static BrainStom parseBrainStomData(String jsonData) throws JSONException {
        checkJsonData("parseBrainStomData", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        JSONObject stomObj = jObj.getJSONObject("data");
        String id = stomObj.getString("id");
        String uid = stomObj.getString("uid");
        String uname = stomObj.getString("uname");
        String title = stomObj.getString("title");
        String content = stomObj.getString("content");
        BrainStom brainStom = new BrainStom();
        brainStom.setBrainStomID(id);
        brainStom.setPusherID(uid);
        brainStom.setPusherName(uname);
        brainStom.setTileName(title);
        brainStom.setContent(content);
        return brainStom;
    }

    /**
     * Both data.userid and data.custom are optional. Only non-null values are copied, and custom
     * must be an integer.
     */
    public static CCCustomBean parseCustomData(String jsonData) throws JSONException {
        checkJsonData("parseCustomData", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        JSONObject postData = jObj.getJSONObject("data");
        CCCustomBean customBean = new CCCustomBean();
        if (!postData.isNull("userid")) {
            customBean.setUserId(postData.getString("userid"));
        }
        if (!postData.isNull("custom")) {
            customBean.setCustom(postData.getInt("custom"));
        }
        return customBean;
    }

    /**
     * Reads the ballot header from data, all fields required. Each string in "choices" becomes one
     * Ballot.Statisic in the same order.
     */
    public static Ballot parseBallotData(String jsonData) throws JSONException {
        checkJsonData("parseBallotData", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        JSONObject stomObj = jObj.getJSONObject("data");
        String id = stomObj.getString("id");
        String uid = stomObj.getString("uid");
        String uname = stomObj.getString("uname");
        String title = stomObj.getString("title");
        int type = stomObj.getInt("type");
        Ballot ballot = new Ballot();
        ballot.setBallotId(id);
        ballot.setPublisherId(uid);
        ballot.setPublishName(uname);
        ballot.setTileName(title);
        ballot.setBallotType(type);
        JSONArray choicesArray = stomObj.getJSONArray("choices");
        ArrayList<Ballot.Statisic> statisics = new ArrayList<>();
        for (int i = 0; i < choicesArray.length(); i++) {
            Ballot.Statisic statisic = new Ballot.Statisic();
            Log.i(TAG, "parseBallotData: " + choicesArray.getString(i));
            statisic.setContent(choicesArray.getString(i));
            statisics.add(statisic);
        }
        ballot.setContent(statisics);
        return ballot;
    }

    /**
     * Reads the result id and "votoListLen" count, then one entry per string in "choices", in
     * order. All of these keys are required.
     */
    public static BallotResult parseBallotResultData(String jsonData) throws JSONException {
        checkJsonData("parseBallotResultData", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        JSONObject stomObj = jObj.getJSONObject("data");
        BallotResult ballotResult = new BallotResult();
        String id = stomObj.getString("id");
        int resultNum = stomObj.getInt("votoListLen");
        ballotResult.setBallotResultId(id);
        ballotResult.setBallotResultNum(resultNum);
        JSONArray choicesArray = stomObj.getJSONArray("choices");
        ArrayList<BallotResult.choices> statisics = new ArrayList<>();
        for (int i = 0; i < choicesArray.length(); i++) {
            BallotResult.choices statisic = new BallotResult.choices();
            Log.i(TAG, "parseBallotResultData: " + choicesArray.getString(i));
            statisic.setContent(choicesArray.getString(i));
            statisics.add(statisic);
        }
        ballotResult.setContent(statisics);
        return ballotResult;
    }

    /**
     * id, uid and uname are required. "sender" is copied only when present and non-null.
     */
    public static SendReward parseRewardData(String jsonData) throws JSONException {
        checkJsonData("parseRewardData", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        JSONObject rewardObj = jObj.getJSONObject("data");
        SendReward sendReward = new SendReward();
        String id = rewardObj.getString("id");
        String uid = rewardObj.getString("uid");
        String uname = rewardObj.getString("uname");
        if (!rewardObj.isNull("sender"))
            sendReward.setPusherId(rewardObj.getString("sender"));
        sendReward.setRewardId(id);
        sendReward.setUserId(uid);
        sendReward.setUserName(uname);
        return sendReward;
    }

    /**
     * Returns "data" without checking any result or success flag.
     */
    public static JSONObject parseRewardHistoryInfo(String jsonStr) throws JSONException, ApiException {
        checkJsonData("parseRewardHistoryInfo", jsonStr, true);
        JSONObject jObj = new JSONObject(jsonStr);
        return jObj.getJSONObject("data");
    }

    /**
     * Returns data.upload_url, and a missing object or key throws JSONException.
     */
    public static String getUploadImageUrl(String jsonStr) throws JSONException, ApiException {
        checkJsonData("getUploadImageUrl", jsonStr, true);
        JSONObject jObj = new JSONObject(jsonStr);
        JSONObject dataObj = jObj.getJSONObject("data");
        return dataObj.getString("upload_url");
    }

    /**
     * All seven upload-token fields are required strings. expire is kept as a string too.
     */
    public static PicToken parsePicToken(String jsonData) throws JSONException {
        checkJsonData("parsePicToken", jsonData, true);
        JSONObject jObj = new JSONObject(jsonData);
        String accessid = jObj.getString("accessid");
        String callback = jObj.getString("callback");
        String dir = jObj.getString("dir");
        String expire = jObj.getString("expire");
        String host = jObj.getString("host");
        String policy = jObj.getString("policy");
        String signature = jObj.getString("signature");
        PicToken pt = new PicToken();
        pt.setAccessid(accessid);
        pt.setCallback(callback);
        pt.setDir(dir);
        pt.setExpire(expire);
        pt.setHost(host);
        pt.setPolicy(policy);
        pt.setSignature(signature);
        return pt;
    }

    /**
     * After the "OK" check, the data object is serialized back to a JSON string for the caller.
     */
    public static String parseRoomMsg(String jsonData) throws JSONException, ApiException {
        checkJsonData("parseRoomMsg", jsonData, true);
        JSONObject jObj = getJsonObj(jsonData);
        JSONObject data = jObj.getJSONObject("data");
        return data.toString();

    }

    /**
     * Parses the dispatch list without checkJsonData or an "OK" check. The "result" string is only
     * stored. data, area_code, result and loc are required, and the raw JSON is kept on the set.
     */
    public static CCCityListSet parseDispatch(String json) throws JSONException, ApiException {
        Log.i(TAG, "initdispatch: " + json);
        ArrayList<CCCityInteractBean> beans = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        // Entries are converted in array order, and one entry missing a key aborts the whole set.
        JSONArray data = jsonObject.getJSONArray("data");
        String areaCode = jsonObject.getString("area_code");
        String result = jsonObject.getString("result");
        String loc = jsonObject.getString("loc");
        for (int i = 0; i < data.length(); i++) {
            beans.add(parseCityBean(data.getJSONObject(i)));
        }
        CCCityListSet set = new CCCityListSet();
        set.setareacode(areaCode);
        set.setloc(loc);
        set.setresult(result);
        set.setBaseJson(json);
        set.setLiveListSet(beans);
        return set;
    }

    /**
     * Same as parseDispatch, except that each entry is built by parseCityBeanWithPing, which pings
     * the entry's domain before the next entry is read.
     */
    public static CCCityListSet parseDispatchDelay(String json) throws JSONException, ApiException {
        Log.i(TAG, "initdispatch: " + json);
        ArrayList<CCCityInteractBean> beans = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        JSONArray data = jsonObject.getJSONArray("data");
        String areaCode = jsonObject.getString("area_code");
        String result = jsonObject.getString("result");
        String loc = jsonObject.getString("loc");
        for (int i = 0; i < data.length(); i++) {
            beans.add(parseCityBeanWithPing(data.getJSONObject(i)));
        }
        CCCityListSet set = new CCCityListSet();
        set.setareacode(areaCode);
        set.setloc(loc);
        set.setresult(result);
        set.setBaseJson(json);
        set.setLiveListSet(beans);
        return set;
    }

    /**
     * Pings the entry's domain through PingNet and stores the reported time along with area_code
     * and loc. domain, area_code and loc are all required.
     */
    private static CCCityInteractBean parseCityBeanWithPing(JSONObject object) throws JSONException, ApiException {
        Log.i(TAG, "initdispatch: " + object);
        CCCityInteractBean bean = new CCCityInteractBean();
        String domain = object.getString("domain");
        // The ping is made before area_code and loc are read, so an entry missing those keys is
        // still pinged before it throws.
        PingNetEntity pingNetEntity = new PingNetEntity(domain, 1, 1, new StringBuffer());
        PingNetEntity entity = PingNet.ping(pingNetEntity);
        String areaCode = object.getString("area_code");
        String loc = object.getString("loc");
        bean.setdataareacode(areaCode);
        bean.setdataloc(loc);
        Log.i(TAG, "dev---->parseDispatchDelay: " + entity.getPingTime());
        bean.setPingTime(entity.getPingTime());
        return bean;
    }

    /**
     * Copies area_code and loc. domain must also be present, or getString throws JSONException.
     */
    private static CCCityInteractBean parseCityBean(JSONObject object) throws JSONException, ApiException {
        Log.i(TAG, "initdispatch: " + object);
        CCCityInteractBean bean = new CCCityInteractBean();
        String domain = object.getString("domain");
        String areaCode = object.getString("area_code");
        String loc = object.getString("loc");
        bean.setdataareacode(areaCode);
        bean.setdataloc(loc);
        return bean;
    }
}
