// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * The endpoints of the seller's orders and of comments: the shop's orders by
 * state, an order's detail, shipping (the express companies, then the waybill), changing the
 * price of an unpaid order, cancelling and deleting, the micro shop's orders; the goods comments
 * of a shop by grade and searched, its store comments, and the seller's reply.
 * <p>
 * "shop_orders" holds the orders sold by a shop (store_id), each with its goods lines ("goods":
 * goods_id, goods_name, goods_img, goods_spec, product_num, product_price), the buyer (buyer_id),
 * and the micro shop it was sold through (microshop_uid, the micro shop owner's user_id, "" for
 * none). order_state: 0 unpaid, 1 expired, 2 cancelled by the buyer, 3 cancelled by the seller,
 * 4 paid (to ship), 5 shipped, 6 completed; seller_del "1" drops an order from the seller's side
 * only. The amount paid (shop_amount) is worked out: the goods total less discount_amount plus
 * delivery_fee. Times are seconds, "" when not reached.
 * <p>
 * "goods_comments" and "store_comments" hold a shop's comments (store_id); comment ids are unique
 * over both lists, as the reply names only the comment. goods_estimate is 1 to 5 stars; the grade
 * is worked out from it: 0 good (4, 5), 1 middle (3), 2 bad (1, 2). reply_id "0" means no reply.
 */
final class SellerOrderApi {

    /** A user's IM account is this prefix and the user_id, as StartApi's timGetUserInfoUrl makes it. */
    private static final String IM_PREFIX = "u";

    private SellerOrderApi() {
    }

    static void addTo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // sellerListUrl: the orders of the user's shop in the tab asked for (state "" all, 1 unpaid,
        // 2 to ship, 3 shipped, 4 completed, 5 cancelled or expired), newest first, by page
        endpoints.put("/order/seller_list.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> order : newestFirst(store.list("shop_orders"))) {
                if (shop != null && str(order, "store_id").equals(str(shop, "store_id"))
                        && !"1".equals(str(order, "seller_del")) && inTab(order, call.param("state"))) {
                    found.add(order);
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> order : page(found, call.param("page"), call.param("pagesize"))) {
                rows.add(listRow(store, order));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", rows);
            return Call.ok("data", data);
        });

