/*
 * Opens a WeChat mini program page from a static companion function that keeps no state. It
 * creates a WXAPI for the login module's WeChat app id. It then builds a launch request whose path
 * carries the college, user, sku, platform and app type as query parameters. Finally, it picks the
 * mini program type from the app id and sends the request.
 */
package duia.duiaapp.login.ui.wechat

import com.evdanix.common.AppInfoFacade
import com.evdanix.common.PreferenceFacade
import com.evdanix.common.UserFacade
import com.evdanix.tool_core.helper.AppContext
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.utils.UiCommonUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import duia.duiaapp.login.core.a.LoginSettings2

class MiniProgramLauncher {
    companion object {
        fun launchMiniProgram() {
            // 微信开放平台appId
            val wxOpenAppId = LoginSettings2.WX_APP_ID
            // 初始化一个 WXAPI
            val api = WXAPIFactory.createWXAPI(AppContext.getContext(), wxOpenAppId)
            val req = WXLaunchMiniProgram.Req()
            //小程序原始ID
            req.userName = "YOUR_MINI_PROGRAM_ID"
            //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.path =
                "guidance/guide/index?collegeId=" + PreferenceFacade.getSkuParentId(AppContext.getContext()) + "&userId=" + UserFacade.getUserId() +
                        "&skuId=" + PreferenceFacade.getSkuId(AppContext.getContext()) + "&platform=1&appType=" + AppInfoFacade.getAppType()
            // Debug-channel builds show the full path in a toast so it can be checked.
            if (UiCommonUtils.isValidString(AppInfoFacade.getChannelName()) && AppInfoFacade.getChannelName() == "debug") {
                ToastUtils.showFormatted(req.path)
            }
            //正式版：0，测试版：1，体验版：2
            if (AppInfoFacade.getAppId() == 258546) {
                req.miniprogramType = 0
            } else {
                req.miniprogramType = 2
            }
            // The value that sendReq returns is not checked here.
            api.sendReq(req)
        }
    }
}
