/*
 * Holds the payment module's configuration and per-purchase state as a process-wide singleton.
 * PayBuilder collects app id, key, H5 prefix, channel, callback and flags, and build passes them
 * to the constructor, which adds environment, channel name and appType from AppInfoFacade. init
 * then stores the result for getInstance. Per-purchase values such as order id, book flags, scene,
 * source position and the welcome flag are written through to PayPrefs by their setters and
 * re-read by their getters. The callback classes read appType and isSSX from the singleton when
 * building result URLs.
 */
package pay.clientZfb.paypost.creater;

import com.evdanix.common.AppInfoFacade;

import pay.clientZfb.PageTypes;
import pay.clientZfb.PayType;
import pay.common.PayPrefs;

public class PayCreater {
    public static final String BUY_STATE_ALREADY_BUY = "true";		//证明已购买
    public static final String BUY_STATE_NO_BUY = "false";			//证明未购买

    public static final String CLASS_TYPE_ALREADY = "1"; // 已开班登录
    public static final String CLASS_TYPE_FLOW = "2"; // 已报名流程登录
    public static final String CLASS_TYPE_GIVE = "3"; // 用户赠送登录
    public static final String CLASS_TYPE_DEPOSIT = "4"; // 用户定金登录
    public static final String CLASS_TYPE_NOT_DUIA = "5"; // 用户未报班但是领取了网课
    public static final String CLASS_TYPE_REPAIR_MONEY = "6"; // 补款
    public static final String CLASS_TYPE_RETURN_CASH = "7"; // 退款

    /**
     * Always overwritten by the constructor, so this initializer has no lasting effect.
     */
    public String api_env = "release";
    public  int appType;
    /**
     * Replaced by AppInfoFacade.getChannelName() in the constructor.
     */
    public  String channal = "oppo";
    public  boolean isCheckInfo;
    public  String APPID = "";
    /**
     * Only a cache: getOrderId refreshes it from PayPrefs on every call, so reading the field
     * directly can give a stale value.
     */
    public String orderId;
    public String EncryptKey = "YOUR_ENCRYPT_KEY";
    public boolean isBookPay;
    public boolean isBookShop;
    /**
     * Set here and by setScene, but getScene returns PayPrefs.getScene() and never reads this
     * field.
     */
    public String scene = PageTypes.PageType.homePage.getType();
    private String sourcePosition;
    private boolean isFromWelcome = false;
    /**
     * Unlike the per-purchase values, this flag lives only in memory and is not written to
     * PayPrefs.
     */
    private boolean isClearCache = true;
    public PayType.Channel company;
    public String H5_Prefix;
    public CallBack callBack;
    public int shareTypeId = 18;
    public boolean isSSX = false;
    public boolean isSpecial = false;
    private static PayCreater instance;

    /**
     * Returns null until init has been called; a PayCreater made by build is not registered
     * automatically.
     */
    public static synchronized PayCreater getInstance() {
        return instance;
    }


    /**
     * Example for api_env: app id 127474 gives "test", 193010 gives "rdtest", and any other id
     * gives "release". appType, api_env and channal come from AppInfoFacade, while the remaining
     * values are copied from the builder.
     */
    public PayCreater(PayBuilder builder) {
        // environment is chosen by the app id
        api_env = AppInfoFacade.getAppId() == 127474 ? "test" : AppInfoFacade.getAppId() == 193010 ? "rdtest": "release";
        channal = AppInfoFacade.getChannelName();
        APPID = builder.APPID;
        EncryptKey = builder.EncryptKey;
        H5_Prefix = builder.H5_Prefix;
        company = builder.company;
        callBack = builder.callBack;
        // appType is the host app's type, not a builder value. The callbacks attach it to
        // their result URLs.
        appType = AppInfoFacade.getAppType();
        isCheckInfo = builder.isCheckPayInfo;
        isClearCache = builder.isClearCache;
        shareTypeId = builder.shareTypeId;
        isSSX = builder.isSSX;
    }

