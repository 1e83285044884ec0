/*
 * Marker interface that adds nothing to ForumView.
 */
package com.evdanix.duiba.luntan.forumhome.view

interface ForumQiuZhuView : ForumView {

}
