/*
 * A command wrapper: execute casts the control view to the replay control view and hands it to the
 * action's playOrPause method.
 */
package duia.living.sdk.core.view.control.record.controlcommand;

import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.view.control.record.RecordControlActionImpl;
import duia.living.sdk.core.view.control.record.RecordControlViewImpl;
/** The control button's command: hands its press on to the action. */
public class ControlPlayOrPauseConmmand {
    private final RecordControlActionImpl action;

    public ControlPlayOrPauseConmmand(RecordControlActionImpl action) {
        this.action = action;
    }

    public void execute(ControlView controlView) {
        // The caller must pass a RecordControlViewImpl. Otherwise this cast throws
        // ClassCastException.
        action.playOrPause((RecordControlViewImpl) controlView);
    }
}
