/*
 * Stand-in backend routes: wallet (gold coins, money, logs), rewards and gifts, payments (WeChat pay
 * orders stay unpaid; coins and wallet money are taken at once), shoot bookings ("covenants") and
 * auctions.
 */
package standin.server;

import static standin.server.StandInServer.map;
import static standin.server.StandInServer.now;
import static standin.server.StandInServer.page;
import static standin.server.StandInServer.shown;
import static standin.server.StandInServer.time;

import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Out;
import standin.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Serves the wallet, reward, payment, booking and auction routes by reading and changing rows in
 * r.db, where every balance is a numeric string on the caller's user map: take checks the balance
 * and subtracts, add adds, and log records each movement in the "log" table that accountLogs and
 * earned read back. A pay_info is a JSON map of wallet money under "1", WeChat under "2" and coins
 * under "3". A WeChat part stores an unpaid "order" row holding a Runnable, and
 * /standin/wxpay/notify runs it once by setting pay_status to "1" first. Bookings move through
 * step statuses 1 to 5, or -1, and refund credits the buyer's "refund" field only when pay_status
 * is "1". Auctions are feed rows of type "15", and their bids are inserted at the front of the
 * list, so index 0 is the newest and highest.
 */
final class Trade {
    /** coins for one yuan */
    static final int RATE = 10;
    /** per cent kept on a gold exchange (the exchange setting's "s") */
    static final int FEE = 10;

