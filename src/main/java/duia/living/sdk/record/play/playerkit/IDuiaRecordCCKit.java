/*
 * Extends the record-kit contract with a settable playback time and access to the kit's
 * IjkMediaPlayer.
 */
package duia.living.sdk.record.play.playerkit;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public interface IDuiaRecordCCKit extends IDuiaRecordKit{
    public void  setCurrentTime(long time);
    public IjkMediaPlayer getCCPlayer();

}
