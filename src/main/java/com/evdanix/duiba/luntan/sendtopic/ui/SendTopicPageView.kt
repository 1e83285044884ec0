/*
 * Declares the send-topic page view as a TopicCateView and adds no members of its own.
 */
package com.evdanix.duiba.luntan.sendtopic.ui

interface SendTopicPageView : TopicCateView
