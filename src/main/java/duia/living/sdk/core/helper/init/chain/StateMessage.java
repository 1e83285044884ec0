/*
 * Carries the progress of the init chain between interceptors as a numeric state code and a text
 * label. Interceptors copy one of the PROCEED_ constants into message to mark the step now
 * running, and the chain logs the message through toString.
 */
package duia.living.sdk.core.helper.init.chain;

public class StateMessage {
    /**
     * State codes are plain ints rather than an enum, so setState accepts any value and a new
     * object starts at 0, which matches none of them.
     */
    public static final int STATE_RUNNING=10;
    public static final int STATE_SUCCESS=20;
    public static final int STATE_ERROE=30;

    /**
     * Step labels stored in message, not in state.
     */
    public static final String PROCEED_EMOJI="proceed_获取表情";
    public static final String PROCEED_SENSITIVE="proceed_获取关键词";
    public static final String PROCEED_CONFIGS="proceed_获取配置";

    public static final String PROCEED_LIVING_DATAS="proceed_直播数据初始化";
    public static final String PROCEED_RECORD_DATAS="proceed_回放数据_随堂考数据";
    public static final String PROCEED_LIVING_GIFTNUM="proceed_直播获取礼物个数";
    public static final String PROCEED_RECORD_PERSEONDATA="proceed_回放人数初始化";
    public static final String PROCEED_RECORD_BBSDATAS="proceed_回放提问数据初始化";



    private int state;
    private String message;


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Produces text like StateMessage{state=10, message='...'}, which the chain writes to its log
     * on every step.
     */
    @Override
    public String toString() {
        return "StateMessage{" +
                "state=" + state +
                ", message='" + message + '\'' +
                '}';
    }
}
