/*
 * Server stand-in: live meetings (also for the start and the message centre). A meeting
 * is planned (status 0, 未开始) for stores and invited viewers, each of whom gets a notice; its host starts
 * it (2, 直播中) and ends it (1, 可回看, with the recording the live service made, kept on the file host, or
 * 3, 已结束, without one). Who is watching follows the viewers' joins and leaves. The video itself goes
 * through the live service (the Tencent SDK stand-in in the app), which signs users in with the signature
 * answered here.
 */
package com.caltaren.smpserver;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class LiveRoutes {

    static final int NOT_STARTED = 0;
    static final int RECORDED = 1;
    static final int LIVE = 2;
    static final int ENDED = 3;

    /** Where the live service keeps a meeting's recording: this folder, the recording's name, ".mp4". */
    static final String RECORDINGS = "smartcat-app/live/record/";

    /** The role whose users a meeting "with 培训检核" (isContainTrainer "1") also invites: 内训. */
    private static final String TRAINER_ROLE = "13";

    /** This server's signing secret: a signature is good for the life of the server. */
    private static final String SECRET = Long.toHexString(new SecureRandom().nextLong());

    private LiveRoutes() {
    }

    static void register(StubServer s) {
        s.route("lives/getUserSig", LiveRoutes::userSig);
        s.route("lives/getLivingInfo", LiveRoutes::livingInfo);
        s.route("lives/liveList", LiveRoutes::list);
        s.route("lives/createLive", LiveRoutes::create);
        s.route("lives/setRoomLiveInfo", LiveRoutes::roomInfo);
        s.route("lives/startLive", LiveRoutes::start);
        s.route("lives/updateViewerCount", LiveRoutes::viewerCount);
        s.route("lives/getViewerList", LiveRoutes::viewers);
    }

    /** The signature the live SDK signs in with; a user asks for his own only. */
    static String sig(String username) {
        return Util.sha256(SECRET + ":" + username);
    }

    /** BSigResult {sig}. */
    private static Object userSig(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String username = c.need("username");
        if (!username.equalsIgnoreCase(Db.text(me.get("username")))) {
            throw new StubServer.Fail("只能获取自己的签名");
        }
        return Util.rec("sig", sig(Db.text(me.get("username"))), "username", me.get("username"));
    }

    /**
     * Whether a user may see a meeting: its host, an invited viewer, a trainer when it includes 培训检核, or
     * someone of one of its stores.
     */
    static boolean canSee(Db db, Map<String, Object> me, Map<String, Object> live) {
        if (Db.same(live.get("createrId"), me.get("id")) || Util.texts(live.get("viewerIds")).contains(Db.text(me.get("id")))) {
            return true;
        }
        if (Db.text(live.get("isContainTrainer")).equals("1") && Db.same(me.get("roleId"), TRAINER_ROLE)) {
            return true;
        }
        for (String id : Util.texts(live.get("storeIds"))) {
            if (Data.storeIds(db, me).contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * BLive: a meeting with its host, stores and state (0 not started, 2 live, 1 ended with its recording,
     * 3 ended without). isMine is 0 for the caller's own meetings (the list opens them to host) and 1 for
     * others'; userName is the host's name as shown, anchor the host's user id on the live service (the
     * viewers' requests to speak go there); roomId is the meeting's id, from which the app derives the
     * live service's room.
     */
    static Map<String, Object> live(Call c, Map<String, Object> me, Map<String, Object> l) {
        List<String> stores = Util.texts(l.get("storeIds"));
        List<String> watching = Util.texts(l.get("watching"));
        String file = Db.text(l.get("filePath"));
        Map<String, Object> host = c.db.first("users", "id", l.get("createrId"));
        return Util.rec("roomId", Db.text(l.get("id")), "liveName", l.get("liveName"), "createrId", l.get("createrId"),
                "anchor", host == null ? "" : host.get("username"), "userName", host == null ? "" : host.get("nickname"),
                "createPlatform", l.get("createPlatform"), "startTime", l.get("startTime"), "duration", l.get("duration"),
                "application", l.get("application"), "firstPic", c.fileUrl(l.get("firstPic")),
                "filePath", file.isEmpty() ? "" : c.fileUrl(file), "status", Util.toInt(l.get("status")),
                "isMine", Db.same(l.get("createrId"), me.get("id")) ? 0 : 1, "storeIds", String.join(",", stores),
                "storeName", Data.joinNames(c.db, stores), "viewerCount", watching.size(),
                "currentTime", Util.fmt(Util.now()));
    }

    private static Object livingInfo(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        return live(c, me, visible(c, me, c.need("roomId")));
    }

    /** The meeting with this id, if the user may see it. */
    private static Map<String, Object> visible(Call c, Map<String, Object> me, String id) throws StubServer.Fail {
        Map<String, Object> l = c.db.first("lives", "id", id);
        if (l == null || !canSee(c.db, me, l)) {
            throw new StubServer.Fail("直播不存在");
        }
        return l;
    }

    /** The user's own meeting with this id. */
    private static Map<String, Object> own(Call c, Map<String, Object> me, String id) throws StubServer.Fail {
        Map<String, Object> l = visible(c, me, id);
        if (!Db.same(l.get("createrId"), me.get("id"))) {
            throw new StubServer.Fail("只有主播可以操作该直播");
        }
        return l;
    }

    /** Live first, then those to come (soonest first), then ended ones (latest first). */
    private static final Comparator<Map<String, Object>> ORDER = Comparator
            .comparingInt((Map<String, Object> l) -> {
                int s = Util.toInt(l.get("status"));
                return s == LIVE ? 0 : s == NOT_STARTED ? 1 : 2;
            })
            .thenComparing((a, b) -> {
                String ta = Db.text(a.get("startTime"));
                String tb = Db.text(b.get("startTime"));
                return Util.toInt(a.get("status")) == RECORDED || Util.toInt(a.get("status")) == ENDED
                        ? tb.compareTo(ta) : ta.compareTo(tb);
            });

    /**
     * BLiveResult {uList}: the meetings the user may see; with keyWord, those whose name, stores or host
     * contain it.
     */
    private static Object list(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        String word = c.opt("keyWord");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> l : c.db.table("lives")) {
            if (canSee(c.db, me, l)) {
                found.add(l);
            }
        }
        found.sort(ORDER);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : found) {
            Map<String, Object> b = live(c, me, l);
            if (word.isEmpty() || Db.text(b.get("liveName")).contains(word) || Db.text(b.get("storeName")).contains(word)
                    || Db.text(b.get("userName")).contains(word)) {
                out.add(b);
            }
        }
        return Util.rec("uList", out);
    }

    /**
     * Plans a meeting of the caller (createrId) for some of his stores, its invited viewers (who may be
     * none when it includes 培训检核) and a start time and duration (seconds); each viewer gets a notice.
     * Answers the new BLive.
     */
    private static Object create(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        if (!Db.same(c.need("createrId"), me.get("id"))) {
            throw new StubServer.Fail("只能为自己创建直播");
        }
        String name = c.need("liveName");
        LocalDateTime start = Util.time(c.need("startTime"));
        if (start == null) {
            throw new StubServer.Fail("开始时间格式错误");
        }
        long duration;
        try {
            duration = Long.parseLong(c.need("duration"));
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("时长格式错误");
        }
        if (duration <= 0) {
            throw new StubServer.Fail("时长必须大于0");
        }
        String use = c.need("application");
        List<String> stores = Data.storeIdsChecked(c.db, c.list("storeIds"));
        if (stores.isEmpty()) {
            throw new StubServer.Fail("缺少参数: storeIds");
        }
        if (!Data.storeIds(c.db, me).containsAll(stores)) {
            throw new StubServer.Fail("只能为自己的门店创建直播");
        }
        String trainers = c.opt("isContainTrainer").equals("1") ? "1" : "0";
        List<String> viewers = new ArrayList<>();
        for (String v : c.list("viewerIds")) {
            if (c.db.first("users", "id", v) == null) {
                throw new StubServer.Fail("观看者不存在: " + v);
            }
            if (!viewers.contains(v) && !Db.same(v, me.get("id"))) {
                viewers.add(v);
            }
        }
        if (viewers.isEmpty() && trainers.equals("0")) {
            throw new StubServer.Fail("请选择观看者");
        }
        String platform = c.opt("createPlatform");
        Map<String, Object> l = c.db.insert("lives", Util.rec("createrId", me.get("id"), "liveName", name,
                "startTime", Util.fmt(start), "duration", String.valueOf(duration), "viewerIds", viewers,
                "application", use, "storeIds", stores, "firstPic", Files.key(c.opt("firstPic")),
                "createPlatform", platform.isEmpty() ? "APP" : platform, "isContainTrainer", trainers,
                "status", NOT_STARTED, "filePath", "", "watching", new ArrayList<String>(),
                "createTime", Util.fmt(Util.now())));
        for (String v : viewers) {
            Data.message(c.db, Long.parseLong(v), "1", "直播", l.get("id"), "", "邀请您观看直播：" + name);
        }
        return live(c, me, l);
    }

    /** The host names the live service's chat group of his meeting (liveId) before he starts it. */
    private static Object roomInfo(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> l = own(c, me, c.need("liveId"));
        l.put("groupId", c.need("groupId"));
        l.put("groupType", c.opt("groupType"));
        return Util.rec("roomId", Db.text(l.get("id")), "groupId", l.get("groupId"), "groupType", l.get("groupType"));
    }

    /** The host starts his meeting (roomId): it is live until he ends it; starting it again while live is fine. */
    private static Object start(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> l = own(c, me, c.need("roomId"));
        int status = Util.toInt(l.get("status"));
        if (status == RECORDED || status == ENDED) {
            throw new StubServer.Fail("该直播已结束，无法再次开启");
        }
        if (status == NOT_STARTED) {
            l.put("status", LIVE);
            l.put("liveStart", Util.fmt(Util.now()));
            l.put("watching", new ArrayList<String>());
        }
        return live(c, me, l);
    }

    /**
     * Who is in a meeting (roomId), told by the user himself (userId): type "0" a viewer came in, "1" he
     * left; "-1" the host ended the meeting, with the name of its recording (fileName) when there is one.
     */
    private static Object viewerCount(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        Map<String, Object> l = visible(c, me, c.need("roomId"));
        String type = c.need("type");
        List<String> watching = Util.texts(l.get("watching"));
        String id = Db.text(me.get("id"));
        int status = Util.toInt(l.get("status"));
        switch (type) {
            case "0":
                if (status != LIVE) {
                    throw new StubServer.Fail(status == NOT_STARTED ? "直播尚未开始" : "直播已结束");
                }
                if (!watching.contains(id) && !Db.same(l.get("createrId"), id)) {
                    watching.add(id);
                }
                break;
            case "1":
                watching.remove(id);
                break;
            case "-1":
                own(c, me, Db.text(l.get("id")));
                if (status != LIVE) {
                    throw new StubServer.Fail("直播未在进行");
                }
                String file = c.opt("fileName");
                l.put("status", file.isEmpty() ? ENDED : RECORDED);
                l.put("filePath", file.isEmpty() ? "" : RECORDINGS + file + ".mp4");
                Files.placeholder(c.server, Db.text(l.get("filePath")));
                l.put("liveEnd", Util.fmt(Util.now()));
                watching.clear();
                break;
            default:
                throw new StubServer.Fail("无效的类型: " + type);
        }
        l.put("watching", watching);
        return Util.rec("roomId", Db.text(l.get("id")), "viewerCount", watching.size());
    }

    /** BViewerListResult: vList the invited viewers, iList who is watching now (BIList {nickname, roleName, storeName}). */
    private static Object viewers(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> l = visible(c, me, c.need("roomId"));
        return Util.rec("vList", people(c, Util.texts(l.get("viewerIds"))), "iList", people(c, Util.texts(l.get("watching"))));
    }

    private static List<Map<String, Object>> people(Call c, List<String> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> u = c.db.first("users", "id", id);
            if (u != null) {
                out.add(Util.rec("nickname", u.get("nickname"), "roleName", Data.roleName(c.db, u),
                        "storeName", Data.joinNames(c.db, new ArrayList<>(Data.storeIds(c.db, u)))));
            }
        }
        return out;
    }
}
