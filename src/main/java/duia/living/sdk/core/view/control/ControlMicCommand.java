package duia.living.sdk.core.view.control;

import duia.living.sdk.core.view.control.living.LivingControlActionImpl;
import duia.living.sdk.core.view.control.living.LivingControlViewImpl;
/** The control button's command: hands its press on to the action. */
public class ControlMicCommand {
    private final LivingControlActionImpl action;

    public ControlMicCommand(LivingControlActionImpl action) {
        this.action = action;
    }

    public void execute(ControlView controlView) {
        action.upMic((LivingControlViewImpl) controlView);
    }
}
