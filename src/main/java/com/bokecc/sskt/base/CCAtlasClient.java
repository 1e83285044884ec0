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

public final class CCAtlasClient extends SocketEvent {
    private CCStatsApi publishApi;

    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first access to InstanceHolder, and the JVM's
         * class initialisation makes that happen once. Whatever context CCInteractSDK returns at
         * that moment is the one this instance keeps.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private static class NumberHolder {
        private List<Long> numbers = new ArrayList<>();

        @Override
        public String toString() {
            // Reports only how many numbers are held, not their values.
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
    private static ThreadLocal<Integer> retryCounter = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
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

    private OnBarLeyClientObserver barLeyObserver;
    private OnAtlasServerListener atlasServerListener;

    private OnPublishStreamErrListener publishStreamErrListener;
    private IcsVideoCapturer videoCapturer;
    private LocalStream localStream;
    private CCStream localStream2;

    private boolean barLeyEnabled = false;

    private int clientType;

    private int recordStatus = 0;

    private int audioBitrate;

    /**
     * ConcurrentHashMap rejects null keys and null values with NullPointerException.
     */
    private ConcurrentHashMap<String, String> attributeMap = new ConcurrentHashMap<>();

    private Publication publication;

    /**
     * Starts at 1, unlike ATLAS_PLATFORM, which is 0.
     */
    public static final int PLATFORM_NETWORK = 1;
    public static final int PLATFORM_ATLAS = 2;
    public static final int PLATFORM_PUSHER = 3;

    private int liveStatus;

    private int errorCount2 = 0;

    private boolean doubleSwitch = false;
    private boolean audioUpdated = false;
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
    // 视频统计，网络统计监听
    private OnStreamStatsListener streamStatsListener;
    private OnStreamNetStatsListener streamNetStatsListener;
    private OnInterludeMediaListener interludeMediaListener;
    private IPPTView pptView;

    private boolean frontCamera = true;
    private int userRole;
    private int fps = 15;
    private int resolution = 1;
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
    private String videoResolution = "640x480";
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
    private ArrayList<String> answeredUserIds = new ArrayList<>();
    private NamedInfo namedInfo;
    private OnDoubleTeacherListener doubleTeacherListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;
    private OnDoubleTeacherSpeakDown doubleTeacherSpeakDownListener;
    private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;
    private OnGetVoiceVolumeListener voiceVolumeListener;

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
    public volatile RoomContext mRoomContext;

    AcquisitionDB acquisitionDB = null;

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

    ArrayList<CCUser> savedUsers = null;

    /**
     * Null per thread until set, like threadNumberHolder.
     */
    private static ThreadLocal<List<Integer>> threadIntList = new ThreadLocal<List<Integer>>() {};

    /**
     * The volatile fields publish whole-list swaps between threads. Changing elements inside a
     * list that is already published is not covered by this.
     */
    private volatile boolean isUpdating = false;
    private volatile ArrayList<CCUser> lastUsers = null;
    private volatile ArrayList<CCUser> currentUsers = null;

    private int reportCount = 0;
    private boolean audioOverride = false;
    private boolean isHost = false;

    private boolean audioForbidden = false;
    /**
     * Plain HashMaps are not thread-safe. Keys are arbitrary objects, so lookups depend on their
     * equals and hashCode.
     */
    private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<>();
    private final HashMap<Object, CCAtlasCallBack> callbackMap = new HashMap<>();
    private HashMap<String, Boolean> publishAvConfig = new HashMap<>();


    /**
     * Copy-on-write for the same reason as subscriptions: renderers may change while being
     * iterated.
     */
    private CopyOnWriteArrayList<CCSurfaceRenderer> renderers = new CopyOnWriteArrayList<CCSurfaceRenderer>();
    private boolean frontCamera2 = true;
    private long connectTimeout = 10000L;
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
    EasyCallback ackCallback = new EasyCallback() {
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

    EasyCallback confirmCallback = new EasyCallback() {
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
}
