// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.Store.str;

/**
 * The endpoints of the micro shop and distribution: the micro-shop owner's home (who
 * recommended them, fans, earnings, balance, team and director figures, the invitation poster),
 * the gift packs that open a micro shop, the fans and their share, the earnings (commission on
 * micro-shop orders, share of fans' orders, team rewards) with the orders and rewards behind
 * them, the welfare rules; picking goods of the purchase centre into the micro shop, the micro
 * shop's goods on sale and in its warehouse, the product centre; the shop's goods to help sell
 * (distribution) and those to batch-set. The batch settings themselves are GoodsManageApi's.
 * <p>
 * State: "micro_owners" (user_id, recommend_id, director, open_time), "microshop_fans" (user_id
 * the owner, fan_id, type 1 direct / 2 recommended, join_time), "micro_rewards" (user_id, type 1
 * new owner / 2 training / 3 management / 4 other, title, amount, add_time); "shop_orders" sold
 * through an owner's micro shop (microshop_uid; mic_amount the owner's commission) or bought by
 * the owner's fans elsewhere (fans_amount the owner's share); only paid orders (order_state 4, 5,
 * 6) earn, and what they earn is settled once the order was completed before the current month.
 * "microshop_goods" holds the goods an owner sells (ShopApi shows them), "microshop_warehouse"
 * those taken off; "gift_products" the gift packs; "bonus_rules" the welfare page. Records with
 * when = today / yesterday / last_month get their times from the moment this server starts.
 * <p>
 * A micro-shop owner is a seller as StartApi tells it; others are refused with 10202.
 */
final class MicroApi {

    private static final String IMAGE_BASE = GoodsApi.IMAGE_BASE;
    private static final String SHARE_BASE = "http://wechat.merchant.example/";
    private static final int PAGE_SIZE = 10;
    /** The micro shop's own goods list pages by five (MicroSaleFragment loads more at multiples of 5). */
    private static final int SHELF_PAGE_SIZE = 5;
    private static final long DAY = 24 * 3600;

    private MicroApi() {
    }

