/*
 * Stand-in for the app's backend (not the real one): shared helpers of the stub server. Instead of
 * a database and real gateways it keeps all data in memory (see Store); this file holds the JSON
 * readers/builders, MD5, paging, the print-template filler, the captcha/banner pictures, a
 * multipart reader and the failure type.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class Kit {
    private Kit() {
    }

    /** Envelope codes: 0 success; 4 is the "暂无权限" code the app tests; the rest only carry a msg. */
    static final int OK = 0, FAIL = 1, NO_PERMISSION = 4, TOKEN_INVALID = 401, BAD_SIGN = 403;

    static final SecureRandom RANDOM = new SecureRandom();

    /** A business failure: answered as {code, msg, data:null}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(FAIL, msg);
    }

    /** A stored file (upload, banner picture, apk). */
    record Blob(String type, byte[] data) {
    }

    /** One part of a multipart/form-data body. */
    record Part(String filename, String type, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    // ---- JSON readers, lenient like the app's wire (numbers may come as strings, "" = absent) ----

    static boolean has(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsDouble() : 0;
    }

    static int i(JsonObject o, String k) {
        return (int) Math.round(d(o, k));
    }

    static boolean b(JsonObject o, String k) {
        return has(o, k) && o.get(k).getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    /** "3,7,12" → [3, 7, 12]; blanks and zeros are dropped. */
    static List<Integer> ids(String csv) {
        List<Integer> l = new ArrayList<>();
        if (csv != null) {
            for (String p : csv.split(",")) {
                if (!p.isBlank() && Integer.parseInt(p.trim()) != 0) l.add(Integer.parseInt(p.trim()));
            }
        }
        return l;
    }

    // ---- JSON builders ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], el(kv[k + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean bo) return new JsonPrimitive(bo);
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            c.forEach(x -> a.add(el(x)));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** One page of a list as PageInfo / RestaurantPage: {current, pages, records, size, total}. */
    static JsonObject page(List<JsonObject> all, JsonObject body) {
        int current = Math.max(1, has(body, "current") ? i(body, "current") : 1);
        int size = Math.max(1, has(body, "size") ? i(body, "size") : 10);
        int from = Math.min(all.size(), (current - 1) * size);
        List<JsonObject> records = all.subList(from, Math.min(all.size(), from + size));
        return obj("current", current, "pages", (all.size() + size - 1) / size, "records", records,
                "size", size, "total", all.size());
    }

    // ---- time ----

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** True when the "yyyy-MM-dd…" value's date lies within [from, to] (either may be absent). */
    static boolean inDates(String value, String from, String to) {
        String day = value == null || value.length() < 10 ? "" : value.substring(0, 10);
        return (from == null || from.isEmpty() || day.compareTo(from) >= 0)
                && (to == null || to.isEmpty() || day.compareTo(to) <= 0);
    }

    // ---- crypto / random ----

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String random(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }

    // ---- print templates ----

    private static final Pattern VAR = Pattern.compile("\\{(\\w+)}");

    /**
     * Fills a seed template into ModelPrint items {type, alignment, title, value}: "{name}" is
     * replaced from vars; an item {"each": "rows", "items": [...]} repeats its items for every
     * object of vars.rows, whose own fields win over vars.
     */
    static JsonArray fill(JsonArray template, JsonObject vars) {
        JsonArray out = new JsonArray();
        for (JsonObject item : objs(template)) {
            if (item.has("each")) {
                for (JsonObject row : objs(arr(vars, s(item, "each")))) {
                    JsonObject scope = vars.deepCopy();
                    row.entrySet().forEach(e -> scope.add(e.getKey(), e.getValue()));
                    out.addAll(fill(arr(item, "items"), scope));
                }
                continue;
            }
            out.add(obj("type", i(item, "type"), "alignment", i(item, "alignment"),
                    "title", subst(s(item, "title"), vars), "value", subst(s(item, "value"), vars)));
        }
        return out;
    }

    private static String subst(String text, JsonObject vars) {
        if (text == null) return null;
        Matcher m = VAR.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String v = has(vars, m.group(1)) ? vars.get(m.group(1)).getAsString() : "";
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        return m.appendTail(sb).toString();
    }

    // ---- pictures and files ----

    /** PNG of a captcha code with noise lines, Base64 without "data:" prefix. */
    static String captchaPng(String code) {
        BufferedImage im = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, 120, 44);
        for (int k = 0; k < 6; k++) {
            g.setColor(new Color(RANDOM.nextInt(200), RANDOM.nextInt(200), RANDOM.nextInt(200)));
            g.drawLine(RANDOM.nextInt(120), RANDOM.nextInt(44), RANDOM.nextInt(120), RANDOM.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int k = 0; k < code.length(); k++) {
            g.setColor(new Color(RANDOM.nextInt(120), RANDOM.nextInt(120), RANDOM.nextInt(120)));
            g.drawString(String.valueOf(code.charAt(k)), 10 + k * 26, 32 + RANDOM.nextInt(7) - 3);
        }
        g.dispose();
        return Base64.getEncoder().encodeToString(png(im));
    }

    /** A 750×300 banner picture showing its name (or "Banner id" when the font lacks the glyphs). */
    static byte[] bannerPng(int id, String name) {
        BufferedImage im = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor(id * 0.17f, 0.55f, 0.85f));
        g.fillRect(0, 0, 750, 300);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(6));
        g.drawRoundRect(20, 20, 710, 260, 30, 30);
        Font font = new Font(Font.SANS_SERIF, Font.BOLD, 56);
        g.setFont(font);
        g.drawString(name != null && font.canDisplayUpTo(name) == -1 ? name : "Banner " + id, 60, 170);
        g.dispose();
        return png(im);
    }

    private static byte[] png(BufferedImage im) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The stand-in "APK": a zip holding a note (no installable package can be built here). */
    static byte[] placeholderApk(String versionName) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(("Stand-in download for version " + versionName + "; not an installable APK.\n")
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Content type to serve: the stored one unless it is a wildcard like "image/*", else sniffed. */
    static String mime(String declared, byte[] data) {
        if (declared != null && !declared.isEmpty() && !declared.contains("*")) return declared;
        if (data.length > 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8) return "image/jpeg";
        if (data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N') return "image/png";
        if (data.length > 1 && data[0] == 'P' && data[1] == 'K') return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** Splits a multipart/form-data body into its parts by form name. */
    static Map<String, Part> multipart(byte[] body, String contentType) {
        Map<String, Part> parts = new LinkedHashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) throw fail("multipart 缺少 boundary");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2); // CRLF before delimiter
            String name = header(head, "name=\"([^\"]*)\"");
            parts.put(name, new Part(header(head, "filename=\"([^\"]*)\""),
                    header(head, "(?i)content-type:\\s*([^\\r\\n]+)"), data));
            pos = next;
        }
        return parts;
    }

    private static String header(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = from; k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }
}
