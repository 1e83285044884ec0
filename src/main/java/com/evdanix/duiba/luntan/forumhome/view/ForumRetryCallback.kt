/*
 * Declares a single no-argument retry() callback with no result.
 */
package com.evdanix.duiba.luntan.forumhome.view

interface ForumRetryCallback {
    fun retry()
}
