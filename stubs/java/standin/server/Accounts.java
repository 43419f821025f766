/*
 * Stand-in backend routes: start-up configuration, accounts (mobile codes, register, log in and out,
 * passwords, bound mobile, third-party login) and user profiles, follows and black lists.
 */
package standin.server;

import static standin.server.StandInServer.map;
import static standin.server.StandInServer.now;
import static standin.server.StandInServer.page;

import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Out;
import standin.server.StandInServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Groups the account and profile routes with the helpers that turn a stored user map into the
 * shape the client reads. Each handler takes a Req and returns data, an Out carrying its own code
 * and message, or null, or it throws Fail with an error code and message.
 */
final class Accounts {
    /**
     * Each key becomes one entry of the start-up configuration's rule_fontlimit, always with min 0
     * and max 500.
     */
    static final String[] RULE_KEYS = {"card_introduce", "card_remark", "nickname", "comment", "album_title",
            "event_tile", "user_workhistory", "user_studio", "user_introduction", "event_crowdfund",
            "event_announce", "event_poster", "chineseName", "foreignName", "company", "school", "job"};

    /** The plain profile fields /user/edit saves as sent. */
    static final String[] EDIT_KEYS = {"nickname", "mark", "job", "sex", "province", "city", "birth", "height",
            "weight", "bust", "waist", "hipline", "foot", "leg", "hair", "major", "workstyle", "workhistory",
            "introduction", "payment", "studio", "chineseName", "foreignName", "school", "company", "constellation"};

