/*
 * Builds the addresses of H5 pages, with the page chosen by a numeric urlType stored on a
 * WapLoginFree request. getWapUrl fills in common fields and then either composes a plain URL
 * through getWapLoginUrl or hands JSON to WapLoginFreeUtis. jumpToWebView composes the URL
 * directly and opens it in PayWebActivity. getWapLoginUrl picks a host through getBaseUrl, which
 * depends on the environment held by the PayCreater singleton, adds per-page path and query parts,
 * and then appends appType and os. It also clears and sets book flags on that same singleton.
 */
package pay.freelogin;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.webview.PayWebActivity;

public class NewWapLoginUrlUtil {
  /**
   * Base addresses come in one set for each of the test, rdtest and release environments. They are
   * public and not final, so getBaseUrl uses whatever values they hold at call time.
   */
  public static String MUC_TEST = "http://muc.test.platform.example/";
  public static String MUC_RD = "https://muc.rd.platform.example/";
  public static String MUC_RELEASE = "https://muc.platform.example/";

  public static String M_LIST_TEST = "http://mlist.test.platform.example/";
  public static String M_LIST_RD = "https://mlist.rd.platform.example/";
  public static String M_LIST_RELEASE = "https://mlist.platform.example/";

  public static String ITEM_TEST = "http://item.test.platform.example/";
  public static String ITEM_RD = "https://item.rd.platform.example/";
  public static String ITEM_RELEASE = "https://item.platform.example/";

  public static String SHARE_TEST = "http://share.test.platform.example/";
  public static String SHARE_RD = "https://share.rd.platform.example/";
  public static String SHARE_RELEASE = "https://share.platform.example/";

  public static String M_BOOK_TEST = "http://mbook.test.platform.example/";
  public static String M_BOOK_RD = "https://mbook.rd.platform.example/";
  public static String M_BOOK_RELEASE = "https://mbook.platform.example/";

  // 走免登录 cookie 方式拼接的 urlType 列表，前后以逗号包围
  public static String URL_TYPES =
      ",1,10,11,12,13,16,17,18,2,22,23,30,31,33,4,43,46,47,51,53,54,55,56,58,60,61,62,63,64,66,67,68,69,70,71,72,73,74,75,8,9,";

  /**
   * Mutates both the passed request and the shared PayCreater state: an appType still at 0 is
   * raised to 1 there, so later URLs carry appType=1.
   */
  public static String getWapUrl(String urltype, WapLoginFree wapLoginFree) {
    // The type is stored first because getWapLoginUrl switches on the stored value, not on this
    // argument.
    wapLoginFree.setUrlType(urltype);
    wapLoginFree.setOs(2);
    if (PayCreater.getInstance().appType == 0) {
      PayCreater.getInstance().appType = 1;
    }
    wapLoginFree.setAppType(PayCreater.getInstance().appType);
    // URL_TYPES is wrapped in commas so the check matches whole entries: "1" is tested as ",1,"
    // and does not match inside ",10,". For example, "44" is handled by getWapLoginUrl's switch
    // but is not listed, so here it always takes the JSON branch.
    if (PayCreater.getInstance().callBack.openCookie() && URL_TYPES.contains("," + urltype + ",")) {
      return getWapLoginUrl(wapLoginFree);
    } else {
      // In the other branch, the request and the callback's user info are serialized to JSON and
      // WapLoginFreeUtis builds the address from them.
      Gson gson = new Gson();
      String wapLoginFreeUrl = gson.toJson(wapLoginFree);
      String wapLoginUser = gson.toJson(PayCreater.getInstance().callBack.getWapUserInfo());
      return WapLoginFreeUtis.getWapLoginFreeUrl(wapLoginUser, wapLoginFreeUrl);
    }
  }

