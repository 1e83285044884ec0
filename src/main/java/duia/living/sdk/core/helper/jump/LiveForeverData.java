/*
 * Long-lived live-room state: activity stacks used for landscape exit, plus download progress and
 * max, and a full-screen flag.
 */
package duia.living.sdk.core.helper.jump;

import android.app.Activity;

import java.util.Stack;

/**
 * 直播全局长期维持数据
 */
public class LiveForeverData {
    /**
     * 横屏退出activity用stack
     */
    public Stack<Activity> stackList = new Stack<>();
    /**
     * 记录专用的横屏退出activity用stack
     */
    public Stack<Activity> stackRecordList = new Stack<>();
    /**
     * 缓存下载进度
     */
    public int progress;
    public int max;
    public boolean fullScreenTag = false;

}
