package duia.living.sdk.core.view.control;

/**
 * 触发控制回调
 */

public interface ContorlActionCallBack {
    /**
     * Callbacks that the control layer raises toward its host when a control is used.
     */
    void onQuiz();// 》弹出答题
    void onToggle();// 》切换视频/ppt
    void onRatio(int ratio);// 》倍数
    void onData();// 》数据统计
    void onClickContorl(boolean isShow);// 》点击控制视图
}
