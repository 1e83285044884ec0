package duia.living.sdk.core.view.control;

/** The control button's command: hands its press on to the action. */
public class ControlRatioCommand {
    private final ControlAction action;

    public ControlRatioCommand(ControlAction action) {
        this.action = action;
    }

    public void execute(ControlView controlView) {
        action.onRatio(controlView);
    }
}
