/*
 * A one-second TimerTask that copies the CC player's playback position into the CC kit through
 * setCurrentTime. It schedules itself on its own Timer as soon as it is constructed. If the kit
 * passed in is not an IDuiaRecordCCKit, the timer still runs but each tick does nothing.
 */
package duia.living.sdk.record.play.playerkit;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DuiaRecordTimerTask extends TimerTask {

    IDuiaRecordCCKit recordCCKit;

    IjkMediaPlayer player;
    Timer         timer;

    public DuiaRecordTimerTask(IDuiaRecordKit iDuiaRecordKit){
        if (iDuiaRecordKit instanceof IDuiaRecordCCKit){
            recordCCKit= (IDuiaRecordCCKit)iDuiaRecordKit;
            player=recordCCKit.getCCPlayer();
        }
        timer=new Timer();
        // Runs first with no delay and then every 1000 ms. The task is already live when the
        // constructor returns.
        timer.schedule(this, 0, 1000);
    }




    @Override
    public void run() {
        if (recordCCKit!=null){
            // When playback has stopped within 2000 ms of the end, the full duration is reported
            // so the progress reads as complete. For example, duration 60000 and position 58500
            // gives a gap of 1500, so 60000 is set. If the gap were 3000, nothing would be set
            // while paused.
            if (player!=null&&!player.isPlaying()&&(player.getDuration()-player.getCurrentPosition()<2000)){
                recordCCKit.setCurrentTime(player.getDuration());
            }else if (player!=null&&player.isPlaying()){
                recordCCKit.setCurrentTime(player.getCurrentPosition());
            }
        }
    }
}
