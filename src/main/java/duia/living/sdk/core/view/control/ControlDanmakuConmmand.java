package duia.living.sdk.core.view.control;

/** The control button's command: hands its press on to the action. */
public class ControlDanmakuConmmand {
    private final ControlAction action;

    public ControlDanmakuConmmand(ControlAction action) {
        this.action = action;
    }

    public void execute(ControlView controlView) {
        action.danmaku(controlView);
    }
}
