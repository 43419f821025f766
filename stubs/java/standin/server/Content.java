/*
 * Stand-in backend routes: albums and photos, feeds (photo, video, auction posts), likes and
 * comments, the home and search lists, and events (publish, list, sign up, approve, comment).
 */
package standin.server;

import static standin.server.Accounts.view;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.now;
import static standin.server.StandInServer.page;

import com.google.gson.JsonParser;

import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Out;
import standin.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Content {
    static void register(StandInServer s) {
        // albums
        s.form("/album/create", r -> {
            Map<String, Object> a = map("title", r.s("title"), "albumType", r.s("album_type"), "style", r.s("style"),
                    "description", r.s("description"), "album_genre", r.s("album_genre"), "authorId", r.meId(),
                    "default", "0", "cover", "", "cover_url", "", "createline", now());
            a.put("setting", json(r.s("setting")));
            a.put("content", json(r.s("content")));
            return album(r, r.db.add("album", "albumId", a));
        });
        s.form("/album/edit", r -> {
            Map<String, Object> a = own(r, "album", "albumId", r.need("id"), "authorId");
            String[][] keys = {{"title", "title"}, {"album_type", "albumType"}, {"description", "description"},
                    {"style", "style"}, {"album_genre", "album_genre"}};
            for (String[] k : keys) {
                if (r.p.containsKey(k[0])) {
                    a.put(k[1], r.s(k[0]));
                }
            }
            for (String k : new String[]{"setting", "content"}) {
                if (r.p.containsKey(k)) {
                    a.put(k, json(r.s(k)));
                }
            }
            return map("title", a.get("title"));
        });
        s.form("/album/delete", r -> {
            r.db.t("album").remove(own(r, "album", "albumId", r.need("id"), "authorId"));
            r.db.t("photo").removeAll(r.db.where("photo", "albumid", r.s("id")));
            return null;
        });
        s.form("/album/deletePhoto", r -> {
            own(r, "album", "albumId", r.need("albumid"), "authorId");
            for (String id : r.s("photoids").replaceAll("[\\[\\]\"]", "").split(",")) { // "[7,9]" as the app sends it
                r.db.t("photo").removeAll(r.db.where("photo", "id", id.trim(), "albumid", r.s("albumid")));
            }
            return null;
        });
        s.form("/album/detail", r -> album(r, found(r.db.find("album", "albumId", r.need("id")))));
        s.form("/album/lists", r -> {
            String uid = r.s("uid").isEmpty() ? r.meId() : r.s("uid");
            List<Object> out = new ArrayList<>();
            String type = r.p.containsKey("album_type") ? r.s("album_type") : r.s("type");
            for (Map<String, Object> a : r.db.where("album", "authorId", uid)) {
                if (type.isEmpty() || type.equals(a.get("albumType"))) {
                    out.add(r.p.containsKey("album_type") || !r.p.containsKey("type") ? album(r, a) : photo(r, cover(r, a)));
                }
            }
            return page(r, out).put("createEnable", map("status", "0", "msg", ""));
        });
        s.form("/album/setCover", r -> {
            Map<String, Object> a = own(r, "album", "albumId", r.need("id"), "authorId");
            Map<String, Object> p = found(r.db.find("photo", "id", r.need("photoid")));
            a.put("cover", p.get("id"));
            a.put("cover_url", p.get("url"));
            return null;
        });
        s.form("/album/setDefault", r -> {
            Map<String, Object> a = own(r, "album", "albumId", r.need("id"), "authorId");
            for (Map<String, Object> other : r.db.where("album", "authorId", r.meId())) {
                other.put("default", other == a ? "1" : "0");
            }
            return null;
        });
        s.form("/album/getMokaImage", r -> map("url", cover(r, found(r.db.find("album", "albumId", r.need("id")))).get("url")));
        s.form("/album/getPhotosList", r -> {
            List<Object> out = photos(r, r.db.where("photo", "uid", r.meId()));
            out.forEach(p -> ((Map<String, Object>) p).put("photoId", ((Map<?, ?>) p).get("id"))); // as DynamicPhotoEntity reads it
            return page(r, out);
        });
        s.retro("/album/select_moka", r -> Arrays.asList(
                map("name", "单张", "style", "1", "img_url", preview(r, s.base, "moka/style1.png", 228, 228, MOKA1), "width", "1", "height", "1"),
                map("name", "四宫格", "style", "2", "img_url", preview(r, s.base, "moka/style2.png", 228, 228, MOKA2), "width", "2", "height", "2")));
        s.retro("/statictools/mokastyledata", r -> new Out(0, "", null).put("moka1", MOKA1).put("moka2", MOKA2));

        // photos and videos
        s.form("/photo/add", Content::addPhoto);
        s.form("/photo/upload", r -> {
            String key = "upload/" + r.db.nextId("upload") + ".jpg";
            r.db.objects.put(key, r.files.getOrDefault("file", new byte[0]));
            r.db.objectTypes.put(key, "image/jpeg");
            r.p.put("url", s.base + "/oss/" + key);
            return photo(r, r.db.find("photo", "id", ((Map<?, ?>) addPhoto(r)).get("id")));
        });
        s.form("/photo/update", r -> {
            own(r, "photo", "id", r.need("id"), "uid").put("title", r.s("title"));
            return null;
        });
        s.form("/photo/delete", r -> {
            r.db.t("photo").remove(own(r, "photo", "id", r.need("id"), "uid"));
            r.db.t("feed").removeAll(r.db.where("feed", "id", r.s("id"), "uid", r.meId()));
            return null;
        });
        s.form("/photo/info", r -> {
            Map<String, Object> p = found(r.db.find("photo", "id", r.need("id")));
            return map("photo", photo(r, p), "user", view(r, r.db.user((String) p.get("uid"))),
                    "likeusers", likers(r, "6", r.s("id")), "rewardUsers", rewarders(r, "6", r.s("id")));
        });
        s.form("/video/add", r -> { // the video's address is the post's url; its cover photo gives its size
            Map<String, Object> cover = r.db.find("photo", "id", r.s("photoid"));
            return feed(r, "11", map("url", r.s("url"), "cover_url", cover(r, r.s("photoid")), "photoid", r.s("photoid"),
                    "width", cover == null ? "" : cover.get("width"), "height", cover == null ? "" : cover.get("height")));
        });
        s.form("/video/delete", r -> {
            r.db.t("feed").remove(own(r, "feed", "id", r.need("vid"), "uid"));
            return null;
        });
        s.retro("/feeds/add", r -> {
            List<Object> imgs = new ArrayList<>();
            Object images = json(r.s("images"));
            for (Object img : images instanceof List ? (List<?>) images : new ArrayList<>()) {
                imgs.add(map("url", ((Map<?, ?>) img).get("url"), "width", ((Map<?, ?>) img).get("width"),
                        "height", ((Map<?, ?>) img).get("height")));
            }
            Map<?, ?> first = imgs.isEmpty() ? map() : (Map<?, ?>) imgs.get(0);
            return feed(r, "6", map("img_urls", imgs, "images", imgs, "url", first.get("url"), "width", first.get("width"),
                    "height", first.get("height")));
        });

        // feeds, likes, comments
        s.form("/feeds/hots", r -> page(r, feeds(r, r.db.t("feed"))));
        s.form("/feeds/near", r -> { // nearest authors first (by the positions they last sent), with the distance
            double lon = Double.parseDouble(r.need("longitude")), lat = Double.parseDouble(r.need("latitude"));
            if (r.user != null) {
                r.user.put("longitude", r.s("longitude"));
                r.user.put("latitude", r.s("latitude"));
            }
            List<Map<String, Object>> rows = new ArrayList<>(r.db.t("feed"));
            rows.sort(java.util.Comparator.comparingDouble(f -> km(r.db.users.get(f.get("uid")), lon, lat)));
            List<Object> out = feeds(r, rows);
            for (int i = 0; i < out.size(); i++) {
                double km = km(r.db.users.get(rows.get(i).get("uid")), lon, lat);
                ((Map<String, Object>) out.get(i)).put("distance", km == Double.MAX_VALUE ? "" : String.format("%.1fkm", km));
            }
            return page(r, out);
        });
        s.form("/feeds/myfeeds", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String me = r.s("uid").isEmpty() ? r.meId() : r.s("uid");
            for (Map<String, Object> f : r.db.t("feed")) {
                if (f.get("uid").equals(me) || !r.db.where("follow", "uid", me, "to_uid", f.get("uid")).isEmpty()) {
                    rows.add(f);
                }
            }
            return page(r, feeds(r, rows));
        });
        s.form("/user/feed", r -> page(r, feeds(r, r.db.where("feed", "uid", r.need("uid")))));
        s.form("/media/info", r -> {
            Map<String, Object> m = media(r, r.need("object_type"), r.need("object_id"));
            return map("info", info(r, m), "user", view(r, r.db.user((String) m.get("uid"))),
                    "likeusers", likers(r, r.s("object_type"), r.s("object_id")), "rewardUsers", rewarders(r, r.s("object_type"), r.s("object_id")));
        });
        s.form("/likes/add", r -> {
            String type = r.s("object_type").isEmpty() ? "6" : r.s("object_type");
            String id = r.s("object_id").isEmpty() ? r.need("photoid") : r.s("object_id");
            if (r.db.where("like", "object_type", type, "object_id", id, "uid", r.meId()).isEmpty()) {
                r.db.t("like").add(0, map("object_type", type, "object_id", id, "photoid", id, "uid", r.meId(), "createline", now()));
            }
            return null;
        });
        s.form("/likes/cancel", r -> {
            String type = r.s("object_type").isEmpty() ? "6" : r.s("object_type");
            String id = r.s("object_id").isEmpty() ? r.need("photoid") : r.s("object_id");
            r.db.t("like").removeAll(r.db.where("like", "object_type", type, "object_id", id, "uid", r.meId()));
            return null;
        });
        s.form("/likes/getlist", r -> page(r, r.db.where("like", "photoid", r.need("photoid"))));
        s.form("/favorite/getlist", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : r.db.where("favorite", "uid", r.s("uid").isEmpty() ? r.meId() : r.s("uid"))) {
                Map<String, Object> p = r.db.find("photo", "id", f.get("photoid"));
                if (p != null) {
                    rows.add(p);
                }
            }
            return page(r, photos(r, rows));
        });
        s.form("/comments/add", r -> {
            String type = r.s("object_type").isEmpty() ? "6" : r.s("object_type");
            String id = r.s("object_id").isEmpty() ? r.need("photoid") : r.s("object_id");
            Map<String, Object> parent = r.db.find("comment", "id", r.s("commentid"));
            Map<String, Object> c = map("uid", r.meId(), "content", r.need("content"), "object_type", type,
                    "object_id", id, "photoid", id, "object_uid", String.valueOf(media(r, type, id).get("uid")),
                    "createline", now(), "status", "1", "type", "1", "parent_id", r.s("commentid"));
            if (parent != null) {
                c.put("parent_uid", parent.get("uid"));
            }
            r.db.add("comment", "id", c);
            return null;
        });
        s.form("/comments/getlist", r -> page(r, comments(r, r.db.where("comment", "object_type",
                r.s("object_type").isEmpty() ? "6" : r.s("object_type"), "object_id",
                r.s("object_id").isEmpty() ? r.s("photoid") : r.s("object_id")))));
        s.form("/comments/mylist", r -> page(r, comments(r, r.db.where("comment", "object_uid",
                r.s("uid").isEmpty() ? r.meId() : r.s("uid")))));
        s.form("/comments/delete", r -> {
            r.db.t("comment").remove(own(r, "comment", "id", r.need("pid"), "uid"));
            return null;
        });

        // home and search
        s.form("/home/index", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : r.db.users.values()) {
                if (!"".equals(u.get("nickname")) && match(r, u, "type", "province", "city")) {
                    out.add(homeUser(r, u));
                }
            }
            return page(r, out);
        });
        s.form("/home/recommend", r -> { // the users of the highest worth, each with his latest photo (category 1: his profile)
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> u : r.db.users.values()) {
                if (!"".equals(u.get("nickname")) && !r.db.where("photo", "uid", u.get("id")).isEmpty()) {
                    rows.add(u);
                }
            }
            rows.sort(java.util.Comparator.comparingInt(u -> -Accounts.worth(r.db, u.get("id"))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : rows.subList(0, Math.min(rows.size(), Math.max(1, r.i("pagesize", 8))))) {
                Map<String, Object> p = r.db.where("photo", "uid", u.get("id")).get(0);
                out.add(map("id", p.get("id"), "category", "1", "jump", u.get("id"), "pic", p.get("url"), "title", u.get("nickname"),
                        "createline", p.get("createline"), "uid", u.get("id"), "type", u.get("type"), "object_type", "6",
                        "video_url", "", "user", view(r, u)));
            }
            return out;
        });
        s.form("/home/popularity", r -> {
            // searchtype "1": coins received as rewards (worth); "2": coins given (wealth). Pages from 1.
            String key = "2".equals(r.s("searchtype")) ? "uid" : "to_uid";
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> u : r.db.users.values()) {
                if (!"".equals(u.get("nickname")) && (r.s("userType").isEmpty() || r.s("userType").equals(u.get("type")))) {
                    int sum = 0;
                    for (Map<String, Object> rw : r.db.where("reward", key, u.get("id"))) {
                        sum += Trade.num(rw.get("coin"));
                    }
                    rows.add(map("uid", u.get("id"), "nickname", u.get("nickname"), "head_pic", u.get("head_pic"),
                            "type", u.get("type"), "num", sum));
                }
            }
            rows.sort((a, b) -> (Integer) b.get("num") - (Integer) a.get("num"));
            int size = Math.max(1, r.i("pageSize", 20));
            int current = Math.max(1, r.i("currentPage", 1));
            List<Object> data = new ArrayList<>();
            for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) {
                rows.get(i).put("rank", String.valueOf(i + 1));
                data.add(rows.get(i));
            }
            int total = (rows.size() + size - 1) / size;
            return new Out(0, "", data).put("currentPage", String.valueOf(current)).put("pageSize", String.valueOf(size))
                    .put("pageTotal", String.valueOf(total)).put("nextPage", String.valueOf(current < total ? current + 1 : current));
        });
        s.form("/search/result", r -> {
            List<Object> out = new ArrayList<>();
            String nick = r.s("nickname");
            for (Map<String, Object> u : r.db.users.values()) {
                if (!"".equals(u.get("nickname")) && String.valueOf(u.get("nickname")).contains(nick)
                        && match(r, u, "sex", "province", "city", "hair", "job") && within(r, u, "height", "weight", "bust",
                        "waist", "hipline", "foot", "leg", "age")) {
                    out.add(view(r, u));
                }
            }
            Out o = page(r, out);
            o.data = map("user", o.data, "type", 1);
            return o;
        });

        // events
        s.form("/event/publish", r -> {
            Map<String, Object> e = map("uid", r.meId(), "createline", now(), "status", "1", "statusName", "报名中",
                    "view_number", "0", "img_url", r.s("img_url"));
            for (String k : new String[]{"content", "startdate", "enddate", "province", "city", "address", "payment",
                    "number", "title", "sex", "interview_method", "last_enrol_date", "user_type", "type"}) {
                e.put(k, r.s(k));
            }
            e.put("paymentNumber", r.s("number"));
            e.put("chart_id", Groups.newId(r.db));
            r.db.add("event", "id", e);
            return null;
        });
        s.form("/event/getlist", r -> page(r, events(r, r.db.t("event"), "province", "city", "type"))
                .put("createEnable", createEnable(r)));
        s.form("/event/search", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> e : r.db.t("event")) {
                if ((String.valueOf(e.get("title")) + e.get("content")).contains(r.s("keywords"))) {
                    rows.add(e);
                }
            }
            return page(r, events(r, rows, "province", "city", "sex", "user_type")).put("createEnable", createEnable(r));
        });
        s.form("/event/info", r -> {
            Map<String, Object> e = found(r.db.find("event", "id", r.need("id")));
            e.put("view_number", String.valueOf(Integer.parseInt(String.valueOf(e.get("view_number"))) + 1));
            return event(r, e);
        });
        s.form("/event/myeventlist", r -> page(r, events(r, r.db.where("event", "uid", r.meId()))));
        s.form("/event/mysignup", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sign : r.db.where("signup", "uid", r.meId())) {
                rows.add(r.db.find("event", "id", sign.get("event_id")));
            }
            rows.remove(null);
            return page(r, events(r, rows));
        });
        s.form("/event/signup", r -> {
            Map<String, Object> e = found(r.db.find("event", "id", r.need("id")));
            if (e.get("uid").equals(r.meId())) {
                throw new Fail(6108, "不能报名自己的通告");
            }
            if (r.db.where("signup", "event_id", r.s("id"), "uid", r.meId()).isEmpty()) {
                r.db.add("signup", "id", map("event_id", r.s("id"), "uid", r.meId(), "status", "0",
                        "statusName", "待审核", "createline", now()));
            }
            return "3".equals(r.s("optionCode")) ? Trade.settle(r, r.s("pay_info")) : null;
        });
        s.form("/event/signuplist", r -> {
            own(r, "event", "id", r.need("id"), "uid");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> sign : r.db.where("signup", "event_id", r.s("id"))) {
                if (r.s("status").isEmpty() || r.s("status").equals(sign.get("status"))) {
                    Map<String, Object> u = r.db.users.get(sign.get("uid"));
                    Map<String, Object> row = map();
                    row.putAll(sign);
                    row.putAll(map("nickname", u.get("nickname"), "head_pic", u.get("head_pic"), "type", Accounts.role(u.get("type"))));
                    out.add(row);
                }
            }
            return page(r, out);
        });
        s.form("/event/approval", r -> {
            own(r, "event", "id", r.need("id"), "uid");
            for (Map<String, Object> sign : r.db.where("signup", "event_id", r.s("id"), "uid", r.need("uid"))) {
                sign.put("status", r.s("status"));
                sign.put("statusName", "1".equals(r.s("status")) ? "已通过" : "-1".equals(r.s("status")) || "2".equals(r.s("status")) ? "未通过" : "待审核");
            }
            return null;
        });
        s.form("/event/comment", r -> {
            found(r.db.find("event", "id", r.need("id")));
            r.db.add("ecomment", "id", map("event_id", r.s("id"), "uid", r.meId(), "content", r.need("content"),
                    "parent_id", r.s("commentid"), "createline", now()));
            return null;
        });
        s.form("/event/commentlist", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : r.db.where("ecomment", "event_id", r.need("id"), "parent_id", "")) {
                Map<String, Object> row = withUser(r, c);
                row.put("createline", StandInServer.time(c.get("createline")));
                row.put("replies", r.db.where("ecomment", "parent_id", c.get("id")));
                out.add(row);
            }
            return page(r, out);
        });
        s.form("/event/cancel", r -> {
            own(r, "event", "id", r.need("id"), "uid").put("status", "3");
            return null;
        });
        s.form("/event/del", r -> {
            r.db.t("event").remove(own(r, "event", "id", r.need("id"), "uid"));
            return null;
        });
        s.form("/event/like", r -> {
            r.p.put("object_type", "event");
            r.p.put("object_id", r.need("id"));
            return s.form.get("/likes/add").handle(r);
        });
        s.form("/event/cancellike", r -> {
            r.p.put("object_type", "event");
            r.p.put("object_id", r.need("id"));
            return s.form.get("/likes/cancel").handle(r);
        });
    }

    /** Whether the viewer may publish an event: "1" for a logged-in user whose profile is filled in. */
    static Map<String, Object> createEnable(Req r) {
        boolean ok = r.user != null && !"".equals(r.user.get("nickname"));
        return map("status", ok ? "1" : "0", "msg", ok ? "" : "完善用户信息！");
    }

    /** JSON text as maps and lists (text that is no JSON stays text). */
    static Object json(String text) {
        if (text.isEmpty()) {
            return null;
        }
        try {
            return StandInServer.GSON.fromJson(JsonParser.parseString(text), Object.class);
        } catch (RuntimeException e) {
            return text;
        }
    }

    static Map<String, Object> found(Map<String, Object> row) {
        if (row == null) {
            throw new Fail(6108, "内容不存在");
        }
        return row;
    }

    /** The row, which must be the logged-in user's (its ownerKey). */
    static Map<String, Object> own(Req r, String table, String idKey, String id, String ownerKey) {
        Map<String, Object> row = found(r.db.find(table, idKey, id));
        if (!r.meId().equals(row.get(ownerKey))) {
            throw new Fail(6108, "无权操作");
        }
        return row;
    }

    /** The user-filter parameters that are set (not "", "0" or "-1", which mean any) must equal the row's fields. */
    static boolean match(Req r, Map<String, Object> row, String... keys) {
        for (String k : keys) {
            if (!r.s(k).isEmpty() && !"0".equals(r.s(k)) && !"-1".equals(r.s(k)) && !r.s(k).equals(String.valueOf(row.get(k)))) {
                return false;
            }
        }
        return true;
    }

    /** The "min<key>"/"max<key>" parameters that are set bound the user's figure (age from "birth", yyyy-...). */
    static boolean within(Req r, Map<String, Object> u, String... keys) {
        for (String k : keys) {
            String v = "age".equals(k) ? String.valueOf(u.get("birth")) : String.valueOf(u.get(k));
            int n;
            try {
                n = "age".equals(k) ? java.time.Year.now().getValue() - Integer.parseInt(v.substring(0, 4)) : Integer.parseInt(v.trim());
            } catch (RuntimeException e) {
                n = -1;
            }
            if (!r.s("min" + k).isEmpty() && n < r.i("min" + k, 0) || !r.s("max" + k).isEmpty() && n > r.i("max" + k, Integer.MAX_VALUE)) {
                return false;
            }
        }
        return true;
    }

    static Object addPhoto(Req r) {
        Map<String, Object> p = map("uid", r.meId(), "createline", now(), "status", "1");
        for (String k : new String[]{"url", "width", "height", "type", "title", "albumid", "sequence", "ishot",
                "detail", "longitude", "latitude"}) {
            p.put(k, r.s(k));
        }
        if (p.get("longitude").equals("")) {
            p.put("longitude", r.s("longtitude"));
        }
        p.put("tags", r.s("tags").isEmpty() ? new ArrayList<>() : Arrays.asList(r.s("tags").split(",")));
        if (!r.s("albumid").isEmpty()) {
            Map<String, Object> a = own(r, "album", "albumId", r.s("albumid"), "authorId");
            if ("".equals(a.get("cover_url"))) {
                a.put("cover_url", p.get("url"));
            }
            if ("1".equals(a.get("albumType"))) { // a model card's slot holds one photo: a new one replaces it
                r.db.t("photo").removeAll(r.db.where("photo", "albumid", r.s("albumid"), "sequence", r.s("sequence")));
            }
        }
        if ("3".equals(r.s("type"))) {
            r.me().put("head_pic", p.get("url"));
        } else if ("5".equals(r.s("type"))) {
            r.me().put("bannar", p.get("url"));
        }
        p.put("id", r.db.nextId("photo"));
        r.db.t("photo").add(0, p);
        return map("id", p.get("id"), "url", p.get("url"), "width", p.get("width"), "height", p.get("height"));
    }

    static String cover(Req r, String photoId) {
        Map<String, Object> p = r.db.find("photo", "id", photoId);
        return p == null ? "" : (String) p.get("url");
    }

    /** The album's cover photo (or its first photo, or an empty one). */
    static Map<String, Object> cover(Req r, Map<String, Object> album) {
        List<Map<String, Object>> ps = r.db.where("photo", "albumid", album.get("albumId"));
        Map<String, Object> p = r.db.find("photo", "id", album.get("cover"));
        return p != null ? p : ps.isEmpty() ? map("id", "", "url", album.get("cover_url"), "uid", album.get("authorId")) : ps.get(0);
    }

    /** An album as ParseAlbumList / ParseAlbumDetailList read it. */
    static Map<String, Object> album(Req r, Map<String, Object> a) {
        Map<String, Object> v = map();
        v.putAll(a);
        List<Object> photos = new ArrayList<>();
        List<Map<String, Object>> rows = r.db.where("photo", "albumid", a.get("albumId"));
        for (Map<String, Object> p : rows) {
            photos.add(map("photoId", p.get("id"), "title", p.get("title"), "url", p.get("url"), "sequence", p.get("sequence"),
                    "width", p.get("width"), "height", p.get("height"), "createLine", p.get("createline"),
                    "likeCount", String.valueOf(r.db.where("like", "object_type", "6", "object_id", p.get("id")).size()),
                    "commentCount", String.valueOf(r.db.where("comment", "object_type", "6", "object_id", p.get("id")).size()),
                    "favoriteCount", "0"));
        }
        v.put("photos", photos);
        v.put("numPhotoes", String.valueOf(rows.size()));
        if ("".equals(v.get("cover_url"))) {
            v.put("cover_url", cover(r, a).get("url"));
        }
        Map<String, Object> u = r.db.user((String) a.get("authorId"));
        v.put("publisher", map("uid", u.get("id"), "nickname", u.get("nickname"), "head_pic", u.get("head_pic"),
                "user_type", Accounts.role(u.get("type")), "member", u.get("member")));
        v.put("ispublisher", r.user == u ? "1" : "0");
        v.put("commentsNumber", String.valueOf(r.db.where("comment", "object_type", "10", "object_id", a.get("albumId")).size()));
        if ("3".equals(a.get("albumType"))) { // a service set: no crowdfunding or agent offer here; its orders
            Map<String, Object> none = map("url", "", "text", "", "button", "", "shareText", "");
            v.put("salesSetting", map("crowd", none, "agent", none));
            v.put("orderNumber", String.valueOf(r.db.where("covenant", "object_type", "10", "object_id", a.get("albumId")).size()));
        }
        return v;
    }

    /** A photo as ParsePhoto reads it. */
    static Map<String, Object> photo(Req r, Map<String, Object> p) {
        Map<String, Object> v = map();
        v.putAll(p);
        String id = String.valueOf(p.get("id"));
        Map<String, Object> u = r.db.users.get(p.get("uid"));
        v.put("nickname", u == null ? "" : u.get("nickname"));
        v.put("likecount", String.valueOf(r.db.where("like", "object_type", "6", "object_id", id).size()));
        v.put("commentcount", String.valueOf(r.db.where("comment", "object_type", "6", "object_id", id).size()));
        v.put("islike", r.user != null && !r.db.where("like", "object_type", "6", "object_id", id, "uid", r.user.get("id")).isEmpty() ? "1" : "0");
        return v;
    }

    static List<Object> photos(Req r, List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : rows) {
            out.add(photo(r, p));
        }
        return out;
    }

    /** A new post of the logged-in user: feedType 6 photos, 11 video, 15 auction. */
    static Map<String, Object> feed(Req r, String type, Map<String, Object> fields) {
        Map<String, Object> f = map("uid", r.meId(), "feedType", type, "object_type", type, "title", r.s("title"),
                "detail", r.s("detail"), "createline", now(), "status", "1", "type", type, "view_number", "0");
        f.putAll(fields);
        f.put("id", r.db.nextId("photo"));
        r.db.t("feed").add(0, f);
        return f;
    }

    /** A post, photo or album by object type and id. */
    static Map<String, Object> media(Req r, String type, String id) {
        Map<String, Object> m = r.db.find("feed", "id", id);
        if (m == null || !type.equals(m.get("object_type"))) {
            m = "10".equals(type) || "16".equals(type) /* 16: a private album's visit */ ? r.db.find("album", "albumId", id) : "event".equals(type) ? r.db.find("event", "id", id)
                    : "22".equals(type) ? r.db.find("stream", "id", id) : r.db.find("photo", "id", id);

            if (m != null && m.containsKey("authorId")) {
                m = map("id", id, "uid", m.get("authorId"), "object_type", type);
            }
        }
        return found(m);
    }

    /** A post as ParseFeedInfo reads it. */
    static Map<String, Object> info(Req r, Map<String, Object> f) {
        Map<String, Object> v = photo(r, f);
        String type = String.valueOf(f.getOrDefault("object_type", "6"));
        String id = String.valueOf(f.get("id"));
        v.put("likecount", String.valueOf(r.db.where("like", "object_type", type, "object_id", id).size()));
        v.put("commentcount", String.valueOf(r.db.where("comment", "object_type", type, "object_id", id).size()));
        v.put("islike", r.user != null && !r.db.where("like", "object_type", type, "object_id", id, "uid", r.user.get("id")).isEmpty() ? "1" : "0");
        v.put("likeusers", likers(r, type, id));
        v.put("feedType", f.getOrDefault("feedType", type));
        v.put("currentTimestamp", System.currentTimeMillis() / 1000); // the server's clock, which an auction's countdown reads
        List<Object> gifts = new ArrayList<>(); // the gifts given to it: {createline, vgoods_img, goodUser}
        for (Map<String, Object> rw : r.db.where("reward", "object_type", type, "object_id", id)) {
            if (!"".equals(rw.get("vgoods_id"))) {
                gifts.add(map("createline", rw.get("create_time"), "vgoods_img", rw.get("vgoods_img"),
                        "goodUser", view(r, r.db.user((String) rw.get("uid")))));
            }
        }
        v.put("goodusers", gifts);
        v.put("goodsCount", String.valueOf(gifts.size()));
        v.put("goodsuserCount", String.valueOf(rewarders(r, type, id).size()));
        return v;
    }

    /** Posts as the feed lists read them: {id, type, createline, info, user}. */
    static List<Object> feeds(Req r, List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : rows) {
            Map<String, Object> info = info(r, f);
            Map<String, Object> post = map("id", f.get("id"), "type", f.get("feedType"), "status", "1", "createline", f.get("createline"),
                    "info", info, "user", view(r, r.db.user((String) f.get("uid"))));
            List<Map<String, Object>> bids = r.db.where("bid", "auction_id", f.get("id")); // an auction's: the highest first
            if (!bids.isEmpty()) { // its highest bidder, and what the bidder he outbid earned
                post.put("last_user", view(r, r.db.user((String) bids.get(0).get("uid"))));
                info.put("pre_price", bids.size() > 1 ? bids.get(1).get("earn") : "0");
            }
            out.add(post);
        }
        return out;
    }

    /** How far (km) the user's last position is from lon/lat; none: Double.MAX_VALUE. */
    static double km(Map<String, Object> u, double lon, double lat) {
        try {
            double dx = (Double.parseDouble((String) u.get("longitude")) - lon) * Math.cos(Math.toRadians(lat));
            return 111.2 * Math.hypot(dx, Double.parseDouble((String) u.get("latitude")) - lat);
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    /** The users who gave the post a reward, each once. */
    static List<Object> rewarders(Req r, String type, String id) {
        List<Object> out = new ArrayList<>();
        java.util.Set<Object> seen = new java.util.HashSet<>();
        for (Map<String, Object> rw : r.db.where("reward", "object_type", type, "object_id", id)) {
            if (seen.add(rw.get("uid"))) {
                out.add(view(r, r.db.user((String) rw.get("uid"))));
            }
        }
        return out;
    }

    static List<Object> likers(Req r, String type, String id) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : r.db.where("like", "object_type", type, "object_id", id)) {
            out.add(view(r, r.db.user((String) l.get("uid"))));
        }
        return out;
    }

    /** A row with its user's nickname, head_pic, type and member. */
    static Map<String, Object> withUser(Req r, Map<String, Object> row) {
        Map<String, Object> v = map();
        v.putAll(row);
        Map<String, Object> u = r.db.user((String) row.get("uid"));
        v.putAll(map("nickname", u.get("nickname"), "head_pic", u.get("head_pic"), "user_type", Accounts.role(u.get("type")),
                "member", u.get("member"), "vip", u.get("vip")));
        return v;
    }

    static List<Object> comments(Req r, List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : rows) {
            Map<String, Object> v = withUser(r, c);
            Map<String, Object> parent = r.db.users.get(c.get("parent_uid"));
            if (parent != null) {
                v.put("parent_nickname", parent.get("nickname"));
            }
            out.add(v);
        }
        return out;
    }

    /** A user as the home lists read it (ParseUser, ParsePhotoGrapher): with the latest photo. */
    static Map<String, Object> homeUser(Req r, Map<String, Object> u) {
        Map<String, Object> v = view(r, u);
        List<Map<String, Object>> ps = r.db.where("photo", "uid", u.get("id"));
        Map<String, Object> p = ps.isEmpty() ? map() : ps.get(0);
        v.putAll(map("picture", p.get("url"), "photoWidth", p.get("width"), "photoHeight", p.get("height"),
                "photoNumber", String.valueOf(ps.size()), "albumId", p.get("albumid")));
        return v;
    }

    static List<Object> events(Req r, List<Map<String, Object>> rows, String... filters) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : rows) {
            if (match(r, e, filters)) {
                out.add(event(r, e));
            }
        }
        return out;
    }

    /** The photo slots of the card styles 1 and 2 (x, y, width, height on a 1824 x 1824 card). */
    static final int[][] MOKA1 = {{0, 0, 1824, 1520}, {0, 1520, 1824, 304}};
    static final int[][] MOKA2 = {{0, 0, 912, 760}, {912, 0, 912, 760}, {0, 760, 912, 760}, {912, 760, 912, 760},
            {0, 1520, 1824, 304}};

    /**
     * A plain picture (a style's preview, the auction banner): its slots, in eighths of its pixels, drawn
     * on a white width x height card, stored under key; returns its address.
     */
    static String preview(Req r, String base, String key, int width, int height, int[][] slots) {
        synchronized (r.db) {
            if (!r.db.objects.containsKey(key)) {
                java.awt.image.BufferedImage card = new java.awt.image.BufferedImage(width, height,
                        java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = card.createGraphics();
                g.setColor(java.awt.Color.WHITE);
                g.fillRect(0, 0, width, height);
                g.setColor(new java.awt.Color(0x5b8dd9));
                for (int[] slot : slots) {
                    g.fillRect(slot[0] / 8 + 2, slot[1] / 8 + 2, slot[2] / 8 - 4, slot[3] / 8 - 4);
                }
                g.dispose();
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                try {
                    javax.imageio.ImageIO.write(card, "png", png);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                r.db.objects.put(key, png.toByteArray());
                r.db.objectTypes.put(key, "image/png");
            }
        }
        return base + "/oss/" + key;
    }

    /** An event as ParseEvent reads it. */
    static Map<String, Object> event(Req r, Map<String, Object> e) {
        Map<String, Object> v = map();
        v.putAll(e);
        String id = String.valueOf(e.get("id"));
        List<Object> signed = new ArrayList<>();
        for (Map<String, Object> sign : r.db.where("signup", "event_id", id)) {
            signed.add(view(r, r.db.user((String) sign.get("uid"))));
        }
        String me = r.user == null ? "" : (String) r.user.get("id");
        v.put("publisher", view(r, r.db.user((String) e.get("uid"))));
        String[] region = Accounts.regionNames(e.get("province"), e.get("city"));
        v.put("provinceName", region[0]);
        v.put("cityName", region[1]);
        v.put("signuplist", signed);
        v.put("signcount", String.valueOf(signed.size()));
        v.put("issignuped", r.db.where("signup", "event_id", id, "uid", me).isEmpty() ? 0 : 1);
        // the viewer's sign-up button: "-1" closed (cancelled), "0" signed up already, "1" open
        boolean signedUp = !r.db.where("signup", "event_id", id, "uid", me).isEmpty();
        v.put("optionCode", "3".equals(e.get("status")) ? "-1" : signedUp ? "0" : "1");
        v.put("statusName", "3".equals(e.get("status")) ? "已取消" : signedUp ? "已报名" : e.get("statusName"));
        v.put("ispublisher", me.equals(e.get("uid")) ? "1" : "0");
        v.put("likecount", String.valueOf(r.db.where("like", "object_type", "event", "object_id", id).size()));
        v.put("commentscount", String.valueOf(r.db.where("ecomment", "event_id", id).size()));
        Object img = json(String.valueOf(e.get("img_url")));
        v.put("img", img instanceof List ? JsonParser.parseString(String.valueOf(e.get("img_url"))) : "".equals(e.get("img_url")) ? new ArrayList<>() : Arrays.asList(map("url", e.get("img_url"))));
        return v;
    }
}
