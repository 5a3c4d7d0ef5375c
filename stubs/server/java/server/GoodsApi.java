// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.Store.str;

/**
 * The endpoints of the home page, goods browsing and sharing: the home banners
 * and recommended goods, a banner's goods, the flash sale (sessions, goods, detail), search (hot
 * words, shops, goods by name or category with origin / shipping-area filters and sorting), a
 * goods item's detail with its specs and comments, all comments and liking one, a shop's coupons
 * for a goods item and claiming one, the goods a coupon can be used on, a shop's page (goods and
 * description), and what the share screens show (share text, pictures, link, poster).
 * <p>
 * Records read: "goods" (a goods item: goods_commonid, goods_id = its first spec, store_id, state
 * 1 on sale, is_microshop 1 when help sold with brokerage_scale the fraction of the price a seller
 * earns, class, area and shipping area, goods_banner and goods_description lists, base_goods_sale)
 * and "goods_specs" (goods_id, goods_commonid, goods_spec, goods_price, market_price,
 * goods_storage, amount = the least to buy, goods_sale); a goods item without specs counts as one
 * spec of its own goods_id and price. "goods_comments" (goods_estimate 1-5, comments_time as
 * shown "yyyy-MM-dd HH:mm") with "comment_agrees" (who liked one); "coupons" and "coupon_claims";
 * "banners" (banner_code index_banner / seckill_banner), "banner_contents", "seckill_sessions"
 * (start_offset hours from the minute this server started, lasting hours), "seckill_goods",
 * "search_hot_words"; "shops", "users", "areas", "categories".
 * <p>
 * The goods a seller can pick to sell (the home lists, the micro-shop goods search, a supplier's
 * goods) are those on sale and help sold. Lists page by 10 unless the app sends a size.
 */
final class GoodsApi {

    /** The image host (ApiEndpoints.imageBaseUrl); stored pictures are paths under it. */
    static final String IMAGE_BASE = "http://imgs.media.example/";
    /** The mobile site that shared links open. */
    private static final String SHARE_BASE = "http://wechat.merchant.example/";
    private static final int PAGE_SIZE = 10;

    private GoodsApi() {
    }

