/*
 * A first-in, first-out list with a fixed capacity. Adding to a full queue drops the oldest
 * element first, and bulk replacement keeps only the newest elements that fit.
 */
package duia.living.sdk.chat.tools;

import java.util.LinkedList;
import java.util.List;

public class ChatMessageQueue<E> {

    private LinkedList<E> queue = new LinkedList<>();

    /**
     * 队列长度
     */
    private int limit;

    /**
     * 构造队列
     *
     * @param limit 队列长度
     */
    public ChatMessageQueue(int limit) {
        // A limit of zero or less is rejected, so the queue can always hold at least one element.
        if (limit <= 0) {
            throw new IllegalArgumentException("LimitQueue 中队列长度不能小于0 !!!");
        }
        this.limit = limit;
    }

    /**
     * 入队列
     */
    public void offer(E e) {
        // Exactly one element is dropped before the add. For example, with limit 3 and contents
        // [a, b, c], offering d leaves [b, c, d].
        if (queue.size() >= limit) {
            queue.poll();
        }
        queue.offer(e);
    }

    public void set(List<? extends E> es) {
        queue.clear();
        if (es != null) {
            // Only the tail of the input is kept: 5 items with limit 3 copy indexes 2 to 4, the
            // newest three. A null list just leaves the queue empty.
            if (es.size() >= limit) {
                queue.addAll(es.subList(es.size() - limit, es.size()));
            } else {
                queue.addAll(es);
            }
        }
    }

    public int getLimit() {
        return limit;
    }

    public List<E> subList(int fromIndex, int toIndex) {
        // This is a view backed by the queue, so a later offer or clear changes what it shows.
        return queue.subList(fromIndex, toIndex);
    }

    public List<E> toList() {
        // The live backing list is returned, so elements added through it are not held to the
        // limit.
        return queue;
    }

    public int size() {
        return queue.size();
    }

    /**
     * 清理队列
     */
    public void clearQueue() {
        queue.clear();
    }
}
