/*
 * Stand-in backend routes: live streams and private video calls (with their socket.io events),
 * anchor authentication, city chat rooms, private messages, system messages, feedback and groups.
 */
package standin.server;

import static standin.server.Accounts.view;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.now;
import static standin.server.StandInServer.page;

import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Live {
    static final String[] STREAM_KEYS = {"title", "cover", "enable_private", "private_price", "notice", "notice2"};

    static void register(StandInServer s) {
        s.retro("/user/anchorAuth", r -> {
            r.me().put("anchor", "1");
            return "认证已通过";
        });
        s.retro("/user/anchorAuthResult", r -> map("authentication", r.me().getOrDefault("anchor", "0"),
                "status", r.me().getOrDefault("anchor", "-2"), "live_times", "1".equals(r.me().get("anchor")) ? "99" : "0",
                "reason", "", "can_reply", "1", "apply_reason", ""));
        s.retro("/video/ready", r -> {
            Map<String, Object> last = r.db.find("stream", "uid", r.meId());
            Map<String, Object> v = map("allow", r.me().getOrDefault("anchor", "0"), "title_explain", "直播标题",
                    "notice_explain", "公告", "notice2_explain", "私密说明", "share_title", "", "share_description", "");
            for (String k : STREAM_KEYS) {
                v.put(k, last == null ? "" : last.get(k));
            }
            return v;
        });
        s.retro("/video/createStream", r -> {
            if (!"1".equals(r.me().get("anchor"))) {
                throw new Fail(6108, "请先通过主播认证");
            }
            for (Map<String, Object> old : r.db.where("stream", "uid", r.meId(), "live", "1")) {
                old.put("live", "0");
            }
            Map<String, Object> st = map("uid", r.meId(), "live", "1", "createline", now());
            for (String k : STREAM_KEYS) {
                st.put(k, r.s(k));
            }
            r.db.add("stream", "id", st);
            return entry(s, r, st);
        });
        s.retro("/video/updateStream", r -> {
            Map<String, Object> st = Content.found(r.db.find("stream", "uid", r.meId()));
            for (String k : STREAM_KEYS) {
                if (!r.s(k).isEmpty()) {
                    st.put(k, r.s(k));
                }
            }
            return entry(s, r, st);
        });
        s.retro("/video/getStreams", r -> {
            List<Object> live = new ArrayList<>();
            for (Map<String, Object> st : r.db.where("stream", "live", "1")) {
                live.add(entry(s, r, st));
            }
            int pageNo = Math.max(0, r.i("page", 0));
            List<Object> part = live.subList(Math.min(live.size(), pageNo * 20), Math.min(live.size(), pageNo * 20 + 20));
            return map("data", part, "nextpage", String.valueOf(pageNo + 1), "marker", r.s("marker"));
        });
        s.retro("/video/getStream", r -> entry(s, r, stream(r, r.s("stream_id"))));
        s.retro("/video/closeStream", r -> {
            Map<String, Object> st = stream(r, r.s("stream_id"));
            Content.own(r, "stream", "id", (String) st.get("id"), "uid").put("live", "0");
            s.rooms.emit("kickout all", StandInServer.GSON.toJson(map("roomId", "chat_" + st.get("id"))), "chat_" + st.get("id"));
            return "";
        });
        s.retro("/video/albums", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : r.db.where("album", "authorId", stream(r, r.s("stream_id")).get("uid"))) {
                out.add(Content.album(r, a));
            }
            return out;
        });
        s.retro("/video/getViewers", r -> {
            List<Object> users = new ArrayList<>();
            for (String uid : s.rooms.uids("chat_" + r.s("id"))) {
                Map<String, Object> u = r.db.users.get(uid);
                if (u != null) {
                    users.add(map("uid", uid, "nickname", u.get("nickname"), "head_pic", u.get("head_pic")));
                }
            }
            return map("all_count", String.valueOf(users.size()), "users", users, "money", String.valueOf(rewarded(r, r.s("id"))));
        });
        s.retro("/video/rewarded", r -> map("rewarded_coin", String.valueOf(rewarded(r, r.s("stream_id")))));
        // private video inside a live: the viewer applies, the anchor answers, a private stream starts
        s.retro("/video/getStatus", r -> {
            Map<String, Object> st = stream(r, r.s("stream_id"));
            return map("enable_private", st.get("enable_private"), "private_price", st.get("private_price"),
                    "private_instructions", "一对一视频 " + st.get("private_price") + " 金币");
        });
        s.retro("/video/applyPrivate", r -> {
            Map<String, Object> st = stream(r, r.s("stream_id"));
            if (Trade.num(r.me().get("goldCoin")) < Trade.num(st.get("private_price"))) {
                throw new Fail(6230, "金币不足");
            }
            String room = "chat_" + st.get("id");
            s.rooms.emit("private video request", StandInServer.GSON.toJson(map("fromRoomId", room + "_" + r.meId(),
                    "text", r.me().get("nickname") + " 申请一对一私密视频")), room);
            return "";
        });
        s.retro("/video/replyPrivate", r -> {
            Map<String, Object> st = Content.own(r, "stream", "id", r.s("stream_id"), "uid");
            String room = "chat_" + st.get("id");
            if (!"1".equals(r.s("action"))) {
                s.rooms.emit("private video deny", "主播拒绝了您的视频请求", room);
                return "";
            }
            Map<String, Object> pv = map("uid", r.meId(), "live", "1", "private", "1", "viewer", r.s("viewer_id"), "createline", now());
            for (String k : STREAM_KEYS) {
                pv.put(k, st.get(k));
            }
            r.db.add("stream", "id", pv);
            s.rooms.emit("private video start", StandInServer.GSON.toJson(map("uids", List.of(r.s("viewer_id"), r.meId()),
                    "privateItreamId", pv.get("id"))), room);
            return entry(s, r, pv);
        });
        s.retro("/video/readyPrivate", r -> "");

        s.retro("/video/endPrivate", r -> {
            String room = "chat_" + r.s("stream_id");
            s.rooms.emit("private video end", StandInServer.GSON.toJson(map("roomId", room, "operator", r.s("operator"),
                    "caller_msg", "私密视频已结束", "called_msg", "私密视频已结束")), room);
            return "";
        });
        s.retro("/video/set_private_coin", r -> {
            r.me().put("private_phone_coin_limit", r.s("private_price"));
            return "";
        });
        s.retro("/video/ready_private_phone", r -> "视频通话每分钟 " + r.db.user(r.need("called_uid"))
                .getOrDefault("private_phone_coin_limit", "0") + " 金币");
        s.retro("/video/apply_private_phone", r -> {
            r.db.user(r.need("called_uid"));
            r.db.t("call").removeAll(r.db.where("call", "uid", r.meId()));
            r.db.add("call", "id", map("uid", r.meId(), "called_uid", r.s("called_uid"), "status", "0", "createline", now()));
            return "";
        });
        s.retro("/video/cancel_private_phone", r -> {
            r.db.t("call").removeAll(r.db.where("call", "uid", r.meId(), "called_uid", r.s("called_uid")));
            return "";
        });
        s.retro("/video/reply_private_phone", r -> {
            String caller = r.db.user(r.need("called_uid")).get("id").toString(); // a call applied for, or rung from a chat
            r.db.t("call").removeAll(r.db.where("call", "uid", caller, "called_uid", r.meId()));
            String room = "chat_" + r.meId() + "_" + caller;
            if ("-1".equals(r.s("action"))) {
                s.rooms.emit("private phone deny", StandInServer.GSON.toJson(map("msg", "对方拒绝了视频通话")), room,
                        "public_" + r.meId());
                return "";
            }
            Map<String, Object> pv = map("uid", r.meId(), "live", "1", "private", "1", "viewer", caller, "title", "私密直播",
                    "createline", now()); // the callee publishes the call as a private stream
            r.db.add("stream", "id", pv);
            Map<String, Object> v = entry(s, r, pv);
            v.putAll(map("roomId", room, "uid", caller, "host", r.meId()));
            return v;
        });
        s.retro("/video/end_private_phone", r -> {
            String room = "chat_" + r.s("stream_id");
            s.rooms.emit("private video end", StandInServer.GSON.toJson(map("roomId", room, "operator", r.meId(),
                    "caller_msg", "视频通话已结束", "called_msg", "视频通话已结束")), room);
            r.db.t("call").removeAll(r.db.where("call", "called_uid", r.meId()));
            r.db.t("call").removeAll(r.db.where("call", "uid", r.meId()));
            return "";
        });
        s.retro("/user/chatbar", r -> {
            for (Map<String, Object> c : r.db.t("covenant")) {
                if (c.get("uid").equals(r.meId()) && c.get("to_uid").equals(r.s("to_uid"))
                        || c.get("to_uid").equals(r.meId()) && c.get("uid").equals(r.s("to_uid"))) {
                    return map("covenant", c);
                }
            }
            return map();
        });

        // city chat rooms: one per city of /tools/getAreas
        s.retro("/statictools/cityroomlist", r -> {
            List<Object> out = new ArrayList<>();
            for (Object p : Accounts.AREAS) {
                for (Object c : (List<?>) ((Map<?, ?>) p).get("citys")) {
                    String id = "city" + ((Map<?, ?>) c).get("id");
                    out.add(map("id", id, "name", ((Map<?, ?>) c).get("name"), "number", String.valueOf(s.rooms.count("chat_" + id)), "pic", ""));
                }
            }
            return out;
        });
        s.retro("/statictools/cityroom/settings", r -> {
            Map<String, Object> room = cityRoom(r);
            return map("name", cityName((String) room.get("id")), "notice", room.get("notice"), "total", String.valueOf(s.rooms.count("chat_" + room.get("id"))),
                    "numofsilence", String.valueOf(r.db.where("silent", "roomId", room.get("id")).size()),
                    "numofblacklist", String.valueOf(r.db.where("roomblack", "roomId", room.get("id")).size()));
        });
        s.retro("/statictools/cityroom/setnotice", r -> {
            cityRoom(r).put("notice", r.s("notice"));
            s.rooms.emit("room broadcast", r.s("notice"), "chat_" + r.s("roomId"));
            return r.s("notice");
        });
        s.retro("/statictools/cityroom/makeblack", r -> {
            toggle(r, "roomblack");
            s.rooms.emit("kickout a person", StandInServer.GSON.toJson(map("uid", r.s("uid"), "roomId", "chat_" + r.s("roomId"))),
                    "chat_" + r.s("roomId"));
            return "";
        });
        s.retro("/statictools/cityroom/slient", r -> {
            toggle(r, "silent");
            return "";
        });
        s.retro("/statictools/cityroom/silentlist", r -> roomUsers(r, "silent"));
        s.retro("/statictools/cityroom/blacklist", r -> roomUsers(r, "roomblack"));

        // messages
        s.form("/messages/add", r -> {
            r.db.user(r.need("friendid"));
            r.db.add("message", "id", map("uid", r.meId(), "friendid", r.s("friendid"), "content", r.s("content"),
                    "type", r.s("message_type").isEmpty() ? "1" : r.s("message_type"), "createline", now(), "read", "0"));
            return null;
        });
        s.form("/messages/conversations", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : r.db.t("message")) {
                if (pair(m, r.meId(), r.s("friendid"))) {
                    if (m.get("friendid").equals(r.meId())) {
                        m.put("read", "1");
                    }
                    Map<String, Object> v = map();
                    v.putAll(m);
                    v.put("friend", view(r, r.db.user((String) m.get("uid"))));
                    out.add(v);
                }
            }
            return page(r, out);
        });
        s.form("/messages/groups", r -> {
            Map<String, Object> last = new java.util.LinkedHashMap<>();
            for (Map<String, Object> m : r.db.t("message")) {
                String other = m.get("uid").equals(r.meId()) ? (String) m.get("friendid") : m.get("friendid").equals(r.meId()) ? (String) m.get("uid") : null;
                if (other != null && !last.containsKey(other)) {
                    int unread = r.db.where("message", "uid", other, "friendid", r.meId(), "read", "0").size();
                    Map<String, Object> msg = map();
                    msg.putAll(m);
                    msg.put("count", String.valueOf(unread));
                    last.put(other, map("message", msg, "friend", view(r, r.db.user(other))));
                }
            }
            return page(r, new ArrayList<>(last.values()));
        });
        s.form("/messages/delmessage", r -> {
            r.db.t("message").remove(Content.own(r, "message", "id", r.need("id"), "uid"));
            return null;
        });
        s.form("/messages/delgroup", r -> {
            r.db.t("message").removeIf(m -> pair(m, r.meId(), r.s("id")));
            return null;
        });
        s.form("/system/message", r -> page(r, r.db.where("notice", "uid", r.meId())));
        s.form("/system/feedback", r -> {
            r.db.add("feedback", "id", map("uid", r.meId(), "contract", r.s("contract"), "content", r.need("content"),
                    "feedback_type", r.s("feedback_type"), "createline", now()));
            notice(r, r.meId(), 18, "", "意见反馈", "感谢您的反馈，我们已收到：" + r.s("content"));
            return null;
        });
        s.form("/system/report", r -> {
            r.db.add("report", "id", map("uid", r.meId(), "photoid", r.s("photoid"), "reportuid", r.s("reportuid"),
                    "type", r.s("type"), "content", r.s("content"), "type_id", r.s("type_id"), "photos", r.s("photos"),
                    "createline", now()));
            return null;
        });
        s.form("/geturl", r -> map("url", r.need("url"), "title", r.s("url"), "description", "", "img", ""));
    }

    /** A system message to the user uid, as ParseNotification reads it (type: what nid names). */
    static void notice(Req r, Object uid, int type, Object nid, String title, String content) {
        r.db.add("notice", "id", map("uid", uid, "type", type, "nid", nid, "title", title, "content", content, "url", "",
                "isshowbar", 1, "createline", now()));
    }

    static boolean pair(Map<String, Object> m, String a, String b) {
        return m.get("uid").equals(a) && m.get("friendid").equals(b) || m.get("uid").equals(b) && m.get("friendid").equals(a);
    }

    static Map<String, Object> stream(Req r, String id) {
        return Content.found(r.db.find("stream", "id", id));
    }

    /** A stream as LiveEntry reads it. */
    static Map<String, Object> entry(StandInServer s, Req r, Map<String, Object> st) {
        Map<String, Object> v = map();
        v.putAll(st);
        v.put("zhibo_title", st.get("title"));
        v.put("is_private", st.getOrDefault("private", "0"));
        v.put("linking", st.get("live"));

        v.put("author", view(r, r.db.user((String) st.get("uid"))));
        v.put("urls", map("ORIGIN", "rtmp://127.0.0.1/live/" + st.get("id")));
        v.put("viewers", String.valueOf(s.rooms.count("chat_" + st.get("id"))));
        v.put("share_title", st.get("title"));
        v.put("share_description", st.get("notice"));
        return v;
    }

    static int rewarded(Req r, String streamId) {
        int sum = 0;
        for (Map<String, Object> rw : r.db.where("reward", "object_id", streamId, "object_type", "22")) {
            sum += Trade.num(rw.get("coin"));
        }
        return sum;
    }

    static Map<String, Object> cityRoom(Req r) {
        String id = r.need("roomId");
        Map<String, Object> room = r.db.find("cityroom", "id", id);
        if (room == null) {
            room = map("id", id, "notice", "");
            r.db.t("cityroom").add(room);
        }
        return room;
    }

    /** The name of the city whose room this is. */
    static Object cityName(String roomId) {
        for (Object p : Accounts.AREAS) {
            for (Object c : (List<?>) ((Map<?, ?>) p).get("citys")) {
                if (roomId.equals("city" + ((Map<?, ?>) c).get("id"))) {
                    return ((Map<?, ?>) c).get("name");
                }
            }
        }
        return roomId;
    }

    static void toggle(Req r, String table) {
        r.me();
        List<Map<String, Object>> rows = r.db.where(table, "roomId", r.need("roomId"), "uid", r.need("uid"));
        if (!r.db.t(table).removeAll(rows)) {
            r.db.t(table).add(map("roomId", r.s("roomId"), "uid", r.s("uid")));
        }
    }

    static List<Object> roomUsers(Req r, String table) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : r.db.where(table, "roomId", r.need("roomId"))) {
            Map<String, Object> u = r.db.user((String) row.get("uid"));
            out.add(map("userid", u.get("id"), "name", u.get("nickname"), "pic", u.get("head_pic")));
        }
        return out;
    }
}
