/*
 * Adds playback-only actions to ControlAction. They take a RecordControlViewImpl so an
 * implementation can reach its seek bars, speed UI and record callback.
 */
package duia.living.sdk.core.view.control.record;

import duia.living.sdk.core.view.control.ControlAction;

public interface RecordControlActionImpl extends ControlAction {
    //暂停或者播放
    void playOrPause(RecordControlViewImpl controlView);
    //随堂考
    void onSuiTangKao(RecordControlViewImpl controlView);
    //大纲
    void onDaGang(RecordControlViewImpl controlView);
    //倍速
    void beiSu(RecordControlViewImpl controlView);
    //回放的"播放"
    void playOnBack(RecordControlViewImpl controlView);
}
