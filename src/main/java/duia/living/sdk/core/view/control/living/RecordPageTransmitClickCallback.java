/*
 * Single no-argument callback, ClickQuestion, for implementers to receive a question click.
 */
package duia.living.sdk.core.view.control.living;

/**
 * <p>标题: 录播页点击回调</p>
 */

public interface RecordPageTransmitClickCallback {
        void ClickQuestion();


}
