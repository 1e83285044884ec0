/*
 * Builds URLs for in-app web pages and opens them in the payment module's web activities. Each
 * jump method fills a new WapLoginFree with the PayCreater appType and its page's fields, passes
 * it to a getWapUrl overload, and puts the resulting URL into an Intent along with the same
 * urlType string and a scene. The getWapUrl overloads write urlType, os and a default appType onto
 * the object they are given. They then choose NewWapLoginUrlUtil or WapLoginFreeUtis, based on the
 * callback's openCookie() and a urlType allow-list. Several jumps also write flags, the channel or
 * the scene onto the PayCreater singleton, and jumpToAssemble later reads that channel.
 */
package pay.freelogin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import pay.clientZfb.PageTypes;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.webview.NormalWebActivity;
import pay.webview.PayWebActivity;

/**
 * Holds no state of its own: all shared state lives on PayCreater.getInstance() and its callBack,
 * so the URL a call builds depends on what earlier calls stored there.
 */
public class WapJumpUtils {

    /**
     * Builds the URL from explicit credentials instead of the callback's user. It changes the
     * caller's freeData: urlType and os are overwritten, and an appType of 0 becomes 1, so a newly
     * constructed object never goes out with 0. On the cookie path uid, psw, moblie and deviceId
     * are not used at all; only the other path turns them into a WapLoginFreeUser and serializes
     * it with Gson.
     */
    public static String getWapUrl(int uid, String psw, String moblie, String deviceId, String urlTypes, WapLoginFree freeData) {
        freeData.setUrlType(urlTypes);
        freeData.setOs(2);
        if (freeData.getAppType() == 0) {
            freeData.setAppType(1);
        }
        String wapUrl = "";
        // The cookie path needs both conditions: openCookie() must be true and urlTypes must be
        // listed. Wrapping urlTypes in commas makes the lookup match a whole comma-separated
        // entry. For example, "4" becomes ",4,", which does not match inside ",46,", whereas a
        // bare contains("4") would.
        if (PayCreater.getInstance().callBack.openCookie() && NewWapLoginUrlUtil.URL_TYPES.contains("," + urlTypes + ",")) {
            wapUrl = NewWapLoginUrlUtil.getWapLoginUrl(freeData);
        } else {
            WapLoginFreeUser user = new WapLoginFreeUser(uid, psw, deviceId, moblie);
            Gson gson = new Gson();
            // The user JSON and the freeData JSON are built separately, and the user JSON is
            // passed first to getWapLoginFreeUrl.
            String jsonUser = gson.toJson(user);
            String jsonFree = gson.toJson(freeData);
            wapUrl = WapLoginFreeUtis.getWapLoginFreeUrl(jsonUser, jsonFree);
        }
        return wapUrl;
    }

    /**
     * Routes the same way as the credential overload, but the caller supplies a ready user. The
     * user is serialized only on the non-cookie path, so passing one has no effect when the cookie
     * path is taken.
     */
    public static String getWapUrl(String urlTypes, WapLoginFree freeData, WapLoginFreeUser user) {
        freeData.setUrlType(urlTypes);
        freeData.setOs(2);
        if (freeData.getAppType() == 0) {
            freeData.setAppType(1);
        }
        String wapUrl = "";
        if (PayCreater.getInstance().callBack.openCookie() && NewWapLoginUrlUtil.URL_TYPES.contains("," + urlTypes + ",")) {
            wapUrl = NewWapLoginUrlUtil.getWapLoginUrl(freeData);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(freeData);
            String jsonUser = gson.toJson(user);
            wapUrl = WapLoginFreeUtis.getWapLoginFreeUrl(jsonUser, json);
        }
        return wapUrl;
    }

    /**
     * For callers that hold no user. On the non-cookie path it asks the callback for
     * getWapUserInfo() at call time, so the URL reflects whoever is logged in when the jump
     * happens.
     */
    public static String getWapUrl(String urlTypes, WapLoginFree freeData) {
        freeData.setUrlType(urlTypes);
        freeData.setOs(2);
        if (freeData.getAppType() == 0) {
            freeData.setAppType(1);
        }
        String wapUrl = "";
        if (PayCreater.getInstance().callBack.openCookie() && NewWapLoginUrlUtil.URL_TYPES.contains("," + urlTypes + ",")) {
            wapUrl = NewWapLoginUrlUtil.getWapLoginUrl(freeData);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(freeData);
            WapLoginFreeUser user = PayCreater.getInstance().callBack.getWapUserInfo();
            String jsonUser = gson.toJson(user);
            wapUrl = WapLoginFreeUtis.getWapLoginFreeUrl(jsonUser, json);
        }
        return wapUrl;
    }

