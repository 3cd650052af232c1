/*
 * Server stand-in: the message centre (and the hub's badge): a user's warnings (type "0": 防盗, 脱岗,
 * 巡店) and notices (type "1": 事件, 直播), their read state and the unread count. Messages are put in by
 * the other routes (events, plans, lives, approvals) through Data.message.
 */
package com.caltaren.smpserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(StubServer s) {
        s.route("messages/getUnReadCount", MessageRoutes::unread);
        s.route("messages/infoCenterList", MessageRoutes::list);
        s.route("messages/updateMessageStatus", MessageRoutes::update);
    }

    /** The user named by the request's userId, which must be the logged-in user. */
    static Map<String, Object> self(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String asked = c.opt("userId");
        if (!asked.isEmpty() && !Db.same(asked, me.get("id"))) {
            throw new StubServer.Fail("无权查看他人的信息");
        }
        return me;
    }

    /** BMessageNumberResult: the user's unread messages of both kinds. */
    private static Object unread(Call c) throws StubServer.Fail {
        Map<String, Object> me = self(c);
        int n = c.db.select("messages", m -> Db.same(m.get("userId"), me.get("id"))
                && Db.text(m.get("status")).equals("1")).size();
        return Util.rec("count", n);
    }

    private static List<Map<String, Object>> of(Call c, Object userId, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : c.db.table("messages")) {
            if (Db.same(m.get("userId"), userId) && (type.isEmpty() || Db.text(m.get("type")).equals(type))) {
                out.add(Util.rec("id", Db.text(m.get("id")), "status", Db.text(m.get("status")),
                        "source", m.get("source"), "sourceId", Db.text(m.get("sourceId")),
                        "fileId", Db.text(m.get("fileId")), "createTime", m.get("createTime"),
                        "content", m.get("content")));
            }
        }
        out.sort((a, b) -> Db.text(b.get("createTime")).compareTo(Db.text(a.get("createTime"))));
        return out;
    }

    /** BWarnResult {mList}: the user's messages of one type ("0" warnings, "1" notices), newest first. */
    private static Object list(Call c) throws StubServer.Fail {
        Map<String, Object> me = self(c);
        String type = c.need("type");
        if (!type.equals("0") && !type.equals("1")) {
            throw new StubServer.Fail("无效的消息类型: " + type);
        }
        return Util.rec("mList", of(c, me.get("id"), type));
    }

    /** Sets a message of the user's read ("0") or unread ("1"); answers BReNewResult, that type's list. */
    private static Object update(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> m = c.db.first("messages", "id", c.need("mId"));
        if (m == null || !Db.same(m.get("userId"), me.get("id"))) {
            throw new StubServer.Fail("消息不存在");
        }
        String status = c.need("status");
        if (!status.equals("0") && !status.equals("1")) {
            throw new StubServer.Fail("无效的状态: " + status);
        }
        m.put("status", status);
        return Util.rec("mList", of(c, me.get("id"), Db.text(m.get("type"))));
    }
}
