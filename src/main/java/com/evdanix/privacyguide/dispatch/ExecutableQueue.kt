/*
 * Holds executables in priority order, for subclasses to read through executables.
 */
package com.evdanix.privacyguide.dispatch

import java.util.TreeSet

/**
 * 可执行队列
 */
internal abstract class ExecutableQueue {

    /**
     * Higher priority comes first, and non-providers count as 0; ties go to the larger hashCode.
     * The comparator never returns 0, so every add is kept, even a repeat.
     */
    private val queue: TreeSet<Executable> = sortedSetOf(Comparator<Executable> { o1, o2 ->

        fun computePriority(executable: Executable): Int {
            return ((executable as? PriorityProvider)?.getPriority()?.invoke() ?: 0)
        }

        if (computePriority(o1) > computePriority(o2) ||
            (computePriority(o1) >= computePriority(o2) && o1.hashCode() > o2.hashCode())
        ) -1 else 1
    })

    open fun enqueue(executable: Executable): Unit = queue.let { it.add(executable) }

    protected val executables: Set<Executable>
        get() = queue
}
