/*
 * Gathers the live-room module's shared keys and codes: preference and cache names, feature keys,
 * and integer codes checked by source-only IntDef annotations. It also holds a few mutable static
 * fields (scene, the consult and mark flags, current_speed and MIC_CURRENT_TYPE) that any class in
 * the process can read and overwrite as shared state.
 */
package duia.living.sdk.core.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LivingConstant {
    public static final String CAST_DOMAIN = "http://livecast.example/";

    public static final String SPNAME_LIVING = "SPNAME_LIVING";
    public final static String GUIDELABEL = "duia_living_guide";

    public static final String SPKEY_EMOJIVERSION="SPKEY_EMOJIVERSION";//记录表情版本号
    public static final String SPKEY_EMOJISUCCESS="SPKEY_EMOJISUCCESS";//记录表情 下载成功

    /**
     * Not final: it starts as liveg_index and keeps whatever value a caller last assigned for as
     * long as the process lives.
     */
    public static String scene= "liveg_index";//默认 liveg_index

    public static final String ACACHE_STORE_NAME="LIVING_CACHE";//服务器请求缓存文件名称
    public static final String ACACHE_TABLE_SENSITIVE_CLASS="LIVING_SENSITIVE_CLASS";//敏感词缓存的课程
    public static final String ACACHE_TABLE_SENSITIVE_OPEN="LIVING_SENSITIVE_OPEN";//缓存的某节课程的敏感词列表

    /**
     * These three flags are shared by every reader in the process, and each starts false until
     * some caller sets it.
     */
    public static boolean isHasConsult=false;//是否添加了直播间的 “在線咨詢”
    public static boolean isHasMarkFuntion = false;//有没有开启了mark

    public static boolean isMark = false;//是否是mark模式

    /**
     * Feature keys are compared as strings, and each of the eleven values is distinct, so a key
     * identifies exactly one feature.
     */
    public static final String LIVING_FUNTION_COURSE = "course";//直播间课程大纲，也就是目录介绍
    public static final String LIVING_FUNTION_OUTLINE = "outline";//直播间课程概要，也就是介绍
    public static final String LIVING_FUNTION_DATA = "datum";//直播间资料
    public static final String LIVING_FUNTION_SHARE = "share";//直播间分享
    public static final String LIVING_FUNTION_QUIZ = "quiz";//直播间问题
    public static final String LIVING_FUNTION_COMMUNICATION = "communication";//聊天
    public static final String LIVING_FUNTION_GIFT = "gift";//直播间礼物
    public static final String LIVING_FUNTION_SCORE = "score";//直播间成绩
    public static final String LIVING_FUNTION_COURSECLOSE = "courseClose";//直播间上课
    public static final String LIVING_FUNTION_CONSULT = "consult";//咨询导购
    public static final String LIVING_FUNTION_GRADECLOSE = "gradeClose";//直播间下课

    /**
     * Playback speed factor shared across the process, starting at 1.
     */
    public static float current_speed=1;

    /**
     * SOURCE retention means the annotation only serves lint and compile-time checks; at run time
     * these are plain ints from 0 to 6.
     */
    @IntDef({TOGGLE, PPT, VIDEO, ME,OTHER,TEACHER,SENDGIFT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordToggle {

    }
    public static final int TOGGLE = 0;//仅仅是类型的切换
    public static final int PPT = 1;//PPT类型
    public static final int VIDEO = 2;//大视频类型
    public static final int ME = 3;//我自己类型
    public static final int OTHER = 4;//发言
    public static final int TEACHER = 5;//问题
    public static final int  SENDGIFT=6;//打赏消息

    /**
     * FunctionMenu covers eleven codes, 10 to 19 plus 23, so none of them equals a mic code from
     * 20 to 22.
     */
    @IntDef({FUNCTION_MENU_CONSULT, FUNCTION_MENU_CURRICULUM, FUNCTION_MENU_SHAREPYQ,FUNCTION_MENU_MICING,FUNCTION_MENU_MICDOWN,
            FUNCTION_MENU_GRADE,FUNCTION_MENU_DAGAGN,FUNCTION_MENU_QUIZ,FUNCTION_MENU_SHARE,FUNCTION_MENU_MICHANDSUP,FUNCTION_MENU_DATA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FunctionMenu {

    }
    @IntDef({MIC_DEFAULT,MIC_ING,MIC_HANDS_UP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MicType {

    }
    public static final int MIC_DEFAULT = 20;
    public static final int MIC_ING = 21;//连麦中ing
    public static final int MIC_HANDS_UP = 22;//connecting 连线
    /**
     * Current mic state, read and written by other classes; as an unassigned static int it holds 0
     * until code sets it.
     */
    public static int  MIC_CURRENT_TYPE;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DanmuType {
    }

    /**
     * 底部第一个按钮
     */
    public static final int FUNCTION_MENU_CONSULT = 10;//在线咨询
    public static final int FUNCTION_MENU_CURRICULUM = 11;//课表

    //底部中间的按钮
    public static final int  FUNCTION_MENU_MICHANDSUP =12;//举手

    public static final int FUNCTION_MENU_QUIZ = 13;//问题
    public static final int FUNCTION_MENU_SHARE = 14;//分享

    public static final int FUNCTION_MENU_DAGAGN = 15;//打赏
    public static final int FUNCTION_MENU_DATA = 23;//资料
    public static final int FUNCTION_MENU_GRADE = 16;//笔记

    public static final int FUNCTION_MENU_MICDOWN=17;//下麦


    public static final int FUNCTION_MENU_MICING=18;//连麦中

    public static final int FUNCTION_MENU_SHAREPYQ = 19;//朋友圈分享
}
