/*
 * Stand-in backend routes: an event's group chat as the backend keeps it. Its id is the event's
 * chart_id (given at publish); its members are the publisher (the owner) and everyone signed up and
 * not turned down. Details and members, do-not-disturb, the owner removing members (their sign-up
 * is turned down), a member quitting (their sign-up is dropped).
 */
package standin.server;

import static standin.server.Accounts.view;
import static standin.server.StandInServer.map;

import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Out;
import standin.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Groups {
    static void register(StandInServer s) {
        s.form("/ucenter/groupchat", r -> {
            Map<String, Object> e = member(r);
            List<Object> members = new ArrayList<>();
            for (String uid : members(r, e)) {
                members.add(view(r, r.db.user(uid)));
            }
            boolean quiet = !r.db.where("noturb", "group_id", r.s("groupid"), "uid", r.meId()).isEmpty();
            return map("groupId", r.s("groupid"), "eventId", e.get("id"), "payment", e.get("payment"),
                    "isOwer", r.meId().equals(e.get("uid")) ? "1" : "0", "noturb", quiet ? "1" : "0", "members", members);
        });
        s.form("/ucenter/noturb", r -> {
            member(r);
            List<Map<String, Object>> rows = r.db.where("noturb", "group_id", r.s("groupid"), "uid", r.meId());
            if (rows.isEmpty()) {
                r.db.add("noturb", "id", map("group_id", r.s("groupid"), "uid", r.meId()));
                return new Out(0, "已屏蔽群消息", null);
            }
            r.db.t("noturb").removeAll(rows);
            return new Out(0, "已接收群消息", null);
        });
        s.form("/ucenter/t", r -> {
            Map<String, Object> e = member(r);
            if (!r.meId().equals(e.get("uid"))) {
                throw new Fail(6108, "只有群主可以删除成员");
            }
            for (String uid : r.need("uids").replaceAll("[\\[\\]\\s]", "").split(",")) {
                for (Map<String, Object> sign : r.db.where("signup", "event_id", e.get("id"), "uid", uid)) {
                    sign.put("status", "-1");
                    sign.put("statusName", "未通过");
                }
            }
            return new Out(0, "已删除", null);
        });
        s.form("/ucenter/quitchar", r -> {
            Map<String, Object> e = member(r);
            if (r.meId().equals(e.get("uid"))) {
                throw new Fail(6108, "群主不能退出群聊");
            }
            r.db.t("signup").removeAll(r.db.where("signup", "event_id", e.get("id"), "uid", r.meId()));
            return new Out(0, "已退出群聊", null);
        });
    }

    /** A new group id for an event's chat. */
    static String newId(Data db) {
        return String.valueOf(100000000L + Integer.parseInt(db.nextId("chatgroup")));
    }

    /** The event whose group "groupid" names, of which the logged-in user must be a member. */
    private static Map<String, Object> member(Req r) {
        Map<String, Object> e = Content.found(r.db.find("event", "chart_id", r.need("groupid")));
        if (!members(r, e).contains(r.meId())) {
            throw new Fail(6108, "你不在该群聊中");
        }
        return e;
    }

    /** The owner first, then the signed-up users not turned down, in the order they joined. */
    private static List<String> members(Req r, Map<String, Object> e) {
        List<String> ids = new ArrayList<>();
        ids.add((String) e.get("uid"));
        for (Map<String, Object> sign : r.db.where("signup", "event_id", e.get("id"))) {
            if (!"-1".equals(sign.get("status")) && !"2".equals(sign.get("status")) && !ids.contains(sign.get("uid"))) {
                ids.add(1, (String) sign.get("uid"));
            }
        }
        return ids;
    }
}
