/*
 * Events that the record control layer sends on: play, pause, replay, seeking, speed change and
 * panel requests. RecordControlAction and RecordPlayObserver reach it by casting the view's action
 * callback.
 */
package duia.living.sdk.core.view.control.record;

import duia.living.sdk.core.view.control.ContorlActionCallBack;

public interface RecordControlCallBack extends ContorlActionCallBack {
    //暂停
    void onPause();
    //播放
    void onPlay();
    //随堂考
    void onSuiTangKao();
    //大纲
    void onDaGang();
    //拖动进度条
    void onSeekBarStopTouch(int progress);
    //切换倍速播放
    void changeBeisu(float beisu);
    //切换进度
    void onChangeProgress(int pos);
    //回放"播放"
    void onPlayOnBack();
    //重播
    void onReplay();
    //提问
    @Override
    void onQuiz();
}
