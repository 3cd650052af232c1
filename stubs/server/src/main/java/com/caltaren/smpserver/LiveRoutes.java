/*
 * Server stand-in: the live-meeting calls that the start and the message centre need (S5, H7): the user's
 * signature for the live SDK, and a meeting's state for a 直播 notice.
 */
package com.caltaren.smpserver;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

final class LiveRoutes {

    /** This server's signing secret: a signature is good for the life of the server. */
    private static final String SECRET = Long.toHexString(new SecureRandom().nextLong());

    private LiveRoutes() {
    }

    static void register(StubServer s) {
        s.route("lives/getUserSig", LiveRoutes::userSig);
        s.route("lives/getLivingInfo", LiveRoutes::livingInfo);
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

    /** Whether a user may see a meeting: its host, an invited viewer, or someone of one of its stores. */
    static boolean canSee(Db db, Map<String, Object> me, Map<String, Object> live) {
        if (Db.same(live.get("createrId"), me.get("id")) || Util.texts(live.get("viewerIds")).contains(Db.text(me.get("id")))) {
            return true;
        }
        for (String id : Util.texts(live.get("storeIds"))) {
            if (Data.storeIds(db, me).contains(id)) {
                return true;
            }
        }
        return false;
    }

    /** BLive: a meeting with its host, stores and state (0 not started, 2 live, 1 ended with its recording). */
    static Map<String, Object> live(Call c, Map<String, Object> me, Map<String, Object> l) {
        List<String> stores = Util.texts(l.get("storeIds"));
        List<String> watching = Util.texts(l.get("watching"));
        String file = Db.text(l.get("filePath"));
        Map<String, Object> host = c.db.first("users", "id", l.get("createrId"));
        return Util.rec("roomId", Db.text(l.get("id")), "liveName", l.get("liveName"), "createrId", l.get("createrId"),
                "anchor", host == null ? "" : host.get("nickname"), "userName", host == null ? "" : host.get("username"),
                "createPlatform", l.get("createPlatform"), "startTime", l.get("startTime"), "duration", l.get("duration"),
                "application", l.get("application"), "firstPic", c.fileUrl(l.get("firstPic")),
                "filePath", file.isEmpty() ? "" : c.fileUrl(file), "status", Util.toInt(l.get("status")),
                "isMine", Db.same(l.get("createrId"), me.get("id")) ? 1 : 0, "storeIds", String.join(",", stores),
                "storeName", Data.joinNames(c.db, stores), "viewerCount", watching.size(),
                "currentTime", Util.fmt(Util.now()));
    }

    private static Object livingInfo(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> l = c.db.first("lives", "id", c.need("roomId"));
        if (l == null || !canSee(c.db, me, l)) {
            throw new StubServer.Fail("直播不存在");
        }
        return live(c, me, l);
    }
}