    /**
     * Unlike the three overloads above, this one never checks openCookie() or the allow-list. It
     * always takes the WapLoginFreeUtis path and forwards tip as a third argument, while changing
     * freeData in the same way, with os set to 2.
     */
    public static String getWapUrl(int uid, String psw, String moblie, String deviceId, String urlTypes, WapLoginFree freeData, String tip) {
        freeData.setUrlType(urlTypes);
        freeData.setOs(2);
        if (freeData.getAppType() == 0) {
            freeData.setAppType(1);
        }
        WapLoginFreeUser user = new WapLoginFreeUser(uid, psw, deviceId, moblie);
        Gson gson = new Gson();
        String jsonUser = gson.toJson(user);
        String jsonFree = gson.toJson(freeData);
        return WapLoginFreeUtis.getWapLoginFreeUrl(jsonUser, jsonFree, tip);
    }

    /**
     * Builds a URL for urlType "42" without opening anything. The URL carries the commodity id,
     * the share type and the current uid as a decimal string, so uid 123 becomes "123".
     * getWapUserInfo() is called twice, once for the uid and once for the user passed to
     * getWapUrl.
     */
    public static String getGoodsDetailShareUrl(String comId, int consultType) {
        WapLoginFree freeData = new WapLoginFree();
        freeData.setComId(comId);
        freeData.setUid(PayCreater.getInstance().callBack.getWapUserInfo().getUid() + "");
        freeData.setShareType(consultType);
        return getWapUrl("42", freeData, PayCreater.getInstance().callBack.getWapUserInfo());
    }

    /**
     * Matches the tip overload except that os is set to 0 instead of 2. The passed freeData keeps
     * os 0 afterwards; passing the same object to any other overload sets it back to 2.
     */
    public static String getWapUrlForShare(int uid, String psw, String moblie, String deviceId, String urlTypes, WapLoginFree freeData, String tip) {
        freeData.setUrlType(urlTypes);
        freeData.setOs(0);
        if (freeData.getAppType() == 0) {
            freeData.setAppType(1);
        }
        WapLoginFreeUser user = new WapLoginFreeUser(uid, psw, deviceId, moblie);
        Gson gson = new Gson();
        String jsonUser = gson.toJson(user);
        String jsonFree = gson.toJson(freeData);
        return WapLoginFreeUtis.getWapLoginFreeUrl(jsonUser, jsonFree, tip);
    }