  // 按 urlType 拼接页面地址，末尾追加 appType 和 os=2
  public static String getWapLoginUrl(WapLoginFree wapLoginFree) {
    // The book flags live on the shared singleton, so they are cleared before the switch. Only
    // cases 43, 46, 66 and 67 set bookPay and only case 60 sets bookShop, so without this reset a
    // true left by an earlier call would carry over to this page.
    PayCreater.getInstance().setBookPay(false);
    PayCreater.getInstance().setBookShop(false);

    String returnUrl = "";
    // Keeps both spellings of each id in step: a valid sku is copied into skuId, otherwise a valid
    // skuId is copied into sku. The uid/userId pair below is handled the same way, so later cases
    // can read either name.
    if (CommonUtils.checkString(wapLoginFree.getSku()))
      wapLoginFree.setSkuId(wapLoginFree.getSku());
    else if (CommonUtils.checkString(wapLoginFree.getSkuId()))
      wapLoginFree.setSku(wapLoginFree.getSkuId());
    if (CommonUtils.checkString(wapLoginFree.getUid()))
      wapLoginFree.setUserId(wapLoginFree.getUid());
    else if (CommonUtils.checkString(wapLoginFree.getUserId()))
      wapLoginFree.setUid(wapLoginFree.getUserId());
    // urlType must be non-null, because a switch on a null String throws NullPointerException. An
    // unlisted type leaves returnUrl empty, and the tail below then turns it into just
    // "?appType=1&os=2".
    switch (wapLoginFree.getUrlType()) {
      case "1":
        // 直播
        returnUrl = getBaseUrl("mlist") + "live/" + wapLoginFree.getSkuId();

        // Optional parameters go through getUrlConnect, which picks '?' for the first one and '&'
        // after that. For example, .../live/5 becomes .../live/5?xn_key=k and then
        // .../live/5?xn_key=k&xnSwitch=1.
        if (CommonUtils.checkString(wapLoginFree.getXn_key())) {
          returnUrl +=
              getUrlConnect(returnUrl, "xn_key", wapLoginFree.getXn_key());
        }
        // 0-无权限 ，1有权限
        if (wapLoginFree.getXnSwitch() != 2) {
          returnUrl += getUrlConnect(returnUrl, "xnSwitch", wapLoginFree.getXnSwitch() + "");
        } else {
          returnUrl += getUrlConnect(returnUrl, "xnSwitch", "0");
        }

        // h5版本号
        if (CommonUtils.checkString(wapLoginFree.getVersion())) {
          returnUrl += getUrlConnect(returnUrl, "version", wapLoginFree.getVersion());
        }
        // 是否半屏
        if (CommonUtils.checkString(wapLoginFree.getHalfScreen())) {
          returnUrl +=
              getUrlConnect(returnUrl, "halfScreen", wapLoginFree.getHalfScreen());
        }

        // dayNightChange
        // 0-不转换 ，1-转换
        if (wapLoginFree.getDayNightChange() != 1) {
          returnUrl += getUrlConnect(returnUrl, "dayNightChange", wapLoginFree.getDayNightChange() + "");
        }
        break;
      case "2":
        // comId is put into the path as stored, with no validity check, unlike the guarded
        // parameters that follow.
        returnUrl = getBaseUrl("item") + "c/" + wapLoginFree.getComId() + ".html";

        // 登陆中心的xn_key
        if (CommonUtils.checkString(wapLoginFree.getXn_key())) {
          returnUrl +=
              getUrlConnect(returnUrl, "xn_key", wapLoginFree.getXn_key());
        }
        // h5版本号
        if (CommonUtils.checkString(wapLoginFree.getVersion())) {
          returnUrl += getUrlConnect(returnUrl, "version", wapLoginFree.getVersion());
        }
        // Unlike case 1, any value other than 2 is sent as the literal "1" rather than the stored
        // value.
        if (wapLoginFree.getXnSwitch() != 2) {
          returnUrl += getUrlConnect(returnUrl, "xnSwitch", "1");
        } else {
          returnUrl += getUrlConnect(returnUrl, "xnSwitch", "0");
        }
        break;
      case "4":
        // 我的订单
        returnUrl = getBaseUrl("muc") + "order/list";
        break;
      case "8":
        // 资料更新
        returnUrl =
            getBaseUrl("muc")
                + "classupdate/"
                + wapLoginFree.getClassId()
                + "/"
                + wapLoginFree.getChapterId()
                + "/"
                + wapLoginFree.getClass_studentId();
        break;
      case "9":
        // 转班
        returnUrl =
            getBaseUrl("muc")
                + "classchange/"
                + wapLoginFree.getClassId()
                + "/"
                + wapLoginFree.getClass_studentId();
        break;
      case "10":
        // 休学
        returnUrl =
            getBaseUrl("muc")
                + "classrebuild/"
                + wapLoginFree.getClassId()
                + "/"
                + wapLoginFree.getClass_studentId();
        break;
      case "11":
        // 退学
        returnUrl =
            getBaseUrl("muc")
                + "classdropout/"
                + wapLoginFree.getClassId()
                + "/"
                + wapLoginFree.getClass_studentId();
        break;
      case "12":
        // 保险
        returnUrl =
            getBaseUrl("muc")
                + "insurance?classId="
                + wapLoginFree.getClassId()
                + "&orderId="
                + wapLoginFree.getOrderId()
                + "&classStudentId="
                + wapLoginFree.getClass_studentId();
        break;
      case "13":
        // 服务协议
        returnUrl =
            getBaseUrl("muc")
                + "agreement?classId="
                + wapLoginFree.getClassId()
                + "&orderId="
                + wapLoginFree.getOrderId()
                + "&classStudentId="
                + wapLoginFree.getClass_studentId();
        break;
      case "16":
        // 奖学金
        returnUrl =
            getBaseUrl("muc")
                + "burse?classTypeId="
                + wapLoginFree.getClassTypeId()
                + "&classStudentId="
                + wapLoginFree.getClass_studentId();
        break;
      case "17":
        // 班次评价
        returnUrl =
            getBaseUrl("muc")
                + "evaluate?classId="
                + wapLoginFree.getClassId()
                + "&classTypeId="
                + wapLoginFree.getClassTypeId()
                + "&classStudentId="
                + wapLoginFree.getClass_studentId();
        break;
      case "18":
        // 我的课程
        returnUrl = getBaseUrl("muc") + "uselist";
        break;
      case "22":
        // 修改保险人信息
        returnUrl =
            getBaseUrl("muc")
                + "upinsurance?classId="
                + wapLoginFree.getClassId()
                + "&orderId="
                + wapLoginFree.getOrderId()
                + "&classStudentId="
                + wapLoginFree.getClass_studentId();
        break;
      case "23":
        // 修改服务协议
        returnUrl =
            getBaseUrl("muc")
                + "upagreement?classId="
                + wapLoginFree.getClassId()
                + "&orderId="
                + wapLoginFree.getOrderId()
                + "&classStudentId="
                + wapLoginFree.getClass_studentId();
        break;
      case "30":
        // 报名记录
        returnUrl =
            getBaseUrl("muc") + "appointmentlist?classStudentId=" + wapLoginFree.getClass_studentId();
        break;
      case "31":
        // 我的预约
        returnUrl =
            getBaseUrl("muc") + "appointmentshow?classStudentId=" + wapLoginFree.getClass_studentId();
        break;
      case "33":
        // 权益
        returnUrl = getBaseUrl("muc") + "authority";
        break;
      case "43":
        //图书详情页
        PayCreater.getInstance().setBookPay(true);
        returnUrl = getBaseUrl("item") + "b/" + wapLoginFree.getComId()+".html";
        break;
      case "44":
        //图书支付成功页
        returnUrl = getBaseUrl("mbook") + "paySuccess?orderNum="+wapLoginFree.getOrderId()+"&payNum="+wapLoginFree.getPayNum();
        break;
      case "45":
        //图书支付失败页
        returnUrl = getBaseUrl("mbook") + "payFail?&payNum=" + wapLoginFree.getPayNum();
        break;
      case "46":
        //图书--购物车页（再逛逛）
        PayCreater.getInstance().setBookPay(true);
        // This base already has a query, so the optional xn_key and version below are joined with
        // '&'.
        returnUrl = getBaseUrl("muc") + "bookorder?bookShop=" + wapLoginFree.getBookShop() + "&closePay=" + wapLoginFree.getClosePay();
        if (CommonUtils.checkString(wapLoginFree.getXn_key())) {
          returnUrl +=
              getUrlConnect(returnUrl, "xn_key", wapLoginFree.getXn_key());
        }
        // h5版本号
        if (CommonUtils.checkString(wapLoginFree.getVersion())) {
          returnUrl += getUrlConnect(returnUrl, "version", wapLoginFree.getVersion());
        }
        break;
      case "47":
        //图书优惠券页面
        returnUrl = getBaseUrl("muc") + "coupon";
        break;
      // version is appended unconditionally here, unlike the checkString-guarded cases above, so
      // the key is always present.
      case "51":
          // 课程缺失投诉
          returnUrl =
                  getBaseUrl("mlist") + "complaint?classId=" + wapLoginFree.getClassId() + "&version=" + wapLoginFree.getVersion() + "&deviceId=" + CommonUtils.getUniqueID();
        break;
      case "53":
        // 好友列表页
        returnUrl = getBaseUrl("share") + "people";
        break;
      case "54":
        // 每日助力动态页
        returnUrl =  getBaseUrl("share") + "record";
        break;
      case "55":
        // 排行榜
        returnUrl =  getBaseUrl("mlist") + "mockranking/rankinglist?skuId="+wapLoginFree.getSkuId()+"&uid="+wapLoginFree.getUid()+"&userPaperId="+wapLoginFree.getUserPaperId()+"&contestId="+wapLoginFree.getContestId()+"&paperId="+wapLoginFree.getPaperId() + "&mockName=" + wapLoginFree.getMockName();
        break;
      case "56":
        // 会员卡 退费考试卡 会员卡开通页
        returnUrl =  getBaseUrl("muc") + "card/mode";
        break;
      case "58":
        // 测试模块
        returnUrl =  getBaseUrl("muc") + "testsquery/" + wapLoginFree.getSkuId();
        break;
      case "60":
        // 活动 书城
        PayCreater.getInstance().setBookShop(true);
        // No parameter here is guarded by checkString, so every key appears whether or not its
        // field was set; cases 73 to 75 follow the same pattern.
        returnUrl =  getBaseUrl("mlist") + "bookshop?tabType=" + wapLoginFree.getTabType()+
                "&version=" + wapLoginFree.getVersion() + "&xnSwitch=" + wapLoginFree.getXnSwitch()
                + "&skuId=" + wapLoginFree.getSkuId();
        break;
      case "61":
        // 输入推广 码
        returnUrl = getBaseUrl("mlist") + "p/" + wapLoginFree.getPromotionId()+".html"+ "?share=" + wapLoginFree.getShare()+
                  "&version=" + wapLoginFree.getVersion() + "&groupId=" + wapLoginFree.getGroupId()
                + "&channel=" + wapLoginFree.getChannel();
        break;
      case "62":
        // 积分卡券-签到规则
        returnUrl =  getBaseUrl("muc") + "score/explain/sign";
        break;
      case "63":
        // 积分卡券-任务规则
        returnUrl =  getBaseUrl("muc") + "score/explain/task";
        break;
      case "64":
        // 积分卡券-邀请
        returnUrl =  getBaseUrl("muc") + "score/invite";
        break;
      case "66":
        // 支付
        PayCreater.getInstance().setBookPay(true);
        returnUrl =  getBaseUrl("mbook") + "PayOrder?payNum=" + wapLoginFree.getPayNum();
        break;
      case "67":
        // 优惠券
        PayCreater.getInstance().setBookPay(true);
        returnUrl =  getBaseUrl("mbook") + "coupon";
          break;
      case "68":
        // 学习排名
        returnUrl = getBaseUrl("muc") + "learnrank?userId=" + wapLoginFree.getUserId() + "&classId=" + wapLoginFree.getClassId();
          break;
      case "69":
          //积分兑换详情

        returnUrl = getBaseUrl("muc")+"score/convert/details/"+wapLoginFree.getType()+"?userId="+wapLoginFree.getUserId()+
                    "&comId="+wapLoginFree.getComId()+"&actId="+wapLoginFree.getActId()+"&getType="+
                    wapLoginFree.getGetType()+"&getTypeValue="+wapLoginFree.getGetTypeValue();
          break;
      case "70":
          //积分抽奖
          returnUrl = getBaseUrl("muc")+"score/prizedraw?userId="+wapLoginFree.getUserId();
          break;
      case "71":
          //积分反馈
          returnUrl = getBaseUrl("muc")+"score/feedback?userId="+wapLoginFree.getUserId();
          break;
      case "72":
          //积分卡券-领取书籍
          returnUrl = getBaseUrl("muc")+"score/convert/books?skuId="+wapLoginFree.getSkuId();
          break;
      case "73":
          //图书--抢购
          returnUrl = getBaseUrl("mlist")+"flashsale?skuId="+wapLoginFree.getSkuId()+"&xnSwitch="+wapLoginFree.getXnSwitch()
                  +"&version="+wapLoginFree.getVersion()+
                  "&tabType="+wapLoginFree.getTabType()+"&flashSaleId="+wapLoginFree.getFlashSaleId()+"&xnNum="+wapLoginFree.getXnNum();
          break;
      case "74":
          //图书热销
          returnUrl =  getBaseUrl("mlist")+"bookhot?skuId="+wapLoginFree.getSkuId()+"&xnSwitch="+wapLoginFree.getXnSwitch()
                  +"&version="+wapLoginFree.getVersion()+
                  "&tabType="+wapLoginFree.getTabType()+"&flashSaleId="+wapLoginFree.getFlashSaleId()+"&xnNum="+wapLoginFree.getXnNum();
          break;
      case "75":
          //图书购物车
          returnUrl =  getBaseUrl("mbook")+"shopcart?skuId="+wapLoginFree.getSkuId()+"&xnSwitch="+wapLoginFree.getXnSwitch()
                  +"&version="+wapLoginFree.getVersion()+
                  "&tabType="+wapLoginFree.getTabType()+"&flashSaleId="+wapLoginFree.getFlashSaleId()+"&xnNum="+wapLoginFree.getXnNum();
          break;
      default:
        break;
    }
    // Joins the common suffix to whatever the switch built: '&' if a query already exists,
    // otherwise one trailing slash is dropped before '?'. For example, an empty skuId in case 58
    // gives .../testsquery/, which becomes .../testsquery?appType=1&os=2.
    if (returnUrl.contains("?")) {
      returnUrl += "&";
    } else {
      if (returnUrl.endsWith("/")) {
        returnUrl = returnUrl.substring(0, returnUrl.length() - 1);
      }
      returnUrl += "?";
    }
    // appType is read from the shared singleton, so getWapUrl's default of 1 applies only if
    // getWapUrl ran before this call.
    returnUrl += "appType=" + PayCreater.getInstance().appType + "&" + "os=2";
    return returnUrl;
  }

