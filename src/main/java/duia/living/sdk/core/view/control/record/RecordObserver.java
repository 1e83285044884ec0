package duia.living.sdk.core.view.control.record;

/** A part of the replay that follows the play position and the seek bar. */
public interface RecordObserver {
    void update(RecordControlViewImpl controlView, int pos, int duration, String currentTime, String sumTime);

    void seekBarChangePos(RecordControlViewImpl controlView, int pos);
}
