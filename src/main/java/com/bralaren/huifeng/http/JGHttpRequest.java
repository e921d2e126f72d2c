/*
 * getJson turns a map into an x-www-form-urlencoded body, sends it by POST with fixed timeouts and
 * a fixed length, and reads the whole reply as one UTF-8 string. Network failures, including
 * timeouts, surface as IOException, and any status other than 200 surfaces as ServerException. The
 * connection is disconnected on every path.
 */
package com.bralaren.huifeng.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * <pre>
 *   @ClassName: JGHttpRequest
 *   @Description:表单POST请求，返回应答正文
 * </pre>
 */
public class JGHttpRequest {

    /**
     * Values are in milliseconds: 15 s to connect and 30 s for each read. A stall beyond them
     * throws SocketTimeoutException, which is an IOException.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * Posts params as an UTF-8 form and returns the reply body; an answer other than 200 throws
     * ServerException with the code as its message.
     */
    public static String getJson(String url, Map<String, String> params) throws IOException, ServerException {
        StringBuilder form = new StringBuilder();
        // A null map sends an empty body whose length is 0.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // '&' goes only between pairs, so {a=1, b=x y} becomes "a=1&b=x+y", in the map's
                // iteration order.
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as "k=", with an empty value; a null key makes
                // URLEncoder.encode throw NullPointerException.
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = form.toString().getBytes("UTF-8");
            // The length must be the UTF-8 byte count, not the char count, so it is taken after
            // getBytes; each Chinese character, for example, counts as 3 bytes.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // For example, a 404 reply throws ServerException("404") without reading the body.
                throw new ServerException(String.valueOf(code));
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            // The collected bytes are decoded all at once, so a multibyte character split across
            // two 4096-byte reads still comes out whole.
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
