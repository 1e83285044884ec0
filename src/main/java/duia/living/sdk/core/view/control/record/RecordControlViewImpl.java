/*
 * Exposes the record control view's widgets and hooks. RecordPlayObserver uses the _P_ getters in
 * portrait and the _L_ getters in landscape. Landscape has one label for both times, while
 * portrait has separate current and total labels. The end screen, progress and speed methods are
 * called from the observer and from RecordControlAction.
 */
package duia.living.sdk.core.view.control.record;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import duia.living.sdk.core.view.control.ControlView;

public interface RecordControlViewImpl extends ControlView {
    SeekBar get_L_SeekBarView();

    SeekBar get_P_SeekBarView();

    TextView get_P_CurrentTimeView();

    TextView get_l_CurrentOrSumTimeView();

    TextView get_P_SumTimeView();

    ImageView get_L_PlayOrPauseView();

    ImageView get_P_PlayOrPauseView();

    ImageView getPlayOnBackView();
    //显示播放结束界面
    void showRecordPlayEndView();
    //隐藏播放结束界面
    void hideRecordPlayEndView();
    //设置播放进度
    void setRecordPlayPos(int pos, int duration);
    //显示倍速界面
    void showBeisu();
    //重置倍速
    void resetBeisu();
}
