// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Store.str;

/**
 * The endpoints of coupons and marketing: the marketing page and the community figures,
 * a shop's coupons (list by state, stop, poster, create, goods to limit one to, statistics of
 * claims and uses), the coupon rules, and a buyer's own coupons.
 * <p>
 * Records: "coupons" (a shop's coupon: amounts as text, start_time / end_time in Unix seconds,
 * state "1" valid or "0" stopped), "coupon_claims" (one coupon a user took: claim_time, and
 * use_time once used, "" before), "coupon_rules", "group_members" (user_id the community's owner,
 * member_id, join_time) and "group_sales" (user_id the owner, seller_id who sold, amount, cash the
 * commission, time). Goods to limit a coupon to come from "goods" (goods_commonid, store_id).
 * Lists page by 10.
 */
final class CouponApi {

    private static final int PAGE_SIZE = 10;
    /** The image host of the app's ApiEndpoints.imageBaseUrl, where posters are kept. */
    private static final String IMAGE_HOST = "http://imgs.media.example/";

    private CouponApi() {
    }

    static void addTo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // marketingIndexUrl: the community's member count and the members' sales, all time
        endpoints.put("/marketing/index.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String owner = str(user, "user_id");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", String.valueOf(members(store, owner, 0).size()));
            data.put("amount", money(sales(store, owner, false, 0, Long.MAX_VALUE, "amount")));
            return Call.ok("data", data);
        });

        // marketingPeopleDetailUrl: members who joined today, this month, and in all
        endpoints.put("/marketing/people_detail.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String owner = str(user, "user_id");
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            long today = day.getTimeInMillis() / 1000;
            day.set(Calendar.DAY_OF_MONTH, 1);
            long month = day.getTimeInMillis() / 1000;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("today", String.valueOf(members(store, owner, today).size()));
            data.put("month", String.valueOf(members(store, owner, month).size()));
            data.put("total", String.valueOf(members(store, owner, 0).size()));
            return Call.ok("data", data);
        });

        // marketingAmountDetailUrl: the owner's own sales and the members' sales, with their
        // commissions, between stime and etime (Unix seconds)
        endpoints.put("/marketing/amount_detail.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            long from = seconds(call.param("stime"));
            long to = seconds(call.param("etime"));
            if (from < 0 || to < 0) {
                return Call.fail("10212", "时间有误");
            }
            String owner = str(user, "user_id");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("my_amount", money(sales(store, owner, true, from, to, "amount")));
            data.put("my_cash", money(sales(store, owner, true, from, to, "cash")));
            data.put("group_amount", money(sales(store, owner, false, from, to, "amount")));
            data.put("group_cash", money(sales(store, owner, false, from, to, "cash")));
            return Call.ok("data", data);
        });

        // couponIndexUrl: the shop's coupons in one state, newest first: coupon_state 0 can be
        // claimed, 1 not begun, 2 all claimed, 3 expired or stopped
        endpoints.put("/coupon/index.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10303", "没有店铺");
            String wanted = call.param("coupon_state");
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> coupon : newestFirst(store.list("coupons"))) {
                if (str(coupon, "store_id").equals(str(shop, "store_id")) && wanted.equals(shopState(store, coupon))) {
                    found.add(shopCoupon(store, shop, coupon));
                }
            }
            return Call.ok("data", page(found, call.param("page")));
        });

        // couponOffUrl: stops the coupon with the id; it can no longer be claimed and lists as
        // expired
        endpoints.put("/coupon/off.api", call -> {
            Map<String, Object> coupon = Call.found(store.find("coupons", "id", call.param("id")), "10202", "优惠券不存在");
            coupon.put("state", "0");
            return Call.ok();
        });

        // couponPosterUrl: makes the poster of the shop's coupon gc_ids and answers its address
        // on the image host
        endpoints.put("/coupon/poster.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10303", "没有店铺");
            Map<String, Object> coupon = store.find("coupons", "id", call.param("gc_ids"));
            if (coupon == null || !str(coupon, "store_id").equals(str(shop, "store_id"))) {
                return Call.fail("10202", "优惠券不存在");
            }
            coupon.put("poster", "coupon/poster/" + str(coupon, "id") + ".png");
            store.makeImage(str(coupon, "poster"), 375, 600, 0xE8541E);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("picurl", IMAGE_HOST + str(coupon, "poster"));
            return Call.ok("data", data);
        });

        // couponGoodsListUrl: the shop's goods on sale a coupon can be limited to, by name when
        // goods_name is given
        endpoints.put("/coupon/goods_list.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10303", "没有店铺");
            String name = call.param("goods_name");
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> goods : store.list("goods")) {
                if (str(goods, "store_id").equals(str(shop, "store_id")) && onSale(goods)
                        && str(goods, "goods_name").contains(name)) {
                    Map<String, Object> row = StartApi.pick(goods, "goods_commonid", "goods_name", "goods_price");
                    row.put("goods_img", imageOf(goods));
                    found.add(row);
                }
            }
            return Call.ok("data", page(found, call.param("page")));
        });

        // couponSaveUrl: adds a coupon to the user's shop; dates "yyyy-MM-dd", valid from the
        // start of the first day to the end of the last; range_type 0 the whole shop, 2 the goods
        // in product_ids
        endpoints.put("/coupon/save.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10303", "没有店铺");
            BigDecimal least = amount(call.param("coupon_amount"));
            BigDecimal minus = amount(call.param("minus_amount"));
            long total = count(call.param("total_num"));
            long limit = count(call.param("limit_num"));
            long start = day(call.param("start_time"), false);
            long end = day(call.param("end_time"), true);
            String range = call.param("range_type");
            String products = "2".equals(range) ? call.param("product_ids") : "";
            if (call.param("coupon_name").trim().isEmpty() || least == null || minus == null
                    || minus.signum() <= 0 || minus.compareTo(least) >= 0 || total <= 0 || limit <= 0
                    || start < 0 || end < start || !("0".equals(range) || "2".equals(range))
                    || !shopGoods(store, shop, products, "2".equals(range))) {
                return Call.fail("10212", "输入信息有误");
            }
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("id", store.nextId("coupons", "id"));
            coupon.put("store_id", str(shop, "store_id"));
            coupon.put("coupon_name", call.param("coupon_name").trim());
            coupon.put("rule", "0");
            coupon.put("coupon_amount", money(least));
            coupon.put("minus_amount", money(minus));
            coupon.put("discount", "");
            coupon.put("total_num", String.valueOf(total));
            coupon.put("limit_num", String.valueOf(limit));
            coupon.put("is_continue", "1".equals(call.param("is_continue")) ? "1" : "0");
            coupon.put("is_recommend", "0".equals(call.param("is_recommend")) ? "0" : "1");
            coupon.put("start_time", String.valueOf(start));
            coupon.put("end_time", String.valueOf(end));
            coupon.put("range_type", range);
            coupon.put("product_ids", products);
            coupon.put("gc_ids", "");
            coupon.put("is_show", "1");
            coupon.put("is_ccb", "0");
            coupon.put("share_description", call.param("share_description"));
            coupon.put("state", "1");
            coupon.put("add_time", String.valueOf(now()));
            store.list("coupons").add(coupon);
            return Call.ok();
        });

        // couponRulesListUrl: the rules of coupons, a title and an HTML text each
        endpoints.put("/coupon/rules_ls.api", call -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> rule : store.list("coupon_rules")) {
                data.add(StartApi.pick(rule, "title", "content"));
            }
            return Call.ok("data", data);
        });

        // couponStatisticsUrl: of the shop's coupon gc_ids, type 1 the claims, 2 the uses: how
        // many and by how many users, in all and per day (newest day first, paged)
        endpoints.put("/coupon/statistics.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10303", "没有店铺");
            Map<String, Object> coupon = store.find("coupons", "id", call.param("gc_ids"));
            if (coupon == null || !str(coupon, "store_id").equals(str(shop, "store_id"))) {
                return Call.fail("10202", "优惠券不存在");
            }
            String timeKey = "2".equals(call.param("type")) ? "use_time" : "claim_time";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Map<String, int[]> days = new LinkedHashMap<>();
            Map<String, Set<String>> dayUsers = new LinkedHashMap<>();
            Set<String> users = new HashSet<>();
            int total = 0;
            for (Map<String, Object> claim : store.list("coupon_claims")) {
                long time = seconds(str(claim, timeKey));
                if (!str(claim, "coupon_id").equals(str(coupon, "id")) || time < 0) {
                    continue;
                }
                String date = format.format(new Date(time * 1000));
                if (!days.containsKey(date)) {
                    days.put(date, new int[1]);
                    dayUsers.put(date, new HashSet<String>());
                }
                days.get(date)[0]++;
                dayUsers.get(date).add(str(claim, "user_id"));
                users.add(str(claim, "user_id"));
                total++;
            }
            List<String> dates = new ArrayList<>(days.keySet());
            dates.sort(Collections.reverseOrder());
            List<Object> list = new ArrayList<>();
            for (String date : dates) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("date", date);
                row.put("everyday_coupon_num", String.valueOf(days.get(date)[0]));
                row.put("everyday_user_num", String.valueOf(dayUsers.get(date).size()));
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coupon_num", String.valueOf(total));
            data.put("user_num", String.valueOf(users.size()));
            data.put("list", page(list, call.param("page")));
            return Call.ok("data", data);
        });

        // couponNumUrl: how many of the user's claimed coupons are unused, used and expired
        endpoints.put("/coupon/coupon_num.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            int[] counts = new int[3];
            for (Map<String, Object> claim : store.list("coupon_claims")) {
                if (str(claim, "user_id").equals(str(user, "user_id"))) {
                    counts[claimState(store, claim)]++;
                }
            }
            Map<String, Object> answer = Call.ok();
            answer.put("nouse_total", counts[0]);
            answer.put("used_total", counts[1]);
            answer.put("expired_total", counts[2]);
            return answer;
        });

        // personCouponUrl: the coupons the user holds, each with how many the user claimed, has
        // unused, used and expired: coupon_state 1 those used, 2 those expired, none those unused
        endpoints.put("/coupon/person_coupon.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            int wanted = "1".equals(call.param("coupon_state")) ? 1 : "2".equals(call.param("coupon_state")) ? 2 : 0;
            Map<String, int[]> held = new LinkedHashMap<>();
            for (Map<String, Object> claim : store.list("coupon_claims")) {
                if (str(claim, "user_id").equals(str(user, "user_id"))) {
                    int[] counts = held.get(str(claim, "coupon_id"));
                    if (counts == null) {
                        counts = new int[3];
                        held.put(str(claim, "coupon_id"), counts);
                    }
                    counts[claimState(store, claim)]++;
                }
            }
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> coupon : newestFirst(store.list("coupons"))) {
                int[] counts = held.get(str(coupon, "id"));
                if (counts == null || counts[wanted] == 0) {
                    continue;
                }
                Map<String, Object> row = StartApi.pick(coupon, "id", "store_id", "coupon_name", "rule",
                        "coupon_amount", "minus_amount", "discount", "start_time", "end_time", "range_type",
                        "product_ids", "gc_ids", "is_show", "is_ccb");
                row.put("receive_num", String.valueOf(counts[0] + counts[1] + counts[2]));
                row.put("nouse_num", String.valueOf(counts[0]));
                row.put("has_used", String.valueOf(counts[1]));
                row.put("expired_num", counts[2]);
                found.add(row);
            }
            return Call.ok("data", page(found, call.param("page")));
        });
    }

    // ---- coupons ----

    /** The tab a shop lists its coupon under: "0" can be claimed … "3" expired or stopped. */
    private static String shopState(Store store, Map<String, Object> coupon) {
        long now = now();
        if ("0".equals(str(coupon, "state")) || seconds(str(coupon, "end_time")) < now) {
            return "3";
        }
        if (seconds(str(coupon, "start_time")) > now) {
            return "1";
        }
        return left(store, coupon) > 0 ? "0" : "2";
    }

    /** How many of the coupon can still be claimed. */
    private static long left(Store store, Map<String, Object> coupon) {
        long claimed = 0;
        for (Map<String, Object> claim : store.list("coupon_claims")) {
            if (str(claim, "coupon_id").equals(str(coupon, "id"))) {
                claimed++;
            }
        }
        return Math.max(0, count(str(coupon, "total_num")) - claimed);
    }

    /** A coupon as the shop's list shows it, with the texts to share it. */
    private static Map<String, Object> shopCoupon(Store store, Map<String, Object> shop, Map<String, Object> coupon) {
        Map<String, Object> row = StartApi.pick(coupon, "id", "coupon_name", "coupon_amount", "minus_amount",
                "range_type", "start_time", "end_time");
        row.put("has_num", String.valueOf(left(store, coupon)));
        row.put("share_url", "http://wechat.merchant.example/?c=coupon&id=" + str(coupon, "id"));
        row.put("share_img", str(shop, "store_logo"));
        row.put("share_title", str(shop, "store_name") + " " + str(coupon, "coupon_name"));
        row.put("share_desc", str(coupon, "share_description"));
        return row;
    }

    /** Of a claim: 0 unused, 1 used, 2 expired unused (coupon ended or stopped). */
    private static int claimState(Store store, Map<String, Object> claim) {
        if (!str(claim, "use_time").isEmpty()) {
            return 1;
        }
        Map<String, Object> coupon = store.find("coupons", "id", str(claim, "coupon_id"));
        return coupon == null || "0".equals(str(coupon, "state")) || seconds(str(coupon, "end_time")) < now() ? 2 : 0;
    }

    /** Whether every id of the comma-separated list is a goods item of the shop (and one at least when needed). */
    private static boolean shopGoods(Store store, Map<String, Object> shop, String ids, boolean needed) {
        if (ids.isEmpty()) {
            return !needed;
        }
        for (String id : ids.split(",")) {
            Map<String, Object> goods = store.find("goods", "goods_commonid", id.trim());
            if (goods == null || !str(goods, "store_id").equals(str(shop, "store_id"))) {
                return false;
            }
        }
        return true;
    }

    private static boolean onSale(Map<String, Object> goods) {
        String state = str(goods, "state");
        return state.isEmpty() || "1".equals(state);
    }

    private static String imageOf(Map<String, Object> goods) {
        String image = str(goods, "goods_img");
        return image.isEmpty() ? str(goods, "goods_image") : image;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records) {
        List<Map<String, Object>> sorted = new ArrayList<>(records);
        sorted.sort((a, b) -> Long.compare(seconds(str(b, "id")), seconds(str(a, "id"))));
        return sorted;
    }

    // ---- the community ----

    /** The owner's members who joined at or after since (Unix seconds). */
    private static List<Map<String, Object>> members(Store store, String owner, long since) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> member : store.list("group_members")) {
            if (owner.equals(str(member, "user_id")) && seconds(str(member, "join_time")) >= since) {
                found.add(member);
            }
        }
        return found;
    }

    /** The sum of key over the owner's community sales in [from, to]: the owner's own, or the members'. */
    private static BigDecimal sales(Store store, String owner, boolean own, long from, long to, String key) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> sale : store.list("group_sales")) {
            long time = seconds(str(sale, "time"));
            if (owner.equals(str(sale, "user_id")) && owner.equals(str(sale, "seller_id")) == own
                    && time >= from && time <= to) {
                BigDecimal value = amount(str(sale, key));
                sum = sum.add(value == null ? BigDecimal.ZERO : value);
            }
        }
        return sum;
    }

    // ---- values ----

    /** One page (1-based, PAGE_SIZE rows) of the list; a page past the end is empty. */
    private static List<Object> page(List<Object> all, String page) {
        long number = Math.max(1, count(page));
        int from = (int) Math.min(all.size(), (number - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A whole number of seconds, or -1. */
    private static long seconds(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A positive whole number, or 0 when the text is none. */
    private static long count(String text) {
        long value = seconds(text);
        return value < 0 ? 0 : value;
    }

    /** A money amount, or null when the text is none. */
    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Unix seconds of the first (or last) second of the day "yyyy-MM-dd", or -1. */
    private static long day(String text, boolean last) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            long start = format.parse(text.trim()).getTime() / 1000;
            return last ? start + 24 * 3600 - 1 : start;
        } catch (ParseException e) {
            return -1;
        }
    }
}
