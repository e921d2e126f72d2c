// Stand-in for the payment service (billing): creates unpaid orders only; never reports paid.
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the payment service (a billing service, not rebuilt): sendData.do checks the md5 of
 * data, creates the order (TAB_PAY_ORDER, unpaid) and its unconfirmed recharge record, and answers
 * the order number and a payment link; nothing ever marks an order paid.
 */
class Pay {

    static void register(StubServer s) {
        s.route("/payinterface/sendData.do", r -> send(s, r));
    }

    private static String send(StubServer s, StubServer.Req r) throws Exception {
        String data = r.form.get("data") == null ? "" : r.form.get("data");
        if (!md5(data).equalsIgnoreCase(r.p("md5"))) {
            return reply("0001", "签名校验失败", null);
        }
        if (!"PayOntime".equals(r.p("methodName"))) {
            return reply("0002", "不支持的方法:" + r.p("methodName"), null);
        }
        JsonObject o;
        BigDecimal amount;
        try {
            o = new JsonParser().parse(data).getAsJsonObject();
            amount = new BigDecimal(o.get("OrderAmount").getAsString());
        } catch (RuntimeException e) {
            return reply("0003", "订单数据错误", null);
        }
        String orderNo = o.has("OrderNo") ? o.get("OrderNo").getAsString() : "";
        if (orderNo.isEmpty() || amount.signum() <= 0) {
            return reply("0003", "订单号或金额错误", null);
        }
        if (!s.rows("select 1 from TAB_PAY_ORDER where ORDER_NO = ?", false, orderNo).isEmpty()) {
            return reply("0004", "订单号重复", null);
        }
        String url = "http://" + r.host + "/payinterface/pay.do?orderNo=" + orderNo;
        s.inTransaction(() -> {
            s.exec("insert into TAB_PAY_ORDER (ORDER_NO, ORDER_AMOUNT, SITE_NAME, BALANCE_MAN_CODE, PAY_URL) values (?,?,?,?,?)",
                    orderNo, amount, str(o, "siteName"), str(o, "balanceManCode"), url);
            s.exec("insert into TAB_RECHARGE_RECORD (GUID, SEQ_NO, BALANCE_DATE, BALANCE_TYPE, BILL_CODE, BALANCE_MONEY,"
                            + " ACCOUNT_TYPE, PAYMENT_TYPE, CENTER_NAME, CENTER_NAME_CODE, SITE_NAME, SITE_NAME_CODE, BALANCE_MAN,"
                            + " BALANCE_MAN_CODE, BALANCE_SITE, BALANCE_SITE_CODE, BL_CONFIRM) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'0')",
                    java.util.UUID.randomUUID().toString(), orderNo, new Timestamp(System.currentTimeMillis()), "充值", orderNo,
                    amount, str(o, "accountType"), "农行", str(o, "centerName"), str(o, "centerNameCode"), str(o, "siteName"),
                    str(o, "siteNameCode"), str(o, "balanceMan"), str(o, "balanceManCode"), str(o, "siteName"),
                    str(o, "siteNameCode"));
        });
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("OneQRForAll", url);
        result.put("OrderNo", orderNo);
        return reply("0000", "下单成功", result);
    }

    private static String reply(String code, String msg, Map<String, Object> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", code);
        m.put("resultstr", msg);
        m.put("resultData", data == null ? new LinkedHashMap<>() : data);
        return StubServer.GSON.toJson(m);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
