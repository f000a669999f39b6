/*
 * Stand-in for the app's backend (not the real one): the in-memory data of the stub server.
 * Instead of a database it reads the seed file (stubs/server/seed.json, or the file named by the
 * system property stub.seed) once, keeps every table as a list of JSON objects, and loses all
 * changes when the server stops. Tokens, captchas, SMS codes, tickets and uploaded files are kept
 * here too.
 */
package stubs.server;

import static stubs.server.Kit.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Store {
    static final String[] TABLES = {"companies", "users", "cars", "products", "lines", "restaurants",
            "todos", "banners", "loads", "deliveries", "checks"};

    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final JsonObject apps, dictionary, templates, version;

    final Map<String, Integer> tokens = new HashMap<>();      // token → user id
    final Map<String, String> captchas = new HashMap<>();     // kaptchaId → code
    final Map<String, String[]> sms = new HashMap<>();        // phone → {code, expiry millis}
    final Map<String, String> tickets = new HashMap<>();      // ticket → verified phone
    final Map<String, Blob> files = new HashMap<>();          // name under /files/ → content
    private int rowSeq = 0;                                    // ids of load and delivery product rows

    Store(Path seedFile) {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read seed " + seedFile.toAbsolutePath(), e);
        }
        for (String t : TABLES) tables.put(t, objs(arr(seed, t)));
        apps = seed.getAsJsonObject("apps");
        dictionary = seed.getAsJsonObject("dictionary");
        templates = seed.getAsJsonObject("templates");
        version = seed.getAsJsonObject("version");
        for (JsonObject b : all("banners")) {
            files.put(fileName(s(b, "imageUrl")), new Blob("image/png", bannerPng(i(b, "id"), s(b, "name"))));
        }
        files.put(fileName(s(version, "url")), new Blob("application/vnd.android.package-archive",
                placeholderApk(s(version, "versionName"))));
    }

    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    List<JsonObject> all(String table) {
        return tables.get(table);
    }

    /** The rows of a table that belong to a company. */
    List<JsonObject> of(String table, int companyId) {
        return all(table).stream().filter(o -> i(o, "companyId") == companyId).collect(Collectors.toList());
    }

    JsonObject get(String table, int id) {
        for (JsonObject o : all(table)) if (i(o, "id") == id) return o;
        return null;
    }

    /** A row of the caller's company, or the failure "…不存在". */
    JsonObject own(String table, int id, int companyId) {
        JsonObject o = get(table, id);
        if (o == null || (o.has("companyId") && i(o, "companyId") != companyId)) {
            throw fail("数据不存在（" + table + " " + id + "）");
        }
        return o;
    }

    /** Adds a row with the next free id. */
    JsonObject insert(String table, JsonObject o) {
        o.addProperty("id", all(table).stream().mapToInt(x -> i(x, "id")).max().orElse(0) + 1);
        all(table).add(o);
        return o;
    }

    int nextRowId() {
        return ++rowSeq;
    }

    JsonObject userByAccount(String account) {
        for (JsonObject u : all("users")) if (account != null && account.equals(s(u, "account"))) return u;
        return null;
    }

    JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : get("users", id);
    }

    /** Label of a dictionary entry, e.g. label("load", "loadStatus", 4) → "已审核". */
    String label(String group, String key, int value) {
        JsonArray a = dictionary.getAsJsonObject(group).getAsJsonArray(key);
        for (JsonObject e : objs(a)) if (i(e, "value") == value) return s(e, "label");
        return "";
    }
}
