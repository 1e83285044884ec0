package com.evdanix.duiba.luntan.forumhome.view

/**
 * Implemented by ForumShaiZhengFragment; adds nothing to ForumView itself.
 */
interface ForumShaiZhengView : ForumView {

}
