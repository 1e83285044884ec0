package com.bokecc.sskt.base;
import android.view.SurfaceView;
import com.bokecc.sskt.base.bean.CCAuditBean;
import com.bokecc.sskt.base.bean.CCCityBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCJoinChannelCallBack;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.IPPTView;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnAtlasServerListener;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.callback.OnBarLeyListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnCCJoinCallBack;
import com.bokecc.sskt.base.callback.OnChatManagerListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDocViewListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherSpeakDown;
import com.bokecc.sskt.base.callback.OnFollowUpdateListener;
import com.bokecc.sskt.base.callback.OnGetVoiceVolumeListener;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnLeaveChannelCallBack;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaModeUpdateListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnPublishMessageListener;
import com.bokecc.sskt.base.callback.OnPublishStreamErrListener;
import com.bokecc.sskt.base.callback.OnReceiveNamedListener;
import com.bokecc.sskt.base.callback.OnRecivePublishError;
import com.bokecc.sskt.base.callback.OnRollCallListener;
import com.bokecc.sskt.base.callback.OnRoomTimerListener;
import com.bokecc.sskt.base.callback.OnRtmpListener;
import com.bokecc.sskt.base.callback.OnRtmpSyncListener;
import com.bokecc.sskt.base.callback.OnSendCupListener;
import com.bokecc.sskt.base.callback.OnSendFlowerListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.callback.OnStartNamedListener;
import com.bokecc.sskt.base.callback.OnStreamNetStatsListener;
import com.bokecc.sskt.base.callback.OnStreamStatsListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnTemplateTypeUpdateListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.callback.OnUserSyncMessageListener;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.AcquisitionDB;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.ParseUtil;
import com.intel.webrtc.base.IcsVideoCapturer;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.conference.Publication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecList;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.config.LocalStreamConfig;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.model.AGEventHandler;
import com.bokecc.sskt.base.net.EasyUtils;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ObjectHelper;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.intel.webrtc.base.ContextInitialization;
import com.intel.webrtc.base.MediaConstraints;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.ConferenceClientConfiguration;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import java.util.Map;
import org.json.JSONException;
import org.webrtc.EglBase;
import com.bokecc.sskt.base.bean.CCCallBackLogin;
import com.bokecc.sskt.base.bean.CCCityListSet;
import com.bokecc.sskt.base.bean.RoomDomain;
import com.bokecc.sskt.base.exception.ApiException;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.RendererCommon;
import com.bokecc.sskt.base.bean.CCRtmpBean;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.socket.SocketManager;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.bokecc.sskt.base.zego.ZGBaseHelper;
import com.bokecc.sskt.base.util.CCStartBean;
import com.bokecc.sskt.base.zego.ZGPlayHelper;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.conference.ConferenceInfo;
import com.google.gson.JsonObject;
import com.intel.webrtc.base.AudioCodecParameters;
import com.intel.webrtc.base.AudioEncodingParameters;
import com.intel.webrtc.base.MediaCodecs;
import com.intel.webrtc.base.VideoCodecParameters;
import com.intel.webrtc.base.VideoEncodingParameters;
import com.intel.webrtc.conference.PublishOptions;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import android.os.Build;
import com.bokecc.sskt.base.bean.CCPublicNetInfo;
import com.bokecc.sskt.base.bean.CCPublicStream;
import com.bokecc.sskt.base.util.ConnectionStatsWrapper;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.intel.webrtc.conference.RemoteStream;
import com.intel.webrtc.conference.SubscribeOptions;
import com.intel.webrtc.conference.Subscription;
import com.bokecc.sskt.base.bean.CCUserRoomStatus;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import android.text.TextUtils;
import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.exception.InitializeException;
import org.webrtc.RTCStatsReport;
import com.bokecc.sskt.base.doc.LinePoint;
import com.intel.webrtc.conference.RemoteMixedStream;
import com.bokecc.sskt.base.doc.RoomDocs;
import com.bokecc.sskt.base.exception.ChatMsgIllegalException;
import java.util.Iterator;
import com.bokecc.sskt.base.OkhttpNet.OKHttpStatusListener;
import com.bokecc.sskt.base.OkhttpNet.OKHttpUtil;
import com.bokecc.sskt.base.OkhttpNet.ProgressListener;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.bean.Room;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.preference.PreferenceManager;
import com.bokecc.sskt.base.model.ConstantApp;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.Objects;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;
import com.intel.webrtc.conference.Participant;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 视频操作类
 *
 * engineType picks the media backend for every camera and render call. Type 1 goes through
 * workerThread's rtc engine, type 2 through ZGPublishHelper and ZGConfigHelper, and type 0 through
 * the webrtc LocalStream or CCStream with renderers on the shared EglBase.
 *
 * Description:主要功能控制类
 *
 * Routes socket messages from the server to the registered listeners and controls playback of
 * remote streams through one of three engine paths chosen by engineType. A listener left null
 * means its events are parsed and then dropped without notice.
 *
 * Client for the Atlas media side. It tracks published and remote streams, sends live start and
 * stop requests through atlasApi, and sends stream add and remove events to barLeyObserver or
 * mClientObserver, depending on barLeyEnabled.
 *
 * Client for one classroom session, built on SocketEvent: outgoing actions are emitted as socket
 * events, and incoming ones go to the listener fields below. Each listener type has a single slot,
 * so a setter replaces the previous listener and passing null clears it.
 *
 * ================================================
 * 类描述：互动课堂Client类
 */
public final class CCAtlasClient extends SocketEvent {
    private CCStatsApi publishApi;

    /**
     * Holder idiom: the client is built on the first access to InstanceHolder, with the JVM's
     * class-init locking. CCInteractSDK must already hold a context by then.
     */
    /**
     * The instance is created the first time this holder class is touched, and the JVM runs class
     * initialisation once across threads. CCInteractSDK must have a context by then.
     */
    /**
     * The instance is created on first access to this holder, under the JVM's thread-safe class
     * initialisation. CCInteractSDK must already hold a context by then.
     */
    // 单例持有者
    /**
     * 单例持有者
     */
    /**
     * Holder idiom: the instance is built when InstanceHolder is first touched, and JVM class
     * initialisation makes that thread-safe. CCInteractSDK must already hold a context at that
     * moment.
     */
    /**
     * Holder idiom: the instance is created on first access to InstanceHolder, and JVM class
     * initialisation makes that creation thread-safe. CCInteractSDK must already hold its context
     * by then, because the constructor reads it once and keeps it.
     */
    /**
     * Holder idiom: the singleton is built on first use, with class initialisation keeping
     * creation to one instance. CCInteractSDK must already hold a context by then.
     */
    /**
     * 静态内部类单例模式
     */
    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first access to InstanceHolder, and the JVM's
         * class initialisation makes that happen once. Whatever context CCInteractSDK returns at
         * that moment is the one this instance keeps.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private static class NumberHolder {
        private List<Long> numbers;

        private NumberHolder() {
            numbers = new ArrayList<>();
        }

        @Override
        public String toString() {
            // Only the number of stored values is printed, not the values themselves.
            return "Number [num=" + numbers.size() + "]";
        }
    }

    public static final int MEDIA_MODE_AUDIO = 0;
    public static final int MEDIA_MODE_BOTH = 1;
    public static final String IS_VIDEO = "cc_video_client_is_video_type";
    public static final String MEDIA_URL = "cc_video_client_media_url";
    private static final String TAG = CCAtlasClient.class.getSimpleName();

