/*
 * Input dialog result: LivingMarkFragment keeps ScoreDialogClose's text as its opinion and ignores
 * ScoreCancel.
 */
package duia.living.sdk.core.view.control.living;

public interface LivingScoreDialogCallBack {
    void ScoreCancel();

    void ScoreDialogClose(String score, int length);
}