    static void addTo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        placeInTime(store, System.currentTimeMillis() / 1000);
        addOwner(endpoints, store);
        addEarnings(endpoints, store);
        addGoods(endpoints, store);
        addHelpSale(endpoints, store);
    }

    // ---- the owner's home ----

    private static void addOwner(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // microshoperUrl: the owner's name and picture (the micro shop's when named), who
        // recommended them ("" the platform), fans, earnings, balance; the team's new owners and
        // directors; a director's rewards
        endpoints.put("/microshop/microshoper.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            String uid = str(user, "user_id");
            long now = now();
            Map<String, Object> micro = store.find("microshops", "user_id", uid);
            Map<String, Object> owner = store.find("micro_owners", "user_id", uid);
            Map<String, Object> recommender = store.find("users", "user_id", str(owner, "recommend_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickname", micro != null ? str(micro, "distributor_name") : str(user, "nickname"));
            data.put("image", image(micro != null ? str(micro, "avatar") : str(user, "avatar")));
            data.put("recommend_user", str(recommender, "nickname"));
            data.put("fans", fansOf(store, uid, "0").size());
            data.put("earnings", money(earnings(store, uid)));
            data.put("amount", money(balance(store, user)));
            if ("1".equals(str(owner, "director"))) {
                List<Map<String, Object>> rewards = rewardsOf(store, uid, "");
                Map<String, Object> director = new LinkedHashMap<>();
                director.put("today_reward", money(sum(rewards, "amount", "add_time", DAY_TODAY, now)));
                director.put("month_reward", money(sum(rewards, "amount", "add_time", THIS_MONTH, now)));
                director.put("total_reward", money(sum(rewards, "amount", "add_time", null, now)));
                data.put("director", director);
            }
            int todayMicro = 0;
            int monthMicro = 0;
            int monthDirector = 0;
            for (Map<String, Object> member : store.list("micro_owners")) {
                if (!uid.equals(str(member, "recommend_id"))) {
                    continue;
                }
                long opened = number(str(member, "open_time"));
                todayMicro += DAY_TODAY.holds(opened, now) ? 1 : 0;
                monthMicro += THIS_MONTH.holds(opened, now) ? 1 : 0;
                monthDirector += THIS_MONTH.holds(opened, now) && "1".equals(str(member, "director")) ? 1 : 0;
            }
            Map<String, Object> team = new LinkedHashMap<>();
            team.put("today_micro", todayMicro);
            team.put("month_director", monthDirector);
            team.put("month_micro", monthMicro);
            data.put("team", team);
            return Call.ok("data", data);
        });

        // posterUrl: makes the owner's invitation poster; img its address on the image host, url
        // the invitation link
        endpoints.put("/microshop/poster.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            String path = "microshop/poster/" + str(user, "user_id") + ".png";
            store.makeImage(path, 375, 600, 0xF5533D);
            Map<String, Object> answer = Call.ok("img", IMAGE_BASE + path);
            answer.put("url", SHARE_BASE + "?c=invite&fx=" + str(user, "user_id"));
            return answer;
        });

        // giftProductUrl: the gift packs on sale; buying one opens a micro shop
        endpoints.put("/microshop/gift_product.api", call -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> gift : store.list("gift_products")) {
                Map<String, Object> goods = store.find("goods", "goods_commonid", str(gift, "goods_commonid"));
                if (goods != null && "1".equals(str(goods, "state"))) {
                    Map<String, Object> row = StartApi.pick(goods, "goods_id", "goods_name");
                    row.put("goods_img", image(str(goods, "goods_img")));
                    row.put("goods_price", lowestPrice(store, goods));
                    data.add(row);
                }
            }
            return Call.ok("data", data);
        });

        // fansUrl: the owner's fans of a type (0 all, 1 direct, 2 recommended), newest first, by
        // page; fans = how many of that type; earnings = what each one's orders gave the owner
        endpoints.put("/microshop/fans.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            String uid = str(user, "user_id");
            List<Map<String, Object>> fans = fansOf(store, uid, call.param("type"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> fan : page(fans, call.param("page"), call.param("pagesize"), PAGE_SIZE)) {
                Map<String, Object> fanUser = store.find("users", "user_id", str(fan, "fan_id"));
                BigDecimal given = BigDecimal.ZERO;
                for (Map<String, Object> order : fanOrders(store, uid, str(fan, "fan_id"))) {
                    given = given.add(amount(order, "fans_amount"));
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", str(fan, "fan_id"));
                row.put("nickname", str(fanUser, "nickname"));
                row.put("image", image(str(fanUser, "avatar")));
                row.put("earnings", money(given));
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fans", fans.size());
            data.put("list", list);
            return Call.ok("data", data);
        });

        // fansPercentUrl: how many direct and recommended fans the owner has
        endpoints.put("/microshop/getFansPercent.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            String uid = str(user, "user_id");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("direct_fans", String.valueOf(fansOf(store, uid, "1").size()));
            data.put("recommend_fans", String.valueOf(fansOf(store, uid, "2").size()));
            return Call.ok("data", data);
        });

        // bonusRulesUrl: the welfare rules page
        endpoints.put("/bonus/bonus_rules.api", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("content", str(store.object("bonus_rules"), "content"));
            return Call.ok("data", data);
        });
    }

    // ---- earnings ----

    private static void addEarnings(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // earningsUrl: all the owner has earned (commission, fans' share, rewards) and the balance
        endpoints.put("/microshop/earnings.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("earnings", money(earnings(store, str(user, "user_id"))));
            data.put("amount", money(balance(store, user)));
            return Call.ok("data", data);
        });

        // brokerageUrl: the commission on the micro shop's orders: settled last month, expected
        // this month, and today's and yesterday's paid orders with their commission
        endpoints.put("/microshop/brokerage.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            long now = now();
            List<Map<String, Object>> orders = microOrders(store, str(user, "user_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("last_month_accounts", money(sum(completed(orders), "mic_amount", "finish_time", LAST_MONTH, now)));
            data.put("month_estimate", money(sum(orders, "mic_amount", "payment_time", THIS_MONTH, now)));
            data.put("today_order", String.valueOf(count(orders, "payment_time", DAY_TODAY, now)));
            data.put("today_estimate", money(sum(orders, "mic_amount", "payment_time", DAY_TODAY, now)));
            data.put("yesterday_order", String.valueOf(count(orders, "payment_time", YESTERDAY, now)));
            data.put("yesterday_estimate", money(sum(orders, "mic_amount", "payment_time", YESTERDAY, now)));
            return Call.ok("data", data);
        });

        // percentageUrl: the share of the fans' orders: settled last month, expected this month,
        // and today's and yesterday's from direct and from recommended fans
        endpoints.put("/microshop/percentage.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            long now = now();
            String uid = str(user, "user_id");
            List<Map<String, Object>> all = fanOrders(store, uid, "");
            List<Map<String, Object>> direct = ofFans(store, uid, all, "1");
            List<Map<String, Object>> recommended = ofFans(store, uid, all, "2");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("percentage", money(sum(completed(all), "fans_amount", "finish_time", LAST_MONTH, now)));
            data.put("estimate", money(sum(all, "fans_amount", "payment_time", THIS_MONTH, now)));
            data.put("today_direct", money(sum(direct, "fans_amount", "payment_time", DAY_TODAY, now)));
            data.put("today_recommend", money(sum(recommended, "fans_amount", "payment_time", DAY_TODAY, now)));
            data.put("yesterday_direct", money(sum(direct, "fans_amount", "payment_time", YESTERDAY, now)));
            data.put("yesterday_recommend", money(sum(recommended, "fans_amount", "payment_time", YESTERDAY, now)));
            return Call.ok("data", data);
        });

        // rewardUrl: the team rewards: last month's (settled), this month's, and today's and
        // yesterday's by kind
        endpoints.put("/microshop/reward.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            long now = now();
            List<Map<String, Object>> rewards = rewardsOf(store, str(user, "user_id"), "");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("settlement", money(sum(rewards, "amount", "add_time", LAST_MONTH, now)));
            data.put("estimate", money(sum(rewards, "amount", "add_time", THIS_MONTH, now)));
            data.put("today", awards(rewards, DAY_TODAY, now));
            data.put("yesterday", awards(rewards, YESTERDAY, now));
            return Call.ok("data", data);
        });

        // microshopRewardDetailUrl: the rewards of a kind (1 new owner, 2 training, 3 management,
        // 4 other), newest first, by page
        endpoints.put("/microshop/reward_detail.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            List<Object> data = new ArrayList<>();
            List<Map<String, Object>> rewards = rewardsOf(store, str(user, "user_id"), call.param("type"));
            for (Map<String, Object> reward : page(rewards, call.param("page"), call.param("pagesize"), PAGE_SIZE)) {
                data.add(StartApi.pick(reward, "title", "amount", "add_time"));
            }
            return Call.ok("data", data);
        });

        // microshopWtOrderListUrl: type 1 the micro shop's paid orders (with the commission), type
        // 2 the fans' paid orders (with the share; of fans_uid when given); state 1 settled, 2 not
        // yet, anything else all; newest first, by page
        endpoints.put("/microshop/wt_order_list.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            long now = now();
            String uid = str(user, "user_id");
            boolean fans = "2".equals(call.param("type"));
            List<Map<String, Object>> orders = fans ? fanOrders(store, uid, call.param("fans_uid")) : microOrders(store, uid);
            String earnedBy = fans ? "fans_amount" : "mic_amount";
            String state = call.param("state");
            List<Map<String, Object>> chosen = new ArrayList<>();
            for (Map<String, Object> order : orders) {
                boolean settled = settled(order, now);
                if ("1".equals(state) ? settled : !"2".equals(state) || !settled) {
                    chosen.add(order);
                }
            }
            Collections.sort(chosen, Comparator.comparingLong((Map<String, Object> o) -> -number(str(o, "create_at")))
                    .thenComparing(o -> str(o, "order_shop_sn")));
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> order : page(chosen, call.param("page"), call.param("pagesize"), PAGE_SIZE)) {
                data.add(orderRow(store, order, earnedBy, now));
            }
            return Call.ok("data", data);
        });
    }

    // ---- picking goods into the micro shop ----

    private static void addGoods(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // microshopProductCategoryUrl: the top categories of the goods a seller can pick
        endpoints.put("/microshop/product_category.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            Map<Long, Map<String, Object>> tops = new TreeMap<>();
            for (Map<String, Object> goods : catalogue(store)) {
                Map<String, Object> top = topCategory(store, str(goods, "class_id"));
                if (top != null) {
                    tops.put(number(str(top, "gc_id")), StartApi.pick(top, "gc_id", "gc_name"));
                }
            }
            return Call.ok("data", new ArrayList<Object>(tops.values()));
        });

        // microshopPurchaseCenterUrl without store_id: the goods a seller can pick, of the top
        // category gc_id and with name_like in their name when given, newest first, ten a page;
        // current_state 1 the seller's own shop's, 2 in the micro shop already (on sale or in its
        // warehouse), 3 can be picked. Calls with store_id go to the endpoint registered before.
        final MerchantServer.Endpoint otherPurchaseCenter = endpoints.get("/microshop/purchase_center.api");
        endpoints.put("/microshop/purchase_center.api", call -> {
            if (!call.param("store_id").isEmpty()) {
                return otherPurchaseCenter != null ? otherPurchaseCenter.answer(call) : Call.fail("10102", "store_id error");
            }
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> goods : catalogue(store)) {
                if (inCategory(store, goods, call.param("gc_id"))
                        && str(goods, "goods_name").contains(call.param("name_like").trim())) {
                    found.add(goods);
                }
            }
            newestFirst(found);
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> goods : page(found, call.param("page"), "", PAGE_SIZE)) {
                Map<String, Object> shop = store.find("shops", "store_id", str(goods, "store_id"));
                Map<String, Object> row = StartApi.pick(goods, "goods_id", "goods_commonid", "goods_name");
                row.put("goods_img", image(str(goods, "goods_img")));
                row.put("store_name", str(shop, "store_name"));
                row.put("goods_sale", String.valueOf(sales(store, goods) + number(str(goods, "base_goods_sale"))));
                row.put("goods_price", lowestPrice(store, goods));
                row.put("highest_profit", money(profitRange(store, goods)[1]));
                row.put("current_state", ownGoods(store, user, goods) ? 1 : picked(store, user, goods) ? 2 : 3);
                data.add(row);
            }
            return Call.ok("data", data);
        });

        // microshopOnUrl, type 2: a goods item (goods_id of one of its specs) goes on sale in the
        // user's micro shop, picked from the purchase centre or back from its warehouse. Other
        // types go to the endpoint registered before this one.
        final MerchantServer.Endpoint otherOn = endpoints.get("/microshop/on.api");
        endpoints.put("/microshop/on.api", call -> {
            if (!"2".equals(call.param("type"))) {
                return otherOn != null ? otherOn.answer(call) : Call.fail("10102", "type error");
            }
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            Map<String, Object> goods = Call.found(goodsOfSpec(store, call.param("goods_id")), "10400", "商品不存在");
            if (!catalogue(store).contains(goods)) {
                return Call.fail("10401", "该商品已下架或不可帮卖");
            }
            if (ownGoods(store, user, goods)) {
                return Call.fail("10203", "不能帮卖自己店铺的商品");
            }
            String uid = str(user, "user_id");
            String commonId = str(goods, "goods_commonid");
            if (microRecord(store, "microshop_goods", uid, commonId) != null) {
                return Call.fail("10201", "该商品已在微店中出售");
            }
            store.list("microshop_warehouse").remove(microRecord(store, "microshop_warehouse", uid, commonId));
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("user_id", uid);
            record.put("goods_commonid", commonId);
            record.put("add_time", String.valueOf(now()));
            store.list("microshop_goods").add(record);
            return Call.ok();
        });

        // microshopOffUrl, type 2: a goods item on sale in the user's micro shop moves to its
        // warehouse. Other types go to the endpoint registered before this one.
        final MerchantServer.Endpoint otherOff = endpoints.get("/microshop/off.api");
        endpoints.put("/microshop/off.api", call -> {
            if (!"2".equals(call.param("type"))) {
                return otherOff != null ? otherOff.answer(call) : Call.fail("10102", "type error");
            }
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            Map<String, Object> goods = goodsOfSpec(store, call.param("goods_id"));
            String uid = str(user, "user_id");
            Map<String, Object> record = goods == null ? null
                    : microRecord(store, "microshop_goods", uid, str(goods, "goods_commonid"));
            if (record == null) {
                return Call.fail("10401", "该商品不在微店中出售");
            }
            store.list("microshop_goods").remove(record);
            Map<String, Object> kept = new LinkedHashMap<>();
            kept.put("user_id", uid);
            kept.put("goods_commonid", str(goods, "goods_commonid"));
            kept.put("add_time", String.valueOf(now()));
            store.list("microshop_warehouse").add(kept);
            return Call.ok();
        });

        // microshopGoodsIndexUrl, goods_type 2: the goods of the user's micro shop, state 1 on
        // sale, 2 in its warehouse; sorted by type (1/2 time added, 3/4 sales, ascending /
        // descending, 6 stock descending), five a page unless pagesize says. Other calls go to the
        // endpoint registered before this one.
        final MerchantServer.Endpoint otherGoodsIndex = endpoints.get("/microshop/goods_index.api");
        endpoints.put("/microshop/goods_index.api", call -> {
            if (!"2".equals(call.param("goods_type"))) {
                return otherGoodsIndex != null ? otherGoodsIndex.answer(call) : Call.fail("10102", "goods_type error");
            }
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            String uid = str(user, "user_id");
            String state = "2".equals(call.param("state")) ? "2" : "1";
            List<Map<String, Object>> onSale = shelf(store, "microshop_goods", uid);
            List<Map<String, Object>> kept = shelf(store, "microshop_warehouse", uid);
            final List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> record : "1".equals(state) ? onSale : kept) {
                Map<String, Object> goods = store.find("goods", "goods_commonid", str(record, "goods_commonid"));
                Map<String, Object> row = StartApi.pick(goods, "goods_id", "goods_commonid", "goods_name");
                row.put("goods_img", image(str(goods, "goods_img")));
                row.put("add_time", str(record, "add_time").isEmpty() ? str(goods, "add_time") : str(record, "add_time"));
                row.put("goods_sale", String.valueOf(sales(store, goods)));
                row.put("goods_price", lowestPrice(store, goods));
                row.put("type", 2);
                row.put("state", state);
                List<Object> specs = new ArrayList<>();
                long stock = 0;
                for (Map<String, Object> spec : specsOf(store, goods)) {
                    specs.add(StartApi.pick(spec, "goods_spec", "goods_price", "goods_storage"));
                    stock += number(str(spec, "goods_storage"));
                }
                row.put("spec_count", specs.size());
                row.put("is_microshop", 1);
                row.put("brokerage_scale", str(goods, "brokerage_scale"));
                row.put("spec", specs);
                row.put("stock", stock);
                rows.add(row);
            }
            String type = call.param("type");
            Comparator<Map<String, Object>> order = "3".equals(type) || "4".equals(type)
                    ? Comparator.comparingLong(r -> number(str(r, "goods_sale")))
                    : "6".equals(type) ? Comparator.comparingLong(r -> number(str(r, "stock")))
                    : Comparator.comparingLong(r -> number(str(r, "add_time")));
            if (!"1".equals(type) && !"3".equals(type)) {
                order = order.reversed();
            }
            Collections.sort(rows, order.thenComparing(r -> str(r, "goods_commonid")));
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> row : page(rows, call.param("page"), call.param("pagesize"), SHELF_PAGE_SIZE)) {
                row.remove("stock");
                data.add(row);
            }
            Map<String, Object> answer = Call.ok("num_sj", String.valueOf(onSale.size()));
            answer.put("num_xj", String.valueOf(kept.size()));
            answer.put("data", data);
            return answer;
        });

        // microshopProductCenterUrl: the goods the user can still pick (not the own shop's, not in
        // the micro shop or its warehouse), of the top category gc_id when given, grouped by the
        // shop selling them; the groups page by pagesize (ten)
        endpoints.put("/microshop/product_center.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!StartApi.isSeller(store, user)) {
                return notOwner();
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> goods : catalogue(store)) {
                if (inCategory(store, goods, call.param("gc_id")) && !ownGoods(store, user, goods)
                        && !picked(store, user, goods)) {
                    found.add(goods);
                }
            }
            newestFirst(found);
            Map<String, List<Object>> byShop = new LinkedHashMap<>();
            for (Map<String, Object> goods : found) {
                List<Object> list = byShop.get(str(goods, "store_id"));
                if (list == null) {
                    list = new ArrayList<>();
                    byShop.put(str(goods, "store_id"), list);
                }
                Map<String, Object> row = StartApi.pick(goods, "goods_id", "goods_name");
                row.put("goods_img", image(str(goods, "goods_img")));
                row.put("goods_price", lowestPrice(store, goods));
                row.put("lowest_profit", money(profitRange(store, goods)[0]));
                list.add(row);
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map.Entry<String, List<Object>> entry : byShop.entrySet()) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("shop_name", str(store.find("shops", "store_id", entry.getKey()), "store_name"));
                group.put("list", entry.getValue());
                groups.add(group);
            }
            return Call.ok("data", page(groups, call.param("page"), call.param("pagesize"), PAGE_SIZE));
        });
    }

    // ---- the shop's goods to help sell ----

    private static void addHelpSale(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // microshopShopListUrl: the goods on sale of the user's shop, help sold (is_microshop 1)
        // or not; sorted by type (1/2 time listed ascending / descending, 3 sales, 4 stock,
        // descending); by page; total_0 / total_1 count both kinds. class_allow "1" when the goods
        // item has a category (only those can be help sold)
        endpoints.put("/microshop/shop_ls.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(store.find("shops", "user_id", str(user, "user_id")),
                    "10404", "店铺不存在");
            boolean helpSold = "1".equals(call.param("is_microshop"));
            int notSet = 0;
            int set = 0;
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> goods : shopGoodsOnSale(store, shop)) {
                boolean isSet = "1".equals(str(goods, "is_microshop"));
                notSet += isSet ? 0 : 1;
                set += isSet ? 1 : 0;
                if (isSet == helpSold) {
                    found.add(goods);
                }
            }
            String type = call.param("type");
            Comparator<Map<String, Object>> order = "3".equals(type)
                    ? Comparator.comparingLong(g -> -sales(store, g))
                    : "4".equals(type) ? Comparator.comparingLong(g -> -stock(store, g))
                    : "1".equals(type) ? Comparator.comparingLong(g -> number(str(g, "add_time")))
                    : Comparator.comparingLong(g -> -number(str(g, "add_time")));
            Collections.sort(found, order.thenComparing(g -> str(g, "goods_commonid")));
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> goods : page(found, call.param("page"), call.param("pagesize"), PAGE_SIZE)) {
                boolean isSet = "1".equals(str(goods, "is_microshop"));
                Map<String, Object> row = StartApi.pick(goods, "goods_id", "goods_commonid", "goods_name");
                row.put("goods_img", image(str(goods, "goods_img")));
                row.put("goods_sale", String.valueOf(sales(store, goods)));
                row.put("goods_price", lowestPrice(store, goods));
                row.put("goods_url", SHARE_BASE + "?c=goods&id=" + str(goods, "goods_id"));
                row.put("class_allow", str(goods, "class_id").isEmpty() ? "0" : "1");
                row.put("brokerage_scale", isSet ? str(goods, "brokerage_scale") : "");
                List<Object> specs = new ArrayList<>();
                for (Map<String, Object> spec : specsOf(store, goods)) {
                    Map<String, Object> specRow = StartApi.pick(spec, "goods_spec", "goods_price", "goods_storage");
                    specRow.put("wholesale_price", isSet ? str(spec, "help_price") : "");
                    specs.add(specRow);
                }
                row.put("spec_count", String.valueOf(specs.size()));
                row.put("spec", specs);
                data.add(row);
            }
            Map<String, Object> total = new LinkedHashMap<>();
            total.put("total_0", String.valueOf(notSet));
            total.put("total_1", String.valueOf(set));
            Map<String, Object> answer = Call.ok("total", total);
            answer.put("data", data);
            return answer;
        });

        // microshopProductListUrl: the goods on sale of the user's shop that can be help sold (with
        // a category), newest first, by page, to pick for a batch setting
        endpoints.put("/microshop/product_ls.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(store.find("shops", "user_id", str(user, "user_id")),
                    "10404", "店铺不存在");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> goods : shopGoodsOnSale(store, shop)) {
                if (!str(goods, "class_id").isEmpty()) {
                    found.add(goods);
                }
            }
            newestFirst(found);
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> goods : page(found, call.param("page"), call.param("pagesize"), PAGE_SIZE)) {
                Map<String, Object> row = StartApi.pick(goods, "goods_commonid", "goods_name");
                row.put("goods_img", image(str(goods, "goods_img")));
                row.put("goods_price", lowestPrice(store, goods));
                row.put("spec_count", String.valueOf(specsOf(store, goods).size()));
                row.put("is_microshop", "1".equals(str(goods, "is_microshop")) ? "1" : "0");
                data.add(row);
            }
            return Call.ok("data", data);
        });
    }

    // ---- owners, fans, orders, rewards ----

    private static Map<String, Object> notOwner() {
        return Call.fail("10202", "您还未开通微店");
    }

    /** The owner's fans of a type ("1", "2"; anything else all), newest first. */
    private static List<Map<String, Object>> fansOf(Store store, String uid, String type) {
        List<Map<String, Object>> fans = new ArrayList<>();
        for (Map<String, Object> fan : store.list("microshop_fans")) {
            if (uid.equals(str(fan, "user_id"))
                    && (!"1".equals(type) && !"2".equals(type) || type.equals(str(fan, "type")))) {
                fans.add(fan);
            }
        }
        Collections.sort(fans, Comparator.comparingLong((Map<String, Object> f) -> -number(str(f, "join_time")))
                .thenComparing(f -> str(f, "fan_id")));
        return fans;
    }

    private static boolean paid(Map<String, Object> order) {
        String state = str(order, "order_state");
        return "4".equals(state) || "5".equals(state) || "6".equals(state);
    }

    /** The paid orders sold through the owner's micro shop. */
    private static List<Map<String, Object>> microOrders(Store store, String uid) {
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> order : store.list("shop_orders")) {
            if (uid.equals(str(order, "microshop_uid")) && paid(order)) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The paid orders the owner's fans (the one fan when fanId is given) bought elsewhere. */
    private static List<Map<String, Object>> fanOrders(Store store, String uid, String fanId) {
        List<String> fans = new ArrayList<>();
        for (Map<String, Object> fan : fansOf(store, uid, "0")) {
            if (fanId.isEmpty() || fanId.equals(str(fan, "fan_id"))) {
                fans.add(str(fan, "fan_id"));
            }
        }
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> order : store.list("shop_orders")) {
            if (fans.contains(str(order, "buyer_id")) && !uid.equals(str(order, "microshop_uid")) && paid(order)) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** Those of the orders bought by the owner's fans of a type. */
    private static List<Map<String, Object>> ofFans(Store store, String uid, List<Map<String, Object>> orders, String type) {
        List<String> fans = new ArrayList<>();
        for (Map<String, Object> fan : fansOf(store, uid, type)) {
            fans.add(str(fan, "fan_id"));
        }
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if (fans.contains(str(order, "buyer_id"))) {
                chosen.add(order);
            }
        }
        return chosen;
    }

    private static List<Map<String, Object>> completed(List<Map<String, Object>> orders) {
        List<Map<String, Object>> done = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if ("6".equals(str(order, "order_state"))) {
                done.add(order);
            }
        }
        return done;
    }

    /** What an order earned is settled once it was completed before the current month. */
    private static boolean settled(Map<String, Object> order, long now) {
        return "6".equals(str(order, "order_state")) && number(str(order, "finish_time")) < monthStart(now);
    }

    /** The owner's rewards of a kind ("" all), newest first. */
    private static List<Map<String, Object>> rewardsOf(Store store, String uid, String type) {
        List<Map<String, Object>> rewards = new ArrayList<>();
        for (Map<String, Object> reward : store.list("micro_rewards")) {
            if (uid.equals(str(reward, "user_id")) && (type.isEmpty() || type.equals(str(reward, "type")))) {
                rewards.add(reward);
            }
        }
        Collections.sort(rewards, Comparator.comparingLong((Map<String, Object> r) -> -number(str(r, "add_time")))
                .thenComparing(r -> -number(str(r, "id"))));
        return rewards;
    }

    /** A day's rewards by kind. */
    private static Map<String, Object> awards(List<Map<String, Object>> rewards, Period day, long now) {
        String[] kinds = {"nu_award", "cultivate_award", "manage_award", "other_award"};
        Map<String, Object> awards = new LinkedHashMap<>();
        for (int i = 0; i < kinds.length; i++) {
            List<Map<String, Object>> ofKind = new ArrayList<>();
            for (Map<String, Object> reward : rewards) {
                if (String.valueOf(i + 1).equals(str(reward, "type"))) {
                    ofKind.add(reward);
                }
            }
            awards.put(kinds[i], money(sum(ofKind, "amount", "add_time", day, now)));
        }
        return awards;
    }

    /** All the owner has earned: the commission and the share of paid orders, and the rewards. */
    private static BigDecimal earnings(Store store, String uid) {
        return sum(microOrders(store, uid), "mic_amount", "", null, 0)
                .add(sum(fanOrders(store, uid, ""), "fans_amount", "", null, 0))
                .add(sum(rewardsOf(store, uid, ""), "amount", "", null, 0));
    }

    /** The balance, as the balance screens tell it: the available amount of the user's shop. */
    private static BigDecimal balance(Store store, Map<String, Object> user) {
        return amount(store.find("shops", "user_id", str(user, "user_id")), "available_amount");
    }

    /** One order as the order lists read it, with what it earned the owner (earnedBy). */
    private static Map<String, Object> orderRow(Store store, Map<String, Object> order, String earnedBy, long now) {
        Map<String, Object> buyer = store.find("users", "user_id", str(order, "buyer_id"));
        BigDecimal earned = amount(order, earnedBy);
        BigDecimal total = BigDecimal.ZERO;
        List<Map<String, Object>> lines = lines(order);
        for (Map<String, Object> line : lines) {
            total = total.add(lineAmount(line));
        }
        long num = 0;
        BigDecimal given = BigDecimal.ZERO;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            Map<String, Object> line = lines.get(i);
            num += number(str(line, "product_num"));
            // the last line takes what the others leave, so the lines add up to the order's
            BigDecimal profit = i == lines.size() - 1 ? earned.subtract(given)
                    : total.signum() == 0 ? BigDecimal.ZERO
                    : earned.multiply(lineAmount(line)).divide(total, 2, RoundingMode.HALF_UP);
            given = given.add(profit);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("nickname", str(buyer, "nickname"));
            row.put("create_at", str(order, "create_at"));
            row.put("order_goods_name", str(line, "goods_name"));
            row.put("order_goods_img", image(str(line, "goods_img")));
            row.put("order_goods_spec", str(line, "goods_spec"));
            row.put("product_price", str(line, "product_price"));
            row.put("product_num", str(line, "product_num"));
            row.put("profit", money(profit));
            list.add(row);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("order_state", settled(order, now) ? "1" : "0");
        row.put("total_num", String.valueOf(num));
        row.put("total_profit", money(earned));
        row.put("order_list", list);
        return row;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> order) {
        List<Map<String, Object>> lines = new ArrayList<>();
        if (order.get("goods") instanceof List) {
            for (Object line : (List<?>) order.get("goods")) {
                lines.add((Map<String, Object>) line);
            }
        }
        return lines;
    }

    private static BigDecimal lineAmount(Map<String, Object> line) {
        return amount(line, "product_price").multiply(new BigDecimal(number(str(line, "product_num"))));
    }

    // ---- goods ----

    /** The goods a seller can pick: on sale and help sold (as GoodsApi tells them). */
    private static List<Map<String, Object>> catalogue(Store store) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> record : store.list("goods")) {
            if (!str(record, "goods_commonid").isEmpty() && "1".equals(str(record, "state"))
                    && "1".equals(str(record, "is_microshop"))) {
                goods.add(record);
            }
        }
        return goods;
    }

    private static List<Map<String, Object>> shopGoodsOnSale(Store store, Map<String, Object> shop) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> record : store.list("goods")) {
            if (!str(record, "goods_commonid").isEmpty() && str(record, "store_id").equals(str(shop, "store_id"))
                    && "1".equals(str(record, "state"))) {
                goods.add(record);
            }
        }
        return goods;
    }

    /** The goods item one of whose specs (or itself) has the goods_id, or null. */
    private static Map<String, Object> goodsOfSpec(Store store, String goodsId) {
        Map<String, Object> spec = store.find("goods_specs", "goods_id", goodsId);
        Map<String, Object> goods = spec != null ? store.find("goods", "goods_commonid", str(spec, "goods_commonid"))
                : store.find("goods", "goods_id", goodsId);
        return goods == null || str(goods, "goods_commonid").isEmpty() ? null : goods;
    }

    /** The specs of a goods item; the goods itself as one spec when it has none. */
    private static List<Map<String, Object>> specsOf(Store store, Map<String, Object> goods) {
        List<Map<String, Object>> specs = new ArrayList<>();
        for (Map<String, Object> spec : store.list("goods_specs")) {
            if (str(spec, "goods_commonid").equals(str(goods, "goods_commonid"))) {
                specs.add(spec);
            }
        }
        if (specs.isEmpty()) {
            specs.add(goods);
        }
        return specs;
    }

    private static String lowestPrice(Store store, Map<String, Object> goods) {
        BigDecimal lowest = null;
        for (Map<String, Object> spec : specsOf(store, goods)) {
            BigDecimal price = amount(spec, "goods_price");
            lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
        }
        return money(lowest);
    }

    /** The least and the most a seller earns on one of the goods' specs (price times brokerage). */
    private static BigDecimal[] profitRange(Store store, Map<String, Object> goods) {
        BigDecimal least = null;
        BigDecimal most = BigDecimal.ZERO;
        for (Map<String, Object> spec : specsOf(store, goods)) {
            BigDecimal earn = amount(spec, "goods_price").multiply(amount(goods, "brokerage_scale"));
            least = least == null || earn.compareTo(least) < 0 ? earn : least;
            most = earn.compareTo(most) > 0 ? earn : most;
        }
        return new BigDecimal[]{least == null ? BigDecimal.ZERO : least, most};
    }

    private static long sales(Store store, Map<String, Object> goods) {
        long sold = 0;
        for (Map<String, Object> spec : specsOf(store, goods)) {
            sold += number(str(spec, "goods_sale"));
        }
        return sold;
    }

    private static long stock(Store store, Map<String, Object> goods) {
        long stock = 0;
        for (Map<String, Object> spec : specsOf(store, goods)) {
            stock += number(str(spec, "goods_storage"));
        }
        return stock;
    }

    private static void newestFirst(List<Map<String, Object>> goods) {
        Collections.sort(goods, Comparator.comparingLong((Map<String, Object> g) -> -number(str(g, "add_time")))
                .thenComparing(g -> str(g, "goods_commonid")));
    }

    /** The top category above a category id, or null. */
    private static Map<String, Object> topCategory(Store store, String classId) {
        Map<String, Object> category = store.find("categories", "gc_id", classId);
        for (int depth = 0; category != null && !"0".equals(str(category, "gc_parent_id")) && depth < 10; depth++) {
            category = store.find("categories", "gc_id", str(category, "gc_parent_id"));
        }
        return category;
    }

    /** Whether the goods are of the top category gcId ("", "0": any). */
    private static boolean inCategory(Store store, Map<String, Object> goods, String gcId) {
        return gcId.isEmpty() || "0".equals(gcId) || gcId.equals(str(topCategory(store, str(goods, "class_id")), "gc_id"));
    }

    private static boolean ownGoods(Store store, Map<String, Object> user, Map<String, Object> goods) {
        Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
        return shop != null && str(shop, "store_id").equals(str(goods, "store_id"));
    }

    /** Whether the goods are in the user's micro shop, on sale or in its warehouse. */
    private static boolean picked(Store store, Map<String, Object> user, Map<String, Object> goods) {
        String uid = str(user, "user_id");
        String commonId = str(goods, "goods_commonid");
        return microRecord(store, "microshop_goods", uid, commonId) != null
                || microRecord(store, "microshop_warehouse", uid, commonId) != null;
    }

    private static Map<String, Object> microRecord(Store store, String list, String uid, String commonId) {
        for (Map<String, Object> record : store.list(list)) {
            if (uid.equals(str(record, "user_id")) && commonId.equals(str(record, "goods_commonid"))) {
                return record;
            }
        }
        return null;
    }

    /** The user's records of a micro-shop list whose goods exist. */
    private static List<Map<String, Object>> shelf(Store store, String list, String uid) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> record : store.list(list)) {
            if (uid.equals(str(record, "user_id"))
                    && store.find("goods", "goods_commonid", str(record, "goods_commonid")) != null) {
                records.add(record);
            }
        }
        return records;
    }

    // ---- time ----

    /** A stretch of time relative to now. */
    private interface Period {
        boolean holds(long time, long now);
    }

    private static final Period DAY_TODAY = (time, now) -> time >= dayStart(now) && time < dayStart(now) + DAY;
    private static final Period YESTERDAY = (time, now) -> time >= dayStart(now) - DAY && time < dayStart(now);
    private static final Period THIS_MONTH = (time, now) -> time >= monthStart(now);
    private static final Period LAST_MONTH = (time, now) -> time >= lastMonthStart(now) && time < monthStart(now);

    /**
     * Gives the records that say when they happened (when = today, yesterday, last_month) their
     * times: today just after midnight, yesterday at noon, last month on the 10th at noon; an
     * order is paid a minute after it was made, shipped an hour after, completed two hours after
     * as its state says.
     */
    private static void placeInTime(Store store, long now) {
        for (Map<String, Object> owner : store.list("micro_owners")) {
            if (!str(owner, "when").isEmpty()) {
                owner.put("open_time", String.valueOf(timeOf(str(owner, "when"), now)));
            }
        }
        for (Map<String, Object> reward : store.list("micro_rewards")) {
            if (!str(reward, "when").isEmpty()) {
                reward.put("add_time", String.valueOf(timeOf(str(reward, "when"), now)));
            }
        }
        for (Map<String, Object> order : store.list("shop_orders")) {
            if (str(order, "when").isEmpty()) {
                continue;
            }
            long made = timeOf(str(order, "when"), now);
            String state = str(order, "order_state");
            order.put("create_at", String.valueOf(made));
            if (paid(order)) {
                order.put("payment_time", String.valueOf(made + 60));
            }
            if ("5".equals(state) || "6".equals(state)) {
                order.put("send_time", String.valueOf(made + 3600));
            }
            if ("6".equals(state)) {
                order.put("finish_time", String.valueOf(made + 7200));
            }
        }
    }

    private static long timeOf(String when, long now) {
        switch (when) {
            case "today":
                return dayStart(now) + 60;
            case "yesterday":
                return dayStart(now) - DAY / 2;
            default:
                Calendar calendar = calendar(lastMonthStart(now));
                calendar.set(Calendar.DAY_OF_MONTH, 10);
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                return calendar.getTimeInMillis() / 1000;
        }
    }

    private static Calendar calendar(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return calendar;
    }

    private static long dayStart(long now) {
        Calendar calendar = calendar(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    private static long monthStart(long now) {
        Calendar calendar = calendar(dayStart(now));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() / 1000;
    }

    private static long lastMonthStart(long now) {
        Calendar calendar = calendar(monthStart(now));
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis() / 1000;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- numbers and text ----

    /** The sum of an amount field over the records whose time field falls in the period (null: all). */
    private static BigDecimal sum(List<Map<String, Object>> records, String field, String timeField, Period period,
                                  long now) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> record : records) {
            if (period == null || period.holds(number(str(record, timeField)), now)) {
                sum = sum.add(amount(record, field));
            }
        }
        return sum;
    }

    private static int count(List<Map<String, Object>> records, String timeField, Period period, long now) {
        int count = 0;
        for (Map<String, Object> record : records) {
            count += period.holds(number(str(record, timeField)), now) ? 1 : 0;
        }
        return count;
    }

    private static BigDecimal amount(Map<String, Object> record, String field) {
        try {
            return new BigDecimal(str(record, field).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal value) {
        return (value == null ? BigDecimal.ZERO : value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String image(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : IMAGE_BASE + path;
    }

    /** One page (1-based page; size when given, else perPage) of a list. */
    private static <T> List<T> page(List<T> records, String page, String size, int perPage) {
        long per = number(size) > 0 ? number(size) : perPage;
        long from = (Math.max(1, number(page)) - 1) * per;
        if (from >= records.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(records.subList((int) from, (int) Math.min(records.size(), from + per)));
    }
}