    /**
     * Each thread keeps its own count, starting at 0. A count raised on one thread is never seen
     * by another.
     */
    /**
     * Each thread starts with a retry count of 0.
     */
    private static ThreadLocal<Integer> retryCounter = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return defaultValue();
        }

        protected Integer defaultValue() {
            return 0;
        }
    };

    public final static int LIANMAI_MODE_FREE = 0;
    public final static int LIANMAI_MODE_NAMED = 1;
    public final static int LIANMAI_MODE_AUTO = 3;
    public final static int LIANMAI_STATUS_IDLE = 0;
    public final static int LIANMAI_STATUS_IN_MAI = 1;
    public final static int LIANMAI_STATUS_UP_MAI = 2;
    public final static int LIANMAI_STATUS_MAI_ING = 3;
    public final static int LIANMAI_STATUS_INVITE_MAI = 4;
    /**
     * Link-mic states run 0 to 5, while the modes above skip 2.
     */
    public final static int LIANMAI_STATUS_PRE_MAI = 5;
    // 0 手机无旋转 1 跟随手机旋转角度
    public final static int ROTATE_STATUS_CLOSE = 0;
    public final static int ROTATE_STATUS_OPEN = 1;
    public final static int ROTATE_STATUS_MODIFY = 2;
    public final static int PRESENTER = 0;
    public final static int TALKER = 1;
    public final static int AUDITOR = 2;
    public final static int INSPECTOR = 3;
    public final static int ASSISTANT = 4;
    public final static int TEMPLATE_SPEAK = 1;
    /**
     * The template values are single bits (1, 2, 4, 16), so they can be combined with | and tested
     * with &. For example, TEMPLATE_SPEAK | TEMPLATE_DOUBLE_TEACHER is 17.
     */
    public final static int TEMPLATE_SINGLE = 1 << 1;
    public final static int TEMPLATE_TILE = 1 << 2;
    public final static int TEMPLATE_DOUBLE_TEACHER = 1 << 4;

    /**
     * Several levels share a value (Level2 and Level240 are both 200; Level3 and Level480 are both
     * 300), so a bitrate value alone cannot tell which constant produced it.
     */
    public static final int Bitrate_Level1 = 100;
    public static final int Bitrate_Level2 = 200;
    public static final int Bitrate_Level3 = 300;
    public static final int Bitrate_Level4 = 500;
    public static final int Bitrate_Level5 = 1000;
    public static final int Bitrate_Level240 = 200;
    public static final int Bitrate_Level480 = 300;
    public static final int Bitrate_Level720 = 750;

    // 0 pc端 1 手机端
    public static final int PC = 0;
    public static final int MOBILE = 1;
    /**
     * Stream id used to mark a screen-share stream, paired with the display name below.
     */
    public static final String SHARE_SCREEN_STREAM_ID = "isScreen";
    public static final String SHARE_SCREEN_STREAM_NAME = "共享桌面";
    // interactBean 业务用，直播间内对象
    private CCInteractBean interactBean;
    private OnClassStatusListener classStatusListener;
    private OnServerListener serverListener;
    private OnPublishMessageListener publishMessageListener;
    private OnMediaListener mediaListener;
    private OnOperationDocListener operationDocListener;
    private OnDocViewListener docViewListener;

    private CCCityBean cityBean;
    private String areaName;
    private String areaCode;

    /**
     * This numbering is separate from PLATFORM_NETWORK/ATLAS/PUSHER below. AGORA_PLATFORM and
     * PLATFORM_NETWORK are both 1, so the two sets must not be compared with each other.
     */
    public static final int ATLAS_PLATFORM = 0;
    // 声网
    public static final int AGORA_PLATFORM = 1;
    // 即构
    public static final int ZEGO_PLATFORM = 2;

    private OnBarLeyClientObserver barLeyObserver; // 救生衣功能回调
    private OnAtlasServerListener atlasServerListener; // Atlas server listener

    //**********************************推流异常回调接口
    private OnPublishStreamErrListener publishStreamErrListener;
    private IcsVideoCapturer videoCapturer;
    private LocalStream localStream;
    private CCStream localStream2;

    /**
     * When true, stream events go only to barLeyObserver. mClientObserver gets none, and the
     * notify and subscribable lists are not filled.
     */
    private boolean barLeyEnabled = false; // 救生衣功能是否启动

    private int clientType;

    /**
     * 录制状态
     */
    private int recordStatus = 0;

    private int audioBitrate;

    /**
     * ConcurrentHashMap rejects null keys and null values with NullPointerException.
     */
    /**
     * Maps a user id to the first stream id published for that user; filled only by
     * publishStreamEvent.
     */
    private ConcurrentHashMap<String, String> attributeMap = new ConcurrentHashMap<>();

    //发布
    private Publication publication;

    /**
     * Starts at 1, unlike ATLAS_PLATFORM, which is 0.
     */
    public static final int PLATFORM_NETWORK = 1;
    public static final int PLATFORM_ATLAS = 2;
    public static final int PLATFORM_PUSHER = 3;

    /**
     * Set to 1 after a startLive response and to 0 after a stopLive response. isRoomLive tests for
     * 1 only.
     */
    private int liveStatus;

    private int errorCount2 = 0;

    private boolean doubleSwitch = false;//双师模式下的上台标志
    /**
     * One-shot flag consumed by applyAudioSetting for our own user.
     */
    private boolean audioUpdated = false;
    /**
     * One-shot flag consumed by applyVideoSetting for our own user.
     */
    private boolean isJoined = false;
    private boolean handlingAudio = false;

    private OnBarLeyListener barLeyListener;
    private OnChatManagerListener chatManagerListener;
    private OnUserRoomStatus userRoomStatusListener;
    private OnUserHand userHandListener;
    private OnTemplateTypeUpdateListener templateTypeListener;
    private OnTeacherGoListener teacherGoListener;

    private OnDocSyncMessageListener docSyncListener;
    private OnUserSyncMessageListener userSyncListener;
    private OnRtmpSyncListener rtmpSyncListener;

    private OnRtmpListener rtmpListener;
    private OnUserCountUpdateListener userCountListener;
    //流稳定性的回调接口
    // 视频统计，网络统计监听
    private OnStreamStatsListener streamStatsListener;
    //码率相关的回调接口
    private OnStreamNetStatsListener streamNetStatsListener;
    private OnInterludeMediaListener interludeMediaListener;
    private IPPTView pptView;

    private boolean frontCamera = true;
    private int userRole;
    private int fps = 15;
    private int resolution = 1;
     //是否已经推流成功
    private boolean audioBlocked = false;
    private boolean isBreaking = false;
    private OnStartNamedListener startNamedListener;
    private OnReceiveNamedListener receiveNamedListener;
    private OnAnswerNamedListener answerNamedListener;

    /**
     * Atomic so that a compare-and-set can change the login state from any thread without extra
     * locking.
     */
    private AtomicBoolean isLoggedIn = new AtomicBoolean(false);
    private String auditSessionId = "";
    private CCAuditBean auditBean;
    private String auditUrl;
    private String appId = "";
    private boolean isRecording = false;
    private OnTeacherDownListener teacherDownListener;
    private String token = "";
    private String userId = "";
    private String roomId = "";
    private String nickName = "";
    private String avatarUrl = "";
    private OnRoomTimerListener roomTimerListener;
    private OnRollCallListener rollCallListener;
    private OnLockListener lockListener;
    private OnRecivePublishError publishErrorListener;
    /**
     * Width x height string; the default is 640x480.
     */
    /**
     * Sent as the resolution field of the talker ack.
     */
    private String videoResolution = "640x480"; // 分辨率
    private OnInterWramMediaListener interWramMediaListener;
    private String platformKey = "";
    private int bitrateA = 0;
    private int bitrateB = 0;
    private int bitrateC = 0;
    private OnVideoControlListener videoControlListener;
    private String sessionId;
    private long sessionStartTime;
    private String appKey = "";
    /**
     * Default of 60 until a domain or timer response replaces it with the server's value.
     */
    private int intervalSeconds = 60;

    private String domain = "";

    /**
     * Retry limit that pairs with the per-thread retryCounter, which starts at 0.
     */
    /**
     * This is the number of consecutive stalled samples that ends stats collection with state
     * 1003.
     */
    private int maxRetries = 5;
    private OnBrainStomListener brainStomListener;
    private OnBallotListener ballotListener;
    private OnSendCupListener sendCupListener;
    private OnSendFlowerListener sendFlowerListener;
    private OnMediaModeUpdateListener mediaModeUpdateListener;
    private OnFollowUpdateListener followUpdateListener;
    private String userName = "";
    private CustomCallback customCallback;
    private boolean allowDraw = false;
    private boolean doubleTeacherSetUp = false;
    /**
     * User ids that have already answered the current roll call. Cleared whenever a roll-call
     * result arrives.
     */
    private ArrayList<String> answeredUserIds = new ArrayList<>();
    private NamedInfo namedInfo;
    private OnDoubleTeacherListener doubleTeacherListener;//双师回调
    private OnDoubleTeacherDocListener doubleTeacherDocListener;//双师文档监听
    private OnDoubleTeacherSpeakDown doubleTeacherSpeakDownListener;
    private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;
    //音量回调
    private OnGetVoiceVolumeListener voiceVolumeListener;

    /**
     * Copy-on-write lists let these be iterated while other threads add or remove entries.
     */
    /**
     * Iteration works on a snapshot, so entries can be added or removed while another thread loops
     * over the list. Each write copies the whole array.
     */
    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions = new CopyOnWriteArrayList<>();
    private OnMediaSyncListener mediaSyncListener;
    private OnTalkerAudioStatusListener talkerAudioListener;

    private OnSwitchSpeak switchSpeakListener;

    private WorkerThread workerThread;
    private CCJoinChannelCallBack joinChannelCallBack;
    private OnLeaveChannelCallBack leaveChannelCallBack;
    private OnAGEListener ageListener;
    private OnCCJoinCallBack ccJoinCallBack;

    public OnNotifyStreamListener mClientObserver;
    /**
     * Volatile makes a newly assigned context visible to other threads. It does not make changes
     * inside the context atomic.
     */
    /**
     * volatile makes the null written on disconnect visible to readers on other threads.
     */
    /**
     * Volatile, so a context replaced on another thread is seen by the getters here without
     * locking.
     */
    /**
     * Volatile so that a room context set on one thread is seen by network callbacks on another.
     */
    /**
     * Volatile so callbacks running on other threads see the latest assignment. It can be null,
     * which getRewardHistory checks for before using it.
     */
    public volatile RoomContext mRoomContext;

    AcquisitionDB acquisitionDB = null;// 数据采集

     //为 true 时不请求混流
    private boolean audioOnly = false;

    /**
     * There is no initialValue here, so get() returns null on each thread until that thread calls
     * set().
     */
    private static ThreadLocal<NumberHolder> threadNumberHolder = new ThreadLocal<NumberHolder>() {};

    /**
     * Null per thread until set, like threadNumberHolder.
     */
    private static ThreadLocal<JSONArray> threadJsonArray = new ThreadLocal<JSONArray>() {};

    // 重连前保存的用户列表，用于恢复状态
    ArrayList<CCUser> savedUsers = null;

    /**
     * Null per thread until set, like threadNumberHolder.
     */
    private static ThreadLocal<List<Integer>> threadIntList = new ThreadLocal<List<Integer>>() {};

    // 直播时间是否已按服务器时间戳校正
    /**
     * The volatile fields publish whole-list swaps between threads. Changing elements inside a
     * list that is already published is not covered by this.
     */
    private volatile boolean isUpdating = false;
    // 上一次获取的用户列表
    private volatile ArrayList<CCUser> lastUsers = null;
    /**
     * The online list after the previous room-context event. It becomes lastUsers at the start of
     * the next one.
     */
    private volatile ArrayList<CCUser> currentUsers = null;

    private int reportCount = 0;
     //连麦状态是否更新成功
    private boolean audioOverride = false;
    private boolean isHost = false;

    private boolean audioForbidden = false;
    /**
     * Keys are user info on engine 1 and stream ids on engine 2.
     */
    /**
     * Plain HashMaps are not thread-safe. Keys are arbitrary objects, so lookups depend on their
     * equals and hashCode.
     */
    private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<>();
    //ZG 回调Map
    private final HashMap<Object, CCAtlasCallBack> callbackMap = new HashMap<>();
    private HashMap<String, Boolean> publishAvConfig = new HashMap<>();


    /**
     * Copy-on-write for the same reason as subscriptions: renderers may change while being
     * iterated.
     */
    private CopyOnWriteArrayList<CCSurfaceRenderer> renderers = new CopyOnWriteArrayList<CCSurfaceRenderer>();
    private boolean frontCamera2 = true;
    /**
     * The defaults are 10000 ms, which is 10 s, until setTimeOut replaces them.
     */
    private long connectTimeout = 10000;
    private long connectTimeout2 = 10000L;
    private long readTimeout = 10000L;

    private boolean timerStarted = false;
    /**
     * java.util.Timer starts its worker thread as soon as it is constructed, so every instance
     * owns one from the start. Once cancelled, a Timer cannot take new tasks, and scheduling on it
     * throws IllegalStateException.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    private boolean timerRunning = false;
    private boolean timerCancelled = false;

    /**
     * 声网监听器
     */
    public interface OnAGEListener {
        void onJoinChannelListener(int uid);

        void onRemoteVideoListener(int uid);

        void onUserOfflineListener(int uid);
    }

    /**
     * Both "domain" and "interval" are read before either field is assigned, so a response missing
     * either key leaves both unchanged. A missing "result" key also throws and skips every update.
     */
    EasyCallback domainCallback = new EasyCallback() {
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                JSONObject jsonObject = ParseUtil.getJsonObj(response.string());
                jsonObject.getString("result");
                JSONObject data = jsonObject.getJSONObject("data");
                String url = data.getString("domain");
                int interval = data.getInt("interval");
                CCAtlasClient.this.intervalSeconds = interval;
                // The fields are assigned before publishApi is told. If setDomain throws, the
                // catch keeps the new values here anyway.
                CCAtlasClient.this.domain = url;
                publishApi.setDomain(domain);
            } catch (Exception e) {

            }
        }

        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    /**
     * Unlike the domain response, "timer" is read from the top level of the JSON, not from a
     * "data" object. The interval changes only when both "result" and "timer" are present.
     */
    EasyCallback timerCallback = new EasyCallback() {
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                JSONObject jsonObject = ParseUtil.getJsonObj(response.string());
                jsonObject.getString("result");
                int interval = jsonObject.getInt("timer");
                CCAtlasClient.this.intervalSeconds = interval;
            } catch (Exception e) {

            }
        }

        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    /**
     * Only checks that the response parses and has a "result" key; nothing is stored.
     */
    /**
     * Acknowledgement for reportTalkerInfo. The result is parsed and then discarded, and both
     * parse errors and request failures are ignored.
     */
    /**
     * Both the ack response and its failure are ignored, so the ack never changes the join result.
     */
    /**
     * The ack response is parsed and then discarded, and failures are swallowed. Its outcome never
     * reaches any caller.
     */
    EasyCallback ackCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            String info = null;
            try {
                info = response.string();
                JSONObject jsonObj = ParseUtil.getJsonObj(info);
                String result = jsonObj.getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable e) {
            e.toString();
        }
    };

    /**
     * Upload replies are only parsed for a result field. Parse errors and failures are ignored.
     */
    /**
     * Callback for stats uploads. The "result" field is read only so that a malformed reply throws
     * and is swallowed; its value is discarded, and transport failures are ignored too.
     */
    EasyCallback confirmCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                ParseUtil.getJsonObj(response.string()).getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable e) {
            e.toString();
        }
    };

    EasyCallback responseCallback = new EasyCallback() {
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                JSONObject jsonObject = ParseUtil.getJsonObj(response.string());
                jsonObject.getString("result");
            } catch (Exception e) {

            }
        }

        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    private NumberHolder numberHolder = new NumberHolder();
    private List<Long> longList = new ArrayList<>();
    private List<Integer> intList = new ArrayList<>();
    private JSONArray jsonArray = new JSONArray();

    private Context context;

    private SharedPreferences preferences;
    private EglBase eglBase;
    //Livepush Room
    private ConferenceClient conferenceClient;
    private ServerConferenceObserver conferenceObserver;
    private ConferenceClient otherConferenceClient;
    private BasicConferenceObserver otherConferenceObserver;

    private MqttMessageHandler mqttCallback;
    private Handler mainHandler;
    //创建api对象
    private ApiClient atlasApi;
    /**
     * Every request adds its call here. Entries are removed only by cancelAllRequest, not when a
     * call completes.
     */
    /**
     * changeServerDomain never reports failure: detect errors, parse errors and a missing "abroad"
     * key all end in notifySuccess. login, dispatch and dispatchDelay therefore always go on to
     * their second request, so the empty onFailure handlers in those callers are never reached
     * from here.
     */
    private List<EasyCall> pendingCalls;
    private ArrayList<String> gagList;
    private MessageHandler mainThreadHandler;
    //订阅List集合
    /**
     * Copy-on-write lists iterate over a snapshot, so clearing them while another thread iterates
     * does not throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CCStream> subscribedStreams;
    // 音视频流集合
    /**
     * The copy-on-write lists let SDK callbacks add entries while other code iterates over a
     * snapshot without ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams; //已经通知的
    /**
     * The getter returns this list itself, so callers see later changes to it.
     */
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;

    private CopyOnWriteArrayList<CCStream> remoteStreams;

    private CCAtlasClient(Context context) {
        try {
            this.context = context;
            preferences = context.getSharedPreferences("cc_video_client", Context.MODE_PRIVATE);
            eglBase = EglBase.create();
            ContextInitialization.create()
                    .setApplicationContext(context)
                    .setCodecHardwareAccelerationEnabled(true)
                    .setVideoHardwareAccelerationOptions(eglBase.getEglBaseContext(), eglBase.getEglBaseContext())
                    .initialize();
            EasyUtils.setUpINSECURESSLContext();
            ConferenceClientConfiguration configuration = ConferenceClientConfiguration.builder().build();
            conferenceClient = new ConferenceClient(configuration);
            conferenceObserver = new ServerConferenceObserver();

            otherConferenceClient = new ConferenceClient(configuration);
            otherConferenceObserver = new BasicConferenceObserver();

            mqttCallback = new MqttMessageHandler();
            CCSharePBaseUtil.getInstance().setCCSharePBaseUtil(context);
            mainHandler = new Handler(Looper.getMainLooper());
            atlasApi = ApiClient.getInstance();
            publishApi = CCStatsApi.getInstance();

            pendingCalls = new ArrayList<>();
            gagList = new ArrayList<>();
            mainThreadHandler = new MessageHandler(Looper.getMainLooper());
            MediaCodecList.getCodecCount();

            subscribedStreams = new CopyOnWriteArrayList<>();
            mAllRemoteStreams = new CopyOnWriteArrayList<>();
            removedStreams = new CopyOnWriteArrayList<>();
            mNotifyRemoteStreams = new CopyOnWriteArrayList<>();
            mSubableRemoteStreams = new CopyOnWriteArrayList<>();

            remoteStreams = new CopyOnWriteArrayList<>();
        } catch (Exception e) {
        }
    }

    /**
     * 获取CCAtlasClient实例
     *
     * @return CCAtlasClient
     */
    public static CCAtlasClient getInstance() {
        return InstanceHolder.instance;
    }

    public void isBarLeyClass(boolean isBarLey){
        this.barLeyEnabled = isBarLey;
    }

    /**
     * 回调成功信息
     *
     * @param callBack CCAtlasCallBack
     */
    private <T> void notifySuccess(final CCAtlasCallBack<T> callBack, final T data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }

    /**
     * 回调失败信息
     *
     * @param error    错误代码
     * @param errorMsg 错误描述
     * @param callBack CCAtlasCallBack
     */
    private <T> void notifyFailure(final int error, final String errorMsg, final CCAtlasCallBack<T> callBack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(error, errorMsg);
                }
            }
        });
    }

    public void setServiceDomain() {
        ApiClient.getInstance().restoreServerUrl();
    }

    public void setOnNotifyStreamListener(OnNotifyStreamListener clientObserver) {
        ObjectHelper.requireNonNull(clientObserver, "observer == null");
        mClientObserver = clientObserver;
    }
    public EglBase getEglBase(){
        return eglBase;
    }


    public void releaseEglBase(){
        eglBase.release();
    }

    public HashMap<Object,SurfaceView> getSurfaceViewList(){
        return surfaceViews;
    }

    /**
     * 创建音视频流
     */
    public void createLocalStream(Context activity, int mediaType, boolean isProvideShareEnable) throws StreamException {
        try {
            if (interactBean == null) {
                return;
            }
            publishAvConfig.put("audio", true);
            publishAvConfig.put("video", true);
            ZGConfigHelper.sharedInstance().setPublishAV(publishAvConfig);
            clientType = switchResolution(resolution);
            LocalStreamConfig config = new LocalStreamConfig.LocalStreamConfigBuilder()
                    .fps(fps)
                    .cameraType(frontCamera ? 0 : 1)
                    .resolution(resolution)
                    .videoBitrate(clientType)
                    .build();

            if (engineType == 0) {
                localStream2 = createCameraStream( config, isProvideShareEnable);
            } else if (engineType == 2) {
                configPublish(resolution, config.fps, clientType);
            }

            if (userRole == 1) {
                if (mediaType == 0) {
                    if (engineType == 1) {
                        if (null != workerThread) {
                            workerThread.getRtcEngine().muteLocalVideoStream(true);
                        }
                    } else if (engineType == 2) {
                        ZGConfigHelper.sharedInstance().enableCameraNotUpdate(false);
                    } else if (localStream2 != null) {
                        localStream2.disableVideo();
                    }
                    setMediaAllowed(false, 1);
                    try {
                        sendVideoPermission(false, interactBean.getUserId());
                    } catch (JSONException e) {
                    }
                }

            }

            if (userRole == 1 && !interactBean.isAllAllowAudio()) {
                if (engineType == 1) {
                    if (null != workerThread) {
                        workerThread.getRtcEngine().muteLocalAudioStream(true);
                    }
                } else if (engineType == 2) {
                    ZGConfigHelper.sharedInstance().enableMic(false);
                } else if (localStream2 != null) {
                    localStream2.disableAudio();
                }
                setMediaAllowed(false, 0);
                try {
                    sendAudioPermission(false, interactBean.getUserId());
                } catch (JSONException e) {
                }
            }
        } catch (Exception e) {
        }
    }

    private void setMediaAllowed(boolean isAllowed, int mediaType) {
        if (mediaType == 0) {
            interactBean.getUserSetting().setAllowAudio(isAllowed);
            if (mediaListener != null) {
                mediaListener.onAudio(interactBean.getUserId(), isAllowed, !handlingAudio);
            }
        } else {
            interactBean.getUserSetting().setAllowVideo(isAllowed);
            if (mediaListener != null) {
                mediaListener.onVideo(interactBean.getUserId(), isAllowed, !handlingAudio);
            }
        }
        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
            for (CCUser user : mRoomContext.getOnLineUsers()) {
                if (user.getUserId().equals(interactBean.getUserId())) {
                    if (mediaType == 0) {
                        user.getUserSetting().setAllowAudio(isAllowed);
                    } else {
                        user.getUserSetting().setAllowVideo(isAllowed);
                    }
                    break;
                }
            }
        }
    }


    public void setCameraType(boolean frontCamera) {
        if (engineType == 2) {
            ZGConfigHelper.sharedInstance().setFrontCam(frontCamera);
        } else {
            this.frontCamera = frontCamera;
        }
    }

    public void setResolution(int definition) {
        if (engineType == 2) {
            clientType = switchResolution(definition);
            configPublish(definition, 15, clientType);
            ZGPublishHelper.sharedInstance().startPreview(surfaceViews.get(0));
        }
        if (definition == 0 ||
                definition == 2 ||
                definition == 1) {
            this.resolution = definition;
        } else {
            this.resolution = 1;
        }
    }

    private CCStream createCameraStream(LocalStreamConfig config, boolean isProvideShareEnable) throws StreamException {
        try {
            ObjectHelper.requireNonNull(config, "config == null");
            if (localStream != null) {
                throw new StreamException("Duplicate initialization is not allowed, please see destoryLocalStream");
            }
            clientType = config.videoBitrate;
            audioBitrate = config.audioBitrate;
            int height = 480;
            int width = 640;
            //设置分辨率
            switch (config.resolution) {
                case 0:
                    width = 1080;
                    height = 720;
                    break;

                case 1:
                    width = 640;
                    height = 480;
                    break;

                case 2:
                    width = 320;
                    height = 240;
                    break;
            }
            //设置摄像头
            MediaConstraints.VideoTrackConstraints.CameraFacing cameraType =
                    config.cameraType == 0
                            ? MediaConstraints.VideoTrackConstraints.CameraFacing.FRONT
                            : MediaConstraints.VideoTrackConstraints.CameraFacing.BACK;

            MediaConstraints.VideoTrackConstraints videoTrackConstraints =
                    MediaConstraints.VideoTrackConstraints
                            .create(true)
                            .setCameraFacing(cameraType)
                            .setFramerate(config.fps)
                            .setResolution(width, height);

            videoCapturer = new IcsVideoCapturer(videoTrackConstraints);
            MediaConstraints.AudioTrackConstraints constraints = new MediaConstraints.AudioTrackConstraints();
            constraints.echoCancellation=false;
            constraints.extendedFilterEchoCancellation=true;
            constraints.delayAgnosticEchoCancellation=false;
            if (isProvideShareEnable) {
                localStream = new LocalStream(videoCapturer, constraints);
            } else {
                localStream = new LocalStream(constraints);
            }
            CCStream creatstream = new CCStream();
            creatstream.setStream(localStream);
            creatstream.setHasAudio(true);
            creatstream.setHasVideo(true);
            return creatstream;
        } catch (Exception e) {
            sendSpeakStatus(9005);
            throw new StreamException(e.getMessage());
        }
    }

    private final class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

    private AGEventHandler ageEventHandler = new AGEventHandler() {

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            if (joinChannelCallBack != null) {
                joinChannelCallBack.onSuccess(channel, uid);
            }
            if (userRole == 0) {
                localUid = uid;
                if (ageListener != null) {
                    ageListener.onJoinChannelListener(uid);
                }
            }
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" +getTime(System.currentTimeMillis()) + "]" + ": onJoinChannelSuccess: " + channel + "uid: " + uid);
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {

        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {

        }

        @Override
        public void onError(int errorCode) {
            if ((errorCode == 17 || errorCode == 102)
                    && joinChannelCallBack != null) {
                joinChannelCallBack.onFailure(errorCode, null);
            }
            if (errorCode == 18
                    && leaveChannelCallBack != null) {
                leaveChannelCallBack.onFailure(errorCode);
            }
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" +getTime(System.currentTimeMillis()) + "]" + ": onError: " + " " + errorCode);
        }

        @Override
        public void OnLeaveChannel() {
            if (leaveChannelCallBack != null) {
                leaveChannelCallBack.onSuccess();
            }
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" +getTime(System.currentTimeMillis()) + "]" + ": OnLeaveChannel: " );
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            Log.i(TAG, "wdh---->onUserOffline: " + uid);
            CCStream stream = new CCStream();
            stream.setUserid(String.valueOf(uid));
            stream.setRemoteIsLocal(false);
            stream.setHasVideo(true);
            stream.setHasAudio(true);
            stream.setHasImprove(false);
            stream.setUserInfo(uid);
            if (String.valueOf(uid).length() < 10) { //屏幕共享流ID不足10位
                screenUid = 0;
                stream.setScreenStream(true);
            } else {
                remoteUsers.remove(uid);
                stream.setScreenStream(false);
            }
            if (barLeyEnabled && barLeyObserver != null){
                barLeyObserver.onStreamRemoved(stream);
            }
            if (interactBean.getAid() == uid) {
                atlasApi.removeStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                        String.valueOf(uid), clientType, audioBitrate,
                        System.currentTimeMillis(), null);
            }
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" +getTime(System.currentTimeMillis()) + "]" + ": onUserOffline: " + uid);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Log.i(TAG, "wdh---->onUserJoined: " + uid);
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" +getTime(System.currentTimeMillis()) + "]" + ": onUserJoined: " + String.valueOf(uid));
            CCStream stream = new CCStream();
            stream.setUserid(String.valueOf(uid));
            if (String.valueOf(uid).length() < 10) { //屏幕共享uid不足10位
                screenUid = uid;
                stream.setHasVideo(true);
                // 是否有音频
                stream.setHasAudio(false);
                // 是否是屏幕流
                stream.setScreenStream(true);
                stream.setHasImprove(false);
                mAllRemoteStreams.add(stream);
                remoteStreams.add(stream);
                stream.setUserInfo(uid);
                if (barLeyEnabled && barLeyObserver != null){
                    barLeyObserver.onStreamAdded(stream);
                }
                return;
            }
            remoteUsers.put(uid, uid);
            stream.setRemoteIsLocal(false);
            // 是否有视频
            stream.setHasVideo(true);
            // 是否有音频
            stream.setHasAudio(true);
            // 设置屏幕流或者摄像头流
            stream.setScreenStream(false);
            stream.setHasImprove(false);
            stream.setUserInfo(uid);
            mAllRemoteStreams.add(stream);
            remoteStreams.add(stream);
            if (barLeyEnabled && barLeyObserver != null){
                barLeyObserver.onStreamAdded(stream);
            }
        }

        @Override
        public void onLocalVideoStats(io.agora.rtc.IRtcEngineEventHandler.LocalVideoStats stats) {

        }

        @Override
        public void onRemoteVideoStats(io.agora.rtc.IRtcEngineEventHandler.RemoteVideoStats stats) {
        }

        @Override
        public void onRemoteAudioStats(io.agora.rtc.IRtcEngineEventHandler.RemoteAudioStats stats) {
        }

        @Override
        public void onLastmileQuality(int quality) {
        }

        @Override
        public void onLastmileProbeResult(io.agora.rtc.IRtcEngineEventHandler.LastmileProbeResult result) {

        }
    };

    private int localUid = 0;
    private Map<Integer,Integer> remoteUsers = new HashMap<Integer,Integer>();
    private int screenUid = 0;
    private volatile boolean running = false;

    // 1：声网引擎 2：即构引擎 其他：Intel引擎
    // 1: Agora, 2: Zego, 其他: Atlas
    //记录当前是哪家引擎
    /**
     * 0 uses the subscription path, 1 the worker thread's engine, 2 ZGConfigHelper; see the play
     * and pause methods.
     */
    /**
     * 1 and 2 pick the stream-id based paths in stopOtherSpeakers; any other value, including this
     * default 0, goes through publish().
     */
    /**
     * 上麦引擎类型，2：zego
     */
    /**
     * Selects the media backend used by every switch in this class. 0 uses ConferenceClient and
     * localStream2, 1 uses workerThread, and 2 uses ZGConfigHelper.
     */
    private int engineType = 0;
    private int mode = 2;

    IZegoRoomCallback zegoCallback = new IZegoRoomCallback() {


        @Override
        public void onKickOut(int errorCode, String roomID, String customReason) {

        }

        @Override
        public void onDisconnect(int errorCode, String roomID) {
            if (serverListener != null){
                serverListener.onDisconnect(2);
            }
        }

        //断开后自动重连
        @Override
        public void onReconnect(int errorCode, String roomID) {

        }

        @Override
        public void onTempBroken(int errorCode, String roomID) {

        }

        @Override
        public void onStreamUpdated(int errorCode, ZegoStreamInfo[] streamList, String roomID) {
            for (ZegoStreamInfo streamInfo: streamList) {
                String strArray[] = streamInfo.streamID.split("-");
                if (errorCode == 2001){
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": onStreamUpdated: " + streamInfo.streamID);
                    CCStream stream = new CCStream();
                    stream.setUserid(streamInfo.userID);
                    if (strArray[1].contains("1")) {
                        // 是否有视频
                        stream.setHasVideo(true);
                        // 是否有音频
                        stream.setHasAudio(false);
                        // 是否是屏幕流
                        stream.setScreenStream(true);
                        stream.setHasImprove(false);
                        stream.setStreamId(streamInfo.streamID);
                        mAllRemoteStreams.add(stream);
                        remoteStreams.add(stream);
                        if (barLeyEnabled && barLeyObserver != null){
                            barLeyObserver.onStreamAdded(stream);
                        }
                    } else {
                        // 是否是自己的流
                        stream.setRemoteIsLocal(false);
                        // 是否有视频
                        stream.setHasVideo(true);
                        // 是否有音频
                        stream.setHasAudio(true);
                        // 设置屏幕流或者摄像头流
                        stream.setScreenStream(false);
                        stream.setHasImprove(false);
                        stream.setStreamId(streamInfo.streamID);
                        mAllRemoteStreams.add(stream);
                        remoteStreams.add(stream);
                        if (barLeyEnabled){
                            if (barLeyObserver != null) {
                                barLeyObserver.onStreamAdded(stream);
                            }
                            return;
                        }
                    }
                }else if (errorCode == 2002){
                    CCStream stream = new CCStream();
                    stream.setUserid(streamInfo.userID);
                    stream.setRemoteIsLocal(false);
                    stream.setHasVideo(true);
                    stream.setHasAudio(true);
                    stream.setHasImprove(false);
                    stream.setStreamId(streamInfo.streamID);
                    if (strArray[1].contains("1")) {
                        stream.setScreenStream(true);
                    }else {
                        stream.setScreenStream(false);
                    }
                    removedStreams.add(stream);
                    if (barLeyEnabled && barLeyObserver != null){
                        barLeyObserver.onStreamRemoved(stream);
                    }
                    if (streamInfo.streamID.equals(interactBean.getZegoStreamId())){
                        atlasApi.removeStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                streamInfo.streamID, clientType, audioBitrate,
                                System.currentTimeMillis(), null);
                    }

                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" +getTime(System.currentTimeMillis()) + "]" + ": onUserOffline: " + streamInfo.streamID);
                }
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {

        }

        @Override
        public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {

        }
    };

    public void setAppOrientation(boolean orientation) {
        // Only the type 2 engine uses orientation. The second argument is 0 for a host and 1
        // otherwise.
        if (this.engineType == 2) {
            if (this.isHost) {
                ZGPublishHelper.sharedInstance().setAppOrientation(orientation, 0);
            } else {
                ZGPublishHelper.sharedInstance().setAppOrientation(orientation, 1);
            }
        }
    }

    /**
     * Each attach stores its view under key 0 in surfaceViews, replacing any earlier local view.
     * On type 0, nothing happens when localStream2 is null.
     */
    public void attachLocalCameraStram(CCSurfaceRenderer ccSurfaceRenderer) throws StreamException {
        Integer viewIndex = 0;
        if (this.engineType == 1) {
            SurfaceView surfaceView = RtcEngine.CreateRendererView(CCInteractSDK.getInstance().getContext());
            if (this.isHost) {
                // The second argument is 2 for a host and 1 otherwise.
                this.getWorkerThread().getRtcEngine().setupLocalVideo(new io.agora.rtc.video.VideoCanvas(surfaceView, 2, 0));
            } else {
                this.getWorkerThread().getRtcEngine().setupLocalVideo(new io.agora.rtc.video.VideoCanvas(surfaceView, 1, 0));
            }

            this.surfaceViews.put(viewIndex, surfaceView);
            this.getWorkerThread().preview(true, surfaceView, 0);
        } else if (this.engineType == 2) {
            SurfaceView surfaceView = CreateZegoView(CCInteractSDK.getInstance().getContext());
            this.surfaceViews.put(viewIndex, surfaceView);
            ZGPublishHelper.sharedInstance().startPreview(surfaceView);
        } else if (localStream2 != null) {
            // The local preview on type 0 is drawn unmirrored.
            ccSurfaceRenderer.setMirror(false);
            this.localStream2.attach(ccSurfaceRenderer);
        }
    }

    /**
     * Null renderers are ignored, and only type 0 uses shared EGL contexts. eglBase must be
     * created before this is called. Each renderer is kept in renderers.
     */
    public void initSurfaceContext(CCSurfaceRenderer ccSurfaceRenderer) {
        if (ccSurfaceRenderer == null)
            return;
        if (this.engineType == 0) {
            renderers.add(ccSurfaceRenderer);
            ccSurfaceRenderer.init(eglBase.getEglBaseContext(), null);
        }

    }

    public void initSurfaceContext(CCSurfaceRenderer ccSurfaceRenderer, RendererCommon.RendererEvents rendererEvents) {
        if (ccSurfaceRenderer == null)
            return;
        if (this.engineType == 0) {
            renderers.add(ccSurfaceRenderer);
            ccSurfaceRenderer.init(eglBase.getEglBaseContext(), rendererEvents);
        }

    }

    public void detachLocalCameraStram(CCSurfaceRenderer ccSurfaceRenderer) throws StreamException {
        if (this.engineType == 2) {
            ZGPublishHelper.sharedInstance().stopPreviewView();
        } else if (this.engineType == 0) {
            CCStream stream = this.localStream2;
            if (stream != null) {
                stream.detach(ccSurfaceRenderer);
            }
        }
    }

    public void closeLocalCameraStream() {
        releaseLocalCamera();
    }

    /**
     * Returns early unless both the stream and the capturer exist. Capture is stopped before
     * dispose, and both stream references are cleared so a later switchCamera cannot reuse them.
     */
    private void releaseLocalCamera() {
        if (localStream == null) {
            return;
        }
        if (videoCapturer == null) {
            return;
        }
        videoCapturer.stopCapture();
        videoCapturer.dispose();
        videoCapturer = null;
        localStream = null;
        localStream2 = null;
    }


    /**
     * Only the type 0 path reports to callBack. Types 1 and 2 switch right away and return without
     * calling it.
     */
    public void switchCamera(final CCAtlasCallBack<Boolean> callBack) {


        if (this.engineType == 1) {
            workerThread.getRtcEngine().switchCamera();
        } else if (this.engineType == 2) {
            // The type 2 engine keeps its own facing state. It starts as front (true), flips on
            // each call, and is then pushed to ZGConfigHelper.
            if (frontCamera2) {
                frontCamera2 = false;
            } else {
                frontCamera2 = true;
            }
            ZGConfigHelper.sharedInstance().setFrontCam(frontCamera2);
        } else {

            // The type 0 path needs a local stream and capturer created beforehand.
            ObjectHelper.requireNonNull(localStream, "mCameraStream == null, please see createLocalStream");
            videoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean b) {
                    notifySuccess(callBack, b);
                }

                @Override
                public void onCameraSwitchError(String s) {
                    notifyFailure(259, s, callBack);

                }
            });
        }
    }

    /**
     * 获取房间备注信息
     */
    public synchronized void getRoomMsg(final String roomId, final CCAtlasCallBack<String> callBack) {
        atlasApi.getRoomDesc(roomId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    String message = ParseUtil.parseRoomMsg(response.string());
                    notifySuccess(callBack, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callBack);
                } catch (ApiException e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);

            }
        });
    }

    /**
     * 设置超时时间
     */
    public void setTimeOut(int connectTimeout, int connectTimeout2, int readTimeout) {
        // Arguments are in seconds and are stored as milliseconds; for example, 15 becomes 15000.
        // Multiplying by 1000L does the math in long, so large second counts cannot overflow int.
        // The values only reach ApiClient on the next changeServerDomain call.
        this.connectTimeout = connectTimeout * 1000L;
        this.connectTimeout2 = connectTimeout2 * 1000L;
        this.readTimeout = readTimeout * 1000L;


    }

    /**
     * 通过dispatch接口获取服务器地址
     */

    public void changeServerDomain(final String areaCode, final String localAreaCode, final String userid, final CCAtlasCallBack<Void> callBack) {
        com.bokecc.sskt.base.ApiClient.getInstance().setTimeouts(connectTimeout, connectTimeout2, readTimeout);
        // A URL that is already set is kept, and no detect request is sent. The areaCode argument
        // plays no part in either branch.
        if (com.bokecc.sskt.base.ApiClient.getInstance().getServerUrl() != null) {
            com.bokecc.sskt.base.ApiClient.getInstance().setServerUrl(com.bokecc.sskt.base.ApiClient.getInstance().getServerUrl());
            notifySuccess(callBack, null);
        } else {
            // The default gateway is set before detect runs. A failed, unparsable or unmatched
            // detect response then still leaves a server URL in place, and every path below only
            // overrides it.
            com.bokecc.sskt.base.ApiClient.getInstance().setServerUrl("https://gateway.classroom.example/");
            atlasApi.detect(userid, new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    try {
                        RoomDomain roomDomain = ParseUtil.parseRoomDomain(response.string());
                        int abroad;
                        // When the "abroad" key is missing or null, it counts as 0, which keeps
                        // the default gateway.
                        if (!ParseUtil.getJsonObj(response.string()).isNull("abroad")) {
                            abroad = ParseUtil.getJsonObj(response.string()).getInt("abroad");
                        } else {
                            abroad = 0;
                        }


                        // Every caller in this class passes null for localAreaCode, so they all
                        // take the top-level "abroad" branch further down.
                        if (localAreaCode != null) {
                            if (roomDomain.getDispatchBean().size() != 0) {
                                for (int i = 0; i < roomDomain.getDispatchBean().size(); i++) {
                                    String area_code = roomDomain.getDispatchBean().get(i).getAreaCode();
                                    String domain = "https://" + roomDomain.getDispatchBean().get(i).getDomain() + "/";
                                    if (roomDomain.getDispatchBean().get(i).getAbroad() == 1) {
                                        if (area_code.equals(localAreaCode)) {
                                            com.bokecc.sskt.base.ApiClient.getInstance().setServerUrl(domain);
                                            break;
                                        }
                                    } else if (roomDomain.getDispatchBean().get(i).getAbroad() == 0) {
                                        if (area_code.equals(localAreaCode)) {
                                            //api域名设置
                                            com.bokecc.sskt.base.ApiClient.getInstance().setServerUrl("https://gateway.classroom.example/");
                                            break;
                                        }

                                    }
                                }
                                notifySuccess(callBack, null);
                            } else {
                                notifySuccess(callBack, null);
                            }
                        } else if (abroad == 1) {
                            com.bokecc.sskt.base.ApiClient.getInstance().setServerUrl("https://gateway-overseas.classroom.example/");
                            notifySuccess(callBack, null);
                        } else {
                            notifySuccess(callBack, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifySuccess(callBack, null);
                    } catch (ApiException e) {
                        e.printStackTrace();
                        notifySuccess(callBack, null);
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable t) {
                    notifySuccess(callBack, null);
                }
            });
        }
    }

    /**
     * 取出连接地址
     */
    public String getDomainUrl() {
        // Reads the stored server URL under the key "severUrl", spelled exactly as written here.
        return CCSharePBaseUtil.getInstance().getString("severUrl");
    }

    /**
     * 使用api方式登陆,获取token等参数
     */
    public void login(final String roomId, final String userId, final int role, final String userName, final String password, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(roomId, "roomid == null");
        ObjectHelper.requireNonNull(userId, "userid == null");

        changeServerDomain(null, null, userId, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The call is added to pendingCalls so it is tracked with the other outstanding
                // requests.
                EasyCall call = atlasApi.authRoom(roomId, userId, role, userName, password, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            String message = ParseUtil.parseSessionid(response.string());
                            // The session id is stored as the API token before callBack runs, so
                            // requests made from the callback already carry it.
                            atlasApi.setToken(message);
                            notifySuccess(callBack, message);
                            // the response carries the session id, so it is not written to the log
                            CollectCrashToFile.getInstance().
                                    writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: login: OK");
                        } catch (JSONException | ApiException e) {
                            // A null callBack is tolerated here; the parse error is then dropped.
                            if (callBack != null) {
                                notifyFailure(260, e.getMessage(), callBack);
                            }
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance()
                                .writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: login: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callBack);
                    }
                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 使用api方式登录回放房间
     */
    public void joinCallBackRoom(String userId, String roomId, String liveId, String channelId, final CCAtlasCallBack<CCCallBackLogin> callBack) {
        ObjectHelper.requireNonNull(userId, "userid == null");

        EasyCall call = atlasApi.loginRoomAsViewer(userId, roomId, liveId, channelId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    CCCallBackLogin message = ParseUtil.parseCallbackLogin(response.string());
                    notifySuccess(callBack, message);
                } catch (JSONException | ApiException e) {
                    if (callBack != null) {
                        notifyFailure(260, e.getMessage(), callBack);
                    }
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        pendingCalls.add(call);
    }

    /**
     * 获取直播回放地址
     */
    public void getCallbackPlayUrl(String userId, String recordId, int audioOnly, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(userId, "userid == null");
        ObjectHelper.requireNonNull(recordId, "recordid == null");
        EasyCall call = atlasApi.getMobilePlayCallback(userId, recordId, audioOnly, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                notifySuccess(callBack, response.string());
                CollectCrashToFile.getInstance().
                        writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getCallbackPlayUrl: " + response.string());
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().
                        writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getCallbackPlayUrl: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callBack);
            }

        });
        pendingCalls.add(call);
    }

    /**
     * 获取直播回放列表
     */
    public void getCallbackInfo(String userId, String roomId, String liveId, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(userId, "userid == null");
        ObjectHelper.requireNonNull(roomId, "roomid == null");
        ObjectHelper.requireNonNull(liveId, "liveid == null");
        EasyCall call = atlasApi.getCallbackInfo(userId, roomId, liveId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                CollectCrashToFile.getInstance().
                        writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getCallbackInfo: " + response.string());
                notifySuccess(callBack, response.string());
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().
                        writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getCallbackInfo: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callBack);
            }

        });
        pendingCalls.add(call);
    }

    /**
     * 获取本地回放地址
     */
    public void getLocalPlayInfo(String userId, String fileName, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(userId, "userid == null");
        ObjectHelper.requireNonNull(fileName, "recordid == null");
        EasyCall call = atlasApi.searchRecord(userId, fileName, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                notifySuccess(callBack, response.string());

                CollectCrashToFile.getInstance().
                        writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getLocalPlayInfo: " + response.string());
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().
                        writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getLocalPlayInfo: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callBack);
            }

        });
        pendingCalls.add(call);
    }

    /**
     * Each call replaces cityBean with a new instance built from the raw JSON. If reading the body
     * throws, only a log line is written, and cityBean keeps its previous value, which may be
     * null.
     */
    private void parseCityBean(EasyResponse response) throws Exception {
        String json;
        try {
            json = response.string();
            Log.i(TAG, "initdispatch: " + json);
            cityBean = new CCCityBean();
            cityBean.setBaseJson(json);
        } catch (Exception e) {
            Log.i(TAG, "initdispatch: " + e);
        }
    }

    /*
    * dispatch接口：先调用 changeServerDomain() 确定服务器地址，再获取城市列表，结果由CCCityBean接收；
    * */
    public void dispatch(String userid, final CCAtlasCallBack<CCCityBean> callBack) {
        changeServerDomain(null, null, userid, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                EasyCall call = atlasApi.dispatch("1", new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            parseCityBean(response);
                            notifySuccess(callBack, cityBean);
                            CollectCrashToFile.getInstance().
                                    writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: dispatch: " + response.string());
                        } catch (Exception e) {
                            notifyFailure(260, e.getMessage(), callBack);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().
                                writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: dispatch: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callBack);
                    }

                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public void dispatchDelay(final CCAtlasCallBack<CCCityListSet> callBack) {
        changeServerDomain(null, null, "1", new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                EasyCall call = atlasApi.dispatch("1", new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, final EasyResponse response) {
                        try {
                            // Parsing runs on a new thread, so callBack is invoked from that
                            // thread and not from the network callback. If parsing fails, callBack
                            // still gets onSuccess, with a null city list.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CCCityListSet cityListSet = null;
                                    try {
                                        cityListSet = ParseUtil.parseDispatchDelay(response.string());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (ApiException e) {
                                        e.printStackTrace();
                                    }
                                    notifySuccess(callBack, cityListSet);

                                }
                            }).start();
                            CollectCrashToFile.getInstance().
                                    writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: dispatch: " + response.string());
                        } catch (Exception e) {
                            notifyFailure(260, e.getMessage(), callBack);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().
                                writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: dispatch: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callBack);
                    }

                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 更新token
     */
    private void createToken(String region, int type, String remarks, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(region, "region == null");
        // interactBean and sessionId must already be set, because the room id and session id are
        // read from them here.
        EasyCall call = atlasApi.createAtlasToken(
                interactBean.getRoom().getRoomId(),
                sessionId,
                region, type, remarks,
                new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String body = response.string();


                        try {
                            JSONObject object = new JSONObject(body);
                            String result = object.getString("result");
                            // Only the exact result "OK" counts as success. Then
                            // joinAtlasWithToken takes over callBack with the new token, and this
                            // method does not notify it directly.
                            if (result.equals("OK")) {

                                String token = object.getString("token");
                                joinAtlasWithToken(token, callBack);
                            } else {
                                notifyFailure(260, "重新获取token失败", callBack);
                            }
                            // only the result is logged, the response carries the token
                            CollectCrashToFile.getInstance().
                                    writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: createToken: " + result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().
                                writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: createToken: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callBack);
                    }

                });
        pendingCalls.add(call);

    }

    /**
     * Wraps a caller callback, which may be null. The stream is dropped from subscribedStreams
     * only on success, before the caller is told. On failure, the caller is told and the stream
     * stays in the list.
     */
    /**
     * Wraps the caller's callback so the stream leaves subscribedStreams only after a successful
     * release. A null inner callback is allowed.
     */
    /**
     * 成功后从流列表中移除该流并回调
     */
    private final class StreamRemoveCallback implements CCAtlasCallBack {

        private CCStream stream;
        private CCAtlasCallBack<Void> callback;

        StreamRemoveCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        /**
         * The stream leaves subscribedStreams before the caller is notified, so the callback sees
         * the updated list. On failure the stream stays in the list.
         */
        public void removeStreamAndNotify(Void result) {
            subscribedStreams.remove(stream);
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        @Override
        public void onSuccess(Object result) {
            removeStreamAndNotify((Void) result);
        }

        @Override
        public void onFailure(int code, String msg) {
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }
    }
    private String sessionId2;
    private String defaultRoomId; //未登录房间ID
    private OnCCJoinCallBack joinCallBack;
    /**
     * Passed as the last argument to every loginZegoRoom call.
     */
    private int sdkType = 2;

    public void getToken(final CCAtlasCallBack<String> callback) {

        // This relies on interactBean from an earlier successful join. After disconnectSocket or
        // changeDomainRelease it is null, and this line throws.
        EasyCall call = atlasApi.getAtlasToken(
                interactBean.getRoom().getRoomId(), sessionId, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String text = response.string();
                        try {
                            JSONObject data = new JSONObject(text);
                            // Only a result of exactly "OK" leads on to joining with the token.
                            // Any other result is reported as 260. A JSONException is only
                            // printed, and the callback is not told.
                            if (data.getString("result").equals("OK")) {
                                String token = data.getString("token");
                                joinAtlasWithToken(token, callback);
                            } else {
                                notifyFailure(260, "重新获取token失败", callback);
                            }
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                    "[" + getTime(System.currentTimeMillis()) + "]: getToken: " + response.string());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                "[" + getTime(System.currentTimeMillis()) + "]: getToken: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });

        // Calls are kept in pendingCalls once issued.
        pendingCalls.add(call);
    }

    public Boolean getUpdateRtmpLayoutFlag() {
        return isRecording;
    }

    /**
     * Join
     *
     * @param sessionId
     * @param userAccount
     * @param roomId
     * @param isRecording
     */
    public void join(final String sessionId, final String userAccount,
                     final String roomId, final Boolean isRecording, final CCAtlasCallBack<CCInteractBean> callback) {
        ObjectHelper.requireNonNull(sessionId, "sessionId == null");
        ObjectHelper.requireNonNull(userAccount, "userAcount == null");
        // From here on, the field sessionId holds the user account and sessionId2 holds the
        // session id argument. getToken and both play-URL requests send the field sessionId.
        this.sessionId = userAccount;
        this.sessionId2 = sessionId;
        // Unboxing the Boolean means a null isRecording throws a NullPointerException here, after
        // both session fields are already assigned.
        this.isRecording = isRecording;
        changeServerDomain(null, roomId, this.sessionId, new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                joinRoomAfterDomain((Void) o);
            }

            @Override
            public void onFailure(int code, String message) {

            }

            public void joinRoomAfterDomain(final Void object) {
                EasyCall call = atlasApi.joinRoom(
                        userAccount, sessionId, roomId, new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                try {
                                    Log.i(TAG, "dev-------------------------->onResponse: ");
                                    interactBean = ParseUtil.parseLogin(response.string());
                                    applyUserRole(interactBean.getUserRole());
                                    liveStatus = interactBean.getLiveStatus();
                                    // Platform 0 maps to engine 0 (joinAtlasWithInteract), 1 maps
                                    // to engine 1 (worker thread), and any other value maps to
                                    // engine 2 (Zego).
                                    if (interactBean.getPlatform() == 0) {
                                        engineType = 0;
                                    } else if (interactBean.getPlatform() == 1) {
                                        engineType = 1;
                                    } else {
                                        engineType = 2;
                                    }
                                    // If both audio and video media are present, the video branch
                                    // runs last and wins. The stored media URL and appKey then
                                    // come from the video source, with the video-type flag true.
                                    if (interactBean.getHasAudioMedia()) {
                                        appKey = interactBean.getAudio().getString("src");
                                        put("cc_video_client_media_url", appKey);
                                        putBoolean("cc_video_client_is_video_type", false);
                                    }
                                    if (interactBean.getHasVideoMedia()) {
                                        appKey = interactBean.getVideo().getString("src");
                                        put("cc_video_client_media_url", appKey);
                                        putBoolean("cc_video_client_is_video_type", true);
                                    }
                                    // This must be set before the engine branches below, because
                                    // the Zego init failure path and the non-live branch call
                                    // joinCallBack. On success it fetches the warm-up play URL,
                                    // then reports the join as successful either way.
                                    setJoinCallBack(new OnCCJoinCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            atlasApi.getVideoPlayUrl(
                                                    CCAtlasClient.this.sessionId,
                                                    CCAtlasClient.this.interactBean.getVideoId(),
                                                    CCAtlasClient.this.interactBean.getMediaType() + "", new EasyCallback() {
                                                        @Override
                                                        public void onResponse(EasyCall call, EasyResponse response) {
                                                            // The warm video URL is stored only when both "data"
                                                            // and "data.app_playurl" are present and non-null. A
                                                            // JSON error or a request failure still ends in
                                                            // notifySuccess, so the URL may simply be absent.
                                                            try {
                                                                JSONObject responseJson = new JSONObject(response.string());
                                                                if (!responseJson.isNull("data")) {
                                                                    JSONObject data = responseJson.getJSONObject("data");
                                                                    if (!data.isNull("app_playurl")) {
                                                                        String warmVideoUrl = data.getString("app_playurl");
                                                                        interactBean.setWarmVideoUrl(warmVideoUrl);
                                                                    }
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            notifySuccess(callback, interactBean);
                                                        }

                                                        @Override
                                                        public void onFailure(EasyCall call, Throwable t) {
                                                            notifySuccess(callback, interactBean);
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onFailure(int code, String message) {
                                            // Whatever code the engine path reports, such as 8003
                                            // from a failed Zego init, reaches the caller as 260
                                            // with only the message kept.
                                            notifyFailure(260, message, callback);
                                        }
                                    });
                                    if (engineType == 1) {
                                        initWorkerThread();
                                        // Only presenter (0) and assistant (4) get the worker
                                        // engine configured with 1.
                                        if (userRole == 0 || userRole == 4) {
                                            configWorkerEngine(1);
                                        }
                                        // When the class is live, the play URL is requested
                                        // directly here and joinCallBack is not used. Otherwise
                                        // joinCallBack.onSuccess makes the same request, so the
                                        // caller hears success once on either path.
                                        if (liveStatus == 1) {
                                            atlasApi.getVideoPlayUrl(
                                                    CCAtlasClient.this.sessionId,
                                                    interactBean.getVideoId(),
                                                    interactBean.getMediaType() + "", new EasyCallback() {
                                                        @Override
                                                        public void onResponse(EasyCall call, EasyResponse response) {
                                                            try {
                                                                JSONObject responseJson = new JSONObject(response.string());
                                                                if (!responseJson.isNull("data")) {
                                                                    JSONObject data = responseJson.getJSONObject("data");
                                                                    if (!data.isNull("app_playurl")) {
                                                                        String warmVideoUrl = data.getString("app_playurl");
                                                                        interactBean.setWarmVideoUrl(warmVideoUrl);
                                                                    }
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            notifySuccess(callback, interactBean);
                                                        }

                                                        @Override
                                                        public void onFailure(EasyCall call, Throwable t) {
                                                            notifySuccess(callback, interactBean);
                                                        }
                                                    });
                                            if (userRole != 0 || userRole != 4) {
                                                joinAgoraChannel(new CCAtlasCallBack<String>() {
                                                    @Override
                                                    public void onSuccess(String s) {

                                                    }

                                                    @Override
                                                    public void onFailure(int code, String message) {

                                                    }
                                                });
                                            }
                                        } else {
                                            if (joinCallBack != null) {
                                                joinCallBack.onSuccess();
                                            }
                                        }
                                    } else if (engineType == 2) {
                                        // An already initialised Zego SDK is reused and only the
                                        // user is set. Otherwise the SDK is initialised first, and
                                        // the room login happens in its success callback.
                                        if (ZGBaseHelper.sharedInstance().isInitSDKSuccess()) {
                                            ZGBaseHelper.sharedInstance().setUser(interactBean.getUserId());
                                            loginZegoRoom(interactBean.getmZegoToken(), interactBean
                                                    .getRoom().getRoomId(), sdkType);
                                        } else {
                                            initZegoSdk(interactBean.getUserId(), interactBean.getmZegoAppId(), interactBean.getmZegoAppsign(), new CCAtlasCallBack<String>() {
                                                @Override
                                                public void onSuccess(String s) {
                                                    loginZegoRoom(interactBean.getmZegoToken(), interactBean
                                                            .getRoom().getRoomId(), sdkType);
                                                }

                                                @Override
                                                public void onFailure(int code, String message) {
                                                    if (joinCallBack != null) {
                                                        joinCallBack.onFailure(8003, "初始化ZGSDK失败");
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // Engine 0 joins with the live token. The second room is
                                        // joined only when the login response carried another
                                        // token.
                                        joinAtlasWithInteract(interactBean.getLiveToken(), callback);
                                        if (interactBean != null && interactBean.getOtherToken() != null) {
                                            joinOtherRoom();
                                        }
                                    }
                                    // The chat socket is started for every engine type. If
                                    // interactBean is null, buildChatUrl returns null and no
                                    // socket is opened.
                                    startSocket(buildChatUrl());

                                    if (doubleTeacherListener != null) {
                                        doubleTeacherListener.isDoubleTeacher(interactBean.getDoubleTechSwitch() == 1);
                                    }
                                    // The double-teacher mode is on only when the switch value is
                                    // exactly 1. Any other value, including 0 or 2, means off.
                                    doubleSwitch = (interactBean.getDoubleTechSwitch() == 1) ? true : false;

                                    MqttManager.getInstance().creatConnect(
                                            interactBean.getNewMqServer(),
                                            interactBean.getRoom().getRoomId(),
                                            interactBean.getMqServerToken(),
                                            mqttCallback);

                                    // Talker info is reported only when the role string is
                                    // "talker", and the report runs later on the UI thread. Any
                                    // Throwable there is caught locally and does not affect the
                                    // join result.
                                    if (interactBean.getUserRole().equals("talker")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    publishApi.reportTalkerInfo(
                                                            interactBean.getRoom().getRoomId(),
                                                            interactBean.getUserId(),
                                                            interactBean.getLiveId(),
                                                            CCAtlasClient.this.interactBean.getIsp(),
                                                            CCAtlasClient.this.videoResolution, CCAtlasClient.this.interactBean.getTalkerBitrate() + "",
                                                            SysUtils.getSystemInfo(),
                                                            CCAtlasClient.this.interactBean.getChatURL(), true, SysUtils.checkAudioPermission(CCAtlasClient.this.context), CCAtlasClient.this.interactBean.getLiveToken(), SysUtils.getVerName(CCAtlasClient.this.context), CCAtlasClient.this.interactBean.getUserRole(), ackCallback);
                                                } catch (Throwable t) {
                                                    t.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                            "[" + getTime(System.currentTimeMillis())
                                                    + "]: join: " + response.string());
                                } catch (Exception ex) {
                                    notifyFailure(260, "加入房间异常", callback);
                                }
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable t) {
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                        "[" + getTime(System.currentTimeMillis())
                                                + "]: join: " + t.getMessage());
                                // A network failure is reported to the caller first, then 8003 is
                                // sent as the speak status.
                                notifyFailure(260, t.getMessage(), callback);
                                sendSpeakStatus(8003);
                            }
                        });

                pendingCalls.add(call);
            }

        });
    }

    /**
     * Join
     *
     * @param userId
     * @param sessionId
     * @param extra
     */
    public void joinAudit(final String userId, final String sessionId, final String extra, final CCAtlasCallBack<CCAuditBean> callback) {
        this.auditSessionId = sessionId;
        // In audit mode the field sessionId takes the user id, and auditSessionId keeps the
        // session argument for buildAuditChatUrl.
        this.sessionId = userId;
        ObjectHelper.requireNonNull(userId, "userid == null");
        changeServerDomain(null, null, userId, new CCAtlasCallBack() {

            @Override
            public void onSuccess(Object o) {
                joinRoomAfterDomain((Void) o);
            }

            @Override
            public void onFailure(int code, String message) {

            }

            public void joinRoomAfterDomain(final Void object) {
                EasyCall call = atlasApi.loginRoom(userId, "", sessionId, extra, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            // The same response is parsed twice. interactBean supplies the session
                            // id and the default room, while auditBean supplies the live status
                            // and media.
                            interactBean = ParseUtil.parseAuitCCInteractBeanLogin(response.string());
                            auditBean = ParseUtil.parseAuitLogin(response.string());
                            liveStatus = auditBean.getmLiveStatus();
                            sessionId2 = interactBean.getUserSessionId();
                            defaultRoomId = interactBean.getRoom().getRoomId();
                            if (auditBean.getHasAudioMedia()) {
                                appKey = auditBean.getAudio().getString("src");
                                put("cc_video_client_media_url", appKey);
                                putBoolean("cc_video_client_is_video_type", false);
                            }
                            if (auditBean.getHasVideoMedia()) {
                                appKey = auditBean.getVideo().getString("src");
                                put("cc_video_client_media_url", appKey);
                                putBoolean("cc_video_client_is_video_type", true);
                            }
                            // Success is reported before the audit socket starts, so the caller
                            // may act before the chat connection exists.
                            notifySuccess(callback, auditBean);
                            startSocket(buildAuditChatUrl());
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                    "[" + getTime(System.currentTimeMillis())
                                            + "]: joinAudit: " + response.string());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                "[" + getTime(System.currentTimeMillis())
                                        + "]: joinAudit: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });

                pendingCalls.add(call);
            }

        });
    }

    /**
     * Get Audit Rtmp
     *
     * @param userId
     * @param roomId
     * @param callback
     */
    public void getAuditRtmp(final String userId, final String roomId, final CCAtlasCallBack<CCRtmpBean> callback) {
        ObjectHelper.requireNonNull(userId, "userid == null");
        ObjectHelper.requireNonNull(roomId, "roomid == null");
        changeServerDomain(null, null, userId, new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object o) {
                joinRoomAfterDomain((Void) o);
            }

            @Override
            public void onFailure(int code, String message) {

            }

            public void joinRoomAfterDomain(final Void object) {
                atlasApi.startRtmpPlay(userId, roomId, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        CCRtmpBean ccRtmpBean = new CCRtmpBean();
                        try {
                            ccRtmpBean = ParseUtil.parseAuitCCRtmpBeanLogin(response.string());
                            notifySuccess(callback, ccRtmpBean);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                    "[" + getTime(System.currentTimeMillis())
                                            + "]: getAuditRtmp: " + response.string());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                                "[" + getTime(System.currentTimeMillis())
                                        + "]: getAuditRtmp: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });
            }

        });
    }

    /**
     * Role codes are presenter 0, talker 1, auditor 2, inspector 3 and assistant 4. An unknown
     * role leaves userRole unchanged, and a null role throws from the String switch.
     */
    private void applyUserRole(String role) {
        switch (role) {
            case "presenter":
                this.userRole = 0;
                break;
            case "talker":
                this.userRole = 1;
                break;
            case "inspector":
                this.userRole = 3;//监课
                break;
            case "auditor":
                this.userRole = 2;//旁听

                break;
            case "assistant":
                this.userRole = 4;//助教

                break;
        }
    }

    /**
     * 0:主讲，1：副讲，2：旁听，3：监课，4：助教
     *
     * @return
     */
    public int getRole() {
        return userRole;
    }

    private void setupDisconnectListener() {
        SocketManager.OnDisconnectListener listener = new SocketManager.OnDisconnectListener() {
            @Override
            public void onDisconnect() {
                if (serverListener != null) {
                    serverListener.onDisconnect(3);
                }
            }
        };
    }

    /**
     * For example, chat URL C, room R and session S give "C/R?sessionid=S&platform=2&terminal=1".
     */
    private String buildChatUrl() {
        if (interactBean == null)
            return null;

        return interactBean.getChatURL() + "/"
                + interactBean.getRoom().getRoomId() + "?sessionid="
                + interactBean.getUserSessionId() + "&platform=2&terminal=1";
    }

    /**
     * Unlike buildChatUrl there is no null guard, so interactBean must already be set. The session
     * id here is the audit one, not the bean's own.
     */
    private String buildAuditChatUrl() {
        return interactBean.getChatURL() + "/"
                + interactBean.getRoom().getRoomId() + "?sessionid="
                + auditSessionId + "&platform=2&terminal=1";
    }

    /**
     * The URL is logged before the null check, so a null URL is logged and then skipped without
     * connecting.
     */
    private void startSocket(String url) {
        LogUtil.e(TAG, url);
        if (url == null)
            return;

        setupDisconnectListener();
        init(url);
    }

    /**
     * leave runs while room state is still set, since disconnectSocket then nulls interactBean and
     * mRoomContext.
     */
    public void releaseAll() {
        releaseLocalCamera();
        leave(null);
        disconnectSocket();
    }

    /**
     * This is a full teardown. It clears every stream list, drops the room context, the bean and
     * the MQTT callback, resets double-teacher mode, and releases both the socket and MQTT.
     * Nothing that reads interactBean works until the next join.
     */
    public void disconnectSocket() {
        releaseLocalCamera();
        mNotifyRemoteStreams.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        mSubableRemoteStreams.clear();
        mAllRemoteStreams.clear();
        remoteStreams.clear();
        mRoomContext = null;
        interactBean = null;
        mqttCallback = null;
        gagList.clear();
        doubleSwitch = false;
        release();
        MqttManager.getInstance().release();
    }

    /**
     * This clears less than disconnectSocket. The local camera, remoteStreams, mqttCallback, the
     * MQTT connection and doubleSwitch are all kept.
     */
    public void changeDomainRelease() {
        mNotifyRemoteStreams.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        mSubableRemoteStreams.clear();
        mAllRemoteStreams.clear();
        mRoomContext = null;
        interactBean = null;
        gagList.clear();
        release();
    }
    private int roleType;
    private boolean isLeaving = false;

    private void joinAtlasWithInteract(final String token, final CCAtlasCallBack<CCInteractBean> callback) {
        conferenceClient.addObserver(conferenceObserver);
        conferenceClient.join(token, new ActionCallback<ConferenceInfo>() {
            @Override
            public void onSuccess(ConferenceInfo conferenceInfo) {
                Log.i(TAG, "joinAtlas success");
                //加入ATLAS成功，连接聊天服务器
                startSocket(buildChatUrl());
                // After the Atlas join succeeds, the chat socket, warm-video request, talker ack
                // and MQTT connect are all started without waiting on each other. The callback may
                // therefore fire before MQTT is connected.
                atlasApi.getVideoPlayUrl(sessionId,interactBean.getVideoId(), interactBean.getMediaType()+"", new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            JSONObject result = new JSONObject(response.string());
                            if (!result.isNull("data")) {
                                JSONObject data = result.getJSONObject("data");
                                if (!data.isNull("app_playurl")) {
                                    String app_playurl = data.getString("app_playurl");
                                    if (!app_playurl.isEmpty())
                                        interactBean.setWarmVideoUrl(app_playurl);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success is reported whether or not the body parsed. The warm-video URL
                        // is set only when data.app_playurl exists and is non-empty.
                        notifySuccess(callback,interactBean);
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        // A failed warm-video request still reports the join as successful, with
                        // no warm-video URL set.
                        notifySuccess(callback,interactBean);
                    }
                });
                // Only the "talker" role sends the publish ack. It runs on the UI thread, and any
                // throwable is swallowed so the join flow is not interrupted.
                if(interactBean.getUserRole().equals("talker")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                publishApi.sendAck(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(), interactBean.getLiveId(),
                                        interactBean.getIsp(), videoResolution, interactBean.getTalkerBitrate() + "",
                                        SysUtils.getSystemInfo(), interactBean.getChatURL(),
                                        true, SysUtils.checkAudioPermission(context), interactBean.getLiveToken(),
                                        SysUtils.getVerName(context), interactBean.getUserRole(), ackCallback);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    });
                }
                //使用新的MQ服务器
                MqttManager.getInstance().creatConnect(interactBean.getNewMqServer(),interactBean.getRoom().getRoomId(),interactBean.getMqServerToken(),mqttCallback);
            }

            @Override
            public void onFailure(IcsError icsError) {
                Log.i(TAG, "joinAtlas failure: [ " + icsError.errorMessage + " ]");
                if (icsError.errorMessage != null){
                    if (icsError.errorMessage.contains("Wrong room status")) {
                        try {
                            conferenceClient.leave();
                        }catch (Exception e){

                        }
                        // On "Wrong room status" the client leaves the conference and schedules
                        // the same join again 500 ms later on a fresh Timer. Each failure with
                        // this message schedules another try, so the callback hears only a success
                        // or a different error.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                joinAtlasWithInteract(token, callback);
                            }
                        }, 500);
                    } else {
                        // Code 257 marks a join failure, and code 260 marks a leave or logout
                        // failure.
                        notifyFailure(257, icsError.errorMessage,callback);
                    }
                }

            }
        });
    }
    /**
     * The result of joining the secondary conference is not reported to anyone.
     */
    private void joinOtherRoom(){
        otherConferenceClient.addObserver(otherConferenceObserver);
        otherConferenceClient.join(interactBean.getOtherToken(), new ActionCallback<ConferenceInfo>() {
            @Override
            public void onSuccess(ConferenceInfo conferenceInfo) {

            }

            @Override
            public void onFailure(IcsError icsError) {
            }
        });
    }

    /**
     * A null token throws here, before any observer is added.
     */
    private void joinAtlasWithToken(final String token, final CCAtlasCallBack<String> callback) {
        ObjectHelper.requireNonNull(token, "token == null");
        // Failures adding the observer are ignored, so the join is still attempted.
        try {
            conferenceClient.addObserver(conferenceObserver);
        } catch (Exception e) {
        }
        Log.i(TAG, "joinAtlas");
        try {
            conferenceClient.join(token, new ActionCallback<ConferenceInfo>() {
                @Override
                public void onSuccess(ConferenceInfo conferenceInfo) {
                    Log.i(TAG, "joinAtlas success");
                    notifySuccess(callback,token);
                }

                @Override
                public void onFailure(IcsError icsError) {
                    Log.i(TAG, "joinAtlas failure: [ " + icsError.errorMessage + " ]");
                    if (icsError.errorMessage != null && icsError.errorMessage.contains("Wrong room status")) {
                        try {
                            conferenceClient.leave();
                        }catch (Exception e){

                        }
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                joinAtlasWithToken(token, callback);
                            }
                        }, 500);
                    } else {
                        notifyFailure(257, icsError.errorMessage,callback);
                    }

                }
            });
        } catch (Exception e) {

        }
    }

    public void onRoomConnectFailed(){
        conferenceClient.onRoomConnectFailed("connect failed");
    };

    public void onRoomDisconnect(){
        conferenceClient.onRoomDisconnected();
    }
    //断开房间
    public void logOut(final CCAtlasCallBack callback){
        // Logout is keyed by sessionId2. Success is reported once the body parses through
        // ParseUtil, and a parse error becomes failure 260.
        atlasApi.logout(sessionId2, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String string = response.string();
                try {
                    JSONObject jsonObj = ParseUtil.getJsonObj(string);
                    notifySuccess(callback,null);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: logOut: " + response.string());
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(),callback);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {

                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: logOut: " + t.getMessage());
                notifyFailure(260, t.getMessage(),callback);
            }
        });
    }

    /**
     * With a null callback nothing is torn down at all.
     */
    public void leave(final CCAtlasCallBack<Void> callback) {
        if (callback == null) return;
        try {
            audioBlocked = false;
            isLoggedIn.set(true);
            if (engineType == 1) { //声网引擎
                if (workerThread != null && workerThread.eventHandler() != null) {
                    // 1 先关闭房间
                    leaveRoomAndNotify(new CCAtlasCallBack<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            // 2 再退出声网房间
                            workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
                            workerThread.eventHandler().removeEventHandler(ageEventHandler);
                            releaseWorkerThread();
                            notifySuccess(callback, null);
                        }
                        @Override
                        public void onFailure(int code, String msg) {
                            notifyFailure(260, "离开房间失败", callback);
                        }
                    });
                }
                surfaceViews.clear();
            } else if (engineType == 2) { //即构引擎
                if (audioBlocked) {
                    ZGPublishHelper.sharedInstance().stopPreviewView();
                    ZGPublishHelper.sharedInstance().stopPublishing();
                }
                // Every remote stream is stopped before the room logout. The order below is
                // logout, drop callbacks, uninit the SDK, then release the helper.
                for (CCStream cCStream : mAllRemoteStreams) {
                    ZGPlayHelper.sharedInstance().stopPlaying(cCStream.getStreamId());
                }
                ZGBaseHelper.sharedInstance().loginOutRoom();
                ZGBaseHelper.sharedInstance().releaseZegoRoomCallback();
                ZGBaseHelper.sharedInstance().unInitZegoSDK();
                ZGBaseHelper.sharedInstance().release();
                isLeaving = false;
                leaveRoomAndNotify(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        notifySuccess(callback,null);
                        // The secondary conference is left only after the room leave succeeds, and
                        // only when an other-token exists, matching how joinOtherRoom joins it.
                        if (interactBean!=null&&interactBean.getOtherToken()!=null){
                            otherConferenceClient.removeObserver(otherConferenceObserver);
                            otherConferenceClient.leave();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        notifyFailure(260, "离开房间失败", callback);
                    }
                });
                surfaceViews.clear();
                callbackMap.clear();
            } else { //Intel引擎
                // The observer is removed before leave so events raised while leaving do not reach
                // conferenceObserver.
                conferenceClient.removeObserver(conferenceObserver);
                try {
                    conferenceClient.leave();
                } catch (Exception e) {
                    Log.i(TAG, "leave: " + e.getMessage());
                }
                // Renderers are released before the list is cleared. Indexing is fine because the
                // list is a CopyOnWriteArrayList.
                for (int i = 0; i < renderers.size(); i++) {
                    renderers.get(i).release();
                }
                renderers.clear();
                subscriptions.clear();
                leaveRoomAndNotify(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        notifySuccess(callback,null);
                        if (interactBean!=null&&interactBean.getOtherToken()!=null){
                            otherConferenceClient.removeObserver(otherConferenceObserver);
                            otherConferenceClient.leave();
                        }
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        notifyFailure(260, "离开房间失败", callback);
                    }
                });
            }
        } catch (Exception e) {
            notifyFailure(260, "离开房间失败", callback);
        }
    }

    /**
     * In a breakout, the server leaveBreak call decides the outcome. Otherwise audio capture is
     * destroyed, the socket is closed and success is reported synchronously.
     */
    private void leaveRoomAndNotify(final CCAtlasCallBack<Void> callback){
        if(isBreaking) {
            EasyCall easyCall = atlasApi.breakStream(interactBean.getUserId(), interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String string = response.string();
                    // The socket is closed before parsing so it happens whatever the body
                    // contains. Success is reported even if parsing fails.
                    disconnectSocket();
                    try {
                        JSONObject jsonObject = ParseUtil.getJsonObj(string);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                    notifySuccess(callback, null);
                    // isBreaking is reset only on a response. After a network failure it stays
                    // true, so the next leave calls leaveBreak again.
                    isBreaking = false;
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: leave->leaveBreak: " + response.string());
                }

                @Override
                public void onFailure(EasyCall call, Throwable t) {
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: leave->leaveBreak: " + t.getMessage());
                    notifyFailure(260, t.getMessage(), callback);
                }
            });
            // The call is kept in pendingCalls.
            pendingCalls.add(easyCall);
        } else {
            if (acquisitionDB != null) {
                acquisitionDB.destoryAudioRecord();
            }
            disconnectSocket();
            notifySuccess(callback, null);
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: leave: ");
        }
    }

    public void switchOnPublish(final CCAtlasCallBack<Void> callback){
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean result) {
                // 已开播且角色为 0 或 4 时开始推流
                if (result.getStart() && (roleType == 0 || roleType == 4)) {
                    // The engine is configured before publishing is reported. The callback fires
                    // only when the speak-status update succeeds, and failures of either request
                    // never reach it.
                    configWorkerEngine(1);
                    atlasApi.addStream(interactBean.getRoom().getRoomId(),
                            interactBean.getUserId(), String.valueOf(interactBean.getAid()), clientType, audioBitrate, System.currentTimeMillis(), null);
                    assistantUpdateSpeakStatus(interactBean.getUserId(),interactBean.getRoom().getRoomId(),"1",String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            if(callback!=null) callback.onSuccess(null);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
                    // Set as soon as publishing starts, without waiting for the speak-status
                    // reply.
                    audioBlocked = true;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
    private String channelName;

    /**
     * 发布通话
     */
    public synchronized void publish(boolean audioOnly, final CCAtlasCallBack<Void> callback) {
        this.audioOnly = audioOnly;
        // audioBlocked is set only inside the callbacks below. This guard stops a second publish
        // only after one of them has run, and then fails it with 262.
        if (audioBlocked) {
            if (callback != null) {
                callback.onFailure(262, "already publish");
            }
            return;
        }
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean bean) {
                // If the live session has not started, the call fails with 262. If the status
                // request fails, it reports 260 with the server's message.
                if (bean.getStart()) {
                    // On engine 1, roles 0 and 4 join the channel once a token is fetched. Other
                    // roles configure the worker engine instead. In both cases requestSpeak and
                    // addStream below are called right away, without waiting for the token.
                    if (engineType == 1) {
                        if(userRole == 0 || userRole == 4){
                            fetchAgoToken(new CCAtlasCallBack<String>() {
                                @Override
                                public void onSuccess(String agoraToken) {
                                    getWorkerThread().joinChannel(interactBean.getRoom().getRoomId(), String.valueOf(interactBean.getAid()), agoraToken);
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    audioOverride = false;
                                    notifyFailure(262, "getAgoToken Failed!", callback);
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getAgoToken: " + errorMessage);
                                }
                            });
                        }else {
                            configWorkerEngine(1);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: publish: 开始设置推流");
                        }
                        //更新连麦状态
                        requestSpeak(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                notifySuccess(callback, null);
                                audioOverride = true;
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus Success!");
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                audioOverride = false;
                                notifyFailure(262, "updateLianmaiStatus Failed!", callback);
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus: " + errorMessage);
                                unpublish(null);
                            }
                        });
                        // audioBlocked is set whether or not requestSpeak has answered. A failed
                        // requestSpeak undoes the publish through unpublish(null).
                        audioBlocked = true;
                        try {
                            // A null callback means the result of addStream is ignored. Only a
                            // thrown exception is logged, so the publish outcome rests on
                            // requestSpeak alone.
                            atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(), String.valueOf(interactBean.getAid()), clientType, audioBitrate, System.currentTimeMillis(), null);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: " + " mAtlasService.streamAdded api:");

                        } catch (Exception e) {
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                                    + " mAtlasService.streamAdded api failed" + "RoomId:" + interactBean.getRoom().getRoomId() + "UserId:" + interactBean.getUserId() + "Aid" + String.valueOf(interactBean.getAid()));
                        }
                    } else if (engineType == 2) {
                        // The publisher callback is set before startPublishing, so the state
                        // update for this stream reaches it.
                        ZGPublishHelper.sharedInstance().setPublisherCallback(new IZegoLivePublisherCallback() {
                            @Override
                            public void onPublishStateUpdate(int stateCode, String roomId, HashMap<String, Object> streamInfo) {
                                // A stateCode of 0 is taken as success. Any other code reports 262
                                // and unpublishes.
                                if (stateCode == 0) {
                                    //更新连麦状态
                                    requestSpeak(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getZegoStreamId(), new CCAtlasCallBack<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            audioOverride = true;
                                            notifySuccess(callback, null);
                                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus Success!");
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMessage) {
                                            audioOverride = false;
                                            notifyFailure(262, "updateLianmaiStatus Failed!", callback);
                                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus: " + errorMessage);
                                            unpublish(null);
                                        }
                                    });

                                    audioBlocked = true;
                                    try {
                                        atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(), clientType, audioBitrate, System.currentTimeMillis(), null);
                                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: " + " mAtlasService.streamAdded api:");

                                    } catch (Exception e) {
                                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                                                + " mAtlasService.streamAdded api failed" + "RoomId:" + interactBean.getRoom().getRoomId() + "UserId:" + interactBean.getUserId() + "Aid" + String.valueOf(interactBean.getAid()));
                                    }

                                } else {
                                    audioOverride = false;
                                    notifyFailure(262, "Publish Stream Failed!", callback);
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus: " + interactBean.getZegoStreamId());
                                    unpublish(null);
                                }
                            }

                            @Override
                            public com.zego.zegoliveroom.entity.AuxData onAuxCallback(int dataLen) {
                                return null;
                            }

                            @Override
                            public void onCaptureAudioFirstFrame() {
                                LogUtil.i("houge", "推流音频回调第一帧");
                            }

                            @Override
                            public void onCaptureVideoFirstFrame() {

                            }

                            @Override
                            public void onCaptureVideoSizeChangedTo(int i, int i1) {

                            }

                            @Override
                            public void onJoinLiveRequest(int i, String s, String s1, String s2) {

                            }

                            @Override
                            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

                            }

                            @Override
                            public void onPublishQualityUpdate(String s, com.zego.zegoliveroom.entity.ZegoPublishStreamQuality quality) {

                            }
                        });
                        JsonObject extraJson = new JsonObject();
                        extraJson.addProperty("platform", 1);
                        extraJson.addProperty("audio", ZGConfigHelper.sharedInstance().getPublishAV().get("audio"));
                        extraJson.addProperty("video", ZGConfigHelper.sharedInstance().getPublishAV().get("video"));
                        ZGPublishHelper.sharedInstance().startPublishing(interactBean.getZegoStreamId(), "", 0, extraJson.toString());

                    } else {
                        // The Atlas path needs localStream to exist before publish is called.
                        // Otherwise it fails with 262.
                        if (localStream == null) {
                            notifyFailure(262, "mAltasCameraStream is null", callback);
                            return;
                        }
                        publishCameraStream(callback);
                    }
                } else {
                    notifyFailure(262, "Live does not start", callback);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                notifyFailure(260, errorMessage, callback);
            }
        });
    }

    /**
     * Returns "" rather than null when there is no publication or it has no id.
     */
    public String getCameraStreamId() {
        if (publication == null) return "";
        if (publication.id() == null) return "";
        return publication.id();
    }

    private synchronized void publishCameraStream(final CCAtlasCallBack<Void> callback) {
        VideoEncodingParameters videoEncodingParameters;
        // HUAWEI and HONOR devices publish VP8, while every other brand publishes H264. Both use
        // clientType as the second parameter.
        if ("HUAWEI".equals(SysUtils.getDeviceBrand()) || "HONOR".equals(SysUtils.getDeviceBrand())) {
            videoEncodingParameters = new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.VP8), clientType);
        } else {
            videoEncodingParameters = new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.H264), clientType);
        }
        AudioEncodingParameters audioParameters = new AudioEncodingParameters(new AudioCodecParameters(MediaCodecs.AudioCodec.PCMU), audioBitrate);
        AudioEncodingParameters audioParametersP = new AudioEncodingParameters(new AudioCodecParameters(MediaCodecs.AudioCodec.OPUS), audioBitrate);
        // OPUS is added before PCMU, and both use audioBitrate.
        PublishOptions options = PublishOptions.builder()
                .addVideoParameter(videoEncodingParameters)
                .addAudioParameter(audioParametersP)
                .addAudioParameter(audioParameters)
                .build();
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("userid", interactBean.getUserId());
        attrs.put("video", "true");
        attrs.put("audio", "true");
        attrs.put("role", interactBean.getUserRole());
        // The attributes are set on localStream before publish, so the "userid" and "role" values
        // are in place when the stream is sent.
        localStream.setAttributes(attrs);
        conferenceClient.publish(localStream, options, new ActionCallback<Publication>() {
            @Override
            public void onSuccess(final Publication publication) {

                Log.i(TAG, "333333--RoomContextListener: ");
                // On a later publish the existing AcquisitionDB is reused and switched back on.
                // The first time, a new one is created.
                if (acquisitionDB != null) {
                    acquisitionDB.setGetVoiceRun(true);

                } else {
                    acquisitionDB = new AcquisitionDB();
                }
                // Stored so that getCameraStreamId returns this publication's id.
                CCAtlasClient.this.publication = publication;
                // Only roles 0 and 4 set errorCount2 to 1 here.
                if (userRole == 0 || userRole == 4) {
                    errorCount2 = 1;
                }
                // Volume capture starts 1000 ms after a successful publish. It uses a fresh Timer,
                // not the timer field that onEnded cancels.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (acquisitionDB != null) {
                            acquisitionDB.startAcquisitionDB();
                        }
                    }
                }, 1000);
                // The listener is attached right after scheduling, ahead of the one-second delay.
                // The field voiceVolumeListener is read on each sample, so it can be changed at
                // any time.
                acquisitionDB.setOnGetVoiceVolumeListener(new AcquisitionDB.OnGetVoiceVolumeListener() {
                    @Override
                    public void OnGetVoiceVolume(double v) {
                        if (voiceVolumeListener != null) {
                            voiceVolumeListener.setVoiceVolume(v);
                        }
                    }
                });
                if (publication != null) {
                    notifyStreamAdded(publication);
                }

                //更新连麦状态
                requestSpeak(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        audioOverride = true;
                        // audioOverride becomes true only after the speak status update succeeds.
                        notifySuccess(callback, null);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        audioOverride = false;
                        // A failed speak status update takes the stream down again before the
                        // caller hears of the failure.
                        unpublish(null);
                        notifyFailure(262, "Failed to update McSequence!", callback);
                    }
                });
                audioBlocked = true;
                observePublication(publication);
                // When publish was called with audioOnly true, no mix request is sent. The mix
                // result is ignored either way.
                if (!audioOnly) {
                    atlasApi.mixStream(sessionId, interactBean.getRoom().getRoomId(), publication.id(), userRole, new EasyCallback() {
                        @Override
                        public void onResponse(EasyCall call, EasyResponse response) {
                        }

                        @Override
                        public void onFailure(EasyCall call, Throwable error) {
                        }
                    });
                }

                CCStream stream = new CCStream();
                stream.setStream(localStream);
                stream.setUserid(interactBean.getUserId());
                // channelName takes the id of the CCStream wrapping localStream, not the
                // publication id.
                channelName = stream.getStreamId();
                startPublishStats(stream);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: publish: OK");
            }

            @Override
            public void onFailure(IcsError error) {
                // A failed publish reports 257 with the engine's message and sends speak status
                // 9004. audioBlocked stays false, so publish can be called again.
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: publish: " + error.errorMessage);
                notifyFailure(257, error.errorMessage, callback);
                sendSpeakStatus(9004);
            }
        });
    }

    private void notifyStreamAdded(final Publication publication) {
        EasyCall call = atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(), publication.id(), clientType, audioBitrate, System.currentTimeMillis(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // retryCounter is per thread, so the count only carries over between attempts
                // whose callbacks run on the same thread. It is reset only when at least one
                // failure had been counted.
                if (retryCounter.get() > 0) {
                    retryCounter.set(0);
                    retryCounter.remove();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable error) {
                int retryCount = retryCounter.get() + 1;
                retryCounter.set(retryCount);
                // With a limit of 3 the first request plus up to three retries are sent. After the
                // fourth failure the counter is cleared and no error is reported.
                if (retryCount <= 3) {
                    notifyStreamAdded(publication);
                } else {
                    retryCounter.set(0);
                    retryCounter.remove();
                }
            }
        });
        // Every attempt, including each retry, adds its own call to pendingCalls.
        pendingCalls.add(call);
    }

    private void observePublication(final Publication publication) {
        if (publication != null) {
            publication.addObserver(new Publication.PublicationObserver() {
                @Override
                public void onEnded() {
                    // The error listener fires only while audioBlocked is still true. The shared
                    // timer is cancelled here, and a cancelled java.util.Timer throws
                    // IllegalStateException on any later schedule call.
                    if (audioBlocked) {
                        if (publishStreamErrListener != null)
                            publishStreamErrListener.publishStreamErr(publication.id());
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                    }
                }

                @Override
                public void onMute(MediaConstraints.TrackKind trackKind) {

                }

                @Override
                public void onUnmute(MediaConstraints.TrackKind trackKind) {

                }
            });
        }
    }

    private final class EventHandler extends Handler {
        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
        }
    }
    private TimerTask statsTimerTask;
    private void startPublishStats(final CCStream publishedStream) {
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean bean) {
                // The live id is stored first, because the minute upload reads it from
                // interactBean.
                interactBean.setLiveId(bean.getLiveId());
                // Stats are only collected while the local stream carries video. Without video no
                // timer is scheduled.
                if (localStream != null && localStream.hasVideo()) {
                    try {
                        final List<Long> frameBytesList = new ArrayList<>();
                        final List<Integer> durationList = new ArrayList<>();
                        final JSONArray list = new JSONArray();
                        statsTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                getConnectionPubStats(new CCAtlasCallBack<ConnectionStatsWrapper>() {
                                    @Override
                                    public void onSuccess(ConnectionStatsWrapper stats) {
                                        // Only the size of this list is used, as a tick counter.
                                        durationList.add(1);
                                        long now = System.currentTimeMillis();
                                        // Seconds since the epoch, narrowed to int for the stats
                                        // record.
                                        int time = (int) (now / 1000);
                                        long videoPacketsSR = stats.getVideoPacketsSR();
                                        long audioPacketsSR = stats.getAudioPacketsSR();
                                        long videoPacketsLost = stats.getVideoLastPacketsLostReceived().longValue();
                                        stats.getAudioLastPacketsLostReceived().longValue();
                                        long videoLostRate = 0;
                                        if ((stats.getVideoPacketsLostSR() + stats.getVideoPacketsSR()) != 0) {
                                            videoLostRate = stats.getVideoPacketsLostSR() / (stats.getVideoPacketsLostSR() + stats.getVideoPacketsSR());
                                        }
                                        // Bytes are turned into bits and divided by 2000, matching
                                        // the 2000 ms timer period. For example, 250000 bytes
                                        // gives 1000, which is reported as bandwidth.
                                        long videoSSR = stats.getVideoBytesSR() * 8 / 2000;
                                        long frameBytes = stats.getVideoLastBytesSent().longValue();
                                        long frameRate = stats.getFrameWidth();
                                        long height = stats.getFrameHeight();
                                        CCPublicNetInfo info = new CCPublicNetInfo();
                                        info.setDelay(0);
                                        info.setPacketLost((int) videoPacketsLost);
                                        // 调用码率回调
                                        if (streamNetStatsListener != null) {
                                            streamNetStatsListener.OnStreamNetStats(info);
                                        }
                                        final CCPublicStream publicStream = new CCPublicStream();
                                        publicStream.setStream(publishedStream);
                                        publicStream.setDelay(0);
                                        publicStream.setBandWidth((int) videoSSR);
                                        publicStream.setType(0);
                                        // 调用流稳定性回调
                                        if (streamStatsListener != null) {
                                            // A tick counts as stalled when no bytes were sent, or
                                            // when both frame width and height are zero. Each
                                            // stall appends 0, so the list size is the run of
                                            // consecutive bad ticks. From the third entry on,
                                            // every stall also sends the exception event.
                                            if (frameBytes == 0 || (frameRate == 0 && height == 0)) {
                                                // 连续接收到3次的frameBytes累计不变上报卡顿
                                                if (frameBytesList.size() >= 3) {
                                                    sendPublishStreamExceptionEvent();
                                                }

                                                // Once the run reaches maxRetries (5), the list is
                                                // reset, 1003 is reported and the shared timer is
                                                // cancelled, so no further ticks run after this.
                                                if (frameBytesList.size() == maxRetries) {//第5次error以后
                                                    frameBytesList.clear();
                                                    publicStream.setStateId(1003);//error
                                                    streamStatsListener.OnStreamStats(publicStream);//上报流接口处理
                                                    Log.i(TAG, "PUB1003: " + frameBytesList.size());
                                                    cancelTimer(timer);
                                                } else {//1-4次error时
                                                    publicStream.setStateId(1002);
                                                    streamStatsListener.OnStreamStats(publicStream);//上报流接口处理
                                                    Log.i(TAG, "PUB1002: " + frameBytesList.size());
                                                }
                                                frameBytesList.add(0L);
                                            } else {
                                                frameBytesList.add(frameBytes);
                                                if (frameBytesList.size() > 1) {
                                                    // The byte counter is compared with the previous
                                                    // tick. An unchanged value is treated like a stall,
                                                    // with the same 3-sample event threshold and
                                                    // maxRetries cutoff.
                                                    if (frameBytesList.get(frameBytesList.size() - 1) - frameBytesList.get(frameBytesList.size() - 2) == 0) {
                                                        if (frameBytesList.size() >= 3) {
                                                            sendPublishStreamExceptionEvent();
                                                        }
                                                        if (frameBytesList.size() < maxRetries) {//前4次
                                                            publicStream.setStateId(1002);
                                                            streamStatsListener.OnStreamStats(publicStream);//上报流接口处理
                                                            Log.i(TAG, "PUB1002: " + frameBytesList.size());
                                                        } else {
                                                            frameBytesList.clear();
                                                            publicStream.setStateId(1003);
                                                            streamStatsListener.OnStreamStats(publicStream);//上报流接口处理
                                                            Log.i(TAG, "PUB1003: " + frameBytesList.size());
                                                            cancelTimer(timer);
                                                        }
                                                    } else {
                                                        // Any change in sent bytes ends the stall run. The
                                                        // list is reset so counting starts again from zero.
                                                        frameBytesList.clear();
                                                        if (streamStatsListener != null) {
                                                            publicStream.setStateId(1001);
                                                            streamStatsListener.OnStreamStats(publicStream);//上报流接口处理
                                                            Log.i(TAG, "PUB1001: " + frameBytesList.size());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Healthy (1001) samples are stored only on every 15th
                                        // tick (30 s at 2 s per tick). Every other state is stored
                                        // on each tick.
                                        if (publicStream.getStateId() == 1001) {
                                            if (durationList.size() % 15 == 0) {// 30s上传一次
                                                JSONObject fluency = CCStatsApi.buildStatsJson(channelName, "1", time, 200 + "", "0", videoPacketsSR + "", "0", audioPacketsSR + "", "0", "0", "0", "0", "0", "0", "0", frameBytes + "", frameRate + "", height + "", videoLostRate + "", videoSSR + "", 1001);
                                                list.put(fluency);
                                            }
                                        } else {
                                            JSONObject fluency = CCStatsApi.buildStatsJson(channelName, "1", time, 200 + "", "0", videoPacketsSR + "", "0", audioPacketsSR + "", "0", "0", "0", "0", "0", "0", "0", frameBytes + "", frameRate + "", height + "", videoLostRate + "", videoSSR + "", 1002);
                                            list.put(fluency);
                                        }

                                        // Thirty ticks at 2 s each is one minute. Only
                                        // durationList is reset; list keeps its entries except the
                                        // two removed below.
                                        if (durationList.size() == 30) {// 1min上传一次
                                            publishApi.uploadStats(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(), SysUtils.getSystemInfo(), interactBean.getUserRole(), list, confirmCallback);
                                            for (int i = 0; i < 2; i++) {
                                                // JSONArray.remove exists only from API 19, so on
                                                // older devices nothing is removed here.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                    list.remove(0);
                                                }
                                            }
                                            durationList.clear();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            }
                        };
                        // The first tick runs after 500 ms and then every 2000 ms. The 15- and
                        // 30-tick counts above depend on this period.
                        timer.schedule(statsTimerTask, 500, 2000);
                    } catch (Exception e) {
                        e.toString();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 取消直播
     *
     */

    public void unpublish(final CCAtlasCallBack<Void> callback) {
        checkSdkInitialized();

        if (interactBean == null) {
            return;
        }

        if (userRole == 0) {
            errorCount2 = 2;
            if (liveStatus == 0) {
                // With a null callback doUnpublish is never called, so nothing is unpublished.
                if (callback != null) {
                    Log.i(TAG, "wdh---->unpublish: ");
                    doUnpublish(callback);
                }
                return;
            }
            stopLive(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (callback != null) {
                        // This is set true before doUnpublish because the default-engine path
                        // there fails with 262 when audioBlocked is false.
                        audioBlocked = true;
                        Log.i(TAG, "wdh--->stop-->onSuccess: ");
                        doUnpublish(callback);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Even when stopping the live fails, this role leaves the channel and reports
                    // success to the caller.
                    if (callback != null) {
                        Log.i(TAG, "wdh---->stop--->onFailure: ");
                        if (workerThread != null) {
                            workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
                        }
                        audioBlocked = false;
                        notifySuccess(callback, null);
                    }
                }
            });
        } else if (userRole == 4) {

            errorCount2 = 2;
            // For role 4 the live is stopped first only when the room is live. If stopping fails,
            // success is still reported without unpublishing.
            if (!isRoomLive()) {
                if (callback != null) {
                    doUnpublish(callback);
                }
                return;
            }
            stopLive(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (callback != null) {
                        doUnpublish(callback);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callback != null) {
                        notifySuccess(callback, null);
                    }
                }
            });
        } else {
            if (callback != null) {
                doUnpublish(callback);
            }
        }
    }

    public synchronized void switchSpeakUnpublish(CCAtlasCallBack<Void> callback) {
        configWorkerEngine(2);
        audioBlocked = false;
        // Success is reported without waiting for removeStream, whose callback is null.
        atlasApi.removeStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                String.valueOf(interactBean.getAid()), clientType, audioBitrate, System.currentTimeMillis(), null);
        Log.i(TAG, "wdh------>unAtlasPublish: OK");
        notifySuccess(callback, null);
    }

    public synchronized void StreamExceptionpublish(){
        // Republishing after a stream exception happens only while the room is live.
        if (!isRoomLive()) {
            return;
        }
        publishCameraStream((CCAtlasCallBack<Void>) null);
    }

    public synchronized void StreamExceptionUnpublish(CCAtlasCallBack<Void> callback){
        // Nothing happens, and the callback is not called, when the room is not live.
        if (!isRoomLive()) {
            return;
        }
        doUnpublish(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void videoPublication) {
                if (callback != null){
                    callback.onSuccess(null);
                }
                Log.i(TAG, "wdh---->onSuccess: StreamExceptionUnpublish");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.i(TAG, "wdh---->onFailure: StreamExceptionUnpublish");
            }

        });
    }

    /**
     * The engine type is read once, so all branches see the same value.
     */
    private synchronized void doUnpublish(final CCAtlasCallBack<Void> callback){
        int engineType = this.engineType;

        // Each engine removes the stream under a different id: the aid for engine 1, the Zego
        // stream id for engine 2, and the local stream id otherwise.
        if (engineType == 1){
            // Roles 0 and 4 leave the channel, while other roles only reconfigure the engine.
            if (userRole != 0 && userRole != 4){
                configWorkerEngine(2);
            }else {
                workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
            }

            audioBlocked = false;
            atlasApi.removeStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                    String.valueOf(interactBean.getAid()), clientType, audioBitrate, System.currentTimeMillis(), null);
            notifySuccess(callback, null);
            return;
        }
        if (engineType == 2){
            if (userRole != 0 && userRole != 4){
                ZGPublishHelper.sharedInstance().stopPreviewView();
            }
            ZGPublishHelper.sharedInstance().stopPublishing();
            audioBlocked = false;
            atlasApi.removeStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                    interactBean.getZegoStreamId(), clientType, audioBitrate, System.currentTimeMillis(), null);
            Log.i(TAG, "wdh------>unZego-unAtlasPublish: OK");
            notifySuccess(callback, null);
            return;
        }
        // On the default engine a missing local stream returns silently, with no callback.
        if (localStream == null) {
            return;
        }
        if (!audioBlocked) {
            if (callback != null) {
                callback.onFailure(262, "No stream has been published yet");
            }
            return;
        }
        if (userRole == 0 || userRole == 4) {
            errorCount2 = 3;
        }
        audioBlocked = false;
        if (publication != null) {
            publication.stop();
        }
        if (acquisitionDB != null) {
            acquisitionDB.setGetVoiceRun(false);
        }

        // The call is kept in pendingCalls. Success is reported right away, without waiting for
        // the server reply.
        EasyCall call = atlasApi.removeStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                    localStream.id(), clientType, audioBitrate, System.currentTimeMillis(), null);
        pendingCalls.add(call);
        notifySuccess(callback, null);
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                              "[" + getTime(System.currentTimeMillis()) + "]: unpublish: OK");
    }


    /**
     * 远端流
     */
    public synchronized void SubscribeStream(final CCStream stream, final CCAtlasCallBack<CCStream> callback) throws StreamException {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " SubscribeStream_CCInteractSDK:"+ CCInteractSDK.getInstance());
        checkSdkInitialized();
        if (interactBean == null) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " SubscribeStream_mInteractBean:  "+interactBean);
            return;
        }
        if (stream == null) {
            throw new StreamException("remoteStream is null");
        }

        // contains uses equals on CCStream, so a stream equal to one already subscribed or removed
        // is rejected.
        if (subscribedStreams.contains(stream)) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }
        if (removedStreams.contains(stream)) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }

        subscribeStreamInternal(stream, callback);
    }

    private void subscribeStreamInternal(final CCStream stream, final CCAtlasCallBack<CCStream> callback) {
        int engineType = this.engineType;

        if (engineType == 1) {//声网
            // This engine branch never adds the stream to subscribedStreams, so the duplicate
            // check in SubscribeStream does not cover it.
            workerThread.getRtcEngine().muteRemoteVideoStream(stream.getUserInfo(), false);
            workerThread.getRtcEngine().muteRemoteAudioStream(stream.getUserInfo(), false);

            SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
            // For this engine, views are keyed by user info. The Zego branch keys them by stream
            // id.
            this.surfaceViews.put(stream.getUserInfo(), surfaceView);

            // Hosts and screen streams use mode 2, all other remote streams use mode 1.
            if(this.isHost) {
                this.getWorkerThread().getRtcEngine().setupRemoteVideo(new io.agora.rtc.video.VideoCanvas(surfaceView, 2, stream.getUserInfo()));
            } else if(stream.isScreenStream()) {
                this.getWorkerThread().getRtcEngine().setupRemoteVideo(new io.agora.rtc.video.VideoCanvas(surfaceView, 2, stream.getUserInfo()));
            } else {
                this.getWorkerThread().getRtcEngine().setupRemoteVideo(new io.agora.rtc.video.VideoCanvas(surfaceView, 1, stream.getUserInfo()));
            }
            stream.setSurfaceView(surfaceView);
            this.notifySuccess(callback, stream);
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " 声网subscribe:  "+"订阅流id："+stream.getUserInfo());
        }else if(engineType ==2) {
            SurfaceView surfaceV = CreateZegoView(context);
            surfaceViews.put(stream.getStreamId(), surfaceV);
            stream.setSurfaceView(surfaceV);
            // The stream is recorded before playback starts, so the player callback can find it by
            // stream id.
            subscribedStreams.add(stream);//订阅List集合
            callbackMap.put(stream.getStreamId(), callback);

            // The player callback is installed only once (isLeaving stays true afterwards), so it
            // keeps the callback of the first stream subscribed this way. A playback failure on
            // any later stream is reported to that first caller, not to the caller of that stream.
            if (!isLeaving) {
                isLeaving = true;
                ZGPlayHelper.sharedInstance().setPlayerCallback(new IZegoLivePlayerCallback() {
                    @Override
                    public void onPlayStateUpdate(int errorCode, String streamId) {
                        if (errorCode == 0) {
                            for (CCStream remote : subscribedStreams) {
                                if (remote.getStreamId().equals(streamId)) {
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " setPlayerCallback拉流成功: " + " " + errorCode + "订阅流id：" + streamId+"-remote.getSurfaceView()："+remote.getSurfaceView() + "updatePlayView宽：" + "  " + remote.getSurfaceView().getWidth() + "高：" + remote.getSurfaceView().getHeight());
                                }
                            }
                        } else {
                            notifyFailure(257, "拉流失败", callback);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " setPlayerCallback拉流失败: " + " " + errorCode + "订阅流id：" + streamId);
                        }
                    }
                    @Override
                    public void onPlayQualityUpdate(String streamId, com.zego.zegoliveroom.entity.ZegoPlayStreamQuality quality) {

                    }
                    @Override
                    public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

                    }
                    @Override
                    public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {

                    }
                    @Override
                    public void onVideoSizeChangedTo(String streamId, int width, int height) {
                        // Size updates with zero width are ignored, so the view mode is only set
                        // once real frames arrive.
                        if (width != 0 ) {
                            if (isHost) {
                                ZGConfigHelper.sharedInstance().setPlayViewMode(0, streamId);
                            }else {
                                // The stream id must contain at least one "-", or indexing [1]
                                // throws. When the second segment contains "1" the view mode is 0,
                                // otherwise it is 1.
                                String sb = streamId.split("-")[1];
                                if (sb.contains("1")) {
                                    ZGConfigHelper.sharedInstance().setPlayViewMode(0, streamId);
                                } else {
                                    ZGConfigHelper.sharedInstance().setPlayViewMode(1, streamId);
                                }
                            }

                            for (CCStream remote : subscribedStreams) {
                                if (remote.getStreamId().equals(streamId)) {
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " onVideoSizeChangedTo拉流成功: " + " " + width + "订阅流id：" + streamId+"-CallBack_id："+ String.valueOf(callback) + "updatePlayView宽：" + "  " + remote.getSurfaceView().getWidth() + "高：" + remote.getSurfaceView().getHeight());
                                }
                            }
                        }
                    }
                });
            }
            boolean startPlaying = ZGPlayHelper.sharedInstance().startPlaying(stream.getStreamId(), surfaceV);
            // Success is reported only when startPlaying returns true. On false the callback gets
            // nothing, yet the stream stays in subscribedStreams and callbackMap, so subscribing
            // to it again throws.
            if (startPlaying){
                notifySuccess(callback,stream);
            }
           CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:" + " startPlaying:  "+startPlaying+"surfaceV:"+surfaceV);
        } else {
            // Other engines subscribe through the shared path, with the callback wrapped.
            subscribeStream(stream, new SubscribeCallback(callback));
        }
    }

    /**
     * Synchronized on the client so concurrent subscribe and unsubscribe calls do not interleave.
     * A stream whose id is null returns at once, and routerCall is never invoked in that case.
     */
    private synchronized void subscribeStream(CCStream atlasStream, CCAtlasCallBack<CCStream> routerCall) {
        if (atlasStream.getStream().id() == null) {
            return;
        }
        // Captured before the asynchronous subscribe and written back in onSuccess, so the caller
        // sees the value the stream had when the request was made.
        final boolean improve = atlasStream.getHasImprove();
        SubscribeOptions subOption = null;
        SubscribeOptions.VideoSubscriptionConstraints videoSubscriptionConstraints_min =
                SubscribeOptions.VideoSubscriptionConstraints.builder()
                        .addCodec(new VideoCodecParameters(MediaCodecs.VideoCodec.H264))
                        .addCodec(new VideoCodecParameters(MediaCodecs.VideoCodec.VP8))
                        .build();
        SubscribeOptions.AudioSubscriptionConstraints audioSubscriptionConstraints =
                SubscribeOptions.AudioSubscriptionConstraints.builder()
                        .addCodec(new AudioCodecParameters(MediaCodecs.AudioCodec.OPUS))
                        .addCodec(new AudioCodecParameters(MediaCodecs.AudioCodec.PCMU))
                        .build();
        // Three shapes are possible: audio and video, audio only, or (when there is no audio)
        // video only.
        if (atlasStream.hasAudio()) {
            if (atlasStream.hasVideo()) {
                subOption = SubscribeOptions.builder(true, true)
                        .setVideoOption(videoSubscriptionConstraints_min)
                        .setAudioOption(audioSubscriptionConstraints)
                        .build();
            } else {
                subOption = SubscribeOptions.builder(true, false)
                        .setAudioOption(audioSubscriptionConstraints)
                        .build();
            }
        } else {
            subOption = SubscribeOptions.builder(false, true)
                    .setVideoOption(videoSubscriptionConstraints_min)
                    .setAudioOption(audioSubscriptionConstraints)
                    .build();
        }
        try {
            // doubleSwitch picks otherConferenceClient instead of conferenceClient. stoplistener
            // resets it to false, so after a class stops, subscriptions go to the primary client.
            if (doubleSwitch){
                otherConferenceClient.subscribe((RemoteStream) atlasStream.getStream(), subOption, new ActionCallback<Subscription>() {
                    @Override
                    public void onSuccess(Subscription result) {
                        CCSubScriptionBean subScriptionBean = new CCSubScriptionBean();
                        subScriptionBean.setSubscription(result);
                        subScriptionBean.setStream(atlasStream);
                        // Kept so unsubscribeFromConference can find this Subscription by stream
                        // id and stop it.
                        subscriptions.add(subScriptionBean);
                        // The subscribe report needs a room id, so it is skipped when the bean or
                        // its room is not yet set.
                        if (interactBean != null && interactBean.getRoom() != null) {
                            EasyCall call = atlasApi.subscribeStream(interactBean.getRoom().getRoomId(),
                                    interactBean.getUserId(),
                                    atlasStream.getStreamId(),
                                    clientType,
                                    audioBitrate,
                                    System.currentTimeMillis(),
                                    null);
                            pendingCalls.add(call);
                        }
                        atlasStream.setUserid(atlasStream.getUserid());
                        atlasStream.setHasImprove(improve);
                        notifySuccess(routerCall, atlasStream);
                        // channelName is a single shared field, so every running stats timer tags
                        // its JSON with the id of the most recently subscribed stream.
                        channelName=atlasStream.getStreamId();
                        reportStreamStats(atlasStream);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: subscribe: OK " + result.id);
                    }

                    @Override
                    public void onFailure(IcsError e) {
                        notifyFailure(257, e.errorMessage, routerCall);
                        sendSpeakStatus(8001);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: subscribe: " + e.errorMessage);
                    }
                });
            }else {
                conferenceClient.subscribe((RemoteStream) atlasStream.getStream(), subOption, new ActionCallback<Subscription>() {
                    @Override
                    public void onSuccess(Subscription result) {
                        CCSubScriptionBean subScriptionBean = new CCSubScriptionBean();
                        subScriptionBean.setSubscription(result);
                        subScriptionBean.setStream(atlasStream);
                        subscriptions.add(subScriptionBean);
                        if (interactBean != null && interactBean.getRoom() != null) {
                            EasyCall call = atlasApi.subscribeStream(interactBean.getRoom().getRoomId(),
                                    interactBean.getUserId(),
                                    atlasStream.getStreamId(),
                                    clientType,
                                    audioBitrate,
                                    System.currentTimeMillis(),
                                    null);
                            pendingCalls.add(call);
                        }
                        atlasStream.setUserid(atlasStream.getUserid());
                        atlasStream.setHasImprove(improve);
                        notifySuccess(routerCall, atlasStream);
                        channelName=atlasStream.getStreamId();
                        reportStreamStats(atlasStream);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: subscribe: OK " + result.id);
                    }

                    @Override
                    public void onFailure(IcsError e) {
                        notifyFailure(257, e.errorMessage, routerCall);
                        sendSpeakStatus(8001);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: subscribe: " + e.errorMessage);
                    }
                });
            }

        } catch (NullPointerException e) {
            Log.i(TAG, "subscribe: " + e.getMessage());
        }
    }

    /**
     * Polls the subscription stats every two seconds, reports stalled or black video
     * to the stats listener and uploads the collected stats in batches.
     */
    private void reportStreamStats(final CCStream remoteStream) {
        // Only streams carrying video are polled; audio-only subscriptions start no timer.
        if (remoteStream.getStream().hasVideo()) {
            try {
                // These lists and jsa are captured by one TimerTask, so stall history and pending
                // stats are kept per subscribed stream.
                final List stateIdList = new ArrayList<>();
                final List statsHistoryList = new ArrayList<>();

                final JSONArray jsa = new JSONArray();
                Timer tt = new Timer();
                // Runs on the Timer's own thread: first poll after 500 ms, then every 2000 ms. All
                // counts below assume that 2-second period.
                tt.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // A stream whose id has gone null skips this poll, but the timer keeps
                        // firing.
                        if (remoteStream.getStream().id() == null) {
                            return;
                        }
                        getConnectionSubStats(remoteStream, new CCAtlasCallBack<ConnectionStatsWrapper>() {
                            @Override
                            public void onSuccess(ConnectionStatsWrapper stats) {
                                long videoPacketsSentReceivedRemote = stats.getVideoPacketsSR();
                                long audioPacketLostPercentageRemote = stats.getAudioPacketsLostSR();
                                long videoPacketsLostRemote = stats.getVideoPacketsLostSR();
                                long audioPacketsLostRemote = stats.getAudioPacketsLostSR();

                                int time = (int) (System.currentTimeMillis() / 1000L);
                                // Bytes times 8 gives bits, and dividing by 1000*2 treats the
                                // count as covering one 2-second poll. For example, 250000 bytes
                                // gives 2000000 bits, which divided by 2000 is 1000.
                                long videoBandWidthReportRemote = (stats.getVideoBytesSR()*8)/(1000*2);
                                long videoPacketLostPercentageRemote = 0;
                                // Guards the division below when neither received nor lost video
                                // packets were counted.
                                if (stats.getVideoPacketsSR() + stats.getVideoPacketsLostSR() != 0) {
                                    videoPacketLostPercentageRemote = stats.getVideoPacketsLostSR() / (stats.getVideoPacketsSR() + stats.getVideoPacketsLostSR());
                                }
                                long audioBandWidthRemote = (stats.getVideoBytesSR()*8)/(1000*2);
                                long rtpvideoRecvBytes = stats.getVideoLastBytesReceived().longValue();
                                long videoResolutionWidthRemote = stats.getFrameWidth();
                                long videoResolutionHeightRemote = stats.getFrameHeight();
                                long framesizeRemote = Math.max(0L, 0L);

                                CCPublicStream ccPublicStream = new CCPublicStream();
                                ccPublicStream.setStream(remoteStream);
                                ccPublicStream.setBandWidth((int) videoBandWidthReportRemote);
                                ccPublicStream.setDelay((int) framesizeRemote);
                                ccPublicStream.setType(1);

                                if (streamStatsListener != null) {

                                    // Video counts as arriving only when received bytes are
                                    // non-zero and at least one frame dimension is non-zero.
                                    // Otherwise the branch at the else below counts empty polls
                                    // instead.
                                    if ((rtpvideoRecvBytes != 0)
                                            && (videoResolutionWidthRemote != 0 || videoResolutionHeightRemote != 0)) {
                                        statsHistoryList.add(rtpvideoRecvBytes);
                                        if (statsHistoryList.size() > 1) {
                                            // History holds the received-byte counter per poll. A
                                            // zero difference between the last two samples means
                                            // no new video bytes arrived since the previous poll.
                                            long difference = (long) statsHistoryList.get(statsHistoryList.size() - 1) - (long) statsHistoryList.get(statsHistoryList.size() - 2);
                                            if (difference == 0) {
                                                // One sample plus up to three unchanged polls (sizes
                                                // 2 to 4) report 1002. At the fifth sample, about 8
                                                // s without progress, 1003 is reported and the
                                                // history is cleared so the count starts over.
                                                if (statsHistoryList.size() < 5) {
                                                    Log.i(TAG, "SUB叠加1002 :" + remoteStream.getStream().id() + ":" + statsHistoryList.size());
                                                    ccPublicStream.setStateId(1002);
                                                    streamStatsListener.OnStreamStats(ccPublicStream);
                                                } else {
                                                    Log.i(TAG, "SUB叠加1003: " + remoteStream.getStream().id() + ":" + statsHistoryList.size());
                                                    statsHistoryList.clear();
                                                    ccPublicStream.setStateId(1003);
                                                    // The stream's black flag makes pauseVideo run only
                                                    // on the first 1003. firstBlackStream tells the
                                                    // listener whether this report is that first one.
                                                    if (ccPublicStream.getStream().isBlackStream()) {
                                                        ccPublicStream.setFirstBlackStream(false);
                                                    } else {
                                                        ccPublicStream.getStream().setBlackStream(true);
                                                        ccPublicStream.setFirstBlackStream(true);
                                                        pauseVideo(remoteStream, null);

                                                    }
                                                    try {
                                                        // Exception kind is 1 when the user's attributeMap
                                                        // entry contains this stream id, and 2 when it does
                                                        // not or the map is empty. A user with no entry
                                                        // makes get return null; the resulting exception is
                                                        // swallowed and no kind is set.
                                                        if (attributeMap.size() > 0) {
                                                            if (remoteStream != null && remoteStream.getStream() != null) {
                                                                if (attributeMap.get(remoteStream.getUserid()).contains(remoteStream.getStream().id())) {
                                                                    ccPublicStream.setStreamException(1);
                                                                } else {
                                                                    ccPublicStream.setStreamException(2);
                                                                }
                                                            }
                                                        } else {
                                                            ccPublicStream.setStreamException(2);
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                    streamStatsListener.OnStreamStats(ccPublicStream);
                                                }
                                            } else {
                                                // Bytes advanced: the stall history restarts, 1001
                                                // is reported, and the user's attributeMap entry is
                                                // dropped.
                                                statsHistoryList.clear();
                                                ccPublicStream.setStateId(1001);
                                                streamStatsListener.OnStreamStats(ccPublicStream);
                                                Log.i(TAG, "SUB叠加1001:" + remoteStream.getStream().id() + ":" + statsHistoryList.size());
                                                if (attributeMap.size() > 0) {
                                                    attributeMap.remove(remoteStream.getUserid());

                                                }

                                            }

                                        }
                                    } else {
                                        // Without usable video, each poll appends a 0L placeholder
                                        // (after this check), so the history size counts empty
                                        // polls. At exactly 5 it reports 1003; otherwise it
                                        // reports 1002.
                                        if (statsHistoryList.size() == 5) {
                                            statsHistoryList.clear();
                                            ccPublicStream.setStateId(1003);
                                            if (ccPublicStream.getStream().isBlackStream()) {
                                                ccPublicStream.setFirstBlackStream(false);
                                            } else {
                                                ccPublicStream.getStream().setBlackStream(true);

                                                pauseVideo(remoteStream, null);
                                                ccPublicStream.setFirstBlackStream(true);
                                            }

                                            try {
                                                if (attributeMap.size() > 0) {
                                                    if (remoteStream != null && remoteStream.getStream() != null) {
                                                        if (attributeMap.get(remoteStream.getUserid()).contains(remoteStream.getStream().id())) {
                                                            ccPublicStream.setStreamException(1);
                                                        } else {
                                                            ccPublicStream.setStreamException(2);
                                                        }
                                                    }
                                                } else {
                                                    ccPublicStream.setStreamException(2);
                                                }
                                            } catch (Exception e) {
                                            }
                                            streamStatsListener.OnStreamStats(ccPublicStream);
                                            Log.i(TAG, "SUB1003: " + statsHistoryList.size());

                                        } else {
                                            ccPublicStream.setStateId(1002);
                                            streamStatsListener.OnStreamStats(ccPublicStream);

                                            Log.i(TAG, "SUB1002: " + statsHistoryList.size());
                                        }
                                        // Appended after the size check, so after a 1003 clears
                                        // the list the next count restarts from one entry.
                                        statsHistoryList.add(0L);
                                    }

                                }
                                // Counts every poll, whether or not a listener is set; it drives
                                // both the 1001 sampling and the upload batch.
                                stateIdList.add(1);
                                JSONObject jso = null;
                                // Any state other than 1001 is recorded on every poll. Healthy
                                // 1001 polls are recorded only when the poll count is a multiple
                                // of 15, which is once per 30 s.
                                if (ccPublicStream.getStateId() != 1001) {
                                    jso = CCStatsApi.buildStatsJson(channelName, "0", time, "0"
                                            , String.valueOf(videoBandWidthReportRemote), "0", "" + videoPacketsSentReceivedRemote,
                                            "0", "" + audioPacketLostPercentageRemote, framesizeRemote + "",
                                            audioPacketsLostRemote + "", videoPacketsLostRemote + "", rtpvideoRecvBytes + "",
                                            videoResolutionWidthRemote + "", videoResolutionHeightRemote + ""
                                            , "0", "0", "0", videoPacketLostPercentageRemote + ""
                                            , audioBandWidthRemote + "", 1002);
                                    jsa.put(jso);
                                } else {
                                    if (stateIdList.size() % 15 == 0) {
                                        jso = CCStatsApi.buildStatsJson(channelName, "0", time, "0"
                                                , String.valueOf(videoBandWidthReportRemote), "0", "" + videoPacketsSentReceivedRemote,
                                                "0", "" + audioPacketLostPercentageRemote, framesizeRemote + "",
                                                audioPacketsLostRemote + "", videoPacketsLostRemote + "", rtpvideoRecvBytes + "",
                                                videoResolutionWidthRemote + "", videoResolutionHeightRemote + ""
                                                , "0", "0", "0", videoPacketLostPercentageRemote + ""
                                                , audioBandWidthRemote + "", 1001);
                                        jsa.put(jso);
                                    }
                                }
                                try {
                                    // At 30 polls, about 60 s, the collected JSON is uploaded and
                                    // the poll count restarts. An NPE from a missing interactBean
                                    // or room is swallowed and the batch stays in jsa.
                                    if (stateIdList.size() == 30) {

                                        publishApi.uploadStats(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(), SysUtils.getSystemInfo(), interactBean.getUserRole(), jsa, confirmCallback);
                                        int num = 2;
                                        // JSONArray.remove(int) exists on Android only from API 19
                                        // (KitKat). On older devices nothing is removed from jsa
                                        // here.
                                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                                            for (int i = 0; i <num ; i++) {
                                                jsa.remove(0);
                                            }
                                        }
                                        stateIdList.clear();
                                    }

                                } catch (Exception e) {
                                }

                            }

                            @Override
                            public void onFailure(int i, String s) {
                            }
                        });
                    }
                }, 500, 2000);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Null is tolerated. purge after cancel drops the cancelled tasks from the timer's queue.
     */
    void cancelTimer(Timer timer) {
        if (timer != null) {

            timer.cancel();
            timer.purge();
        }
    }

    public synchronized void unSubscribeStream(CCStream remoteStream, CCAtlasCallBack<Void> routerCall) throws StreamException {
        // Order matters: the SDK check runs first, a missing interactBean returns silently without
        // invoking routerCall, and only then is a null stream rejected with StreamException.
        checkSdkInitialized();
        if (interactBean == null) {
            return;
        }
        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }
        releaseStream(remoteStream, routerCall);
    }

    private void releaseStream(CCStream remoteStream, CCAtlasCallBack<Void> routerCall) {
        // engineType 1 mutes the remote user's audio and video rather than unsubscribing; 2 stops
        // playback by stream id. Both drop the stream and report success at once. Any other value
        // goes through the conference client.
        if (engineType == 1) {
            workerThread.getRtcEngine().muteRemoteAudioStream(remoteStream.getUserInfo(), true);
            workerThread.getRtcEngine().muteRemoteVideoStream(remoteStream.getUserInfo(), true);
            subscribedStreams.remove(remoteStream);
            notifySuccess(routerCall, null);
        } else if (engineType == 2) {
            if (remoteStream.getStreamId() != null) {
                ZGPlayHelper.sharedInstance().stopPlaying(remoteStream.getStreamId());
            }
            subscribedStreams.remove(remoteStream);
            notifySuccess(routerCall, null);
        } else {
            // StreamRemoveCallback removes the stream from subscribedStreams only on success, then
            // forwards to routerCall.
            unsubscribeFromConference(remoteStream, new StreamRemoveCallback(remoteStream, routerCall));
        }
    }

    private synchronized void unsubscribeFromConference(CCStream remoteStream, final CCAtlasCallBack<Void> routerCall) {
        // Subscriptions are matched by stream id. The unsubscribe report is sent whenever any
        // subscription exists, even if none matched this stream.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(remoteStream.getStreamId())) {
                    subscriptions.get(i).getSubscription().stop();
                    subscriptions.remove(i);
                    Log.i(TAG, "wdh---->unsubcribe: ");
                }
            }
            EasyCall unSubCall = atlasApi.unsubscribeStream(interactBean.getRoom().getRoomId(),
                    interactBean.getUserId(),
                    remoteStream.getStreamId(),
                    clientType,
                    audioBitrate,
                    System.currentTimeMillis(),
                    null);
            pendingCalls.add(unSubCall);
        }

        // Success is reported unconditionally, including when nothing was subscribed.
        notifySuccess(routerCall, null);
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: unsubscribe: OK");
    }

    @Override
    protected void chatmessagelistener(String ms) {
        if (this.chatManagerListener != null) {
            this.chatManagerListener.onChatMessage(ms);
        }
    }

    @Override
    protected void chatimagelistener(String str) {
        if (this.chatManagerListener != null) {
            this.chatManagerListener.onChatImage(str);
        }
    }

    @Override
    protected void startlivelistener(String s) {
        // Repeated start events are ignored while liveStatus is 1, so live time and listeners fire
        // once per class.
        if (liveStatus == 1) {
            return;
        }
        // Live time is stored as epoch milliseconds in string form; stoplistener overwrites it
        // with a single space.
        interactBean.setLiveTime(System.currentTimeMillis() + "");
        liveStatus = 1;
        if (engineType == 1) {
            // The join outcome is ignored; onStart fires whether or not the channel was joined.
            joinAgoraChannel(new CCAtlasCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onFailure(int i, final String s) {

                }
            });
        }
        if (classStatusListener != null) {
            classStatusListener.onStart();
        }
    }

    @Override
    protected void stoplistener(String s) {
        // Repeated stop events are ignored once liveStatus is 0.
        if (liveStatus == 0) {
            return;
        }
        liveStatus = 0;
        recordStatus = 0;
        doubleSwitch = false;
        if (classStatusListener != null) {
            classStatusListener.onStop();
        }
        // Only the local list is emptied here; later unsubscribes find no entries and send no
        // unsubscribe report.
        subscriptions.clear();
        if (interactBean != null) {
            interactBean.getUserSetting().setAllowAudio(true);
            interactBean.getUserSetting().setAllowVideo(true);
            interactBean.setLiveTime(" ");
        }

        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
            // Audio and video permission is restored for every online user. Only the local user's
            // own capture is re-enabled, through whichever engine is active, and then reported to
            // the media listener.
            for (CCUser user : mRoomContext.getOnLineUsers()) {
                user.getUserSetting().setAllowAudio(true);
                user.getUserSetting().setAllowVideo(true);
                if (interactBean != null && user.getUserId().equals(interactBean.getUserId())) {
                    if (engineType == 1) {
                        if (workerThread != null) {
                            workerThread.getRtcEngine().muteLocalAudioStream(false);
                            workerThread.getRtcEngine().muteLocalVideoStream(false);
                        }
                    } else if (engineType == 2) {
                        ZGConfigHelper.sharedInstance().enableCameraNotUpdate(true);
                        ZGConfigHelper.sharedInstance().enableMicNotUpdate(true);
                    } else {
                        if (localStream2 != null) {
                            localStream2.enableVideo();
                            localStream2.enableAudio();
                        }
                    }
                    if (mediaListener != null) {
                        mediaListener.onAudio(user.getUserId(), true, true);
                    }
                    if (mediaListener != null) {
                        mediaListener.onVideo(user.getUserId(), true, true);
                    }
                }
            }
        }
    }
    private boolean isClosed = false;
    /**
     * Written only in QueueMaiListener from the role-4 user's lianmai status.
     */
    private int speakStatus = 0; //talker上麦状态，默认未上麦

    /**
     * Server timestamp of the latest queue event. It is refreshed on every QueueMaiListener call
     * that has a room context.
     */
    private long queueTimestamp;


    /**
     * socket 事件
     **/

    /**
     * 房间用户数量改变
     *
     * @param data
     */
    @Override
    protected void roomusercountlistener(String data) {
        try {
            Count count = ParseUtil.parseUserCount(data);
            if (userCountListener != null) {
                userCountListener.onUpdate(count.getClassCount(), count.getAudienceCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 房间设置发生改变
     * @param data
     */
    @Override
    protected void RoomSettingListener(String data) {
        try {
            // Actions are read first. Then the settings are merged into interactBean, so every
            // listener below sees the new values.
            ArrayList<String> actionList = ParseUtil.parseChangeAction(data);
            ParseUtil.parseSetting(data, interactBean);

            for (String action : actionList) {
                switch (action) {
                    case "allow_chat":
                        if (chatManagerListener != null) {
                            chatManagerListener.onGag(interactBean.isAollowChat());
                        }
                        break;
                    case "allow_speak":
                        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
                            return;
                        }

                        if (barLeyListener != null) {
                            barLeyListener.onAllowKickOut();
                        }
                        break;
                    case "classtype":
                        if (barLeyListener != null) {
                            barLeyListener.onUpdate(interactBean.getLianmaiMode());
                        }
                        break;
                    case "video_mode":
                        if (mediaModeUpdateListener != null) {
                            mediaModeUpdateListener.onUpdate(interactBean.getMediaMode());
                        }
                        break;
                    case "is_follow":
                        if (followUpdateListener != null) {
                            followUpdateListener.onFollow(interactBean.getFollowId());
                        }
                        break;
                    case "allow_audio":
                        if (userRole == 0 || userRole == 4) {
                            return;
                        }
                        // handlingAudio is true only while the room-wide enable or disable call
                        // below runs.
                        handlingAudio = true;

                        if (interactBean.isAllAllowAudio()) {
                            enableAudio(true);
                            interactBean.setAllAllowAudio(true);
                        } else {
                            disableAudio(true);
                            interactBean.setAllAllowAudio(false);
                        }

                        handlingAudio = false;
                        break;
                    case "talker_audio":
                        if (talkerAudioListener != null) {
                            talkerAudioListener.OnTalkerAudioStatus(interactBean.getTalkerOpenAudio());
                        }
                    case "talker_bitrate":
                        break;
                    case "publisher_bitrate":
                        break;
                    case "templatetype":
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 房间的状态改变
     *
     * @param data
     */
    @Override
    protected void RoomContextListener(String data) {
        try {

            // 准备消除混音订阅以及发布的时间差
            if (interactBean != null && interactBean.getLiveTime() != null && !isUpdating) {
                // 时间戳
                long timestamp = ParseUtil.parseTimestamp(data);
                // Shift liveTime by the gap between the local clock and the server timestamp, once
                // per client. With liveTime 1000000, server timestamp 5000 and local time 5300,
                // differ is 300 and liveTime becomes 1000300. If liveTime is not numeric, the
                // error is swallowed, but isUpdating is still set, so the shift is never tried
                // again.
                long differ = System.currentTimeMillis() - timestamp;
                try {
                    interactBean.setLiveTime(String.valueOf(Long.valueOf(interactBean.getLiveTime()) + differ));
                } catch (Exception e) {

                }

                // 更新状态
                isUpdating = true;
            }

            // This local list shadows the field. It holds the online users from before this event
            // and drives the join check and the reconnect below. The field this.lastUsers holds
            // the list saved by the previous event and drives the exit check.
            ArrayList<CCUser> lastUsers = null;
            if (mRoomContext != null) {
                lastUsers = mRoomContext.getOnLineUsers();
            }

            if (currentUsers != null) {
                this.lastUsers = currentUsers;
            }
            // 将最新一份JSON串变成用户集合
            mRoomContext = ParseUtil.parseRoomContext(data, mRoomContext, interactBean);

            // 通知有用户进入
            if (lastUsers != null && mRoomContext != null && mRoomContext.getOnLineUsers().size() > lastUsers.size()) {
                // Join is checked only when the online count grew. notifyJoinedUsers reports at
                // most one user per event.
                notifyJoinedUsers(lastUsers);
            }

            // 通知有用户离开
            if (this.lastUsers != null && mRoomContext != null && mRoomContext.getOnLineUsers().size() <= this.lastUsers.size()) {
                // Exit is checked whenever the count did not grow. notifyExitedUsers reports at
                // most one user per event.
                notifyExitedUsers(this.lastUsers);
            }

            if (mRoomContext != null) {
                // Updated only after both notifications, so the next event's exit check compares
                // against this list.
                currentUsers = mRoomContext.getOnLineUsers();
            }

            // 本地状态与混音状态不一致，需要同步一次
            boolean isSync = false; // 是否开启同步
            for (CCUser mUser : mRoomContext.getOnLineUsers()) {


                // 配置信息找到本人
                if (interactBean != null && mUser.getUserId().equals(interactBean.getUserId()) && mUser.getUserRole() != 3) {
                    syncLocalUserStatus(mUser);
                    isSync = true;
                }
            }

                // An inspector counts as synced even when absent from the list, so it never
                // triggers the reconnect below.
                if (interactBean != null && interactBean.getUserRole().equals("inspector")) {
                isSync = true;
            }

            // 连接新的房间
            if (lastUsers != null && !isSync && !isClosed) {
                // Our own user is missing from the new list, and this client is not an inspector
                // and was not kicked out. Keep the old list so syncLocalUserStatus can restore
                // custom and lianmai state once the new socket reports us again, then release and
                // reconnect.
                savedUsers = lastUsers;

                release();

                startSocket(buildChatUrl());
            }

            // 判断老师是否已离开
            if (teacherGoListener != null) {
                // The teacher counts as gone only when no online user has role 0.
                boolean isGoing = true;
                for (CCUser mUser : mRoomContext.getOnLineUsers()) {
                    if (mUser.getUserRole() == 0) {
                        isGoing = false;
                    }
                }
                teacherGoListener.OnTeacherGo(isGoing);
            }

            Log.i(TAG, "wdh---->atlas--1-->RoomContextListener: ");


            if (barLeyListener != null) {
                barLeyListener.onRoomContext(data);
            }
        } catch (JSONException e) {
            Log.i(TAG, "wdh----->RoomContextListener: " + e.toString());

            e.printStackTrace();
        }
    }

    /**
     * 仅当需要恢复混音时才同步
     * @param mUser 远端的user数据
     */
    private void syncLocalUserStatus(CCUser mUser) {
        // 恢复时， 把原有状态找到
        if (savedUsers != null) {// 与需要恢复状态的用户进行比对，并且根据恢复状态
            for (CCUser mSaveUser : savedUsers) {
                if (mSaveUser.getUserId().equals(mUser.getUserId())) {
                    // 自定义状态恢复
                    if (mSaveUser.getCustom() > 0) {
                        // The custom status is restored only when positive. It never clears
                        // savedUsers, so it is sent again on every event until a lianmai patch
                        // succeeds.
                        updateCustomStatus(mSaveUser.getCustom(), new CCAtlasCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.i(TAG, "wdh---->onSuccess: ");
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    }

                    // 推流的配置恢复
                    if (mSaveUser.getLianmaiStatus() == 3) {
                        // Status 3 is restored only with a publication id. With no publication,
                        // nothing is sent and savedUsers is kept.
                        if (publication != null)
                            atlasApi.patchSpeak(interactBean.getRoom().getRoomId(), interactBean.getUserId(), mSaveUser.getLianmaiStatus(), publication.id(), new EasyCallback() {
                                @Override
                                public void onResponse(EasyCall call, EasyResponse response) {
                                    // savedUsers is cleared only when the server answers. After a
                                    // failure it stays set, so the next room-context event tries
                                    // the restore again.
                                    savedUsers = null;
                                }

                                @Override
                                public void onFailure(EasyCall call, Throwable th) {

                                }
                            });
                    } else if (mSaveUser.getLianmaiStatus() == 1 || mSaveUser.getLianmaiStatus() == 2 || mSaveUser.getLianmaiStatus() == 4) {
                        // Statuses 1, 2 and 4 are restored without a publication id. Any other
                        // saved status leaves savedUsers untouched.
                        atlasApi.patchSpeak(interactBean.getRoom().getRoomId(), interactBean.getUserId(), mSaveUser.getLianmaiStatus(), null, new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                savedUsers = null;
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable th) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 找到用户进入房间的状态
     *
     * @param lastUsers
     */
    private void notifyJoinedUsers(ArrayList<CCUser> lastUsers) {
        // 当前没有用户或者就用户没有人  退出
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null || lastUsers == null || lastUsers.size() <= 0) {
            return;
        }

        // 找到进入房间的用户
        for (CCUser ccUser : mRoomContext.getOnLineUsers()) {
            // The contains check relies on CCUser.equals. The loop stops at the first user missing
            // from the previous list, so only one join is reported per event.
            if (!lastUsers.contains(ccUser)) {

                if (userRoomStatusListener != null) {
                    CCUserRoomStatus userRoomStatus = new CCUserRoomStatus();
                    userRoomStatus.setUserId(ccUser.getUserId());
                    userRoomStatus.setUserName(ccUser.getUserName());
                    userRoomStatusListener.OnJoinRoomUser(userRoomStatus);
                }
                break;
            }

        }
    }

    /**
     * 寻找退出房间的用户
     *
     * @param lastUsers
     */
    private void notifyExitedUsers(ArrayList<CCUser> lastUsers) {
        // An empty or missing previous list reports nothing, so the first room-context event after
        // start never produces exit callbacks.
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null || lastUsers == null || lastUsers.size() <= 0) {
            return;
        }

        // Stops at the first previous user no longer online, so only one exit is reported per
        // event.
        for (CCUser ccUser : lastUsers) {
            // 新的房间中没有包含上次房间中的某人
            if (!mRoomContext.getOnLineUsers().contains(ccUser)) {

                if (userRoomStatusListener != null) {
                    CCUserRoomStatus userRoomStatus = new CCUserRoomStatus();
                    userRoomStatus.setUserId(ccUser.getUserId());
                    userRoomStatus.setUserName(ccUser.getUserName());
                    userRoomStatusListener.OnExitRoomUser(userRoomStatus);
                }
                break;
            }
        }
    }

    /**
     * 踢人事件
     *
     * @param data
     */
    @Override
    protected void KickOutListener(String data) {
        if (barLeyListener != null) {
            barLeyListener.onKickOut(data);
        }
        // Set after the listener runs. Once set, RoomContextListener no longer reconnects when our
        // own user disappears.
        isClosed = true;
    }

    public int getSpeakStatus() {
        return speakStatus;
    }

    /**
     * 上台
     *
     * @param data
     */
    @Override
    protected void QueueMaiListener(String data) {

        try {
            if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
                return;
            }

            queueTimestamp = ParseUtil.parseTimestamp(data);
            // The new list is parsed against the current one, so each user's lianmai status before
            // this event is available as getLianmaiStatusPre.
            ArrayList<CCUser> onLineUsers = ParseUtil.parseOnLineUsers(data, mRoomContext.getOnLineUsers());

            mRoomContext.setOnLineUsers(onLineUsers);

            if (barLeyListener != null) {
                barLeyListener.onQueueMai(data);
            }

            // 抱举手
            for (CCUser user : onLineUsers) {
                //举手判断(互动模式
                if (interactBean != null && interactBean.getLianmaiMode() == 1 && user.getLianmaiStatusPre() == 0 && user.getLianmaiStatus() == 1) {
                    if (userHandListener != null)
                        userHandListener.UserHand(user);
                }
                // 切换老师上下台状态
                if (user.getUserRole() == 4) {
                    if (user.getLianmaiStatus() == 0)
                        speakStatus = 0;
                    else
                        speakStatus = 1;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到学生触发点名
     *
     * @param data
     */
    @Override
    protected void StartRollCallListener(String data) {
        try {
            namedInfo = ParseUtil.parseNamedInfo(data);
            if (userRole == 1) {
                if (receiveNamedListener != null) {
                    receiveNamedListener.onReceived(namedInfo.getDuration());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起点名的执行结果
     *
     * @param data
     */
    @Override
    protected void RollCallListListener(String data) {
        try {
            // Each new roll-call result starts a fresh answer set, so duplicate filtering is per
            // roll call.
            answeredUserIds.clear();
            NamedResult namedResult = ParseUtil.parseNamedResult(data);
            if (userRole == 0 || userRole == 4 && mRollCallListListener != null) {
                startNamedListener.onStartNamedResult(namedResult.isAllow(), namedResult.getNamedids());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 答到提示
     *
     * @param data
     */
    @Override
    protected void AnswerRollCallListener(String data) {
        try {
            String userId = ParseUtil.parseUserId(data);
            // Duplicate answers are dropped. The listener receives the list before this user is
            // added, so it does not contain userId yet.
            if (!answeredUserIds.contains(userId)) {

                if (answerNamedListener != null) {
                    answerNamedListener.onAnswered(userId, answeredUserIds);
                }

                answeredUserIds.add(userId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 页码改变
     *
     * @param data
     */
    @Override
    protected void PageChangeListener(String data) {
        if (docViewListener != null) {
            docViewListener.onImageView(data);
        }
    }

    /**
     * PPT动画
     *
     * @param data
     */
    @Override
    protected void PPtAnimationListener(String data) {
        if (docViewListener != null) {
            docViewListener.onWebView(data);
        }
    }

    /**
     * 画笔监听
     *
     * @param data
     */
    @Override
    protected void drawlistenerlistener(String data) {
        if (docViewListener != null) {
            docViewListener.onDrawData(data);
        }
    }

    /**
     * 用户设置
     *
     * @param data
     */
    @Override
    protected void usersettinglistener(String data) {
        try {
            UserSettingResult userSettingResult = ParseUtil.parseUserSetting(data);

            if (barLeyListener != null) {
                barLeyListener.switchSetting(userSettingResult);
            }

            if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                for (CCUser user : mRoomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(userSettingResult.getUserId())) {

                        // Save chat and draw first. A "reset" replaces the other settings but
                        // keeps these two flags as they were.
                        boolean chat = user.getUserSetting().isAllowChat();
                        boolean draw = user.getUserSetting().isAllowDraw();
                        user.setUserSetting(userSettingResult.getUserSetting());
                        if (userSettingResult.getChanged().equals("reset")) {
                            user.getUserSetting().setAllowChat(chat);
                            user.getUserSetting().setAllowDraw(draw);
                        }
                        break;
                    }
                }
            }

            // The same reset rule applies to our own settings held in interactBean, so both copies
            // stay consistent.
            if (interactBean != null && interactBean.getUserId().equals(userSettingResult.getUserId())) {
                boolean chat = interactBean.getUserSetting().isAllowChat();
                boolean draw = interactBean.getUserSetting().isAllowDraw();
                interactBean.setUserSetting(userSettingResult.getUserSetting());
                if (userSettingResult.getChanged().equals("reset")) {
                    interactBean.getUserSetting().setAllowChat(chat);
                    interactBean.getUserSetting().setAllowDraw(draw);
                }
            }

            switch (userSettingResult.getChanged()) {
                case "hand_up":
                    if (barLeyListener != null) {
                        barLeyListener.onHandup(userSettingResult.getUserId(), userSettingResult.getUserSetting().isHandUp());
                    }
                    break;
                case "allow_chat":
                    if (chatManagerListener != null) {
                        chatManagerListener.onGagOne(userSettingResult.getUserId(),userSettingResult.getUserSetting().isAllowChat());
                    }
                    break;
                case "allow_video"://是否关闭影音
                    applyVideoSetting(userSettingResult, false);
                    break;
                case "allow_audio"://是否关闭音频
                    applyAudioSetting(userSettingResult, false);
                    break;
                case "reset":
                    // A reset reapplies both audio and video, with reset=true passed to the media
                    // listener.
                    applyAudioSetting(userSettingResult, true);
                    applyVideoSetting(userSettingResult, true);
                    break;
                case "allow_draw":
                    // The draw and assistant flags are stored even when the callback is withheld
                    // because doubleSwitch is set.
                    allowDraw = userSettingResult.getUserSetting().isAllowDraw();
                    if (operationDocListener != null && !doubleSwitch) {
                        operationDocListener.onAuth(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowDraw());
                    }
                    break;
                case "allow_assistant":
                    doubleTeacherSetUp = userSettingResult.getUserSetting().isSetupTeacher();
                    if (operationDocListener != null && !doubleSwitch) {
                        operationDocListener.onSetTeacherStatus(userSettingResult.getUserId(), userSettingResult.getUserSetting().isSetupTeacher());
                    }
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void applyAudioSetting(UserSettingResult userSettingResult, boolean reset) {
        // 查询我自己的设置是否变化，从而刷新混音
        if (interactBean.getUserId().equals(userSettingResult.getUserId())) {
            // One-shot guard. When audioUpdated is set, the next audio setting for our own user
            // only clears the flag and returns, skipping both the engine call and the listener.
            if (audioUpdated) {
                audioUpdated = false;
                return;
            }
            // 操作混音  isAllowAudio
            if (engineType == 1) {
                if (workerThread != null) {
                    int status;
                    if (userSettingResult.getUserSetting().isAllowAudio()) {
                        status = workerThread.getRtcEngine().muteLocalAudioStream(false);
                    } else {
                        status = workerThread.getRtcEngine().muteLocalAudioStream(true);
                    }
                    // Records the requested audio state and the engine's return status in
                    // CCApi.log.
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: onAudio: " + userSettingResult.getUserSetting().isAllowAudio() + "  调用muteLocal接口状态：" + status);
                }
            } else if (engineType == 2) {
                if (userSettingResult.getUserSetting().isAllowAudio()) {
                    ZGConfigHelper.sharedInstance().enableMicNotUpdate(true);
                } else {
                    ZGConfigHelper.sharedInstance().enableMicNotUpdate(false);
                }
            } else {
                if (localStream2 != null) {
                    if (userSettingResult.getUserSetting().isAllowAudio()) {
                        localStream2.enableAudio();
                    } else {
                        localStream2.disableAudio();
                    }
                }
            }

        }

        // While audio is blocked and not overridden, the listener is always told that audio is
        // off, whatever the setting says.
        if (audioBlocked && !audioOverride) {
            if (mediaListener != null)
                mediaListener.onAudio(userSettingResult.getUserId(), false, reset);
        } else {
            if (mediaListener != null) {
                mediaListener.onAudio(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowAudio(), reset);
            }
        }

    }

    private void applyVideoSetting(UserSettingResult userSettingResult, boolean reset) {
        if (interactBean.getUserId().equals(userSettingResult.getUserId())) {
            // isJoined is a one-shot guard like audioUpdated. The first video setting for our own
            // user only clears it and returns.
            if (isJoined) {
                isJoined = false;
                return;
            }
            // 操作混音  isAllowVideo
            if (engineType == 1) {
                if (workerThread != null) {
                    if (userSettingResult.getUserSetting().isAllowVideo())
                        workerThread.getRtcEngine().muteLocalVideoStream(false);
                    else
                        workerThread.getRtcEngine().muteLocalVideoStream(true);
                }
            } else if (engineType == 2) {
                if (userSettingResult.getUserSetting().isAllowVideo()) {
                    ZGConfigHelper.sharedInstance().enableCameraNotUpdate(true);
                } else {
                    ZGConfigHelper.sharedInstance().enableCameraNotUpdate(false);
                }
            } else {
                if (localStream2 != null) {
                    if (userSettingResult.getUserSetting().isAllowVideo()) {
                        localStream2.enableVideo();
                    } else {
                        localStream2.disableVideo();
                    }
                }
            }
        }

        // Video reporting is gated by the same audioBlocked and audioOverride flags as audio, so a
        // block also reports video as off.
        if (audioBlocked && !audioOverride) {
            if (mediaListener != null)
                mediaListener.onVideo(userSettingResult.getUserId(), false, reset);
        } else {
            if (mediaListener != null) {
                mediaListener.onVideo(userSettingResult.getUserId(), userSettingResult.getUserSetting().isAllowVideo(), reset);
            }
        }

    }

    /**
     * 助教下台
     */
    @Override
    protected void teatcherdownlistener() {
        if (teacherDownListener != null) {
            teacherDownListener.onTeacherDown();
        }
    }

    /**
     * 课程计时
     *
     * @param data
     */
    @Override
    protected void roomtimerlistener(String data) {
        try {
            long[] time = ParseUtil.parseRoomTimer(data);
            if (roomTimerListener != null) {
                // A negative second value means the timer stopped. Otherwise both values go to
                // onTimer unchanged.
                if (time[1] < 0) {
                    roomTimerListener.onStop();
                } else {
                    roomTimerListener.onTimer(time[0], time[1]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布投票
     *
     * @param data
     */
    @Override
    protected void startanswerlistener(String data) {
        try {
            Vote vote = ParseUtil.parseVote(data);
            if (rollCallListener != null) {
                rollCallListener.onStart(vote);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 终止投票
     *
     * @param data
     */
    @Override
    protected void stopanswerlister(String data) {
        try {
            String voteId = ParseUtil.parseVoteId(data);
            if (rollCallListener != null) {
                rollCallListener.onStop(voteId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通知投票结果
     *
     * @param data
     */
    @Override
    protected void answerresultlistener(String data) {
        try {
            VoteResult voteResult = ParseUtil.parseVoteResult(data);
            if (rollCallListener != null) {
                rollCallListener.onResult(voteResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布锁屏监听
     *
     * @param data
     */
    @Override
    protected void locklistener(String data) {
        try {
            JSONObject jsonObject = ParseUtil.parseLockData(data);
            String id = jsonObject.getString("id");
            boolean lock = jsonObject.getBoolean("lock");
            if (lockListener != null) {
                // Listeners are told before the local copies change, so they still see the
                // previous lock state. Parse errors are silently dropped.
                lockListener.onLock(id, lock);
            }
            if (interactBean.getUserId().equals(id)) {
                interactBean.setLock(lock);
            }
            for (CCUser ccUser : mRoomContext.getOnLineUsers()) {
                if (ccUser.getUserId().equals(id)) {
                    ccUser.setLock(lock);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 设备故障监听
     *
     * @param data
     */
    @Override
    protected void devicefaillistener(String data) {
        try {
            // Both "userid" and "name" are required. If either is missing, no error callback is
            // made.
            JSONObject jsonObject = new JSONObject(data);
            if (publishErrorListener != null) {
                publishErrorListener.onError(jsonObject.getString("userid"), jsonObject.getString("name"));
            }
        } catch (JSONException e) {
        }
    }
    public void setOnSwitchSpeak(OnSwitchSpeak listener) {
        this.switchSpeakListener = listener;
    }
    /**
     * Runs after doubleSwitch is set to true. Steps fire in a fixed order: streams with template 8
     * are offered to the observer, the doc moves to the tech room, the draw and setup flags are
     * reported, the double-teacher state is reported, then speak-down. A flag that is false
     * reports nothing.
     */
    private void onSwitchOn() {
        List<SubscribeRemoteStream> subscribeRemoteStreams = getSubscribeRemoteStreams();
        for (SubscribeRemoteStream subscribeRemoteStream : subscribeRemoteStreams) {
            if (mClientObserver != null && subscribeRemoteStream.getRemoteStream().getTemplate() == 8) {
                mClientObserver.onStreamAllowSub(subscribeRemoteStream);
            }
        }

        // On switch-on, the doc listener fires only when a tech room id is known; otherwise the
        // doc stays where it is.
        if (interactBean != null && interactBean.getTechRoomId() != null) {
            if (doubleTeacherDocListener != null) {
                doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getTechRoomId());
            }
        }
        if (doubleTeacherDrawListener != null) {
            // While switched on, the negated flag is reported (true becomes false). onSwitchOff
            // reports the flag itself, and neither method changes these fields.
            if (allowDraw) {
                this.doubleTeacherDrawListener.DoubleTeacherIsDraw(!allowDraw);
            }
            if (doubleTeacherSetUp) {
                this.doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(!doubleTeacherSetUp);
            }
        }

        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(doubleSwitch);
        }

        if (doubleTeacherSpeakDownListener != null) {
            doubleTeacherSpeakDownListener.doubleTeacherSpeakDown();
        }
    }

    /**
     * Mirrors onSwitchOn: the same template-8 streams are removed instead of offered, the doc
     * returns to the room's own id, and the flags are reported without negation. No speak-down
     * notification is sent here.
     */
    private void onSwitchOff() {
        List<SubscribeRemoteStream> subscribeRemoteStreams = getSubscribeRemoteStreams();
        for (SubscribeRemoteStream subscribeRemoteStream : subscribeRemoteStreams) {
            if (mClientObserver != null && subscribeRemoteStream.getRemoteStream().getTemplate() == 8) {
                mClientObserver.onStreamRemoved(subscribeRemoteStream);
            }
        }

        if (interactBean != null) {
            if (doubleTeacherDocListener != null) {
                doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getRoom().getRoomId());
            }
        }

        if (doubleTeacherDrawListener != null) {
            if (allowDraw) {
                this.doubleTeacherDrawListener.DoubleTeacherIsDraw(allowDraw);
            }
            if (doubleTeacherSetUp) {
                this.doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(doubleTeacherSetUp);
            }
        }

        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(doubleSwitch);
        }
    }

    /**
     * Both parsers read the same payload: object for fields, ParseUtil for the action name. A
     * "router" action is replaced by its "operate" field before the "video_sync" check, so an
     * operate value of "video_sync" is then resolved to its "type". Unknown routes are ignored. A
     * JSONException anywhere drops the rest of the message after printing the trace; listeners
     * already called are not undone.
     */
    @Override
    protected void routerlistener(String router) {
        JSONObject object;
        try {
            object = new JSONObject(router);
            String route = ParseUtil.parseRouterAction(router);
            if (route.equals("router")) {
                route = object.getString("operate");
            }
            if (route.equals("video_sync")) {
                route = object.getString("type");
            }

            switch (route) {
                case "rtmp_sync":
                    if (rtmpSyncListener != null) {
                        rtmpSyncListener.onRtmpSync(true);
                    }
                    break;
                case "avMedia":
                    // The id is optional: if it is missing, only a log line is written and the
                    // event is still forwarded without timeId. The type and handler fields are
                    // required; if either is missing, a JSONException drops the event.
                    JSONObject mediaEvent = new JSONObject();
                    try {
                        mediaEvent.put("timeId", object.getString("id"));
                    } catch (Exception e) {
                        Log.i(TAG, "routerlistener: " + e.getMessage());
                    }
                    mediaEvent.put("type", object.getString("type"));
                    mediaEvent.put("handler", object.getString("handler"));

                    // An absent msg and the literal string "null" are treated alike. org.json's
                    // put with a null value removes the key, so the listener sees no "msg" key at
                    // all rather than a JSON null.
                    if (!object.has("msg")) {
                        mediaEvent.put("msg", null);
                    } else if (object.getString("msg").equals("null")) {
                        mediaEvent.put("msg", null);
                    } else {
                        mediaEvent.put("msg", object.getJSONObject("msg"));
                    }
                    if (interludeMediaListener != null) {
                        interludeMediaListener.onInterlude(mediaEvent);
                    }
                    break;
                // The route string itself is passed on, so one listener can tell warm_close from
                // warm_open.
                case "warm_close":
                    if (interWramMediaListener != null) {
                        interWramMediaListener.onInterWram(route);
                    }
                    break;
                case "warm_open":
                    if (interWramMediaListener != null) {
                        interWramMediaListener.onInterWram(route);
                    }
                    break;
                // The first online user whose stream id matches receives the control, and the
                // listener is given that user's id, not the stream id. With no match, nothing is
                // reported.
                case "video_scale":
                    JSONObject video_scale = new JSONObject();
                    video_scale.put("type", object.getString("type"));
                    video_scale.put("streamid", object.getString("streamid"));
                    if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                        List<CCUser> users = mRoomContext.getOnLineUsers();
                        for (CCUser user : users) {
                            if (user.getStreamId().equals(video_scale.getString("streamid"))) {
                                if (videoControlListener != null) {
                                    videoControlListener.OnVideoControl(user.getUserId(), video_scale.getString("type"));
                                }
                                break;
                            }
                        }
                    }
                    break;
                case "send_brainstom":
                    BrainStom brainStom = ParseUtil.parseBrainStomData(router);
                    if (brainStomListener != null) {
                        brainStomListener.onStart(brainStom);
                    }
                    break;
                case "end_brainstom":
                    String brainStomId = object.getJSONObject("data").getString("id");
                    if (brainStomListener != null) {
                        brainStomListener.onStop(brainStomId);
                    }
                    break;
                case "send_vote":
                    Ballot ballot = ParseUtil.parseBallotData(router);
                    if (ballotListener != null) {
                        ballotListener.onStart(ballot);
                    }
                    break;
                case "end_vote":
                    BallotResult ballotResult = ParseUtil.parseBallotResultData(router);
                    if (ballotListener != null) {
                        ballotListener.onResult(ballotResult);
                    }
                    break;
                // Applied only while isRoomLive() is true. The first online user whose id matches
                // is flagged and their cup index is reset to 0. The listener fires only when such
                // a user exists, and at most once.
                case "cup":
                    SendReward cupReward = ParseUtil.parseRewardData(router);
                    if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                        List<CCUser> users = mRoomContext.getOnLineUsers();
                        if (isRoomLive()) {
                            for (CCUser user : users) {
                                if (user.getUserId().equals(cupReward.getUserId())) {
                                    user.setSendCup(true);
                                    user.setCupIndex(0);
                                    if (sendCupListener != null) {
                                        sendCupListener.onSendCup(cupReward);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case "flower":
                    SendReward flowerReward = ParseUtil.parseRewardData(router);
                    if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                        List<CCUser> users = mRoomContext.getOnLineUsers();
                        if (isRoomLive()) {
                            for (CCUser user : users) {
                                // Flowers go only to users whose role is 0; a matching id with any
                                // other role is ignored.
                                if (user.getUserRole() == 0 && user.getUserId().equals(flowerReward.getUserId())) {
                                    user.setSendFlower(true);
                                    user.setFlowerIndex(0);
                                    if (sendFlowerListener != null) {
                                        sendFlowerListener.onSendFlower(flowerReward);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case "publish_message":
                    JSONObject publishMessage = new JSONObject(object.getString("data"));
                    if (publishMessageListener != null) {
                        publishMessageListener.onPublishMessage(publishMessage);
                    }
                    break;
                case "media_sync":
                    if (mediaSyncListener != null) {
                        mediaSyncListener.OnMediaSync(object);
                    }
                    break;
                case "audio_sync":
                    if (mediaSyncListener != null) {
                        mediaSyncListener.OnMediaSync(object);
                    }
                    break;
                // Unlike cup and flower, there is no break here: every online user with a matching
                // id is updated, and the callback fires once per match.
                case "information":
                    CCCustomBean customBean = ParseUtil.parseCustomData(router);
                    if (mRoomContext != null) {
                        List<CCUser> onLineUsers = mRoomContext.getOnLineUsers();
                        for (CCUser onLineUser : onLineUsers) {
                            if (onLineUser.getUserId().equals(customBean.getUserId())) {
                                onLineUser.setCustom(customBean.getCustom());
                                if (customCallback != null) {
                                    customCallback.customStatusUpdated(customBean);
                                }
                            }
                        }
                    }
                    break;
                // The flag is set before the switch handler runs, so isDoubleTeacher receives the
                // new value.
                case "switch_on":
                    doubleSwitch = true;
                    onSwitchOn();
                    break;
                case "switch_off":
                    doubleSwitch = false;
                    onSwitchOff();
                    break;
                // streamid and userid are each optional; isNull is true for both a missing key and
                // a JSON null. A mapping is stored only when both are present, which also keeps
                // nulls out of the ConcurrentHashMap, since it rejects them. putIfAbsent keeps the
                // first stream seen for a user, and later events never overwrite it.
                case "publishStreamEvent":
                    JSONObject data = object.getJSONObject("data");
                    String streamId = null;
                    String userId = null;
                    if (!data.isNull("streamid")) {
                        streamId = data.getString("streamid");
                    }

                    if (!data.isNull("userid")) {
                        userId = data.getString("userid");
                    }

                    if (streamId != null && userId != null) {
                        this.attributeMap.putIfAbsent(userId, streamId);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onConnet() {
        if (serverListener != null) {
            serverListener.onConnect();
        }
    }

    @Override
    protected void onReconnecting() {
        if (serverListener != null) {
            serverListener.onReconnecting();
        }
    }

    @Override
    protected void onReconnect() {
        if (serverListener != null) {
            serverListener.onReconnect();
        }
    }

    @Override
    protected void onDisconnect() {
        if (serverListener != null) {
            serverListener.onDisconnect(3);
        }
    }

    public void mix(CCAtlasCallBack<Void> ccAtlasCallBack) {
        if (localStream == null) {
        }
    }

    public void unmix(CCAtlasCallBack<Void> ccAtlasCallBack) {
        if (localStream == null) {
        }
    }

    /**
     * region is matched against remote stream ids. Only the first match sends replaceStream, and
     * that call is kept in pendingCalls. When nothing matches, the callback is never invoked. A
     * failure is reported with code 257 and the throwable's message.
     */
    public void setRegion(String region, CCAtlasCallBack<Void> ccAtlasCallBack) {
        for (SubscribeRemoteStream subscribeRemoteStream : mSubableRemoteStreams) {
            if (subscribeRemoteStream.getRemoteStream().getStreamId().equals(region)) {
                EasyCall easyCall = atlasApi.replaceStream(interactBean.getRoom().getRoomId(), sessionId, subscribeRemoteStream.getRemoteStream().getStreamId(), userRole, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall easyCall, EasyResponse resp) {
                        notifySuccess(ccAtlasCallBack, null);
                    }

                    @Override
                    public void onFailure(EasyCall easyCall, Throwable t) {
                        notifyFailure(257, t.getMessage(), ccAtlasCallBack);
                    }
                });
                pendingCalls.add(easyCall);
                break;
            }
        }
    }

    /**
     * stream must be non-null. A stream of type 0 is rejected with code 258.
     */
    public void getRegion(CCStream stream, CCAtlasCallBack<String> ccAtlasCallBack) {
        ObjectHelper.requireNonNull(stream, "stream == null");

        if (stream.getStreamType() == 0 && ccAtlasCallBack != null) {
            ccAtlasCallBack.onFailure(258, "stream type is wrong");
        }
    }

    /**
     * The url must be non-empty and start with "rtmp". The check is case-sensitive and also
     * accepts "rtmps". Otherwise code 261 is reported and the method returns.
     */
    public void addExternalOutput(String url, CCAtlasCallBack<Void> ccAtlasCallBack) {
        //判断url地址是否有效
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }
    }

    public void updateExternalOutput(String url, CCAtlasCallBack<Void> ccAtlasCallBack) {
        //判断url地址是否有效
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }
    }

    public void removeExternalOutput(String url, CCAtlasCallBack<Void> ccAtlasCallBack) {
        //判断url地址是否有效
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }
    }

    /**
     * engineType chooses the path. For 1, the worker thread's engine is used, and only when a
     * worker thread exists. For 2, ZGConfigHelper stops audio playback for the stream id. Both
     * return without invoking the callback. The default path (0) mutes the subscription's audio
     * track.
     */
    public void pauseAudio(CCStream ccStream, CCAtlasCallBack<Void> ccAtlasCallBack) {
        if (engineType == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().muteRemoteAudioStream(ccStream.getUserInfo(), true);
            }
            return;
        } else if (engineType == 2) {
            ZGConfigHelper.sharedInstance().activateAudioPlayStream(ccStream.getStreamId(), false);
            return;
        }

        // Only the default path gets here: the stream must be non-null, and type 0 is rejected
        // with 258.
        ObjectHelper.requireNonNull(ccStream, "stream == null");

        if (ccStream.getStreamType() == 0) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "stream type is wrong");
            }
            return;
        }

        // An empty subscription list is reported as failure code 258. Every subscription whose
        // stream id matches is muted, so the callback can fire once per match. A non-empty list
        // with no match never calls back.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(ccStream.getStreamId())) {
                    subscriptions.get(i).getSubscription().mute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            notifySuccess(ccAtlasCallBack, aVoid);
                        }

                        @Override
                        public void onFailure(IcsError icsError) {
                            notifyFailure(257, icsError.errorMessage, ccAtlasCallBack);
                        }
                    });
                }
            }
        } else {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "操作失败");
            }
        }
    }

    /**
     * Counterpart of pauseAudio: engine 2 passes true to resume, and the default path unmutes the
     * audio track. The same checks, codes and callback rules apply.
     */
    public void playAudio(CCStream ccStream, CCAtlasCallBack<Void> ccAtlasCallBack) {
        if (engineType == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().muteRemoteAudioStream(ccStream.getUserInfo(), false);
            }
            return;
        } else if (engineType == 2) {
            ZGConfigHelper.sharedInstance().activateAudioPlayStream(ccStream.getStreamId(), true);
            return;
        }

        ObjectHelper.requireNonNull(ccStream, "stream == null");

        if (ccStream.getStreamType() == 0) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "stream type is wrong");
            }
            return;
        }

        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(ccStream.getStreamId())) {
                    subscriptions.get(i).getSubscription().unmute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            notifySuccess(ccAtlasCallBack, aVoid);
                        }

                        @Override
                        public void onFailure(IcsError icsError) {
                            notifyFailure(257, icsError.errorMessage, ccAtlasCallBack);
                        }
                    });
                }
            }
        } else {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "操作失败");
            }
        }
    }

    /**
     * Same structure as pauseAudio but for video: engine 2 stops video playback, and the default
     * path mutes the VIDEO track. The same codes 258 and 257 and the same per-match callback
     * apply.
     */
    public void pauseVideo(CCStream ccStream, CCAtlasCallBack<Void> ccAtlasCallBack) {
        if (engineType == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().muteRemoteVideoStream(ccStream.getUserInfo(), true);
            }
            return;
        } else if (engineType == 2) {
            ZGConfigHelper.sharedInstance().activateVideoPlayStream(ccStream.getStreamId(), false);
            return;
        }

        ObjectHelper.requireNonNull(ccStream, "stream == null");

        if (ccStream.getStreamType() == 0) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "stream type is wrong");
            }
            return;
        }

        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(ccStream.getStreamId())) {
                    subscriptions.get(i).getSubscription().mute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            notifySuccess(ccAtlasCallBack, aVoid);
                        }

                        @Override
                        public void onFailure(IcsError icsError) {
                            notifyFailure(257, icsError.errorMessage, ccAtlasCallBack);
                        }
                    });
                }
            }
        } else {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "操作失败");
            }
        }
    }

    /**
     * Counterpart of pauseVideo: engine 2 passes true, and the default path unmutes the VIDEO
     * track. An empty subscription list reports 258.
     */
    public void playVideo(CCStream ccStream, CCAtlasCallBack<Void> ccAtlasCallBack) {
        if (engineType == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().muteRemoteVideoStream(ccStream.getUserInfo(), false);
            }
            return;
        } else if (engineType == 2) {
            ZGConfigHelper.sharedInstance().activateVideoPlayStream(ccStream.getStreamId(), true);
            return;
        }

        ObjectHelper.requireNonNull(ccStream, "stream == null");

        if (ccStream.getStreamType() == 0) {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "stream type is wrong");
            }
            return;
        }

        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(ccStream.getStreamId())) {
                    subscriptions.get(i).getSubscription().unmute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            notifySuccess(ccAtlasCallBack, aVoid);
                        }

                        @Override
                        public void onFailure(IcsError icsError) {
                            notifyFailure(257, icsError.errorMessage, ccAtlasCallBack);
                        }
                    });
                }
            }
        } else {
            if (ccAtlasCallBack != null) {
                ccAtlasCallBack.onFailure(258, "操作失败");
            }
        }
    }

    /**
     * 获取推流连接的统计信息
     */
    public void getConnectionPubStats(final CCAtlasCallBack<ConnectionStatsWrapper> callBack) {
        // If nothing is published, callBack is never invoked. A stats failure also never reaches
        // callBack.
        if (publication != null) {
            publication.getStats(new ActionCallback<RTCStatsReport>() {
                @Override
                public void onSuccess(RTCStatsReport report) {
                    handleStats(report);
                }

                @Override
                public void onFailure(IcsError error) {

                }

                public void handleStats(RTCStatsReport report) {
                    // true marks publish-side stats. The subscribe variant passes false.
                    ConnectionStatsWrapper connectionStatsWrapper = new ConnectionStatsWrapper(report, true);
                    notifySuccess(callBack, connectionStatsWrapper);
                }
            });
        }
    }

    /**
     * 获取拉流连接的统计信息
     */
    public void getConnectionSubStats(CCStream stream, final CCAtlasCallBack<ConnectionStatsWrapper> callBack) {
        // Matching is by stream id. Each matching subscription triggers its own getStats call, so
        // callBack may fire more than once, or never if nothing matches.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
                    if (subscriptions.get(i).getSubscription() != null) {
                        subscriptions.get(i).getSubscription().getStats(new ActionCallback<RTCStatsReport>() {
                            @Override
                            public void onSuccess(RTCStatsReport report) {
                                handleStats(report);
                            }

                            @Override
                            public void onFailure(IcsError error) {

                            }

                            public void handleStats(RTCStatsReport report) {
                                ConnectionStatsWrapper connectionStatsWrapper = new ConnectionStatsWrapper(report, false);
                                notifySuccess(callBack, connectionStatsWrapper);
                            }
                        });

                    }
                }
            }
        }

    }

    /**
     * 获取直播状态
     */
    public void getLiveStatus(final CCAtlasCallBack<CCStartBean> callBack) {
        // Before a room bean exists, this returns without ever calling callBack.
        if (interactBean == null) {
            return;
        }
        EasyCall call = atlasApi.getLiveStat(interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    // "started" is required, and its absence is reported as 257. "liveid" is
                    // optional and becomes an empty string when absent. Note the lower-case key
                    // here versus "liveId" in startLive.
                    JSONObject obj = ParseUtil.getJsonObj(response.string());
                    CCStartBean bean = new CCStartBean();
                    bean.setStart(obj.getBoolean("started"));
                    bean.setLiveId(obj.optString("liveid"));
                    notifySuccess(callBack, bean);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getLiveStatus: " + response.string());
                } catch (Exception e) {
                    // 257 marks a response that could not be parsed; 260 marks a request failure.
                    notifyFailure(257, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                notifyFailure(260, e.getMessage(), callBack);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getLiveStatus: " + e.getMessage());
            }
        });
        pendingCalls.add(call);
    }

    /**
     * 开始直播
     */
    public void startLive(int i, final CCAtlasCallBack<Void> callBack) {
        // interactBean is dereferenced before any null check, so it must be set before this call.
        // The later null checks inside the callback do not cover this line.
        EasyCall call = atlasApi.startLive(interactBean.getRoom().getRoomId(), sessionId, 1, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String info = response.string();
                try {
                    // liveStatus becomes 1 before parsing. It stays 1 even when parsing fails and
                    // 260 is reported.
                    liveStatus = 1;
                    JSONObject jsonObj = ParseUtil.getJsonObj(info);

                    if (interactBean != null) {
                        // The previous liveId is kept when the response has no liveId or a null
                        // one.
                        if (!jsonObj.isNull("liveId")) {
                            interactBean.setLiveId(jsonObj.optString("liveId"));
                        }
                    }

                    if (interactBean != null) {
                        interactBean.setLiveId(interactBean.getLiveId());
                    }

                    // isBreaking stays true while live. stopLive sets it back to false.
                    isBreaking = true;
                    notifySuccess(callBack, null);

                    // Only the presenter and assistant roles report publish info. getUserRole must
                    // be non-null here.
                    if (interactBean != null && (interactBean.getUserRole().equals("presenter") || interactBean.getUserRole().equals("assistant"))) {
                        publishApi.reportPublishInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(), interactBean.getIsp(), videoResolution, interactBean.getPresenterBitrate() + "", SysUtils.getSystemInfo(),
                                interactBean.getChatURL(), true, SysUtils.checkAudioPermission(context), interactBean.getLiveToken(), SysUtils.getVerName(context), interactBean.getUserRole(), ackCallback);
                    }
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: startLive: " + response.string());
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callBack);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                notifyFailure(260, e.getMessage(), callBack);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: startLive: " + e.getMessage());
            }
        });
        pendingCalls.add(call);
    }

    /**
     * 停止直播
     */
    public void stopLive(final CCAtlasCallBack<Void> callBack) {
        // Like startLive, this requires interactBean to be set before the call.
        EasyCall call = atlasApi.stopLive(interactBean.getRoom().getRoomId(), sessionId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String info = response.string();
                try {
                    // liveStatus is reset before parsing, so it reads 0 even if the response
                    // cannot be parsed.
                    liveStatus = 0;
                    JSONObject jsonObject = ParseUtil.getJsonObj(info);
                    isBreaking = false;
                    notifySuccess(callBack, null);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: stopLive: " + response.string());
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                notifyFailure(260, e.getMessage(), callBack);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: stopLive: " + e.getMessage());
            }
        });
        pendingCalls.add(call);
    }

    /**
     * Only calls that have already executed are cancelled. The list is emptied either way.
     */
    public void cancelAllRequest() {
        for (EasyCall call : pendingCalls) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
        pendingCalls.clear();
    }

    /**
     * Requires mainHandler to be set. The runnable runs later on the handler's thread, not inline.
     */
    private void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void setOnAtlasServerListener(OnAtlasServerListener listener) {
        this.atlasServerListener = listener;
    }

    public void setOnPublishStreamErrListener(OnPublishStreamErrListener publishStreamErrListener) {
        this.publishStreamErrListener = publishStreamErrListener;
    }

    /**
     * 设置救生圈功能回调接口
     */
    public void setOnBarLeyClientObserver(OnBarLeyClientObserver observer) {
        this.barLeyObserver = observer;
    }

    /**
     * 监听RemoteStream是否关闭，关闭时回调给外部
     */
    private void addStreamEndObserver(final com.intel.webrtc.base.RemoteStream remoteStream) {
        remoteStream.addObserver(new com.intel.webrtc.base.RemoteStream.StreamObserver() {
            @Override
            public void onEnded() {
                // Streams without attributes are skipped entirely: no log entry, no removal record
                // and no notification.
                if (remoteStream.getAttributes() == null) return;
                CollectCrashToFile.getInstance().writeTxtToFile("CCStreamStatus.log", "[" + getTime(System.currentTimeMillis()) + "]: onStreamRemoved: " + remoteStream.id());
                CCStream ccStream = new CCStream();
                ccStream.setUserid(remoteStream.getAttributes().get("userid"));
                ccStream.setStream(remoteStream);
                // Streams must carry a "userid" attribute. A null userid throws here. The stream
                // counts as local only while this client has a local stream and the ids match.
                ccStream.setRemoteIsLocal(localStream != null && ccStream.getUserid().equals(interactBean.getUserId()));
                ccStream.setAttributes(remoteStream.getAttributes());
                if (remoteStream.getStreamSourceInfo().videoSourceInfo != null) {
                    // Screen-cast streams are forced to video-only, and only their removal is
                    // reported to the server. Camera stream removals are not reported.
                    if (remoteStream.getStreamSourceInfo().videoSourceInfo.type.equals("screen-cast")) {
                        ccStream.setHasVideo(true);
                        ccStream.setHasAudio(false);
                        ccStream.setScreenStream(true);
                        ccStream.setHasImprove(false);
                        atlasApi.removeStreamWithSource(interactBean.getRoom().getRoomId(), ccStream.getUserid(), ccStream.getStreamId(), clientType, audioBitrate, System.currentTimeMillis(), null);

                    } else {
                        // Boolean.valueOf is true only for "true" in any letter case. For example,
                        // "TRUE" gives true, while "1" or a missing key gives false.
                        boolean hasVideo = Boolean.valueOf(remoteStream.getAttributes().get("video"));
                        boolean hasAudio = Boolean.valueOf(remoteStream.getAttributes().get("audio"));
                        ccStream.setHasVideo(hasVideo);
                        ccStream.setHasAudio(hasAudio);
                        ccStream.setScreenStream(false);
                        try {
                            boolean hasImprove = Boolean.valueOf(remoteStream.getAttributes().get("improve"));
                            ccStream.setHasImprove(hasImprove);
                        } catch (Exception e) {
                        }
                        try {
                            String userName = remoteStream.getAttributes().get("name");
                            ccStream.setUserName(userName);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    boolean hasVideo = Boolean.valueOf(remoteStream.getAttributes().get("video"));
                    boolean hasAudio = Boolean.valueOf(remoteStream.getAttributes().get("audio"));
                    ccStream.setHasVideo(hasVideo);
                    ccStream.setHasAudio(hasAudio);
                    ccStream.setScreenStream(false);
                    try {
                        boolean hasImprove = Boolean.valueOf(remoteStream.getAttributes().get("improve"));
                        ccStream.setHasImprove(hasImprove);
                    } catch (Exception e) {
                    }
                    try {
                        String userName = remoteStream.getAttributes().get("name");
                        ccStream.setUserName(userName);
                    } catch (Exception e) {
                    }
                }

                // removedStreams is only added to here. Entries are never cleared in this class.
                removedStreams.add(ccStream);
                // The routing matches bindStreamObserver. Only one of the two observers ever hears
                // about a removal.
                if (barLeyEnabled) {
                    if (null != barLeyObserver) {
                        barLeyObserver.onStreamRemoved(ccStream);
                    }
                } else {
                    SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                    subscribeRemoteStream.setRemoteStream(ccStream);
                    if (mClientObserver != null) {
                        mClientObserver.onStreamRemoved(subscribeRemoteStream);
                    }
                }
            }

            @Override
            public void onUpdated() {

            }
        });
    }

    private void bindStreamObserver(RemoteStream remoteStream) {
        Log.i(TAG, "getSubscribeRemoteStreams: ");

        // The cast assumes every conference RemoteStream passed in is also a base RemoteStream.
        // Otherwise ClassCastException is thrown.
        final com.intel.webrtc.base.RemoteStream bRemoteStream = (com.intel.webrtc.base.RemoteStream) remoteStream;

        // The end observer is registered before the attribute check. A stream without attributes
        // is never listed, and its end event is ignored as well.
        addStreamEndObserver(bRemoteStream);
        if (bRemoteStream.getAttributes() == null) return;
        CCStream ccStream = new CCStream();
        String template = bRemoteStream.getAttributes().get("template");
        if (template != null) {
            // The "template" attribute must be numeric. Otherwise parseInt throws
            // NumberFormatException out of this method, and the stream is never listed or
            // announced.
            ccStream.setTemplate(Integer.parseInt(template));
        }
        ccStream.setUserid(bRemoteStream.getAttributes().get("userid"));
        ccStream.setStream(bRemoteStream);
        ccStream.setRemoteIsLocal(localStream != null && ccStream.getUserid().equals(interactBean.getUserId()));
        ccStream.setAttributes(bRemoteStream.getAttributes());
        if (remoteStream.getStreamSourceInfo().videoSourceInfo != null) {
            // Screen-cast streams return early, so they never reach the template 8 step. The entry
            // announced for them has userId "isScreen", role 1 and both allows set to true,
            // whatever the attributes say.
            if (remoteStream.getStreamSourceInfo().videoSourceInfo.type.equals("screen-cast")) {
                LogUtil.i(TAG, "current RemoteStream is screen stream [ " + ccStream.getStreamId() + " ]");
                ccStream.setHasVideo(true);
                ccStream.setHasAudio(false);
                ccStream.setScreenStream(true);
                ccStream.setHasImprove(false);
                mAllRemoteStreams.add(ccStream);
                remoteStreams.add(ccStream);
                if (barLeyEnabled) {
                    if (barLeyObserver != null) {
                        barLeyObserver.onStreamAdded(ccStream);
                    }
                } else {
                    SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                    subscribeRemoteStream.setRemoteStream(ccStream);
                    subscribeRemoteStream.setUserRole(1);
                    subscribeRemoteStream.setUserId("isScreen");
                    String unSubString = "共享桌面";
                    subscribeRemoteStream.setUserName(unSubString);
                    subscribeRemoteStream.setAllowVideo(true);
                    subscribeRemoteStream.setAllowAudio(true);
                    mNotifyRemoteStreams.add(subscribeRemoteStream);
                    mSubableRemoteStreams.add(subscribeRemoteStream);
                    if (null != mClientObserver) {
                        LogUtil.i(TAG, "notify from atlas");
                        mClientObserver.onStreamAllowSub(subscribeRemoteStream);
                    }
                }
                return;
            }
            boolean hasVideo = Boolean.valueOf(bRemoteStream.getAttributes().get("video"));
            boolean hasAudio = Boolean.valueOf(bRemoteStream.getAttributes().get("audio"));
            ccStream.setHasVideo(hasVideo);
            ccStream.setHasAudio(hasAudio);
            ccStream.setScreenStream(false);
            try {
                boolean hasImprove = Boolean.valueOf(bRemoteStream.getAttributes().get("improve"));
                ccStream.setHasImprove(hasImprove);
            } catch (Exception e) {
            }
            try {
                String userName = bRemoteStream.getAttributes().get("name");
                ccStream.setUserName(userName);
            } catch (Exception e) {
            }
        } else {
            boolean hasVideo = Boolean.valueOf(bRemoteStream.getAttributes().get("video"));
            boolean hasAudio = Boolean.valueOf(bRemoteStream.getAttributes().get("audio"));
            ccStream.setHasVideo(hasVideo);
            ccStream.setHasAudio(hasAudio);
            ccStream.setScreenStream(false);
            try {
                boolean hasImprove = Boolean.valueOf(bRemoteStream.getAttributes().get("improve"));
                ccStream.setHasImprove(hasImprove);
            } catch (Exception e) {
            }
            try {
                String userName = bRemoteStream.getAttributes().get("name");
                ccStream.setUserName(userName);
            } catch (Exception e) {
            }
        }
        // There is no duplicate check. Binding the same stream twice lists it twice and announces
        // it twice.
        mAllRemoteStreams.add(ccStream);
        remoteStreams.add(ccStream);
        if (barLeyEnabled) {
            if (barLeyObserver != null) {
                barLeyObserver.onStreamAdded(ccStream);
            }
        } else {
            SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
            subscribeRemoteStream.setRemoteStream(ccStream);
            mNotifyRemoteStreams.add(subscribeRemoteStream);
            mSubableRemoteStreams.add(subscribeRemoteStream);
            if (mClientObserver != null) {
                mClientObserver.onStreamAllowSub(subscribeRemoteStream);
            }
        }
        // Template 8 adds a second subscribable entry for the same stream, with role 0. It goes
        // into mSubableRemoteStreams but not mNotifyRemoteStreams, and it is announced even when
        // barLeyEnabled is true. The user name comes from the "name" attribute only when improve
        // is true; otherwise a fixed label is used.
        if (ccStream.getTemplate() == 8) {
            SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
            subscribeRemoteStream.setRemoteStream(ccStream);
            subscribeRemoteStream.setUserRole(0);
            subscribeRemoteStream.setUserId(ccStream.getUserid());
            if (subscribeRemoteStream.getRemoteStream().getHasImprove()) {
                subscribeRemoteStream.setUserName(ccStream.getUserName());
            } else {
                subscribeRemoteStream.setUserName("主讲师");
            }
            subscribeRemoteStream.setAllowVideo(ccStream.hasVideo());
            subscribeRemoteStream.setAllowAudio(ccStream.hasVideo());
            mSubableRemoteStreams.add(subscribeRemoteStream);
            if (null != mClientObserver) {
                LogUtil.i(TAG, "wdh------>notify from other atlas");
                mClientObserver.onStreamAllowSub(subscribeRemoteStream);
            }
        }
    }

    /**
     * 检查SDK是否初始化
     */
    private void checkSdkInitialized() {
        // A missing SDK instance only prints a stack trace. Nothing is thrown to the caller, and
        // execution continues.
        boolean isSDKInitialized = CCInteractSDK.getInstance() != null;
        if (!isSDKInitialized) {
            InitializeException initializeException = null;
            try {
                initializeException = new InitializeException("请调用CCInteractSDK.init()进行初始化操作");
                throw initializeException;
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取直播状态
     */
    public boolean isRoomLive() {
        return liveStatus == 1;
    }

    /**
     * 获取本地流id
     */
    public String getLocalStreamId() {
        // Returns an empty string when nothing is published, never null.
        return publication == null ? "" : publication.id();
    }

    /**
     * 获取互动的进程内bean
     */
    public CCInteractBean getInteractBean() {
        checkSdkInitialized();
        // Before joining a room this returns a fresh empty bean, so callers cannot detect the
        // missing room by checking for null.
        return null == interactBean ? new CCInteractBean() : interactBean;
    }

    /**
     * 若在房间内则获得房间内UserId 未在房间内返回sessionId
     *
     * @return userId
     */
    public String getUserIdInPusher() {
        checkSdkInitialized();
        if (null == interactBean) {
            // With no room bean, the session id stands in for the user id. The same fallback
            // applies to teacherFollowUserID.
            return sessionId;
        } else {
            return interactBean.getUserId();
        }
    }

    /**
     * 若在房间内获得followID，未进房间返回sessionId
     *
     * @return followId
     */
    public String teacherFollowUserID() {
        checkSdkInitialized();
        if (null == interactBean) {
            return sessionId;
        } else {
            return interactBean.getFollowId();
        }
    }

    /**
     * 获得房间ID
     *
     * @return roomId
     */
    public String getRoomId() {
        checkSdkInitialized();
        if (interactBean != null) {
            // interactBean.getRoom() must be non-null once the bean is set.
            return interactBean.getRoom().getRoomId();
        } else {
            return defaultRoomId;
        }
    }
    private boolean isLeaving2 = false;

    /**
     * Binds an observer to every remote stream the active engine reports. Engine 0 walks the main
     * client and, only when interactBean carries an other token, the second client too. Engine 1
     * does nothing. Engine 2 replays every stored remote stream to barLeyObserver, but only while
     * barLeyEnabled is set.
     */
    public void setSubscribeRemoteStreams() {
        checkSdkInitialized();
        switch (engineType) {
            case 0:
                if (conferenceClient != null && conferenceClient.info() != null && conferenceClient.info().getRemoteStreams() != null) {
                    Log.i(TAG, "getSubscribeRemoteStreams: " + conferenceClient.info().getRemoteStreams().size());
                    for (int i = 0; i < conferenceClient.info().getRemoteStreams().size(); i++) {
                        // Mixed streams are skipped, so only per-user RemoteStream instances get
                        // bound.
                        if (conferenceClient.info().getRemoteStreams().get(i) instanceof RemoteMixedStream) {
                            continue;
                        }
                        bindStreamObserver(conferenceClient.info().getRemoteStreams().get(i));
                    }
                } else {
                    // When the conference client has no remote stream info yet, it stops observing
                    // and leaves the conference. isLeaving2 stays true until the rejoin below
                    // succeeds.
                    this.conferenceClient.removeObserver(conferenceObserver);
                    try {
                        this.conferenceClient.leave();
                    } catch (Exception e) {
                        Log.i(TAG, "leave: " + e.getMessage());
                    }
                    isLeaving2 = true;

                    // This retry runs on the Timer's own background thread, not on the caller's
                    // thread. After 500 ms it requests a new token. Only a successful token clears
                    // isLeaving2 and runs this method again. A failed token leaves isLeaving2 true
                    // and nothing retries. Each pass that still finds no remote stream info leaves
                    // again and schedules another 500 ms retry.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (interactBean != null) {
                                createToken(interactBean.getAreaCode(), userRole, "1", new CCAtlasCallBack<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        isLeaving2 = false;
                                        setSubscribeRemoteStreams();
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String msg) {
                                    }
                                });
                            }
                        }
                    }, 500);

                }
                if (interactBean != null && interactBean.getOtherToken() != null) {
                    if (otherConferenceClient != null && otherConferenceClient.info() != null && otherConferenceClient.info().getRemoteStreams() != null) {
                        Log.i(TAG, "getSubscribeRemoteStreams: " + otherConferenceClient.info().getRemoteStreams().size());
                        for (int i = 0; i < otherConferenceClient.info().getRemoteStreams().size(); i++) {
                            if (otherConferenceClient.info().getRemoteStreams().get(i) instanceof RemoteMixedStream) {
                                continue;
                            }
                            bindStreamObserver(otherConferenceClient.info().getRemoteStreams().get(i));

                        }
                    }
                }
                break;
            case 1:
                break;
            case 2:
                if (mAllRemoteStreams.size() > 0) {
                    for (CCStream mAllRemoteStream : mAllRemoteStreams) {
                        if (barLeyEnabled && barLeyObserver != null) {
                            barLeyObserver.onStreamAdded(mAllRemoteStream);
                        }
                    }
                }
                break;
        }
    }

    public CopyOnWriteArrayList<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        checkSdkInitialized();
        return mSubableRemoteStreams;
    }

    /*--------------------------------------获取用户信息------------------------------------*/
    /**
     * 获取用户id
     *
     * @return 用户ID
     */
    public String getUserId() {
        return sessionId;

    }

    /**
     * 获取会话id
     *
     * @return 会话ID
     */
    public String getmSessionId() {
        return sessionId2;

    }

    /**
     * 获取直播间时间
     *
     * @return 直播间时间
     */
    public String getLiveTime() {
        // Without interactBean, the current clock in milliseconds is returned as a string. It is a
        // new value on each call, not a stored start time.
        CCInteractBean bean = interactBean;
        if (bean == null) {
            bean = new CCInteractBean();
            bean.setLiveTime(System.currentTimeMillis() + "");
        }
        return bean.getLiveTime();
    }

    /**
     * 获取房间内所有在线用户列表
     *
     * @return arrayList
     */
    public ArrayList<CCUser> getUserList() {
        checkSdkInitialized();
        // Returns null, not an empty list, before the room context exists.
        if (mRoomContext == null) {
            return null;
        }
        return mRoomContext.getOnLineUsers();
    }

    /**
     * Returns 1 until interactBean is set.
     */
    public int getMediaMode() {
        checkSdkInitialized();
        if (interactBean == null) {
            return 1;
        } else {
            return interactBean.getMediaMode();
        }
    }

    public void setSubStreamAudio(boolean isEnable) {
        // Without a room context, nothing changes for any engine.
        if (mRoomContext == null) {
            return;
        }

        // Remote streams are handled first, then the local side. engineType values other than 1
        // and 2 fall to the default branch and act like engine 0.
        if (isEnable) {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                switch (engineType) {
                    case 0:
                    default:
                        mAllRemoteStreams.get(i).enableAudio();
                        break;
                    case 1:
                        if (workerThread != null) {
                            // A remote stream whose getUserInfo is 0 is skipped for engine 1.
                            if (mAllRemoteStreams.get(i).getUserInfo() != 0) {
                                workerThread.getRtcEngine().muteRemoteAudioStream(mAllRemoteStreams.get(i).getUserInfo(), false);
                            }
                        }
                        break;
                    case 2:
                        break;
                }
            }
            switch (engineType) {
                case 0:
                default:
                    // For engine 0, local audio comes back only if the user's own setting still
                    // allows audio. This dereferences interactBean.
                    if (localStream2 != null && interactBean.getUserSetting().isAllowAudio()) {
                        localStream2.enableAudio();
                    }
                    break;
                case 1:
                    //修改权限的用户为自己
                    audioForbidden = false;
                    for (CCUser onLineUser : mRoomContext.getOnLineUsers()) {
                        if (onLineUser.getUserId().equals(interactBean.getUserId())) {
                            //如果有停止说话权限，停止本地音频采集和渲染
                            if (!onLineUser.getUserSetting().isAllowAudio()) {
                                workerThread.getRtcEngine().muteLocalAudioStream(true);
                                audioForbidden = true;
                            }
                        }
                    }
                    //没有停止说话权限
                    if (!audioForbidden && workerThread != null) {
                        //开启本地音频采集
                        workerThread.getRtcEngine().muteLocalAudioStream(false);
                    }
                    break;
                case 2:
                    //修改权限的用户为自己
                    audioForbidden = false;
                    for (CCUser onLineUser : mRoomContext.getOnLineUsers()) {
                        if (onLineUser.getUserId().equals(interactBean.getUserId())) {
                            //如果有停止说话权限，停止本地音频采集和渲染
                            if (!onLineUser.getUserSetting().isAllowAudio()) {
                                ZGConfigHelper.sharedInstance().enableMic(false);
                                audioForbidden = true;
                            }
                        }
                    }
                    //没有停止说话权限
                    if (!audioForbidden) {
                        //开启本地音频采集和渲染
                        ZGConfigHelper.sharedInstance().enableMic(true);
                    }
                    break;
            }
        } else {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                switch (engineType) {
                    case 0:
                    default:
                        mAllRemoteStreams.get(i).disableAudio();
                        break;
                    case 1:
                        if (workerThread != null) {
                            if (mAllRemoteStreams.get(i).getUserInfo() != 0) {
                                workerThread.getRtcEngine().muteRemoteAudioStream(mAllRemoteStreams.get(i).getUserInfo(), true);
                            }
                        }
                        break;
                    case 2:
                        break;
                }
            }
            switch (engineType) {
                case 0:
                default:
                    if (localStream2 != null) {
                        localStream2.disableAudio();
                    }
                    break;
                case 1:
                    if (workerThread != null) {
                        workerThread.getRtcEngine().muteLocalAudioStream(true);
                    }
                    break;
                // For engine 2, disabling remote audio leaves the local microphone unchanged.
                case 2:
                    break;
            }
        }
    }

    /**
     * 设置视频权限
     *
     * @param isEnable true 允许视频 false 禁止视频
     * @return false：无权限或发送失败
     */
    public boolean toggleVideo(final boolean isEnable, String userId) {
        // Role 0 may always change video permission. Role 4 may do so only when the media mode is
        // not 0. With no interactBean the mode reads as 1, so role 4 is then allowed. True means
        // only that the message was built, not that the server accepted it.
        if ((userRole == 0) || (userRole == 4 && getMediaMode() != 0)) {
            try {
                sendVideoPermission(isEnable, userId);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
                return false;
            }
            return true;
        }
        return false;
    }

    public void enableVideo(boolean needUpdate) {
        switch (engineType) {
            case 0:
            default:
                if (localStream2 != null) {
                    localStream2.enableVideo();
                }
                break;
            case 1:
                if (workerThread != null) {
                    //开启本地视频显示
                    workerThread.getRtcEngine().muteLocalVideoStream(false);
                }
                break;
            case 2:
                //开启本地视频显示和渲染
                ZGConfigHelper.sharedInstance().enableCamera(true);
                break;
        }
        // isJoined is set on every call, including disableVideo.
        isJoined = true;
        // With needUpdate, the media flag (1 for video) and a permission message for this user are
        // sent. Both need a non-null interactBean. A JSONException here is dropped silently.
        if (needUpdate) {
            setMediaAllowed(true, 1);
            try {
                sendVideoPermission(true, interactBean.getUserId());
            } catch (JSONException e) {
            }
        }
    }
    /**
     * Differs from enableVideo only for engine 2, which calls enableCameraNotUpdate instead of
     * enableCamera.
     */
    public void enableVideoNotUpdate(boolean needUpdate) {
        switch (engineType) {
            case 0:
            default:
                if (localStream2 != null) {
                    localStream2.enableVideo();
                }
                break;
            case 1:
                if (workerThread != null) {
                    //开启本地视频显示
                    workerThread.getRtcEngine().muteLocalVideoStream(false);
                }
                break;
            case 2:
                //开启本地视频显示和渲染
                ZGConfigHelper.sharedInstance().enableCameraNotUpdate(true);
               break;
        }
        isJoined = true;
        if (needUpdate) {
            setMediaAllowed(true, 1);
            try {
                sendVideoPermission(true, interactBean.getUserId());
            } catch (JSONException e) {

            }
        }
    }

    public void disableVideo(boolean needUpdate) {
        switch (engineType) {
            case 0:
            default:
                if (localStream2 != null) {
                    localStream2.disableVideo();
                }
                break;
            case 1:
                if (workerThread != null) {
                    //关闭本地视频显示
                    workerThread.getRtcEngine().muteLocalVideoStream(true);
                }
                break;
            case 2:
                //关闭本地视频显示和渲染
                ZGConfigHelper.sharedInstance().enableCamera(false);
                break;
        }
        isJoined = true;
        if (needUpdate) {
            setMediaAllowed(false, 1);
            try {
                sendVideoPermission(false, interactBean.getUserId());
            } catch (JSONException e) {
            }
        }
    }


