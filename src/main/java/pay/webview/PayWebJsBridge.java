/*
 * Lets a WebView page drive native payment, sharing and course screens through a JavaScript
 * bridge. Pages call interactiveFun with a JSON envelope holding a numeric type and a data string.
 * handleJs switches on that type and hands the work to the public bridge methods, to the callback
 * held by the PayCreater singleton, or to the hosting activity. Every public method except the
 * constructor is also annotated for direct JS calls, and they read shared state from
 * PayCreater.getInstance(), such as callBack, appType, channal and APPID. The only non-empty value
 * handed back to the page is the statistics JSON.
 */
package pay.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;

import com.evdanix.library.share.AppInstallChecker;
import pay.common.ToastHelper;
import pay.clientZfb.paypost.PayPresenter;
import pay.clientZfb.paypost.creater.Cet4Callback;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;
import pay.freelogin.StatisticInfo;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;

public class PayWebJsBridge{
    /**
     * Host activity used for toasts, intents and finish(). Cases 10 and 14 cast it to
     * PayWebActivity without a check, and editStatus checks the type before casting.
     */
    public Activity context;

    public PayWebJsBridge(Activity context) {
        this.context = context;
    }


    /**
     * Single entry point for typed messages. Any exception raised during parsing or dispatch is
     * caught here, including the NullPointerException from unboxing a missing "type" and a
     * ClassCastException from a non-PayWebActivity host. The page then receives "".
     */
    @JavascriptInterface
    public String interactiveFun(String strs){
        try {
            JSONObject obj = JSON.parseObject(strs);
            // getInteger returns an Integer, so a missing or null "type" fails when it is unboxed
            // to int and falls into the catch below.
            int type = obj.getInteger("type");
            String data = obj.getString("data");
            Log.e("pay",type+"-"+data);

            return handleJs(type,data);//在这里处理type
        } catch (Exception e) {
            Log.e("pay",e.getMessage());
        }
        return "";
    }

