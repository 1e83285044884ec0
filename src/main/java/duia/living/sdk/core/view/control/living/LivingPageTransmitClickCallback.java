/*
 * Two no-argument callbacks: a question click and a score click.
 */
package duia.living.sdk.core.view.control.living;

public interface LivingPageTransmitClickCallback {
    void ClickQuestion();
    void ClickScore();
}
