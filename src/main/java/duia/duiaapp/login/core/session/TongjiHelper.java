/*
 * Sends the registration analytics event through XnTongji. registerTongji stamps the current time
 * as the registration time, then takes its parameters from the first usable source: the in-memory
 * bundle from TongjiTracker if it has both scene and position, else the JSON cached in UserPrefs,
 * else fixed defaults. The remaining arguments are the same fixed "-1" values in every branch, and
 * each branch ends with a single register call.
 */
package duia.duiaapp.login.core.session;

import android.os.Bundle;
import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.xntongji.XnTongjiCall;
import com.evdanix.xntongji.XnTongjiUtils;
import com.google.gson.Gson;

import duia.duiaapp.login.core.model.TongjiParamsEntity;

public class TongjiHelper {
    public static String defaultValue = "-1";
    public static String registerTime;

    public static String getStoredId() {
        // Returns the stored id unless it is empty or "0", both of which map to "-1".
        String id = UserPrefs.getWeixin();
        if (!TextUtils.isEmpty(id) && !id.equals("0"))
            return id;
        else return "-1";
    }

    public static String getRegisterTime() {
        return registerTime;
    }

    public static void setRegisterTime(String registerTime) {
        TongjiHelper.registerTime = registerTime;
    }

    public static void registerTongji() {

        long time2000 = System.currentTimeMillis();
        // The registration time is the epoch milliseconds as a decimal string, stored in the
        // static field and read back by each branch below.
        setRegisterTime(String.valueOf(time2000));

        //优先使用内存中的埋点参数，其次使用缓存的埋点参数，都没有就传递默认值
        Bundle bundle = TongjiTracker.getInstance().getParams();
        // Both scene and position must be non-empty; sku is read with Bundle.getInt, which yields
        // 0 if the key is absent.
        if (TongjiTracker.getInstance().getParams() != null &&
                !TextUtils.isEmpty(bundle.getString("scene")) && !TextUtils.isEmpty(bundle.getString("position"))) {
            XnTongjiUtils.setRegisterParams(AppContext.getApplication(), bundle.getInt("sku"),
                    bundle.getString("scene"), bundle.getString("position"), getRegisterTime(), "-1", "-1", "-1", -1,
                    bundle.getString("chatId"), bundle.getString("optionIds"));
            XnTongjiCall.register(AppContext.getApplication());
        } else {
            if (!TextUtils.isEmpty(UserPrefs.getTongjiParams())) {
                // The cached parameters are parsed from JSON with Gson into the same fields the
                // bundle branch uses.
                TongjiParamsEntity entity = new Gson().fromJson(UserPrefs.getTongjiParams(), TongjiParamsEntity.class);
                XnTongjiUtils.setRegisterParams(AppContext.getApplication(), entity.getSku(), entity.getScene(),
                        entity.getPosition(), getRegisterTime(), "-1", "-1", "-1", -1,
                        entity.getChatId(), entity.getOptionIds());
                XnTongjiCall.register(AppContext.getApplication());
            } else {
                // Defaults: sku -1, scene "other", position "r_other", and empty chat and option
                // ids.
                XnTongjiUtils.setRegisterParams(AppContext.getApplication(), -1, "other", "r_other", getRegisterTime(), "-1", "-1", "-1", -1, "", "");
                XnTongjiCall.register(AppContext.getApplication());
            }
        }
    }
}
