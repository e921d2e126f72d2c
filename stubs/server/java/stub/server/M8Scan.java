// Stand-in company server: m8 scan upload, bill checks and tracking.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the m8 scan services. uploadScanInfo.do stores the uploaded scans (TAB_SCAN, sends
 * also in TAB_SCAN_SEND, with their effect on the bill) and answers the ids it refused;
 * qryBillType.do answers the bill's customs flag; isDoScanCome.do says whether a bill may be signed
 * at a site (4 yes, 5 no arrival scan there, 6 unknown bill, 2 missing parameter, 7 error);
 * searchBill.do answers a bill's entry and scans, searchBillAuto.do its details, searchLineCar.do a truck's line.
 */
class M8Scan {

    private static final String M8 = "/AndroidServiceHuiFeng/m8/";
    private static final String[] TYPES = {"WJ", "FJ", "DJ", "PJ", "YN", "ZC", "LJ", "QS", "XC", "LC"};
    private static final String[] TYPE_NAMES = {"收件", "发件", "到件", "派件", "问题件", "装车", "留仓", "签收", "卸车", "留车"};

    static void register(StubServer s) {
        s.route(M8 + "uploadScanInfo.do", r -> upload(s, r));
        s.route(M8 + "qryBillType.do", r -> billType(s, r));
        s.route(M8 + "isDoScanCome.do", r -> canSign(s, r));
        s.route(M8 + "searchBill.do", r -> follow(s, r));
        s.route(M8 + "searchBillAuto.do", r -> detail(s, r));
        s.route(M8 + "searchLineCar.do", r -> lineCar(s, r));
    }

    private static String upload(StubServer s, StubServer.Req r) throws Exception {
        JsonArray rows;
        try {
            rows = new JsonParser().parse(r.p("DATA")).getAsJsonArray();
        } catch (RuntimeException e) {
            return StubServer.m8(2, "DATA参数错误", null);
        }
        List<String> cols = s.columns("TAB_SCAN");
        List<Map<String, Object>> refused = new ArrayList<>();
        for (JsonElement el : rows) {
            JsonObject o = el.getAsJsonObject();
            int id = o.has("ID") ? o.get("ID").getAsInt() : 0;
            try {
                // Each scan runs in its own transaction, so a refused scan is reported by its ID
                // and the loop goes on with the others.
                s.inTransaction(() -> store(s, cols, o));
            } catch (Exception e) {
                Map<String, Object> err = new LinkedHashMap<>();
                err.put("_id", id);
                err.put("msg", String.valueOf(e.getMessage()));
                refused.add(err);
            }
        }
        return StubServer.m8(4, "上传成功", refused);
    }

