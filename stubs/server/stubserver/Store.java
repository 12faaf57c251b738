// Part of the stand-in server: its data (tables loaded from stubs/data/*.json), accounts, tokens and stored files.
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** How the server writes times. */
    static final String DATE = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final File dataDir;
    private final File uploads;
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    /** When each token was issued. */
    private final Map<String, Long> issued = new HashMap<>();

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.uploads = Files.createTempDirectory("stubserver-uploads").toFile();
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder at " + dataDir.getAbsolutePath());
        }
        for (File f : files) {
            String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            List<Map<String, Object>> rows = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                    .create().fromJson(json, new TypeToken<List<LinkedHashMap<String, Object>>>() {}.getType());
            relativeDates(rows);
            tables.put(f.getName().substring(0, f.getName().length() - 5), rows);
        }
    }

    /** The rows of a data file (stubs/data/NAME.json), live: changes stay while the server runs. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of a table whose key holds the value (compared as text), or null. */
    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && String.valueOf(value).equals(str(row.get(key)))) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(value).equals(str(row.get(key)))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The next id for a table: one more than the largest numeric "id"-like key. */
    public long nextId(String table, String key) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row.get(key))));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    public static String str(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }

    public static long num(Object o) {
        try {
            return Long.parseLong(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- times ----

    static String now() {
        return new SimpleDateFormat(DATE).format(new Date());
    }

    /** Data files give times as "KEYDaysAgo": days (may be fractional) before the server's start; this sets KEY. */
    private static void relativeDates(List<Map<String, Object>> rows) {
        for (Map<String, Object> row : rows) {
            for (String key : new ArrayList<>(row.keySet())) {
                if (key.endsWith("DaysAgo")) {
                    double days = Double.parseDouble(str(row.remove(key)));
                    row.put(key.substring(0, key.length() - "DaysAgo".length()),
                            new SimpleDateFormat(DATE).format(new Date(System.currentTimeMillis() - (long) (days * DAY))));
                }
            }
        }
    }

    // ---- accounts ----

    public Map<String, Object> userByToken(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    /** Logs the account in: a new token, which replaces the account's earlier one. */
    public synchronized String login(Map<String, Object> user) {
        tokens.values().removeIf(u -> u == user);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        issued.put(token, System.currentTimeMillis());
        return token;
    }

    /** True when the token is older than the "stubserver.tokenSeconds" setting (0 or unset: never). */
    public synchronized boolean expired(String token) {
        long seconds = Long.getLong("stubserver.tokenSeconds", 0L);
        Long time = issued.get(token);
        return seconds > 0 && time != null && System.currentTimeMillis() - time > seconds * 1000;
    }

    // ---- files ----

    /** Keeps an uploaded file and answers the address it is served under. */
    public String saveUpload(String fileName, byte[] content) throws IOException {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = "up" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + ext;
        Files.write(new File(uploads, name).toPath(), content);
        return StubServer.ROOT_MARK + "files/" + name;
    }

    /** A file the server serves: an upload, or one of stubs/data/files. */
    public File file(String name) {
        if (name.contains("..")) {
            return null;
        }
        File up = new File(uploads, name);
        if (up.isFile()) {
            return up;
        }
        File f = new File(new File(dataDir, "files"), name);
        return f.isFile() ? f : null;
    }
}
