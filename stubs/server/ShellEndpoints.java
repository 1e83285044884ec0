package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): what the main screen's home
 * tab asks the school service for (KSchApi wxIndex/getUserIndexDataV2, SchHomeShowDataBean), read
 * off the user's school account of the sku (SchoolEndpoints' "school.accounts": balance,
 * finishedTaskNum, totalTaskNum, studyTime) and the user's VIP skus (user.extra "vipSkus").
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