    private static void store(StubServer s, List<String> cols, JsonObject o) throws Exception {
        Map<String, Object> v = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            // The client's ID is stored as CLIENT_ID; keys that are not TAB_SCAN columns, and JSON
            // nulls, are dropped rather than refused.
            String c = "ID".equals(e.getKey()) ? "CLIENT_ID" : e.getKey();
            if (cols.contains(c) && !e.getValue().isJsonNull()) {
                v.put(c, e.getValue().getAsString());
            }
        }
        String bill = (String) v.get("BILL_CODE");
        String type = (String) v.get("SCAN_TYPE");
        Timestamp date = StubServer.ts((String) v.get("SCAN_DATE"));
        if (bill == null || bill.isEmpty() || type == null || date == null) {
            throw new IllegalArgumentException("缺少单号、扫描类型或扫描时间");
        }
        v.put("SCAN_DATE", date);
        s.exec("insert into TAB_SCAN (" + String.join(",", v.keySet()) + ") values ("
                + String.join(",", java.util.Collections.nCopies(v.size(), "?")) + ")", v.values().toArray());
        Object site = v.get("SCAN_SITE");
        // Only FJ, PJ, QS and YN touch other tables. FJ copies the scan into TAB_SCAN_SEND, PJ
        // fills the bill's dispatch date and site only where they are still empty, and QS and YN
        // set the sign and problem flags.
        switch (type) {
            case "FJ":
                s.exec("insert into TAB_SCAN_SEND (BILL_CODE, SCAN_TYPE, SCAN_SITE, SCAN_DATE, SCAN_MAN, SCAN_MAN_CODE,"
                                + " DISPATCH_OR_SEND_MAN, PRE_OR_NEXT_STATION, CLASS, TRUCK_NUM) values (?,?,?,?,?,?,?,?,?,?)",
                        bill, type, site, date, v.get("SCAN_MAN"), v.get("SCAN_MAN_CODE"), v.get("SCAN_MAN"),
                        v.get("PRE_OR_NEXT_STATION"), v.get("CLASS1"), v.get("TRUCK_NUM"));
                break;
            case "PJ":
                s.exec("update TAB_BILL set DISPATCH_DATE = nvl(DISPATCH_DATE, ?), DISPATCH_SITE = nvl(DISPATCH_SITE, ?)"
                        + " where BILL_CODE = ?", date, site, bill);
                break;
            case "QS":
                s.exec("update TAB_BILL set BL_SIGNS_MARKING = 1 where BILL_CODE = ?", bill);
                break;
            case "YN":
                s.exec("update TAB_BILL set BL_QUESTION_ID = 1 where BILL_CODE = ?", bill);
                break;
            default:
                break;
        }
    }

    private static String billType(StubServer s, StubServer.Req r) throws Exception {
        if (r.p("billCode").isEmpty()) {
            return StubServer.m8(2, "请求参数为空", null);
        }
        List<Map<String, Object>> b = s.rows("select nvl(BL_CUSTOMS, '0') as \"blCustoms\" from TAB_BILL where BILL_CODE = ?",
                true, r.p("billCode"));
        Map<String, Object> data = new HashMap<>();
        data.put("blCustoms", b.isEmpty() ? "0" : b.get(0).get("blCustoms"));
        return StubServer.m8(4, "成功", data);
    }

    private static String canSign(StubServer s, StubServer.Req r) {
        String bill = r.p("billCode");
        String site = r.p("scanSite");
        if (bill.isEmpty() || site.isEmpty()) {
            return StubServer.m8(2, "请求参数为空", null);
        }
        try {
            if (s.rows("select 1 from TAB_BILL where BILL_CODE = ?", false, bill).isEmpty()) {
                return StubServer.m8(6, "没有录单", null);
            }
            if (s.rows("select 1 from TAB_SCAN where BILL_CODE = ? and SCAN_TYPE = 'DJ' and SCAN_SITE = ?", false,
                    bill, site).isEmpty()) {
                return StubServer.m8(5, "没有做到件", null);
            }
            return StubServer.m8(4, "可以签收", null);
        } catch (Exception e) {
            return StubServer.m8(7, String.valueOf(e.getMessage()), null);
        }
    }

    private static String follow(StubServer s, StubServer.Req r) throws Exception {
        if (r.p("billCode").isEmpty()) {
            return StubServer.m8(2, "请求参数为空", null);
        }
        // the bill's entry (录单) first, then its scans in time order
        String bill = " b.DESTINATION, b.SEND_SITE, b.DISPATCH_SITE, b.PIECE_NUMBER, b.SETTLEMENT_WEIGHT, b.ACCEPT_MAN,"
                + " b.ACCEPT_MAN_ADDRESS, nvl(b.TOPAYMENT, 0) as TOPAYMENT, nvl(b.GOODS_PAYMENT, 0) as GOODS_PAYMENT";
        List<Map<String, Object>> rows = s.rows("select * from (select b.BILL_CODE, '录单' as SCAN_TYPE,"
                + " nvl(b.REGISTER_SITE, b.SEND_SITE) as SCAN_SITE, nvl(b.REGISTER_DATE, b.SEND_DATE) as SCAN_DATE,"
                + " b.TAKE_PIECE_EMPLOYEE as SCAN_MAN, null as PRE_OR_NEXT_STATION, null as CLASS, null as REMARK," + bill
                + ", 0 as ID from TAB_BILL b where b.BILL_CODE = ? union all select a.BILL_CODE, a.SCAN_TYPE, a.SCAN_SITE,"
                + " a.SCAN_DATE, a.SCAN_MAN, a.PRE_OR_NEXT_STATION, a.CLASS1 as CLASS, a.REMARK," + bill + ", a.ID"
                + " from TAB_SCAN a left join TAB_BILL b on b.BILL_CODE = a.BILL_CODE where a.BILL_CODE = ?)"
                + " order by SCAN_DATE, ID", true, r.p("billCode"), r.p("billCode"));
        for (Map<String, Object> row : rows) {
            // Type codes are replaced by name by position in TYPES and TYPE_NAMES, so "DJ" becomes
            // 到件; unknown codes and the 录单 entry row stay as they are.
            for (int i = 0; i < TYPES.length; i++) {
                if (TYPES[i].equals(row.get("SCAN_TYPE"))) {
                    row.put("SCAN_TYPE", TYPE_NAMES[i]);
                }
            }
        }
        return StubServer.m8(4, rows.isEmpty() ? "查无扫描记录" : "成功", rows);
    }

    private static String detail(StubServer s, StubServer.Req r) throws Exception {
        if (r.p("billCode").isEmpty()) {
            return StubServer.m8(2, "请求参数为空", null);
        }
        List<Map<String, Object>> rows = s.rows("select BILL_CODE as \"billCode\", SEND_SITE as \"sendSite\","
                + " DISPATCH_SITE as \"dispSite\", DESTINATION as \"destination\", REGISTER_DATE as \"registerDate\","
                + " DISPATCH_DATE as \"scanDate\", PIECE_NUMBER as \"number\", SETTLEMENT_WEIGHT as \"weight\","
                + " nvl(GOODS_PAYMENT, 0) as \"goodsPayment\", nvl(TOPAYMENT, 0) as \"topayment\" from TAB_BILL where BILL_CODE = ?",
                true, r.p("billCode"));
        return rows.isEmpty() ? StubServer.m8(5, "查无此单", null) : StubServer.m8(4, "成功", rows.get(0));
    }

    private static String lineCar(StubServer s, StubServer.Req r) throws Exception {
        List<Map<String, Object>> rows = r.p("truckNum").isEmpty()
                ? s.rows("select SEND_SITE, DISPATCH_SITE from TAB_LINE_CAR order by TRUCK_NUM", true)
                : s.rows("select SEND_SITE, DISPATCH_SITE from TAB_LINE_CAR where TRUCK_NUM = ?", true, r.p("truckNum"));
        // Without truckNum the first line by truck number is answered; either way only the first
        // row is sent.
        return rows.isEmpty() ? StubServer.m8(5, "该车辆没有线路", null) : StubServer.m8(4, "成功", rows.get(0));
    }
}