    /**
     *
     * @param type  数字ID
     * @param jsonData  add之类的data
     */
    private String handleJs(int type,String jsonData) {
        // Only case 2 sets returnStr. Every other case runs only for its side effects, so the page
        // receives "".
        String returnStr = "";
        JSONObject data;
        Bundle bundle;
        switch (type){
            case 1://微信群引导页
                //直接跳到微信 如果有
                if (PayCreater.getInstance().callBack!=null&&PayCreater.getInstance().callBack instanceof Cet4Callback) {
                    ((Cet4Callback)PayCreater.getInstance().callBack).joinWechatGroup();
                }
                break;
            case 2://用于统计 User SDK返回客户端需要的参数 cellType channel等
                // Returns the same JSON as a direct call to getStatisticInfo, for pages that use
                // the typed envelope.
                returnStr = getStatisticInfo();
                break;
            case 3://咨询界面
                h5PresentNativeZiXunWindow(jsonData);
                break;
            case 4://加入QQ群
                joinQQGroup(jsonData);
                break;
            case 5://跳转到积分中心
                jumpToIntegralCenter();
                break;
            case 6://分享
                // Data for case 6 carries type, title, des, pic, shareUrl and an optional
                // shareComId.
                data = JSON.parseObject(jsonData);
                // type: 1微信分享，2微博，3qq；shareComId 非0时走商品分享
                int shareType = data.getInteger("type");
                String shareTitle = data.getString("title");
                String shareDes = data.getString("des");
                String sharePic = data.getString("pic");
                String shareUrl = data.getString("shareUrl");
                // A present, non-zero shareComId selects the product share through PayPresenter,
                // with the id passed as text. For example, {"type":1,"shareComId":0} falls through
                // to shareAssemble with WeChat.
                if(data.getInteger("shareComId") != null && data.getInteger("shareComId") != 0){
                    int comId = data.getInteger("shareComId");
                    PayPresenter payPresenter = new PayPresenter(context);
                    payPresenter.sharePurchase(shareType, shareTitle, shareDes, sharePic, comId + "");
                }else{
                    shareAssemble(shareType,shareTitle,shareDes,sharePic,shareUrl);
                }

                break;
            case 7://获取班型信息
                getClassCourseType(jsonData);
                break;
            case 8:
                ToastHelper.showToast("暂不支持使用");
                break;
            case 9:
                ToastHelper.showToast("暂不支持使用");
                break;
            case 10://登录
                // Reads comId, groupId and promotionId and passes them to loginAndPay in the order
                // comId, promotionId, groupId.
                data = JSON.parseObject(jsonData);
                String comId = data.getString("comId");
                String groupId = data.getString("groupId");
                String promotionId = data.getString("promotionId");
                ((PayWebActivity)context).loginAndPay(comId,promotionId,groupId);
                break;
            case 11:
                ToastHelper.showToast("暂不支持使用");
                break;
            case 12://去上课
                data = JSON.parseObject(jsonData);
                int class_id = data.getInteger("classId");
                // finish() only schedules the activity to close, so context is still usable. The
                // callback below still runs in the same call.
                context.finish();
                bundle = new Bundle();
                bundle.putString("classId",class_id+"");
                // The numeric classId travels as a string, so 42 becomes "42" under the key
                // "classId".
                PayCreater.getInstance().callBack.jumpToClass(bundle);
                break;
            case 13:
                ToastHelper.showToast("暂不支持使用");
                break;
            case 14://下单，并拉去支付宝支付
                data = JSON.parseObject(jsonData);
                String orderId = data.getString("orderId");//商品订单号
                String hbFqNum = data.getString("hbFqNum");//花呗分期的数量
                String hbFqSellerPercent = data.getString("hbFqSellerPercent");//花呗手续费率，格式如 1.000(1.0%)表示卖家承担100%手续费
                String orderUrl = data.getString("orderUrl");//H5订单对应接口
                //orderUrl不为空时打开H5订单页
                if(CommonUtils.checkString(orderUrl)) {
                    // A non-empty orderUrl opens the H5 order page in NormalWebActivity, and the
                    // break skips the native payOrder call. Only when orderUrl is empty do orderId
                    // and the installment fields reach payOrder.
                    Intent d_intent = new Intent(context, NormalWebActivity.class);
                    d_intent.putExtra("url", orderUrl);
                    context.startActivity(d_intent);
                    break;
                }
                ((PayWebActivity)context).payOrder(orderId, hbFqNum, hbFqSellerPercent);
                break;
            case 15://mobstat统计
                bookMobstat();
                break;
            case 16://通知操作成功并关闭页面

                data = JSON.parseObject(jsonData);
                bundle = new Bundle();
                // appType and purchPoint must both be present. A missing one throws on toString(),
                // before the callback or finish() runs.
                bundle.putString("appType",data.getInteger("appType").toString());
                bundle.putString("purchPoint",data.getInteger("purchPoint").toString());
                PayCreater.getInstance().callBack.operateBookSuccess(bundle);
                context.finish();
                break;
            case 17://是否可编辑

                data = JSON.parseObject(jsonData);
                // A status of 1 shows the right bar and any other value hides it. A missing status
                // fails on unboxing.
                editStatus(data.getInteger("status"));

                break;
            default:
                ToastHelper.showToast("暂不支持使用");
                break;
        }

        // Keeps the result to either the checked non-empty string or "".
        if(CommonUtils.checkString(returnStr)){
            return returnStr;
        }else{
            return "";
        }
    }
    /**
     * Builds the statistics payload from the callback's WapUserInfo and from PayCreater's channal
     * and scene, plus the app version code. Gson then serializes it for the page.
     */
    @JavascriptInterface
    public String getStatisticInfo() {
        StatisticInfo statisticInfo = new StatisticInfo();
        // The device id is read again for each field, so a null callback or WapUserInfo throws
        // here rather than returning partial data.
        statisticInfo.setDeviceId(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId());
        statisticInfo.setAdverTrack(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId());

        statisticInfo.setCellType(PayCreater.getInstance().channal);
        statisticInfo.setScence(PayCreater.getInstance().getScene());

        statisticInfo.setUserId("" + PayCreater.getInstance().callBack.getWapUserInfo().getUid());
        statisticInfo.setVersion(CommonUtils.getVersionCode(context));
        return new Gson().toJson(statisticInfo);
    }

