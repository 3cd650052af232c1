/*
 * Server stand-in: the in-memory data of the backend replacement, loaded from seed.json.
 * Each table is a list of records (field name -> value); ids are whole numbers given on insert.
 */
package com.caltaren.smpserver;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Db {

    public final Map<String, List<Map<String, Object>>> tables;

    private Db(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    /** Loads the seed files; an area's file adds its tables, or more records to a table another file has. */
    static Db load(InputStream... seeds) {
        Map<String, List<Map<String, Object>>> t = new LinkedHashMap<>();
        for (InputStream seed : seeds) {
            Map<String, List<Map<String, Object>>> part = StubServer.GSON.fromJson(
                    new InputStreamReader(seed, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() { }.getType());
            part.forEach((name, records) -> t.computeIfAbsent(name, k -> new java.util.ArrayList<>()).addAll(records));
        }
        Db db = new Db(t);
        for (Map.Entry<String, List<Map<String, Object>>> table : t.entrySet()) {
            long max = 0;
            for (Map<String, Object> r : table.getValue()) {
                r.replaceAll((k, v) -> relative(v));
                max = Math.max(max, asLong(r.get("id")));
            }
            db.lastIds.put(table.getKey(), max);
        }
        return db;
    }

    private static final java.util.regex.Pattern FROM_NOW =
            java.util.regex.Pattern.compile("@now([+-]\\d+)([mhd])");
    private static final java.time.LocalDateTime STARTED = Util.now();

    private static final java.util.regex.Pattern RELATIVE =
            java.util.regex.Pattern.compile("@today([+-]\\d+)?(?: (\\d{1,2}:\\d{2}(?::\\d{2})?))?");

    /**
     * Seed times relative to when the server starts: "@today-1 10:30:00" is yesterday at 10:30, "@today"
     * today's date, "@now-90m" (m, h or d) ninety minutes before the start; so that "today's" alarms and
     * events stay today's and in the past. Lists are walked too.
     */
    @SuppressWarnings("unchecked")
    static Object relative(Object v) {
        if (v instanceof List) {
            List<Object> l = (List<Object>) v;
            l.replaceAll(Db::relative);
            return l;
        }
        if (!(v instanceof String)) {
            return v;
        }
        java.util.regex.Matcher n = FROM_NOW.matcher((String) v);
        if (n.matches()) {
            long k = Long.parseLong(n.group(1));
            String unit = n.group(2);
            return Util.fmt(unit.equals("m") ? STARTED.plusMinutes(k) : unit.equals("h") ? STARTED.plusHours(k)
                    : STARTED.plusDays(k));
        }
        java.util.regex.Matcher m = RELATIVE.matcher((String) v);
        if (!m.matches()) {
            return v;
        }
        java.time.LocalDate d = java.time.LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1)));
        if (m.group(2) == null) {
            return d.toString();
        }
        String[] hms = m.group(2).split(":");
        java.time.LocalDateTime t = d.atTime(Integer.parseInt(hms[0]), Integer.parseInt(hms[1]),
                hms.length > 2 ? Integer.parseInt(hms[2]) : 0);
        return Util.fmt(t);
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Records of a table whose field equals the value (compared as text, so 3 matches "3"). */
    public List<Map<String, Object>> where(String table, String field, Object value) {
        return select(table, r -> same(r.get(field), value));
    }

    public List<Map<String, Object>> select(String table, Predicate<Map<String, Object>> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    public Map<String, Object> first(String table, String field, Object value) {
        List<Map<String, Object>> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record under the next free "id" and returns it. */
    public Map<String, Object> insert(String table, Map<String, Object> record) {
        long id = lastIds.getOrDefault(table, 0L);
        for (Map<String, Object> r : table(table)) {
            id = Math.max(id, asLong(r.get("id")));
        }
        // An id is never given twice, even after its record was deleted.
        lastIds.put(table, id + 1);
        record.put("id", id + 1);
        table(table).add(record);
        return record;
    }

    /** The last id given per table. */
    private final Map<String, Long> lastIds = new java.util.HashMap<>();

    public boolean delete(String table, String field, Object value) {
        return table(table).removeIf(r -> same(r.get(field), value));
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && text(a).equals(text(b));
    }

    /** A value as the app would send it: whole numbers without ".0". */
    public static String text(Object v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return Objects.toString(v, "");
    }

    public static long asLong(Object v) {
        String s = text(v);
        return s.isEmpty() ? 0 : Long.parseLong(s);
    }

    /** A copy of a record, so that a reply can be shaped without changing the data. */
    public static Map<String, Object> copy(Map<String, Object> record) {
        return new LinkedHashMap<>(record);
    }
}
