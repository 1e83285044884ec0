/*
 * Serializable holder for a list of picture strings plus verify, size and recording-state
 * integers; recodeState starts at AudioFragment's ready state.
 */
package com.evdanix.duiba.luntan.sendtopic.entity

import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import java.io.Serializable

class SelectPic(listm: ArrayList<String>) : Serializable {
    var list: ArrayList<String> = listm
    var showVerify: Int = 0
    var picSize: Int = 0
    var recodeState: Int = AudioFragment.getStateReady()


}
