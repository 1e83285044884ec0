/*
 * A single callback that LivingMarkFragment runs when its close button is tapped.
 */
package duia.living.sdk.core.view.control.living;

public interface LivingScoreCallBack {
    void ScoreCallBackClose();
}
