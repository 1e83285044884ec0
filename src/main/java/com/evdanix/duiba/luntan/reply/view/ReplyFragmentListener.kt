/*
 * An empty interface that declares no members for implementers.
 */
package com.evdanix.duiba.luntan.reply.view

interface ReplyFragmentListener
