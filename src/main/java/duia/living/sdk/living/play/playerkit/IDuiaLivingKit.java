/*
 * Contract that both player backends fulfil, so the proxy can drive either one without knowing
 * which it holds. It covers setup (init, bind, bindListener, process, startPlay), activity
 * lifecycle callbacks, phone, headset and bluetooth events, and access to the core object and the
 * bound listener.
 */
package duia.living.sdk.living.play.playerkit;

import android.content.Context;

import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.living.play.presenter.DuiaLivingListener;

public interface IDuiaLivingKit {
    void process();

    void init(Context context);

    void bind(ViewBuilder viewBuilder);

    void bindListener(DuiaLivingListener duiaLivingListener);

    void startPlay();

    Object getCore();

    void onUpMic(int marginLiBottom);

    void onConfigurationChanged();

    void onResume();

    void onPause();

    void onStop();

    void onDestory();

    void phoneBussy(String type);

    void phoneIdle();

    void headsetDiscon();

    void headsetcon();

    void bluetoothDiscon();

    void bluetoothCon();

    void resetLivingPlayUI();

    /**
     * Receives the first-start handler that the proxy gets through setPlayerStart.
     */
    void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl livingPlayerFirstStartImpl);

    public DuiaLivingListener getListener();

}
