/*
 * Walks the inherited executables in order. A GuideCondition whose condition returns true goes to
 * one background thread, so such entries run one after another in submission order. Every other
 * entry runs at once on the calling thread.
 */
package com.evdanix.privacyguide.dispatch

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class CheckDispatcher : ExecutableQueue() {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun runChecks() {
        for (executable in executables) {
            if (executable is GuideCondition && executable.getCondition()()) {
                executor.submit(CheckRunnable(executable))
            } else {
                executable.execute()
            }
        }
    }

    private class CheckRunnable(private val executable: Executable) : Runnable {
        override fun run() {
            executable.execute()
        }
    }
}
