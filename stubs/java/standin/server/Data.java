/*
 * The stand-in backend's in-memory data: users, sessions, mobile codes, stored objects, and one
 * list of rows (JSON objects, keys as the app's parsers read them) per kind of thing.
 */
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    /** session token (the UID cookie) to user id */
    final Map<String, String> sessions = new HashMap<>();
    /** mobile to the last code sent to it */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();
    final Map<String, String> objectTypes = new HashMap<>();
    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** The rows of one kind, newest first. */
    List<Map<String, Object>> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row with a new "id" (under idKey) at the head of its list. */
    Map<String, Object> add(String table, String idKey, Map<String, Object> row) {
        row.put(idKey, nextId(table));
        t(table).add(0, row);
        return row;
    }

    String nextId(String table) {
        return String.valueOf(lastIds.merge(table, 1, Integer::sum));
    }

    /** The row whose key has the value, or null. */
    Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : t(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose keys have the values (key, value, key, value ...). */
    List<Map<String, Object>> where(String table, Object... kv) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : t(table)) {
            boolean all = true;
            for (int i = 0; i + 1 < kv.length; i += 2) {
                all &= String.valueOf(row.get((String) kv[i])).equals(String.valueOf(kv[i + 1]));
            }
            if (all) {
                out.add(row);
            }
        }
        return out;
    }

    Map<String, Object> user(String id) {
        Map<String, Object> u = users.get(id);
        if (u == null) {
            throw new StandInServer.Fail(6207, "该用户不存在");
        }
        return u;
    }

    Map<String, Object> userByMobile(String mobile) {
        for (Map<String, Object> u : users.values()) {
            if (mobile.equals(u.get("mobile"))) {
                return u;
            }
        }
        return null;
    }

    Map<String, Object> newUser() {
        String id = nextId("user");
        Map<String, Object> u = StandInServer.map("id", id, "num", String.valueOf(100000 + Integer.parseInt(id)),
                "nickname", "", "mobile", "", "type", "1", "sex", "2", "head_pic", "", "createline", StandInServer.now(),
                "province", "0", "city", "0", // no region chosen yet: the id 0 that the app reads as none
                "goldCoin", "0", "money", "0", "vip", "0", "member", "0",
                "private_phone_coin_limit", "6", "private_price_min", "6", "private_price_max", "60", // a video call's price a minute
                "worktags", StandInServer.map("system", "", "mySelf", ""),
                "zhou_country", StandInServer.map("zhou", "", "zhou_name", "", "country", "", "country_name", ""));
        users.put(id, u);
        return u;
    }

    String newSession(String uid) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, uid);
        return token;
    }

    String newCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }
}
