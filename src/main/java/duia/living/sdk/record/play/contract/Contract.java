package duia.living.sdk.record.play.contract;

/** What the replay's parts share: how the play position moved (played on, or a seek). */
public interface Contract {
    enum PlayModel {
        PLAY_COMMON,
        PLAY_SEEKTOUCH
    }
}
