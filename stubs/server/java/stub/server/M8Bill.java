// Stand-in company server: m8 bill printing list, goods payment, bill saving and balance.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the m8 bill services. qryTabBillNew.do lists bills for printing (by code, or
 * registered/taken by a user in a time range); countGoodsPayment.do sums goods and to-pay money per
 * customer of a site; uploadPrintBillSubNew.do saves recorded bills (rec = JSON
 * list of bills with the app's field names) and answer them; qryCurMoney.do answers a site's balance
 * (status 5 when it has none left).
 */
class M8Bill {

    private static final String M8 = "/AndroidServiceHuiFeng/m8/";
    private static final String PRINT_COLUMNS = "BILL_CODE as \"billCode\", SEND_SITE as \"sendSite\","
            + " SEND_DATE as \"sendDate\", DESTINATION as \"destination\", ACCEPT_MAN_ADDRESS as \"acceptManAddress\","
            + " SETTLEMENT_WEIGHT as \"settlementWeight\", SETTLEMENT_WEIGHT as \"weight\", PIECE_NUMBER as \"pieceNumber\","
            + " BILL_CODE_SUB as \"billCodeSub\", SEND_MAN_COMPANY as \"sendManCompany\", SEND_MAN as \"sendMan\","
            + " SEND_MAN_PHONE as \"sendManPhone\", SEND_MAN_ADDRESS as \"sendManAddress\", ACCEPT_MAN_COMPANY as \"acceptManCompany\","
            + " ACCEPT_MAN as \"acceptMan\", ACCEPT_MAN_PHONE as \"acceptManPhone\", GOODS_PAYMENT as \"goodsPayment\","
            + " TOPAYMENT as \"topayMent\", FREIGHT as \"freight\", R_BILLCODE as \"rBillCode\", REGISTER_SITE as \"registerSite\","
            + " DISPATCH_SITE as \"dispatchSite\", TAKE_PIECE_EMPLOYEE as \"takePieceEmployee\", PAYMENT_TYPE as \"paymentType\","
            + " REGISTER_DATE as \"registerDate\", DISPATCH_MODE as \"dispatchMode\", nvl(BUSINESS_TYPE, '标准快递') as \"businessType\","
            + " nvl(BL_CUSTOMS, '0') as \"blCustoms\","
            + " (select t.SUPERIOR_SITE from TAB_SITE t where t.SITE_NAME = TAB_BILL.DISPATCH_SITE) as \"superiorSite\"";

    static void register(StubServer s) {
        s.route(M8 + "qryTabBillNew.do", r -> printBills(s, r));
        s.route(M8 + "countGoodsPayment.do", r -> goodsPayment(s, r));
        s.route(M8 + "uploadPrintBillSubNew.do", r -> saveBills(s, r));
        s.route(M8 + "qryCurMoney.do", r -> curMoney(s, r));
    }

    private static String printBills(StubServer s, StubServer.Req r) throws Exception {
        String code = r.p("billCode");
        List<Map<String, Object>> rows;
        if (!code.isEmpty()) {
            // A bill is found by its own code or as one entry of BILL_CODE_SUB: wrapping that list
            // in ';' lets code "B2" match "B1;B2;B3" but not "B22".
            rows = s.rows("select " + PRINT_COLUMNS + " from TAB_BILL where BILL_CODE = ? or ';' || BILL_CODE_SUB || ';' like ?",
                    true, code, "%;" + code + ";%");
        } else {
            Timestamp from = StubServer.ts(r.p("startTime"));
            Timestamp to = StubServer.ts(r.p("endTime"));
            if (from == null || to == null) {
                return StubServer.m8(2, "请输入单号或起止时间", null);
            }
            rows = s.rows("select " + PRINT_COLUMNS + " from TAB_BILL where nvl(REGISTER_DATE, SEND_DATE) between ? and ?"
                    + " and TAKE_PIECE_EMPLOYEE = ? order by REGISTER_DATE desc", true, from, to, r.p("userName"));
        }
        return StubServer.m8(4, rows.isEmpty() ? "查无数据" : "成功", rows);
    }

    private static String goodsPayment(StubServer s, StubServer.Req r) throws Exception {
        Timestamp from = StubServer.ts(r.p("startTime"));
        Timestamp to = StubServer.ts(r.p("endTime"));
        if (r.p("siteName").isEmpty() || from == null || to == null) {
            return StubServer.m8(2, "请求参数为空", null);
        }
        List<Map<String, Object>> rows = s.rows("select nvl(CUSTOMER_NAME, SEND_MAN_COMPANY) as \"customerName\","
                + " sum(nvl(GOODS_PAYMENT, 0)) as \"goodsPayment\", sum(nvl(TOPAYMENT, 0)) as \"goodsPayment2\" from TAB_BILL"
                + " where (REGISTER_SITE = ? or SEND_SITE = ?) and SEND_DATE between ? and ?"
                + " group by nvl(CUSTOMER_NAME, SEND_MAN_COMPANY) order by 1", true, r.p("siteName"), r.p("siteName"), from, to);
        return StubServer.m8(4, "成功", rows);
    }

    /** Inserts or updates TAB_BILL from each bill of rec and answers the saved bills. */
    private static String saveBills(StubServer s, StubServer.Req r) throws Exception {
        JsonArray bills;
        try {
            JsonElement rec = new JsonParser().parse(r.p("rec"));
            // rec may be one bill object or an array of them, and a single object is wrapped so
            // that both go through the same loop; any other JSON value gives an empty list.
            bills = rec.isJsonArray() ? rec.getAsJsonArray() : new JsonArray();
            if (rec.isJsonObject()) {
                bills.add(rec);
            }
        } catch (RuntimeException e) {
            return StubServer.m8(2, "rec参数错误", null);
        }
        List<JsonObject> saved = new ArrayList<>();
        s.inTransaction(() -> {
            for (JsonElement el : bills) {
                JsonObject b = el.getAsJsonObject();
                String code = str(b, "billCode");
                if (code == null || code.isEmpty()) {
                    throw new IllegalArgumentException("缺少单号");
                }
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("SEND_DATE", StubServer.ts(str(b, "sendDate")));
                // REGISTER_DATE is set to the current time on every save, updates included.
                v.put("REGISTER_DATE", new Timestamp(System.currentTimeMillis()));
                v.put("SEND_MAN", str(b, "sendMan"));
                v.put("SEND_MAN_COMPANY", str(b, "sendManCompany"));
                v.put("SEND_MAN_PHONE", str(b, "sendManPhone"));
                v.put("SEND_MAN_ADDRESS", str(b, "sendManAddress"));
                v.put("ACCEPT_MAN", str(b, "acceptMan"));
                v.put("ACCEPT_MAN_COMPANY", str(b, "acceptManCompany"));
                v.put("ACCEPT_MAN_PHONE", str(b, "acceptManPhone"));
                v.put("ACCEPT_MAN_ADDRESS", str(b, "acceptManAddress"));
                v.put("PIECE_NUMBER", str(b, "pieceNumber"));
                v.put("SETTLEMENT_WEIGHT", str(b, "weight"));
                v.put("GOODS_PAYMENT", str(b, "goodsPayment"));
                v.put("TOPAYMENT", str(b, "topayMent"));
                v.put("FREIGHT", str(b, "freight"));
                v.put("PAYMENT_TYPE", str(b, "paymentType"));
                v.put("R_BILLCODE", str(b, "rBillCode"));
                v.put("REGISTER_SITE", str(b, "registerSite"));
                v.put("REGISTER_SITE_CODE", str(b, "registerSiteCode"));
                v.put("SEND_SITE", str(b, "sendSite"));
                v.put("DISPATCH_SITE", str(b, "dispatchSite"));
                v.put("DESTINATION", str(b, "destination"));
                v.put("TAKE_PIECE_EMPLOYEE", str(b, "takePieceEmployee"));
                v.put("DISPATCH_MODE", str(b, "dispatchMode"));
                v.put("BILL_CODE_SUB", str(b, "billCodeSub"));
                v.put("CUSTOMER_NAME", str(b, "customerName"));
                List<Object> args = new ArrayList<>(v.values());
                args.add(code);
                // Each bill is first updated by BILL_CODE, and it is inserted only when no row
                // changed; BILL_CODE is the last argument of both statements, so the same list
                // serves both.
                if (s.exec("update TAB_BILL set " + String.join(" = ?, ", v.keySet()) + " = ? where BILL_CODE = ?",
                        args.toArray()) == 0) {
                    s.exec("insert into TAB_BILL (" + String.join(",", v.keySet()) + ", BILL_CODE) values ("
                            + String.join(",", java.util.Collections.nCopies(v.size() + 1, "?")) + ")", args.toArray());
                }
                saved.add(b);
            }
        });
        return StubServer.m8(4, "保存成功", saved);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String curMoney(StubServer s, StubServer.Req r) throws Exception {
        List<Map<String, Object>> rows = s.rows("select SITE_NAME as \"siteName\", CUR_MONEY as \"curMoney\""
                + " from TAB_BALANCE_ACCOUNT where SITE_NAME = ?", true, r.p("siteName"));
        if (rows.isEmpty()) {
            return StubServer.m8(5, "该网点没有预付款账户", null);
        }
        Object money = rows.get(0).get("curMoney");
        // A zero, negative or non-numeric balance gives status 5, but the reply still carries the
        // row.
        return money instanceof Number && ((Number) money).doubleValue() > 0
                ? StubServer.m8(4, "成功", rows.get(0)) : StubServer.m8(5, "预付款余额不足", rows.get(0));
    }
}
