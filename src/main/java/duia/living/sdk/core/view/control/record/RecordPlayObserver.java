/*
 * Pushes playback progress into the record control view and detects the end of playback. update
 * writes the position and duration to the seek bar and time labels of the current orientation.
 * When the position is within one second of the end, it shows the end screen, calls onPause and
 * sets the pause icon. seekBarChangePos applies a similar near-end test to a position picked by
 * dragging, and otherwise resumes play. In both methods, a view whose state is already "pause" is
 * left as it is at the end.
 */
package duia.living.sdk.core.view.control.record;

import android.content.res.Configuration;

import com.evdanix.tool_core.helper.AppContext;

public class RecordPlayObserver implements RecordObserver {


    @Override
    public void update(RecordControlViewImpl controlView, int pos, int duration, String currentTime, String sumTime) {
        // The view gets the position first, before the orientation-specific widgets are updated.
        controlView.setRecordPlayPos(pos,duration);
        if (AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            controlView.get_P_SeekBarView().setProgress(pos);
            controlView.get_P_SeekBarView().setMax(duration);
            controlView.get_P_SumTimeView().setText(sumTime);
            controlView.get_P_CurrentTimeView().setText(currentTime);
            // This reads "duration > 0" and either "0 < duration - pos < 1000" or "pos ==
            // duration". With duration 60000, pos 59500 counts as finished and pos 59000 does not.
            // Nothing matches while duration is 0.
            if (duration > 0 && (duration - pos < 1000 && duration - pos > 0 || duration == pos)) {
                //如果正在暂停,则不做处理
                RecordControlView view = (RecordControlView) controlView;
                // A paused player that reaches the end gets no end screen and no onPause from this
                // call.
                if (view.getCurrentPlayState().equals("pause")){
                    return;
                }
                //进度条已经走完
                controlView.showRecordPlayEndView();
                ((RecordControlCallBack)controlView.getActionCallBack()).onPause();
                view.setPlayStateIcon("pause");
            }
        } else {
            controlView.get_L_SeekBarView().setProgress(pos);
            controlView.get_L_SeekBarView().setMax(duration);
            // Landscape shows current and total time in one label, joined by a slash.
            controlView.get_l_CurrentOrSumTimeView().setText(currentTime + "/" + sumTime);
            // This is the same end test as in portrait, with the same example values.
            if (duration > 0 && (duration - pos < 1000 && duration - pos > 0 || duration == pos)) {
                //如果正在暂停,则不做处理
                RecordControlView view = (RecordControlView) controlView;
                if (view.getCurrentPlayState().equals("pause")){
                    return;
                }
                //进度条已经走完
                controlView.showRecordPlayEndView();
                ((RecordControlCallBack)controlView.getActionCallBack()).onPause();
                view.setPlayStateIcon("pause");
            }
        }
    }

    @Override
    public void seekBarChangePos(RecordControlViewImpl controlView, int pos) {
        if (AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Unlike update, this test uses the seek bar's max, accepts a difference of 0 and has
            // no duration check. With max 60000, pos 59000 (difference 1000) resumes play with the
            // play icon, while pos 59001 to 60000 counts as the end. With max 0, pos 0 counts as
            // the end.
            if (controlView.get_P_SeekBarView().getMax() - pos < 1000 && controlView.get_P_SeekBarView().getMax() - pos >= 0) {
                //如果正在暂停,则不做处理
                RecordControlView view = (RecordControlView) controlView;
                if (view.getCurrentPlayState().equals("pause")){
                    return;
                }
                //进度条已经走完
                controlView.showRecordPlayEndView();
                ((RecordControlCallBack)controlView.getActionCallBack()).onPause();
                view.setPlayStateIcon("pause");
            } else {
                ((RecordControlCallBack)controlView.getActionCallBack()).onPlay();
                ((RecordControlView) controlView).setPlayStateIcon("play");
            }
        } else {
            // This applies the same rule to the max of the landscape seek bar.
            if (controlView.get_L_SeekBarView().getMax() - pos < 1000 && controlView.get_L_SeekBarView().getMax() - pos >= 0) {
                //如果正在暂停,则不做处理
                RecordControlView view = (RecordControlView) controlView;
                if (view.getCurrentPlayState().equals("pause")){
                    return;
                }
                //进度条已经走完
                controlView.showRecordPlayEndView();
                ((RecordControlCallBack)controlView.getActionCallBack()).onPause();
                view.setPlayStateIcon("pause");
            } else {
                ((RecordControlCallBack)controlView.getActionCallBack()).onPlay();
                ((RecordControlView) controlView).setPlayStateIcon("play");
            }
        }
    }


}
