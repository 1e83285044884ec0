package duia.living.sdk.record.play.playerkit;

/** The Gensee replay kit, which reports its play position and the replay's length (ms). */
public interface IDuiaRecordGenseeKit extends IDuiaRecordKit {
    int getCurrentPosition();

    int getTotalDuration();
}
