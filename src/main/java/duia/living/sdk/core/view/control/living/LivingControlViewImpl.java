/*
 * Control-view contract for live playback, adding mic and gift icon getters and a class-ended
 * display.
 */
package duia.living.sdk.core.view.control.living;

import android.widget.ImageView;

import duia.living.sdk.core.view.control.ControlView;

/**
 * <p>标题: 直播Control接口 </p>
 */

public interface LivingControlViewImpl extends ControlView {

    ImageView getUpMic();

    ImageView getGift();

    void showLivingEnd();

}
