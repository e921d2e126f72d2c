// Stand-in for the map service: destination match by address (map.do).
package stub.server;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the map service's destination match (map.do): answers the first open destination
 * of TAB_DESTINATION whose dispatch range names a part of the given address (status 5 when none).
 */
class MapMatch {

    static void register(StubServer s) {
        s.route("/GaoDeMapInterfaceHuiFeng/map.do", r -> match(s, r));
    }

    private static String match(StubServer s, StubServer.Req r) throws Exception {
        String address = r.p("address");
        if (address.isEmpty()) {
            address = String.join(" ", r.form.values()).trim();
        }
        if (address.isEmpty()) {
            return StubServer.m8(2, "请求参数为空", null);
        }
        List<Map<String, Object>> dests = s.rows("select d.DESTINATION_CODE as \"destinationCode\","
                + " d.DESTINATION_NAME as \"destinationName\", d.SITE_NAME as \"siteName\", t.SITE_CODE as \"siteCode\","
                + " d.DISPATCH_RANGE as \"dispatchRange\" from TAB_DESTINATION d left join TAB_SITE t on t.SITE_NAME = d.SITE_NAME"
                + " where d.BL_OPEN = 1 order by d.DESTINATION_CODE", true);
        for (Map<String, Object> d : dests) {
            for (String part : String.valueOf(d.get("dispatchRange")).split("[,，、;；\\s]+")) {
                if (!part.isEmpty() && address.contains(part)) {
                    return StubServer.m8(4, "匹配成功", d);
                }
            }
        }
        return StubServer.m8(5, "未匹配到目的地", null);
    }
}
