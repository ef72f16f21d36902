/*
 * The server stand-in's data: every stubs/data/NAME.json (an array of rows) is the table NAME, held in memory
 * with string values. The app's uploads change it; reset() brings back the seed data.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {

    private final Path dir;
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private int nextId;

    Store(Path dir) throws IOException {
        this.dir = dir;
        reset();
    }

    /** Drops everything uploaded and loads the seed data again. */
    public synchronized void reset() throws IOException {
        tables.clear();
        nextId = 1000;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : files) {
                try (Reader in = Files.newBufferedReader(file)) {
                    List<Map<String, Object>> rows = new Gson().fromJson(in,
                            new TypeToken<List<LinkedHashMap<String, Object>>>() { }.getType());
                    String name = file.getFileName().toString().replaceAll("\\.json$", "");
                    tables.put(name, rows);
                }
            }
        }
    }

    /** The table's rows (created empty when it has no seed file); callers may add to it. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows of a table that match. */
    public List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose field equals the value (ignoring case), or null. */
    public Map<String, Object> find(String table, String field, String value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.equalsIgnoreCase(text(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row and returns it. */
    public Map<String, Object> add(String table, Map<String, Object> row) {
        table(table).add(row);
        return row;
    }

    /** A new id, unique in this run. */
    public String newId() {
        return String.valueOf(nextId++);
    }

    /** A field as text ("" when missing). */
    public static String text(Map<String, Object> row, String field) {
        Object value = row.get(field);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value);
    }

    /** A copy of a row with only the named fields, for answers. */
    public static Map<String, Object> pick(Map<String, Object> row, String... fields) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : fields) {
            out.put(f, text(row, f));
        }
        return out;
    }
}