    static void addTo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        addHome(endpoints, store);
        addSeckill(endpoints, store, System.currentTimeMillis() / 1000 / 60 * 60);
        addSearch(endpoints, store);
        addGoods(endpoints, store);
        addCoupons(endpoints, store);
        addShop(endpoints, store);
        addShare(endpoints, store);
    }

    // ---- home ----

    private static void addHome(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // microshopIndexBannerUrl: the home carousel; type 1 opens goods_id, 2 the goods of
        // content_id
        endpoints.put("/nws_user/v2/microshop/index_banner.api", call -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> banner : banners(store, "index_banner")) {
                Map<String, Object> row = StartApi.pick(banner, "content_id", "type", "goods_id");
                row.put("image", image(str(banner, "image")));
                list.add(row);
            }
            return Call.ok("list", list);
        });

        // microshopIndexProductUrl: the goods to pick, state "0" newest first (today's new), "1"
        // best selling first (hot), by page and size
        endpoints.put("/nws_user/v2/microshop/index_product.api", call -> {
            List<Map<String, Object>> found = catalogue(store);
            sort(store, found, "1".equals(call.param("state")) ? "sales" : "new");
            Map<String, Object> user = store.user(call);
            Map<String, Object> answer = Call.ok("distributor_id", user == null ? "" : str(user, "user_id"));
            answer.put("list", goodsRows(store, page(found, call.param("page"), call.param("size"))));
            return answer;
        });

        // microshopBannerProductUrl: the goods of a banner's content, with its background picture
        endpoints.put("/nws_user/v2/microshop/banner_product.api", call -> {
            Map<String, Object> content = Call.found(store.find("banner_contents", "content_id", call.param("content_id")),
                    "10202", "广告不存在");
            List<Map<String, Object>> found = new ArrayList<>();
            for (String id : ids(str(content, "goods_commonids"))) {
                Map<String, Object> goods = goodsOf(store, id);
                if (goods != null && onSale(goods)) {
                    found.add(goods);
                }
            }
            Map<String, Object> answer = Call.ok("background_picture", image(str(content, "background_picture")));
            answer.put("list", goodsRows(store, page(found, call.param("page"), call.param("size"))));
            return answer;
        });

        // bannerWithCodeUrl: the banners of banner_code; none is an error (the app shows no area)
        endpoints.put("/ads/banner_with_code.api", call -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> banner : banners(store, call.param("banner_code"))) {
                Map<String, Object> row = StartApi.pick(banner, "id", "content_id", "url", "position", "gc_id",
                        "goods_id", "url_type", "store_id");
                row.put("image", image(str(banner, "image")));
                data.add(row);
            }
            return data.isEmpty() ? Call.fail("10202", "没有广告") : Call.ok("data", data);
        });
    }

    // ---- flash sale ----

    private static void addSeckill(Map<String, MerchantServer.Endpoint> endpoints, final Store store,
                                   final long base) {
        // seckillTimeUrl: today's sessions by start, status 1 on now, 2 to come, 3 over; time =
        // the server's time in seconds
        endpoints.put("/product/seckill_time.api", call -> {
            long now = now();
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> session : sessions(store, base)) {
                Map<String, Object> row = new LinkedHashMap<>();
                long start = (Long) session.get("start");
                row.put("start_time", String.valueOf(start));
                row.put("start_time_format", format(start, "HH:mm"));
                row.put("status", sessionStatus(session, now));
                data.add(row);
            }
            Map<String, Object> answer = Call.ok("time", String.valueOf(now));
            answer.put("data", data);
            return answer;
        });

        // seckillProductListUrl: the goods of the session starting at start_time, by page and
        // pagesize; status 1 on sale, 2 to come, 3 over, 4 sold out; has_seckill the part sold
        endpoints.put("/product/seckill_product_list.api", call -> {
            Map<String, Object> session = sessionAt(store, base, call.param("start_time"));
            List<Map<String, Object>> found = new ArrayList<>();
            if (session != null) {
                for (Map<String, Object> item : store.list("seckill_goods")) {
                    if (str(item, "session_id").equals(str(session, "session_id")) && specById(store, str(item, "goods_id")) != null) {
                        found.add(item);
                    }
                }
            }
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> item : page(found, call.param("page"), call.param("pagesize"))) {
                Map<String, Object>[] pair = specById(store, str(item, "goods_id"));
                Map<String, Object> row = StartApi.pick(item, "id", "seckill_price");
                row.put("goods_name", str(pair[0], "goods_name"));
                row.put("goods_img", image(str(pair[0], "goods_img")));
                row.put("market_price", str(pair[1], "market_price"));
                row.put("profit", profit(pair[0], pair[1]));
                row.put("status", itemStatus(session, item, now()));
                row.put("has_seckill", soldPart(item));
                data.add(row);
            }
            return Call.ok("data", data);
        });

        // seckillDetailUrl: a flash-sale item (id) as the goods page shows it: the goods, its shop,
        // and the items of the same goods in that session with their times and what is left
        endpoints.put("/product/seckill_detail.api", call -> {
            Map<String, Object> item = store.find("seckill_goods", "id", call.param("id"));
            Map<String, Object>[] pair = item == null ? null : specById(store, str(item, "goods_id"));
            Map<String, Object> session = item == null ? null : sessionOf(store, base, str(item, "session_id"));
            if (pair == null || session == null) {
                return Call.fail("10400", "商品不存在");
            }
            if (!onSale(pair[0])) {
                return Call.fail("10401", "商品已下架");
            }
            Map<String, Object> user = store.user(call);
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> other : store.list("seckill_goods")) {
                Map<String, Object>[] otherPair = specById(store, str(other, "goods_id"));
                if (!str(other, "session_id").equals(str(item, "session_id")) || otherPair == null
                        || otherPair[0] != pair[0]) {
                    continue;
                }
                Map<String, Object> spec = otherPair[1];
                Map<String, Object> row = StartApi.pick(other, "id", "goods_id", "seckill_price", "is_coupon");
                row.put("goods_commonid", str(pair[0], "goods_commonid"));
                row.put("goods_serial", str(pair[0], "goods_sn"));
                row.put("goods_name", str(pair[0], "goods_name"));
                row.put("goods_img", image(str(pair[0], "goods_img")));
                row.put("goods_description", "");
                row.put("goods_spec", str(spec, "goods_spec"));
                row.put("market_price", str(spec, "market_price"));
                row.put("goods_storage", String.valueOf(number(str(other, "seckill_num")) - number(str(other, "seckill_sold"))));
                row.put("goods_state", "1");
                row.put("seckill_scale", soldPart(other));
                row.put("profit", profit(pair[0], spec));
                row.put("now_time", String.valueOf(now()));
                row.put("start_time", String.valueOf(session.get("start")));
                row.put("end_time", String.valueOf(session.get("end")));
                row.put("share_url", shareUrl("seckill", str(other, "id"), user));
                all.add(row);
            }
            Map<String, Object> answer = Call.ok("uid", imUid(store, pair[0]));
            answer.put("goods_common_info", commonInfo(store, pair[0]));
            answer.put("goods_store", storeInfo(store, pair[0]));
            answer.put("goods_info_all", all);
            return answer;
        });
    }

    // ---- search ----

    private static void addSearch(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // searchTipsUrl: the hot search words
        endpoints.put("/search/tips.api", call -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> word : store.list("search_hot_words")) {
                data.add(StartApi.pick(word, "name", "goods_id"));
            }
            return Call.ok("data", data);
        });

        // searchShopUrl: open shops whose name holds keyword, by page; each with its goods
        // classes and its three best selling goods
        endpoints.put("/search/shop.api", call -> {
            String keyword = call.param("keyword").trim();
            if (keyword.isEmpty()) {
                return Call.fail("10212", "请输入搜索内容");
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> shop : store.list("shops")) {
                if ("2".equals(str(shop, "shop_state")) && str(shop, "store_name").contains(keyword)) {
                    found.add(shop);
                }
            }
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> shop : page(found, call.param("page"), "")) {
                List<Map<String, Object>> goodsList = new ArrayList<>();
                for (Map<String, Object> goods : allGoods(store)) {
                    if (str(goods, "store_id").equals(str(shop, "store_id")) && onSale(goods)) {
                        goodsList.add(goods);
                    }
                }
                sort(store, goodsList, "sales");
                Map<String, Object> row = StartApi.pick(shop, "store_id", "store_name");
                row.put("store_logo", image(str(shop, "store_logo")));
                row.put("total", String.valueOf(goodsList.size()));
                List<Object> classes = new ArrayList<>();
                Set<String> seen = new LinkedHashSet<>();
                for (Map<String, Object> goods : goodsList) {
                    if (!str(goods, "class_id").isEmpty() && seen.add(str(goods, "class_id"))) {
                        Map<String, Object> gc = new LinkedHashMap<>();
                        gc.put("gc_id", str(goods, "class_id"));
                        gc.put("gc_name", str(goods, "class_name"));
                        classes.add(gc);
                    }
                }
                row.put("goods_classes", classes);
                List<Object> top3 = new ArrayList<>();
                for (Map<String, Object> goods : goodsList.subList(0, Math.min(3, goodsList.size()))) {
                    Map<String, Object> top = StartApi.pick(goods, "goods_commonid", "goods_name", "store_id");
                    top.put("goods_img", image(str(goods, "goods_img")));
                    top.put("price_lowest", lowestPrice(store, goods));
                    top.put("id_lowest", str(goods, "goods_id"));
                    top.put("goods_sale", String.valueOf(sales(store, goods)));
                    top3.add(top);
                }
                row.put("top3", top3);
                data.add(row);
            }
            return Call.ok("data", data);
        });

        // microshopGoodsIndexUrl with weitao_type weitao: the goods to pick whose name or
        // category holds name_like, from the provinces of origin / shipping_area when given (comma
        // lists of province ids); type 7 as listed (newest first), 4 best selling, 9 / 8 price up
        // / down; by page. Other calls go to the endpoint registered before this one, if any (so
        // this line of MerchantServer must come after those that answer goods_type 2 as a whole).
        final MerchantServer.Endpoint otherGoodsIndex = endpoints.get("/microshop/goods_index.api");
        endpoints.put("/microshop/goods_index.api", call -> {
            if (!"weitao".equals(call.param("weitao_type"))) {
                return otherGoodsIndex != null ? otherGoodsIndex.answer(call) : Call.fail("10102", "goods_type error");
            }
            store.signedIn(call);
            String words = call.param("name_like").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> goods : catalogue(store)) {
                if ((str(goods, "goods_name").contains(words) || str(goods, "class_name").contains(words))
                        && fromProvinces(store, goods, "area_id3", call.param("origin"))
                        && fromProvinces(store, goods, "shipping_area_id3", call.param("shipping_area"))) {
                    found.add(goods);
                }
            }
            String type = call.param("type");
            sort(store, found, "4".equals(type) ? "sales" : "9".equals(type) ? "price_up" : "8".equals(type) ? "price_down" : "new");
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> goods : page(found, call.param("page"), "")) {
                Map<String, Object> row = StartApi.pick(goods, "goods_id", "goods_name");
                row.put("goods_img", image(str(goods, "goods_img")));
                row.put("goods_price", lowestPrice(store, goods));
                row.put("goods_sale", String.valueOf(shownSales(store, goods)));
                String[] earn = earnRange(store, goods);
                row.put("goods_sum", earn[1]);
                row.put("goods_sum_lowest", earn[0]);
                data.add(row);
            }
            return Call.ok("data", data);
        });
    }

    // ---- a goods item and its comments ----

    private static void addGoods(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // productDetailUrl: a goods item by the id of one of its specs, or by commonid: the goods,
        // its shop and its specs with prices, stock and what a seller earns; is_microshoper
        // whether the viewer is a seller. 10401 when it is off the shelf.
        endpoints.put("/product/detail.api", call -> {
            Map<String, Object> goods;
            if (!call.param("commonid").isEmpty()) {
                goods = goodsOf(store, call.param("commonid"));
            } else {
                Map<String, Object>[] pair = specById(store, call.param("id"));
                goods = pair == null ? null : pair[0];
            }
            if (goods == null) {
                return Call.fail("10400", "商品不存在");
            }
            if (!onSale(goods)) {
                return Call.fail("10401", "商品已下架");
            }
            Map<String, Object> user = store.user(call);
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> spec : specsOf(store, goods)) {
                Map<String, Object> row = StartApi.pick(spec, "goods_id", "goods_commonid", "goods_spec",
                        "goods_price", "market_price", "goods_storage");
                String least = str(spec, "amount").isEmpty() ? "1" : str(spec, "amount");
                row.put("goods_name", str(goods, "goods_name"));
                row.put("goods_img", image(str(goods, "goods_img")));
                row.put("min_amount", least);
                row.put("dismin_amount", least);
                row.put("goods_state", "1");
                row.put("microshop_price", str(spec, "goods_price"));
                row.put("profit", profit(goods, spec));
                row.put("share_url", shareUrl("goods", str(spec, "goods_id"), user));
                List<Object> tiers = new ArrayList<>();
                Map<String, Object> tier = new LinkedHashMap<>();
                tier.put("amount", least + "-" + str(spec, "goods_storage"));
                tier.put("price", str(spec, "goods_price"));
                tiers.add(tier);
                row.put("wholesale_price", tiers);
                row.put("distribution_price", tiers);
                all.add(row);
            }
            Map<String, Object> answer = Call.ok("uid", imUid(store, goods));
            answer.put("is_microshoper", user != null && StartApi.isSeller(store, user));
            answer.put("goods_common_info", commonInfo(store, goods));
            answer.put("goods_store", storeInfo(store, goods));
            answer.put("goods_info_all", all);
            return answer;
        });

        // goodsDetailsCommentsUrl: the newest comments of the goods item of goods_id (all its
        // specs), their count and the part that is good (4 or 5 stars)
        endpoints.put("/nws_cms/v2/comments/goods_details_comments.api", call -> {
            Map<String, Object>[] pair = specById(store, call.param("goods_id"));
            if (pair == null) {
                return Call.fail("10400", "商品不存在");
            }
            List<Map<String, Object>> comments = commentsOf(store, pair[0], "3");
            int good = commentsOf(store, pair[0], "0").size();
            Map<String, Object> user = store.user(call);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> comment : comments.subList(0, Math.min(2, comments.size()))) {
                rows.add(commentRow(store, comment, user));
            }
            Map<String, Object> answer = Call.ok("rate", comments.isEmpty() ? 0.0 : (double) good / comments.size());
            answer.put("num", comments.size());
            answer.put("comments", rows);
            return answer;
        });

        // goodsCommentsListUrl: the comments of the goods item of goods_id in a grade (0 good,
        // 1 middle, 2 bad, 3 all), newest first, by pageNum and pageSize, with the count of each
        endpoints.put("/nws_cms/v2/comments/goods_comments_list.api", call -> {
            Map<String, Object>[] pair = specById(store, call.param("goods_id"));
            if (pair == null) {
                return Call.fail("10400", "商品不存在");
            }
            Map<String, Object> user = store.user(call);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> comment : page(commentsOf(store, pair[0], call.param("comments_grade")),
                    call.param("pageNum"), call.param("pageSize"))) {
                list.add(commentRow(store, comment, user));
            }
            Map<String, Object> answer = Call.ok("totalNum", commentsOf(store, pair[0], "3").size());
            answer.put("goodnum", commentsOf(store, pair[0], "0").size());
            answer.put("midnum", commentsOf(store, pair[0], "1").size());
            answer.put("badnum", commentsOf(store, pair[0], "2").size());
            answer.put("list", list);
            return answer;
        });

        // commentsAgreeUrl: the user likes a comment (status 0, not liked yet) or takes the like
        // back (status 1)
        endpoints.put("/nws_cms/v2/comments/comments_agree.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> comment = Call.found(store.find("goods_comments", "comments_id", call.param("comments_id")),
                    "10202", "评论不存在");
            Map<String, Object> agree = agreeOf(store, comment, user);
            long count = number(str(comment, "agree_num"));
            if ("0".equals(call.param("status"))) {
                if (agree != null) {
                    return Call.fail("10201", "已点过赞");
                }
                agree = new LinkedHashMap<>();
                agree.put("comments_id", str(comment, "comments_id"));
                agree.put("user_id", str(user, "user_id"));
                store.list("comment_agrees").add(agree);
                comment.put("agree_num", String.valueOf(count + 1));
            } else if ("1".equals(call.param("status"))) {
                if (agree == null) {
                    return Call.fail("10202", "还没有点赞");
                }
                store.list("comment_agrees").remove(agree);
                comment.put("agree_num", String.valueOf(Math.max(0, count - 1)));
            } else {
                return Call.fail("10102", "status error");
            }
            return Call.ok();
        });
    }

    // ---- coupons ----

    private static void addCoupons(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // couponListUrl: the coupons that can be claimed for the goods item of goods_commonid:
        // valid coupons of its shop not over yet, for the whole shop (range_type 0) or naming it
        // (2); is_coupon "1" once the user holds as many as limit_num allows, has_left 1 while any
        // is left
        endpoints.put("/coupon/coupon_list.api", call -> {
            Map<String, Object> goods = goodsOf(store, call.param("goods_commonid"));
            Map<String, Object> user = store.user(call);
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> coupon : store.list("coupons")) {
                if (goods == null || !str(coupon, "store_id").equals(str(goods, "store_id"))
                        || !"1".equals(str(coupon, "state")) || number(str(coupon, "end_time")) < now()
                        || !covers(coupon, goods)) {
                    continue;
                }
                Map<String, Object> row = StartApi.pick(coupon, "id", "coupon_name", "is_ccb", "range_type",
                        "state", "rule", "coupon_amount", "minus_amount", "discount", "limit_num", "start_time",
                        "end_time", "gc_ids", "product_ids", "total_num", "is_show");
                row.put("coupon_sn", "");
                row.put("memo", str(coupon, "share_description"));
                long claimed = claims(store, coupon, null);
                row.put("has_num", String.valueOf(claimed));
                row.put("is_coupon", user != null && reachedLimit(store, coupon, user) ? "1" : "0");
                row.put("has_left", claimed < number(str(coupon, "total_num")) ? 1 : 0);
                data.add(row);
            }
            return Call.ok("data", data);
        });

        // getCouponUrl: the user claims a coupon: 10701 when the user holds as many as limit_num
        // allows, 10702 when none is left
        endpoints.put("/coupon/get_coupon.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> coupon = store.find("coupons", "id", call.param("coupon_id"));
            if (coupon == null || !"1".equals(str(coupon, "state")) || number(str(coupon, "end_time")) < now()) {
                return Call.fail("10700", "优惠券不存在");
            }
            if (reachedLimit(store, coupon, user)) {
                return Call.fail("10701", "已领取过该优惠券");
            }
            if (claims(store, coupon, null) >= number(str(coupon, "total_num"))) {
                return Call.fail("10702", "优惠券已领完");
            }
            Map<String, Object> claim = new LinkedHashMap<>();
            claim.put("id", store.nextId("coupon_claims", "id"));
            claim.put("coupon_id", str(coupon, "id"));
            claim.put("user_id", str(user, "user_id"));
            claim.put("claim_time", String.valueOf(now()));
            claim.put("use_time", "");
            store.list("coupon_claims").add(claim);
            return Call.ok();
        });

        // couponEligibleGoodsUrl: the goods on sale a coupon can be used on, from the provinces of
        // area_id1 / shipping_area_id1 when given; type 4 as listed (newest first), 7 best
        // selling, 9 / 8 price up / down; by page
        endpoints.put("/coupon/coupon_goods_list.api", call -> {
            store.signedIn(call);
            Map<String, Object> coupon = Call.found(store.find("coupons", "id", call.param("coupon_id")),
                    "10700", "优惠券不存在");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> goods : allGoods(store)) {
                if (str(goods, "store_id").equals(str(coupon, "store_id")) && onSale(goods) && covers(coupon, goods)
                        && fromProvinces(store, goods, "area_id3", call.param("area_id1"))
                        && fromProvinces(store, goods, "shipping_area_id3", call.param("shipping_area_id1"))) {
                    found.add(goods);
                }
            }
            String type = call.param("type");
            sort(store, found, "7".equals(type) ? "sales" : "9".equals(type) ? "price_up" : "8".equals(type) ? "price_down" : "new");
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> goods : page(found, call.param("page"), "")) {
                Map<String, Object> row = StartApi.pick(goods, "goods_id", "goods_name");
                row.put("goods_img", image(str(goods, "goods_img")));
                row.put("goods_price", lowestPrice(store, goods));
                row.put("goods_sale", String.valueOf(shownSales(store, goods)));
                row.put("goods_profit", earnRange(store, goods)[1]);
                data.add(row);
            }
            return Call.ok("data", data);
        });
    }

    // ---- a shop's page ----

    private static void addShop(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // enterShopUrl: the goods on sale of an open shop
        endpoints.put("/microshop/enterShop.api", call -> {
            Map<String, Object> shop = Call.found(openShop(store, call.param("store_id")), "10404", "店铺不存在");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> goods : allGoods(store)) {
                if (str(goods, "store_id").equals(str(shop, "store_id")) && onSale(goods)) {
                    found.add(goods);
                }
            }
            sort(store, found, "new");
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> goods : found) {
                Map<String, Object> row = StartApi.pick(goods, "goods_id", "goods_name");
                row.put("goods_img", image(str(goods, "goods_img")));
                row.put("goods_price", lowestPrice(store, goods));
                row.put("goods_sale", String.valueOf(shownSales(store, goods)));
                data.add(row);
            }
            return Call.ok("data", data);
        });

        // microshopPurchaseCenterUrl with store_id: the goods of that shop a seller can pick, with
        // the most a seller earns on each. Calls without store_id go to the endpoint registered
        // before this one, if any.
        final MerchantServer.Endpoint otherPurchaseCenter = endpoints.get("/microshop/purchase_center.api");
        endpoints.put("/microshop/purchase_center.api", call -> {
            if (call.param("store_id").isEmpty()) {
                return otherPurchaseCenter != null ? otherPurchaseCenter.answer(call) : Call.fail("10102", "store_id error");
            }
            store.signedIn(call);
            Map<String, Object> shop = Call.found(openShop(store, call.param("store_id")), "10404", "店铺不存在");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> goods : catalogue(store)) {
                if (str(goods, "store_id").equals(str(shop, "store_id"))) {
                    found.add(goods);
                }
            }
            sort(store, found, "new");
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> goods : found) {
                Map<String, Object> row = StartApi.pick(goods, "goods_id", "goods_name");
                row.put("goods_img", image(str(goods, "goods_img")));
                row.put("goods_price", lowestPrice(store, goods));
                row.put("goods_sale", String.valueOf(shownSales(store, goods)));
                row.put("highest_profit", earnRange(store, goods)[1]);
                data.add(row);
            }
            return Call.ok("data", data);
        });

        // shopDetailUrl: a shop's description: when it opened, what it says of itself, its
        // licence (business_state "0" under review) and other papers
        endpoints.put("/shop/detail.api", call -> {
            Map<String, Object> shop = Call.found(store.find("shops", "store_id", call.param("store_id")),
                    "10404", "店铺不存在");
            Map<String, Object> answer = Call.ok();
            String open = str(shop, "open_time");
            answer.put("open_time", open.isEmpty() ? "" : format(number(open), "yyyy-MM-dd"));
            answer.put("add_time", open);
            answer.put("description", str(shop, "description"));
            answer.put("gc_names", str(shop, "gc_names"));
            answer.put("business_state", str(shop, "business_state").isEmpty() ? "0" : str(shop, "business_state"));
            answer.put("total_state", str(shop, "shop_state"));
            answer.put("business_licence_image", image(str(shop, "business_licence_image")));
            List<Object> others = new ArrayList<>();
            if (shop.get("other_information_image") instanceof List) {
                for (Object path : (List<?>) shop.get("other_information_image")) {
                    others.add(image(String.valueOf(path)));
                }
            }
            answer.put("other_information_image", others);
            return answer;
        });
    }

    // ---- sharing ----

    private static void addShare(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // microshopShareInfoUrl: what sharing a goods item (goods_id of a spec) shows: its
        // pictures, a text, the link (carrying the sharer) and the sharer's name
        endpoints.put("/microshop/get_share_info.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object>[] pair = specById(store, call.param("goods_id"));
            if (pair == null || !onSale(pair[0])) {
                return Call.fail("10401", "商品已下架");
            }
            String text = "<b>" + str(pair[0], "goods_name") + "</b><br/>" + str(pair[1], "goods_spec")
                    + " 仅需 ¥" + str(pair[1], "goods_price");
            return Call.ok("data", shareData(store, pair[0], text, shareUrl("goods", str(pair[1], "goods_id"), user), user));
        });

        // microshopSeckillShareUrl: the same for a flash-sale item (id)
        endpoints.put("/microshop/get_seckill_share.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> item = store.find("seckill_goods", "id", call.param("id"));
            Map<String, Object>[] pair = item == null ? null : specById(store, str(item, "goods_id"));
            if (pair == null || !onSale(pair[0])) {
                return Call.fail("10401", "商品已下架");
            }
            String text = "<b>" + str(pair[0], "goods_name") + "</b><br/>限时秒杀 ¥" + str(item, "seckill_price")
                    + "，原价 ¥" + str(pair[1], "market_price");
            return Call.ok("data", shareData(store, pair[0], text, shareUrl("seckill", str(item, "id"), user), user));
        });

        // goodsDetailShareUrl: the poster of a goods item (goods_id of a spec or of a flash-sale
        // item): the goods' main picture the server holds, and the link
        endpoints.put("/microshop/goods_detail_share.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object>[] pair = specById(store, call.param("goods_id"));
            String kind = "goods";
            if (pair == null) {
                Map<String, Object> item = store.find("seckill_goods", "id", call.param("goods_id"));
                pair = item == null ? null : specById(store, str(item, "goods_id"));
                kind = "seckill";
            }
            if (pair == null || !onSale(pair[0])) {
                return Call.fail("10401", "商品已下架");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("img", image(str(pair[0], "goods_img")));
            data.put("share_url", shareUrl(kind, call.param("goods_id"), user));
            return Call.ok("data", data);
        });

        // microshopBannerShareUrl: the poster and link of a banner's content
        endpoints.put("/microshop/get_banner_share.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> content = Call.found(store.find("banner_contents", "content_id", call.param("content_id")),
                    "10202", "广告不存在");
            Map<String, Object> answer = Call.ok("share_url", shareUrl("topic", str(content, "content_id"), user));
            answer.put("poster_url", image(str(content, "poster_url")));
            return answer;
        });
    }

    private static Map<String, Object> shareData(Store store, Map<String, Object> goods, String text, String url,
                                                 Map<String, Object> user) {
        List<Object> pictures = new ArrayList<>();
        for (Object path : textList(goods.get("goods_banner"))) {
            if (pictures.size() < 9) {
                pictures.add(image(String.valueOf(path)));
            }
        }
        if (pictures.isEmpty() && !str(goods, "goods_img").isEmpty()) {
            pictures.add(image(str(goods, "goods_img")));
        }
        Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("share_img", pictures);
        data.put("share_content", text);
        data.put("share_url", url);
        data.put("distributor_name", shop != null ? str(shop, "store_name") : str(user, "nickname"));
        return data;
    }

    /** The link a share opens: kind goods / seckill / topic, the id, and the sharer. */
    private static String shareUrl(String kind, String id, Map<String, Object> user) {
        return SHARE_BASE + "?c=" + kind + "&id=" + id + (user == null ? "" : "&fx=" + str(user, "user_id"));
    }

    // ---- goods ----

    /** The goods items of "goods" (records with a goods_commonid). */
    private static List<Map<String, Object>> allGoods(Store store) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> record : store.list("goods")) {
            if (!str(record, "goods_commonid").isEmpty()) {
                goods.add(record);
            }
        }
        return goods;
    }

    /** The goods a seller can pick to sell: on sale and help sold. */
    private static List<Map<String, Object>> catalogue(Store store) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> record : allGoods(store)) {
            if (onSale(record) && "1".equals(str(record, "is_microshop"))) {
                goods.add(record);
            }
        }
        return goods;
    }

    private static Map<String, Object> goodsOf(Store store, String commonId) {
        return store.find("goods", "goods_commonid", commonId);
    }

    private static boolean onSale(Map<String, Object> goods) {
        return "1".equals(str(goods, "state"));
    }

    /** The specs of a goods item; one made of its own goods_id and price when it has none. */
    private static List<Map<String, Object>> specsOf(Store store, Map<String, Object> goods) {
        List<Map<String, Object>> specs = new ArrayList<>();
        for (Map<String, Object> spec : store.list("goods_specs")) {
            if (str(spec, "goods_commonid").equals(str(goods, "goods_commonid"))) {
                specs.add(spec);
            }
        }
        if (specs.isEmpty() && !str(goods, "goods_id").isEmpty()) {
            Map<String, Object> spec = StartApi.pick(goods, "goods_id", "goods_commonid", "goods_spec", "goods_price",
                    "goods_storage");
            spec.put("market_price", str(goods, "goods_price"));
            spec.put("amount", "1");
            spec.put("goods_sale", str(goods, "goods_sale").isEmpty() ? "0" : str(goods, "goods_sale"));
            specs.add(spec);
        }
        return specs;
    }

    /** The goods item and the spec of a goods_id, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object>[] specById(Store store, String goodsId) {
        if (goodsId.isEmpty()) {
            return null;
        }
        Map<String, Object> spec = store.find("goods_specs", "goods_id", goodsId);
        Map<String, Object> goods = spec != null ? goodsOf(store, str(spec, "goods_commonid"))
                : store.find("goods", "goods_id", goodsId);
        if (goods == null || str(goods, "goods_commonid").isEmpty()) {
            return null;
        }
        for (Map<String, Object> own : specsOf(store, goods)) {
            if (goodsId.equals(str(own, "goods_id"))) {
                return new Map[]{goods, own};
            }
        }
        return null;
    }

    private static long sales(Store store, Map<String, Object> goods) {
        long sold = 0;
        for (Map<String, Object> spec : specsOf(store, goods)) {
            sold += number(str(spec, "goods_sale"));
        }
        return sold;
    }

    /** The sales a buyer is shown: the specs' own and the goods' base_goods_sale. */
    private static long shownSales(Store store, Map<String, Object> goods) {
        return sales(store, goods) + number(str(goods, "base_goods_sale"));
    }

    private static String lowestPrice(Store store, Map<String, Object> goods) {
        String lowest = null;
        for (Map<String, Object> spec : specsOf(store, goods)) {
            if (lowest == null || decimal(str(spec, "goods_price")) < decimal(lowest)) {
                lowest = str(spec, "goods_price");
            }
        }
        return lowest == null ? str(goods, "goods_price") : lowest;
    }

    /** What a seller earns selling one of a spec: its price times the goods' brokerage_scale. */
    private static String profit(Map<String, Object> goods, Map<String, Object> spec) {
        return money(decimal(str(spec, "goods_price")) * decimal(str(goods, "brokerage_scale")));
    }

    /** The least and the most a seller earns on one of the goods' specs. */
    private static String[] earnRange(Store store, Map<String, Object> goods) {
        double least = Double.MAX_VALUE;
        double most = 0;
        for (Map<String, Object> spec : specsOf(store, goods)) {
            double earn = decimal(profit(goods, spec));
            least = Math.min(least, earn);
            most = Math.max(most, earn);
        }
        return new String[]{money(least == Double.MAX_VALUE ? 0 : least), money(most)};
    }

    /** Goods as the home lists show them. */
    private static List<Object> goodsRows(Store store, List<Map<String, Object>> goodsList) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> goods : goodsList) {
            Map<String, Object> row = StartApi.pick(goods, "goods_id", "goods_commonid", "goods_name");
            row.put("goods_img", image(str(goods, "goods_img")));
            row.put("sale_basic_num", String.valueOf(shownSales(store, goods)));
            row.put("wholesale_price", lowestPrice(store, goods));
            String[] earn = earnRange(store, goods);
            row.put("goods_sum", earn[1]);
            row.put("goods_sum_lowest", earn[0]);
            rows.add(row);
        }
        return rows;
    }

    /** Orders goods: new (newest first), sales (best selling first), price_up, price_down. */
    private static void sort(final Store store, List<Map<String, Object>> goods, String order) {
        Comparator<Map<String, Object>> by;
        if ("sales".equals(order)) {
            by = Comparator.comparingLong(g -> -shownSales(store, g));
        } else if ("price_up".equals(order)) {
            by = Comparator.comparingDouble(g -> decimal(lowestPrice(store, g)));
        } else if ("price_down".equals(order)) {
            by = Comparator.comparingDouble(g -> -decimal(lowestPrice(store, g)));
        } else {
            by = Comparator.comparingLong(g -> -number(str(g, "add_time")));
        }
        Collections.sort(goods, by.thenComparing(g -> str(g, "goods_commonid")));
    }

    /** The goods' common part as the goods pages read it. */
    private static Map<String, Object> commonInfo(Store store, Map<String, Object> goods) {
        Map<String, Object> shop = store.find("shops", "store_id", str(goods, "store_id"));
        Map<String, Object> info = StartApi.pick(goods, "goods_commonid", "store_id", "class_id", "class_name",
                "goods_sn", "goods_name", "area_name", "shipping_area_name", "state");
        info.put("goods_img", image(str(goods, "goods_img")));
        info.put("store_type", str(shop, "store_type"));
        info.put("price_lowest", lowestPrice(store, goods));
        info.put("id_lowest", str(goods, "goods_id"));
        info.put("page_view", "0");
        info.put("goods_sale", String.valueOf(sales(store, goods)));
        info.put("base_goods_sale", String.valueOf(number(str(goods, "base_goods_sale"))));
        List<Object> banner = new ArrayList<>();
        for (Object path : textList(goods.get("goods_banner"))) {
            banner.add(image(String.valueOf(path)));
        }
        info.put("goods_banner", banner);
        info.put("default_delivery_fee", str(goods, "freight_goods").isEmpty() ? str(goods, "default_delivery_fee")
                : str(goods, "freight_goods"));
        info.put("goods_description", describe(goods.get("goods_description")));
        return info;
    }

    /** The goods' description list as HTML: pictures (paths under upload/ or links) and text. */
    private static String describe(Object description) {
        if (description instanceof String) {
            return (String) description;
        }
        StringBuilder html = new StringBuilder();
        for (Object item : textList(description)) {
            String text = String.valueOf(item);
            if (text.contains("upload") || text.startsWith("http")) {
                html.append("<p><img src=\"").append(image(text)).append("\"/></p>");
            } else {
                html.append("<p>").append(text).append("</p>");
            }
        }
        return html.toString();
    }

    /** The shop of a goods item as the goods pages read it; open_time only when known. */
    private static Map<String, Object> storeInfo(Store store, Map<String, Object> goods) {
        Map<String, Object> shop = store.find("shops", "store_id", str(goods, "store_id"));
        Map<String, Object> info = StartApi.pick(shop, "store_id", "store_name", "store_type", "description");
        info.put("store_logo", image(str(shop, "store_logo")));
        info.put("uid", imUid(store, goods));
        if (!str(shop, "open_time").isEmpty()) {
            info.put("open_time", str(shop, "open_time"));
        }
        long amount = 0;
        long sold = 0;
        for (Map<String, Object> other : allGoods(store)) {
            if (str(other, "store_id").equals(str(shop, "store_id")) && onSale(other)) {
                amount++;
                sold += shownSales(store, other);
            }
        }
        info.put("goods_amount", String.valueOf(amount));
        info.put("total_sales", String.valueOf(sold));
        return info;
    }

    /** The IM account of the owner of the goods' shop (as StartApi names IM accounts). */
    private static String imUid(Store store, Map<String, Object> goods) {
        Map<String, Object> shop = store.find("shops", "store_id", str(goods, "store_id"));
        return shop == null ? "" : "u" + str(shop, "user_id");
    }

    private static Map<String, Object> openShop(Store store, String storeId) {
        Map<String, Object> shop = store.find("shops", "store_id", storeId);
        return shop != null && "2".equals(str(shop, "shop_state")) ? shop : null;
    }

    /** Whether the goods' area (key) lies in one of the provinces of the comma list; "" any. */
    private static boolean fromProvinces(Store store, Map<String, Object> goods, String key, String provinces) {
        if (provinces.trim().isEmpty()) {
            return true;
        }
        return ids(provinces).contains(province(store, str(goods, key)));
    }

    /** The province (top area) of an area id. */
    private static String province(Store store, String areaId) {
        Map<String, Object> area = store.find("areas", "area_id", areaId);
        for (int depth = 0; area != null && depth < 5; depth++) {
            if ("0".equals(str(area, "pid"))) {
                return str(area, "area_id");
            }
            area = store.find("areas", "area_id", str(area, "pid"));
        }
        return "";
    }

    // ---- comments ----

    /** The comments of a goods item (all its specs) in a grade, newest first. */
    private static List<Map<String, Object>> commentsOf(Store store, Map<String, Object> goods, String grade) {
        Set<String> specIds = new LinkedHashSet<>();
        for (Map<String, Object> spec : specsOf(store, goods)) {
            specIds.add(str(spec, "goods_id"));
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> comment : store.list("goods_comments")) {
            long stars = number(str(comment, "goods_estimate"));
            boolean inGrade = "0".equals(grade) ? stars >= 4 : "1".equals(grade) ? stars == 3
                    : "2".equals(grade) ? stars <= 2 : true;
            if (specIds.contains(str(comment, "goods_id")) && inGrade) {
                found.add(comment);
            }
        }
        Collections.sort(found, Comparator.comparingLong(c -> -seconds(str(c, "comments_time"))));
        return found;
    }

    /** A comment as the goods pages read it, with whether the user liked it. */
    private static Map<String, Object> commentRow(Store store, Map<String, Object> comment, Map<String, Object> user) {
        Map<String, Object> buyer = store.find("users", "user_id", str(comment, "user_id"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("comments_id", number(str(comment, "comments_id")));
        row.put("nickname", str(buyer, "nickname"));
        row.put("image", image(str(buyer, "avatar")));
        row.put("is_anonymous", number(str(comment, "is_anonymous")));
        row.put("goods_estimate", number(str(comment, "goods_estimate")));
        row.put("goods_spec", str(comment, "goods_spec"));
        row.put("comments_content", str(comment, "comments_content"));
        List<Object> pictures = new ArrayList<>();
        for (String path : ids(str(comment, "comments_images"))) {
            pictures.add(image(path));
        }
        row.put("comments_images", String.join(",", stringsOf(pictures)));
        String time = String.valueOf(seconds(str(comment, "comments_time")));
        row.put("comments_time", time);
        row.put("create_at", time);
        row.put("buy_time", time);
        row.put("is_robot", 0);
        row.put("agree_num", number(str(comment, "agree_num")));
        row.put("agree_status", user != null && agreeOf(store, comment, user) != null ? 1 : 0);
        row.put("review_id", number(str(comment, "review_id")));
        row.put("review_content", str(comment, "review_content"));
        row.put("review_images", str(comment, "review_images"));
        row.put("review_time", str(comment, "review_time"));
        row.put("reply_id", number(str(comment, "reply_id")));
        row.put("reply_content", str(comment, "reply_content"));
        row.put("reply_time", str(comment, "reply_time"));
        return row;
    }

    private static Map<String, Object> agreeOf(Store store, Map<String, Object> comment, Map<String, Object> user) {
        for (Map<String, Object> agree : store.list("comment_agrees")) {
            if (str(agree, "comments_id").equals(str(comment, "comments_id"))
                    && str(agree, "user_id").equals(str(user, "user_id"))) {
                return agree;
            }
        }
        return null;
    }

    // ---- coupons ----

    /** Whether a coupon can be used on the goods: the whole shop (0) or goods it names (2). */
    private static boolean covers(Map<String, Object> coupon, Map<String, Object> goods) {
        return !"2".equals(str(coupon, "range_type")) || ids(str(coupon, "product_ids")).contains(str(goods, "goods_commonid"));
    }

    /** How many of the coupon were claimed, by the user when given. */
    private static long claims(Store store, Map<String, Object> coupon, Map<String, Object> user) {
        long count = 0;
        for (Map<String, Object> claim : store.list("coupon_claims")) {
            if (str(claim, "coupon_id").equals(str(coupon, "id"))
                    && (user == null || str(claim, "user_id").equals(str(user, "user_id")))) {
                count++;
            }
        }
        return count;
    }

    /** Whether the user holds as many of the coupon as limit_num allows ("0" no limit). */
    private static boolean reachedLimit(Store store, Map<String, Object> coupon, Map<String, Object> user) {
        long limit = number(str(coupon, "limit_num"));
        return limit > 0 && claims(store, coupon, user) >= limit;
    }

    // ---- banners and flash sale ----

    private static List<Map<String, Object>> banners(Store store, String code) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> banner : store.list("banners")) {
            if (code.equals(str(banner, "banner_code"))) {
                found.add(banner);
            }
        }
        Collections.sort(found, Comparator.comparingLong(b -> number(str(b, "position"))));
        return found;
    }

    /** The sessions by start, each with start and end (seconds) from the minute the server started. */
    private static List<Map<String, Object>> sessions(Store store, long base) {
        List<Map<String, Object>> sessions = new ArrayList<>();
        for (Map<String, Object> record : store.list("seckill_sessions")) {
            Map<String, Object> session = new LinkedHashMap<>(record);
            long start = base + number(str(record, "start_offset")) * 3600;
            session.put("start", start);
            session.put("end", start + number(str(record, "hours")) * 3600);
            sessions.add(session);
        }
        Collections.sort(sessions, Comparator.comparingLong(s -> (Long) s.get("start")));
        return sessions;
    }

    private static Map<String, Object> sessionOf(Store store, long base, String sessionId) {
        for (Map<String, Object> session : sessions(store, base)) {
            if (sessionId.equals(str(session, "session_id"))) {
                return session;
            }
        }
        return null;
    }

    private static Map<String, Object> sessionAt(Store store, long base, String startTime) {
        for (Map<String, Object> session : sessions(store, base)) {
            if (startTime.equals(String.valueOf(session.get("start")))) {
                return session;
            }
        }
        return null;
    }

    /** 1 on now, 2 to come, 3 over. */
    private static int sessionStatus(Map<String, Object> session, long now) {
        if (now < (Long) session.get("start")) {
            return 2;
        }
        return now < (Long) session.get("end") ? 1 : 3;
    }

    /** An item's status: its session's, and 4 (sold out) while on when none is left. */
    private static String itemStatus(Map<String, Object> session, Map<String, Object> item, long now) {
        int status = sessionStatus(session, now);
        if (status == 1 && number(str(item, "seckill_sold")) >= number(str(item, "seckill_num"))) {
            return "4";
        }
        return String.valueOf(status);
    }

    /** The part of an item sold, "0.40" for 40 of 100. */
    private static String soldPart(Map<String, Object> item) {
        long total = number(str(item, "seckill_num"));
        return total <= 0 ? "0" : money((double) number(str(item, "seckill_sold")) / total);
    }

    // ---- text and numbers ----

    private static String image(String path) {
        if (path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return IMAGE_BASE + path;
    }

    private static List<Object> textList(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof List) {
            list.addAll((List<?>) value);
        }
        return list;
    }

    private static List<String> stringsOf(List<Object> values) {
        List<String> strings = new ArrayList<>();
        for (Object value : values) {
            strings.add(String.valueOf(value));
        }
        return strings;
    }

    /** The ids of a comma list, blanks left out. */
    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : Arrays.asList(list.split(","))) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** One page (1-based page, size; 10 when not given) of a list. */
    private static <T> List<T> page(List<T> records, String page, String size) {
        long perPage = number(size) > 0 ? number(size) : PAGE_SIZE;
        long from = (Math.max(1, number(page)) - 1) * perPage;
        if (from >= records.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(records.subList((int) from, (int) Math.min(records.size(), from + perPage)));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds of a time kept as seconds or as shown, "yyyy-MM-dd HH:mm". */
    private static long seconds(String time) {
        if (time.matches("\\d+")) {
            return Long.parseLong(time);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(seconds * 1000));
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return (long) decimal(text);
        }
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
