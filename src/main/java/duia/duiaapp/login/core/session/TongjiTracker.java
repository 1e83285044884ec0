package duia.duiaapp.login.core.session;

import android.os.Bundle;

/**
 * Holds the "scheme" extras the login screen was opened with (scene, position, third-party
 * authorisation), for the statistics and the screens that follow.
 */
public class TongjiTracker {
    private static final TongjiTracker instance = new TongjiTracker();
    private Bundle params = new Bundle();

    public static TongjiTracker getInstance() {
        return instance;
    }

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }
}