        // sellerDetailUrl: one order of the user's shop or micro shop
        endpoints.put("/order/seller_detail.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> order = Call.found(sellerOrder(store, user, call.param("order_shop_sn")),
                    "10202", "订单不存在");
            return Call.ok("data", detail(store, order));
        });

        // sellerCancelUrl: an unpaid order, with the reason picked
        endpoints.put("/order/seller_cancel.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> order = Call.found(sellerOrder(store, user, call.param("order_shop_sn")),
                    "10202", "订单不存在");
            if (!"0".equals(str(order, "order_state"))) {
                return Call.fail("10101", "只能取消未付款的订单");
            }
            if (call.param("cancel_reason").isEmpty()) {
                return Call.fail("10212", "请选择取消原因");
            }
            order.put("order_state", "3");
            order.put("cancel_reason", call.param("cancel_reason"));
            order.put("finish_time", now());
            return Call.ok();
        });

        // sellerDeleteUrl: an expired or cancelled order leaves the seller's lists
        endpoints.put("/order/seller_delete.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> order = Call.found(sellerOrder(store, user, call.param("order_shop_sn")),
                    "10202", "订单不存在");
            String state = str(order, "order_state");
            if (!"1".equals(state) && !"2".equals(state) && !"3".equals(state)) {
                return Call.fail("10101", "只能删除已取消或已过期的订单");
            }
            order.put("seller_del", "1");
            return Call.ok();
        });

        // sellerEditPriceUrl: the discount and the freight of an unpaid order without a coupon; the
        // discount must stay below the goods total
        endpoints.put("/order/seller_edit_price.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> order = Call.found(sellerOrder(store, user, call.param("order_shop_sn")),
                    "10202", "订单不存在");
            if (!"0".equals(str(order, "order_state")) || hasCoupon(order)) {
                return Call.fail("10101", "该订单不能修改价格");
            }
            BigDecimal discount = amount(call.param("discount_amount"));
            BigDecimal fee = amount(call.param("delivery_total_fee"));
            if (discount == null || fee == null || discount.signum() < 0 || fee.signum() < 0
                    || discount.compareTo(goodsTotal(order)) >= 0) {
                return Call.fail("10212", "金额有误");
            }
            order.put("discount_amount", money(discount));
            order.put("delivery_fee", money(fee));
            return Call.ok();
        });

        // expressUrl: the express companies a shop can ship with
        endpoints.put("/usershop_delivery/express.api", call -> {
            store.signedIn(call);
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> company : store.list("express_companies")) {
                data.add(StartApi.pick(company, "id", "name"));
            }
            return Call.ok("data", data);
        });

        // sendDeliveryUrl: a paid order of the user's shop (or of the micro shop that delivers it)
        // leaves with a company and a waybill number, and is shipped from then on
        endpoints.put("/order/send_delivery.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> order = Call.found(sellerOrder(store, user, call.param("order_shop_sn")),
                    "10202", "订单不存在");
            if (!"4".equals(str(order, "order_state"))) {
                return Call.fail("10101", "该订单不是待发货订单");
            }
            Map<String, Object> company = Call.found(store.find("express_companies", "id", call.param("delivery_company_id")),
                    "10202", "快递公司不存在");
            if (call.param("delivery_sn").trim().isEmpty()) {
                return Call.fail("10212", "请填写运单号");
            }
            order.put("order_state", "5");
            order.put("send_time", now());
            order.put("delivery_company_id", str(company, "id"));
            order.put("delivery_company", str(company, "name"));
            order.put("delivery_tell", str(company, "tell"));
            order.put("delivery_sn", call.param("delivery_sn").trim());
            return Call.ok();
        });

        // microshopOrderListUrl: the orders sold through the user's micro shop, in the tab asked for
        // ("0" all, then as the shop's list), newest first, by page; one entry per order with its
        // goods lines
        endpoints.put("/microshop/order_list.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String userId = str(user, "user_id");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> order : newestFirst(store.list("shop_orders"))) {
                if (userId.equals(str(order, "microshop_uid")) && !"1".equals(str(order, "seller_del"))
                        && inTab(order, call.param("state"))) {
                    found.add(order);
                }
            }
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> order : page(found, call.param("page"), call.param("pagesize"))) {
                data.add(microRow(order, userId));
            }
            Map<String, Object> answer = Call.ok("is_microshop", "0".equals(str(user, "microshop_state")) ? "1" : "0");
            answer.put("data", data);
            return answer;
        });

        // timGetUserInfoUrl as the seller's order detail calls it, with uid (the buyer's IM
        // account): that user's account; without uid StartApi's endpoint answers (so this line of
        // MerchantServer must come after StartApi's)
        final MerchantServer.Endpoint imAccount = endpoints.get("/tim/get_userinfo.api");
        endpoints.put("/tim/get_userinfo.api", call -> {
            if (call.param("uid").isEmpty()) {
                return imAccount.answer(call);
            }
            store.signedIn(call);
            Map<String, Object> peer = Call.found(userOfIm(store, call.param("uid")), "10202", "用户不存在");
            String uid = IM_PREFIX + str(peer, "user_id");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", uid);
            data.put("sig", AccountApi.md5(uid + ":im-sig"));
            data.put("nickname", str(peer, "nickname"));
            data.put("face_url", str(peer, "avatar"));
            return Call.ok("data", data);
        });

        // commentsStoreUrl: the goods comments of a shop in a grade ("3" all), by page
        endpoints.put("/nws_cms/v2/comments/store_comments.api", call -> commentPage(store, call, false));

        // commentsFindUrl: the same, narrowed by order number, goods name, words of the comment or
        // the buyer's nickname, whichever is sent
        endpoints.put("/nws_cms/v2/comments/find_comments.api", call -> commentPage(store, call, true));

        // shopCommentsUrl: the store comments of the user's shop, newest first, by page
        endpoints.put("/comments/shop_comments.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> comment : newestCommentsFirst(store.list("store_comments"))) {
                if (shop != null && str(comment, "store_id").equals(str(shop, "store_id"))) {
                    found.add(comment);
                }
            }
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> comment : page(found, call.param("page"), call.param("pagesize"))) {
                Map<String, Object> buyer = store.find("users", "user_id", str(comment, "user_id"));
                Map<String, Object> row = StartApi.pick(comment, "comments_id", "comments_content",
                        "comments_time", "reply_id", "reply_content");
                row.put("nickname", str(buyer, "nickname"));
                row.put("image", str(buyer, "avatar"));
                data.add(row);
            }
            return Call.ok("data", data);
        });

        // commentsSaveReplyUrl: the seller's reply to a goods or store comment of the user's shop;
        // with reply_id it changes that reply
        endpoints.put("/nws_cms/v2/comments/save_reply.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> comment = store.find("goods_comments", "comments_id", call.param("comments_id"));
            if (comment == null) {
                comment = store.find("store_comments", "comments_id", call.param("comments_id"));
            }
            Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
            if (comment == null || shop == null || !str(comment, "store_id").equals(str(shop, "store_id"))) {
                return Call.fail("10202", "评价不存在");
            }
            String replyId = call.param("reply_id");
            if (!replyId.isEmpty() && !replyId.equals(str(comment, "reply_id"))) {
                return Call.fail("10202", "回复不存在");
            }
            if (call.param("reply_content").trim().isEmpty()) {
                return Call.fail("10212", "回复内容不能为空");
            }
            if (replyId.isEmpty()) {
                replyId = nextReplyId(store);
            }
            comment.put("reply_id", replyId);
            comment.put("reply_content", call.param("reply_content"));
            comment.put("reply_time", now());
            return Call.ok();
        });
    }

    // ---- orders ----

    /**
     * The order numbered sn whose shop, or micro shop, is the user's, unless the seller deleted
     * it; null when none.
     */
    private static Map<String, Object> sellerOrder(Store store, Map<String, Object> user, String sn) {
        Map<String, Object> order = store.find("shop_orders", "order_shop_sn", sn);
        if (order == null || "1".equals(str(order, "seller_del"))) {
            return null;
        }
        String userId = str(user, "user_id");
        Map<String, Object> shop = store.find("shops", "store_id", str(order, "store_id"));
        return userId.equals(str(shop, "user_id")) || userId.equals(str(order, "microshop_uid")) ? order : null;
    }

    /** Whether the order is in the list tab: 1 unpaid, 2 to ship, 3 shipped, 4 completed, 5 closed. */
    private static boolean inTab(Map<String, Object> order, String tab) {
        String state = str(order, "order_state");
        switch (tab) {
            case "":
            case "0":
                return true;
            case "1":
                return "0".equals(state);
            case "2":
                return "4".equals(state);
            case "3":
                return "5".equals(state);
            case "4":
                return "6".equals(state);
            case "5":
                return "1".equals(state) || "2".equals(state) || "3".equals(state);
            default:
                return false;
        }
    }

    /** A row of the shop's list (SellerOrderListBean.DataBean.ListBean). */
    private static Map<String, Object> listRow(Store store, Map<String, Object> order) {
        Map<String, Object> shop = store.find("shops", "store_id", str(order, "store_id"));
        Map<String, Object> buyer = store.find("users", "user_id", str(order, "buyer_id"));
        Map<String, Object> row = StartApi.pick(order, "order_shop_sn", "distributor_name", "remark",
                "cancel_reason", "coupon_id");
        row.put("state_str", str(order, "order_state"));
        row.put("nickname", str(buyer, "nickname"));
        row.put("total_product_num", String.valueOf(productNum(order)));
        row.put("calculate_total_amount", money(shopAmount(order)));
        row.put("delivery_total_fee", str(order, "delivery_fee"));
        row.put("uid", IM_PREFIX + str(order, "buyer_id"));
        row.put("shop_uid", IM_PREFIX + str(shop, "user_id"));
        row.put("order_detail_list", orderLines(order));
        return row;
    }

    /**
     * The detail of an order (SellerOrderDetailBean.DataBean; LogisticsDetailActivity reads the
     * delivery fields of info).
     */
    private static Map<String, Object> detail(Store store, Map<String, Object> order) {
        Map<String, Object> buyer = store.find("users", "user_id", str(order, "buyer_id"));
        Map<String, Object> info = StartApi.pick(order, "order_shop_sn", "order_state", "distributor_name",
                "receiver_name", "receiver_mobile", "address_info", "delivery_type", "remark", "cancel_reason",
                "coupon_id", "mic_amount", "pay_type", "create_at", "payment_time", "send_time", "finish_time",
                "delivery_company", "delivery_company_id", "delivery_sn", "delivery_tell");
        info.put("state_str", str(order, "order_state"));
        info.put("uid", IM_PREFIX + str(order, "buyer_id"));
        info.put("nickname", str(buyer, "nickname"));
        info.put("product_num", String.valueOf(productNum(order)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shop_amount", money(shopAmount(order)));
        data.put("shop_delivery_fee", str(order, "delivery_fee"));
        data.put("delivery_fee", str(order, "delivery_fee"));
        data.put("discount_amount", str(order, "discount_amount"));
        data.put("info", info);
        data.put("order_list", orderLines(order));
        return data;
    }

    /** The goods lines of an order as the lists and the detail show them. */
    private static List<Object> orderLines(Map<String, Object> order) {
        List<Object> lines = new ArrayList<>();
        for (Map<String, Object> goods : goods(order)) {
            Map<String, Object> line = StartApi.pick(goods, "goods_name", "goods_img", "goods_spec", "product_num",
                    "product_price");
            line.put("delivery_type", str(order, "delivery_type"));
            lines.add(line);
        }
        return lines;
    }

    /** An entry of the micro shop's list (MicroShopOrderListBean.DataBean). */
    private static Map<String, Object> microRow(Map<String, Object> order, String userId) {
        List<Object> lines = new ArrayList<>();
        for (Map<String, Object> goods : goods(order)) {
            Map<String, Object> line = StartApi.pick(goods, "goods_name", "goods_img", "goods_spec", "product_num",
                    "product_price");
            line.put("order_shop_sn", str(order, "order_shop_sn"));
            line.put("order_state", str(order, "order_state"));
            line.put("self_order", userId.equals(str(order, "buyer_id")) ? "1" : "0");
            lines.add(line);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("total_num", String.valueOf(productNum(order)));
        row.put("total_amount", money(shopAmount(order)));
        row.put("total_fee", str(order, "delivery_fee"));
        row.put("order_list", lines);
        return row;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> goods(Map<String, Object> order) {
        Object goods = order.get("goods");
        return goods instanceof List ? (List<Map<String, Object>>) goods : new ArrayList<Map<String, Object>>();
    }

    private static long productNum(Map<String, Object> order) {
        long num = 0;
        for (Map<String, Object> goods : goods(order)) {
            num += Long.parseLong(str(goods, "product_num"));
        }
        return num;
    }

    private static BigDecimal goodsTotal(Map<String, Object> order) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> goods : goods(order)) {
            BigDecimal price = new BigDecimal(str(goods, "product_price"));
            total = total.add(price.multiply(new BigDecimal(str(goods, "product_num"))));
        }
        return total;
    }

    /** What the buyer pays: the goods total less the discount plus the freight. */
    private static BigDecimal shopAmount(Map<String, Object> order) {
        return goodsTotal(order).subtract(orZero(str(order, "discount_amount")))
                .add(orZero(str(order, "delivery_fee")));
    }

    private static boolean hasCoupon(Map<String, Object> order) {
        String coupon = str(order, "coupon_id");
        return !coupon.isEmpty() && !"0".equals(coupon);
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> orders) {
        List<Map<String, Object>> sorted = new ArrayList<>(orders);
        sorted.sort((a, b) -> Long.compare(number(str(b, "create_at"), 0), number(str(a, "create_at"), 0)));
        return sorted;
    }

    // ---- comments ----

    /**
     * A page of a shop's goods comments in the grade asked for, newest first (CommentsBean); with
     * filters, narrowed by the one the app sends.
     */
    private static Map<String, Object> commentPage(Store store, Call call, boolean filters) {
        String grade = call.param("comments_grade");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> comment : newestCommentsFirst(store.list("goods_comments"))) {
            Map<String, Object> buyer = store.find("users", "user_id", str(comment, "user_id"));
            if (!str(comment, "store_id").equals(call.param("store_id"))
                    || !("3".equals(grade) || grade.equals(grade(comment)))) {
                continue;
            }
            if (filters && !(contains(comment, "order_shop_sn", call.param("order_shop_sn"))
                    && contains(comment, "goods_name", call.param("goods_name"))
                    && contains(comment, "comments_content", call.param("comments_info"))
                    && contains(buyer, "nickname", call.param("nickname")))) {
                continue;
            }
            found.add(comment);
        }
        int pageSize = number(call.param("pageSize"), 10);
        int pageNum = number(call.param("pageNum"), 1);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> comment : page(found, String.valueOf(pageNum), String.valueOf(pageSize))) {
            list.add(commentRow(store, comment));
        }
        Map<String, Object> answer = Call.ok();
        answer.put("totalNum", found.size());
        answer.put("totalPage", (found.size() + pageSize - 1) / pageSize);
        answer.put("pageSize", pageSize);
        answer.put("pageNum", pageNum);
        answer.put("list", list);
        return answer;
    }

    /** A goods comment as CommentsBean.ListBean reads it (its int fields as numbers). */
    private static Map<String, Object> commentRow(Store store, Map<String, Object> comment) {
        Map<String, Object> buyer = store.find("users", "user_id", str(comment, "user_id"));
        Map<String, Object> row = StartApi.pick(comment, "comments_id", "order_shop_sn", "goods_name", "goods_spec",
                "comments_content", "comments_images", "comments_time", "review_content", "review_images",
                "reply_id", "reply_content");
        row.put("nickname", str(buyer, "nickname"));
        row.put("image", str(buyer, "avatar"));
        String[] numbers = {"goods_estimate", "is_anonymous", "review_id", "reply_time", "agree_num", "see_num"};
        for (String key : numbers) {
            row.put(key, Long.parseLong(str(comment, key).isEmpty() ? "0" : str(comment, key)));
        }
        return row;
    }

    /** 0 good (4 or 5 stars), 1 middle (3), 2 bad (1 or 2). */
    private static String grade(Map<String, Object> comment) {
        long stars = Long.parseLong(str(comment, "goods_estimate"));
        return stars >= 4 ? "0" : stars == 3 ? "1" : "2";
    }

    private static boolean contains(Map<String, Object> record, String key, String part) {
        return part.isEmpty() || str(record, key).contains(part);
    }

    private static List<Map<String, Object>> newestCommentsFirst(List<Map<String, Object>> comments) {
        List<Map<String, Object>> sorted = new ArrayList<>(comments);
        sorted.sort((a, b) -> str(b, "comments_time").compareTo(str(a, "comments_time")));
        return sorted;
    }

    /** One more than the largest reply id of both comment lists. */
    private static String nextReplyId(Store store) {
        long a = Long.parseLong(store.nextId("goods_comments", "reply_id"));
        long b = Long.parseLong(store.nextId("store_comments", "reply_id"));
        return String.valueOf(Math.max(a, b));
    }

    private static Map<String, Object> userOfIm(Store store, String imAccount) {
        return imAccount.startsWith(IM_PREFIX)
                ? store.find("users", "user_id", imAccount.substring(IM_PREFIX.length())) : null;
    }

    // ---- helpers ----

    /** The records of the page asked for (page from 1; size 10 when not given). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> records, String page, String size) {
        int perPage = number(size, 10);
        int from = Math.min((number(page, 1) - 1) * perPage, records.size());
        return records.subList(from, Math.min(from + perPage, records.size()));
    }

    private static int number(String text, int otherwise) {
        try {
            int n = Integer.parseInt(text);
            return n > 0 ? n : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** An amount the app sent, or null when it is not a number. */
    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal orZero(String text) {
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