  /**
   * Returns only the separator and the key=value pair, not the joined URL. Callers must append it
   * to the same returnUrl they passed in, or the next call will pick the wrong separator.
   */
  public static String getUrlConnect(String returnUrl, String checkString, String s) {
    if (returnUrl.contains("?")) {
      return "&" + checkString + "=" + s;
    } else {
      return "?" + checkString + "=" + s;
    }
  }

  /**
   * api_env is matched against test, rdtest and release ignoring case. Any other environment, or a
   * type other than mlist, muc, item, share or mbook, yields "", which leaves the built URL
   * without a host.
   */
  public static String getBaseUrl(String type) {
    String baseUrl = "";
    if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
      if ("mlist".equals(type)) {
        baseUrl = M_LIST_TEST;
      } else if ("muc".equals(type)) {
        baseUrl = MUC_TEST;
      } else if ("item".equals(type)) {
        baseUrl = ITEM_TEST;
      } else if ("share".equals(type)) {
        baseUrl = SHARE_TEST;
      } else if ("mbook".equals(type)) {
        baseUrl = M_BOOK_TEST;
      }
    } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
      if ("mlist".equals(type)) {
        baseUrl = M_LIST_RD;
      } else if ("muc".equals(type)) {
        baseUrl = MUC_RD;
      } else if ("item".equals(type)) {
        baseUrl = ITEM_RD;
      } else if ("share".equals(type)) {
        baseUrl = SHARE_RD;
      } else if ("mbook".equals(type)) {
        baseUrl = M_BOOK_RD;
      }
    } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
      if ("mlist".equals(type)) {
        baseUrl = M_LIST_RELEASE;
      } else if ("muc".equals(type)) {
        baseUrl = MUC_RELEASE;
      } else if ("item".equals(type)) {
        baseUrl = ITEM_RELEASE;
      } else if ("share".equals(type)) {
        baseUrl = SHARE_RELEASE;
      } else if ("mbook".equals(type)) {
        baseUrl = M_BOOK_RELEASE;
      }
    }
    return baseUrl;
  }



  /**
   * Calls getWapLoginUrl directly and skips getWapUrl, so the caller must already have set urlType
   * on the request, and the cookie/JSON choice is never made here. The URL goes under the extra
   * "url", next to "urlType" and "scene".
   */
  public static void jumpToWebView(Context context, WapLoginFree wapLoginFree, String titleType) {
    Intent intent = new Intent(context, PayWebActivity.class);
    // NEW_TASK is required for starting an activity from a Context that is not an Activity, such
    // as the application context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("urlType", wapLoginFree.getUrlType());
    intent.putExtra("scene", titleType);
    String wapLoginUrl = getWapLoginUrl(wapLoginFree);
    intent.putExtra("url",wapLoginUrl);
    context.startActivity(intent);
  }
}
