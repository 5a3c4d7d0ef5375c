// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * The endpoints of the buyer's side: the cart (list, quantity, delete, total),
 * confirming an order from the cart, buying a goods item directly or a flash-sale item, the
 * coupons an order can use, the buyer's purchase orders (list, detail, cancel, delete, confirm
 * receipt, pay again), the courier's traces, rating the goods of an order and the follow-up
 * review, the pay password, and the requests a payment starts with (the Alipay order string,
 * WeChat's prepay parameters, the CCB bank page).
 * <p>
 * Records: "carts" (a user's cart line: product_id = a spec's goods_id, product_num,
 * is_distributor), "addresses" (a user's receiving addresses, state "1" the default; the address
 * shown is area + area_detail), the goods as GoodsManageApi keeps them ("goods", "goods_specs",
 * freight from "freight_templates" / "freight_rules"; state "1" on sale), "shop_orders" (as
 * SellerOrderApi describes them; a purchase adds one per shop, with user_coupon_id, is_ccb and
 * seckill_id, and buyer_del "1" drops it from the buyer's list only), "pay_orders" (what one
 * payment pays: pay_sn, the order numbers, amount, state "0" unpaid), "coupons" / "coupon_claims"
 * (as CouponApi describes them; a claim's id is the order's user_coupon_id), "seckill_sessions" /
 * "seckill_goods" (a session starts start_offset hours from the hour the server started and lasts
 * hours; seckill_num for sale, seckill_sold sold), "logistics_traces" (a waybill's traces), the
 * comment lists of SellerOrderApi, "store_ratings" (the three service scores given with comments)
 * and "comment_notices" (a seller told of new comments).
 * <p>
 * The platform's own store is store_id {@value #OWN_STORE}: its goods are the cart's 自营 tab.
 * A user's balance is the available_amount of the user's shop; paying an order from it needs the
 * pay password checked first (the app does that), and it pays the whole order or nothing. The
 * stand-in makes no payment through Alipay, WeChat or the bank: those orders stay unpaid.
 */
final class OrderApi {

    /** store_id of the platform's own store. */
    static final String OWN_STORE = "400";
    /** The CCB payment gateway the bank page is opened on (a stand-in address). */
    static final String CCB_GATEWAY = "https://ibsbjstar.ccb.example/CCBIS/ccbMain";
    private static final String CCB_MERCHANT = "105000000000001";
    /** The SMS code type of the pay password (AccountApi's are 1-4). */
    private static final String PAY_CODE = "pay";
    /** A user's IM account is this prefix and the user_id, as StartApi's timGetUserInfoUrl makes it. */
    private static final String IM_PREFIX = "u";

    /** The hour (seconds) the server started in; flash-sale sessions are set from it. */
    private static volatile long startHour;

    private OrderApi() {
    }

    static void addTo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        startHour = System.currentTimeMillis() / 1000 / 3600 * 3600;
        addCart(endpoints, store);
        addCheckout(endpoints, store);
        addOrders(endpoints, store);
        addComments(endpoints, store);
        addPayment(endpoints, store);
    }

    // ---- the cart ----

    private static void addCart(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // cartIndexUrl: the user's cart by shop; is_our "1" the platform's own goods, else the others
        endpoints.put("/cart/index.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            boolean own = "1".equals(call.param("is_our"));
            Map<String, List<Object>> shops = new LinkedHashMap<>();
            for (Map<String, Object> cart : store.list("carts")) {
                Map<String, Object> goods = goods(store, str(cart, "product_id"));
                if (!str(cart, "user_id").equals(str(user, "user_id")) || goods == null
                        || own != OWN_STORE.equals(str(goods, "store_id"))) {
                    continue;
                }
                shops.computeIfAbsent(str(goods, "store_id"), k -> new ArrayList<>()).add(cartRow(store, cart, goods));
            }
            List<Object> data = new ArrayList<>();
            for (Map.Entry<String, List<Object>> shop : shops.entrySet()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("shop_id", shop.getKey());
                row.put("shop_name", str(store.find("shops", "store_id", shop.getKey()), "store_name"));
                row.put("shop_product", shop.getValue());
                data.add(row);
            }
            return Call.ok("data", data);
        });

        // cartPriceByNumUrl: a new quantity for a cart line, kept between 1 and what can be bought;
        // answers the price and the quantity taken
        endpoints.put("/cart/price_by_num.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> cart = store.find("carts", "cart_id", call.param("cart_id"));
            if (cart == null || !str(cart, "user_id").equals(str(user, "user_id"))) {
                return Call.fail("10202", "购物车中没有该商品");
            }
            Map<String, Object> goods = goods(store, str(cart, "product_id"));
            if (!onSale(goods)) {
                return Call.fail("10401", "商品已下架");
            }
            long num = Math.max(1, number(call.param("product_num"), 1));
            String storage = str(goods, "goods_storage");
            if (!storage.isEmpty()) {
                num = Math.min(num, Math.max(1, Long.parseLong(storage)));
            }
            cart.put("product_num", String.valueOf(num));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("current_price", str(goods, "goods_price"));
            data.put("product_num", String.valueOf(num));
            return Call.ok("data", data);
        });

        // cartAjaxDeleteUrl: removes the user's cart lines named in cart_ids
        endpoints.put("/cart/ajax_delete.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            List<String> ids = ids(call.param("cart_ids"));
            boolean removed = store.list("carts").removeIf(cart ->
                    str(cart, "user_id").equals(str(user, "user_id")) && ids.contains(str(cart, "cart_id")));
            return removed ? Call.ok() : Call.fail("10202", "购物车中没有这些商品");
        });

        // cartAjaxAddUrl: puts product_num of a spec (goods_id), or of a flash sale (its id), in the
        // user's cart; data.state 1 done, else why not: 2 the user's own shop, 3 not that many
        // left, 4 off sale, 6 more than one of a flash sale, 7 / 8 that flash sale ordered before
        // (unpaid / paid)
        endpoints.put("/cart/ajax_add.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> sale = store.find("seckill_goods", "id", call.param("product_id"));
            String id = sale == null ? call.param("product_id") : str(sale, "goods_id");
            Map<String, Object> goods = goods(store, id);
            Map<String, Object> cart = null;
            for (Map<String, Object> line : store.list("carts")) {
                if (str(line, "user_id").equals(str(user, "user_id")) && id.equals(str(line, "product_id"))) {
                    cart = line;
                }
            }
            long num = Math.max(1, number(call.param("product_num"), 1)) + (cart == null ? 0 : number(str(cart, "product_num"), 0));
            String storage = str(goods, "goods_storage");
            long left = sale != null ? number(str(sale, "seckill_num"), 0) - number(str(sale, "seckill_sold"), 0)
                    : storage.isEmpty() ? Long.MAX_VALUE : number(storage, 0);
            String state = !onSale(goods) ? "4"
                    : str(store.find("shops", "store_id", str(goods, "store_id")), "user_id").equals(str(user, "user_id")) ? "2"
                    : sale != null && num > 1 ? "6" : num > left ? "3" : "1";
            for (Map<String, Object> order : store.list("shop_orders")) {
                if (sale != null && "1".equals(state) && str(order, "buyer_id").equals(str(user, "user_id"))
                        && str(sale, "id").equals(str(order, "seckill_id"))
                        && !Arrays.asList("1", "2", "3").contains(str(order, "order_state"))) {
                    state = "0".equals(str(order, "order_state")) ? "7" : "8";
                }
            }
            if ("1".equals(state) && cart == null) {
                cart = new LinkedHashMap<>();
                cart.put("cart_id", store.nextId("carts", "cart_id"));
                cart.put("user_id", str(user, "user_id"));
                cart.put("product_id", id);
                cart.put("is_distributor", "1".equals(call.param("is_distributor")) ? "1" : "0");
                cart.put("from_type", "1");
                cart.put("create_at", String.valueOf(System.currentTimeMillis() / 1000));
                store.list("carts").add(cart);
            }
            if ("1".equals(state)) {
                cart.put("product_num", String.valueOf(num));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("state", state);
            return Call.ok("data", data);
        });

        // cartCalculateActivityAmountUrl: the goods total of the chosen cart lines; no sales
        // activity is running, so nothing is taken off and no activity is reached
        endpoints.put("/cart/calculate_activity_amount.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Basket basket = Basket.ofCart(store, user, call.param("cart_ids"), "");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total_amount", money(basket.goodsTotal()));
            data.put("discount_amount", money(BigDecimal.ZERO));
            data.put("activity_ids", new ArrayList<Object>());
            return Call.ok("data", data);
        });

        // orderAddressUrl: the user's receiving addresses, the default first (GoodsInfo pages ask
        // too, hence putIfAbsent)
        endpoints.putIfAbsent("/order/address.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> address : addresses(store, user)) {
                Map<String, Object> row = StartApi.pick(address, "id", "area_id", "receiver_name", "receiver_mobile");
                row.put("address_info", str(address, "area") + str(address, "area_detail"));
                data.add(row);
            }
            return Call.ok("data", data);
        });
    }

    // ---- confirming an order ----

    private static void addCheckout(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // orderOurUrl: the chosen cart lines of the platform's own goods, one entry each
        endpoints.put("/order/our.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            List<Object> data = new ArrayList<>();
            for (Line line : Basket.ofCart(store, user, call.param("cart_ids"), call.param("area_id")).lines) {
                data.add(cartRow(store, line.cart, line.goods));
            }
            return Call.ok("data", data);
        });

        // orderIndexUrl: the chosen cart lines by shop
        endpoints.put("/order/index.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            List<Object> data = new ArrayList<>();
            for (Map.Entry<String, List<Line>> shop : Basket.ofCart(store, user, call.param("cart_ids"), call.param("area_id")).byShop().entrySet()) {
                List<Object> rows = new ArrayList<>();
                for (Line line : shop.getValue()) {
                    rows.add(cartRow(store, line.cart, line.goods));
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("shop_id", shop.getKey());
                row.put("shop_name", str(store.find("shops", "store_id", shop.getKey()), "store_name"));
                row.put("shop_product", rows);
                data.add(row);
            }
            return Call.ok("data", data);
        });

        // deliveryFeeUrl: the freight of the chosen cart lines, by shop in the order orderIndexUrl
        // gives them, and per goods line (every line goes by express, fee_type 0)
        endpoints.put("/order/delivery_fee.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Basket basket = Basket.ofCart(store, user, call.param("cart_ids"), call.param("area_id"));
            if (basket.lines.isEmpty()) {
                return Call.fail("10212", "请选择商品");
            }
            List<Object> shops = new ArrayList<>();
            long num = 0;
            for (List<Line> lines : basket.byShop().values()) {
                List<Object> types = new ArrayList<>();
                List<Object> fees = new ArrayList<>();
                BigDecimal shopFee = BigDecimal.ZERO;
                for (Line line : lines) {
                    Map<String, Object> type = new LinkedHashMap<>();
                    type.put("fee_type", 0);
                    types.add(type);
                    Map<String, Object> fee = new LinkedHashMap<>();
                    fee.put("product_fee", money(line.fee));
                    fees.add(fee);
                    shopFee = shopFee.add(line.fee);
                    num += line.num;
                }
                Map<String, Object> shop = new LinkedHashMap<>();
                shop.put("shop_fee", money(shopFee));
                shop.put("fee_type", types);
                shop.put("product_fee", fees);
                shops.add(shop);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total_amount", money(basket.goodsTotal().add(basket.feeTotal())));
            data.put("total_num", String.valueOf(num));
            data.put("shop_fee_total", shops);
            return Call.ok("data", data);
        });

        // orderOurAmountUrl / orderIndexAmountUrl: what the chosen cart lines come to, and the
        // user's balance and pay password
        MerchantServer.Endpoint cartAmount = call -> {
            Map<String, Object> user = store.signedIn(call);
            Basket basket = Basket.ofCart(store, user, call.param("cart_ids"), call.param("area_id"));
            if (basket.lines.isEmpty()) {
                return Call.fail("10212", "请选择商品");
            }
            return Call.ok("data", amounts(store, user, basket, null));
        };
        endpoints.put("/order/our_amount.api", cartAmount);
        endpoints.put("/order/index_amount.api", cartAmount);

        // couponWtOrderUrl: the user's coupons the order can use (cart_ids, or product_id and
        // product_num); type "2" by shop, else one list
        endpoints.put("/coupon/coupon_wt_order.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            return Call.ok("data", usableCoupons(store, user, Basket.of(store, user, call), "2".equals(call.param("type"))));
        });

        // couponWtAmountUrl: what the order comes to with the coupon (cart_ids, or product_id and
        // product_num)
        endpoints.put("/coupon/wt_coupon_amount.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Basket basket = Basket.of(store, user, call);
            if (basket.lines.isEmpty()) {
                return Call.fail("10212", "请选择商品");
            }
            Map<String, Object> claim = Call.found(usableClaim(store, user, basket, call.param("coupon_id")),
                    "10700", "该优惠券不能用于此订单");
            return Call.ok("data", amounts(store, user, basket, claim));
        });

        // orderShopTotalUrl: buying goods_num of goods_id directly; a refusal carries data.msg
        endpoints.put("/order/shop_total.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Basket basket = new Basket(store, user, call.param("area_id"));
            String refused = basket.addGoods(call.param("goods_id"), call.param("goods_num"));
            if (refused != null) {
                return refusal(refused);
            }
            Line line = basket.lines.get(0);
            String storeName = str(store.find("shops", "store_id", str(line.goods, "store_id")), "store_name");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shop_name", storeName);
            data.put("distributor_name", storeName);
            data.put("product_name", str(line.goods, "goods_name"));
            data.put("product_img", str(line.goods, "goods_img"));
            data.put("product_spec", str(line.goods, "goods_spec"));
            data.put("product_num", String.valueOf(line.num));
            data.put("current_price", money(line.price));
            data.put("delivery_fee", money(basket.feeTotal()));
            data.put("discount_amount", money(BigDecimal.ZERO));
            data.put("total_amount", money(basket.goodsTotal()));
            data.put("total_pay_amount", money(basket.goodsTotal().add(basket.feeTotal())));
            data.put("total_available_amount", money(balance(store, user)));
            data.put("has_pay_pass", hasPayPass(user));
            return Call.ok("data", data);
        });

        // addOrderUrl: places the order of a goods item bought directly
        endpoints.put("/order/add_order.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> address = Call.found(address(store, user, call.param("address_id")),
                    "10202", "请选择收货地址");
            Basket basket = new Basket(store, user, str(address, "area_id"));
            String refused = basket.addGoods(call.param("product_id"), call.param("product_num"));
            if (refused != null) {
                return Call.fail("10212", refused);
            }
            Map<String, String> receiver = new LinkedHashMap<>();
            receiver.put("receiver_name", str(address, "receiver_name"));
            receiver.put("receiver_mobile", str(address, "receiver_mobile"));
            receiver.put("address_info", str(address, "area") + str(address, "area_detail"));
            return placeOrders(store, user, basket, call, receiver, Arrays.asList(call.param("remark")));
        });

        // orderAddUrl: places the orders of the chosen cart lines, one per shop, and takes the
        // lines out of the cart; remark holds one remark per goods line, joined by "|"
        endpoints.put("/order/add.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Basket basket = Basket.ofCart(store, user, call.param("cart_ids"), call.param("area_id3"));
            if (basket.lines.isEmpty()) {
                return Call.fail("10212", "请选择商品");
            }
            if (call.param("receiver_name").isEmpty() || call.param("address_info").isEmpty()) {
                return Call.fail("10202", "请选择收货地址");
            }
            Map<String, String> receiver = new LinkedHashMap<>();
            receiver.put("receiver_name", call.param("receiver_name"));
            receiver.put("receiver_mobile", call.param("receiver_mobile"));
            receiver.put("address_info", call.param("address_info"));
            Map<String, Object> answer = placeOrders(store, user, basket, call, receiver,
                    Arrays.asList(call.param("remark").split("\\|", -1)));
            if ("1".equals(str(answer, "state"))) {
                for (Line line : basket.lines) {
                    store.list("carts").remove(line.cart);
                }
            }
            return answer;
        });

        // seckillShopUrl: buying one of a flash sale (id); a refusal carries data.msg
        endpoints.put("/order/seckill_shop.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Basket basket = new Basket(store, user, call.param("area_id"));
            String refused = basket.addSeckill(call.param("id"));
            if (refused != null) {
                return refusal(refused);
            }
            Line line = basket.lines.get(0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("distributor_name", str(store.find("shops", "store_id", str(line.goods, "store_id")), "store_name"));
            data.put("product_name", str(line.goods, "goods_name"));
            data.put("product_img", str(line.goods, "goods_img"));
            data.put("product_spec", str(line.goods, "goods_spec"));
            data.put("product_num", String.valueOf(line.num));
            data.put("current_price", money(line.price));
            data.put("delivery_fee", money(basket.feeTotal()));
            data.put("discount_amount", money(BigDecimal.ZERO));
            data.put("total_amount", money(basket.goodsTotal()));
            data.put("total_pay_amount", money(basket.goodsTotal().add(basket.feeTotal())));
            data.put("total_available_amount", money(balance(store, user)));
            data.put("has_pay_pass", hasPayPass(user));
            data.put("is_coupon", "1".equals(str(basket.seckill, "is_coupon"))
                    && !usableCoupons(store, user, basket, false).isEmpty() ? "1" : "0");
            return Call.ok("data", data);
        });

        // couponSeckillOrderUrl: the user's coupons a flash-sale order (id) can use; type "2" by
        // shop, else one list
        endpoints.put("/coupon/coupon_seckill_order.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Basket basket = new Basket(store, user, call.param("area_id"));
            basket.addSeckill(call.param("id"));
            return Call.ok("data", usableCoupons(store, user, basket, "2".equals(call.param("type"))));
        });

        // seckillCouponAmountUrl: what a flash-sale order (id) comes to with the coupon
        endpoints.put("/coupon/seckill_coupon_amount.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Basket basket = new Basket(store, user, call.param("area_id"));
            String refused = basket.addSeckill(call.param("id"));
            if (refused != null) {
                return Call.fail("10212", refused);
            }
            Map<String, Object> claim = Call.found(usableClaim(store, user, basket, call.param("coupon_id")),
                    "10700", "该优惠券不能用于此订单");
            return Call.ok("data", amounts(store, user, basket, claim));
        });

        // seckillOrderUrl: places the order of one of a flash sale (id); a refusal's data is the
        // message
        endpoints.put("/order/seckill_order.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> address = address(store, user, call.param("address_id"));
            Basket basket = new Basket(store, user, str(address, "area_id"));
            String refused = address == null ? "请选择收货地址" : basket.addSeckill(call.param("id"));
            if (refused != null) {
                Map<String, Object> answer = Call.fail("10212", refused);
                answer.put("data", refused);
                return answer;
            }
            Map<String, String> receiver = new LinkedHashMap<>();
            receiver.put("receiver_name", str(address, "receiver_name"));
            receiver.put("receiver_mobile", str(address, "receiver_mobile"));
            receiver.put("address_info", str(address, "area") + str(address, "area_detail"));
            Map<String, Object> answer = placeOrders(store, user, basket, call, receiver, Arrays.asList(call.param("remark")));
            if (!"1".equals(str(answer, "state"))) {
                answer.put("data", str(answer, "info"));
            }
            return answer;
        });
    }

    // ---- purchase orders ----

    private static void addOrders(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // buyerListUrl: the user's purchase orders in the tab asked for (state "" all, 1 unpaid,
        // 2 to ship, 3 shipped, 4 completed), newest first, by page
        endpoints.put("/order/buyer_list.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> order : store.list("shop_orders")) {
                if (str(order, "buyer_id").equals(str(user, "user_id")) && !"1".equals(str(order, "buyer_del"))
                        && inTab(order, call.param("state"))) {
                    found.add(order);
                }
            }
            found.sort((a, b) -> Long.compare(number(str(b, "create_at"), 0), number(str(a, "create_at"), 0)));
            int size = (int) number(call.param("pagesize"), 10);
            int from = (int) Math.min((number(call.param("page"), 1) - 1) * size, found.size());
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> order : found.subList(from, Math.min(from + size, found.size()))) {
                rows.add(listRow(store, order));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", rows);
            return Call.ok("data", data);
        });

        // buyerDetailUrl: one purchase order of the user, with its waybill
        endpoints.put("/order/buyer_detail.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> order = Call.found(buyerOrder(store, user, call.param("order_shop_sn")),
                    "10202", "订单不存在");
            return Call.ok("data", detail(store, order, user));
        });

        // buyerCancelUrl: an unpaid order, with the reason picked; its coupon can be used again
        endpoints.put("/order/buyer_cancel.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> order = Call.found(buyerOrder(store, user, call.param("order_shop_sn")),
                    "10202", "订单不存在");
            if (!"0".equals(str(order, "order_state"))) {
                return Call.fail("10101", "只能取消待付款的订单");
            }
            if (call.param("cancel_reason").isEmpty()) {
                return Call.fail("10212", "请选择取消原因");
            }
            order.put("order_state", "2");
            order.put("cancel_reason", call.param("cancel_reason"));
            order.put("finish_time", now());
            Map<String, Object> claim = store.find("coupon_claims", "id", str(order, "user_coupon_id"));
            if (claim != null) {
                claim.put("use_time", "");
            }
            returnStock(store, order);
            return Call.ok();
        });

        // buyerDeleteUrl: an expired, cancelled or completed order leaves the buyer's list
        endpoints.put("/order/buyer_delete.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> order = Call.found(buyerOrder(store, user, call.param("order_shop_sn")),
                    "10202", "订单不存在");
            if (!Arrays.asList("1", "2", "3", "6").contains(str(order, "order_state"))) {
                return Call.fail("10101", "该订单不能删除");
            }
            order.put("buyer_del", "1");
            return Call.ok();
        });

        // buyerReceiptUrl / buyerConfirmUrl (orderConfirmUrl): the goods of a shipped order are
        // received; the order is completed and its amount goes to the shop's balance
        endpoints.put("/order/confirm.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> order = Call.found(buyerOrder(store, user, call.param("order_shop_sn")),
                    "10202", "订单不存在");
            if (!"5".equals(str(order, "order_state"))) {
                return Call.fail("10101", "该订单不是待收货订单");
            }
            order.put("order_state", "6");
            order.put("finish_time", now());
            Map<String, Object> shop = store.find("shops", "store_id", str(order, "store_id"));
            if (shop != null) {
                BigDecimal amount = shopAmount(order);
                shop.put("available_amount", money(amount(str(shop, "available_amount")).add(amount)));
                addTrade(store, str(shop, "user_id"), "订单收入", "1", "1", amount, str(order, "order_shop_sn"));
            }
            return Call.ok();
        });

        // buyerPayUrl: a new payment of an unpaid order: its pay_sn and what is left to pay
        endpoints.put("/order/buyer_pay.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> order = Call.found(buyerOrder(store, user, call.param("order_shop_sn")),
                    "10202", "订单不存在");
            if (!"0".equals(str(order, "order_state"))) {
                return Call.fail("10101", "该订单不是待付款订单");
            }
            Map<String, Object> pay = newPayOrder(store, user, Arrays.asList(str(order, "order_shop_sn")), shopAmount(order));
            Map<String, Object> answer = Call.ok("pay_sn", str(pay, "pay_sn"));
            answer.put("total_amount", str(pay, "amount"));
            answer.put("is_ccb", "1".equals(str(order, "is_ccb")) ? "1" : "0");
            return answer;
        });

        // orderTracesUrl: the courier's traces of a waybill (delivery_sn of delivery_company_id)
        endpoints.put("/usershop_delivery/order_traces.api", call -> {
            store.signedIn(call);
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map<String, Object> waybill : store.list("logistics_traces")) {
                if (str(waybill, "delivery_sn").equals(call.param("delivery_sn"))
                        && str(waybill, "delivery_company_id").equals(call.param("delivery_company_id"))) {
                    data.put("Success", true);
                    data.put("State", str(waybill, "state"));
                    data.put("Traces", waybill.get("traces"));
                    return Call.ok("data", data);
                }
            }
            data.put("Success", false);
            data.put("Reason", "暂无轨迹信息");
            return Call.ok("data", data);
        });
    }

    // ---- comments ----

    private static void addComments(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // commentsOrReviewUrl: the goods of a completed order still to rate (status "0"), or its
        // comments still without a follow-up review (status "1")
        endpoints.put("/nws_cms/v2/comments/comments_or_review.api", call -> {
            Map<String, Object> order = Call.found(store.find("shop_orders", "order_shop_sn", call.param("order_shop_sn")),
                    "10202", "订单不存在");
            if (!"6".equals(str(order, "order_state"))) {
                return Call.fail("10101", "订单完成后才能评价");
            }
            List<Object> list = new ArrayList<>();
            if ("1".equals(call.param("status"))) {
                for (Map<String, Object> comment : comments(store, order)) {
                    if ("0".equals(str(comment, "review_id"))) {
                        Map<String, Object> row = StartApi.pick(comment, "comments_id", "goods_name");
                        row.put("goods_img", str(orderLine(order, str(comment, "goods_id")), "goods_img"));
                        list.add(row);
                    }
                }
                return Call.ok("list", list);
            }
            for (Map<String, Object> line : lines(order)) {
                if (comment(store, order, str(line, "goods_id")) == null) {
                    Map<String, Object> row = StartApi.pick(line, "goods_name", "goods_img");
                    row.put("product_id", str(line, "goods_id"));
                    list.add(row);
                }
            }
            Map<String, Object> answer = Call.ok("order_status", str(order, "order_state"));
            answer.put("list", list);
            return answer;
        });

        // saveCommentsUrl: the buyer's comments on the goods of a completed order (commentsList, a
        // JSON array), with the three service scores all given or none
        endpoints.put("/nws_cms/v2/comments/save_comments.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> order = Call.found(buyerOrder(store, user, call.param("order_shop_sn")),
                    "10202", "订单不存在");
            if (!"6".equals(str(order, "order_state"))) {
                return Call.fail("10101", "订单完成后才能评价");
            }
            List<Map<String, Object>> entries = jsonList(call.param("commentsList"));
            if (entries == null || entries.isEmpty()) {
                return Call.fail("10212", "请填写评价");
            }
            for (Map<String, Object> entry : entries) {
                String goodsId = str(entry, "goods_id");
                if (orderLine(order, goodsId) == null) {
                    return Call.fail("10202", "订单中没有该商品");
                }
                if (comment(store, order, goodsId) != null) {
                    return Call.fail("10201", "该商品已评价");
                }
                long stars = number(str(entry, "goods_estimate"), 0);
                if (stars < 1 || stars > 5) {
                    return Call.fail("10212", "请给商品打分");
                }
            }
            String[] scores = {call.param("attitude_estimate"), call.param("logistics_estimate"), call.param("describe_estimate")};
            int given = 0;
            for (String score : scores) {
                long n = number(score, 0);
                if (n > 5) {
                    return Call.fail("10212", "服务评分有误");
                }
                given += n > 0 ? 1 : 0;
            }
            if (given != 0 && given != 3) {
                return Call.fail("10212", "请完成服务评价");
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            for (Map<String, Object> entry : entries) {
                Map<String, Object> line = orderLine(order, str(entry, "goods_id"));
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("comments_id", nextCommentId(store));
                comment.put("store_id", str(order, "store_id"));
                comment.put("goods_id", str(line, "goods_id"));
                comment.put("goods_name", str(line, "goods_name"));
                comment.put("goods_spec", str(line, "goods_spec"));
                comment.put("order_shop_sn", str(order, "order_shop_sn"));
                comment.put("user_id", str(user, "user_id"));
                comment.put("is_anonymous", "1".equals(str(entry, "is_anonymous")) ? "1" : "0");
                comment.put("goods_estimate", String.valueOf(number(str(entry, "goods_estimate"), 0)));
                comment.put("comments_content", str(entry, "comments_content"));
                comment.put("comments_images", str(entry, "comments_images"));
                comment.put("comments_time", time);
                comment.put("review_id", "0");
                comment.put("review_content", "");
                comment.put("review_images", "");
                comment.put("reply_id", "0");
                comment.put("reply_content", "");
                comment.put("reply_time", "0");
                comment.put("agree_num", "0");
                comment.put("see_num", "0");
                store.list("goods_comments").add(comment);
            }
            if (given == 3) {
                Map<String, Object> rating = new LinkedHashMap<>();
                rating.put("store_id", str(order, "store_id"));
                rating.put("user_id", str(user, "user_id"));
                rating.put("order_shop_sn", str(order, "order_shop_sn"));
                rating.put("attitude_estimate", scores[0]);
                rating.put("logistics_estimate", scores[1]);
                rating.put("describe_estimate", scores[2]);
                store.list("store_ratings").add(rating);
            }
            return Call.ok();
        });

        // sendCommentsUrl: tells the seller of an order that it has new comments
        endpoints.put("/common/send_comments.api", call -> {
            Map<String, Object> order = Call.found(store.find("shop_orders", "order_shop_sn", call.param("order_shop_sn")),
                    "10202", "订单不存在");
            Map<String, Object> shop = store.find("shops", "store_id", str(order, "store_id"));
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("id", store.nextId("comment_notices", "id"));
            notice.put("user_id", str(shop, "user_id"));
            notice.put("order_shop_sn", str(order, "order_shop_sn"));
            notice.put("type", call.param("type"));
            notice.put("add_time", now());
            store.list("comment_notices").add(notice);
            return Call.ok();
        });

        // commentsReviewUrl: follow-up reviews (reviewList, a JSON array of comments_id,
        // review_content, review_images), one per comment
        endpoints.put("/nws_cms/v2/comments/comments_review.api", call -> {
            List<Map<String, Object>> entries = jsonList(call.param("reviewList"));
            if (entries == null || entries.isEmpty()) {
                return Call.fail("10212", "请填写追评内容");
            }
            for (Map<String, Object> entry : entries) {
                Map<String, Object> comment = Call.found(store.find("goods_comments", "comments_id", str(entry, "comments_id")),
                        "10202", "评价不存在");
                if (!"0".equals(str(comment, "review_id"))) {
                    return Call.fail("10201", "已经追评过了");
                }
                if (str(entry, "review_content").trim().isEmpty()) {
                    return Call.fail("10212", "追评内容不能为空");
                }
            }
            for (Map<String, Object> entry : entries) {
                Map<String, Object> comment = store.find("goods_comments", "comments_id", str(entry, "comments_id"));
                comment.put("review_id", "1");
                comment.put("review_content", str(entry, "review_content"));
                comment.put("review_images", str(entry, "review_images"));
            }
            return Call.ok();
        });
    }

    // ---- payment ----

    private static void addPayment(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // checkPayPassUrl: whether pay_pwd is the user's pay password; a refusal carries msg
        endpoints.put("/userinfo/check_pay_pass.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String password = str(user, "pay_pwd");
            if (password.isEmpty()) {
                return withMsg(Call.fail("10202", "未设置支付密码"));
            }
            if (!password.equals(call.param("pay_pwd"))) {
                return withMsg(Call.fail("10301", "支付密码错误"));
            }
            return Call.ok();
        });

        // sendSmsCodeUrl: a pay password code for the user's own mobile
        endpoints.put("/userinfo/send_smscode.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String mobile = call.param("mobile");
            if (mobile.isEmpty()) {
                return Call.fail("10212", "请输入手机号");
            }
            if (!mobile.equals(str(user, "mobile"))) {
                return Call.fail("10202", "该手机号不是您绑定的手机号");
            }
            store.newCode(mobile, PAY_CODE);
            return Call.ok();
        });

        // setPayPassUrl: sets (or resets) the pay password with the code sent to the mobile
        endpoints.put("/userinfo/set_pay_pass.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String mobile = call.param("mobile");
            if (mobile.isEmpty() || !mobile.equals(str(user, "mobile"))) {
                return Call.fail("10202", "该手机号不是您绑定的手机号");
            }
            if (!call.param("pay_pwd").matches("\\d{6}")) {
                return Call.fail("10212", "支付密码须为6位数字");
            }
            if (!store.useCode(mobile, PAY_CODE, call.param("sms_code"))) {
                return Call.fail("10207", "验证码错误");
            }
            user.put("pay_pwd", call.param("pay_pwd"));
            return Call.ok();
        });

        // alipaySignatureUrl: the signed Alipay order string of an unpaid payment
        endpoints.put("/alipay/getsignature.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> pay = Call.found(unpaid(store, user, call.param("pay_sn")), "10202", "支付单不存在或已支付");
            return Call.ok("data", alipayOrder(pay, "amount", "订单"));
        });

        // wxpayWeitaoOrderParamsUrl: WeChat's prepay parameters of an unpaid payment
        endpoints.put("/wxpay/weitao_order_params.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> pay = Call.found(unpaid(store, user, call.param("pay_sn")), "10202", "支付单不存在或已支付");
            return Call.ok("data", wxPrepay(pay));
        });

        // ccbOrderUrl: the address of the CCB bank page that pays an unpaid payment
        endpoints.put("/ccb/order_url.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> pay = Call.found(unpaid(store, user, call.param("pay_sn")), "10202", "支付单不存在或已支付");
            return Call.ok("url", ccbPage(pay, "amount"));
        });
    }

    // ---- placing orders ----

    /**
     * Places one order per shop of the basket under one payment. The coupon (coupon_id) takes its
     * discount off its shop's order; cash_amount, when sent, is the balance paying the whole sum,
     * and total_amount must be what is left to pay. remarks hold one remark per goods line.
     */
    private static Map<String, Object> placeOrders(Store store, Map<String, Object> user, Basket basket, Call call,
                                                   Map<String, String> receiver, List<String> remarks) {
        Map<String, Object> claim = null;
        String couponId = call.param("coupon_id");
        if (!couponId.isEmpty() && !"0".equals(couponId)) {
            claim = usableClaim(store, user, basket, couponId);
            if (claim == null) {
                return Call.fail("10700", "该优惠券不能用于此订单");
            }
        }
        Map<String, Object> coupon = claim == null ? null : store.find("coupons", "id", str(claim, "coupon_id"));
        BigDecimal discount = claim == null ? BigDecimal.ZERO : discount(store, basket, claim);
        BigDecimal total = basket.goodsTotal().add(basket.feeTotal()).subtract(discount);
        BigDecimal cash = call.param("cash_amount").isEmpty() ? BigDecimal.ZERO : amount(call.param("cash_amount"));
        if (cash.signum() != 0 && cash.compareTo(total) != 0) {
            return Call.fail("10212", "余额须支付订单全部金额");
        }
        if (cash.compareTo(balance(store, user)) > 0) {
            return Call.fail("10212", "余额不足");
        }
        BigDecimal due = total.subtract(cash);
        if (call.param("total_amount").isEmpty() || amount(call.param("total_amount")).compareTo(due) != 0) {
            return Call.fail("10212", "订单金额有误，请重新下单");
        }
        boolean paid = due.signum() == 0;
        String time = now();
        List<String> sns = new ArrayList<>();
        int lineIndex = 0;
        for (Map.Entry<String, List<Line>> shop : basket.byShop().entrySet()) {
            Map<String, Object> order = new LinkedHashMap<>();
            String sn = nextOrderSn(store);
            sns.add(sn);
            boolean couponShop = coupon != null && str(coupon, "store_id").equals(shop.getKey());
            BigDecimal fee = BigDecimal.ZERO;
            List<Object> goodsLines = new ArrayList<>();
            String remark = lineIndex < remarks.size() ? remarks.get(lineIndex) : "";
            for (Line line : shop.getValue()) {
                Map<String, Object> goodsLine = StartApi.pick(line.goods, "goods_id", "goods_name", "goods_img", "goods_spec");
                goodsLine.put("product_num", String.valueOf(line.num));
                goodsLine.put("product_price", money(line.price));
                goodsLines.add(goodsLine);
                fee = fee.add(line.fee);
                lineIndex++;
            }
            order.put("order_shop_sn", sn);
            order.put("store_id", shop.getKey());
            order.put("buyer_id", str(user, "user_id"));
            order.put("microshop_uid", "");
            order.put("distributor_name", "");
            order.put("order_state", paid ? "4" : "0");
            order.putAll(receiver);
            order.put("delivery_type", "1");
            order.put("remark", remark);
            order.put("cancel_reason", "");
            order.put("coupon_id", couponShop ? str(coupon, "id") : "0");
            order.put("user_coupon_id", couponShop ? str(claim, "id") : "");
            order.put("is_ccb", couponShop ? str(coupon, "is_ccb") : "0");
            order.put("discount_amount", money(couponShop ? discount : BigDecimal.ZERO));
            order.put("delivery_fee", money(fee));
            order.put("pay_type", paid ? "3" : "");
            order.put("mic_amount", "");
            order.put("create_at", time);
            order.put("payment_time", paid ? time : "");
            order.put("send_time", "");
            order.put("finish_time", "");
            order.put("delivery_company_id", "");
            order.put("delivery_company", "");
            order.put("delivery_tell", "");
            order.put("delivery_sn", "");
            order.put("goods", goodsLines);
            if (basket.seckill != null) {
                order.put("seckill_id", str(basket.seckill, "id"));
            }
            store.list("shop_orders").add(order);
        }
        basket.takeStock();
        if (claim != null) {
            claim.put("use_time", time);
        }
        Map<String, Object> pay = newPayOrder(store, user, sns, due);
        if (paid) {
            pay.put("state", "1");
            pay.put("pay_type", "3");
            Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
            shop.put("available_amount", money(amount(str(shop, "available_amount")).subtract(cash)));
            addTrade(store, str(user, "user_id"), "余额支付订单", "6", "0", cash, String.join(",", sns));
        }
        Map<String, Object> answer = Call.ok("pay_sn", str(pay, "pay_sn"));
        answer.put("is_cash_pay", paid ? "1" : "0");
        answer.put("total_amount", money(due));
        return answer;
    }

    private static Map<String, Object> newPayOrder(Store store, Map<String, Object> user, List<String> sns, BigDecimal amount) {
        String id = store.nextId("pay_orders", "id");
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("id", id);
        pay.put("pay_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Long.parseLong(id)));
        pay.put("user_id", str(user, "user_id"));
        pay.put("order_shop_sns", String.join(",", sns));
        pay.put("amount", money(amount));
        pay.put("state", "0");
        pay.put("pay_type", "");
        pay.put("add_time", now());
        store.list("pay_orders").add(pay);
        return pay;
    }

    /** The signed Alipay order string that pays the payment's amountKey (pay_type 0, Alipay). */
    static String alipayOrder(Map<String, Object> pay, String amountKey, String subject) {
        String content = "{\"out_trade_no\":\"" + str(pay, "pay_sn") + "\",\"total_amount\":\"" + str(pay, amountKey)
                + "\",\"subject\":\"" + subject + str(pay, "pay_sn") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        // The timestamp here is epoch seconds from now(), while Alipay's app-pay request takes its
        // timestamp as "yyyy-MM-dd HH:mm:ss". The values in this string, including the JSON in
        // biz_content, are also joined raw, whereas Alipay's order string URL-encodes each value.
        String unsigned = "app_id=2021000000000001&biz_content=" + content + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
        pay.put("pay_type", "0");
        // The string claims sign_type RSA2, but the sign is only AccountApi.md5 of the unsigned
        // text with a fixed suffix. Alipay's RSA2 is an SHA256withRSA signature, base64-encoded
        // and made with the merchant's private key, so this sign matches no signature Alipay would
        // accept.
        return unsigned + "&sign=" + AccountApi.md5(unsigned + ":alipay-key");
    }

    /** WeChat's prepay parameters of the payment (pay_type 1, WeChat). */
    static Map<String, Object> wxPrepay(Map<String, Object> pay) {
        // The prepay id is made up here from the pay_sn, not returned by WeChat's unified order
        // call, so WeChat knows nothing of it. The same pay_sn always gives the same prepay id.
        String prepay = "wx" + AccountApi.md5(str(pay, "pay_sn") + ":prepay").substring(0, 24);
        String nonce = AccountApi.md5(str(pay, "pay_sn") + now()).substring(0, 16);
        String timestamp = now();
        pay.put("pay_type", "1");
        pay.put("prepay_id", prepay);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("prepayid", prepay);
        data.put("noncestr", nonce);
        data.put("timestamp", timestamp);
        // WeChat's app-pay sign covers appid, noncestr, package, partnerid, prepayid and
        // timestamp, sorted, with "&key=" and the merchant key appended. This sign covers only
        // noncestr, prepayid and timestamp with a fixed suffix. The answer also carries no appid,
        // partnerid or package, which WeChat's app-pay request needs.
        data.put("sign", AccountApi.md5("noncestr=" + nonce + "&prepayid=" + prepay + "&timestamp=" + timestamp + ":wx-key").toUpperCase());
        return data;
    }

    /** The address of the CCB bank page that pays the payment's amountKey (pay_type 2, CCB). */
    static String ccbPage(Map<String, Object> pay, String amountKey) {
        String query = "MERCHANTID=" + CCB_MERCHANT + "&POSID=000000001&BRANCHID=110000000&ORDERID=" + str(pay, "pay_sn")
                + "&PAYMENT=" + str(pay, amountKey) + "&CURCODE=01&TXCODE=520100";
        pay.put("pay_type", "2");
        return CCB_GATEWAY + "?" + query + "&MAC=" + AccountApi.md5(query);
    }

    /** The user's payment pay_sn while unpaid, else null. */
    private static Map<String, Object> unpaid(Store store, Map<String, Object> user, String paySn) {
        Map<String, Object> pay = store.find("pay_orders", "pay_sn", paySn);
        return pay != null && str(pay, "user_id").equals(str(user, "user_id")) && "0".equals(str(pay, "state")) ? pay : null;
    }

    private static String nextOrderSn(Store store) {
        String day = "PO" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (int n = 1; ; n++) {
            String sn = day + String.format("%02d", n);
            if (store.find("shop_orders", "order_shop_sn", sn) == null) {
                return sn;
            }
        }
    }

    /** The goods an order took come back when it is cancelled unpaid. */
    private static void returnStock(Store store, Map<String, Object> order) {
        Map<String, Object> seckill = store.find("seckill_goods", "id", str(order, "seckill_id"));
        for (Map<String, Object> line : lines(order)) {
            long num = number(str(line, "product_num"), 0);
            if (seckill != null) {
                seckill.put("seckill_sold", String.valueOf(number(str(seckill, "seckill_sold"), 0) - num));
            } else {
                changeStorage(store, str(line, "goods_id"), num);
            }
        }
    }

    private static void addTrade(Store store, String userId, String title, String type, String direction,
                                 BigDecimal amount, String orderSns) {
        Map<String, Object> trade = new LinkedHashMap<>();
        trade.put("id", store.nextId("trades", "id"));
        trade.put("user_id", userId);
        trade.put("title", title);
        trade.put("type", type);
        trade.put("state", "1");
        trade.put("direction", direction);
        trade.put("amount", money(amount));
        trade.put("add_time", now());
        trade.put("order_shop_sn", orderSns);
        store.list("trades").add(trade);
    }

    // ---- what an order comes to ----

    /** One goods line of an order being made: from a cart line, a goods item or a flash sale. */
    private static final class Line {
        final Map<String, Object> cart;
        /** The goods as bought (see goods()). */
        final Map<String, Object> goods;
        final long num;
        final BigDecimal price;
        final BigDecimal fee;

        Line(Map<String, Object> cart, Map<String, Object> goods, long num, BigDecimal price, BigDecimal fee) {
            this.cart = cart;
            this.goods = goods;
            this.num = num;
            this.price = price;
            this.fee = fee;
        }

        BigDecimal amount() {
            return price.multiply(BigDecimal.valueOf(num));
        }
    }

    /**
     * The goods lines of an order being made, with the shops they are bought from; the freight is
     * that of the receiving area area_id.
     */
    private static final class Basket {
        final Store store;
        final Map<String, Object> user;
        final String areaId;
        final List<Line> lines = new ArrayList<>();
        /** The flash sale bought, or null. */
        Map<String, Object> seckill;

        Basket(Store store, Map<String, Object> user, String areaId) {
            this.store = store;
            this.user = user;
            this.areaId = areaId;
        }

        /** The user's cart lines named in ids whose goods are on sale, in the cart's order. */
        static Basket ofCart(Store store, Map<String, Object> user, String ids, String areaId) {
            Basket basket = new Basket(store, user, areaId);
            List<String> wanted = ids(ids);
            for (Map<String, Object> cart : store.list("carts")) {
                Map<String, Object> goods = goods(store, str(cart, "product_id"));
                if (str(cart, "user_id").equals(str(user, "user_id")) && wanted.contains(str(cart, "cart_id")) && onSale(goods)) {
                    long num = number(str(cart, "product_num"), 1);
                    basket.lines.add(new Line(cart, goods, num, amount(str(goods, "goods_price")),
                            freight(store, goods, num, areaId)));
                }
            }
            return basket;
        }

        /** The basket a coupon request names: cart_ids, else product_id and product_num. */
        static Basket of(Store store, Map<String, Object> user, Call call) {
            if (!call.param("cart_ids").isEmpty()) {
                return ofCart(store, user, call.param("cart_ids"), call.param("area_id"));
            }
            Basket basket = new Basket(store, user, call.param("area_id"));
            basket.addGoods(call.param("product_id"), call.param("product_num"));
            return basket;
        }

        /** Adds num of a goods item bought directly; answers why it can't be bought, else null. */
        String addGoods(String goodsId, String numText) {
            Map<String, Object> goods = goods(store, goodsId);
            if (!onSale(goods)) {
                return "该商品已下架或失效";
            }
            String refused = ownGoods(goods);
            if (refused != null) {
                return refused;
            }
            long num = number(numText, 0);
            long least = Math.max(1, number(str(goods, "amount"), 1));
            if (num < least) {
                return least > 1 ? "该商品" + least + "件起购" : "请输入购买数量";
            }
            String storage = str(goods, "goods_storage");
            if (!storage.isEmpty() && num > Long.parseLong(storage)) {
                return "该商品库存不足";
            }
            lines.add(new Line(null, goods, num, amount(str(goods, "goods_price")), freight(store, goods, num, areaId)));
            return null;
        }

        /**
         * Adds one of a flash sale (seckill_goods id) whose session runs now; answers why it can't
         * be bought, else null. Each user gets one of a flash sale.
         */
        String addSeckill(String id) {
            Map<String, Object> sale = store.find("seckill_goods", "id", id);
            Map<String, Object> goods = sale == null ? null : goods(store, str(sale, "goods_id"));
            if (!onSale(goods)) {
                return "该秒杀商品已下架或失效";
            }
            String refused = ownGoods(goods);
            if (refused != null) {
                return refused;
            }
            Map<String, Object> session = store.find("seckill_sessions", "session_id", str(sale, "session_id"));
            long start = sessionStart(session);
            long now = System.currentTimeMillis() / 1000;
            if (session == null || now < start) {
                return "秒杀尚未开始";
            }
            if (now >= start + number(str(session, "hours"), 0) * 3600) {
                return "秒杀已结束";
            }
            if (number(str(sale, "seckill_sold"), 0) >= number(str(sale, "seckill_num"), 0)) {
                return "商品已抢光";
            }
            for (Map<String, Object> order : store.list("shop_orders")) {
                if (str(order, "buyer_id").equals(str(user, "user_id")) && id.equals(str(order, "seckill_id"))
                        && !Arrays.asList("1", "2", "3").contains(str(order, "order_state"))) {
                    return "每人限抢一件，您已抢购过该商品";
                }
            }
            seckill = sale;
            lines.add(new Line(null, goods, 1, amount(str(sale, "seckill_price")), freight(store, goods, 1, areaId)));
            return null;
        }

        private String ownGoods(Map<String, Object> goods) {
            Map<String, Object> shop = store.find("shops", "store_id", str(goods, "store_id"));
            return str(shop, "user_id").equals(str(user, "user_id")) ? "不能购买自己店铺的商品" : null;
        }

        /** The lines by store_id, in the order the stores first come. */
        Map<String, List<Line>> byShop() {
            Map<String, List<Line>> shops = new LinkedHashMap<>();
            for (Line line : lines) {
                shops.computeIfAbsent(str(line.goods, "store_id"), k -> new ArrayList<>()).add(line);
            }
            return shops;
        }

        BigDecimal goodsTotal() {
            BigDecimal total = BigDecimal.ZERO;
            for (Line line : lines) {
                total = total.add(line.amount());
            }
            return total;
        }

        BigDecimal feeTotal() {
            BigDecimal total = BigDecimal.ZERO;
            for (Line line : lines) {
                total = total.add(line.fee);
            }
            return total;
        }

        /** Takes what is bought from the storage of the goods, or of the flash sale. */
        void takeStock() {
            for (Line line : lines) {
                if (seckill != null) {
                    seckill.put("seckill_sold", String.valueOf(number(str(seckill, "seckill_sold"), 0) + line.num));
                } else {
                    changeStorage(store, str(line.goods, "goods_id"), -line.num);
                }
            }
        }
    }

    /**
     * CouponAmountBean.DataBean: goods, freight, the coupon's discount (none without a claim) and
     * what is left; cash_amount is what the balance would pay (all of it, or what the balance has).
     */
    private static Map<String, Object> amounts(Store store, Map<String, Object> user, Basket basket, Map<String, Object> claim) {
        BigDecimal discount = claim == null ? BigDecimal.ZERO : discount(store, basket, claim);
        BigDecimal total = basket.goodsTotal().add(basket.feeTotal()).subtract(discount);
        BigDecimal balance = balance(store, user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("products_amount", money(basket.goodsTotal()));
        data.put("shop_fee_total", money(basket.feeTotal()));
        data.put("discount_amount", money(discount));
        data.put("total_amount", money(total));
        data.put("cash_amount", money(total.min(balance)));
        data.put("total_available_amount", money(balance));
        data.put("has_pay_pass", hasPayPass(user));
        if (claim != null) {
            data.put("user_coupon_id", str(claim, "id"));
        }
        return data;
    }

    /**
     * The coupons of the user's unused claims the basket can use: running now, of a shop it buys
     * from, and its goods in range reaching the coupon's amount. byShop: CouponExtBean's groups,
     * else CouponManagerBean's list (one entry per coupon).
     */
    private static List<Object> usableCoupons(Store store, Map<String, Object> user, Basket basket, boolean byShop) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        List<Object> flat = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> claim : store.list("coupon_claims")) {
            Map<String, Object> coupon = store.find("coupons", "id", str(claim, "coupon_id"));
            if (seen.contains(str(claim, "coupon_id")) || !usable(store, user, basket, claim)) {
                continue;
            }
            seen.add(str(coupon, "id"));
            Map<String, Object> row = StartApi.pick(coupon, "id", "store_id", "coupon_name", "rule", "coupon_amount",
                    "minus_amount", "discount", "start_time", "end_time", "range_type", "product_ids", "gc_ids", "is_show",
                    "is_ccb", "state", "limit_num", "total_num");
            row.put("receive_num", String.valueOf(claims(store, user, str(coupon, "id"), false)));
            row.put("nouse_num", String.valueOf(claims(store, user, str(coupon, "id"), true)));
            if (!byShop) {
                flat.add(row);
                continue;
            }
            String storeId = str(coupon, "store_id");
            Map<String, Object> group = groups.get(storeId);
            if (group == null) {
                group = new LinkedHashMap<>();
                group.put("shop_id", storeId);
                group.put("store_name", str(store.find("shops", "store_id", storeId), "store_name"));
                group.put("list", new ArrayList<Object>());
                groups.put(storeId, group);
            }
            castList(group.get("list")).add(row);
        }
        return byShop ? new ArrayList<Object>(groups.values()) : flat;
    }

    /** The user's unused claim of coupon couponId that the basket can use, or null. */
    private static Map<String, Object> usableClaim(Store store, Map<String, Object> user, Basket basket, String couponId) {
        for (Map<String, Object> claim : store.list("coupon_claims")) {
            if (str(claim, "coupon_id").equals(couponId) && usable(store, user, basket, claim)) {
                return claim;
            }
        }
        return null;
    }

    private static boolean usable(Store store, Map<String, Object> user, Basket basket, Map<String, Object> claim) {
        Map<String, Object> coupon = store.find("coupons", "id", str(claim, "coupon_id"));
        long now = System.currentTimeMillis() / 1000;
        if (coupon == null || !str(claim, "user_id").equals(str(user, "user_id")) || !str(claim, "use_time").isEmpty()
                || now < number(str(coupon, "start_time"), 0) || now > number(str(coupon, "end_time"), 0)) {
            return false;
        }
        BigDecimal inRange = inRange(basket, coupon);
        return inRange.signum() > 0 && inRange.compareTo(amount(str(coupon, "coupon_amount"))) >= 0;
    }

    /** The goods amount of the basket the coupon applies to: its shop's, or the goods it names. */
    private static BigDecimal inRange(Basket basket, Map<String, Object> coupon) {
        List<String> products = ids(str(coupon, "product_ids"));
        BigDecimal total = BigDecimal.ZERO;
        for (Line line : basket.lines) {
            if (str(line.goods, "store_id").equals(str(coupon, "store_id"))
                    && (!"2".equals(str(coupon, "range_type")) || products.contains(str(line.goods, "goods_id")))) {
                total = total.add(line.amount());
            }
        }
        return total;
    }

    /** What the claimed coupon takes off: minus_amount (rule "0"), or the part the discount leaves off (rule "1"). */
    private static BigDecimal discount(Store store, Basket basket, Map<String, Object> claim) {
        Map<String, Object> coupon = store.find("coupons", "id", str(claim, "coupon_id"));
        BigDecimal inRange = inRange(basket, coupon);
        BigDecimal off = "1".equals(str(coupon, "rule"))
                ? inRange.subtract(inRange.multiply(amount(str(coupon, "discount")))).setScale(2, RoundingMode.HALF_UP)
                : amount(str(coupon, "minus_amount"));
        return off.min(inRange);
    }

    private static long claims(Store store, Map<String, Object> user, String couponId, boolean unusedOnly) {
        long n = 0;
        for (Map<String, Object> claim : store.list("coupon_claims")) {
            if (str(claim, "user_id").equals(str(user, "user_id")) && str(claim, "coupon_id").equals(couponId)
                    && (!unusedOnly || str(claim, "use_time").isEmpty())) {
                n++;
            }
        }
        return n;
    }

    // ---- purchase order rows ----

    /** The user's purchase order sn, or null. */
    private static Map<String, Object> buyerOrder(Store store, Map<String, Object> user, String sn) {
        Map<String, Object> order = store.find("shop_orders", "order_shop_sn", sn);
        return order != null && str(order, "buyer_id").equals(str(user, "user_id")) && !"1".equals(str(order, "buyer_del"))
                ? order : null;
    }

    /** Whether the order is in the buyer's tab: 1 unpaid, 2 to ship, 3 shipped, 4 completed. */
    private static boolean inTab(Map<String, Object> order, String tab) {
        String state = str(order, "order_state");
        switch (tab) {
            case "":
                return true;
            case "1":
                return "0".equals(state);
            case "2":
                return "4".equals(state);
            case "3":
                return "5".equals(state);
            case "4":
                return "6".equals(state);
            default:
                return false;
        }
    }

    /** A row of the buyer's list (SellerOrderListBean.DataBean.ListBean). */
    private static Map<String, Object> listRow(Store store, Map<String, Object> order) {
        Map<String, Object> shop = store.find("shops", "store_id", str(order, "store_id"));
        Map<String, Object> seller = store.find("users", "user_id", str(shop, "user_id"));
        Map<String, Object> row = StartApi.pick(order, "order_shop_sn", "store_id", "distributor_name", "remark",
                "cancel_reason", "coupon_id");
        row.put("state_str", str(order, "order_state"));
        row.put("store_name", str(shop, "store_name"));
        row.put("nickname", str(seller, "nickname"));
        row.put("total_product_num", String.valueOf(productNum(order)));
        row.put("calculate_total_amount", money(shopAmount(order)));
        row.put("delivery_total_fee", money(amount(str(order, "delivery_fee"))));
        row.put("is_ccb", "1".equals(str(order, "is_ccb")) ? "1" : "0");
        row.put("uid", IM_PREFIX + str(shop, "user_id"));
        row.put("shop_uid", IM_PREFIX + str(shop, "user_id"));
        row.put("comments_status", commentsStatus(store, order));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> line : lines(order)) {
            rows.add(lineRow(store, order, line));
        }
        row.put("order_detail_list", rows);
        return row;
    }

    /** The buyer's detail of an order (BuyerOrderDetailBean.DataBean, and the waybill in info). */
    private static Map<String, Object> detail(Store store, Map<String, Object> order, Map<String, Object> user) {
        Map<String, Object> shop = store.find("shops", "store_id", str(order, "store_id"));
        Map<String, Object> info = StartApi.pick(order, "order_shop_sn", "order_state", "store_id", "receiver_name",
                "receiver_mobile", "address_info", "delivery_type", "remark", "cancel_reason", "pay_type", "create_at",
                "payment_time", "send_time", "finish_time", "delivery_company", "delivery_company_id", "delivery_sn",
                "delivery_tell");
        info.put("store_name", str(shop, "store_name"));
        info.put("nickname", str(user, "nickname"));
        info.put("product_num", String.valueOf(productNum(order)));
        info.put("integral", "0");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> line : lines(order)) {
            rows.add(lineRow(store, order, line));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shop_amount", money(shopAmount(order)));
        data.put("shop_delivery_fee", money(amount(str(order, "delivery_fee"))));
        data.put("discount_amount", money(amount(str(order, "discount_amount"))));
        data.put("info", info);
        data.put("order_list", rows);
        return data;
    }

    /** A goods line as the buyer sees it, with whether the goods can still be bought. */
    private static Map<String, Object> lineRow(Store store, Map<String, Object> order, Map<String, Object> line) {
        Map<String, Object> goods = goods(store, str(line, "goods_id"));
        Map<String, Object> row = StartApi.pick(line, "goods_id", "goods_name", "goods_img", "goods_spec",
                "product_num", "product_price");
        row.put("delivery_type", str(order, "delivery_type"));
        row.put("product_state", onSale(goods) ? "1" : "2");
        row.put("is_del", goods == null ? "1" : "0");
        return row;
    }

    /** 0 to rate, 1 rated (a follow-up review left), 2 all reviewed; "" before completion. */
    private static String commentsStatus(Store store, Map<String, Object> order) {
        if (!"6".equals(str(order, "order_state"))) {
            return "";
        }
        List<Map<String, Object>> comments = comments(store, order);
        if (comments.isEmpty()) {
            return "0";
        }
        for (Map<String, Object> comment : comments) {
            if ("0".equals(str(comment, "review_id"))) {
                return "1";
            }
        }
        return "2";
    }

    /** The goods comments the buyer made on the order. */
    private static List<Map<String, Object>> comments(Store store, Map<String, Object> order) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> comment : store.list("goods_comments")) {
            if (str(comment, "order_shop_sn").equals(str(order, "order_shop_sn"))
                    && str(comment, "user_id").equals(str(order, "buyer_id"))) {
                found.add(comment);
            }
        }
        return found;
    }

    private static Map<String, Object> comment(Store store, Map<String, Object> order, String goodsId) {
        for (Map<String, Object> comment : comments(store, order)) {
            if (str(comment, "goods_id").equals(goodsId)) {
                return comment;
            }
        }
        return null;
    }

    /** One more than the largest comment id of both comment lists (SellerOrderApi's replies name only the id). */
    private static String nextCommentId(Store store) {
        long a = Long.parseLong(store.nextId("goods_comments", "comments_id"));
        long b = Long.parseLong(store.nextId("store_comments", "comments_id"));
        return String.valueOf(Math.max(a, b));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> order) {
        Object goods = order.get("goods");
        return goods instanceof List ? (List<Map<String, Object>>) goods : new ArrayList<Map<String, Object>>();
    }

    private static Map<String, Object> orderLine(Map<String, Object> order, String goodsId) {
        for (Map<String, Object> line : lines(order)) {
            if (str(line, "goods_id").equals(goodsId)) {
                return line;
            }
        }
        return null;
    }

    private static long productNum(Map<String, Object> order) {
        long num = 0;
        for (Map<String, Object> line : lines(order)) {
            num += number(str(line, "product_num"), 0);
        }
        return num;
    }

    /** What the buyer pays for the order: the goods less the discount plus the freight. */
    private static BigDecimal shopAmount(Map<String, Object> order) {
        BigDecimal goods = BigDecimal.ZERO;
        for (Map<String, Object> line : lines(order)) {
            goods = goods.add(amount(str(line, "product_price")).multiply(BigDecimal.valueOf(number(str(line, "product_num"), 0))));
        }
        return goods.subtract(amount(str(order, "discount_amount"))).add(amount(str(order, "delivery_fee")));
    }

    // ---- helpers ----

    /** A cart line as CarItemParser reads it (shop_product entries, orderOurUrl's entries). */
    private static Map<String, Object> cartRow(Store store, Map<String, Object> cart, Map<String, Object> goods) {
        Map<String, Object> shop = store.find("shops", "store_id", str(goods, "store_id"));
        Map<String, Object> row = StartApi.pick(cart, "cart_id", "product_id", "product_num", "is_distributor",
                "create_at", "from_type");
        row.put("uid", str(cart, "user_id"));
        row.put("shop_id", str(goods, "store_id"));
        row.put("state", "1");
        row.put("product_spec", str(goods, "goods_spec"));
        row.put("product_name", str(goods, "goods_name"));
        row.put("product_img", str(goods, "goods_img"));
        row.put("store_type", str(shop, "store_type"));
        row.put("product_state", onSale(goods) ? "1" : "2");
        row.put("current_price", str(goods, "goods_price"));
        row.put("activity_id", "0");
        row.put("activity_name", "");
        row.put("is_activity", "0");
        return row;
    }

    /**
     * A goods item as it is bought, by the goods_id of one of its specs: the goods record with the
     * spec's goods_id, goods_spec, goods_price, goods_storage and amount (the least to buy); a goods
     * item without specs is its own one spec. Null when there is none.
     */
    private static Map<String, Object> goods(Store store, String id) {
        Map<String, Object> spec = store.find("goods_specs", "goods_id", id);
        if (spec == null) {
            return store.find("goods", "goods_id", id);
        }
        Map<String, Object> goods = store.find("goods", "goods_commonid", str(spec, "goods_commonid"));
        if (goods == null) {
            return null;
        }
        Map<String, Object> view = new LinkedHashMap<>(goods);
        for (String key : new String[]{"goods_id", "goods_spec", "goods_price", "goods_storage", "amount"}) {
            view.put(key, str(spec, key));
        }
        return view;
    }

    /** Changes the storage of the spec goods_id (of the goods record without specs) by change. */
    private static void changeStorage(Store store, String goodsId, long change) {
        Map<String, Object> record = store.find("goods_specs", "goods_id", goodsId);
        if (record == null) {
            record = store.find("goods", "goods_id", goodsId);
        }
        if (record != null && !str(record, "goods_storage").isEmpty()) {
            record.put("goods_storage", String.valueOf(number(str(record, "goods_storage"), 0) + change));
        }
    }

    /**
     * The freight of num of a goods item sent to the area: the goods' own freight_goods without a
     * template (freight_template_id "0" or none), else its template's rule for the area (a rule
     * naming the area, its city or its province; else the default rule): sprice for the first snum,
     * and xprice for each xnum more begun.
     */
    private static BigDecimal freight(Store store, Map<String, Object> goods, long num, String areaId) {
        String template = str(goods, "freight_template_id");
        if (template.isEmpty() || "0".equals(template)) {
            return amount(str(goods, "freight_goods"));
        }
        List<String> places = new ArrayList<>();
        for (Map<String, Object> area = store.find("areas", "area_id", areaId); area != null && !places.contains(str(area, "area_id"));
             area = store.find("areas", "area_id", str(area, "pid"))) {
            places.add(str(area, "area_id"));
        }
        Map<String, Object> rule = null;
        for (Map<String, Object> candidate : store.list("freight_rules")) {
            if (!template.equals(str(candidate, "delivery_id"))) {
                continue;
            }
            List<String> named = ids(str(candidate, "area_id"));
            named.addAll(ids(str(candidate, "top_area_id")));
            if (named.isEmpty()) {
                rule = rule == null ? candidate : rule;
            } else if (!java.util.Collections.disjoint(named, places)) {
                rule = candidate;
                break;
            }
        }
        if (rule == null) {
            return BigDecimal.ZERO;
        }
        long first = Math.max(1, number(str(rule, "snum"), 1));
        long step = Math.max(1, number(str(rule, "xnum"), 1));
        long steps = num > first ? (num - first + step - 1) / step : 0;
        return amount(str(rule, "sprice")).add(amount(str(rule, "xprice")).multiply(BigDecimal.valueOf(steps)));
    }

    /** When a flash-sale session starts: start_offset hours from the hour the server started. */
    private static long sessionStart(Map<String, Object> session) {
        return startHour + number(str(session, "start_offset"), 0) * 3600;
    }

    private static boolean onSale(Map<String, Object> goods) {
        return goods != null && "1".equals(str(goods, "state"));
    }

    /** The user's addresses, the default first. */
    private static List<Map<String, Object>> addresses(Store store, Map<String, Object> user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> address : store.list("addresses")) {
            if (str(address, "user_id").equals(str(user, "user_id"))) {
                if ("1".equals(str(address, "state"))) {
                    found.add(0, address);
                } else {
                    found.add(address);
                }
            }
        }
        return found;
    }

    /** The user's address id, or the default one when id is empty; null when there is none. */
    private static Map<String, Object> address(Store store, Map<String, Object> user, String id) {
        for (Map<String, Object> address : addresses(store, user)) {
            if (id.isEmpty() || str(address, "id").equals(id)) {
                return address;
            }
        }
        return null;
    }

    /** The user's balance: the available amount of the user's shop (none without a shop). */
    private static BigDecimal balance(Store store, Map<String, Object> user) {
        Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
        return shop == null ? BigDecimal.ZERO : amount(str(shop, "available_amount"));
    }

    private static String hasPayPass(Map<String, Object> user) {
        return str(user, "pay_pwd").isEmpty() ? "0" : "1";
    }

    /** A refusal of the order data, its reason in data.msg (OrderErrorBean). */
    private static Map<String, Object> refusal(String reason) {
        Map<String, Object> answer = Call.fail("10212", reason);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msg", reason);
        answer.put("data", data);
        return answer;
    }

    /** The app reads a pay password refusal from msg. */
    private static Map<String, Object> withMsg(Map<String, Object> answer) {
        answer.put("msg", answer.get("info"));
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> jsonList(String text) {
        try {
            Object value = Json.parse(text);
            if (!(value instanceof List)) {
                return null;
            }
            for (Object entry : (List<Object>) value) {
                if (!(entry instanceof Map)) {
                    return null;
                }
            }
            return (List<Map<String, Object>>) value;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> castList(Object value) {
        return (List<Object>) value;
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static long number(String text, long otherwise) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** An amount as text; "" and text that is not a number count as 0. */
    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
