/*
 * Server stand-in: the store and area reports (智能报表): the reports a user may read, the mark
 * that a user has read one, and sending reports by e-mail (kept in the reportEmails table, the mail gateway's
 * stand-in). The reports' PDF files are made at start and held on the file host, where the app downloads them.
 *
 * Also applies seed-a9.json's roleModules: the hub modules of this area's screens (INTELLIGENT_REPORT,
 * STORE_APPEAL, MANAGER_REVIEW, ACCOUNT_MANAGEMENT) added to the roles that have them.
 */
package com.caltaren.smpserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ReportRoutes {

    static final String SINGLE = "单店";
    static final String AREA = "区域";
    private static final String EMAIL = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";

    private ReportRoutes() {
    }

    static void register(StubServer s) {
        addRoleModules(s.db);
        for (Map<String, Object> r : s.db.table("storeReports")) {
            s.files.put(Files.BUCKET + "/" + Files.key(r.get("key")), pdf(s.db, r));
        }
        s.route("storeReport/getStoreReportList", ReportRoutes::list);
        s.route("storeReport/saveUserStoreReport", ReportRoutes::markRead);
        s.route("storeReport/sendReportToEmail", ReportRoutes::email);
    }

    /** Adds each roleModules record's module codes to its role, once. */
    private static void addRoleModules(Db db) {
        for (Map<String, Object> rm : db.table("roleModules")) {
            Map<String, Object> role = Data.role(db, rm.get("roleId"));
            if (role == null) {
                continue;
            }
            List<String> modules = Util.texts(role.get("modules"));
            for (String m : Util.texts(rm.get("modules"))) {
                if (!modules.contains(m)) {
                    modules.add(m);
                }
            }
            role.put("modules", new ArrayList<Object>(modules));
        }
    }

    /**
     * Whether the user may read the report: a single-store report of one of the user's stores, an area report
     * of a site where the user has a store (not for the store level, whose users read their store's reports only).
     */
    private static boolean readable(Db db, Map<String, Object> me, Map<String, Object> r) {
        Set<String> mine = Data.storeIds(db, me);
        if (SINGLE.equals(r.get("reportType"))) {
            return mine.contains(Db.text(r.get("storeId")));
        }
        if (Data.level(db, me) >= 4) {
            return false;
        }
        for (String id : mine) {
            Map<String, Object> s = Data.store(db, id);
            if (s != null && Db.same(s.get("siteId"), r.get("siteId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * ReportResult {reportList: [ReportList]}: the reports of one type (单店 or 区域) the user may read, uploaded
     * within startTime..endTime (empty: no limit), newest first. hasRead is "0" when the user has read it.
     */
    private static Object list(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String type = c.need("reportType");
        if (!type.equals(SINGLE) && !type.equals(AREA)) {
            throw new StubServer.Fail("无效的报表类型: " + type);
        }
        if (type.equals(AREA) && Data.level(c.db, me) >= 4) {
            throw new StubServer.Fail("您没有查看区域报表的权限");
        }
        LocalDateTime from = Util.time(c.opt("startTime"));
        LocalDateTime to = Util.endTime(c.opt("endTime"));
        List<Map<String, Object>> found = c.db.select("storeReports", r -> type.equals(r.get("reportType"))
                && readable(c.db, me, r) && Util.within(r.get("uploadTime"), from, to));
        found.sort((a, b) -> Db.text(b.get("uploadTime")).compareTo(Db.text(a.get("uploadTime"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : found) {
            String key = Db.text(r.get("key"));
            out.add(Util.rec("userReportId", r.get("id"), "fileName", r.get("fileName"), "filePath", c.fileUrl(key),
                    "isPdf", key.toLowerCase().endsWith(".pdf") ? "1" : "",
                    "hasRead", Util.texts(r.get("readBy")).contains(Db.text(me.get("id"))) ? "0" : "1"));
        }
        return Util.rec("reportList", out);
    }

    private static Map<String, Object> report(Call c, Map<String, Object> me, String id) throws StubServer.Fail {
        Map<String, Object> r = c.db.first("storeReports", "id", id);
        if (r == null || !readable(c.db, me, r)) {
            throw new StubServer.Fail("报表不存在");
        }
        return r;
    }

    /** Marks the report as read by the user. */
    private static Object markRead(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> r = report(c, me, c.need("userReportId"));
        List<String> readers = Util.texts(r.get("readBy"));
        if (!readers.contains(Db.text(me.get("id")))) {
            readers.add(Db.text(me.get("id")));
        }
        r.put("readBy", new ArrayList<Object>(readers));
        return null;
    }

    /**
     * Sends the reports named by filePaths (their addresses, comma-joined) to the address: each must be a report
     * the user may read. The mail is recorded in reportEmails (the mail gateway's stand-in).
     */
    private static Object email(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String address = c.opt("email");
        if (address.isEmpty()) {
            throw new StubServer.Fail("请输入收件人邮箱");
        }
        if (!address.matches(EMAIL)) {
            throw new StubServer.Fail("邮箱格式不正确");
        }
        List<String> paths = c.list("filePaths");
        if (paths.isEmpty()) {
            throw new StubServer.Fail("请选择文件");
        }
        List<Object> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String p : paths) {
            String key = Files.key(Files.key(p).replaceFirst("^https?://[^/]+/" + Files.BUCKET + "/", ""));
            Map<String, Object> r = c.db.first("storeReports", "key", key);
            if (r == null || !readable(c.db, me, r)) {
                throw new StubServer.Fail("报表不存在: " + p);
            }
            ids.add(r.get("id"));
            names.add(Db.text(r.get("fileName")));
        }
        Map<String, Object> mail = c.db.insert("reportEmails", Util.rec("userId", me.get("id"), "email", address,
                "reportIds", ids, "fileNames", names, "sendTime", Util.fmt(Util.now())));
        System.out.println("[mail] " + address + ": " + String.join(", ", names));
        return Util.rec("id", mail.get("id"));
    }

    // ---------------------------------------------------------------- the reports' PDF files

    /** A one-page PDF of the report: its title, what it covers and the figures of the period, in Helvetica. */
    static byte[] pdf(Db db, Map<String, Object> r) {
        List<String> lines = new ArrayList<>();
        lines.add(Db.text(r.get("fileName")));
        if (SINGLE.equals(r.get("reportType"))) {
            Map<String, Object> s = Data.store(db, r.get("storeId"));
            lines.add("Store report: " + (s == null ? "" : Db.text(s.get("sCode"))));
        } else {
            lines.add("Area report: site " + Db.text(r.get("siteId")));
        }
        lines.add("Uploaded: " + Db.text(r.get("uploadTime")));
        int seed = Math.abs(Db.text(r.get("fileName")).hashCode());
        lines.add("Inspections: " + (4 + seed % 9));
        lines.add("Lost points: " + (seed % 17));
        lines.add("Score: " + (80 + seed % 20) + " / 100");
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 72 760 Td 22 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\")
                    .replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET\n");
        String content = text.toString();
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            pdf.append(String.format("%010d 00000 n \n", o));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