    /**
     * Binds each path to its handler on s; the lambdas run later, once per request, and share
     * state only through r.db and r.user.
     */
    static void register(StandInServer s) {
        // The configuration is built on each call, with every API, web and page URL rooted at
        // s.base.
        s.form("/setting/android", r -> setting(r, s.base));
        s.form("/tools/getAreas", r -> AREAS);
        // An Out with code 0 and an empty message, to which the title and description are added as
        // data.
        s.form("/system/sharetemplate", r -> new Out(0, "", null).put("title", "MOKA")
                .put("description", "模特、摄影师的作品与约拍"));
        // the latest release: its operator names it in the system properties moka.release.*; else the client's own
        s.form("/version/info", r -> map("version", System.getProperty("moka.release.version", r.s("client_version")),
                "changelog", System.getProperty("moka.release.changelog", ""), "url", System.getProperty("moka.release.url", ""),
                "iscompatible", System.getProperty("moka.release.iscompatible", "1"), "createline", now()));
        // Saves the push client id on the caller's own user map; there is no response data.
        s.form("/push/updatecid", r -> {
            r.me().put("cid", r.s("cid"));
            return null;
        });

        s.form("/tools/mobilecode", Accounts::mobileCode);
        // Gives the code last stored for the mobile, or null if none is pending, so tests can log
        // in without a real SMS.
        s.form("/standin/sms", r -> r.db.codes.get(r.need("mobile"))); // the SMS outbox, for tests
        s.form("/account/register", Accounts::register);
        s.form("/account/newlogin", Accounts::login);
        s.form("/third_platform/login", Accounts::thirdLogin);
        s.form("/account/improveInfo", Accounts::improveInfo);
        // r.me() runs before the session is dropped, while the token still maps to a user. The
        // cookie with Max-Age=0 then clears UID on the client.
        s.form("/account/logout", r -> {
            r.me();
            r.db.sessions.remove(r.token);
            r.setCookie = "UID=; Path=/; Max-Age=0";
            return null;
        });
        // The user is looked up before the code is checked. An unknown mobile therefore gets 6207
        // and leaves its pending code unused.
        s.form("/account/resetpwd", r -> {
            Map<String, Object> u = r.db.userByMobile(r.need("mobile"));
            if (u == null) {
                throw new Fail(6207, "该用户不存在");
            }
            checkCode(r);
            r.db.passwords.put((String) u.get("id"), r.need("password"));
            return null;
        });
        // The old password must equal the stored one exactly before newpwd replaces it.
        s.form("/user/changepwd", r -> {
            if (!r.s("oldpwd").equals(r.db.passwords.get(r.meId()))) {
                throw new Fail(6107, "旧密码不正确");
            }
            r.db.passwords.put(r.meId(), r.need("newpwd"));
            return null;
        });
        // The identity test lets a user bind a mobile already on his own account. Only a mobile
        // held by another user gives 6202. The code is consumed before the mobile and a new
        // password are saved.
        s.form("/user/bindmobile", r -> {
            Map<String, Object> me = r.me();
            Map<String, Object> other = r.db.userByMobile(r.need("mobile"));
            if (other != null && other != me) {
                throw new Fail(6202, "手机号已注册");
            }
            checkCode(r);
            me.put("mobile", r.s("mobile"));
            r.db.passwords.put(r.meId(), r.need("password"));
            return new Out(0, "手机号绑定成功", null);
        });

        // An empty uid means the caller's own profile; album groups are added to the viewed user.
        s.form("/user/profile", r -> Shop.withAlbumGroups(r, view(r, r.db.user(r.s("uid").isEmpty() ? r.meId() : r.s("uid")))));
        s.retro("/user/info", r -> info(r, r.db.user(r.s("uid").isEmpty() ? r.meId() : r.s("uid"))));
        s.retro("/user/getSimpleInfo", r -> {
            // A non-empty num takes priority over uid; byNum throws 6207 when no user carries that
            // num.
            Map<String, Object> u = r.s("num").isEmpty() ? r.db.user(r.s("uid")) : byNum(r, r.s("num"));
            return map("id", u.get("id"), "uid", u.get("id"), "num", u.get("num"), "nickname", u.get("nickname"),
                    "head_pic", u.get("head_pic"), "type", u.get("type"));
        });
        // The camelCase request parameters are stored under the snake_case keys that view exposes
        // through the user's setting.covenant map.
        s.form("/user/setCovenant", r -> {
            setting(r.me(), "covenant").putAll(map("min_price_limit_is_on", r.s("minPriceLimitIsOn"),
                    "min_price", r.s("minPrice")));
            return null;
        });
        s.form("/ucenter/setting", r -> {
            setting(r.me(), "message").putAll(map("message_reward_is_on", r.s("message_reward_is_on"),
                    "message_reward", r.s("message_reward")));
            return null;
        });
        // Only the EDIT_KEYS present in the request overwrite the user. worktags and zhou_country
        // are rebuilt on every call from whatever r.s returns, so an edit without those parameters
        // replaces them too.
        s.form("/user/edit", r -> {
            Map<String, Object> me = r.me();
            for (String k : EDIT_KEYS) {
                if (r.p.containsKey(k)) {
                    me.put(k, r.s(k));
                }
            }
            me.put("worktags", map("system", r.s("worktags"), "mySelf", ""));
            me.put("zhou_country", map("zhou", r.s("zhou"), "zhou_name", r.s("zhou_name"), "country", r.s("country"),
                    "country_name", r.s("country_name")));
            return view(r, me);
        });
        // With no stored card, a default is built on each call. isOwer is the string "true" only
        // when a logged-in caller asks for his own uid.
        s.form("/user/card", r -> {
            Map<String, Object> card = r.db.find("card", "uid", r.s("uid"));
            return card != null ? card : map("uid", r.s("uid"), "introduce", "", "remark", "", "photoId", "", "photoUrl", "",
                    "isOwer", String.valueOf(r.user != null && r.s("uid").equals(r.user.get("id"))));
        });
        // Creates and appends the caller's card on first edit, then overwrites its fields.
        // photoUrl is re-resolved from the photo table, and an unknown photoid gives "".
        s.form("/user/editCard", r -> {
            Map<String, Object> card = r.db.find("card", "uid", r.meId());
            if (card == null) {
                card = map("uid", r.meId(), "isOwer", "true");
                r.db.t("card").add(card);
            }
            card.putAll(map("photoId", r.s("photoid"), "remark", r.s("remark"), "introduce", r.s("introduce")));
            Map<String, Object> photo = r.db.find("photo", "id", r.s("photoid"));
            card.put("photoUrl", photo == null ? "" : photo.get("url"));
            return null;
        });
        // Marks the user's authentication as "0" and stores a new record at the front of the auth
        // table. A JSON null value becomes the photo id "", and any id with no photo row gets the
        // url "".
        s.form("/user/auth", r -> {
            r.me().putAll(map("authentication", "0", "approve_content", r.s("organization_name")));
            // photoid: {"renZhengFrontImg": "<photo id>", ...}; stored as {key: {photoid, url}} as AuthorData reads it.
            Map<String, Object> photos = map();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.need("photoid")).getAsJsonObject().entrySet()) {
                String id = e.getValue().isJsonNull() ? "" : e.getValue().getAsString();
                Map<String, Object> photo = r.db.find("photo", "id", id);
                photos.put(e.getKey(), map("photoid", id, "url", photo == null ? "" : photo.get("url")));
            }
            r.db.t("auth").add(0, map("uid", r.meId(), "status", "0", "photoid", photos, "organization_name",
                    r.s("organization_name"), "real_name", r.s("real_name"), "user_card", r.s("user_card")));
            return new Out(0, "认证资料已提交，请等待审核", null);
        });
        s.form("/user/getAuthData", r -> {
            // No record: data null, which the screen reads as the editable state.
            return r.db.find("auth", "uid", r.meId());
        });
        s.form("/user/getTags", r -> TAGS);
        // A second follow of the same user adds no row and sends no notice. Only a new follow
        // stores the row and notifies the followed user.
        s.form("/friends/follow", r -> {
            r.db.user(r.need("to_user_id"));
            if (r.db.where("follow", "uid", r.meId(), "to_uid", r.s("to_user_id")).isEmpty()) {
                r.db.t("follow").add(0, map("uid", r.meId(), "to_uid", r.s("to_user_id"), "createline", now()));
                Live.notice(r, r.s("to_user_id"), 2, r.meId(), "新粉丝", r.me().get("nickname") + " 关注了你");
            }
            return null;
        });
        s.form("/friends/unfollow", r -> {
            r.db.t("follow").removeAll(r.db.where("follow", "uid", r.meId(), "to_uid", r.s("to_user_id")));
            return null;
        });
        // Fans are the rows whose to_uid is the uid and whose uid holds the fan; followlist
        // reverses the two columns. If A follows B, B's fanslist holds A.
        s.form("/friends/fanslist", r -> page(r, related(r, "follow", "to_uid", "uid")));
        s.form("/friends/followlist", r -> page(r, related(r, "follow", "uid", "to_uid")));
        // Adding the same user twice keeps a single row; removal drops every matching row.
        s.form("/black_lists/add", r -> {
            if (r.db.where("black", "uid", r.meId(), "to_uid", r.need("to_uid")).isEmpty()) {
                r.db.t("black").add(0, map("uid", r.meId(), "to_uid", r.s("to_uid"), "createline", now()));
            }
            return null;
        });
        s.form("/black_lists/remove", r -> {
            r.db.t("black").removeAll(r.db.where("black", "uid", r.meId(), "to_uid", r.s("to_uid")));
            return null;
        });
        s.form("/black_lists/getlist", r -> page(r, related(r, "black", "uid", "to_uid")));
    }

    /**
     * Sends a code for a mobile of exactly 11 digits starting with 1. Type "2" requires an
     * unregistered mobile, type "3" a registered one, and any other type has no check. A new code
     * replaces any pending one and is printed to standard output instead of being sent.
     */
    static Object mobileCode(Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(6103, "手机号格式不正确");
        }
        boolean known = r.db.userByMobile(mobile) != null;
        if ("2".equals(r.s("type")) && known) {
            throw new Fail(6202, "手机号已注册");
        }
        if ("3".equals(r.s("type")) && !known) {
            throw new Fail(6207, "该用户不存在");
        }
        String code = r.db.newCode();
        r.db.codes.put(mobile, code);
        System.out.println("[stand-in] mobile code for " + mobile + ": " + code);
        return null;
    }

    /** The code last sent to the request's mobile must be its "code" (or, for code log-in, "password"). */
    static void checkCode(Req r) {
        // The presence of a "code" parameter decides which parameter holds the code, even when
        // that parameter is empty. An empty value gives 6104, a mismatch 6105, and a match removes
        // the code, so each code works only once.
        String code = r.p.containsKey("code") ? r.s("code") : r.s("password");
        if (code.isEmpty()) {
            throw new Fail(6104, "验证码不能为空");
        }
        if (!code.equals(r.db.codes.get(r.s("mobile")))) {
            throw new Fail(6105, "验证码不正确");
        }
        r.db.codes.remove(r.s("mobile"));
    }

    /**
     * The duplicate check runs before checkCode, so a registered mobile gets 6202 without
     * consuming its code. The type defaults to "1". An invite row is added even when no invite
     * code was sent.
     */
    static Object register(Req r) {
        String mobile = r.need("mobile");
        if (r.db.userByMobile(mobile) != null) {
            throw new Fail(6202, "手机号已注册");
        }
        checkCode(r);
        Map<String, Object> u = r.db.newUser();
        u.putAll(map("mobile", mobile, "type", r.s("type").isEmpty() ? "1" : r.s("type"),
                "longitude", r.s("longitude"), "latitude", r.s("latitude")));
        r.db.passwords.put((String) u.get("id"), r.need("password"));
        r.db.t("invite").add(map("uid", u.get("id"), "code", r.s("invite"))); // the 邀请码: the inviter's num
        return null;
    }

    /** logintype 2: mobile and password; 1: mobile and the code sent to it (in "password"). */
    static Object login(Req r) {
        // For logintype "1" the code is checked and consumed before the user's existence, so an
        // unknown mobile uses up its code and then gets 6207. Any other logintype is treated as a
        // password log-in.
        Map<String, Object> u = r.db.userByMobile(r.need("mobile"));
        if ("1".equals(r.s("logintype"))) {
            checkCode(r);
            if (u == null) {
                throw new Fail(6207, "该用户不存在");
            }
        } else if (u == null || !r.s("password").equals(r.db.passwords.get(u.get("id")))) {
            throw new Fail(6204, "账号或密码不正确");
        }
        u.put("lastlogin", now());
        // The position is replaced only when a latitude is sent, and longitude is taken along with
        // it unchecked.
        if (!r.s("latitude").isEmpty()) { // the position the near lists order by
            u.put("longitude", r.s("longitude"));
            u.put("latitude", r.s("latitude"));
        }
        return session(r, u);
    }

    /**
     * Users are linked by platform and openid, so plat_type "qq" with openid "abc" gives the key
     * "qq:abc". An unknown key, or a link whose user no longer exists, creates a new user and adds
     * another link row.
     */
    static Object thirdLogin(Req r) {
        String key = r.need("plat_type") + ":" + r.need("openid");
        Map<String, Object> link = r.db.find("third", "key", key);
        Map<String, Object> u = link == null ? null : r.db.users.get(link.get("uid"));
        if (u == null) {
            u = r.db.newUser();
            r.db.t("third").add(map("key", key, "uid", u.get("id")));
        }
        return session(r, u);
    }

    /** Logs u in (the UID cookie); 6216 while the profile lacks a nickname, 6218 while no mobile is bound. */
    static Object session(Req r, Map<String, Object> u) {
        // r.user is set before view runs, so the returned view is seen as by its owner (isowner
        // 1). If both nickname and mobile are empty, 6216 comes first.
        r.user = u;
        r.setCookie = "UID=" + r.db.newSession((String) u.get("id")) + "; Path=/";
        Object data = view(r, u);
        if ("".equals(u.get("nickname"))) {
            return new Out(6216, "请完善资料", data);
        }
        if ("".equals(u.get("mobile"))) {
            return new Out(6218, "请绑定手机号", data);
        }
        return data;
    }

    /**
     * Only non-empty values overwrite, so this call can fill in fields but never clear them.
     * headurl is stored as head_pic.
     */
    static Object improveInfo(Req r) {
        Map<String, Object> me = r.me();
        for (String k : new String[]{"type", "nickname", "sex", "province", "city"}) {
            if (!r.s(k).isEmpty()) {
                me.put(k, r.s(k));
            }
        }
        if (!r.s("headurl").isEmpty()) {
            me.put("head_pic", r.s("headurl"));
        }
        return null;
    }

    static Map<String, Object> byNum(Req r, String num) {
        for (Map<String, Object> u : r.db.users.values()) {
            if (num.equals(u.get("num"))) {
                return u;
            }
        }
        throw new Fail(6207, "该用户不存在");
    }

    /**
     * Creates the setting map and its part on demand inside u itself, then returns the live inner
     * map. Callers' putAll therefore writes straight into the stored user.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> setting(Map<String, Object> u, String part) {
        Map<String, Object> setting = (Map<String, Object>) u.computeIfAbsent("setting", k -> map());
        return (Map<String, Object>) setting.computeIfAbsent(part, k -> map());
    }

    /** The users at `other` of the rows whose `self` is the "uid" parameter (or me). */
    static List<Object> related(Req r, String table, String self, String other) {
        String uid = r.s("uid").isEmpty() ? r.meId() : r.s("uid");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : r.db.where(table, self, uid)) {
            Map<String, Object> u = r.db.users.get(row.get(other));
            if (u != null) {
                out.add(view(r, u));
            }
        }
        return out;
    }

    /** A user as ParseUser reads it: the stored fields and the counts and relations seen by the viewer. */
    static Map<String, Object> view(Req r, Map<String, Object> u) {
        // These calls mutate the stored user before the copy is taken. v is a shallow copy, so
        // later puts on v leave u unchanged, but nested maps are shared.
        setting(u, "message"); // the settings ParseUser reads, empty until set
        setting(u, "covenant");
        Map<String, Object> v = map();
        v.putAll(u);
        String id = (String) u.get("id");
        // With no logged-in viewer, me is "". The follow and black lookups then search for a uid
        // of "", and isowner compares the id with "".
        String me = r.user == null ? "" : (String) r.user.get("id");
        v.put("uid", id);
        v.put("mobile", "".equals(u.get("mobile")) ? "" : "true"); // ParseUser's strMobile: "true" once bound
        v.put("user_type", role(u.get("type")));
        v.put("fanscount", String.valueOf(r.db.where("follow", "to_uid", id).size()));
        v.put("followcount", String.valueOf(r.db.where("follow", "uid", id).size()));
        v.put("albumcount", String.valueOf(r.db.where("album", "authorId", id).size()));
        v.put("photo_num", String.valueOf(r.db.where("photo", "uid", id).size()));
        v.put("trendscount", String.valueOf(r.db.where("feed", "uid", id).size()));
        v.put("inviteNumber", String.valueOf(r.db.where("invite", "code", u.get("num")).size()));
        boolean follows = !r.db.where("follow", "uid", me, "to_uid", id).isEmpty();
        boolean followed = !r.db.where("follow", "uid", id, "to_uid", me).isEmpty();
        v.put("isfollow", follows ? "1" : "0");
        // "2" means mutual follows, "1" means only the viewer follows, and "0" covers the rest,
        // including when only the user follows the viewer.
        v.put("relationship", follows && followed ? "2" : follows ? "1" : "0");
        v.put("isblack", r.db.where("black", "uid", me, "to_uid", id).isEmpty() ? "0" : "1");
        v.put("inBlack", r.db.where("black", "uid", id, "to_uid", me).isEmpty() ? "0" : "1");
        // Unlike the other flags, isowner is stored as the int 1 or 0, not as a string.
        v.put("isowner", id.equals(me) ? 1 : 0);
        v.put("messageEnable", messageEnable(r, u));
        List<Object> videos = new ArrayList<>(); // the user's video posts, as ParseUser's videoList
        for (Map<String, Object> f : r.db.where("feed", "uid", id, "object_type", "11")) {
            videos.add(map("video_id", f.get("id"), "video_url", f.get("url"), "cover_url", f.get("cover_url")));
        }
        v.put("videos", videos);
        String[] region = regionNames(u.get("province"), u.get("city"));
        v.put("provinceName", region[0]);
        v.put("cityName", region[1]);
        // For worth 150, level is 2, nextLevel is 3 and nextRank is LEVELS[2] = 500. At worth
        // 100000, level is 9 and both mins cap the values: nextLevel 9, nextRank LEVELS[8] =
        // 100000.
        int worth = worth(r.db, id);
        v.put("rank", String.valueOf(worth));
        v.put("currLevel", level(worth));
        v.put("nextLevel", Math.min(level(worth) + 1, LEVELS.length));
        v.put("nextRank", String.valueOf(LEVELS[Math.min(level(worth), LEVELS.length - 1)]));
        return withAlbums(r, v);
    }

    /** Worth levels: the coins received (worth) at which each level starts, level 1 at none. */
    static final int[] LEVELS = {0, 100, 500, 2000, 5000, 10000, 20000, 50000, 100000};

    /** A user's worth: the gold coins others have given him as rewards and gifts. */
    static int worth(Data db, Object uid) {
        // Sums the coin of every reward row addressed to uid, parsed through Trade.num.
        int sum = 0;
        for (Map<String, Object> rw : db.where("reward", "to_uid", uid)) {
            sum += Trade.num(rw.get("coin"));
        }
        return sum;
    }

    /** The worth level (1..LEVELS.length) that a worth reaches. */
    static int level(int worth) {
        // Counts the thresholds the worth has reached. Worth 0 gives 1, 100 gives 2, anything of
        // 100000 and up gives 9, and a negative worth gives 0.
        int level = 0;
        while (level < LEVELS.length && worth >= LEVELS[level]) {
            level++;
        }
        return level;
    }

    /** The names of a province id and a city id (AREAS); "" for none. */
    static String[] regionNames(Object province, Object city) {
        // Values are compared as strings, so an id passed as a number or a string matches the same
        // area. A city is only searched within the matching province, and whatever is not found
        // stays "".
        String[] names = {"", ""};
        for (Object p : AREAS) {
            Map<?, ?> area = (Map<?, ?>) p;
            if (String.valueOf(area.get("id")).equals(String.valueOf(province))) {
                names[0] = String.valueOf(area.get("name"));
                for (Object c : (List<?>) area.get("citys")) {
                    if (String.valueOf(((Map<?, ?>) c).get("id")).equals(String.valueOf(city))) {
                        names[1] = String.valueOf(((Map<?, ?>) c).get("name"));
                    }
                }
            }
        }
        return names;
    }

    /**
     * The user v with all his albums (albums), his dynamic cards (albums of type "4": dynamic), and
     * the entries of his profile's icon rows (icons "1": his cards, albums, services and videos;
     * "2": his feeds and ratings), each with its count.
     */
    static Map<String, Object> withAlbums(Req r, Map<String, Object> v) {
        // byType counts albums by albumType 1 to 4. Any type outside 0..4 is counted in slot 0,
        // which no icon reads.
        String id = (String) v.get("id");
        List<Object> albums = new ArrayList<>();
        int[] byType = new int[5];
        Map<String, Object> dynamic = null;
        for (Map<String, Object> a : r.db.where("album", "authorId", id)) {
            albums.add(Content.album(r, a));
            int type = Trade.num(a.get("albumType"));
            byType[type >= 0 && type < byType.length ? type : 0]++;
            // The cover is taken from the first type-4 album in the order the table query returns,
            // and the count is added after the loop.
            if (type == 4 && dynamic == null) { // the newest dynamic card gives the tile its cover
                dynamic = map("title", "动态模卡", "cover_url", Content.cover(r, a).get("url"));
            }
        }
        v.put("albums", albums);
        if (dynamic != null) {
            dynamic.put("daynamic_albumcount", String.valueOf(byType[4]));
            v.put("dynamic", dynamic);
        }
        // Icon row "1" counts cards, albums and services by album type, plus the videos view
        // already put on v. Row "2" counts feeds and evaluations received, so withAlbums must run
        // after "videos" is set.
        int evaluates = r.db.where("evaluate", "to_uid", id).size();
        v.put("icons", map(
                "1", Arrays.asList(icon("12", "模卡", byType[1]), icon("14", "相册", byType[2]), icon("13", "服务", byType[3]),
                        icon("15", "视频", ((List<?>) v.get("videos")).size())),
                "2", Arrays.asList(icon("21", "动态", r.db.where("feed", "uid", id).size()), icon("22", "评价", evaluates))));
        return v;
    }

    /** An entry of a profile's icon rows that opens one of the app's own lists (jumpType "1"). */
    static Map<String, Object> icon(String id, String name, int count) {
        // The count is folded into the label: icon("12", "模卡", 3) is named "模卡(3)".
        return map("id", id, "name", name + "(" + count + ")", "jumpType", "1", "jump", "", "icon", "");
    }

    /** 6218: the viewer has no mobile bound; 6219: the user takes paid messages from the viewer; else 0. */
    static Map<String, Object> messageEnable(Req r, Map<String, Object> u) {
        // A logged-in viewer without a mobile gets 6218 before the user's setting is read. A user
        // never gets 6219 on his own profile, and a caller who is not logged in always gets status
        // "0".
        if (r.user != null && "".equals(r.user.get("mobile"))) {
            return map("status", "6218", "msg", "请绑定手机号");
        }
        Object on = setting(u, "message").get("message_reward_is_on");
        if ("1".equals(on) && r.user != null && r.user != u) {
            return map("status", "6219", "msg", "私信需打赏 " + setting(u, "message").get("message_reward"));
        }
        return map("status", "0", "msg", "");
    }

    /** A user as the Retrofit UserInfo reads it. */
    static Map<String, Object> info(Req r, Map<String, Object> u) {
        // Adds goldcoin, copied from the stored goldCoin field, to the shared view.
        Map<String, Object> v = view(r, u);
        v.put("goldcoin", u.get("goldCoin"));
        setting(u, "covenant");
        setting(u, "message");
        return v;
    }

    /**
     * Builds the start-up configuration from fixed values, with base as the API, web and page
     * root; "poster", for example, becomes base + "/web/poster". userAttrs and userTages are sent
     * as JSON strings, not as nested objects.
     */
    static Map<String, Object> setting(Req r, String base) {
        Map<String, Object> rules = map();
        for (String k : RULE_KEYS) {
            rules.put(k, map("keyname", k, "min", 0, "max", 500));
        }
        Map<String, Object> web = map();
        for (String k : new String[]{"activity", "announce", "poster", "complain", "crowdfund", "moka", "protocol",
                "start", "auction_rule", "signUrl"}) {
            web.put(k, base + "/web/" + k);
        }
        return map("api_url", base, "web_url", base, "ease", map("appname", "standin"),
                "payparamter", Arrays.asList(map("v", "1", "desc", "1元"), map("v", "5", "desc", "5元"),
                        map("v", "10", "desc", "10元")),
                "rechargeSetting", Arrays.asList(map("c", "10", "m", "1", "s", "0"), map("c", "100", "m", "10", "s", "0"),
                        map("c", "600", "m", "60", "s", "0")),
                "userAttrs", StandInServer.GSON.toJson(Arrays.asList(
                        attrs("1", "鞋码", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44"),
                        attrs("3", "发色", "黑色", "棕色", "金色", "红色", "其他"),
                        attrs("4", "风格", "清新", "时尚", "复古", "性感", "甜美", "街拍"),
                        attrs("5", "工作标签", "平面", "走秀", "淘宝", "礼仪", "车展", "广告"),
                        attrs("6", "职业", "模特", "摄影师", "化妆师", "经纪人", "其他"),
                        attrs("7", "专业", "表演", "摄影", "服装设计", "舞蹈", "其他"))),
                "userTages", StandInServer.GSON.toJson(Arrays.asList(
                        map("id", "1", "name", "风格", "parentid", "0", "type", "1", "tags",
                                Arrays.asList(map("id", "11", "name", "清新", "parentid", "1", "type", "1"),
                                        map("id", "12", "name", "时尚", "parentid", "1", "type", "1"))))),
                "rule_fontlimit", rules, "isAppearThirdLogin", "1", "guides", new ArrayList<>(),
                "lang", LANG, "oss", map("id", xor("standin-id"), "key", xor("standin-secret")), "webUrls", web,
                "covenantEnable", "1", "exchangeSetting", map("m", "1", "s", "10", "c", "10", "min", "100"),
                "auction", map("banner_url", Content.preview(r, base, "standin/auction.png", 640, 200, new int[][]{{0, 0, 5120, 1600}})),
                "hot_adv", top(r), "popularity_top", top(r));
    }

    /** An attribute group (id, name) with its items, whose ids are the group's id and their place ("61", "62" ...). */
    static Map<String, Object> attrs(String id, String name, String... items) {
        // Item ids are the group id followed by the 1-based place. Group "1" with eleven sizes
        // gets "11" up to "111".
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            list.add(map("id", id + (i + 1), "name", items[i], "parentid", id));
        }
        return map("id", id, "name", name, "parentid", "0", "list", list);
    }

    /** A user type's name, shown as it comes where a screen reads "user_type": res/values/arrays.xml "role" names types 1 to 5. */
    static String role(Object type) {
        // Type 2 gives "摄影师", and any type outside 1 to 5 gives "".
        List<String> roles = Arrays.asList("模特", "摄影师", "化妆师", "经纪人", "其他");
        int at = Trade.num(type) - 1;
        return at >= 0 && at < roles.size() ? roles.get(at) : "";
    }

    /** The ranking's banner: the user of the highest worth, with his latest photo (type "1": his profile). */
    static Map<String, Object> top(Req r) {
        // Users with an empty nickname are skipped. Because the test is strictly greater, the
        // first of several equal worths found is kept. With no eligible user, the result is an
        // empty map.
        Map<String, Object> best = null;
        for (Map<String, Object> u : r.db.users.values()) {
            if (!"".equals(u.get("nickname")) && (best == null || worth(r.db, u.get("id")) > worth(r.db, best.get("id")))) {
                best = u;
            }
        }
        if (best == null) {
            return map();
        }
        List<Map<String, Object>> photos = r.db.where("photo", "uid", best.get("id"));
        // Uses the first photo row the query returns, or the head picture when the user has no
        // photos.
        return map("type", "1", "jump", best.get("id"), "url", photos.isEmpty() ? best.get("head_pic") : photos.get(0).get("url"));
    }

    /** This stand-in's own object-storage key, in the form ParseOSS reads (XOR "m2016", base64). */
    static String xor(String s) {
        // XORs each UTF-8 byte of s with the key bytes in turn, repeating them (byte 5 uses key
        // byte 0), then base64-encodes the result.
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        byte[] k = "m2016".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            b[i] ^= k[i % k.length];
        }
        return Base64.getEncoder().encodeToString(b);
    }

    /**
     * Fixed labels for the client's tab bars, album genres, auction, feedback and report types,
     * and constellations, sent as the configuration's lang.
     */
    static final Map<String, Object> LANG = map(
            "home_bar", Arrays.asList(map("type", "1", "name", "模特"), map("type", "2", "name", "摄影"),
                    map("type", "3", "name", "附近")),
            "order_bar", Arrays.asList(map("type", "1", "name", "我发起的"), map("type", "2", "name", "我收到的")),
            "tab_card", "模卡", "tab_event", "通告", "tab_feed_hot", "热门", "tab_feed_my", "关注", "tab_feed_near", "附近",
            "tab_my", "我的", "tab_publish", "发布", "tab_search", "搜索", "tab_setting", "设置",
            "album_genre", Arrays.asList(map("album_genre", "1", "album_genre_name", "写真"),
                    map("album_genre", "2", "album_genre_name", "商业")),
            "auction_type", Arrays.asList(map("auction_type", 1, "auction_type_name", "拍摄"),
                    map("auction_type", 2, "auction_type_name", "约见")),
            "feedback_type", Arrays.asList(map("type_id", "1", "type_name", "功能建议"),
                    map("type_id", "2", "type_name", "问题反馈")),
            "constellation", Arrays.asList("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
                    "射手座", "摩羯座", "水瓶座", "双鱼座"),
            "report_type", Arrays.asList(map("type_id", "1", "type_name", "色情低俗"),
                    map("type_id", "2", "type_name", "欺诈")));

    /** The provinces and their cities: the app's asset region (src/main/assets/region, on the classpath). */
    @SuppressWarnings("unchecked")
    static final List<Object> AREAS = StandInServer.GSON.fromJson(new java.io.InputStreamReader(
            Accounts.class.getResourceAsStream("/region"), StandardCharsets.UTF_8), List.class);

    /**
     * Served as they are by /user/getTags.
     */
    static final List<Object> TAGS = Arrays.asList(map("id", "11", "name", "清新"), map("id", "12", "name", "时尚"));
}
