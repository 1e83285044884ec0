package duia.living.sdk.core.view.control.living;

import duia.living.sdk.core.view.control.ControlAction;

/** The live class's own control actions, beside the shared ones. */
public interface LivingControlActionImpl extends ControlAction {
    //上麦
    void upMic(LivingControlViewImpl livingControlViewImpl);

    //礼物
    void gift(LivingControlViewImpl livingControlViewImpl);
}
