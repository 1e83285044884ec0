/*
 * Seeds two goods into an empty pay.goods table, then serves orders from pay.orders. The create
 * handler Base64-decodes p, DES-decrypts it into JSON, and finds the goods by comparing comId as a
 * string. It then adds an order with a new id and that goods' price. The details, Alipay and
 * WeChat handlers look orders up by orderId. Alipay drops the first character of transNum, the "P"
 * that the details reply prefixes to the id. Every signature is the MD5 hex of the signed text
 * with SIGN_SALT appended.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the pay services (pay
 * ServiceGenerator's item, pay, api and lessons hosts). Goods are rows of state.table("pay.goods")
 * (comId, name, price); an order created for a goods id (bookOrder/user/create, its p the DES text
 * PayPresenter sends) becomes a row of state.table("pay.orders") (orderId, comId, price, userId,
 * payType, paid) with that goods' price. The pay details of an order carry the signature the app
 * checks; its pay state tells the order id only once the order is paid, and no request here pays one.
 */
public class PayEndpoints implements Endpoints {
    static final String ORDER_KEY = "DES_KEY_PLACEHOLDER";
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    @Override
    public void register(Router router, State state) {
        List<Map<String, Object>> goods = state.table("pay.goods");
        if (goods.isEmpty()) {
            goods.add(row("comId", 1001, "name", "教材套装", "price", "99.00"));
            goods.add(row("comId", 1002, "name", "VIP课程", "price", "199.00"));
        }
        router.post("bookOrder/user/create", request -> {
            JsonObject order = JsonParser.parseString(decrypt(request.param("p"))).getAsJsonObject();
            Map<String, Object> item = find(goods, "comId", order.get("comId").getAsString());
            if (item == null) return row("code", 404, "msg", "no goods " + order.get("comId"), "data", null);
            Map<String, Object> created = row("orderId", String.valueOf(state.nextId()), "comId", item.get("comId"),
                    "price", item.get("price"), "userId", order.get("userId").getAsString(), "payType", "pay_type_zfb", "paid", false);
            state.table("pay.orders").add(created);
            return row("code", 200, "msg", "success", "data", row("orderId", created.get("orderId"), "comId", created.get("comId"), "price", created.get("price")));
        });
        Router.Handler details = request -> {
            Map<String, Object> order = find(state.table("pay.orders"), "orderId", request.param("orderId"));
            if (order == null) return Router.fail(1, "no order " + request.param("orderId"));
            String payNum = "P" + order.get("orderId");
            String price = String.valueOf(order.get("price"));
            return Router.ok(row("payType", order.get("payType"), "payNum", payNum, "price", price,
                    "signature", md5("payNum=" + payNum + "&price=" + price + "&" + SIGN_SALT)));
        };
        router.post("duiaApp/findPayDetails", details);
        router.post("bookOrder/findPayDetails", details);
        router.post("pay/query/app/status", request -> {
            Map<String, Object> order = find(state.table("pay.orders"), "orderId", request.param("orderId"));
            if (order == null || !Boolean.TRUE.equals(order.get("paid"))) return Router.ok(null);
            return Router.ok(row("orderId", order.get("orderId")));
        });
        router.post("pay/aliPay", request -> signed(state, request.param("transNum"), "aliPaySignature"));
        router.post("pay/aliHbPay", request -> signed(state, request.param("transNum"), "aliHbPaySignature"));
        Router.Handler wxPackage = request -> {
            Map<String, Object> order = find(state.table("pay.orders"), "orderId", request.param("id"));
            if (order == null) return Router.fail(1, "no order " + request.param("id"));
            String prepayId = "wx" + order.get("orderId");
            return Router.ok(row("appid", "wx-stand-in", "mch_id", "stand-in", "prepay_id", prepayId,
                    "nonce_str", md5(prepayId).substring(0, 16), "timestamp", System.currentTimeMillis() / 1000, "sign", md5(prepayId + SIGN_SALT)));
        };
        router.post("getSJWxPayPackage", wxPackage);
        router.post("getBookWxPayPackage", wxPackage);
    }

    /** The Alipay order string for the order whose pay number is transNum. */
    private static Object signed(State state, String transNum, String field) throws Exception {
        Map<String, Object> order = transNum == null ? null : find(state.table("pay.orders"), "orderId", transNum.substring(1));
        if (order == null) return Router.fail(1, "no pay number " + transNum);
        String info = "out_trade_no=\"" + order.get("orderId") + "\"&total_fee=\"" + order.get("price") + "\"";
        return Router.ok(row(field, info + "&sign=\"" + md5(info + SIGN_SALT) + "\""));
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                if (String.valueOf(row.get(key)).equals(value)) return row;
            }
        }
        return null;
    }

    static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(ORDER_KEY.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1]);
        return row;
    }
}
