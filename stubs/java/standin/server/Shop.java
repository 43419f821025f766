/*
 * Stand-in backend routes of the micro-shop: service types and tags, the shop home by type and tag,
 * the shop lists (picked, new this week, new sellers) with their filter conditions. A service set is
 * an album of type "3" whose "content" holds firstType, settype (tag), setprice, province and city.
 */
package standin.server;

import static standin.server.StandInServer.map;
import static standin.server.StandInServer.page;

import standin.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class Shop {
    /** the service types: type, typename, description, tags */
    static final List<Object> TYPES = Arrays.asList(
            map("type", "1", "typename", "模特", "description", "模特服务", "tags", Arrays.asList("平面模特", "商业模特")),
            map("type", "2", "typename", "摄影", "description", "摄影服务", "tags", Arrays.asList("个人写真", "婚纱摄影", "商业摄影")),
            map("type", "3", "typename", "化妆", "description", "化妆造型", "tags", Arrays.asList("化妆造型")));

    /** price ranges of the "price" condition, by id: {from, to} in yuan */
    static final int[][] PRICES = {{0, Integer.MAX_VALUE}, {0, 500}, {500, 1000}, {1000, 3000}, {3000, Integer.MAX_VALUE}};

    static void register(StandInServer s) {
        s.form("/album/getSetType", r -> TYPES);
        s.form("/home/getSearchCondtion", r -> {
            List<Object> tags = new ArrayList<>(Arrays.asList(map("id", "0", "txt", "不限")));
            for (Object t : TYPES) {
                for (Object tag : (List<?>) ((Map<?, ?>) t).get("tags")) {
                    tags.add(map("id", String.valueOf(tags.size()), "txt", tag));
                }
            }
            return Arrays.asList(map("key", "province", "title", "地区", "values", Arrays.asList(map("id", "0", "txt", "不限"))),
                    map("key", "tag", "title", "类型", "values", tags),
                    map("key", "price", "title", "价格", "values", Arrays.asList(map("id", "0", "txt", "不限"),
                            map("id", "1", "txt", "500以下"), map("id", "2", "txt", "500-1000"),
                            map("id", "3", "txt", "1000-3000"), map("id", "4", "txt", "3000以上"))));
        });
        s.form("/home/newIndex", r -> {
            List<Object> items = new ArrayList<>();
            for (Object t : TYPES) {
                if (!((Map<?, ?>) t).get("type").equals(r.s("type_id"))) {
                    continue;
                }
                for (Object tag : (List<?>) ((Map<?, ?>) t).get("tags")) {
                    List<Object> lists = new ArrayList<>();
                    for (Map<String, Object> a : sets(r, r.s("type_id"), (String) tag, r.s("province"), "0")) {
                        lists.add(item(r, a));
                    }
                    items.add(map("tagName", tag, "tagImg", "", "lists", lists.subList(0, Math.min(lists.size(), 10))));
                }
            }
            return map("items", items);
        });
        s.form("/home/getServerLists", r -> {
            List<Map<String, Object>> rows = sets(r, r.s("type"), r.s("tag"), r.s("province"), r.s("price"));
            long weekAgo = System.currentTimeMillis() / 1000 - 7 * 86400;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : rows) {
                Map<String, Object> u = r.db.user((String) a.get("authorId"));
                boolean week = Long.parseLong(String.valueOf(a.get("createline"))) >= weekAgo;
                boolean newSeller = Long.parseLong(String.valueOf(u.get("createline"))) >= weekAgo;
                if ("2".equals(r.s("orderBy")) ? week : !"3".equals(r.s("orderBy")) || newSeller) {
                    out.add(item(r, a));
                }
            }
            if ("1".equals(r.s("orderBy"))) { // picked: the most commented first
                out.sort(Comparator.comparingInt(a -> -r.db.where("comment", "object_type", "10", "object_id", ((Map<?, ?>) a).get("albumId")).size()));
            }
            return page(r, out);
        });
    }

    /** The service sets of a type ("0"/empty: any), tag ("不限"/empty: any), region id and price range. */
    static List<Map<String, Object>> sets(Req r, String type, String tag, String region, String price) {
        int[] range = PRICES[Math.max(0, Math.min(PRICES.length - 1, Trade.num(price)))];
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : r.db.where("album", "albumType", "3")) {
            Map<?, ?> c = a.get("content") instanceof Map ? (Map<?, ?>) a.get("content") : map();
            int money = Trade.num(c.get("setprice"));
            if ((type.isEmpty() || "0".equals(type) || type.equals(c.get("firstType")))
                    && (tag.isEmpty() || "不限".equals(tag) || tag.equals(c.get("settype")))
                    && (region.isEmpty() || "0".equals(region) || region.equals(String.valueOf(c.get("province")))
                    || region.equals(String.valueOf(c.get("city"))))
                    && money >= range[0] && money <= range[1]) {
                out.add(a);
            }
        }
        return out;
    }

    /** A profile with the user's albums by type ("1" cards, "2" albums, "3" service sets) under albumGroups. */
    static Map<String, Object> withAlbumGroups(Req r, Map<String, Object> profile) {
        Map<String, Object> groups = map("1", new ArrayList<>(), "2", new ArrayList<>(), "3", new ArrayList<>());
        for (Map<String, Object> a : r.db.where("album", "authorId", profile.get("id"))) {
            Object group = groups.get(String.valueOf(a.get("albumType")));
            if (group != null) {
                ((List<Object>) group).add(Content.album(r, a));
            }
        }
        profile.putIfAbsent("albumGroups", groups);
        return profile;
    }

    /** A service set as NewIndexShop.ListsBean reads it. */
    static Map<String, Object> item(Req r, Map<String, Object> a) {
        Map<?, ?> c = a.get("content") instanceof Map ? (Map<?, ?>) a.get("content") : map();
        Map<String, Object> u = r.db.user((String) a.get("authorId"));
        String cover = c.get("coverurl") != null && !"".equals(c.get("coverurl")) ? String.valueOf(c.get("coverurl"))
                : String.valueOf(Content.cover(r, a).get("url"));
        return map("albumId", a.get("albumId"), "title", a.get("title"), "price", String.valueOf(c.get("setprice")), "coverUrl", cover,
                "publisher", map("id", u.get("id"), "uid", u.get("id"), "nickname", u.get("nickname"), "head_pic", u.get("head_pic"),
                        "vip", u.get("vip"), "member", u.get("member"), "user_type", u.get("type")));
    }
}