    /**
     * Replaces any earlier instance; every later getInstance call, including those in the
     * callbacks, sees this object.
     */
    public static void init(PayCreater creater) {
        instance = creater;
    }




    public boolean isClearCache() {
        return isClearCache;
    }

    public void setClearCache(boolean clearCache) {
        isClearCache = clearCache;
    }

    /**
     * Reads PayPrefs on each call and maps a null stored id to "", so callers never get null; the
     * field is refreshed as a side effect.
     */
    public String getOrderId() {
        orderId = PayPrefs.getOrderId();
        if (orderId == null) {
            return "";
        } else {
            return orderId;
        }
    }

    /**
     * Writes both the field and PayPrefs, so getOrderId, which reads PayPrefs, returns the new id.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
        PayPrefs.setOrderId(orderId);
    }

    /**
     * Uses the same read-through pattern as getOrderId, with no null handling since the value is a
     * boolean.
     */
    public boolean isBookShop() {
        isBookShop = PayPrefs.isBookShop();
        return isBookShop;
    }

    public void setBookShop(boolean isBookShop) {
        this.isBookShop = isBookShop;
        PayPrefs.setBookShop(isBookShop);
    }

    public boolean isBookPay() {
        isBookPay = PayPrefs.isBookPay();
        return isBookPay;
    }

    public void setBookPay(boolean isBookPay) {
        this.isBookPay = isBookPay;
        PayPrefs.setBookPay(isBookPay);
    }

    public String getScene() {
        return PayPrefs.getScene();
    }

    public void setScene(String scene) {
        this.scene = scene;
        PayPrefs.setScene(scene);
    }

    /**
     * A null from PayPrefs becomes "", as in getOrderId.
     */
    public String getSourcePosition() {
        sourcePosition = PayPrefs.getSourcePosition();
        if (sourcePosition == null) {
            return "";
        } else {
            return sourcePosition;
        }
    }

    public void setSourcePosition(String sourcePosition) {
        PayPrefs.setSourcePosition(sourcePosition);
        this.sourcePosition = sourcePosition;
    }

    public boolean isFromWelcome() {
        isFromWelcome = PayPrefs.isFromWelcome();
        return isFromWelcome;
    }

    public void setFromWelcome(boolean isFromWelcome) {
        this.isFromWelcome = isFromWelcome;
        PayPrefs.setFromWelcome(isFromWelcome);
    }

    /**
     * Holds the builder values with the same defaults PayCreater uses; the fields are public, so
     * they can also be set directly before build.
     */
    public static class PayBuilder extends Builder {
        public String APPID = "";
        public String EncryptKey = "YOUR_ENCRYPT_KEY";
        public String H5_Prefix;
        public PayType.Channel company;
        public CallBack callBack;
        public boolean isCheckPayInfo = false;
        public boolean isClearCache = true;
        public int shareTypeId = 18;
        public boolean isSSX = false;


        @Override
        public Builder setAppID(String APPID) {
            this.APPID = APPID;
            return this;
        }

        @Override
        public PayCreater build() {
            return new PayCreater(this);
        }

        @Override
        public Builder setEncryptKey(String EncryptKey) {
            this.EncryptKey = EncryptKey;
            return this;
        }

        @Override
        public Builder setH5_Prefix(String H5_prefix) {
            this.H5_Prefix = H5_prefix;
            return this;
        }

        @Override
        public Builder setCompany(PayType.Channel company) {
            this.company = company;
            return this;
        }

        @Override
        public Builder setCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        @Override
        public Builder checkPayInfo(boolean isCheckPayInfo) {
            this.isCheckPayInfo = isCheckPayInfo;
            return this;
        }

        @Override
        public Builder clearCache(boolean isClearCache) {
            this.isClearCache = isClearCache;
            return this;
        }

        @Override
        public Builder setShareTypeId(int shareTypeId) {
            this.shareTypeId = shareTypeId;
            return this;
        }

        @Override
        public Builder setIsSSX(boolean isSSX) {
            this.isSSX = isSSX;
            return this;
        }
    }
}
