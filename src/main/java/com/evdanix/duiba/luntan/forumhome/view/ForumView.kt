/*
 * Base view contract for the forum screens, adding nothing to ErrorView.
 */
package com.evdanix.duiba.luntan.forumhome.view

import com.evdanix.duiba.duiabang_core.ErrorView

interface ForumView : ErrorView {

}