    /**
     * The code argument is not read. The page always gets the thank-you toast and then closes, and
     * any exception is swallowed.
     */
    @JavascriptInterface
    public void finishPage(int code) {
        try{
            final Activity runnable = context;
            ToastHelper.showToast("感谢您的反馈");
            runnable.finish();

        }catch (Exception e){

        }

    }

    /**
     * 跳转到商品列表
     * @param uid
     */
    @JavascriptInterface
    public void jumpToGoodsList(String uid) {
        // With no callback registered the call does nothing.
        if(PayCreater.getInstance().callBack!=null){
            PayCreater.getInstance().callBack.js_jumpToGoodsList(uid);
        }
    }


    /**
     * 跳转到商品详情
     * @param comId
     */
    @JavascriptInterface
    public void jumpToGoodsDetail(String comId) {
        if(PayCreater.getInstance().callBack!=null){
            PayCreater.getInstance().callBack.js_jumpToGoodsDetail(comId);
        }
    }

    /**
     * H5跳转原生评价页
     * @param classTypeId
     * @param classId
     * @param studentId
     */
    @JavascriptInterface
    public void jumpToEvaluate(String classTypeId , String classId, String studentId) {

        // The evaluation link is built from these ids and appType with page code "17". It opens
        // only when the device id passes CommonUtils.checkString; otherwise a toast asks for the
        // device-info permission.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassTypeId(classTypeId);
        wapLoginFree.setClass_studentId(studentId);
        wapLoginFree.setClassId(classId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        if(CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())){
            PayCreater.getInstance().callBack.jumpToPingjia(WapJumpUtils.getWapUrl("17" , wapLoginFree));
        }else {
            Toast.makeText(context,"请打开读取手机设备信息权限",Toast.LENGTH_SHORT).show();
        }
    }

