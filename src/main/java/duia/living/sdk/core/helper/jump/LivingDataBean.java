package duia.living.sdk.core.helper.jump;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;

import duia.living.sdk.chat.widget.DuiaChatInputView;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.living.play.bean.LivingInstructMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播控制类
 */
public class LivingDataBean implements Serializable {

    /**
     * 禮物數量,在直播页面和描述页面同步
     */
    public int currentGiftNum = 0;

    /**
     * 人数倍数
     */
    public int peopleCountMultiple = 1;

    /**
     * 直播跳转标志：1视频 2图文 0为没有考试，专门用来跳转图文
     */
    public int jumpType = 0;

    /**
     * 表情 关键字 显示条数
     */
    public int displayNum = 30;

    public int displayTime = 30;

    /**
     * 聊天数据 房间禁言，控制整个直播间的禁言问题
     */
    public boolean isRoomMute = false;

    /**
     * 直播间倒计时 用于竖屏退出页面 直播间倒计时结束不弹出提示直接退出 ， 描述页面随着时间变化也随时跟直播间关联
     */
    public boolean livingIsShow = false;

    /**
     * 未登陆情况下    主播正在直播 用户选择是否观看     从课程列表进入直播间才存在
     */
    public int notLoginLivingUserSelect = 0;

    /**
     * 直播讲义隐藏 直播讲义展示页面展示状态 字段大于1 表示非第一次加载页面 不再去加载数据
     */
    public int showZXorZL = 1;

    /**
     * 当前直播间 -1白板        1直接开始有流     0先ppt再有流
     */
    public int ifShowLoginSuccessLogic = -1;

    /**
     * 当前时间戳
     */
    public String scoreCurrentTime;

    /**
     * true:显示随堂讲义  false：隐藏随堂讲义
     */
    public boolean isShowQuiz = false;
    /**
     * 当前直播是否结束
     */
    public boolean isLivingEnd = false;
    /**
     * 回放提问相关数据
     */
    public int bbsCateId;
    public int bbsId;
    public long bBsCloseTime;
    /**
     * Starts as an empty string rather than null.
     */
    public String paperId = "";
    /**
     * 回放弹幕数据
     */
    public ArrayList<ReplayBroadCastMsg> broadCastMsgList;
    public boolean startlauncher = false;
    /**
     * 当前播放模式
     * 模式1视频窗口+CC聊天室窗口，窗口支持缩放
     * 模式2视频窗口+CC聊天室窗口，支持PPT1
     * 模式3视频窗口+CC聊天室窗口，支持PPT3
     */
    public int currentFragmentMode = 1;

    public boolean isActiveFromTheBackground = false;
    /**
     * 未登录直接跳转内部的问题
     */
    public boolean isNeedJumpInn = false;

    /**
     * 点播是否正常播放中
     */
    public boolean ifVodNormalPlaying;

    /**
     * 播放的唯一标示
     */
    public String uuid;

    /**
     * 随堂考
     */
    public List<VodSTKEntity.Practice> stkVodSTKEntity;

    /**
     * 直播功能指令
     */
    public LivingInstructMsg instructMsg;
    /**
     * 防止重复播放
     */
    public boolean ifZMGX;

    //获取imei 码
    public String ImeiNum = "";
    /**
     * 表情输入法的控制手段
     * 关闭：false
     * 打开：true
     */
    public boolean isChatPanel = true;
    /**
     * 是否已成功播放
     */
    public boolean successPlay = false;

    public DuiaChatInputView chatInputView;

    /**
     * true:ppt播放    false：cc播放
     */
    public boolean isPPt=false;

    /**
     * Every default comes from the field initializers above. LVDataTransfer.getDataBean creates
     * one of these after each resetLVData, so a change to a default changes the state of every new
     * room.
     */
    public LivingDataBean() {
    }
}
