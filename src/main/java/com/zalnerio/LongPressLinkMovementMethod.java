/*
 * Turns touches on a TextView into click and long-click events for PressableLinkSpan links. On a
 * press it finds the span under the finger, marks it pressed, selects its text and posts a task
 * that fires the long click after 500 ms. Moving off the span, lifting the finger or any other
 * action clears the pressed span and the selection. The static pressed flag is shared with
 * PressableLinkSpan, which clears it 500 ms after a click or long click. Before it fires, the
 * long-press task checks that flag and also checks that it is still the current task.
 */
package com.zalnerio;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 此类用来监听包含点击链接的{@link TextView}是否被短按或长按
 * <br />
 * 当长按当前文本链接时
 * {@link LinkConfig.OnLinkLongClickListener#onLinkLongClick(String)}
 * <br />
 * 当点击当前文本链接时
 * {@link LinkConfig.OnLinkClickListener#onLinkClick(String)}
 */
public class LongPressLinkMovementMethod extends LinkMovementMethod {

    /**
     * Static, so it is one flag for every user of this class. PressableLinkSpan writes to it as
     * well.
     */
    public static boolean pressed;
    private static LongPressLinkMovementMethod instance;
    private PressableLinkSpan pressedSpan;
    /**
     * Only the most recently posted task may fire; older tasks compare against this field, find a
     * different reference, and do nothing.
     */
    private Runnable longPressTask;

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findPressedSpan(widget, buffer, event);

            if (pressedSpan != null) {

                pressedSpan.setPressed(true);

                //当此文本链接被按下
                // 设置长按状态为 True
                //之后移动焦点（此处为选择文字）
                pressed = true;

                // The task captures widget and buffer from this press but reads pressedSpan and
                // pressed only when it runs.
                longPressTask = new Runnable() {
                    @Override
                    public void run() {
                        /**
                         * 长按后执行长按任务
                         * 执行长按任务后取消点击状态
                         * 长按状态重置为 False
                         * 光标也应该取消吧
                         */
                        if (longPressTask == this && pressed && pressedSpan != null) {
                            if (widget.isHapticFeedbackEnabled()) {
                                widget.setHapticFeedbackEnabled(true);
                            }
                            widget.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            // Fires the long click and then clears the span, so a later lift finds
                            // pressedSpan null and does not also send a click.
                            pressedSpan.dispatchLongClick(widget);
                            pressedSpan.setPressed(false);
                            pressedSpan = null;
                            Selection.removeSelection(buffer);
                        }

                    }
                };
                // Posted tasks are never removed. A stale task is stopped by the checks in run
                // instead.
                new Handler().postDelayed(longPressTask, 500);

                Selection.setSelection(buffer,
                        buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
            }
        }

        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // On each move, leaving the link or sliding onto a different one cancels the press,
            // while staying on the same link keeps it.
            PressableLinkSpan touchedSpan = findPressedSpan(widget, buffer, event);

            /**
             * 不同的链接被长按或在链接间滑动时
             * 取消原链接的的点击状态
             * 长按状态重置为 False
             * 光标应该也要取消
             */
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                pressed = false;
                Selection.removeSelection(buffer);
            }
        }

        else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A click happens only if the span is still pressed, meaning no move cancelled it and
            // the long-press task has not already fired.
            if (pressedSpan != null) {

                /**
                 * 短按后执行短按任务，取消点击状态
                 * 此时长按任务运行前将【检查点击状态】
                 * 这里没有处理长按状态，若长按时间少于短按时间，那么在长按任务前就抬起手指，则此时长按状态将为 True
                 * 状态不对，所以在长按任务中已经检查短按任务是否执行了
                 */
                pressedSpan.onClick(widget);

                pressedSpan.setPressed(false);
                // Clearing pressedSpan is what stops the pending long-press task, because that
                // task requires a non-null pressedSpan before it fires.
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        }

        //其他情况取消选择，长按状态重置，
        else {
            // Covers cancel and any other action. The event is passed to LinkMovementMethod only
            // while a span is pressed.
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                pressed = false;
                super.onTouchEvent(widget, buffer, event);
            }

            pressedSpan = null;
            Selection.removeSelection(buffer);
        }

        // Returns true for every action, so every touch is reported as handled.
        return true;
    }

    private PressableLinkSpan findPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {

        // Converts the touch point to layout coordinates by subtracting padding and adding scroll,
        // then maps it to a line and a character offset. Example: a touch at x 120 with left
        // padding 20 and scrollX 0 gives layout x 100.
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // If several spans cover this offset, the first one returned is used. If none do, the
        // result is null.
        PressableLinkSpan[] link = spannable.getSpans(off, off, PressableLinkSpan.class);
        PressableLinkSpan touchedSpan = null;
        if (link.length > 0) {
            touchedSpan = link[0];
        }

        return touchedSpan;
    }

    /**
     * Creates one shared instance on first use, without locking.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LongPressLinkMovementMethod();
        }
        return instance;
    }

}
