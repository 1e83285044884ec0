package duia.living.sdk.record.play.playerkit;

import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;

/** A replay player kit as the replay screen drives it, whichever SDK plays the replay. */
public interface IDuiaRecordKit {
    void init();

    void bind(RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder);

    void process();

    void startPlay();

    void seekto(int pos);

    void replayVideo(int second);

    void resetLivingPlayUI();

    void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl livingPlayerFirstStartImpl);

    void onConfigurationChanged();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
