package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): what the main screen's home
 * tab asks the school service for (KSchApi wxIndex/getUserIndexDataV2, SchHomeShowDataBean), read
 * off the user's school account of the sku (SchoolEndpoints' "school.accounts": balance,
 * finishedTaskNum, totalTaskNum, studyTime) and the user's VIP skus (user.extra "vipSkus"); the user centre's
 * figures (wxUser/getUserPersonalInfo, SchUserInfoHttpBean) from the same; the recommendations page's invite code
 * (wxPullNew/getPullNewUserIdEncryCode: made for the user on first ask, kept in user.extra "pullNewCode") and its
 * count of the new users the user brought (wxPullNew/getPullNewPersonNum: rows of "school.pullNew" whose inviterId
 * is the user); the home's goods rows (KKeTangApi commodity/commodityListByCourseType: rows of "school.goods" with
 * the skuId and courseType asked, GoodsBean fields); the live chat's emoji and gift version
 * (duiaApp/getGiftAndEmotionVersion: the last row of "living.emojiVersions" for the appType asked, none if none).
 */
public class ShellEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        router.post("wxIndex/getUserIndexDataV2", request -> {
            Map<String, Object> account = SchoolEndpoints.account(state, request);
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("award", account.get("balance"));
            home.put("studySum", ((Number) account.get("studyTime")).intValue());
            home.put("dayTaskSum", account.get("totalTaskNum"));
            home.put("dayFinishTaskSum", account.get("finishedTaskNum"));
            home.put("purchaseVip", vip(state, request.longParam("userId", -1), request.intParam("sku", 0)) ? 1 : 0);
            return SchoolEndpoints.ok(home);
        });
        router.post("wxUser/getUserPersonalInfo", request -> {
            Map<String, Object> account = SchoolEndpoints.account(state, request);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("studySum", ((Number) account.get("studyTime")).intValue());
            info.put("award", account.get("balance"));
            info.put("purchaseVip", vip(state, request.longParam("userId", -1), request.intParam("sku", 0)) ? 1 : 0);
            return SchoolEndpoints.ok(info);
        });
        router.post("wxPullNew/getPullNewUserIdEncryCode", request -> {
            State.User user = state.user(request.longParam("userId", -1));
            if (user == null) return SchoolEndpoints.fail(-1, "no user " + request.param("userId"));
            return SchoolEndpoints.ok(user.extra.computeIfAbsent("pullNewCode", key -> UUID.randomUUID().toString().replace("-", "")));
        });
        router.post("wxPullNew/getPullNewPersonNum", request -> {
            int brought = 0;
            synchronized (state.table("school.pullNew")) {
                for (Map<String, Object> row : state.table("school.pullNew")) {
                    if (((Number) row.get("inviterId")).longValue() == request.longParam("userId", -1)) brought++;
                }
            }
            return SchoolEndpoints.ok(brought);
        });
        router.post("commodity/commodityListByCourseType", request -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            synchronized (state.table("school.goods")) {
                for (Map<String, Object> row : state.table("school.goods")) {
                    if (String.valueOf(row.get("skuId")).equals(request.param("skuId"))
                            && String.valueOf(row.get("courseType")).equals(request.param("courseType"))) goods.add(row);
                }
            }
            return Router.ok(goods);
        });
        router.post("duiaApp/getGiftAndEmotionVersion", request -> {
            Map<String, Object> version = null;
            synchronized (state.table("living.emojiVersions")) {
                for (Map<String, Object> row : state.table("living.emojiVersions")) {
                    if (String.valueOf(row.get("appType")).equals(request.param("appType"))) version = row;
                }
            }
            return Router.ok(version);
        });
    }

    private static boolean vip(State state, long userId, int sku) {
        synchronized (state.users) {
            for (State.User user : state.users) {
                Object vipSkus = user.extra.get("vipSkus");
                if (user.id == userId && vipSkus instanceof List && ((List<?>) vipSkus).contains(sku)) return true;
            }
        }
        return false;
    }
}