/*---------------------------------------服务器音视频权限-----------------------------------*/

    public boolean toggleAudio(final boolean isEnable, String userId) {
        // Unlike video, audio permission for roles 0 and 4 does not depend on the media mode.
        if ((userRole == 0) || (userRole == 4)) {
            try {
                sendAudioPermission(isEnable, userId);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
                return false;
            }
            return true;
        }
        return false;
    }

    public void enableAudio(boolean needUpdate) {
        switch (engineType) {
            case 0:
            default:
                if (localStream2 != null) {
                    localStream2.enableAudio();
                }
                break;
            case 1:
                //开启本地音频采集
                if (workerThread != null) {
                    workerThread.getRtcEngine().muteLocalAudioStream(false);
                }
                break;
            case 2:
                //开启本地音频采集和渲染
                ZGConfigHelper.sharedInstance().enableMic(true);
                break;
        }
        // audioUpdated is set on every call, including disableAudio. With needUpdate, media flag 0
        // marks audio.
        audioUpdated = true;
        if (needUpdate) {
            setMediaAllowed(true, 0);
            try {
                sendAudioPermission(true, interactBean.getUserId());
            } catch (JSONException e) {
            }
        }
    }
    /**
     * Differs from enableAudio only for engine 2, which calls enableMicNotUpdate.
     */
    public void enableAudioNotUpdate(boolean needUpdate) {
        switch (engineType) {
            case 0:
            default:
                if (localStream2 != null) {
                    localStream2.enableAudio();
                }
                break;
            case 1:
                //开启本地音频采集
                if (workerThread != null) {
                    workerThread.getRtcEngine().muteLocalAudioStream(false);
                }
                break;
            case 2:
                //开启本地音频采集和渲染
               ZGConfigHelper.sharedInstance().enableMicNotUpdate(true);
                break;
        }
        audioUpdated = true;
        if (needUpdate) {
            setMediaAllowed(true, 0);
            try {
                sendAudioPermission(true, interactBean.getUserId());
            } catch (JSONException e) {

            }
        }
    }

    public void disableAudio(boolean needUpdate) {
        switch (engineType) {
            case 0:
            default:
                if (localStream2 != null) {
                    localStream2.disableAudio();
                }
                break;
            case 1:
                if (workerThread != null) {
                    //关闭本地音频采集
                    workerThread.getRtcEngine().muteLocalAudioStream(true);
                }
                break;
            case 2:
                //关闭本地音频采集和渲染
                ZGConfigHelper.sharedInstance().enableMic(false);
                break;
        }
        audioUpdated = true;
        if (needUpdate) {
            setMediaAllowed(false, 0);
            try {
                sendAudioPermission(false, interactBean.getUserId());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * The "changed" key names the setting. updateUserSetting adds the enable flag and the target
     * user.
     */
    private void sendAudioPermission(boolean isEnable, String userId) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("changed", "allow_audio");
        updateUserSetting(msg, isEnable, userId);
    }

    /**
     * 设置视频权限
     *
     * @param isEnable true 打开视频； false 禁止视频
     */
    private void sendVideoPermission(boolean isEnable, String userId) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("changed", "allow_video");
        updateUserSetting(msg, isEnable, userId);
    }

    public void setTalkerAudio(int audioId) {
        if (interactBean == null) {
            return;
        }
        // Both the response and any failure are ignored, so the caller never learns whether the
        // audio change was applied. This does nothing before interactBean is set.
        atlasApi.updateRoomAudio(interactBean.getUserId(), interactBean.getRoom().getRoomId(), audioId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
            }

            @Override
            public void onFailure(EasyCall call, Throwable error) {
            }
        });
    }


    /*--------------------------------------授权和撤销----------------------------*/

    /**
     * 设置（老师、助教）上台
     *
     * @param isEnable true上台，false下台
     * @param userId   用户ID
     * @return false:参数错误，true执行
     */
    public boolean AuthTeacherToTalker(final boolean isEnable, String userId) {
        // Only roles 0 and 4 may do this. An empty userId or a missing room context or user list
        // returns false before anything is sent.
        if ((userRole != 0) && (userRole != 4)) {
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
            return false;
        }
        // The role sent is "talker" if the target is currently in the online list, otherwise
        // "audience". The loop does not stop at the first match, but duplicates give the same
        // result.
        String role = "audience";
        ArrayList<CCUser> users = mRoomContext.getOnLineUsers();
        for (CCUser user : users) {
            if (user.getUserId().equals(userId)) {
                role = "talker";
            }
        }
        // True means the message was built and passed on, not that the server applied it.
        try {
            sendAssistantRole(isEnable, userId, role);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * @param isEnable true上台，false下台
     * @param userId   用户ID
     * @param role     角色
     */
    private void sendAssistantRole(boolean isEnable, String userId, String role) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("changed", "allow_assistant");
        msg.put("role", role);
        updateUserSetting(msg, isEnable, userId);
    }

    /**
     * 开启特定学生画板权限
     *
     * @param isEnable False关闭; True开启
     * @param userId   待操作的用户ID
     * @return false：失败
     */
    public boolean switchAuthUserDraw(final boolean isEnable, String userId) {
        // The same role, userId and online-list checks as AuthTeacherToTalker apply here.
        if ((userRole != 0) && (userRole != 4)) {
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
            return false;
        }
        String role = "audience";
        ArrayList<CCUser> users = mRoomContext.getOnLineUsers();
        for (CCUser user : users) {
            if (user.getUserId().equals(userId)) {
                role = "talker";
            }
        }
        try {
            sendDrawPermission(isEnable, userId, role);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * 开启特定学生画板
     */
    private void sendDrawPermission(boolean isEnable, String userId, String role) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("changed", "allow_draw");
        msg.put("role", role);
        updateUserSetting(msg, isEnable, userId);
    }

    /**
     * 举手
     */
    public void handup(boolean isEnable, String userId) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("changed", "hand_up");
        updateUserSetting(msg, isEnable, userId);
    }

    /**
     * 返回某个用户是否被禁言
     *
     * @return true表示被禁言, false表示未被禁言
     */
    public boolean isAuditorGag(String userId) {
        // This checks only the local list kept by gagOne on this client. A gag set in any other
        // way is not reflected here.
        return gagList.contains(userId);
    }

    /**
     * 禁言某人
     *
     * @param gagAll True禁言; False取消禁言
     * @param userId 待操作的用户ID
     * @return false：参数错误
     */
    public boolean gagOne(final boolean gagAll, String userId) {
        // Unlike the other grant methods, userId is not checked for emptiness here.
        if ((userRole != 0) && (userRole != 4)) {
            return false;
        }
        try {
            String role = "audience";
            if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
                return false;
            }
            ArrayList<CCUser> users = mRoomContext.getOnLineUsers();
            for (CCUser user : users) {
                if (user.getUserId().equals(userId)) {
                    role = "talker";
                }
            }
            // gagAll true sends chat permission false. The order matters: gagList changes only
            // after the message is built without a JSONException.
            sendChatPermission(!gagAll, userId, role);
            if (gagAll) {
                // gagList is a plain list, so gagging the same user twice stores them twice.
                // Removing the gag takes out only one entry, so isAuditorGag stays true until
                // every copy is removed.
                gagList.add(userId);
            } else {
                gagList.remove(userId);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * 开启特定学生聊天权限
     *
     * @param isEnable True开启; False关闭
     * @param userId   待操作的用户ID
     */
    private void sendChatPermission(boolean isEnable, String userId, String role) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("changed", "allow_chat");
        msg.put("role", role);
        updateUserSetting(msg, isEnable, userId);
    }

    /*--------------------------------------其它操作----------------------------*/

    /**
     * 踢用户下线
     *
     * @param userId 待操作的用户ID
     */
    public void kickOut(String userId) throws JSONException {
        // Emits a socket event with only the target userId in the payload. A JSONException
        // propagates to the caller.
        JSONObject msg = new JSONObject();
        msg.put("userId", userId);
        emit("kick_out", msg.toString());
    }

    /**
     * 提醒老师自行下台
     *
     * @param teacherID 教师用户的ID
     */
    public void teacherDown(String teacherID) throws JSONException {
        JSONObject teacherIdAndAction = new JSONObject();
        teacherIdAndAction.put("teacherId", teacherID);
        emit("warn_teacher_selfdown", teacherIdAndAction.toString());
    }

    /**
     * 发送划线信息
     *
     * @param docId    SvrDoc - DocId
     * @param page     P
     * @param width    RInfo - W
     * @param height   RInfo - H
     * @param color    LineColor
     * @param lineSize LineSize
     */
    public void sendLine(String name, int page, String docId, int width, int height, String color, float lineSize, ArrayList<LinePoint> pList, String lineUUID) {
        // Requires interactBean. Its user name, user id and live time fill the sender fields and
        // the time offset.
        try {
            emitDrawLine(interactBean.getUserName(), interactBean.getUserId(), name, page, docId, width, height, color, lineSize, pList, lineUUID, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 划线
     *
     * @throws JSONException
     */
    void emitDrawLine(String viewerName, String viewerId, String name, int page, String docId, int width, int height, String color, double lineSize, ArrayList<LinePoint> pList, String lineUUID, String liveTime) throws JSONException {
        // The "draw" event carries several actions, and dataObj "type" tells them apart. "value"
        // repeats fileName and page outside "data".
        JSONObject drawLine = new JSONObject();
        drawLine.put("action", "draw");
        if (liveTime != null) {
            try {
                if (liveTime.trim().length() != 0) {
                    // The offset is whole seconds since the live start, and the division truncates
                    // toward zero. With liveTime "1000000" and a clock of 1065500 the difference
                    // is 65500 ms, which is sent as 65. A null or blank liveTime omits "time". A
                    // non-numeric value throws NumberFormatException, which this JSONException
                    // catch does not stop.
                    long offSet = System.currentTimeMillis() - Long.valueOf(liveTime);
                    drawLine.put("time", offSet / 1000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject valueObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        JSONArray drawArray = new JSONArray();

        dataObj.put("alpha", 1);
        dataObj.put("color", color);
        dataObj.put("viewername", viewerName);
        dataObj.put("viewerid", viewerId);
        dataObj.put("drawid", lineUUID);
        dataObj.put("docid", docId);

        // Any failure while building points is swallowed. The array keeps the points added before
        // the failure, and a null pList sends an empty "draw" array.
        try {
            for (LinePoint p : pList) {
                JSONObject childObj = new JSONObject();
                childObj.put("x", p.x);
                childObj.put("y", p.y);
                drawArray.put(childObj);
            }
        } catch (Exception e) {
        }

        dataObj.put("draw", drawArray);
        dataObj.put("height", height);
        dataObj.put("name", name);
        dataObj.put("page", page);
        // org.json rejects NaN and infinite doubles with JSONException. Such a line size is logged
        // and the "thickness" key is left out, while the rest of the message is still sent.
        try {
            dataObj.put("thickness", lineSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataObj.put("type", 2); // 2画线
        dataObj.put("width", width);
        valueObj.put("fileName", name);
        valueObj.put("page", page);
        valueObj.put("data", dataObj);
        drawLine.put("value", valueObj);

        emit("draw", drawLine.toString());
    }

    /**
     * 擦除
     *
     * @param docId    SvrDoc - DocId
     * @param page     P
     * @param width    RInfo - W
     * @param height   RInfo - H
     * @param color    LineColor
     * @param lineSize LineSize
     * @param pList    点的集合
     */
    public void sendEraser(String name, int page, String docId, int width, int height, String color, float lineSize, ArrayList<LinePoint> pList, String lineUUID) {
        try {
            emitEraserLine(interactBean.getUserName(), interactBean.getUserId(), name, page, docId, width, height, color, lineSize, pList, lineUUID, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 擦除
     *
     * @throws JSONException
     */
    private void emitEraserLine(String viewerName, String viewerId, String name, int page, String docId, int width, int height, String color, double lineSize, ArrayList<LinePoint> pList, String lineUUID, String liveTime) throws JSONException {
        JSONObject drawLine = new JSONObject();
        drawLine.put("action", "draw");
        // Unlike the draw and clear paths, liveTime is not checked here. A null, blank or
        // non-numeric value throws NumberFormatException. That is not a JSONException, so it also
        // passes through sendEraser's catch.
        long offSet = System.currentTimeMillis() - Long.valueOf(liveTime);
        drawLine.put("time", offSet / 1000);
        JSONObject valueObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        JSONArray drawArray = new JSONArray();

        dataObj.put("alpha", 1);
        dataObj.put("color", color);

        dataObj.put("viewername", viewerName);
        dataObj.put("viewerid", viewerId);
        dataObj.put("drawid", lineUUID);
        dataObj.put("docid", docId);

        // A null pList throws NullPointerException here. That is not caught by sendEraser.
        for (LinePoint p : pList) {
            JSONObject childObj = new JSONObject();
            childObj.put("x", p.x);
            childObj.put("y", p.y);
            drawArray.put(childObj);
        }

        dataObj.put("draw", drawArray);
        dataObj.put("height", height);
        dataObj.put("name", name);
        dataObj.put("page", page);
        try {
            dataObj.put("thickness", lineSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataObj.put("type", 10); // 2画线10橡皮擦
        dataObj.put("width", width);
        valueObj.put("fileName", name);
        valueObj.put("page", page);
        valueObj.put("data", dataObj);
        drawLine.put("value", valueObj);

        emit("draw", drawLine.toString());
    }

    /**
     * 撤消
     *
     * @param docId  SvrDoc - DocId
     * @param page   P
     * @param lineId 划线的ID
     */
    public void undo(String name, int page, String docId, String lineId) {
        try {
            emitUndo(interactBean.getUserId(), name, page, docId, lineId, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤消
     *
     * @throws JSONException
     */
    void emitUndo(String userId, String name, int currentPage, String docId, String lineId, String liveTime) throws JSONException {
        JSONObject drawLine = new JSONObject();
        drawLine.put("action", "draw");
        // liveTime is not checked here either. A null or non-numeric value throws
        // NumberFormatException out of both this method and undo.
        long offSet = System.currentTimeMillis() - Long.valueOf(liveTime);
        drawLine.put("time", (offSet / 1000));
        JSONObject valueObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        dataObj.put("drawid", lineId);
        dataObj.put("docid", docId);
        dataObj.put("page", currentPage);
        dataObj.put("type", 9); // 9撤消
        valueObj.put("fileName", name);
        valueObj.put("page", currentPage);
        valueObj.put("data", dataObj);
        drawLine.put("value", valueObj);

        emit("draw", drawLine.toString());
    }

    /**
     * 清空
     *
     * @param docId  SvrDoc - DocId
     * @param page   P
     * @param lineId 划线的ID
     */
    public void clear(String name, int page, String docId, String lineId) {
        try {
            emitClear(interactBean.getUserId(), name, page, docId, lineId, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清屏
     *
     * @throws JSONException
     */
    void emitClear(String userId, String name, int page, String docId, String lineId, String liveTime) throws JSONException {
        JSONObject drawLine = new JSONObject();
        drawLine.put("action", "draw");

        // Every exception, including a bad liveTime, is swallowed here. In that case the clear is
        // sent without "time".
        try {
            if (liveTime != null && liveTime.trim().length() != 0) {
                long offSet = System.currentTimeMillis() - Long.valueOf(liveTime);
                drawLine.put("time", offSet / 1000);
            }
        } catch (Exception e) {
        }

        JSONObject valueObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        // Clear still sends lineId as "drawid", alongside the page it applies to.
        dataObj.put("drawid", lineId);
        dataObj.put("docid", docId);
        dataObj.put("page", page);
        dataObj.put("type", 0); // 0清空
        valueObj.put("fileName", name);
        valueObj.put("page", page);
        valueObj.put("data", dataObj);
        drawLine.put("value", valueObj);

        emit("draw", drawLine.toString());
    }


    /**
     * Sends a page_change event shaped as {"action","value":{docid, fileName, totalPage, url,
     * useSDK, mode, page, width, height},"time"}.
     */
    public void socketdocPageChange(String docid, String fileName, int totalP,
                                    String url, boolean useSDK, int page,
                                    int mode, int width, int height) throws JSONException {

        JSONObject result = new JSONObject();
        result.put("action", "page_change");
        JSONObject value = new JSONObject();
        value.put("docid", docid);
        value.put("fileName", fileName);
        value.put("totalPage", totalP);
        value.put("url", url);
        value.put("useSDK", useSDK);
        value.put("mode", mode);
        value.put("page", page);
        value.put("width", width);
        value.put("height", height);
        result.put("value", value);
        // The live start time is treated as epoch milliseconds, and the elapsed time is sent in
        // whole seconds using long division. For example, 95,500 ms after the start gives 95. If
        // interactBean is null or the start time cannot be parsed, the "time" key is left out and
        // the event is still emitted.
        try {
            result.put("time", (System.currentTimeMillis() - Long.valueOf(interactBean.getLiveTime())) / 1000);
        } catch (Exception e) {

        }
        emit("page_change", result.toString());
    }


    /**
     * The caller supplies time, and it is sent unchanged. Nothing is emitted while the room is not
     * live. In that case only role 0 applies the step locally through pptView, which must be set
     * by then, and every other role drops it.
     */
    public void pptAnimationChange(String docId, int pptStep, int pptPage, long time) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("action", "animation_change");

        JSONObject value = new JSONObject();
        value.put("docid", docId);
        value.put("step", pptStep);
        value.put("page", pptPage);
        result.put("value", value);

        result.put("time", time);

        if (isRoomLive()) {
            emit("animation_change", result.toString());
        } else {
            if (userRole == 0) {
                pptView.setPPTDocBackground(result);
            }
        }
    }

    /**
     * dealWithMsg runs first so that it can throw ChatMsgIllegalException before anything is sent.
     * The message is emitted as given, not wrapped in JSON.
     */
    public void socketsendMsg(String msg) throws ChatMsgIllegalException {
        dealWithMsg(msg);
        emit("chat_message", msg);
    }

    /**
     * 发送图片
     *
     * @param path 图片路径
     */
    public void socketsendPic(String path) throws ChatMsgIllegalException, JSONException {
        // Null and "" are both rejected here. Any non-empty path is sent, and it is not checked
        // against the file system.
        if (TextUtils.isEmpty(path)) {
            throw new ChatMsgIllegalException("禁止发送空消息");
        }
        JSONObject msg = new JSONObject();
        msg.put("type", "img");
        msg.put("content", path);
        emit("media_chat", msg.toString());
    }

    /**
     * 通过 router 发送 publish_message 消息
     *
     * @param data 数据
     */
    public void sendPublishMessage(JSONObject data) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("type", "publish_message");
        object.put("action", "publish_message");
        object.put("data", data);
        emit("router", object.toString());
    }

    /**
     * 上麦推流异常时发送异常事件
     */
    public void sendPublishStreamExceptionEvent() {
        try {
            JSONObject object = new JSONObject();
            object.put("type", "publishStreamEvent");
            object.put("action", "publishStreamEvent");


            JSONObject content = new JSONObject();
            if (publication != null) {
                content.put("streamid", publication.id());
            }
            if (interactBean != null) {
                content.put("userid", interactBean.getUserId());
            }
            object.put("data", content);
            emit("router", object.toString());
        } catch (JSONException e) {
        }

    }

    public void setOnMediaModeUpdateListener(OnMediaModeUpdateListener listener) {
        mediaModeUpdateListener = listener;
    }


    public void setOnFollowUpdateListener(OnFollowUpdateListener listener) {
        followUpdateListener = listener;
    }

    public void setOnReceiveNamedListener(OnReceiveNamedListener listener) {
        receiveNamedListener = listener;
    }

    public void setOnStartNamedListener(OnStartNamedListener listener) {
        startNamedListener = listener;
    }

    public void setOnAnswerNamedListener(OnAnswerNamedListener listener) {
        answerNamedListener = listener;
    }

    public void setOnTeacherDownListener(OnTeacherDownListener listener) {
        teacherDownListener = listener;
    }

    public void setOnRoomTimerListener(OnRoomTimerListener listener) {
        roomTimerListener = listener;
    }

    public void setOnRollCallListener(OnRollCallListener listener) {
        rollCallListener = listener;
    }

    public void setOnLockListener(OnLockListener listener) {
        lockListener = listener;
    }

    public void setOnRecivePublishError(OnRecivePublishError listener) {
        publishErrorListener = listener;
    }

    public void setOnInterWramMediaListener(OnInterWramMediaListener listener) {
        interWramMediaListener = listener;
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        videoControlListener = listener;
    }

    public void setOnBrainStomListener(OnBrainStomListener listener) {
        brainStomListener = listener;
    }

    public void setOnBallotListener(OnBallotListener listener) {
        ballotListener = listener;
    }

    public void setOnSendCupListener(OnSendCupListener listener) {
        sendCupListener = listener;
    }

    public void setOnSendFlowerListener(OnSendFlowerListener listener) {
        sendFlowerListener = listener;
    }

    /**
     * Needs interactBean and its room to be non-null. A null room id returns before any request is
     * made. Two requests run in sequence: the live status supplies liveId, and then the reward
     * history for that live is fetched.
     */
    public void getRewardHistory(final CCAtlasCallBack<RoomDocs> callBack) {

        String roomId = interactBean.getRoom().getRoomId();
        if (roomId == null) return;

        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean value) {
                atlasApi.fetchRewardHistory(interactBean.getRoom().getRoomId(), value.getLiveId(), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        // Liveness is checked again when the response arrives, so a class that
                        // ended during the request leaves every user unchanged.
                        if (isRoomLive()) {
                            try {
                                String array = response.string();
                                JSONObject jsonObject = new JSONObject(array);
                                // Both totals are read before the loop. If either key is missing,
                                // the JSONException aborts the update before any user is modified,
                                // so no user ends up with only part of the data.
                                JSONObject total_cup = jsonObject.getJSONObject("total_cup");
                                JSONObject total_flower = jsonObject.getJSONObject("total_flower");

                                if (mRoomContext != null) {
                                    // Updates the CCUser objects in place and notifies no
                                    // listener. Role 0 users get their flower count and every
                                    // other role gets its cup count, both keyed by userId. A user
                                    // with no entry keeps its earlier values and flags.
                                    for (CCUser onLineUser : mRoomContext.getOnLineUsers()) {
                                        if (onLineUser.getUserRole() == 0) {
                                            Iterator<String> sIterator = total_flower.keys();
                                            while (sIterator.hasNext()) {
                                                String key = sIterator.next();
                                                if (onLineUser.getUserId().equals(key)) {
                                                    int count = total_flower.getInt(key);
                                                    onLineUser.setFlowerIndex(count);
                                                    onLineUser.setSendFlower(true);
                                                }
                                            }
                                        } else {
                                            Iterator<String> sIterator = total_cup.keys();
                                            while (sIterator.hasNext()) {
                                                String key = sIterator.next();
                                                if (onLineUser.getUserId().equals(key)) {
                                                    int count = total_cup.getInt(key);
                                                    onLineUser.setCupIndex(count);
                                                    onLineUser.setSendCup(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable error) {

                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    public void setOnPublishMessageListener(OnPublishMessageListener l) {
        this.publishMessageListener = l;
    }

    public void setOnClassStatusListener(OnClassStatusListener l) {
        this.classStatusListener = l;
    }

    public void setOnMediaListener(OnMediaListener l) {
        this.mediaListener = l;
    }

    public void setOnOperationDocListener(OnOperationDocListener l) {
        this.operationDocListener = l;
    }

    public void setOnServerListener(OnServerListener l) {
        this.serverListener = l;
    }

    public void setOnDocViewListener(OnDocViewListener l) {
        this.docViewListener = l;
    }

    public void setOnBarLeyListener(OnBarLeyListener l) {
        this.barLeyListener = l;
    }

    public void setOnChatListener(OnChatManagerListener l) {
        this.chatManagerListener = l;
    }

    public void setOnRtmpListener(OnRtmpListener l) {
        this.rtmpListener = l;
    }

    public void setOnUserCountUpdateListener(OnUserCountUpdateListener l) {
        this.userCountListener = l;
    }

    public void setOnStreamStatsListener(OnStreamStatsListener l) {
        this.streamStatsListener = l;
    }

    public void setOnStreamNetStatsListener(OnStreamNetStatsListener l) {
        this.streamNetStatsListener = l;
    }

    public void setOnUserRoomStatus(OnUserRoomStatus l) {
        this.userRoomStatusListener = l;
    }

    public void setOnInterludeMediaListener(OnInterludeMediaListener l) {
        this.interludeMediaListener = l;
    }

    public void setOnRtmpSyncListener(OnRtmpSyncListener l) {
        this.rtmpSyncListener = l;
    }

    public void setOnUserHand(OnUserHand l) {
        this.userHandListener = l;
    }

    public void setOnTeacherGoListener(OnTeacherGoListener l) {
        this.teacherGoListener = l;
    }

    public void setOnTemplateTypeUpdateListener(OnTemplateTypeUpdateListener l) {
        this.templateTypeListener = l;
    }

    /**
     * The status is sent as a decimal string, so 1 becomes "1". Any exception, including one from
     * a null interactBean or room, is caught here and not passed to the caller.
     */
    private void sendSpeakStatus(int status) {
        try {
            publishApi.reportSpeakStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(), "" + status, interactBean.getUserRole(), responseCallback);
        } catch (Exception e) {
            e.toString();
        }
    }


    /**
     * 发起切麦
     */
    public void switchSpeak() {
        if (isRoomLive()) {
            if (getInteractBean().getAssistantSwitch() == 1) {
                for (final CCUser user : mRoomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(interactBean.getUserId())) {
                        if (user.getUserRole() == 0) {
                            // Lianmai status 3 means the user is on the mic. In that case the user
                            // steps down first, and only on success are the other role's users
                            // closed. If the user is not on the mic, stopOtherSpeakers takes over
                            // the speaking position.
                            if (user.getLianmaiStatus() == 3) { //如果老师在上麦状态
                                teacherDownSpeak(user.getUserId(), new CCAtlasCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void value) {
                                        //老师下麦后，对其他角色为4的用户调用 closeSpeak
                                        for (CCUser u : mRoomContext.getOnLineUsers()) {
                                            if (!u.getUserId().equals(user.getUserId())) {
                                                if (u.getUserRole() == 4) {
                                                    // Fire-and-forget: because the callback is null, a
                                                    // failed close is not reported here.
                                                    closeSpeak(u.getUserId(), null);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String desc) {

                                    }
                                });
                            } else {
                                //非上麦状态
                                stopOtherSpeakers(user);
                            }
                        } else if (user.getUserRole() == 4) {
                            // Same flow as the role 0 branch, but the user steps down through
                            // assistantDownSpeakStatus and the users closed afterwards are role 0.
                            if (user.getLianmaiStatus() == 3) { //如果在上麦状态
                                assistantDownSpeakStatus(user.getUserId(), new CCAtlasCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void value) {
                                        //下麦后，对其他角色为0的用户调用 closeSpeak
                                        for (CCUser u : mRoomContext.getOnLineUsers()) {
                                            if (!u.getUserId().equals(user.getUserId())) {
                                                if (u.getUserRole() == 0) {
                                                    closeSpeak(u.getUserId(), null);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String desc) {
                                    }
                                });
                            } else {
                                //非上麦状态
                                stopOtherSpeakers(user);
                            }
                        }
                    }
                }
            }
        }
    }

    //让其他角色为0或4的在线用户下麦，随后自己上麦
    private void stopOtherSpeakers(final CCUser user) {
        for (final CCUser user2 : mRoomContext.getOnLineUsers()) {
            if (!user2.getUserId().equals(user.getUserId())) {
                if (user2.getUserRole() == 0) {

                    teacherDownSpeak(user2.getUserId(), new CCAtlasCallBack<Void>() {

                        @Override
                        public void onSuccess(Void value) {

                            // Engine 1 configures the worker engine first and uses the aid as the
                            // stream id. Engine 2 skips that configuration and uses the stream id
                            // held by interactBean.
                            if (engineType == 1) {

                                configWorkerEngine(1);
                                // The timestamp is the client clock at request time. Because the
                                // callback is null, assistantUpdateSpeakStatus below is sent
                                // without waiting for addStream to finish.
                                atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                        String.valueOf(interactBean.getAid()), clientType, audioBitrate,
                                        System.currentTimeMillis(), null);


                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(),
                                        "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void value) {
                                                // The listener is told only after the speak status
                                                // "1" has been accepted. A failed update leaves the
                                                // listener unnotified.
                                                if (switchSpeakListener != null) {
                                                    switchSpeakListener.OnSwitchSpeakOn();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String desc) {

                                            }
                                        });

                            } else if (engineType == 2) {

                                atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(),
                                        clientType, audioBitrate, System.currentTimeMillis(), null);

                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1",
                                        interactBean.getZegoStreamId(), new CCAtlasCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void value) {
                                                if (switchSpeakListener != null) {
                                                    switchSpeakListener.OnSwitchSpeakOn();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String desc) {

                                            }
                                        });

                            } else {
                                // The default engine publishes with the current audioOnly flag,
                                // and switchSpeakListener is not notified on this path.
                                publish(audioOnly, new CCAtlasCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void value) {

                                    }

                                    @Override
                                    public void onFailure(int code, String desc) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int code, String desc) {

                        }
                    });
                } else if (user2.getUserRole() == 4) {
                    // Mirrors the role 0 branch above. Only the step-down call differs, and the
                    // go-up sequence is the same for each engine type.
                    assistantDownSpeakStatus(user2.getUserId(), new CCAtlasCallBack<Void>() {
                        @Override
                        public void onSuccess(Void value) {

                            if (engineType == 1) {

                                configWorkerEngine(1);
                                atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                        String.valueOf(interactBean.getAid()), clientType, audioBitrate,
                                        System.currentTimeMillis(), null);


                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(),
                                        "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void value) {
                                                if (switchSpeakListener != null) {
                                                    switchSpeakListener.OnSwitchSpeakOn();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String desc) {

                                            }
                                        });

                            } else if (engineType == 2) {

                                atlasApi.addStream(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(),
                                        clientType, audioBitrate, System.currentTimeMillis(), null);

                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1",
                                        interactBean.getZegoStreamId(), new CCAtlasCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void value) {
                                                if (switchSpeakListener != null) {
                                                    switchSpeakListener.OnSwitchSpeakOn();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String desc) {

                                            }
                                        });

                            } else {
                                publish(audioOnly, new CCAtlasCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void value) {

                                    }

                                    @Override
                                    public void onFailure(int code, String desc) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int code, String desc) {

                        }
                    });
                }
            }
        }
    }
    /**
     * 老师将学员踢下麦
     */
    public void teacherDownSpeak(final String userId,
            final CCAtlasCallBack<Void> callback) {
        // A null userId means the local user is taken down.
        atlasApi.getPresenterDown(userId == null ? interactBean.getUserId() : userId,interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (callback != null) {
                    CCAtlasCallBack<Void> stub = callback;
                    // Success is reported before the local stream is removed. All local teardown
                    // sits inside the callback null check, so a null callback skips it.
                    CCAtlasClient.this.notifySuccess(stub, null);
                    if(engineType == 1) {
                        // Matching is by substring, so any userId that contains the local user id
                        // counts as the local user and triggers local teardown.
                        if(userId != null && userId.contains(interactBean.getUserId())){
                            // Engine 1 streams are keyed by the aid, so the worker engine is set
                            // to 2 before that stream id is removed.
                            configWorkerEngine(2);
                            atlasApi.removeStream(interactBean.getRoom().getRoomId(),interactBean.getUserId(),String.valueOf(interactBean.getAid()),clientType,audioBitrate,System.currentTimeMillis(),null);
                            if(switchSpeakListener!=null){
                                switchSpeakListener.OnSwitchSpeakOff();
                            }
                        }
                    }
                    else if(engineType == 2) {
                        if(userId != null && userId.contains(interactBean.getUserId())){
                            // Engine 2 streams are keyed by the zego stream id rather than the
                            // aid.
                            atlasApi.removeStream(interactBean.getRoom().getRoomId(),interactBean.getUserId(),interactBean.getZegoStreamId(),clientType,audioBitrate,System.currentTimeMillis(),null);
                            if(switchSpeakListener!=null){
                                switchSpeakListener.OnSwitchSpeakOff();
                            }
                        }
                    }
                    else {
                        // For engine types other than 1 and 2, the local publish is stopped
                        // whatever userId was given.
                        CCAtlasClient.this.doUnpublish(null);
                    }
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (callback != null) {
                    // 260 is the code this class reports for every network failure. The message
                    // may be null.
                    CCAtlasClient.this.notifyFailure(260, t.getMessage(),callback);
                }
            }
        });
    }

    /**
     * 助教将学生踢下麦
     */
    public void assistantDownSpeakStatus(final String userId,
            final CCAtlasCallBack<Void> callback) {
        atlasApi.getAssistDown(userId == null ? interactBean.getUserId() : userId, interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (callback != null) {
                    CCAtlasCallBack<Void> stub = callback;
                    CCAtlasClient.this.notifySuccess(stub, null);

                    // Unlike teacherDownSpeak, no userId check is made here. The local stream is
                    // always torn down once the server call succeeds and a callback is present.
                    if(engineType == 1) {
                        configWorkerEngine(2);
                        atlasApi.removeStream(interactBean.getRoom().getRoomId(),interactBean.getUserId(),String.valueOf(interactBean.getAid()),clientType,audioBitrate,System.currentTimeMillis(),null);
                        if(switchSpeakListener!=null){
                            switchSpeakListener.OnSwitchSpeakOff();
                        }
                    }
                    else if(engineType == 2) {
                        atlasApi.removeStream(interactBean.getRoom().getRoomId(),interactBean.getUserId(),interactBean.getZegoStreamId(),clientType,audioBitrate,System.currentTimeMillis(),null);
                        if(switchSpeakListener!=null){
                            switchSpeakListener.OnSwitchSpeakOff();
                        }
                    }
                    else {
                        CCAtlasClient.this.doUnpublish(null);
                    }
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (callback != null) {
                    CCAtlasClient.this.notifyFailure(260, t.getMessage(),callback);
                }
            }
        });
    }

    /**
     * Failures are reported with code 260 and the throwable's message.
     */
    private void requestSpeak(String roomId, String userId, String type, String operate, final CCAtlasCallBack<Void> callback) {
        atlasApi.updateSpeakStatus(roomId, userId, type, operate, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if(callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if(callback != null) {
                    callback.onFailure(260, t.getMessage());
                }
            }
        });
    }

    /**
     * Failures are swallowed, so the callback hears only about success.
     */
    public void assistantUpdateSpeakStatus(String roomId, final String userId, final String type, final String status, final CCAtlasCallBack<Void> callback) {
        atlasApi.reportAssistResult(roomId, userId, type, status, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if(callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {

            }
        });
    }

    private void closeSpeak(String userId ,final CCAtlasCallBack<Void> callback) {
        // The server preSpeak call is used to end speaking for userId in the current room.
        atlasApi.preSpeak(userId,interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (callback != null) {
                    CCAtlasCallBack<Void> stub = callback;
                    CCAtlasClient.this.notifySuccess(stub, null);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (callback != null) {
                    CCAtlasClient.this.notifyFailure(260, t.getMessage(),callback);
                }
            }
        });
    }

    /**
     * 发送用户同步信息
     */
    public void dealUserSync(long time) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            json.put("time", System.currentTimeMillis());
            json.put("type", "list_sync");
            data.put("userid",getInteractBean().getUserId());
            data.put("timestamp",time);
            json.put("data",data);
            // Publishing is skipped when no room has been joined.
            if (interactBean != null) {
                MqttManager.getInstance().publish(interactBean.getRoom().getRoomId(),json.toString());
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 设置用户同步监听
     */
    public void setUserSyncMessageListener(OnUserSyncMessageListener listener){
        this.userSyncListener = listener;
    }
    /**
     * 发送白板同步信息
     */
    public void dealDocSync(String userId,String pageData, long time) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            json.put("time", System.currentTimeMillis());
            json.put("type", "doc_sync");
            data.put("userid",userId);
            data.put("timestamp",time);
            data.put("pageData",pageData);
            json.put("data",data);
            // There is no interactBean check here, unlike dealUserSync. It must only be called
            // after joining a room.
            MqttManager.getInstance().publish(interactBean.getRoom().getRoomId(),json.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 设置白板同步监听
     */
    public void setDocSyncMessageListener(OnDocSyncMessageListener listener){
        this.docSyncListener = listener;
    }

    /**
     * 获取时间
     */
    private String getTime(long time) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
        // the default time zone, so 0 ms shows as midnight only in UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(new Date(time));
    }

    /**
     * 上传日志到服务器
     */
    public void CCReportLogInfo(){
        // Uploading needs both a joined room and a session. Otherwise it returns quietly.
        if(interactBean == null || sessionId == null){
            return;
        }
        // The room id is used as the log upload path.
        String uploadLogPathUrl = interactBean.getRoom().getRoomId();
        atlasApi.getOssLogToken(sessionId, uploadLogPathUrl, new EasyCallback(){

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                //得到压缩 log 文件的本地地址
                String LogFilePathUrl = CollectCrashToFile.getInstance().setZipFile();
                // A null path means no zip was produced, and nothing is uploaded.
                if (LogFilePathUrl == null) {
                    return;
                }
                final File file = new File(LogFilePathUrl);
                try {
                    // The first request returns the OSS form fields (accessid, policy, signature,
                    // dir, host). A second request posts the zip to host with them.
                    OKHttpUtil.updateFileWithProgress(CCInteractSDK.getInstance().getContext(), response.url(), file, null, new OKHttpStatusListener() {
                        @Override
                        public void onSuccessed(String result) {
                            Log.e(TAG, result);
                            try{
                                //接口获取错误文件上传所需参数
                                JSONObject json = new JSONObject(result);
                                Map<String, String> data = new HashMap<String, String>();
                                data.put("OSSAccessKeyId", json.getString("accessid"));
                                data.put("policy", json.getString("policy"));
                                data.put("signature", json.getString("signature"));
                                long timestmp = System.currentTimeMillis();
                                // The object key is dir plus the local zip name, for example
                                // "logs/a.zip".
                                data.put("key", json.getString("dir") + "/" + file.getName() );//log 使用原始命名方式
                                // Asks OSS to answer a form upload with 200 instead of its default
                                // 204.
                                data.put("success_action_status","200");
                                String host = json.getString("host");
                                OKHttpUtil.updateFile(
                                        CCInteractSDK.getInstance().getContext()
                                        , host
                                        , file
                                        , data, new OKHttpStatusListener() {
                                            @Override
                                            public void onSuccessed(String result) {
                                                Log.e(TAG,"onSuccessed: crash file"+ result);
                                            }

                                            @Override
                                            public void onFailed(int errorCode, String msg) {

                                            }
                                        });
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                        }
                    }, new ProgressListener() {
                        @Override
                        public void onProgressChanged(long bytesRead, long contentLength) {
                        }

                        @Override
                        public void onProgressStart(long totalBytes) {
                        }

                        @Override
                        public void onProgressFinish() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {

            }
        });
    }

    public void put(String key, String value) {
        // An empty key is ignored silently on write, while the getters throw for it.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        // apply writes asynchronously. deleteContent uses commit, which blocks until the clear is
        // stored.
        edit.apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        return preferences.getString(key, defValue);
    }



    public void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public boolean getBoolean(String key) {
        // A missing boolean key reads as true.
        return getBoolean(key, true);
    }



    public boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        return preferences.getBoolean(key, defaultValue);
    }

    public void deleteContent(Context context) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public void getUserCount() {
        checkSdkInitialized();
        emitUserCount();
    }

    void emitUserCount() {
        emit("room_user_count");
    }

    public boolean studentNamed() {
        // Answering needs role 1 and a received rollcall in namedInfo. Without one, nothing is
        // sent and false is returned.
        if (this.userRole == 1 && namedInfo != null) {
            try {
                emitAnswerRollcall(namedInfo.getPublisherId(),
                        namedInfo.getRollcallId(), interactBean.getUserId(),
                        interactBean.getUserName());
                return true;
            } catch (JSONException e1) {
                LogUtil.e(TAG, e1.getMessage());
            }
        }
        return false;
    }

    public boolean startNamed(long time) {
        // Only roles 0 and 4 may start a rollcall.
        if (this.userRole == 0
                || this.userRole == 4) {
            try {
                emitStartRollcall(interactBean.getUserId(), time);
                return true;
            } catch (JSONException e1) {
                LogUtil.e(TAG, e1.getMessage());
            }
        }
        return false;
    }

    void emitStartRollcall(String userId, long duration) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("publisherId", userId);
        // The rollcall id is the starter's own user id, so repeated rollcalls from one user share
        // an id.
        json.put("rollcallId", userId);
        // The duration is passed through unchanged from the time given to startNamed.
        json.put("duration", duration);
        Log.e(TAG, "startNamed: " + json.toString());
        emit("start_rollcall", json.toString());
    }

    void emitAnswerRollcall(String rollcallId, String publisherId,
            String userId, String userName) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("publisherId", publisherId);
        json.put("rollcallId", rollcallId);
        json.put("userId", userId);
        json.put("userName", userName);
        emit("answer_rollcall", json.toString());
    }

    /**
     * 发送投票答案
     * 
     * @param voteId
     *            投票 ID
     * @param publisherId
     *            投票发布者 ID
     * @param selected
     *            是否是单选，false 为 多选
     * @param selectedOptions
     *            投票选项数组
     */
    public void sendVoteSelected(String voteId, String publisherId,
            boolean selected,
            ArrayList<Integer> selectedOptions) {
        if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(publisherId)
                || selectedOptions == null || selectedOptions.size() == 0) {
            throw new NullPointerException("请检查参数");
        }

        // Single choice must carry exactly one option. Multi choice accepts one or more.
        if (selected && selectedOptions.size() != 1) {
            throw new IllegalArgumentException("单选不允许提交多个答案");
        }
        try {
            emitReplyVote(voteId, publisherId, interactBean.getUserName(),
                    selected, selectedOptions);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    void emitReplyVote(String voteId, String publisherId, String userName,
            boolean selected, ArrayList<Integer> selectedOptions)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("voteId", voteId);
        json.put("publisherId", publisherId);
        json.put("userName", userName);
        // Single choice sends a bare integer. Multi choice sends an array in list order.
        if (selected) {
            json.put("voteOption", selectedOptions.get(0));
        } else {
            JSONArray array = new JSONArray();
            for (int index = 0; index < selectedOptions.size(); index++) {
                array.put(index, selectedOptions.get(index));
            }
            json.put("voteOption", array);
        }
        Log.e(TAG, json.toString());
        emit("reply_vote", json.toString());
    }

    /**
     * 头脑风暴答案
     * 
     * @param brainstormId
     *            头脑风暴 ID
     * @param brainstormTitle
     *            答案标题
     * @param answerContent
     *            答案内容
     */
    public void sendBrainStomData(String brainstormId, String answerContent,String brainstormTitle) {
        // The title is not checked and may be empty.
        if (TextUtils.isEmpty(brainstormId) || TextUtils.isEmpty(answerContent)) {
            throw new NullPointerException("请检查参数");
        }
        try {
            emitBrainstomReply(brainstormId, interactBean.getUserId(),
                    answerContent, interactBean.getUserName(), brainstormTitle,
                    interactBean.getLiveTime());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 头脑风暴
     */
    void emitBrainstomReply(String replyId, String uid, String answerContent,
            String uname, String brainstormTitle, String liveTime)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", replyId);
        json.put("uid", uid);
        json.put("title", brainstormTitle);
        json.put("uname", uname);
        json.put("reply", answerContent);
        long start = System.currentTimeMillis();
        // The reply time is in seconds since the live start, and liveTime must hold epoch
        // milliseconds. For example, now = 1,000,000 ms and liveTime "940000" gives 60. A null or
        // non-numeric liveTime throws NumberFormatException, which the JSONException catch in
        // sendBrainStomData does not catch.
        long currentTime = (start - Long.valueOf(liveTime)) / 1000;
        JSONObject routerJson = new JSONObject();
        routerJson.put("type", "brainstom");
        routerJson.put("action", "reply_brainstom");
        routerJson.put("time", currentTime);
        routerJson.put("data", json);
        Log.e(TAG, routerJson.toString());
        emit("router", routerJson.toString());
    }

    /**
     * 奖杯奖励
     * 
     * @param uid
     * @param uname
     */
    public boolean ccSendCupData(String uid, String uname) {
        // Only roles 0 and 4 may send a cup, and only while the room is live. An empty uid sends
        // nothing.
        if ((this.isRoomLive())
                && (userRole == 0 || userRole == 4)) {
            if(TextUtils.isEmpty(uid)) {
                return false;
            }
            // The online user list must be loaded, but uid is not checked against it.
            if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                try {
                    emitCupReward(uid, uname, interactBean.getUserId());
                    return true;
                } catch (JSONException e1) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 奖杯奖励
     * 
     * @param sender  发送者ID
     * @throws JSONException
     */
    void emitCupReward(String id, String uid, String sender)
            throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray replyArray = new JSONArray();
        // The reward id is the device serial, so every reward sent from one device carries the
        // same id.
        json.put("id", Build.SERIAL);
        // id is the receiver's user id and uid is the receiver's name, matching how ccSendCupData
        // passes them.
        json.put("uid", id);
        json.put("uname", uid);
        json.put("sender", sender);
        // Reward time is in epoch seconds, unlike the brainstorm reply, which counts from the live
        // start.
        long currentTime = System.currentTimeMillis() / 1000;
        JSONObject routerJson = new JSONObject();
        routerJson.put("type", "reward");
        routerJson.put("action", "cup");
        routerJson.put("time", currentTime);
        routerJson.put("data", json);
        Log.e(TAG, routerJson.toString());
        emit("router", routerJson.toString());
    }

    /**
     * 发送鲜花打赏
     */
    public boolean ccSendFlowerData() {
        // Only role 1 may send flowers, and only while the room is live.
        if ((this.isRoomLive()) && userRole == 1) {
            if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                String uid = null;
                String uname = null;
                // If several users have role 0, the last one in the list is chosen. If there are
                // none, uid and uname stay null, and org.json drops keys put with null, so the
                // payload has no uid or uname.
                for (CCUser user : mRoomContext.getOnLineUsers()) {
                    if (user.getUserRole() == 0) {
                        uid = user.getUserId();
                        uname = user.getUserName();
                    }
                }
                try {
                    emitFlowerReward(uid, uname, interactBean.getUserId());
                    return true;
                } catch (JSONException e1) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 鲜花打赏事件
     * 
     * @param sender 发送者ID
     * @throws JSONException
     */
    void emitFlowerReward(String id, String uid, String sender)
            throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray replyArray = new JSONArray();
        json.put("id", Build.SERIAL);
        json.put("uid", id);
        json.put("uname", uid);
        json.put("sender", sender);
        long currentTime = System.currentTimeMillis() / 1000;
        JSONObject routerJson = new JSONObject();
        routerJson.put("type", "reward");
        routerJson.put("action", "flower");
        routerJson.put("time", currentTime);
        routerJson.put("data", json);
        Log.e(TAG, routerJson.toString());
        emit("router", routerJson.toString());
    }

    public Room getRoom() {
        checkSdkInitialized();
        if (interactBean == null) {
            try {
                // The exception is only logged. With interactBean null, the return below then
                // throws NullPointerException.
                throw new InitializeException("please call CCInteractSession.joinRoom()");
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }
        return interactBean.getRoom();
    }

    /**
     * 获取自定义聊天图片的上传地址
     */
    public void getUpLoadImageUrl(String type, long imgSize, final CCAtlasCallBack<String> callback) {
        // Requires a joined room and a session id. A null interactBean throws here.
        atlasApi.addDocument(sessionId,type,imgSize,interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // On a parse failure the error is only printed, and the callback receives neither
                // success nor failure.
                try {
                    String responseStr = response.string();
                    String imageUrl = ParseUtil.getUploadImageUrl(responseStr);
                    notifySuccess(callback, imageUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260,t.getMessage(),callback);
            }
        });
    }

    public void getPicUploadToken(final CCAtlasCallBack<PicToken> callback){
        atlasApi.getChatImageToken(interactBean.getUserId(),interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // A parse error is only printed, and the callback is never called.
                try {
                    PicToken picToken = ParseUtil.parsePicToken(response.string());
                    notifySuccess(callback, picToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260,t.getMessage(),callback);
            }
        });
    }

    public int getRecorderStatus() {
        return recordStatus;
    }
    private CopyOnWriteArrayList<CCStream> mRemoteStreams;//远端流列表
    private CopyOnWriteArrayList<CCStream> mSubscribedRemoteStreams;//已订阅的远端流
    private CopyOnWriteArrayList<CCStream> mReleaseRemoteStreams;// 需要释放的流。

    /**
     * 开始录制
     *
     * @param callback 回调
     */
    public void recordStart(final CCAtlasCallBack<Void> callback) {
        // Without a stored live id, getLiveStat is asked for it first and its "liveid" field is
        // used; otherwise the stored id is used directly.
        if (interactBean.getLiveId() == null) {
            atlasApi.getLiveStat(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    try {
                        JSONObject obj = ParseUtil.getJsonObj(response.string());
                        EasyCall easyCall = atlasApi.startRecord(obj.optString("liveid"), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                String result = response.string();
                                // recordStatus values used here: 1 after start, 2 after pause, 0
                                // after end.
                                recordStatus = 1;
                                try {
                                    ParseUtil.getJsonObj(result);
                                    notifySuccess(callback, null);
                                } catch (Exception e) {
                                    notifyFailure(260, e.getMessage(), callback);
                                }
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                                notifyFailure(260, e.getMessage(), callback);
                            }
                        });
                        pendingCalls.add(easyCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable e) {

                }
            });
        } else {
            EasyCall easyCall = atlasApi.startRecord(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String result = response.string();
                    recordStatus = 1;
                    try {
                        ParseUtil.getJsonObj(result);
                        notifySuccess(callback, null);
                    } catch (Exception e) {
                        notifyFailure(260, e.getMessage(), callback);
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            });
            pendingCalls.add(easyCall);
        }
    }

    /**
     * 结束录制
     *
     * @param callback 回调
     */
    public void recordEnd(final CCAtlasCallBack<Void> callback) {
        if (interactBean.getLiveId() == null) {
            atlasApi.getLiveStat(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    try {
                        JSONObject obj = ParseUtil.getJsonObj(response.string());
                        EasyCall easyCall = atlasApi.endRecord(obj.optString("liveid"), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                String result = response.string();
                                recordStatus = 0;
                                notifySuccess(callback, null);
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                                notifyFailure(260, e.getMessage(), callback);
                            }
                        });
                        pendingCalls.add(easyCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable e) {

                }
            });
        } else {
            EasyCall easyCall = atlasApi.endRecord(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String result = response.string();
                    recordStatus = 0;
                    notifySuccess(callback, null);
                }

                @Override
                public void onFailure(EasyCall call, Throwable e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            });
            pendingCalls.add(easyCall);
        }
    }

    /**
     * 暂停录制
     *
     * @param callback 回调
     */
    public void recordPause(final CCAtlasCallBack<Void> callback) {
        if (interactBean.getLiveId() == null) {
            atlasApi.getLiveStat(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    try {
                        JSONObject obj = ParseUtil.getJsonObj(response.string());
                        EasyCall easyCall = atlasApi.pauseRecord(obj.optString("liveid"), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                String result = response.string();
                                recordStatus = 2;
                                try {
                                    ParseUtil.getJsonObj(result);
                                    notifySuccess(callback, null);
                                } catch (Exception e) {
                                    notifyFailure(260, e.getMessage(), callback);
                                }
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                                notifyFailure(260, e.getMessage(), callback);
                            }
                        });
                        pendingCalls.add(easyCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable e) {

                }
            });
        } else {
            EasyCall easyCall = atlasApi.pauseRecord(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String result = response.string();
                    recordStatus = 2;
                    try {
                        ParseUtil.getJsonObj(result);
                        notifySuccess(callback, null);
                    } catch (Exception e) {
                        notifyFailure(260, e.getMessage(), callback);
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            });
            pendingCalls.add(easyCall);
        }
    }


    /**
     * 继续录制
     *
     * @param callback 回调
     */
    public void recordResume(final CCAtlasCallBack<Void> callback) {
        // Unlike start, end and pause, resume always uses the stored live id and never looks it
        // up.
        EasyCall easyCall = atlasApi.resumeRecord(interactBean.getLiveId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String result = response.string();
                try {
                    ParseUtil.getJsonObj(result);
                    notifySuccess(callback, null);
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                notifyFailure(260, e.getMessage(), callback);
            }
        });
        pendingCalls.add(easyCall);
    }

    /**
     * 获取房间内所有的用户
     *
     * @return 参考 {@link CCUser}
     */
    public ArrayList<CCUser> getRoomUserList() {
        // null means no room has been joined yet, as opposed to an empty user list.
        if (mRoomContext == null)
            return null;
        return mRoomContext.getOnLineUsers();
    }

    //获取大画面
    public String getVideoZoom() {
        checkSdkInitialized();
        // Without an interactBean the session id is returned as is, not a user id.
        if (interactBean == null) {
            return sessionId;
        }
        String videZoom = interactBean.getVideZoom();
        String streamId = null;
        // The zoomed stream id is mapped to the id of the online user who owns that stream. The
        // result is null when the id is empty, no room context exists, or no user has that stream.
        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null && !Objects.equals(videZoom, "")) {
            for (CCUser user : mRoomContext.getOnLineUsers()) {
                if (user.getStreamId().equals(videZoom)) {
                    streamId = user.getUserId();
                    break;
                }
            }
        }
        return streamId;
    }

    /**
     * 提交投票回复
     *
     * @param options 选项
     */
    public void sendBallotData(String id, ArrayList<Integer> options, String title) {
        // A null or empty id throws before anything is sent. JSON errors while building the reply
        // are only printed.
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException("请检查参数");
        }
        try {
            sendVoteReply(id, interactBean.getUserId(), options, interactBean.getUserName(), title, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复投票信息
     *
     * @param choices  结果集合
     * @param username 用户名
     * @throws JSONException json格式转化异常
     */
    void sendVoteReply(String id, String userId, ArrayList<Integer> choices, String username, String title, String liveTime) throws JSONException {
        JSONObject data = new JSONObject();
        JSONArray choicesArr = new JSONArray();
        data.put("id", id);
        data.put("uid", userId);
        data.put("title", title);
        data.put("uname", username);
        // Choices are copied in their list order, so index i in the JSON array matches index i in
        // the list.
        for (int i = 0; i < choices.size(); i++) {
            choicesArr.put(i, choices.get(i));
        }
        data.put("choices", choicesArr);
        // liveTime must be a decimal string of epoch milliseconds, or Long.valueOf throws
        // NumberFormatException. Example: now 1000065000 and liveTime "1000000000" give (65000) /
        // 1000 = 65 seconds into the live.
        long time = (System.currentTimeMillis() - Long.valueOf(liveTime)) / 1000;
        JSONObject obj = new JSONObject();
        obj.put("type", "vote");
        obj.put("action", "reply_vote");
        obj.put("time", time);
        obj.put("data", data);
        Log.e(TAG, obj.toString());
        emit("router", obj.toString());
    }

    /**
     * @param listener 音视频同步回调
     */
    public void setOnMediaSyncListener(OnMediaSyncListener listener) {
        this.mediaSyncListener = listener;
    }

    /**
     * @param listener 获取当前语音的音量信息
     */
    public void setOnGetVoiceVolumeListener(OnGetVoiceVolumeListener listener) {
        this.voiceVolumeListener = listener;
    }

    /**
     * 获取播放地址
     *
     * @param type     播放地址类型
     * @param callback 回调
     */
    public void getPlayerVideoUrl(String type, final CCAtlasCallBack<String> callback) {
        atlasApi.getDefaultVideoPlayUrl(sessionId, type, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String result = response.string();
                try {
                    JSONObject obj = ParseUtil.getJsonObj(result);
                    JSONObject dataObj = obj.getJSONObject("data");
                    String playUrl = null;
                    // A missing or JSON-null "app_playurl" is reported as a successful null URL.
                    // The "data" object itself is required.
                    if (!dataObj.isNull("app_playurl")) {
                        playUrl = dataObj.getString("app_playurl");
                    }
                    notifySuccess(callback, playUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                Log.i(TAG, "onFailure: " + e.getMessage());
            }
        });
    }

    /**
     * 流服务重连
     *
     * @param callback
     */
    public void streamServerReConnect(final CCAtlasCallBack<String> callback) {
        // Engine 1 holds no conference connection, so success is reported at once with the marker
        // "otherLive" in place of a token.
        if (engineType == 1) {
            notifySuccess(callback, "otherLive");
        } else {
            // The observer is detached before leave(), so this client gets no events from the
            // leave it starts itself.
            conferenceClient.removeObserver(conferenceObserver);
            // An exception from leave() is only logged, so the reconnect goes on even if the old
            // session could not be left.
            try {
                conferenceClient.leave();
            } catch (Exception e) {
                Log.i(TAG, "leave: " + e.getMessage());
            }
            if (mAllRemoteStreams != null) {
                // Removing at i and then stepping i back keeps the index at 0, so each stream is
                // reported through onStreamRemoved and removed in list order until the list is
                // empty.
                for (int i = 0; i < mRemoteStreams.size(); i++) {
                    if (barLeyObserver != null) {
                        barLeyObserver.onStreamRemoved(mRemoteStreams.get(i));
                    }
                    mRemoteStreams.remove(i);
                    i--;
                }
            }
            // After a 100 ms delay a new token is fetched. Each call creates its own Timer and
            // therefore its own timer thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (interactBean != null) {
                        createToken(interactBean.getAreaCode(), userRole, "1", new CCAtlasCallBack<String>() {
                            @Override
                            public void onSuccess(String token) {
                                releaseLocalCamera(); // 释放本地资源
                                // All stream lists and the room context are cleared only after a
                                // new token has arrived, then subscriptions are rebuilt from the
                                // empty state. A failed token request leaves them as they were.
                                mNotifyRemoteStreams.clear();
                                mSubscribedRemoteStreams.clear();
                                mReleaseRemoteStreams.clear();
                                mSubableRemoteStreams.clear();
                                mAllRemoteStreams.clear();
                                mRemoteStreams.clear();

                                mRoomContext = null;
                                setSubscribeRemoteStreams();
                                notifySuccess(callback, token);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                notifyFailure(260, msg, callback);
                            }
                        });
                    }
                }
            }, 100);
        }
    }

    /**
     * 关闭本地摄像头
     */
    public void muteLocalStream() {
        // Without an active publication this does nothing. Only the video track is muted; audio is
        // left as it is.
        if (publication != null)
            publication.mute(MediaConstraints.TrackKind.VIDEO, null);
    }

    /**
     * 打开本地摄像头
     */
    public void unMuteLocalStream() {
        // Without an active publication this does nothing. Only the video track is unmuted.
        if (publication != null)
            publication.unmute(MediaConstraints.TrackKind.VIDEO, null);
    }

    /**
     * 设置自定义用户状态
     *
     * @param status 自定义状态
     */
    public void updateCustomStatus(final int status, final CCAtlasCallBack<String> callback) {
        // When either dependency is absent the method returns without calling the callback.
        if (atlasApi == null || interactBean == null) return;
        // Negative status values are sent as 0 and positive ones unchanged, e.g. -3 becomes 0 and
        // 2 stays 2.
        int set = status <= 0 ? 0 : status;
        atlasApi.setDeviceSpeak(interactBean.getRoom().getRoomId(), interactBean.getUserId(), set, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                if (callback != null) {
                    callback.onFailure(260, e.getMessage());
                }
            }
        });
    }

    /**
     * 设置自定义状态变化监听,如需接收请提前调用该方法
     *
     * @param customCallback 自定义状态变化回调
     */
    public void setUpdateCustomStatus(CustomCallback customCallback) {
        this.customCallback = customCallback;
    }

    public void setDoubleTeacherListener(OnDoubleTeacherListener groupListener) {
        this.doubleTeacherListener = groupListener;
    }

    /**
     * 是否处于上台状态
     *
     * @return
     */
    public boolean getIsDoubleSwitch() {
        return doubleSwitch;
    }

    /**
     * 设置双师文档监听
     *
     * @param listener
     */
    public void setDoubleTeacherDocListener(OnDoubleTeacherDocListener listener) {
        doubleTeacherDocListener = listener;
    }


    /**
     * 创建双师下麦回调
     *
     * @param onDoubleTeacherSpeakDown
     */
    public void setDoubleTeacherSpeakDownListener(OnDoubleTeacherSpeakDown onDoubleTeacherSpeakDown) {
        doubleTeacherSpeakDownListener = onDoubleTeacherSpeakDown;
    }

    /**
     * 设置批注开启监听
     */
    public void setOnDoubleTeacherIsDrawListener(OnDoubleTeacherIsDrawListener drawListener) {
        this.doubleTeacherDrawListener = drawListener;
    }


    /**
     * 设置主讲音频
     *
     * @param listener
     */
    public void setOnTalkerAudioStatusListener(OnTalkerAudioStatusListener listener) {
        this.talkerAudioListener = listener;
    }

    /**
     * The worker thread is created and started once and the caller blocks until it is ready.
     * interactBean must be set before the first call, since it supplies the Agora app id.
     */
    public synchronized void initWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread(CCInteractSDK.getInstance().getContext(), interactBean.getAgoAppId());
            workerThread.start();
            workerThread.waitForReady();
        }
        // The event handler is added on every call, not only when the thread is first created.
        workerThread.eventHandler().addEventHandler(ageEventHandler);

    }

    /**
     * 加入声网频道
     */
    private void joinAgoraChannel(final CCAtlasCallBack<String> callback) {

        // Roles 0 and 4 never join the Agora channel.
        if (userRole == 0 || userRole == 4) return;
        configWorkerEngine(2);
        fetchAgoToken(new CCAtlasCallBack<String>() {

            @Override
            public void onSuccess(String token) {
                // The room id is used as the channel name and the aid as the uid string. Success
                // does not invoke the caller's callback; only a token failure reaches it.
                getWorkerThread().joinChannel(
                        interactBean.getRoom().getRoomId(),
                        String.valueOf(interactBean.getAid()),
                        token
                );
            }

            @Override
            public void onFailure(int error, String msg) {

                // Token failures are also appended to CCApi.log with a timestamp before the caller
                // is told.
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getAgoToken: " + msg);
                notifyFailure(260, msg, callback);
            }
        });
    }

    public int getLocalUid() {
        return localUid;
    }

    /**
     * 请求声网口令
     *
     * @param callback
     */
    private void fetchAgoToken(final CCAtlasCallBack<String> callback) {
        atlasApi.getAgoToken(interactBean.getRoom().getRoomId(), sessionId, String.valueOf(interactBean.getAid()), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    Log.i(TAG, "onResponse");
                    JSONObject obj = ParseUtil.getJsonObj(response.string());
                    if (callback != null) {
                        // The response must contain a "token" string. If it does not, a
                        // JSONException is printed and the callback is never called.
                        callback.onSuccess(obj.getString("token"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                if (callback != null) {
                    callback.onFailure(260, e.getMessage());
                }
            }
        });
    }

    /**
     * Synchronized together with init and release, so a caller never sees a worker thread that is
     * only partly created or released.
     */
    public synchronized WorkerThread getWorkerThread() {
        return workerThread;
    }

    /**
     * exit() asks the thread to stop and join() waits until it has ended before the reference is
     * dropped. An interrupted join still clears the reference.
     */
    private synchronized void releaseWorkerThread() {
        workerThread.exit();
        try {
            workerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        workerThread = null;
    }

    // 按当前分辨率配置引擎
    private void configWorkerEngine(int channelProfile) {
        PreferenceManager.getDefaultSharedPreferences(CCInteractSDK.getInstance().getContext())
                .getInt("pref_profile_index", 4);
        int maxDimenIndex = ConstantApp.VIDEO_DIMENSIONS.length - 1;
        // resolution is used directly as an index into ConstantApp.VIDEO_DIMENSIONS, so it must
        // lie between 0 and length - 1.
        VideoEncoderConfiguration.VideoDimensions dimension = ConstantApp.VIDEO_DIMENSIONS[resolution];
        getWorkerThread().configEngine(channelProfile, dimension);
    }

    public void publishUrl() {
        // The second argument to addPublishStreamUrl turns on transcoding for the CDN push.
        workerThread.getRtcEngine().addPublishStreamUrl(interactBean.getAgoRtmpCdn(), true);
    }

    public void removePublishUrl() {
        workerThread.getRtcEngine().removePublishStreamUrl(interactBean.getAgoRtmpCdn());
    }
    public void setOnAgeListener(OnAGEListener listener) {
        this.ageListener = listener;
    }

    /**
     * 获取显示声网实例
     *
     * @return
     */
    public SurfaceView getSurfaceView() {
        // Engine 0 has no renderer view. Engine 2 gets a Zego view, and every other value gets an
        // Agora RtcEngine view.
        if (engineType == 0) return null;
        if (engineType == 2) {
            return CreateZegoView(context);
        } else {
            return RtcEngine.CreateRendererView(context);

        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlatForm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HuoDePlatform {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BitrateLevel {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisconnectSrc {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Template {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RotateStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaMode {
    }

    private void setJoinCallBack(OnCCJoinCallBack callBack) {
        this.joinCallBack = callBack;
    }

    @Override
    protected void AnnouncementListener(String targetId) {
    }

    /**
     * Maps an index to a value: 0 gives 800, 1 gives 500, 2 gives 250, and any other value,
     * negatives included, gives 200.
     */
    public int switchResolution(int width) {
        switch (width) {
            case 0:
                return 800;
            case 1:
                return 500;
            case 2:
                return 250;
            default:
                return 200;
        }
    }

    public void disableLocalVideo() {
        // Only engine type 1 is handled here; for other engine types the call does nothing.
        if (engineType == 1) {
            if (workerThread != null) {
                //调用 enableLocalVideo 方法，可以禁用本地视频
                workerThread.getRtcEngine().enableLocalVideo(false);
            }
        }
    }

    public void enableLocalVideo() {
        if (engineType == 1) {
            if (workerThread != null) {
                //调用 enableLocalVideo 方法，可以启用本地视频。
                workerThread.getRtcEngine().enableLocalVideo(true);
            }
        }

        // Engine type 2 enables the camera through the Zego config helper rather than the worker
        // thread.
        if (engineType == 2) {
            ZGConfigHelper.sharedInstance().enableCamera(true);
        }
    }

    /**
     * 设置画面模式
     */
    public void setPlayViewModeFit(boolean isTeacher) {
        // The stored flag is read by setSubRender to pick the render mode for both engine types 1
        // and 2.
        isHost = isTeacher;
    }

    private void initZegoSdk(String context, long appId, byte[] sign, CCAtlasCallBack<String> callback) {
        ZGBaseHelper.sharedInstance().setSDKContextEx(context, null, null, 10 * 1024 * 1024, CCInteractSDK.getInstance().getContext());
        ZGBaseHelper.sharedInstance().initZegoSDK(appId, sign, false, new com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                // Only error code 0 counts as success; any other code is passed back as the
                // message text under failure code 8003.
                if (errorCode == 0) {
                    LogUtil.i("zego", "初始化zegoSDK成功");
                    notifySuccess(callback, "" + errorCode);
                } else {
                    LogUtil.i("zego", "初始化sdk失败 错误码 :" + errorCode);
                    notifyFailure(8003, "" + errorCode, callback);
                }
            }
        });
    }

    public SurfaceView CreateZegoView(Context context) {
        SurfaceView videoView = new SurfaceView(context);
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        videoView.setVisibility(View.VISIBLE);
        return videoView;
    }

    private void configPublish(int videoSizeIndex, int framerate, int bitrate) {//动态调节分辨率 调节码率 调节帧率
        ZGConfigHelper.sharedInstance().setFrontCam(true);
        ZGConfigHelper.sharedInstance().setPreviewViewMode(0);
        // videoSizeIndex indexes both ConstantApp resolution arrays, so it must be in range for
        // each of them.
        ZGConfigHelper.sharedInstance().setPublishResolution(ConstantApp.ZegoReResolutionWidth[videoSizeIndex], ConstantApp.ZegoReResolutionHeight[videoSizeIndex]);
        ZGConfigHelper.sharedInstance().setPublishVideoFps(framerate);
        // The caller's bitrate is scaled by 1000, so 500 reaches setVideoBitrate as 500000.
        ZGConfigHelper.sharedInstance().setVideoBitrate(1000 * bitrate);
    }

    private void loginZegoRoom(String roomId, String userId, int userRole) {
        if (!ZGBaseHelper.sharedInstance().loginRoom(roomId, userId, userRole, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int exitCode, ZegoStreamInfo[] zegoStreamInfos) {
                // The room callback is installed inside the completion whatever exitCode is, so it
                // is in place even after a failed login.
                ZGBaseHelper.sharedInstance().setZegoRoomCallback(zegoCallback);
                if (exitCode == 0) {
                    for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfos) {
                        CCStream stream = new CCStream();
                        stream.setUserid(zegoStreamInfo.userID);
                        // The stream id must contain at least one "-", or split[1] throws; the
                        // second segment decides the stream kind, and any segment containing the
                        // digit 1 counts as a screen-share stream.
                        String[] split = zegoStreamInfo.streamID.split("-");
                        String streamIndex = split[1];
                        if (streamIndex.contains("1")) {//共享流
                            stream.setHasVideo(true);
                            stream.setHasAudio(false);
                            stream.setScreenStream(true);
                            stream.setHasImprove(false);
                            stream.setStreamId(zegoStreamInfo.streamID);

                            mAllRemoteStreams.add(stream);
                            remoteStreams.add(stream);
                        } else {
                            stream.setRemoteIsLocal(false);
                            stream.setHasVideo(true);
                            stream.setHasAudio(true);
                            stream.setScreenStream(false);
                            stream.setHasImprove(false);
                            stream.setStreamId(zegoStreamInfo.streamID);

                            mAllRemoteStreams.add(stream);
                            remoteStreams.add(stream);
                        }
                    }
                    // onSuccess fires only after every listed stream has been added to both
                    // mAllRemoteStreams and remoteStreams; an empty array still reports success.
                    if (joinCallBack != null) joinCallBack.onSuccess();
                } else {
                    if (joinCallBack != null) joinCallBack.onFailure(8003, "加入房间异常");
                }
            }
        })) {
            // A false return from loginRoom is reported with the same code 8003 and message as a
            // non-zero exitCode.
            if (joinCallBack != null) joinCallBack.onFailure(8003, "加入房间异常");
        }
    }

    public int getHuoDePlatform() {
        return engineType;
    }

    private final class SubscribeCallback implements CCAtlasCallBack {

        private CCAtlasCallBack<CCStream> callback;

        SubscribeCallback(CCAtlasCallBack<CCStream> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object data) {
            onSubscribed((CCStream) data);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
        }

        public void onSubscribed(final CCStream remoteStream) {
            LogUtil.i(TAG, "subscribe remotestream success -  | " + remoteStream.getStreamId());

            /**
             * 如果是共享桌面流的话，则不需要去服务器校验
             */
            if (remoteStream.getStreamType() == 1) {
                // Screen-share streams skip the online-user check and succeed with null only if
                // still listed in mSubableRemoteStreams; they are neither removed from that list
                // nor added to subscribedStreams.
                for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
                    if (remoteStream.getStreamId().equals(mSubableRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                        if (callback != null) callback.onSuccess(null);
                        break;
                    }
                }
                return;
            } else {
                // With no room context the online-user check is skipped entirely and only the
                // removed-streams check applies.
                if (mRoomContext != null) {
                    CCUser ccUser = null;
                    for (CCUser user : mRoomContext.getOnLineUsers()) {
                        if (remoteStream.getStreamId().equals(user.getStreamId())) {
                            ccUser = user;
                            break;
                        }
                    }

                    /**
                     * 如果从 在线集合中找不到该用户，则返回错误
                     */
                    if (ccUser == null) {
                        if (callback != null) callback.onFailure(257, "没有找到该用户");
                        unsubscribeFromConference(remoteStream, null);
                        return;
                    } else {
                        // A matching online user must have lianmai status 3; any other status
                        // fails with 257 and the stream is unsubscribed again.
                        if (ccUser.getLianmaiStatus() != 3) {
                            if (callback != null) callback.onFailure(257, "该用户没有连麦");
                            unsubscribeFromConference(remoteStream, null);
                            return;
                        }
                    }
                }
            }

            // A stream already in removedStreams is rejected even after passing the user checks,
            // so a late subscribe result for a withdrawn stream is undone.
            for (CCStream stream : removedStreams) {
                if (stream.getStreamId().equals(remoteStream.getStreamId())) {
                    if (callback != null) callback.onFailure(257, "该用户流已经被移除");
                    unsubscribeFromConference(remoteStream, null);
                    return;
                }
            }

            /**
             * 订阅成功后，从 mSubableRemoteStream -- 移除该remotestream
             */
            for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
                if (remoteStream.getStreamId().equals(mSubableRemoteStreams.get(i).getRemoteStream().getStreamId())) {
                    if (callback != null) callback.onSuccess(mSubableRemoteStreams.remove(i).getRemoteStream());
                    break;
                }
            }

            subscribedStreams.add(remoteStream);
        }
    }

    private final class MqttMessageHandler implements MqttCallbackExtended {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
        }

        @Override
        public void connectionLost(Throwable cause) {
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            try {
                // The payload is decoded with the platform default charset.
                JSONObject jsonObject = new JSONObject(new String(message.getPayload()));
                String info_type = jsonObject.getString("type");
                // A missing "type" key throws and skips this whole block; a missing "action" key
                // throws only after the two type checks have failed.
                if (info_type.equals("list_sync")) {
                    JSONObject valueObject = jsonObject.getJSONObject("data");
                    long timestamp = valueObject.getLong("timestamp");
                    if (userSyncListener != null) userSyncListener.OnUserSyncMessageReceived(timestamp);
                } else if (info_type.equals("doc_sync")) {
                    JSONObject valueObject = jsonObject.getJSONObject("data");
                    if (docSyncListener != null) docSyncListener.OnDocSyncMessageReceived(valueObject.toString());
                } else if (jsonObject.getString("action").equals("avMedia")) {
                    JSONObject valueObject = jsonObject.getJSONObject("data");
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("timeId", valueObject.getString("id"));
                    dataObject.put("type", valueObject.getString("type"));
                    dataObject.put("handler", valueObject.getString("handler"));
                    // A missing "msg" and one whose string form is "null" (a JSON null reads back
                    // that way through getString) are treated alike; put with a null value leaves
                    // no "msg" key in dataObject.
                    if (!valueObject.has("msg")) {
                        dataObject.put("msg", (JSONObject) null);
                    } else {
                        if (valueObject.getString("msg").equals("null")) {
                            dataObject.put("msg", (JSONObject) null);
                        } else {
                            // A "msg" that is neither null nor an object throws here, so
                            // onInterlude is not called for that message.
                            dataObject.put("msg", valueObject.getJSONObject("msg"));
                        }
                    }

                    if (interludeMediaListener != null) interludeMediaListener.onInterlude(dataObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject jsonObject = new JSONObject(new String(message.getPayload()));
                String info_type = jsonObject.getString("type");
                if (info_type.equals("publish_sync")) {
                    JSONObject valueObject = jsonObject.getJSONObject("data");
                    int status = valueObject.getInt("status");
                    String streamId = valueObject.getString("streamid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }

    private final class BasicConferenceObserver implements ConferenceClient.ConferenceClientObserver {

        @Override
        public void onStreamAdded(RemoteStream stream) {
            // Streams without attributes are ignored before logging, so they never get a stream
            // observer.
            if (stream.getAttributes() == null) {
                return;
            }
            CollectCrashToFile.getInstance().writeTxtToFile("CCStreamStatus.log", "[" + getTime(System.currentTimeMillis()) + "]: onStreamAdded: " + stream.id());
            bindStreamObserver(stream);
        }

        @Override
        public void onParticipantJoined(Participant participant) {
            Log.i(TAG, "wdh--->onParticipantJoined: CCOtherObserver");
        }

        @Override
        public void onMessageReceived(String sender, String message, String participantId) {
        }

        @Override
        public void onServerDisconnected() {
            CollectCrashToFile.getInstance().writeTxtToFile("CCServer.log", "[" + getTime(System.currentTimeMillis()) + "]: onServerDisconnected: ");
            if (barLeyEnabled) {
                if (barLeyObserver != null) barLeyObserver.onServerDisconnected();
                sendSpeakStatus(8006);
            }
        }

    }

    private final class ServerConferenceObserver implements ConferenceClient.ConferenceClientObserver {

        @Override
        public void onStreamAdded(RemoteStream stream) {
            // Unlike BasicConferenceObserver, this observer acts only while engineType is 0.
            if (engineType == 0) {
                if (stream.getAttributes() == null) {
                    return;
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCStreamStatus.log", "[" + getTime(System.currentTimeMillis()) + "]: onStreamAdded: " + stream.id());
                bindStreamObserver(stream);
            }
        }

        @Override
        public void onParticipantJoined(Participant participant) {
            participant.addObserver(new Participant.ParticipantObserver() {
                @Override
                public void onLeft() {
                    Log.i(TAG, "wdh--->onParticipantJoined: ");
                }
            });

        }

        @Override
        public void onMessageReceived(String sender, String message, String participantId) {
        }

        @Override
        public void onServerDisconnected() {
            CollectCrashToFile.getInstance().writeTxtToFile("CCServer.log", "[" + getTime(System.currentTimeMillis()) + "]: onServerDisconnected: ");
            // While isLeaving2 is set, a server disconnect is only logged: no speak status is
            // sent, remote streams are kept and listeners are not told.
            if (engineType == 0 && !isLeaving2) {
                if (barLeyEnabled) {
                    if (barLeyObserver != null) barLeyObserver.onServerDisconnected();
                    sendSpeakStatus(8006);
                }
                // Each removal shifts the next stream down to index i, so i-- keeps the loop on
                // the same slot until the list is empty; every stream is reported to
                // barLeyObserver before it is dropped.
                for (int i = 0; i < remoteStreams.size(); i++) {
                    if (barLeyObserver != null) barLeyObserver.onStreamRemoved(remoteStreams.get(i));
                    remoteStreams.remove(i);
                    i--;
                }
                // subscribedStreams is cleared only when an atlasServerListener is registered;
                // without one the subscribed list survives the disconnect.
                if (atlasServerListener != null) {
                    subscribedStreams.clear();
                    atlasServerListener.onAtlasServerDisconnected();
                }
            }
        }
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void setSubRender(SurfaceView videoView, String id) {
        if (engineType == 1) {
            // With engine type 1 the id must parse as an int or Integer.valueOf throws; id 0 takes
            // the first branch, every other id the second.
            if (Integer.valueOf(id) == 0) {
                // render mode 2 fits the view, 1 crops it
                if (isHost) {
                    getWorkerThread().getRtcEngine().setupLocalVideo(new io.agora.rtc.video.VideoCanvas(videoView, 2, Integer.valueOf(id)));
                } else {
                    getWorkerThread().getRtcEngine().setupLocalVideo(new io.agora.rtc.video.VideoCanvas(videoView, 1, Integer.valueOf(id)));
                }
            } else {
                if (isHost) {
                    getWorkerThread().getRtcEngine().setupRemoteVideo(new io.agora.rtc.video.VideoCanvas(videoView, 2, Integer.valueOf(id)));
                } else {
                    getWorkerThread().getRtcEngine().setupRemoteVideo(new io.agora.rtc.video.VideoCanvas(videoView, 1, Integer.valueOf(id)));
                }
            }
        }
        if (engineType == 2) {
            if (isHost) {
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(0);
            } else {
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(1);
            }
            // With engine type 2 only the exact string "0" starts the local preview; any other id
            // is passed on as the play stream id.
            if (String.valueOf(id).equals("0")) {
                ZGPublishHelper.sharedInstance().startPreview(videoView);
            } else {
                ZGPlayHelper.sharedInstance().updatePlayView(String.valueOf(id), videoView);
            }
        }
    }
}