    //跳转权益申述
    @JavascriptInterface
    public void jumpToInsurance(String classId , String orderId , String studentId) {
        // Same gate as jumpToEvaluate, but the URL uses page code "12" and the insurance callback
        // opens it.
        WapLoginFree wapLoginFree = new WapLoginFree();

        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(studentId);

        wapLoginFree.setAppType(PayCreater.getInstance().appType);

        if(CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())){
            PayCreater.getInstance().callBack.jumpToInsurance(WapJumpUtils.getWapUrl("12" , wapLoginFree));
        }else {
            Toast.makeText(context,"请打开读取手机设备信息权限",Toast.LENGTH_SHORT).show();
        }
    }

    //跳转协议列表
    @JavascriptInterface
    public void jumpToAgreement(String classId , String orderId , String studentId) {
        // Agreement list, code "13". It opens in a new PayWebActivity task with urlType set to the
        // same code as the URL and scene "my_index".
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(studentId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);

        // The intent is built before the device-id check, so nothing starts when the check fails.
        Intent intent = new Intent(context,PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", "13");
        intent.putExtra("scene", "my_index");
        intent.putExtra("url", WapJumpUtils.getWapUrl("13" , wapLoginFree));
        if(CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())){
            context.startActivity(intent);
        }else {
            Toast.makeText(context,"请打开读取手机设备信息权限",Toast.LENGTH_SHORT).show();
        }
    }


    //跳转权益申述列表
    @JavascriptInterface
    public void jumpToInsuranceInfo(String classId , String orderId , String studentId) {
        // Same flow as jumpToAgreement, with code "22" for both urlType and the URL.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(studentId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);

        Intent intent = new Intent(context,PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", "22");
        intent.putExtra("scene", "my_index");
        intent.putExtra("url", WapJumpUtils.getWapUrl("22" , wapLoginFree));
        if(CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())){
            context.startActivity(intent);
        }else {
            Toast.makeText(context,"请打开读取手机设备信息权限",Toast.LENGTH_SHORT).show();
        }
    }


    //跳转协议详情
    @JavascriptInterface
    public void jumpToAgreementInfo(String classId , String orderId , String studentId) {
        // Same flow as jumpToAgreement, with code "23" for both urlType and the URL.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(studentId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);

        Intent intent = new Intent(context,PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", "23");
        intent.putExtra("scene", "my_index");
        intent.putExtra("url", WapJumpUtils.getWapUrl("23" , wapLoginFree));
        if(CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())){
            context.startActivity(intent);
        }else {
            Toast.makeText(context,"请打开读取手机设备信息权限",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * type selects the platform: 1 WeChat, 2 Weibo, 3 QQ. For each of these a missing app ends the
     * call with a toast before anything is shown. For any other type no platform is set, and only
     * the text and image set below go to show().
     */
    @JavascriptInterface
    public void shareAssemble(int type,String title, String shareText,String pic,String linkUri) {
        OnekeyShare oks = new OnekeyShare();
        oks.setText(shareText);
        oks.setImageUrl(pic);

        // 微信
        if (type == 1) {
            // WeChat presence is checked through the WeChat SDK using PayCreater's APPID instead
            // of a package-name lookup.
            if(!WXAPIFactory.createWXAPI(context, PayCreater.getInstance().APPID).isWXAppInstalled()){
                Toast.makeText(context, "请先安装微信！", Toast.LENGTH_SHORT).show();
                return;
            }
            oks.setPlatform(Wechat.NAME);
            oks.setUrl(linkUri);
            oks.setTitle(title);
            oks.setText(shareText);
        }
        // 微博
        else if (type == 2) {
            if(!AppInstallChecker.isAppInstalled(context, "com.sina.weibo")){
                Toast.makeText(context, "请先安装微博！", Toast.LENGTH_SHORT).show();
                return;
            }
            oks.setPlatform(SinaWeibo.NAME);
            // For Weibo the link is appended to the text and the separate URL is left empty.
            oks.setUrl("");
            oks.setTitle(title);
            oks.setText(shareText + linkUri);
        }
        // QQ
        else if (type == 3) {
            // QQ counts as installed if either of the two package names is present.
            if(AppInstallChecker.isAppInstalled(context, "com.tencent.mobileqq") || AppInstallChecker.isAppInstalled(context, "com.tencent.qqlite") ){
                oks.setPlatform(QQ.NAME);
                oks.disableSSOWhenAuthorize();
                oks.setUrl(linkUri);
                oks.setTitleUrl(linkUri);
                oks.setTitle(title);
                oks.setText(shareText);
            } else {
                Toast.makeText(context, "请先安装QQ！", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Reached only when the type check above did not return early.
        oks.show(context);
    }
    //--------------分享end-----------
    //----join group -------
    // 发起添加群流程。群号：  (k的值从手Q端打开）
    @JavascriptInterface
    public void joinQQGroup(String key) {
        // The key is appended as-is to the end of an already encoded query string.
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            // startActivity throws when no app handles this scheme, and the catch turns that into
            // an install prompt.
            context.startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(context, "您还没有安装QQ，请先安装软件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used by case 15. It reports the confirm-pay click to the callback, with no null check on
     * callBack.
     */
    @JavascriptInterface
    public void bookMobstat() {
        PayCreater.getInstance().callBack.onClickBookGoodsConfirmPayBtn();
    }

    /**
     * Needs both a callback and a host. The page is finished first and the same activity is then
     * passed to the callback as its context.
     */
    @JavascriptInterface
    public void jumpToIntegralCenter() {
        if (PayCreater.getInstance().callBack != null) {
            if (context!=null) {
                context.finish();
                PayCreater.getInstance().callBack.jumpToIntegralCenter(context);
            }

        }
    }

    /**
     * Unlike the neighbouring jumps, this does not finish the current page.
     */
    @JavascriptInterface
    public void jumpToLogin(String backLogin) {
        if (PayCreater.getInstance().callBack != null) {
            if (context!=null) {
                PayCreater.getInstance().callBack.jumpToLogin(context,backLogin);
            }

        }
    }
    /**
     * Same finish-then-callback order as jumpToIntegralCenter. The jsonData argument is not read.
     */
    @JavascriptInterface
    public void jsToDayPractice(String jsonData) {
        if (PayCreater.getInstance().callBack != null) {
            if (context!=null) {
                context.finish();
                PayCreater.getInstance().callBack.jsToDayPractice(context);
            }

        }
    }
    /**
     * Same finish-then-callback order as jumpToIntegralCenter.
     */
    @JavascriptInterface
    public void jsToBookOrderList(String jsonData) {
        if (PayCreater.getInstance().callBack != null) {
            if (context!=null) {
                context.finish();
                PayCreater.getInstance().callBack.jsToBookOrderList(context);
            }

        }
    }

    /**
     * The instance check makes this a no-op when the host is not a PayWebActivity.
     */
    @JavascriptInterface
    public void editStatus(int status) {
        if (context instanceof PayWebActivity) {
            ((PayWebActivity)context).setRightBarVisible(status==1 ? true : false);
        }
    }
    @JavascriptInterface
    public void getClassCourseType(String paramJson) {
        Log.d(PayWebJsBridge.class.getSimpleName(), "getClassCourseType() paramJson = " + paramJson);
        // Returns early with no callback, an empty string, or text not wrapped in braces, so
        // nothing is updated in those cases.
        if(PayCreater.getInstance().callBack==null){
            return;
        }
        if (TextUtils.isEmpty(paramJson)) {
            return;
        }
        // The brace check only filters obvious non-objects. Malformed JSON inside the braces still
        // reaches the catch.
        if (paramJson.startsWith("{") && paramJson.endsWith("}")) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(paramJson);
                String classCourseType = jsonObject.optString("classCourseType");//加上班型:体验 大班 or 晚班
                String buyStatus = jsonObject.optString("buyStatus");//购买标识：如：0未来，1已购买，2可购买
                //courseType 1：特训课
                int cType = jsonObject.optInt("courseType");
                // optInt yields 0 for a missing courseType, so isSpecial becomes false unless
                // courseType is exactly 1.
                PayCreater.getInstance().isSpecial = (cType == 1);

                // optString yields "" for missing keys, so the callback always receives non-null
                // strings.
                PayCreater.getInstance().callBack.notifyClassCourseType(classCourseType,buyStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parsing happens before the callback and host checks. A missing "site" or "courseType" makes
     * get() return null, and the following call throws into the catch.
     */
    @JavascriptInterface
    public void h5PresentNativeZiXunWindow(String paramJson) {
            try {
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonObject jsonObject =parser.parse(paramJson).getAsJsonObject();  //创建JsonObject对象
                int site = jsonObject.get("site").getAsInt();
                int courseType = jsonObject.get("courseType").getAsInt();
                if(PayCreater.getInstance().callBack==null){
                    return;
                }
                if(context==null){
                    return;
                }
                // Every site other than 0 and 3, including 1, shows the consult dialog with the
                // site as text. For example, site 2 shows the dialog, while site 3 closes the page
                // and goes to class.
                if(site == 1){
                    PayCreater.getInstance().callBack.SJJ_showDialog(context,""+site,courseType);
                }else if(site != 3 && site != 0){
                    PayCreater.getInstance().callBack.SJJ_showDialog(context,""+site,courseType);
                }else{
                    // site 为 0 或 3 时关闭页面并跳转上课
                    context.finish();
                    // The course type is passed as an int under "course_type", unlike case 12,
                    // which passes a string "classId".
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_type", courseType);
                    PayCreater.getInstance().callBack.jumpToClass(bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

}
