/*
 * Callback set for control-bar actions; every method receives the ControlView on which the action
 * was triggered, so one handler can serve several views.
 */
package duia.living.sdk.core.view.control;

public interface ControlAction {
    void back(ControlView controlView);
    void consult(ControlView controlView);
    void danmaku(ControlView controlView);
    void share (ControlView controlView);
    void toggle(ControlView controlView);
    void fullScreen(ControlView controlView);
    void onQuiz(ControlView controlView);
    void onRatio(ControlView controlView);
}
