/*
 * Exposes the logged-in user's state, which is read through UserFacade on every access, and starts
 * the login screen with tracking extras. The login helper builds an Intent bundle that holds the
 * scene, the position and the current SKU id. getMeChatUserId builds an id from the SKU id and the
 * user id, or from a MeiqiaHelper id when the user id is not positive.
 */
package com.evdanix.duiba.base_core.global.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.evdanix.common.UserFacade
import com.evdanix.xn.MeiqiaHelper

import duia.duiaapp.login.core.session.TongjiHelper
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity

import kotlin.properties.Delegates

import org.jetbrains.anko.bundleOf

object UserHelper {

    /** 用户是否是付费vip*/
    var USER_IS_SKUVIP: Boolean = false
        get() = UserFacade.isSkuVip()

    var USERID: Int = -1
        get() = UserFacade.getUserId().toInt()

    var PASSWORD: String = ""
        get() = UserFacade.getEmail()

    var OCR_ALLOW = false


    var POST_PERSON_UID by Delegates.notNull<Long>()

    val userWeiXin: String
        get() {
            var wx = TongjiHelper.getStoredId()
            if (TextUtils.isEmpty(wx)) {
                wx = "-1"
            }
            return wx
        }

    val CRMUserId: String
        get() = if (USERID == 0) "-1" else USERID.toString()


    fun startDuiaLoginActivity(context: Context, crmScene: String = "other", crmPosition: String = "r_other") {
        startDuiaLoginActivity(context, crmScene, crmPosition, null)
    }

    fun startDuiaLoginActivity(context: Context, crmScene: String = "other", crmPosition: String = "r_other", loginExtraBundle: Bundle? = null) {
        val intent = Intent(context, LoginActivity::class.java)
        //如果是activity就正常启动，否则就增加flag
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        val bundle = loginExtraBundle ?: bundleOf()

        // If either argument keeps its default, both fall back to other and r_other. For example,
        // scene "home" with the default position still sends other and r_other.
        if (crmScene == "other" || crmPosition == "r_other") {
            bundle.putString("scene", "other")
            bundle.putString("position", "r_other")
        } else {
            bundle.putString("scene", crmScene)
            bundle.putString("position", crmPosition)
        }
        bundle.putInt("sku", SkuHelper.SKU_ID_CURRENT)

        intent.putExtra("scheme", bundle)

        context.startActivity(intent)
    }

    /**
     * 获取美洽用户ID
     */
    fun getMeChatUserId(context: Context, userId: Int, skuId: Int): String {
        // Example: userId 42 with skuId 7 gives "742", and userId 0 gives the MeiqiaHelper id with
        // 7 appended.
        return if (userId <= 0) MeiqiaHelper.getMeiqiaId(context) + skuId else "" + skuId + userId
    }
}
