// Stand-in company server: m8 login, password change, version check and base-data lists.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the m8 account and base-data services. login.do checks the employee code and
 * password (status 3 when wrong) and answers the User; updateEmp.do changes the password;
 * checkVersion.do compares versionCode with TAB_APP_VERSION (8 = newer version, with its url);
 * init*.do answer whole tables with the app entities' field names as keys.
 */
class M8Account {

    private static final String M8 = "/AndroidServiceHuiFeng/m8/";

    static void register(StubServer s) {
        s.route(M8 + "login.do", r -> login(s, r));
        s.route(M8 + "updateEmp.do", r -> updateEmp(s, r));
        s.route(M8 + "checkVersion.do", r -> checkVersion(s, r));
        s.route(M8 + "initSite.do", r -> list(s, "select SITE_CODE as \"siteCode\", SITE_NAME as \"siteName\","
                + " SUPERIOR_SITE as \"superiorSite\", TYPE as \"siteType\" from TAB_SITE order by SITE_CODE"));
        s.route(M8 + "initPType.do", r -> list(s, "select PROBLEM_CODE as \"problemCode\", PROBLEM as \"problem\""
                + " from TAB_PROBLEM_TYPE order by PROBLEM_CODE"));
        s.route(M8 + "initDest.do", r -> list(s, "select t.SITE_CODE as \"siteCode\", d.DESTINATION_NAME as \"destinationName\","
                + " d.DEST_CENTER_CODE as \"destCenterCode\" from TAB_DESTINATION d left join TAB_SITE t on t.SITE_NAME = d.SITE_NAME"
                + " where d.BL_OPEN = 1 order by d.DESTINATION_CODE"));
        s.route(M8 + "initEmp.do", r -> list(s, "select EMPLOYEE_CODE as \"employeeCode\", EMPLOYEE_NAME as \"employeeName\","
                + " OWNER_SITE as \"ownerSite\" from TAB_EMPLOYEE order by EMPLOYEE_CODE"));
        s.route(M8 + "initClass.do", r -> list(s, "select CLASS_NAME as \"className\" from TAB_CLASS"));
    }

    private static String list(StubServer s, String sql) throws Exception {
        return StubServer.m8(4, "成功", s.rows(sql, true));
    }

    private static String login(StubServer s, StubServer.Req r) throws Exception {
        List<Map<String, Object>> emp = s.rows("select e.*, t.TYPE, t.FINANCE_CENTER,"
                + " (select f.SITE_CODE from TAB_SITE f where f.SITE_NAME = t.FINANCE_CENTER) as FINANCE_CENTER_CODE"
                + " from TAB_EMPLOYEE e left join TAB_SITE t on t.SITE_NAME = e.OWNER_SITE where e.EMPLOYEE_CODE = ?",
                true, r.p("empCode"));
        // Status 3 covers an empty code, an unknown employee and a wrong password alike, and the
        // password is compared as plain text with BAR_PASSWORD.
        if (r.p("empCode").isEmpty() || emp.isEmpty() || !r.p("barPassword").equals(emp.get(0).get("BAR_PASSWORD"))) {
            return StubServer.m8(3, "员工码或密码错误", null);
        }
        Map<String, Object> e = emp.get(0);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("empCode", e.get("EMPLOYEE_CODE"));
        user.put("empName", e.get("EMPLOYEE_NAME"));
        user.put("barPassword", r.p("barPassword"));
        user.put("siteCode", e.get("OWNER_SITE_CODE"));
        user.put("siteName", e.get("OWNER_SITE"));
        user.put("deptName", e.get("DEPT_NAME"));
        user.put("siteType", e.get("TYPE"));
        user.put("siteType2", e.get("TYPE"));
        user.put("superiorFinanceCenter", e.get("FINANCE_CENTER"));
        user.put("superiorFinanceCenterCode", e.get("FINANCE_CENTER_CODE"));
        user.put("systemDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.put("employeeType", e.get("EMPLOYEE_TYPE"));
        return StubServer.m8(4, "登录成功", user);
    }

    private static String updateEmp(StubServer s, StubServer.Req r) throws Exception {
        if (r.p("empCode").isEmpty() || r.p("barPassword").isEmpty()) {
            return StubServer.m8(2, "请求参数为空", null);
        }
        int n = s.exec("update TAB_EMPLOYEE set BAR_PASSWORD = ? where EMPLOYEE_CODE = ?", r.p("barPassword"), r.p("empCode"));
        return n == 1 ? StubServer.m8(4, "修改成功", null) : StubServer.m8(5, "员工不存在", null);
    }

    private static String checkVersion(StubServer s, StubServer.Req r) throws Exception {
        List<Map<String, Object>> v = s.rows("select VERSION_CODE, VERSION_NAME, URL from TAB_APP_VERSION"
                + " order by VERSION_CODE desc", true);
        if (v.isEmpty()) {
            return StubServer.m8(4, "已是最新版本", null);
        }
        Map<String, Object> latest = v.get(0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", latest.get("VERSION_NAME"));
        String url = String.valueOf(latest.get("URL"));
        // A relative URL from TAB_APP_VERSION is prefixed with the request's host, so the download
        // link points back at this stub.
        data.put("url", url.startsWith("http") ? url : "http://" + r.host + "/" + url);
        long have;
        try {
            // A missing or non-numeric versionCode counts as the highest version, so the reply is
            // then status 4 (no update), though it still carries the latest version's data.
            have = Long.parseLong(r.p("versionCode"));
        } catch (NumberFormatException e) {
            have = Long.MAX_VALUE;
        }
        return ((Number) latest.get("VERSION_CODE")).longValue() > have
                ? StubServer.m8(8, "发现新版本" + latest.get("VERSION_NAME"), data)
                : StubServer.m8(4, "已是最新版本", data);
    }
}
