/*
 * Binds a LoginContracts.LoginView to the BasePresenter and, whenever the base asks for a model,
 * builds a new ReplaceWeChatModel. The view passed in must also implement MvpView, or the
 * constructor cast throws.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter

import com.evdanix.tool_core.base.basemvp.BasePresenter
import com.evdanix.tool_core.base.contract.Destroyable
import com.evdanix.tool_core.base.contract.MvpView
import duia.duiaapp.login.ui.userlogin.login.model.ReplaceWeChatModel
import duia.duiaapp.login.ui.userlogin.login.view.LoginContracts

class ReplaceWeChatPresenter(iReplaceWx: LoginContracts.LoginView) :
    BasePresenter<Destroyable, MvpView>(iReplaceWx as MvpView) {
    override fun createModel(): Destroyable? = buildModel()

    protected fun buildModel(): ReplaceWeChatModel = ReplaceWeChatModel()
}