    static void register(StandInServer s) {
        s.form("/wallet/summary", r -> {
            Map<String, Object> me = r.me();
            return map("goldCoin", me.get("goldCoin"), "userMoney", me.get("money"), "incomeMoney", me.getOrDefault("income", "0"),
                    "refundMoney", me.getOrDefault("refund", "0"), "covenantIncome", String.valueOf(earned(r, "4")),
                    "agentIncome", String.valueOf(earned(r, "20")), "crowdIncome", String.valueOf(earned(r, "21")),
                    "cardNumber", String.valueOf(r.db.where("coupon", "uid", r.meId()).size()), "description", "");
        });
        s.form("/wallet/recharge", r -> {
            if (!"2".equals(r.s("recharge_type"))) {
                Map<String, Object> me = r.me();
                return wxPay(r, r.s("money"), () -> {
                    add(me, "money", num(r.s("money")));
                    log(r, (String) me.get("id"), "1", num(r.s("money")), 0, "充值");
                });
            }
            Map<String, Object> me = r.me(); // gold coins bought
            Runnable coins = () -> {
                add(me, "goldCoin", r.i("coin", 0));
                log(r, (String) me.get("id"), "3", 0, r.i("coin", 0), "金币充值");
            };
            if (wechat(r.s("pay_info")) > 0) {
                return wxPay(r, wechat(r.s("pay_info")), () -> {
                    take(r, me, "money", amount(r.s("pay_info"), "1"));
                    coins.run();
                });
            }
            pay(r, r.s("pay_info"));
            coins.run();
            return null;
        });
        s.form("/ucenter/h5Pay", r -> settle(r, r.s("pay_info")));
        // WeChat pay's notice to this server that an order is paid (sent by the WeChat stand-in)
        s.form("/standin/wxpay/notify", r -> {
            Map<String, Object> order = Content.found(r.db.find("order", "order_id", r.need("prepay_id").replace("standin-", "")));
            if (!"1".equals(order.get("pay_status"))) {
                order.put("pay_status", "1");
                ((Runnable) order.get("paid")).run();
            }
            return null;
        });
        s.form("/ucenter/buy", r -> { // membership: it starts once paid (from the balance at once, or when WeChat reports it)
            String payInfo = r.s("pay_info");
            if (wechat(payInfo) <= 0 && amount(payInfo, "1") <= 0) {
                throw new Fail(6108, "支付金额不足");
            }
            Map<String, Object> me = r.me();
            if (wechat(payInfo) > 0) {
                return wxPay(r, wechat(payInfo), () -> {
                    take(r, me, "money", amount(payInfo, "1"));
                    me.put("member", "1");
                });
            }
            pay(r, payInfo);
            me.put("member", "1");
            return null;
        });
        s.form("/wallet/coinToMoney", r -> {
            int coin = r.i("coin", 0);
            take(r, r.me(), "goldCoin", coin);
            add(r.me(), "money", coin * (100 - FEE) / (RATE * 100));
            log(r, r.meId(), "3", coin * (100 - FEE) / (RATE * 100), -coin, "金币兑换");
            return null;
        });
        s.form("/wallet/coinIncome", r -> {
            int amount = num(r.s("amount")); // income or refund moved to the balance
            take(r, r.me(), "refund".equals(r.s("type")) ? "refund" : "income", amount);
            add(r.me(), "money", amount);
            log(r, r.meId(), "4", amount, 0, "转到余额");
            return null;
        });
        s.retro("/wallet/coinToMoneyInfo", r -> map("coin", r.me().get("goldCoin"), "current_rate", String.valueOf(RATE),
                "live_time", "0", "rule", RATE + "金币=1元", "all_rates", new ArrayList<>()));
        s.form("/wallet/rebate", r -> {
            int money = num(r.s("money")); // type "1": from the refund, else from the balance
            take(r, r.me(), "1".equals(r.s("type")) ? "refund" : "money", money);
            log(r, r.meId(), "5", -money, 0, "提现");
            return null;
        });
        s.form("/wallet/accountLogs", r -> {
            String key = "3".equals(r.s("type")) ? "coin" : "money";
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> l : r.db.where("log", "uid", r.meId())) {
                if (!"0".equals(l.get(key))) {
                    rows.add(l);
                }
            }
            List<Object> out = shown(rows, "create_time");
            for (Object o : out) { // the amounts as sizes; income "0" when the row takes from the account asked for
                Map<String, Object> v = (Map<String, Object>) o;
                v.put("income", num(v.get(key)) < 0 ? "0" : String.valueOf(num(v.get(key))));
                v.put("money", String.valueOf(Math.abs(num(v.get("money")))));
                v.put("coin", String.valueOf(Math.abs(num(v.get("coin")))));
            }
            return page(r, out);
        });
        s.form("/wallet/income", r -> page(r, r.db.where("log", "uid", r.meId(), "type", "2", "object_type", r.s("object_type"))));
        s.form("/wallet/cards", r -> page(r, r.db.where("coupon", "uid", r.meId())));
        s.form("/wallet/rewards", r -> page(r, r.db.where("reward", "to_uid", r.s("uid").isEmpty() ? r.meId() : r.s("uid"))));
        s.form("/wallet/vgoods", r -> GIFTS);
        s.form("/wallet/virtualGoods", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> rw : r.db.where("reward", "to_uid", r.meId())) {
                if (!"".equals(rw.get("vgoods_id"))) {
                    Map<String, Object> v = map();
                    v.putAll(rw);
                    v.put("from_user", Accounts.view(r, r.db.user((String) rw.get("uid"))));
                    Map<String, Object> m = map(); // the rewarded post (gone when deleted)
                    try {
                        m = Content.media(r, (String) rw.get("object_type"), (String) rw.get("object_id"));
                    } catch (Fail gone) {
                        // no picture then
                    }
                    v.putAll(map("uvg_id", rw.get("reward_id"), "from_object_type", rw.get("object_type"),
                            "from_object_id", rw.get("object_id"), "objectData", map("url", m.getOrDefault("url", ""),
                                    "cover_url", m.getOrDefault("cover_url", m.getOrDefault("url", "")))));
                    out.add(v);
                }
            }
            return page(r, out);
        });
        s.form("/reward/create", r -> {
            if (!r.s("photoid").isEmpty()) {
                return settle(r, r.s("pay_info"));
            }
            Map<String, Object> target = Content.media(r, r.need("object_type"), r.need("object_id"));
            Map<String, Object> to = r.db.user(String.valueOf(target.getOrDefault("uid", r.s("object_id"))));
            int coin = pay(r, r.s("pay_info"));
            Map<?, ?> gift = null;
            for (Object g : GIFTS) {
                gift = r.s("vgood_id").equals(((Map<?, ?>) g).get("vgoods_id")) ? (Map<?, ?>) g : gift;
            }
            add(to, "goldCoin", coin);
            if ("16".equals(r.s("object_type"))) { // a private album paid for: its payer sees it from now on
                Map<?, ?> open = (Map<?, ?>) ((Map<?, ?>) r.db.find("album", "albumId", r.s("object_id")).get("setting")).get("open");
                ((Map<String, Object>) open).computeIfAbsent("is_forever_uids_list", k -> new ArrayList<>());
                ((List<Object>) open.get("is_forever_uids_list")).add(r.meId());
            }
            log(r, (String) to.get("id"), "2", 0, coin, "收到打赏");
            Map<String, Object> me = r.me();
            r.db.add("reward", "reward_id", map("uid", me.get("id"), "to_uid", to.get("id"), "nickname", me.get("nickname"),
                    "head_pic", me.get("head_pic"), "object_type", r.s("object_type"), "object_id", r.s("object_id"),
                    "coin", String.valueOf(coin), "vgoods_id", r.s("vgood_id"), "vgoods_name", gift == null ? "" : gift.get("vgoods_name"),
                    "vgoods_img", gift == null ? "" : gift.get("vgoods_img"),
                    "description", "打赏 " + coin + " 金币", "create_time", now()));
            return map("messageEnable", map("status", "0", "msg", ""));
        });

        // covenants
        s.retro("/covenant/add", r -> {
            Map<String, Object> me = r.me();
            String to = r.s("to_uid");
            String money = r.s("money");
            if (to.isEmpty()) {
                Map<String, Object> album = Content.found(r.db.find("album", "albumId", r.need("object_id")));
                to = (String) album.get("authorId");
                Object content = album.get("content"); // a service set's price is its content's setprice
                money = String.valueOf(content instanceof Map ? ((Map<?, ?>) content).get("setprice") : "0");
            }
            if (to.equals(me.get("id"))) {
                throw new Fail(6108, "不能向自己下单");
            }
            Map<String, Object> other = r.db.user(to);
            Map<String, Object> c = r.db.add("covenant", "covenant_id", map("uid", me.get("id"), "to_uid", to,
                    "nickname", me.get("nickname"), "head_pic", me.get("head_pic"), "to_nickname", other.get("nickname"),
                    "to_head_pic", other.get("head_pic"), "money", money, "mark", r.s("remark"), "object_type", r.s("object_type"),
                    "object_id", r.s("object_id"), "create_time", now(), "update_time", now(), "pay_status", "0"));
            step(c, 1, "待支付");
            return map("money", money, "covenant_id", c.get("covenant_id"), "object_type", r.s("object_type"));
        });
        s.form("/covenant/bail", r -> {
            Map<String, Object> c = covenant(r, "uid");
            if ("1".equals(c.get("pay_status"))) {
                throw new Fail(6108, "已支付");
            }
            if (wechat(r.s("pay_info")) > 0) {
                return new Out(0, "", wxPay(r, wechat(r.s("pay_info")), () -> {
                    take(r, r.db.user((String) c.get("uid")), "money", amount(r.s("pay_info"), "1"));
                    c.put("pay_status", "1");
                    step(c, 2, "待接受");
                })).put("easeData", map());
            }
            pay(r, r.s("pay_info"));
            c.put("pay_status", "1");
            step(c, 2, "待接受");
            return new Out(0, "", map()).put("easeData", map("to_uid", c.get("to_uid")));
        });
        s.form("/covenant/accept", r -> {
            Map<String, Object> c = covenant(r, "to_uid");
            boolean yes = !"-1".equals(r.s("action")) && !"2".equals(r.s("action"));
            step(c, yes ? 3 : -1, yes ? "已接受" : "已拒绝");
            if (!yes) {
                refund(r, c);
            }
            return map("ext", map("tips", c.get("statusName"), "to_tips", c.get("statusName"), "objectType", c.get("object_type")));
        });
        s.form("/covenant/join", r -> { // the seller answers whether the shoot took place ("2": it did not)
            Map<String, Object> c = covenant(r, "to_uid");
            if ("2".equals(r.s("action"))) {
                refund(r, c);
                step(c, -1, "未赴约");
            } else {
                step(c, 4, "进行中");
            }
            return null;
        });
        s.form("/covenant/over", r -> {
            Map<String, Object> c = covenant(r, "uid");
            if ("1".equals(c.get("pay_status"))) {
                Map<String, Object> to = r.db.user((String) c.get("to_uid"));
                add(to, "income", num(c.get("money")));
                log(r, (String) to.get("id"), "2", num(c.get("money")), 0, "约拍收入").put("object_type", "4");
            }
            step(c, 5, "已完成");
            return null;
        });
        s.form("/covenant/cancel", r -> {
            Map<String, Object> c = covenant(r, null);
            refund(r, c);
            step(c, -1, "已取消");
            return null;
        });
        s.form("/covenant/evaluate", r -> {
            Map<String, Object> c = covenant(r, null);
            String to = r.meId().equals(c.get("uid")) ? (String) c.get("to_uid") : (String) c.get("uid");
            r.db.add("evaluate", "evaluate_id", map("covenant_id", c.get("covenant_id"), "uid", r.meId(), "to_uid", to,
                    "star_level", r.s("star"), "content", r.s("content"), "status", "1", "create_time", now(),
                    "nickname", r.me().get("nickname"), "head_pic", r.me().get("head_pic"), "user_type", r.me().get("type")));
            return null;
        });
        s.form("/covenant/getEvaluates", r -> page(r, shown(r.db.where("evaluate", "covenant_id", r.need("covenant_id")), "create_time")));
        s.form("/covenant/detail", r -> view(r, covenant(r, null)));
        s.form("/covenant/lists", r -> {
            List<Object> out = new ArrayList<>();
            String uid = r.s("uid").isEmpty() ? r.meId() : r.s("uid");
            for (Map<String, Object> c : r.db.where("covenant", "2".equals(r.s("type")) ? "to_uid" : "uid", uid)) {
                out.add(view(r, c));
            }
            return page(r, out);
        });
        s.form("/user/evaluates", r -> page(r, shown(r.db.where("evaluate", "to_uid", r.s("uid").isEmpty() ? r.meId() : r.s("uid")), "create_time")));

        // auctions
        s.form("/auction/create", r -> {
            List<Object> imgs = new ArrayList<>();
            Object urls = Content.json(r.s("img_urls"));
            for (Object u : urls instanceof List ? (List<?>) urls : Arrays.asList(r.s("img_urls").split(","))) {
                imgs.add(u instanceof Map ? u : map("url", u));
            }
            Map<String, Object> f = Content.feed(r, "15", map("img_urls", imgs, "video_url", r.s("video_url"),
                    "auction_description", r.s("description"), "initial_price", r.s("initial_price"), "up_range", r.s("up_range"),
                    "last_price", r.s("initial_price"), "auction_number", "0", "auction_type", r.s("auction_type"),
                    "auction_type_name", typeName(r.s("auction_type")), "tags", tagNames(r, r.s("tag_ids")),
                    "code", r.db.newCode(), "start_time", now(),
                    "end_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400)));
            f.put("auction_id", f.get("id"));
            return null;
        });
        s.form("/auction/info", r -> auction(r, auctionRow(r)));
        s.form("/auction/auctionList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : r.db.where("feed", "feedType", "15")) {
                boolean mine = f.get("uid").equals(r.meId());
                boolean joined = !r.db.where("bid", "auction_id", f.get("id"), "uid", r.meId()).isEmpty();
                if ("1".equals(r.s("type")) ? joined : mine) {
                    out.add(auction(r, f));
                }
            }
            return page(r, out);
        });
        s.form("/auction/join", r -> {
            Map<String, Object> f = auctionRow(r);
            int price = amount(r.s("pay_info"), "3");
            int last = Integer.parseInt(String.valueOf(f.get("last_price")));
            int up = Math.max(1, Integer.parseInt(String.valueOf(f.get("up_range")).isEmpty() ? "1" : String.valueOf(f.get("up_range"))));
            if (f.get("uid").equals(r.meId()) || price < last + (r.db.where("bid", "auction_id", f.get("id")).isEmpty() ? 0 : up)) {
                throw new Fail(6108, "出价需不低于 " + (last + up));
            }
            take(r, r.me(), "goldCoin", price);
            log(r, r.meId(), "3", 0, -price, "竞拍出价");
            // the bidder outbid gets the new bid: his own back, and the raise as his earning
            for (Map<String, Object> b : r.db.where("bid", "auction_id", f.get("id"))) {
                if (!"1".equals(b.get("refunded"))) {
                    add(r.db.user((String) b.get("uid")), "goldCoin", price);
                    log(r, (String) b.get("uid"), "3", 0, price, "竞拍返还");
                    b.put("earn", String.valueOf(price - Integer.parseInt(String.valueOf(b.get("auction_price")))));
                    b.put("refunded", "1");
                }
            }
            r.db.t("bid").add(0, map("auction_id", f.get("id"), "uid", r.meId(), "nickname", r.me().get("nickname"),
                    "head_pic", r.me().get("head_pic"), "auction_price", String.valueOf(price), "earn", "0", "create_time", now()));
            f.put("last_price", String.valueOf(price));
            f.put("auction_number", String.valueOf(r.db.where("bid", "auction_id", f.get("id")).size()));
            return null;
        });
        s.form("/auction/tagsList", r -> map("tagList", r.db.t("auctionTag")));
        s.form("/auction/createTags", r -> {
            r.db.add("auctionTag", "tag_id", map("tag_name", r.need("tag_name"), "uid", r.meId(), "is_custom", "1",
                    "status", "1", "tag_type", "1", "create_time", now(), "update_time", now()));
            return null;
        });
        s.form("/auction/verify", r -> {
            Map<String, Object> f = Content.found(r.db.find("feed", "code", r.need("code")));
            if (!f.get("uid").equals(r.meId())) {
                throw new Fail(6108, "验证码无效");
            }
            f.put("verified", "1");
            return null;
        });
    }

    /** An unpaid WeChat pay order for the amount (the stand-in pay SDK never completes it). */
    static Map<String, Object> wxPay(Req r, Object amount) {
        return wxPay(r, amount, () -> { });
    }

    /** As wxPay; paid runs (with the rest of the order) when the WeChat stand-in reports the order paid. */
    static Map<String, Object> wxPay(Req r, Object amount, Runnable paid) {
        Map<String, Object> order = r.db.add("order", "order_id", map("uid", r.meId(), "money", String.valueOf(amount),
                "pay_status", "0", "create_time", now(), "paid", paid));
        // Unlike WeChat Pay, where the prepay_id comes from WeChat's own order service and the app
        // receives a signed set of parameters, here appid and mch_id are fixed, the prepay_id is
        // built from the local order id, and no sign field is returned.
        return map("appid", "standin", "mch_id", "standin", "nonce_str", r.db.newCode(), "prepay_id",
                "standin-" + order.get("order_id"), "result_code", "SUCCESS", "return_code", "SUCCESS", "return_msg", "OK",
                "package", "Sign=WXPay", "timestamp", now(), "trade_type", "APP");
    }

    /** An unpaid WeChat order for the WeChat part of a pay_info; without one, it is paid at once (null). */
    static Map<String, Object> settle(Req r, String payInfo) {
        if (wechat(payInfo) > 0) {
            return wxPay(r, wechat(payInfo));
        }
        pay(r, payInfo);
        return null;
    }

    /** The WeChat part of a pay_info JSON. */
    static double wechat(String payInfo) {
        Object m = Content.json(payInfo);
        try {
            return m instanceof Map ? Double.parseDouble(String.valueOf(((Map<?, ?>) m).get("2"))) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The amount under key ("1" wallet money, "2" WeChat pay, "3" gold coins) of a pay_info JSON. */
    static int amount(String payInfo, String key) {
        Object m = Content.json(payInfo);
        return m instanceof Map ? num(((Map<?, ?>) m).get(key)) : 0;
    }

    /** Takes the wallet money and coins of a pay_info from the logged-in user; returns the coins. */
    static int pay(Req r, String payInfo) {
        if (wechat(payInfo) > 0) {
            throw new Fail(6108, "请使用金币或余额支付");
        }
        take(r, r.me(), "money", amount(payInfo, "1"));
        take(r, r.me(), "goldCoin", amount(payInfo, "3"));
        log(r, r.meId(), "1", -amount(payInfo, "1"), -amount(payInfo, "3"), "支付");
        return amount(payInfo, "3") + amount(payInfo, "1") * RATE;
    }

    /** What the logged-in user earned with incomes of this object type. */
    static int earned(Req r, String objectType) {
        int sum = 0;
        for (Map<String, Object> l : r.db.where("log", "uid", r.meId(), "type", "2", "object_type", objectType)) {
            sum += num(l.get("money"));
        }
        return sum;
    }

    static int num(Object o) {
        try {
            return (int) Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void take(Req r, Map<String, Object> u, String key, int n) {
        int have = Integer.parseInt(String.valueOf(u.getOrDefault(key, "0")));
        if (n < 0 || have < n) {
            throw new Fail(6108, "余额不足");
        }
        u.put(key, String.valueOf(have - n));
    }

    static void add(Map<String, Object> u, String key, int n) {
        u.put(key, String.valueOf(Integer.parseInt(String.valueOf(u.getOrDefault(key, "0"))) + n));
    }

    static Map<String, Object> log(Req r, String uid, String type, int money, int coin, String description) {
        return r.db.add("log", "logid", map("uid", uid, "type", type, "money", String.valueOf(money), "coin", String.valueOf(coin),
                "income", String.valueOf(Math.max(0, money)), "description", description, "create_time", now()));
    }

    /** The covenant of the request, which the logged-in user takes part in (as `side`, when given). */
    static Map<String, Object> covenant(Req r, String side) {
        Map<String, Object> c = Content.found(r.db.find("covenant", "covenant_id", r.need("covenant_id")));
        String me = r.meId();
        if (side != null ? !me.equals(c.get(side)) : !me.equals(c.get("uid")) && !me.equals(c.get("to_uid"))) {
            throw new Fail(6108, "无权操作");
        }
        return c;
    }

    /** A covenant as its viewer sees it: opCode 1 pay, 2 accept or reject, 3 join, 4 finish, 5 rate, 6 see the rating, 0 none. */
    static Map<String, Object> view(Req r, Map<String, Object> c) {
        Map<String, Object> v = map();
        v.putAll(c);
        v.put("create_time", time(c.get("create_time")));
        boolean buyer = r.meId().equals(c.get("uid"));
        int st = num(c.get("status"));
        boolean rated = !r.db.where("evaluate", "covenant_id", c.get("covenant_id"), "uid", r.meId()).isEmpty();
        v.put("opCode", st == 5 ? (rated ? "6" : "5") : buyer ? (st == 1 ? "1" : st == 4 ? "4" : "0") : st == 2 ? "2" : st == 3 ? "3" : "0");
        v.put("opName", OP_NAMES.getOrDefault(String.valueOf(v.get("opCode")), map())); // the labels of the opCode's buttons
        Map<String, Object> set = "10".equals(c.get("object_type")) ? r.db.find("album", "albumId", c.get("object_id")) : null;
        if (set != null && set.get("content") instanceof Map) { // the service set booked: its name, price, cover
            v.put("album_content", set.get("content"));
            Object name = ((Map<?, ?>) set.get("content")).get("setname");
            v.put("covenant_title", name == null || "".equals(name) ? set.get("title") : name);
            v.put("title", v.get("covenant_title"));
        }
        v.put("processNames", map("1", "下单", "2", "接受", "3", "赴约", "4", "完成")); // the booking's steps
        return v;
    }

    /** The labels of each opCode's buttons, as the screens read them: entries 1 and 2 (accept/reject, joined/not). */
    static final Map<String, Object> OP_NAMES = map("1", map("1", "去支付"), "2", map("1", "接受", "2", "拒绝"),
            "3", map("1", "已赴约", "2", "未赴约"), "4", map("1", "完成约拍"), "5", map("1", "评价"), "6", map("1", "查看评价"));

    static void step(Map<String, Object> c, int status, String name) {
        c.put("status", String.valueOf(status));
        c.put("processStep", Math.max(status, 0));
        c.put("statusName", name);
        c.put("update_time", now());
        c.put("cancel_enable", status > 0 && status < 4 ? "1" : "0");
    }

    static void refund(Req r, Map<String, Object> c) {
        if ("1".equals(c.get("pay_status"))) {
            add(r.db.user((String) c.get("uid")), "refund", num(c.get("money")));
            c.put("pay_status", "2");
        }
    }

    static Map<String, Object> auctionRow(Req r) {
        Map<String, Object> f = Content.found(r.db.find("feed", "id", r.need("auctionId")));
        if (!"15".equals(f.get("feedType"))) {
            throw new Fail(6108, "内容不存在");
        }
        return f;
    }

    /** An auction as the Auction entity reads it. */
    static Map<String, Object> auction(Req r, Map<String, Object> f) {
        Map<String, Object> v = Content.info(r, f);
        v.put("publisher", Accounts.view(r, r.db.user((String) f.get("uid"))));
        v.put("auctors", r.db.where("bid", "auction_id", f.get("id")));
        v.put("create_time", time(f.get("createline")));
        Object video = Content.json(String.valueOf(f.getOrDefault("video_url", ""))); // the Video object the app reads
        v.put("video_url", video instanceof Map ? video : map("video_url", video == null ? "" : video, "cover_url", "", "video_id", ""));
        // The highest bidder gets the code once the auction has ended and hands it to the publisher,
        // who verifies it (opCode: publisher 0 running, 1 to verify, 2 verified; bidder 0 leading,
        // 1 won, 2 verified, 3 outbid).
        String me = r.user == null ? "" : (String) r.user.get("id");
        List<Map<String, Object>> bids = r.db.where("bid", "auction_id", f.get("id"));
        boolean ended = System.currentTimeMillis() / 1000 >= Long.parseLong(String.valueOf(f.get("end_time")));
        boolean top = !bids.isEmpty() && me.equals(bids.get(0).get("uid"));
        String op = "1".equals(f.get("verified")) ? "2" : f.get("uid").equals(me) || top ? (ended ? "1" : "0") : "3";
        v.put("opCode", op);
        v.put("opName", f.get("uid").equals(me) ? new String[]{"竞拍中", "待验证", "已完成"}[Integer.parseInt(op)]
                : new String[]{"领先", "已拍得", "已完成", "未拍得"}[Integer.parseInt(op)]);
        if (!(top && ended)) {
            v.remove("code");
        }
        return v;
    }

    /** The name of an auction type (the settings' auction_type); "" for none. */
    static String typeName(String type) {
        for (Object t : (List<?>) Accounts.LANG.get("auction_type")) {
            if (type.equals(String.valueOf(((Map<?, ?>) t).get("auction_type")))) {
                return String.valueOf(((Map<?, ?>) t).get("auction_type_name"));
            }
        }
        return "";
    }

    /** The names of the auction tags whose ids the app sends as a JSON array, such as ["3","7"]. */
    static List<Object> tagNames(Req r, String ids) {
        List<Object> names = new ArrayList<>();
        Object list = Content.json(ids);
        for (Object id : list instanceof List ? (List<?>) list : new ArrayList<>()) {
            Map<String, Object> tag = r.db.find("auctionTag", "tag_id", String.valueOf(id));
            if (tag != null) {
                names.add(tag.get("tag_name"));
            }
        }
        return names;
    }

    static final List<Object> GIFTS = Arrays.asList(
            map("vgoods_id", "1", "vgoods_type", "1", "vgoods_name", "鲜花", "vgoods_img", "", "free_coin", "10", "status", "1"),
            map("vgoods_id", "2", "vgoods_type", "1", "vgoods_name", "香槟", "vgoods_img", "", "free_coin", "100", "status", "1"));
}
