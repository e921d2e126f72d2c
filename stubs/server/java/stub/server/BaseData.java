// Stand-in company server: the basedata SQL gateway (queries and table saves).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in server: the basedata SQL gateway. The request's json field is URL-safe Base64 of gzip of
 * UTF-8 JSON, so is the reply. qryDATABASE_INTERFACE runs each SELECT of DATABASE_QRY on the H2
 * database and answers its rows (upper-case labels, nulls left out) under DATABASE;
 * saveTAB_TABLES applies &lt;TABLE&gt;_ADD (insert) and &lt;TABLE&gt;_DEL (delete) rows. ErrorList[0].ErrorCode
 * is "200" on success, "500" with the engine's message otherwise.
 */
class BaseData {

    /** Tables a save payload may touch. */
    private static final List<String> SAVE_TABLES = Arrays.asList(
            "TAB_PRINT_COUNT", "TAB_RECHARGE_RECORD", "TAB_CUSTOMER_SEND", "TAB_CUSTOMER_DISP");

    static void register(StubServer s) {
        s.route("/AndroidServiceHuiFeng/basedata", r -> handle(s, r));
    }

    private static String handle(StubServer s, StubServer.Req r) throws Exception {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            JsonObject in = new JsonParser().parse(decode(r.p("json"))).getAsJsonObject();
            String method = r.p("method");
            if ("qryDATABASE_INTERFACE".equals(method)) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonElement q : in.getAsJsonArray("DATABASE_QRY")) {
                    String sql = q.getAsJsonObject().get("SQL").getAsString().trim();
                    if (!sql.toLowerCase().startsWith("select")) {
                        throw new SQLException("只允许查询语句");
                    }
                    rows.addAll(s.rows(connectBy(sql), true));
                }
                ok(reply);
                reply.put("DATABASE", rows);
            } else if ("saveTAB_TABLES".equals(method) || "saveTAB_TABLESData".equals(method)) {
                s.inTransaction(() -> save(s, in));
                ok(reply);
            } else {
                throw new SQLException("未知方法:" + method);
            }
        } catch (Exception e) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("ErrorCode", "500");
            err.put("ErrorMsg", String.valueOf(e.getMessage()));
            reply.put("ErrorList", Collections.singletonList(err));
            reply.put("msg", String.valueOf(e.getMessage()));
        }
        return encode(StubServer.GSON.toJson(reply));
    }

    /** "SELECT c FROM T A START WITH s CONNECT BY PRIOR k = (e))" closing the query: Oracle's hierarchy, which H2 lacks. */
    private static final Pattern CONNECT_BY = Pattern.compile("SELECT\\s+((?:(?!SELECT).)+?)\\s+FROM\\s+(\\w+)\\s+(\\w+)\\s+START\\s+WITH\\s+(.+?)"
            + "\\s+CONNECT\\s+BY\\s+PRIOR\\s+(\\w+)\\s*=\\s*(\\(.*\\))(?=\\s*\\)\\s*$)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** Rewrites such a hierarchical query as a recursive WITH (the start rows, then the rows whose e names a found k). */
    static String connectBy(String sql) {
        // Example: "SELECT * FROM (SELECT N.SITE_NAME FROM TAB_SITE N START WITH SITE_NAME = 'a'
        // CONNECT BY PRIOR SITE_NAME = (SUPERIOR_SITE))" becomes a WITH RECURSIVE H_ seeded with
        // SITE_NAME = 'a' that adds each TAB_SITE row whose SUPERIOR_SITE is already in H_, then
        // "SELECT * FROM (SELECT N.SITE_NAME FROM TAB_SITE N WHERE N.SITE_NAME IN (SELECT N_ FROM
        // H_))". The match must end just before the query's closing parenthesis, so a CONNECT BY
        // that is not the last subquery passes through unchanged.
        Matcher m = CONNECT_BY.matcher(sql);
        if (!m.find()) {
            return sql;
        }
        String table = m.group(2), alias = m.group(3), key = m.group(5);
        return "WITH RECURSIVE H_(N_) AS (SELECT " + key + " FROM " + table + " WHERE " + m.group(4)
                + " UNION ALL SELECT C_." + key + " FROM " + table + " C_, H_ WHERE " + m.group(6) + " = H_.N_) "
                + sql.substring(0, m.start()) + "SELECT " + m.group(1) + " FROM " + table + " " + alias
                + " WHERE " + alias + "." + key + " IN (SELECT N_ FROM H_)" + sql.substring(m.end());
    }

    private static void ok(Map<String, Object> reply) {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("ErrorCode", "200");
        err.put("ErrorMsg", "成功");
        reply.put("ErrorList", Collections.singletonList(err));
        reply.put("msg", "成功");
    }

    private static void save(StubServer s, JsonObject in) throws SQLException {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String key = e.getKey();
            boolean add = key.endsWith("_ADD");
            if (!add && !key.endsWith("_DEL")) {
                throw new SQLException("未知操作:" + key);
            }
            String table = key.substring(0, key.length() - 4);
            if (!SAVE_TABLES.contains(table)) {
                throw new SQLException("不允许的表:" + table);
            }
            List<String> cols = s.columns(table);
            JsonArray rows = e.getValue().getAsJsonArray();
            for (JsonElement row : rows) {
                List<String> names = new ArrayList<>();
                List<Object> values = new ArrayList<>();
                for (Map.Entry<String, JsonElement> c : row.getAsJsonObject().entrySet()) {
                    if (!cols.contains(c.getKey())) {
                        throw new SQLException(table + "没有列" + c.getKey());
                    }
                    names.add(c.getKey());
                    values.add(c.getValue().isJsonNull() ? null : c.getValue().getAsString());
                }
                if (names.isEmpty()) {
                    throw new SQLException("空的数据行");
                }
                String sql = add
                        ? "insert into " + table + " (" + String.join(",", names) + ") values ("
                        + String.join(",", Collections.nCopies(names.size(), "?")) + ")"
                        : "delete from " + table + " where " + String.join(" and ", withParams(names));
                s.exec(sql, values.toArray());
            }
        }
    }

    private static List<String> withParams(List<String> names) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            out.add(n + " = ?");
        }
        return out;
    }

    static String decode(String text) throws Exception {
        // Standard Base64 '+' and '/' are mapped to the URL-safe alphabet and whitespace is
        // dropped, so either form of the json field decodes.
        byte[] gz = Base64.getUrlDecoder().decode(text.replaceAll("\\s", "").replace('+', '-').replace('/', '_'));
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
            return new String(StubServer.readAll(in), StandardCharsets.UTF_8);
        }
    }

    static String encode(String json) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getUrlEncoder().encodeToString(out.toByteArray());
    }
}
