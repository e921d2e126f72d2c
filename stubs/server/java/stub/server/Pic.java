// Stand-in company server: photo uploads (pic/*.do).
package stub.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server: the photo uploads pic/*.do. Each file of the multipart request is stored under
 * its own name and recorded in TAB_PICTURE with its bill code (the text after the last '_' of the
 * name) and kind; uploadProPic.do also records the problem's text fields. Answers "true", or "false"
 * when no file came.
 */
class Pic {

    private static final String PIC = "/AndroidServiceHuiFeng/pic/";

    static void register(StubServer s) {
        s.route(PIC + "uploadRecPic.do", r -> store(s, r, "rec"));
        s.route(PIC + "uploadProPic.do", r -> store(s, r, "pro"));
        s.route(PIC + "uploadOtherPic.do", r -> store(s, r, "other"));
        s.route(PIC + "uploadSignPic.do", r -> store(s, r, "sign"));
    }

    private static String store(StubServer s, StubServer.Req r, String kind) throws Exception {
        if (r.files.isEmpty()) {
            return "false";
        }
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = Path.of(f.getKey()).getFileName().toString();
            Path path = s.files.resolve(kind + "-" + name);
            Files.write(path, f.getValue());
            String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            String bill = r.form.containsKey("billCode") ? r.p("billCode") : base.substring(base.lastIndexOf('_') + 1);
            s.exec("insert into TAB_PICTURE (FILE_NAME, BILL_CODE, KIND, PATH, REGISTER_DATE, TYPE, REC_SITE, CAUSE, REGISTER_MAN)"
                            + " values (?,?,?,?,?,?,?,?,?)", name, bill, kind, path.toString(), r.form.get("registerDate"),
                    r.form.get("type"), r.form.get("recSite"), r.form.get("cause"), r.form.get("registerMan"));
        }
        return "true";
    }

    /** Reads a multipart/form-data body: text parts into form, file parts into files. */
    static void multipart(byte[] body, String contentType, StubServer.Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) {
            return;
        }
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                r.files.put(file.group(1), content);
            } else if (name.find()) {
                r.form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