    /**
     * Credential variant: the URL uses the explicit uid, psw, moblie and deviceId, and the page
     * opens in NormalWebActivity. The orderId-only overload further down uses the callback user
     * and PayWebActivity instead. The "5" given to getWapUrl is repeated in the extra, so the
     * activity sees the same urlType that went into the URL.
     */
    public static void jumpToPaySuccess(Context context, int uid, String psw, String moblie, String deviceId, String orderId) {
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setOrderId(orderId);
        String wapUrl = getWapUrl(uid, psw, moblie, deviceId, "5", freeData);
        Intent intent = new Intent(context, NormalWebActivity.class);
        // Android refuses startActivity from a non-Activity Context, such as the application
        // context, unless FLAG_ACTIVITY_NEW_TASK is set; every jump here sets it for that reason.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "5");
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    /**
     * Mirrors the credential jumpToPaySuccess with urlType "6": it uses the same explicit
     * credentials and the same NormalWebActivity target.
     */
    public static void jumpToPayFail(Context context, int uid, String psw, String moblie, String deviceId, String orderId) {
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setOrderId(orderId);
        String wapUrl = getWapUrl(uid, psw, moblie, deviceId, "6", freeData);
        Intent intent = new Intent(context, NormalWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "6");
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    /**
     * Sets bookPay to true on the PayCreater singleton before opening the page. The flag stays
     * true after this returns, until a jump that calls setBookPay(false), such as the goods list
     * or goods detail jumps, clears it.
     */
    public static void jumpToBookDetail(Context context, int userId, String password, String moblie, String deviceId,
                                        String skuId) {
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setComId(skuId);
        String wapUrl = getWapUrl(userId, password, moblie, deviceId, "43", freeData);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "43");
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    /**
     * Uses the callback user instead of explicit credentials. No login check or device-id check is
     * made before the activity starts.
     */
    public static void jumpToBookOrderList(Context context) {
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        String wapUrl = getWapUrl("46", freeData);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "46");
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    /**
     * 预约订单列表，isSSX 时附带 xn 参数，否则同 jumpToBookOrderList
     *
     * @param context
     * @param isTwoCourse
     * @param xnKey
     */
    public static void jumpToBookOrderListSSX(Context context, boolean isTwoCourse, String xnKey) {
        // The extra fields are added only when PayCreater's isSSX is set; otherwise this falls
        // through to jumpToBookOrderList without them. isTwoCourse true gives xn_key "1" and
        // xnSwitch 1, false gives "2" and 2. The xnKey argument is stored through setVersion.
        if (PayCreater.getInstance().isSSX) {
            PayCreater.getInstance().setBookPay(true);
            WapLoginFree freeData = new WapLoginFree();
            freeData.setAppType(PayCreater.getInstance().appType);
            freeData.setXn_key(isTwoCourse ? "1" : "2");
            freeData.setXnSwitch(isTwoCourse ? 1 : 2);
            freeData.setVersion(xnKey);
            String wapUrl = getWapUrl("46", freeData);
            Intent intent = new Intent(context, PayWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", wapUrl);
            intent.putExtra("urlType", "46");
            intent.putExtra("scene", "");
            context.startActivity(intent);
        } else {
            // This branch ignores both isTwoCourse and xnKey.
            jumpToBookOrderList(context);
        }
    }

    /**
     * 预约直购
     *
     * @param context
     * @param skuId
     * @param scene
     */
    public static void jumpToBookDetail(Context context, String skuId, String scene) {
        // Callback-user variant of the book detail jump. Unlike the credential overload, it
        // forwards the caller's scene instead of an empty one.
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setComId(skuId);
        String wapUrl = getWapUrl("43", freeData);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "43");
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    /**
     * Records sourcePosition, fromWelcome, channel and scene on the singleton before delegating. A
     * channel that fails checkString is replaced by a fixed default string, so channal is never
     * left holding a rejected value. jumpToAssemble later copies channal into its URL.
     */
    public static void jumpToGoodsList(Context context, int sku, String scene, String channal, String sourcePosition, boolean isNotLogin) {
        channal = CommonUtils.checkString(channal) ? channal : "oppo";
        PayCreater.getInstance().setSourcePosition(sourcePosition);
        PayCreater.getInstance().setFromWelcome(isNotLogin);
        PayCreater.getInstance().channal = channal;
        PayCreater.getInstance().setScene(scene);
        // The sku argument becomes the userId parameter of the overload below, which writes it
        // into the sku field.
        jumpToGoodsList(context, sku, scene);
    }

    /**
     * Clears bookPay, then writes userId into the sku field as a decimal string (7 becomes "7")
     * and builds the URL with urlType "1".
     */
    public static void jumpToGoodsList(Context context, int userId, String scene) {
        PayCreater.getInstance().setBookPay(false);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setSku(userId + "");
        String wapUrl = getWapUrl("1", freeData);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "1");
        intent.putExtra("scene", scene);
        // The URL and intent are always built, but the page opens only when the callback user's
        // device id passes checkString. Otherwise a short toast asks the user to allow reading
        // device information, and nothing else happens.
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * isXn is always copied into xn_key as a string, but xnSwitch is 1 only when isXn is 1 and 0
     * for any other value. For example, isXn 2 gives xn_key "2" and xnSwitch 0. This overload
     * passes the callback user to getWapUrl explicitly.
     */
    public static void jumpToGoodsList(Context context, int userId, int isXn, String scene) {
        PayCreater.getInstance().setBookPay(false);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setSku(userId + "");
        freeData.setXn_key(isXn + "");
        if (isXn == 1) {
            freeData.setXnSwitch(1);
        } else {
            freeData.setXnSwitch(0);
        }
        String wapUrl = getWapUrl("1", freeData, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "1");
        intent.putExtra("scene", scene);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does the same singleton bookkeeping as the channel variant of jumpToGoodsList, then
     * delegates to the three-argument detail jump, which puts skuId into comId.
     */
    public static void jumpToGoodsDetail(Context context, String skuId, String scene, String channal, String sourcePosition, boolean isNotLogin) {
        channal = CommonUtils.checkString(channal) ? channal : "oppo";
        PayCreater.getInstance().setSourcePosition(sourcePosition);
        PayCreater.getInstance().channal = channal;
        PayCreater.getInstance().setScene(scene);
        PayCreater.getInstance().setFromWelcome(isNotLogin);
        jumpToGoodsDetail(context, skuId, scene);
    }

    /**
     * 进入商品详情
     *
     * @param context
     * @param skuId   商品id
     * @param scene   页面的来源
     */
    public static void jumpToGoodsDetail(Context context, String skuId, String scene) {
        // Clears bookPay so that a true value left by an earlier book jump does not carry over
        // into this goods page.
        PayCreater.getInstance().setBookPay(false);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setComId(skuId);
        String wapUrl = getWapUrl("2", freeData, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", "2");
        intent.putExtra("scene", scene);
        intent.putExtra("url", wapUrl);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 进入非预约商品详情
     *
     * @param context
     * @param skuId
     * @param scene
     */
    public static void jumpToGoodsDetail(Context context, String skuId, int isXn, String scene) {
        PayCreater.getInstance().setBookPay(false);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setComId(skuId);
        // isXn goes unchanged into both consultType and xnSwitch. The goods list variant, by
        // contrast, maps any value other than 1 to 0.
        freeData.setConsultType(isXn);
        freeData.setXnSwitch(isXn);
        String wapUrl = getWapUrl("2", freeData, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", "2");
        intent.putExtra("scene", scene);
        intent.putExtra("url", wapUrl);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 进入非预约商品详情，附带 xn_key
     *
     * @param context
     * @param skuId
     * @param scene
     * @param xnKey
     */
    public static void jumpToGoodsDetail(Context context, String skuId, int isXn, String scene, String xnKey) {
        // Adds xn_key from the caller's xnKey string; consultType and xnSwitch both take isXn as
        // it is.
        PayCreater.getInstance().setBookPay(false);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setComId(skuId);
        freeData.setConsultType(isXn);
        freeData.setXnSwitch(isXn);
        freeData.setXn_key(xnKey);
        String wapUrl = getWapUrl("2", freeData, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", "2");
        intent.putExtra("scene", scene);
        intent.putExtra("url", wapUrl);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies two checks in order. First, a password that passes checkString is treated as being
     * logged in; otherwise a toast asks the user to log in and no URL is built. Second, the
     * device-id check decides whether the activity opens. The status "0" and the scene "my_index"
     * are fixed.
     */
    public static void jumpToOrderList(Context context) {
        WapLoginFree freeData = new WapLoginFree();
        freeData.setStatus("0");
        freeData.setAppType(PayCreater.getInstance().appType);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getPsw())) {
            String wapUrl = getWapUrl("4", freeData);
            Intent intent = new Intent(context, PayWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("urlType", "4");
            intent.putExtra("scene", "my_index");
            intent.putExtra("url", wapUrl);
            if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请登录后查看", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 优惠券页面
     *
     * @param context
     */
    public static void jumpToCouponList(Context context) {
        // Applies the same login and device-id checks as jumpToOrderList, with urlType "47" and no
        // status field.
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getPsw())) {
            String wapUrl = getWapUrl("47", freeData);
            Intent intent = new Intent(context, PayWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("urlType", "47");
            intent.putExtra("scene", "my_index");
            intent.putExtra("url", wapUrl);
            if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请登录后查看", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes comId into the sku field as a decimal string, so 15 becomes "15". The same login and
     * device-id checks apply, and the scene is "study_index".
     */
    public static void jumpToQueryResult(Context context, int comId) {
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setSku(comId + "");
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getPsw())) {
            String wapUrl = getWapUrl("58", freeData);
            Intent intent = new Intent(context, PayWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("urlType", "58");
            intent.putExtra("scene", "study_index");
            intent.putExtra("url", wapUrl);
            if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请登录后查看", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 预约预购页
     *
     * @param context
     * @param skuId
     * @param scene
     */
    public static void jumpToBookShop(Context context, String skuId, String scene) {
        // Sets bookShop, not bookPay, on the singleton and writes the same skuId into both skuId
        // and sku. No login or device-id check is made.
        PayCreater.getInstance().setBookShop(true);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setSkuId(skuId);
        freeData.setSku(skuId);
        String wapUrl = getWapUrl("60", freeData);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "60");
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    /**
     * 预约预购页
     *
     * @param context
     * @param skuId
     * @param scene
     */
    public static void jumpToBookShop(Context context, String skuId, String scene, String urlType, String flashSaleId, int comType, int isShelf) {
        // The caller picks urlType, and that one value is used both for the URL and for the intent
        // extra.
        PayCreater.getInstance().setBookShop(true);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setSkuId(skuId);
        freeData.setSku(skuId);
        freeData.setTabType(comType);
        // TextUtils.isEmpty treats null and "" alike, so either one is sent as "0" and the field
        // is always set.
        if (TextUtils.isEmpty(flashSaleId)) {
            freeData.setFlashSaleId("0");
        } else {
            freeData.setFlashSaleId(flashSaleId);
        }
        // -1 means leave bookShop as the new object holds it; any other value, including 0, is
        // written.
        if (-1 != isShelf) {
            freeData.setBookShop(isShelf);
        }
        String wapUrl = getWapUrl(urlType, freeData);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    /**
     * 预约预购页
     *
     * @param context
     * @param skuId
     * @param scene
     */
    public static void jumpToBookShop(Context context, String skuId, int comType, String scene) {
        // Works like the three-argument jumpToBookShop but also copies comType into tabType;
        // urlType stays "60".
        PayCreater.getInstance().setBookShop(true);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setSkuId(skuId);
        freeData.setSku(skuId);
        freeData.setTabType(comType);
        String wapUrl = getWapUrl("60", freeData);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "60");
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    /**
     * Reads channal from the singleton, so a channel stored by an earlier channel-taking
     * jumpToGoodsList or jumpToGoodsDetail ends up in this URL. The version field is the app's
     * version code from CommonUtils, and skuId goes into promotionId rather than comId.
     */
    public static void jumpToAssemble(Context context, String skuId, String groupId) {
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        freeData.setShare(1);
        freeData.setChannel(PayCreater.getInstance().channal);
        freeData.setVersion(CommonUtils.getVersionCode(context));
        // groupId is attached only when it passes checkString and is neither "0" nor "-1". So "12"
        // is sent, while "0", "-1" or an empty value leaves the field unset.
        if (CommonUtils.checkString(groupId) && !groupId.equals("0") && !groupId.equals("-1")) {
            freeData.setGroupId(groupId);
        }
        freeData.setPromotionId(skuId);
        String wapUrl = getWapUrl("61", freeData);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "61");
        // The scene comes from the goodsList page type rather than from a parameter.
        intent.putExtra("scene", PageTypes.PageType.goodsList.getType());
        context.startActivity(intent);
    }


    /**
     * 支付成功页
     *
     * @param context
     * @param orderId 订单Id
     */
    public static void jumpToPaySuccess(Context context, String orderId) {
        // Callback-user variant: it opens PayWebActivity rather than NormalWebActivity and makes
        // no device-id check.
        WapLoginFree freeData = new WapLoginFree();
        freeData.setOrderId(orderId);
        freeData.setAppType(PayCreater.getInstance().appType);
        String wapUrl = getWapUrl("5", freeData, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "5");
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    /**
     * 支付失败页
     *
     * @param context
     * @param orderId 订单Id
     */
    public static void jumpToPayFail(Context context, String orderId) {
        // Counterpart of the orderId-only jumpToPaySuccess, using urlType "6" and the same
        // PayWebActivity target.
        WapLoginFree freeData = new WapLoginFree();
        freeData.setOrderId(orderId);
        freeData.setAppType(PayCreater.getInstance().appType);
        String wapUrl = getWapUrl("6", freeData, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "6");
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param payNum  单号
     */
    public static void jumpToPayOrder(Context context, String payNum) {
        // Sets bookPay to true before building the URL and puts payNum into its own field. The
        // page opens only if the device-id check passes.
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setPayNum(payNum);
        freeData.setAppType(PayCreater.getInstance().appType);
        String wapUrl = getWapUrl("66", freeData, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "66");
        intent.putExtra("scene", "");
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same bookPay flag and device-id check as jumpToPayOrder, and sets no page field
     * beyond appType.
     */
    public static void jumpToBookCoupon(Context context) {
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree freeData = new WapLoginFree();
        freeData.setAppType(PayCreater.getInstance().appType);
        String wapUrl = getWapUrl("67", freeData, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "67");
        intent.putExtra("scene", "");
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies parentId into classTypeId, childId into classId and recordId into class_studentId,
     * then applies the device-id check before opening.
     */
    public static void jumpToEvaluate(Context context, String parentId, String childId, String recordId) {
        WapLoginFree freeData = new WapLoginFree();
        freeData.setClassTypeId(parentId);
        freeData.setClassId(childId);
        freeData.setClass_studentId(recordId);
        freeData.setAppType(PayCreater.getInstance().appType);
        String wapUrl = getWapUrl("17", freeData, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", "17");
        intent.putExtra("scene", "");
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens whatever page a caller-built WapLoginFree describes; the object's own urlType drives
     * both the URL and the extra. Unlike every other jump method, this one takes no appType from
     * PayCreater, so an object left at 0 gets 1 from getWapUrl. The object is also changed in
     * place, ending with os 2.
     */
    public static void jumpToWebView(Context context, WapLoginFree wapFree, String scene) {
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", getWapUrl(wapFree.getUrlType(), wapFree));
        intent.putExtra("urlType", wapFree.getUrlType());
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }
}
