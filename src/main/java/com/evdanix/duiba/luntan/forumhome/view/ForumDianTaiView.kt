/*
 * Marker interface that adds nothing to ForumView.
 */
package com.evdanix.duiba.luntan.forumhome.view

interface ForumDianTaiView : ForumView {

}
