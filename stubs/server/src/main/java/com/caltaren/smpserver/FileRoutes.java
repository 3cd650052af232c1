/*
 * Server stand-in: the files the app uploads to OSS and then registers with the backend (camera
 * screenshots and clips, event and pre-check pictures, live screenshots), the album and
 * deleting pictures (album and plan pictures).
 *
 * File sources: "4" photo and "5" video clip of the user's album; "7" pre-check media, "8" live pictures;
 * "1" off-post (脱岗), "2" anti-theft (防盗) and "3" spot-check (巡店) plan captures.
 */
package com.caltaren.smpserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FileRoutes {

    private FileRoutes() {
    }

    static void register(StubServer s) {
        s.route("personalCenter/myAlbum", FileRoutes::album);
        s.route("files/deleteFile", FileRoutes::delete);
        s.route("files/uploadFile", FileRoutes::upload);
        s.route("files/uploadDeviceFile", FileRoutes::uploadDevice);
    }

    /**
     * BAlbumResult {fileList: [{time, fList}]}: the user's photos (type 4) or clips (type 5), newest first,
     * one page (pageNumber from 0, pageTotal per page), grouped by day; a photo's fileUrl is its object key,
     * a clip's its address on the file host.
     */
    private static Object album(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        String type = c.need("type");
        int page = (int) c.num("pageNumber", 0);
        int size = (int) c.num("pageTotal", 20);
        if (size <= 0 || page < 0) {
            throw new StubServer.Fail("无效的分页参数");
        }
        List<Map<String, Object>> mine = c.db.select("files", f -> Db.same(f.get("userId"), me.get("id"))
                && Db.text(f.get("source")).equals(type));
        mine.sort((a, b) -> Db.text(b.get("createTime")).compareTo(Db.text(a.get("createTime"))));
        Map<String, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
        for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
            Map<String, Object> f = mine.get(i);
            String day = Db.text(f.get("createTime"));
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            // A photo's fileUrl is its OSS object key (as the camera screen keeps it after an upload): the
            // album signs it with OSSMgr.getUrl to show the photo, and the viewer finds a photo by the key
            // appearing in that signed address. A clip's is its address on the file host, which the album
            // hands to the video player as it is.
            Map<String, Object> file = Data.bfile(c, f);
            if (type.equals("4")) {
                file.put("fileUrl", Files.key(f.get("key")));
            }
            byDay.computeIfAbsent(day, k -> new ArrayList<>()).add(file);
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        byDay.forEach((day, files) -> groups.add(Util.rec("time", day, "fList", files)));
        return Util.rec("fileList", groups);
    }

    /** The plans of one kind ("1" duty, "2" guard, "3" inspection) that a user created or receives. */
    static Set<String> myPlans(Call c, Map<String, Object> me, String type) {
        String table = type.equals("1") ? "dutyPlans" : type.equals("2") ? "guardPlans" : "inspectionPlans";
        Set<String> ids = new java.util.HashSet<>();
        for (Map<String, Object> p : c.db.table(table)) {
            if (PlanRoutes.canSeePlan(c.db, me, p)) {
                ids.add(Db.text(p.get("id")));
            }
        }
        return ids;
    }

    /**
     * Deletes the listed files (fileIds), or with isDeleteAll every file of that type the user owns: type 4/5
     * the user's album photos/clips, type 1/2/3 the captures of the user's plans of that kind.
     */
    private static Object delete(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String type = c.need("type");
        boolean all = !c.opt("isDeleteAll").isEmpty();
        List<String> ids = c.list("fileIds");
        if (!all && ids.isEmpty()) {
            throw new StubServer.Fail("请选择要删除的文件");
        }
        Set<String> plans = type.equals("4") || type.equals("5") ? null : myPlans(c, me, type);
        List<Map<String, Object>> gone = new ArrayList<>();
        for (Map<String, Object> f : c.db.table("files")) {
            if (!Db.text(f.get("source")).equals(type)) {
                continue;
            }
            boolean owned = plans == null ? Db.same(f.get("userId"), me.get("id")) : plans.contains(Db.text(f.get("planId")));
            if (owned && (all || ids.contains(Db.text(f.get("id"))))) {
                gone.add(f);
            }
        }
        if (!all && gone.size() < ids.size()) {
            throw new StubServer.Fail("文件不存在或无权删除");
        }
        c.db.table("files").removeAll(gone);
        for (Map<String, Object> f : gone) {
            c.server.files.remove(Files.BUCKET + "/" + Files.key(f.get("key")));
        }
        return Util.rec("count", gone.size());
    }

    private static Map<String, Object> newFile(Call c, Object userId, String source, String key, Object deviceId,
                                               Object storeId, String sourceId, String fileTime) {
        String now = Util.fmt(Util.now());
        java.time.LocalDateTime t = Util.time(fileTime);
        return c.db.insert("files", Util.rec("key", Files.key(key), "userId", userId, "source", source,
                "deviceId", deviceId, "storeId", storeId, "sourceId", sourceId,
                "fileTime", t == null ? now : Util.fmt(t), "createTime", now));
    }

    /** Registers uploaded files (urls: keys or addresses, comma-joined); BFilesResult {fileInfo: [{url, fileId}]}. */
    private static Object upload(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        String source = c.need("source");
        List<String> urls = c.list("urls");
        if (urls.isEmpty()) {
            throw new StubServer.Fail("缺少参数: urls");
        }
        Map<String, Object> device = device(c, c.opt("deviceId"));
        List<Map<String, Object>> info = new ArrayList<>();
        for (String u : urls) {
            Map<String, Object> f = newFile(c, me.get("id"), source, u, device == null ? null : device.get("id"),
                    device == null ? null : device.get("storeId"), c.opt("sourceId"), c.opt("fileTime"));
            info.add(Util.rec("url", c.fileUrl(f.get("key")), "fileId", Db.text(f.get("id"))));
        }
        return Util.rec("fileInfo", info);
    }

    /**
     * Registers a camera screenshot (source 4) or clip (5) of a device, once its object is on the file host;
     * WeiMaFileResult {url, fileId}.
     */
    private static Object uploadDevice(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> device = device(c, c.need("deviceId"));
        if (device == null || !Data.storeIds(c.db, me).contains(Db.text(device.get("storeId")))) {
            throw new StubServer.Fail("设备不存在");
        }
        String source = c.need("source");
        if (!source.equals("4") && !source.equals("5")) {
            throw new StubServer.Fail("无效的文件类型: " + source);
        }
        String sourceId = c.opt("sourceId");
        // The camera screen sends the user's id as sourceId: the file goes to that user's album.
        Object owner = sourceId.isEmpty() || c.db.first("users", "id", sourceId) == null ? me.get("id") : sourceId;
        if (!Db.same(owner, me.get("id"))) {
            throw new StubServer.Fail("无权上传到他人相册");
        }
        if (!c.server.files.containsKey(Files.BUCKET + "/" + Files.key(c.need("url")))) {
            throw new StubServer.Fail("文件未上传: " + c.need("url"));
        }
        Map<String, Object> f = newFile(c, owner, source, c.need("url"), device.get("id"), device.get("storeId"),
                sourceId, c.opt("fileTime"));
        return Util.rec("url", c.fileUrl(f.get("key")), "fileId", Db.text(f.get("id")));
    }

    /** A device by id; null for an empty id or "0" (no device). */
    private static Map<String, Object> device(Call c, String id) throws StubServer.Fail {
        if (id.isEmpty() || id.equals("0")) {
            return null;
        }
        Map<String, Object> d = c.db.first("devices", "id", id);
        if (d == null) {
            throw new StubServer.Fail("设备不存在: " + id);
        }
        return d;
    }
}
