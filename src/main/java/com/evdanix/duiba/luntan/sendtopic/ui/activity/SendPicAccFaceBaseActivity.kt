/*
 * Base activity for screens that must expose a FaceFragment.OnFaceSelectedListener through the
 * abstract faceFragment property.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment

abstract class SendPicAccFaceBaseActivity: BaseActivity() {
    abstract val faceFragment: FaceFragment.OnFaceSelectedListener
}
