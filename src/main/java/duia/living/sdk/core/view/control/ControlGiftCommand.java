package duia.living.sdk.core.view.control;

import duia.living.sdk.core.view.control.living.LivingControlActionImpl;
import duia.living.sdk.core.view.control.living.LivingControlViewImpl;
/** The control button's command: hands its press on to the action. */
public class ControlGiftCommand {
    private final LivingControlActionImpl action;

    public ControlGiftCommand(LivingControlActionImpl action) {
        this.action = action;
    }

    public void execute(ControlView controlView) {
        action.gift((LivingControlViewImpl) controlView);
    }
}
