/*
 * A single no-argument callback for when the question posts close.
 */
package duia.living.sdk.core.view.control.living;

public interface LivingQuestionCloseCallBack {
    void QuestionPostsClose();
}
