/*
 * Server stand-in: small helpers shared by the routes (times, md5, lists, records).
 */
package com.caltaren.smpserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Util {

    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private Util() {
    }

    public static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    public static String fmt(LocalDateTime t) {
        return t == null ? "" : t.format(TIME);
    }

    public static String day(LocalDate d) {
        return d.format(DAY);
    }

    /**
     * A time as the app writes it: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" (the start of
     * that day), with "/" or "." as date separators too, or milliseconds since 1970. Null when empty or
     * not readable.
     */
    public static LocalDateTime time(Object value) {
        String s = Db.text(value).trim().replace('/', '-').replace('.', '-');
        if (s.isEmpty() || s.equals("null")) {
            return null;
        }
        try {
            if (s.matches("\\d{11,}")) {
                return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(Long.parseLong(s)),
                        java.time.ZoneId.systemDefault()).withNano(0);
            }
            String[] parts = s.split("[ T]+");
            String[] ymd = parts[0].split("-");
            LocalDate d = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            if (parts.length == 1) {
                return d.atStartOfDay();
            }
            String[] hms = parts[1].split(":");
            return d.atTime(Integer.parseInt(hms[0]), hms.length > 1 ? Integer.parseInt(hms[1]) : 0,
                    hms.length > 2 ? Integer.parseInt(hms[2]) : 0);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An end of a time range: a bare date means the whole of that day. */
    public static LocalDateTime endTime(Object value) {
        String s = Db.text(value).trim();
        LocalDateTime t = time(value);
        if (t != null && !s.contains(":") && !s.matches("\\d{11,}")) {
            return t.toLocalDate().atTime(LocalTime.MAX).withNano(0);
        }
        return t;
    }

    /** Whether a record's time lies in [from, to]; an absent bound does not limit. */
    public static boolean within(Object value, LocalDateTime from, LocalDateTime to) {
        LocalDateTime t = time(value);
        if (t == null) {
            return from == null && to == null;
        }
        return (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to));
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "3,8, 9" -> [3, 8, 9]; empty parts and "null" are left out. */
    public static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv == null) {
            return out;
        }
        for (String p : csv.split("[,，]")) {
            String t = p.trim();
            if (!t.isEmpty() && !t.equals("null")) {
                out.add(t);
            }
        }
        return out;
    }

    /** A record from name/value pairs, in that order. */
    public static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** A record's field as a list of texts (a JSON list, or a comma-joined text). */
    @SuppressWarnings("unchecked")
    public static List<String> texts(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof List) {
            for (Object o : (List<Object>) value) {
                out.add(Db.text(o));
            }
        } else if (value != null) {
            out.addAll(split(Db.text(value)));
        }
        return out;
    }

    /** A change as the app shows it: "12.5%", "-3.0%", or "-" when there is nothing to compare with. */
    public static String change(long now, long before) {
        if (before == 0) {
            return "-";
        }
        double pct = (now - before) * 100.0 / before;
        return String.format("%.1f%%", pct);
    }

    public static int toInt(Object v) {
        return (int) Db.asLong(v);
    }
}
