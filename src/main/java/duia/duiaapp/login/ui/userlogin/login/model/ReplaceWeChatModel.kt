/*
 * Supplies the RxModel base with its network API: initApi returns a LoginApi instance obtained
 * from ServiceGenerator.
 */
package duia.duiaapp.login.ui.userlogin.login.model

import com.evdanix.tool_core.base.basemvp.RxModel
import com.evdanix.tool_core.net.ServiceGenerator
import duia.duiaapp.login.api.LoginApi

class ReplaceWeChatModel : RxModel<Any>() {
    override fun initApi(): Any? = createApi()

    protected fun createApi(): LoginApi =
        ServiceGenerator.getService(LoginApi::class.java) as LoginApi
}
