// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Store.str;

/**
 * The endpoints of the seller centre, the shop's settings and storefront, the shop settlement
 * (applying to open a shop, its review and its service charge) and the verifications.
 * <p>
 * State: shops holds each shop with its review state (shop_state: 0 reviewing, 1 rejected, 2 open,
 * 3 closed) and whether the service charge is paid (pay_state); shop_applications what its owner
 * filled in to open it (the reason of a rejection or closing, the end of the paid service);
 * settle_coupons the coupons that lower the service charge; microshops and microshop_goods a
 * user's micro shop; user_auths a user's verifications, kept in step with the real-name and
 * authorization states of cash_accounts. The review itself is the platform's: an application
 * waits in review until the platform decides.
 */
final class ShopApi {

    private static final String IMAGE_BASE = GoodsManageApi.IMAGE_BASE;
    private static final String SHARE_BASE = "http://wechat.merchant.example/";
    /** The bank's merchant for shop payments, the same as for orders. */
    private static final int PAGE_SIZE = 10;
    /** How many best sellers the shop's home shows. */
    private static final int HOT_SIZE = 6;
    /** Days before the end of the paid service when the seller is reminded to renew. */
    private static final int RENEW_DAYS = 30;

    private ShopApi() {
    }

    static void addTo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        addCentre(endpoints, store);
        addShopInfo(endpoints, store);
        addStorefront(endpoints, store);
        addSettlement(endpoints, store);
        addPayment(endpoints, store);
        addVerification(endpoints, store);
    }

    // ---- the seller centre ----

    private static void addCentre(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // userInfoUrl: the user's profile and whether a mobile and an e-mail address are bound
        endpoints.put("/userinfo/info.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobile", str(user, "mobile"));
            data.put("mail", str(user, "email"));
            data.put("image", image(str(user, "avatar")));
            data.put("nickname", str(user, "nickname"));
            data.put("mobile_bind", str(user, "mobile").isEmpty() ? "0" : "1");
            data.put("mail_bind", str(user, "email").isEmpty() ? "0" : "1");
            return Call.ok("data", data);
        });

        // commonUserInfoUrl: the user's picture and nickname, and the shop as store_info when
        // the user has one
        endpoints.put("/userinfo/getCommonUserInfo.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("image", image(str(user, "avatar")));
            data.put("nickname", str(user, "nickname"));
            Map<String, Object> answer = Call.ok("data", data);
            Map<String, Object> shop = shopOf(store, user);
            if (shop != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("image", image(str(shop, "store_logo")));
                info.put("store_name", str(shop, "store_name"));
                info.put("available_amount", str(shop, "available_amount"));
                answer.put("store_info", info);
            }
            return answer;
        });

        // microshopBuyersUrl: the buyers who paid for orders of the user's shop or micro shop:
        // how many orders each paid and how much, the biggest spender first
        endpoints.put("/microshop/get_buyers.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = shopOf(store, user);
            Map<String, Map<String, Object>> buyers = new LinkedHashMap<>();
            for (Map<String, Object> order : store.list("shop_orders")) {
                boolean mine = (shop != null && str(shop, "store_id").equals(str(order, "store_id")))
                        || str(user, "user_id").equals(str(order, "microshop_uid"));
                if (!mine || !paidOrder(order)) {
                    continue;
                }
                Map<String, Object> row = buyers.get(str(order, "buyer_id"));
                if (row == null) {
                    Map<String, Object> buyer = store.find("users", "user_id", str(order, "buyer_id"));
                    row = new LinkedHashMap<>();
                    row.put("image", image(str(buyer, "avatar")));
                    row.put("nickname", str(buyer, "nickname"));
                    row.put("total_count", "0");
                    row.put("total_amount", "0.00");
                    buyers.put(str(order, "buyer_id"), row);
                }
                row.put("total_count", String.valueOf(Long.parseLong(str(row, "total_count")) + 1));
                row.put("total_amount", money(amount(str(row, "total_amount")).add(orderAmount(order))));
            }
            List<Map<String, Object>> data = new ArrayList<>(buyers.values());
            data.sort((a, b) -> amount(str(b, "total_amount")).compareTo(amount(str(a, "total_amount"))));
            return Call.ok("data", data);
        });

        // microshopStoreStateUrl: the state of the user's shop as the shop screens read it
        // (shop_state: 8 no shop, 0 reviewing, 1 reviewing with the service charge paid,
        // 2 rejected, 6 closed, 4 open with the service charge unpaid, 5 open, 7 open with the
        // paid service over), its division and whether its deposit is paid (is_bond)
        endpoints.put("/microshop/get_store_state.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = shopOf(store, user);
            Map<String, Object> answer = Call.ok();
            answer.put("shop_state", storeState(store, shop));
            answer.put("store_division", str(shop, "store_division").isEmpty() ? "0" : str(shop, "store_division"));
            answer.put("is_bond", "1".equals(str(store.find("deposits", "user_id", str(user, "user_id")), "pay_state"))
                    ? "1" : "0");
            return answer;
        });

        // shopCouponUrl: the notice of the seller centre: whether the user has settled
        // (has_shop), an unused settlement coupon, and whether the paid service ends soon or has
        // ended (shop_coupon: 0 nothing to tell, 1 a coupon, 3 a coupon and the service ends
        // soon, 4 a coupon and the service has ended, 5 the service ends soon, 6 it has ended)
        endpoints.put("/user_shop/shop_coupon.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = shopOf(store, user);
            Map<String, Object> coupon = coupon(store, user);
            Map<String, Object> application = shop == null ? null : store.find("shop_applications", "store_id",
                    str(shop, "store_id"));
            String expire = str(application, "service_expire");
            boolean ended = "1".equals(str(shop, "pay_state")) && ended(expire);
            boolean soon = "1".equals(str(shop, "pay_state")) && !ended && endsSoon(expire);
            String code = coupon != null ? (ended ? "4" : soon ? "3" : "1") : ended ? "6" : soon ? "5" : "0";
            String discountAmount = coupon == null ? "" : money(discount(coupon, serviceFee(shop)));
            String expireText = expire.isEmpty() ? "" : date(expire, "yyyy-MM-dd");
            StringBuilder msg = new StringBuilder();
            if (coupon != null) {
                msg.append("2".equals(str(coupon, "coupon_type")) ? "您有一张入驻免单券" : "您有一张入驻" + str(coupon, "discount") + "折券")
                        .append(",入驻服务费可减免").append(discountAmount).append("元");
            }
            if (ended || soon) {
                msg.append(msg.length() > 0 ? "    " : "").append(ended ? "您的服务已在" : "您的服务即将在").append(expireText)
                        .append("到期,为不影响正常的商品销售等服务，请赶紧进行续费");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shop_coupon", code);
            data.put("coupon_type", coupon == null ? "0" : str(coupon, "coupon_type"));
            data.put("expire_time", expireText);
            data.put("discount_amount", discountAmount);
            data.put("discount", str(coupon, "discount"));
            data.put("msg", msg.toString());
            data.put("has_shop", shop == null ? "0" : "1");
            data.put("has_coupon", coupon == null ? "0" : "1");
            return Call.ok("data", data);
        });

        // shopFeeUrl: the shop's deposit (bail) and service charge: whether each is paid and its
        // amount
        endpoints.put("/shop/fee.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10202", "店铺不存在");
            Map<String, Object> deposit = store.find("deposits", "user_id", str(user, "user_id"));
            Map<String, Object> bail = new LinkedHashMap<>();
            bail.put("pay_state", "1".equals(str(deposit, "pay_state")) ? "1" : "0");
            bail.put("total_amount", deposit == null ? "0.00" : str(deposit, "total_amount"));
            bail.put("fee_style", "3");
            Map<String, Object> service = new LinkedHashMap<>();
            service.put("pay_state", "1".equals(str(shop, "pay_state")) ? "1" : "0");
            service.put("total_amount", money(serviceFee(shop)));
            service.put("fee_style", "0");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bail", bail);
            data.put("service", service);
            return Call.ok("data", data);
        });
    }

    // ---- the shop's and the micro shop's information ----

    private static void addShopInfo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // shopListUrl: what the shop's owner filled in to open it, and the review's notice;
        // errcode 10303 for a user without a shop
        endpoints.put("/user_shop/shop_ls.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10303", "您还没有申请入驻");
            Map<String, Object> application = application(store, shop);
            String[] review = review(store, shop);
            Map<String, Object> coupon = coupon(store, user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coupon_type", coupon == null ? "" : str(coupon, "coupon_type"));
            data.put("store_type", str(shop, "store_type"));
            data.put("store_name", str(shop, "store_name"));
            data.put("description", str(shop, "description"));
            data.put("manager_mobile", str(application, "manager_mobile"));
            data.put("store_address", (str(application, "store_province") + " " + str(application, "store_address")).trim());
            data.put("real_name", company(shop) ? str(application, "company_name") : str(application, "real_name"));
            data.put("licence_image", images(str(application, "id_card_image")));
            data.put("taxpayer_image", image(str(application, "business_licence_image")));
            data.put("message", review[1]);
            data.put("text", review[5]);
            return Call.ok("data", data);
        });

        // microshopMessageUrl: the micro shop's name, picture and the owner's mobile
        endpoints.put("/microshop/message.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> micro = store.find("microshops", "user_id", str(user, "user_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("distributor_name", micro != null ? str(micro, "distributor_name") : str(user, "nickname"));
            data.put("avatar", image(micro != null ? str(micro, "avatar") : str(user, "avatar")));
            data.put("mobile", str(user, "mobile"));
            return Call.ok("data", data);
        });

        // microshopEditUrl: renames the micro shop and sets its picture
        endpoints.put("/microshop/edit.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String name = call.param("distributor_name").trim();
            if (name.isEmpty()) {
                return Call.fail("10212", "请填写微店名称");
            }
            Map<String, Object> micro = store.find("microshops", "user_id", str(user, "user_id"));
            if (micro == null) {
                micro = new LinkedHashMap<>();
                micro.put("user_id", str(user, "user_id"));
                micro.put("avatar", str(user, "avatar"));
                store.list("microshops").add(micro);
            }
            micro.put("distributor_name", name);
            if (!call.param("avatar").isEmpty()) {
                micro.put("avatar", relative(call.param("avatar")));
            }
            return Call.ok();
        });

        // avatarSaveUrl: keeps the uploaded picture as the user's avatar; image is its address
        endpoints.put("/userinfo/avatar_save.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (call.files.isEmpty()) {
                return Call.fail("10212", "请选择图片");
            }
            String url = keep(store, user, call, call.files.values().iterator().next());
            user.put("avatar", url);
            return Call.ok("image", image(url));
        });

        // businessLicenceStateUrl: whether the shop has handed in its business licence (status 1)
        endpoints.put("/shop/getBusinessLicenceState.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10202", "店铺不存在");
            return Call.ok("status", str(shop, "business_licence_image").isEmpty() ? "0" : "1");
        });

        // uploadBusinessLicenceUrl: hands in the shop's business licence and its other papers
        // (a comma list); the licence then waits for the platform's review (business_state 0)
        endpoints.put("/shop/uploadBusinessLicence.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10202", "店铺不存在");
            if (call.param("business_licence_image").isEmpty()) {
                return Call.fail("10212", "请上传营业执照");
            }
            shop.put("business_licence_image", relative(call.param("business_licence_image")));
            if (!call.param("other_information_image").isEmpty()) {
                shop.put("other_information_image", relativeList(call.param("other_information_image")));
            }
            shop.put("business_state", "0");
            return Call.ok();
        });

        // updateOtherImageUrl: replaces the shop's other papers (a comma list, "" for none)
        endpoints.put("/shop/update_other_image.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10202", "店铺不存在");
            shop.put("other_information_image", relativeList(call.param("other_information_image")));
            return Call.ok();
        });
    }

    // ---- the storefront ----

    private static void addStorefront(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // microshopStoreClassifyUrl: the classes of the goods on sale in the user's shop
        endpoints.put("/microshop/store_classify.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10202", "店铺不存在");
            return Call.ok("data", classes(store, onSale(store, shop)));
        });

        // microshopStoreIndexUrl: the user's own shop as its buyers see it (see storefront)
        endpoints.put("/microshop/store_index.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10202", "店铺不存在");
            return Call.ok("data", storefront(store, shop, call));
        });

        // microshopShowShopIndexUrl: the same for the open shop store_id
        endpoints.put("/microshop/show_shop_index.api", call -> {
            store.signedIn(call);
            Map<String, Object> shop = store.find("shops", "store_id", call.param("store_id"));
            if (shop == null || !"2".equals(str(shop, "shop_state"))) {
                return Call.fail("10202", "店铺不存在");
            }
            return Call.ok("data", storefront(store, shop, call));
        });

        // microshopThirdClassifyUrl: the head of the user's shop (name, logo, link) and the
        // classes of its goods on sale
        endpoints.put("/microshop/third_classify.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10202", "店铺不存在");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("store_name", str(shop, "store_name"));
            data.put("icon", image(str(shop, "store_logo")));
            data.put("share_url", shopLink(shop));
            data.put("goods_class", classes(store, onSale(store, shop)));
            return Call.ok("data", data);
        });

        // microshopThirdIndexUrl: the user's shop's goods on sale of class gc_id ("0" all), ten a
        // page
        endpoints.put("/microshop/third_index.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10202", "店铺不存在");
            return Call.ok("data", cards(store, ofClass(onSale(store, shop), call.param("gc_id")), call.param("page")));
        });

        // microshopClassifyUrl: the head of the user's micro shop and the classes of its goods
        endpoints.put("/microshop/classify.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> micro = store.find("microshops", "user_id", str(user, "user_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("store_name", micro != null ? str(micro, "distributor_name") : str(user, "nickname"));
            data.put("icon", image(micro != null ? str(micro, "avatar") : str(user, "avatar")));
            data.put("share_url", SHARE_BASE + "?c=microshop&id=" + str(user, "user_id"));
            data.put("goods_class", classes(store, microGoods(store, user)));
            return Call.ok("data", data);
        });

        // microshopHomeUrl: the goods of the user's micro shop of class gc_id ("0" all), ten a
        // page
        endpoints.put("/microshop/index.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            return Call.ok("data", cards(store, ofClass(microGoods(store, user), call.param("gc_id")), call.param("page")));
        });
    }

    /**
     * A shop as its buyers see it, by nav: 1 its home (the head, the best sellers as data and
     * the goods a goods coupon of the shop lowers as special), 2 all goods on sale (of class_id
     * when given; type 2 newest first, 3 the least sold first, 4 the most sold first, 9 the
     * cheapest first), 3 the newest goods grouped by the day they came (time, data); 2 and 3 page
     * by page and pagesize.
     */
    private static Map<String, Object> storefront(Store store, Map<String, Object> shop, Call call) {
        List<Map<String, Object>> goods = onSale(store, shop);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("store_name", str(shop, "store_name"));
        data.put("icon", image(str(shop, "store_logo")));
        data.put("score", score(store, shop));
        data.put("fans", String.valueOf(count(store.list("store_follows"), "store_id", str(shop, "store_id"))));
        data.put("share_url", shopLink(shop));
        int size = call.param("pagesize").matches("\\d+") ? Integer.parseInt(call.param("pagesize")) : PAGE_SIZE;
        String nav = call.param("nav");
        if ("1".equals(nav)) {
            List<Map<String, Object>> hot = new ArrayList<>(goods);
            hot.sort(Comparator.comparingLong((Map<String, Object> g) -> sales(store, g)).reversed());
            data.put("data", rows(store, hot.subList(0, Math.min(HOT_SIZE, hot.size()))));
            List<Map<String, Object>> special = new ArrayList<>();
            for (Map<String, Object> g : goods) {
                if (lowered(store, shop, g)) {
                    special.add(g);
                }
            }
            data.put("special", rows(store, special));
        } else if ("3".equals(nav)) {
            List<Map<String, Object>> newest = new ArrayList<>(goods);
            newest.sort(Comparator.comparingLong((Map<String, Object> g) -> number(str(g, "add_time"))).reversed());
            List<Object> days = new ArrayList<>();
            Map<String, Object> day = null;
            for (Map<String, Object> g : page(newest, call.param("page"), size)) {
                String dayStart = dayStart(str(g, "add_time"));
                if (day == null || !dayStart.equals(str(day, "time"))) {
                    day = new LinkedHashMap<>();
                    day.put("time", dayStart);
                    day.put("data", new ArrayList<Object>());
                    days.add(day);
                }
                castList(day.get("data")).add(row(store, g));
            }
            data.put("data", days);
        } else {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> g : goods) {
                if (call.param("class_id").isEmpty() || call.param("class_id").equals(str(g, "class_id"))) {
                    all.add(g);
                }
            }
            String type = call.param("type");
            if ("3".equals(type)) {
                all.sort(Comparator.comparingLong((Map<String, Object> g) -> sales(store, g)));
            } else if ("4".equals(type)) {
                all.sort(Comparator.comparingLong((Map<String, Object> g) -> sales(store, g)).reversed());
            } else if ("9".equals(type)) {
                all.sort(Comparator.comparing((Map<String, Object> g) -> amount(lowestPrice(store, g))));
            } else {
                all.sort(Comparator.comparingLong((Map<String, Object> g) -> number(str(g, "add_time"))).reversed());
            }
            data.put("data", rows(store, page(all, call.param("page"), size)));
        }
        return data;
    }

    // ---- the settlement ----

    private static void addSettlement(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // shopAddUrl: applies to open a shop; it waits in review
        endpoints.put("/user_shop/shop_add.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (shopOf(store, user) != null) {
                return Call.fail("10201", "您已申请过入驻");
            }
            if (call.param("store_name").trim().isEmpty() || call.param("real_name").trim().isEmpty()) {
                return Call.fail("10204", "请填写店铺名称和店主姓名");
            }
            Map<String, Object> shop = newShop(store, user, call.param("store_type").isEmpty() ? "0" : call.param("store_type"));
            shop.put("store_division", call.param("store_division").isEmpty() ? "0" : call.param("store_division"));
            fillShop(store, shop, application(store, shop), call);
            return Call.ok();
        });

        // showEditUrl: the application as the edit screen reads it; errcode 10303 without a shop
        endpoints.put("/user_shop/show_edit.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10303", "您还没有申请入驻");
            Map<String, Object> application = application(store, shop);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("store_type", str(shop, "store_type"));
            data.put("store_name", str(shop, "store_name"));
            data.put("real_name", str(application, "real_name"));
            data.put("description", str(shop, "description"));
            data.put("manager_mobile", str(application, "manager_mobile"));
            data.put("store_province", str(application, "store_province"));
            data.put("store_town", str(application, "store_town"));
            data.put("store_address", str(application, "store_address"));
            return Call.ok("data", data);
        });

        // shopEditSaveUrl: changes the application of a shop that is not open (reviewing,
        // rejected or closed); it goes back to review
        endpoints.put("/user_shop/shop_edit.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = shopOf(store, user);
            Map<String, Object> refused = editable(shop);
            if (refused != null) {
                return refused;
            }
            if (call.param("store_name").trim().isEmpty() || call.param("real_name").trim().isEmpty()) {
                return Call.fail("10204", "请填写店铺名称和店主姓名");
            }
            fillShop(store, shop, application(store, shop), call);
            toReview(store, shop);
            return Call.ok();
        });

        // personalUrl: applies to open a personal shop with the owner's ID card
        endpoints.put("/user_shop/personal.api", call -> apply(store, call, "0", "请填写完整的身份信息",
                "personal_name", "id_card", "personal_image1", "personal_image2"));

        // companyUrl: applies to open an enterprise shop with the company's papers
        endpoints.put("/user_shop/company.api", call -> apply(store, call, "1", "请填写完整的企业信息",
                "company_name", "company_image1", "company_image2", "business_licence_image"));

        // shopEditUrl: hands in the papers of a rejected (or reviewing, or closed) application
        // again, with the shop's details when sent; it goes back to review
        endpoints.put("/user_shop/edit.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = shopOf(store, user);
            Map<String, Object> refused = editable(shop);
            if (refused != null) {
                return refused;
            }
            boolean personal = !call.param("personal_name").isEmpty();
            if (personal ? blank(call, "personal_name", "id_card", "personal_image1", "personal_image2")
                    : blank(call, "company_name", "company_image1", "company_image2", "business_licence_image")) {
                return Call.fail("10212", "请填写完整的认证信息");
            }
            Map<String, Object> application = application(store, shop);
            fillApplication(store, shop, application, call);
            fillIdentity(application, call);
            toReview(store, shop);
            return Call.ok("data", stateOf(shop));
        });

        // shopStateUrl: the review's result as the review screen shows it (see review)
        endpoints.put("/user_shop/shop_state.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10303", "您还没有申请入驻");
            String[] review = review(store, shop);
            Map<String, Object> coupon = coupon(store, user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("state", review[0]);
            data.put("message", review[1]);
            data.put("content", review[2]);
            data.put("memo", review[3]);
            data.put("text", review[4]);
            data.put("time", review[5]);
            data.put("coupon_type", coupon == null ? "" : str(coupon, "coupon_type"));
            data.put("store_type", str(shop, "store_type"));
            return Call.ok("data", data);
        });

        // failIndexUrl: why the application was rejected (or the shop closed), and the papers it
        // was made with
        endpoints.put("/user_shop/fail_index.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10202", "店铺不存在");
            Map<String, Object> application = application(store, shop);
            Map<String, Object> papers = new LinkedHashMap<>();
            papers.put("shop_name", company(shop) ? str(application, "company_name") : str(application, "real_name"));
            papers.put("id_card", str(application, "id_card"));
            papers.put("taxpayer_image", company(shop) ? str(application, "company_image") : str(application, "id_card_image"));
            papers.put("licence_image", str(application, "business_licence_image"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("reject_reason", "3".equals(str(shop, "shop_state")) ? str(application, "close_reason")
                    : str(application, "reject_reason"));
            data.put("shop", papers);
            return Call.ok("data", data);
        });
    }

    // ---- the service charge ----

    private static void addPayment(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // couponPayUrl: what the service charge comes to with the user's settlement coupon
        endpoints.put("/user_shop/coupon_pay.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10202", "店铺不存在");
            Map<String, Object> coupon = Call.found(coupon(store, user), "10202", "没有可用的入驻券");
            BigDecimal fee = serviceFee(shop);
            BigDecimal off = discount(coupon, fee);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("amount", money(fee));
            data.put("discount_amount", money(off));
            data.put("total_amount", money(fee.subtract(off)));
            data.put("type", str(shop, "store_type"));
            data.put("coupon_id", str(coupon, "id"));
            data.put("fee_style", "0");
            data.put("discount", str(coupon, "discount"));
            return Call.ok("data", data);
        });

        // userShopPayUrl, for the service charge (fee_style other than 3; the deposit's pay order
        // stays with the earlier registration): the charge is set by the shop's type and the
        // years paid for, less the coupon gc_ids; total_amount must be what is left. A pay order
        // waits unpaid until a payment channel reports it; when nothing is left to pay the
        // service starts at once and pay_sn is "".
        final MerchantServer.Endpoint depositPay = endpoints.get("/user_shop/pay.api");
        endpoints.put("/user_shop/pay.api", call -> {
            if ("3".equals(call.param("fee_style")) && depositPay != null) {
                return depositPay.answer(call);
            }
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(shopOf(store, user), "10202", "店铺不存在");
            Map<String, Object> application = application(store, shop);
            if ("1".equals(str(shop, "pay_state")) && !ended(str(application, "service_expire"))) {
                return Call.fail("10201", "服务费已缴纳");
            }
            int years = call.param("valid_year").matches("[1-9]\\d?") ? Integer.parseInt(call.param("valid_year")) : 1;
            BigDecimal fee = serviceFee(shop).multiply(BigDecimal.valueOf(years));
            Map<String, Object> coupon = null;
            if (!call.param("gc_ids").isEmpty()) {
                coupon = coupon(store, user);
                if (coupon == null || !call.param("gc_ids").equals(str(coupon, "id"))) {
                    return Call.fail("10202", "优惠券不可用");
                }
            }
            BigDecimal off = coupon == null ? BigDecimal.ZERO : discount(coupon, serviceFee(shop));
            BigDecimal total = fee.subtract(off);
            BigDecimal sent = parse(call.param("total_amount"));
            if (sent == null || sent.compareTo(total) != 0) {
                return Call.fail("10212", "金额有误");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("pay_sn", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                    + String.format("%05d", store.list("pay_orders").size() + 1));
            order.put("user_id", str(user, "user_id"));
            order.put("type", str(shop, "store_type"));
            order.put("pay_type", call.param("pay_type"));
            order.put("fee_style", call.param("fee_style"));
            order.put("valid_year", String.valueOf(years));
            order.put("total_amount", money(total));
            order.put("amount", money(total));
            order.put("discount_amount", money(off));
            order.put("coupon_id", str(coupon, "id"));
            order.put("state", "0");
            order.put("add_time", now());
            store.list("pay_orders").add(order);
            if (total.signum() == 0) {
                serviceStarts(store, shop, coupon, years);
                order.put("state", "1");
                return Call.ok("pay_sn", "");
            }
            return Call.ok("pay_sn", str(order, "pay_sn"));
        });

        // alipayShopPayUrl: the signed Alipay order string of an unpaid shop payment
        endpoints.put("/alipay/shop_pay.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> pay = Call.found(unpaid(store, user, call.param("pay_sn")), "10202", "支付单不存在或已支付");
            return Call.ok("data", OrderApi.alipayOrder(pay, "total_amount", "开店服务费"));
        });

        // wxpayShopParamsUrl: WeChat's prepay parameters of an unpaid shop payment
        endpoints.put("/wxpay/shop_params.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> pay = Call.found(unpaid(store, user, call.param("pay_sn")), "10202", "支付单不存在或已支付");
            return Call.ok("data", OrderApi.wxPrepay(pay));
        });

        // ccbShopUrl: the address of the CCB bank page that pays an unpaid shop payment
        endpoints.put("/ccb/shop_url.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> pay = Call.found(unpaid(store, user, call.param("pay_sn")), "10202", "支付单不存在或已支付");
            return Call.ok("url", OrderApi.ccbPage(pay, "total_amount"));
        });
    }

    // ---- the verifications ----

    private static void addVerification(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // userAuthStateUrl: the user's verifications: auth_type 0 a private account (shop_state
        // its real name), 1 a company account (shop_state the company's, auth_state the
        // authorization's); shop_info 1 when the user has a shop
        endpoints.put("/user_auth/auth_state.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> account = account(store, user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("auth_type", str(account, "shop_type"));
            data.put("shop_state", str(account, "shop_state"));
            data.put("auth_state", str(account, "auth_state"));
            data.put("shop_info", shopOf(store, user) == null ? "0" : "1");
            return Call.ok("data", data);
        });

        // userAuthListUrl: the user's real-name (auth_type 0) or company (1) verification; no
        // data before one is handed in
        endpoints.put("/user_auth/ls.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> auth = auth(store, user, "1".equals(call.param("auth_type")) ? "1" : "0");
            Map<String, Object> answer = Call.ok();
            if (auth != null) {
                Map<String, Object> data = authData(auth);
                data.put("business_license", image(str(auth, "business_license")));
                answer.put("data", data);
            }
            return answer;
        });

        // userAuthSaveUrl: hands in the real name (auth_type 0: name, ID card number, its two
        // sides) or the company (1: name, two pictures, the business licence), first (type 1) or
        // again after a refusal (type 2); it waits for the platform's review
        endpoints.put("/user_auth/save.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String kind = "1".equals(call.param("auth_type")) ? "1" : "0";
            if ("1".equals(kind) ? blank(call, "real_name", "personal_image1", "personal_image2", "business_license")
                    : blank(call, "real_name", "id_card", "personal_image1", "personal_image2")) {
                return Call.fail("10212", "请填写完整的认证信息");
            }
            Map<String, Object> refused = resubmit(store, user, kind, call.param("type"));
            if (refused != null) {
                return refused;
            }
            Map<String, Object> auth = submit(store, user, kind, call.param("real_name"), call.param("id_card"),
                    call.param("personal_image1"), call.param("personal_image2"));
            auth.put("business_license", relative(call.param("business_license")));
            return Call.ok();
        });

        // userAuthAuthListUrl: the user's authorization (of auth_state 3 only, when asked); no
        // data before one is handed in
        endpoints.put("/user_auth/auth_ls.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> auth = auth(store, user, "2");
            Map<String, Object> answer = Call.ok();
            if (auth != null && (call.param("auth_state").isEmpty() || call.param("auth_state").equals(str(auth, "state")))) {
                Map<String, Object> data = authData(auth);
                data.put("auth_img", image(str(auth, "auth_img")));
                answer.put("data", data);
            }
            return answer;
        });

        // userAuthAuthSaveUrl: hands in the authorization (name, ID card, its two sides and the
        // certificate), first (type 1), again (2) or its missing certificate (3)
        endpoints.put("/user_auth/auth_save.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (blank(call, "real_name", "id_card", "personal_image1", "personal_image2", "auth_img")) {
                return Call.fail("10212", "请填写完整的认证信息");
            }
            Map<String, Object> refused = resubmit(store, user, "2", "3".equals(call.param("type")) ? "2" : call.param("type"));
            if (refused != null) {
                return refused;
            }
            Map<String, Object> auth = submit(store, user, "2", call.param("real_name"), call.param("id_card"),
                    call.param("personal_image1"), call.param("personal_image2"));
            auth.put("auth_img", relative(call.param("auth_img")));
            return Call.ok();
        });

        // userAuthUrl: hands in the user's real name for the shop or micro shop; data.state is
        // the verification's state then (a passed one stays as it is)
        endpoints.put("/userinfo/user_auth.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (blank(call, "personal_name", "id_card", "personal_image1", "personal_image2")) {
                return Call.fail("10212", "请填写完整的认证信息");
            }
            Map<String, Object> auth = auth(store, user, "0");
            if (auth == null || !"1".equals(str(auth, "state"))) {
                auth = submit(store, user, "0", call.param("personal_name"), call.param("id_card"),
                        call.param("personal_image1"), call.param("personal_image2"));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("state", str(auth, "state"));
            return Call.ok("data", data);
        });

        // userAuthInfoUrl: the user's real-name verification, its two sides apart; no data
        // before one is handed in
        endpoints.put("/userinfo/user_auth_info.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> auth = auth(store, user, "0");
            Map<String, Object> answer = Call.ok();
            if (auth != null) {
                String[] sides = (str(auth, "id_card_image") + ",").split(",", -1);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("state", str(auth, "state"));
                data.put("memo", str(auth, "memo"));
                data.put("real_name", str(auth, "real_name"));
                data.put("id_card", str(auth, "id_card"));
                data.put("id_card_image1", image(sides[0]));
                data.put("id_card_image2", image(sides[1]));
                answer.put("data", data);
            }
            return answer;
        });
    }

    // ---- shops and their review ----

    private static Map<String, Object> shopOf(Store store, Map<String, Object> user) {
        return store.find("shops", "user_id", str(user, "user_id"));
    }

    /** The shop's application, made empty when the shop has none. */
    private static Map<String, Object> application(Store store, Map<String, Object> shop) {
        Map<String, Object> application = store.find("shop_applications", "store_id", str(shop, "store_id"));
        if (application == null) {
            application = new LinkedHashMap<>();
            application.put("store_id", str(shop, "store_id"));
            application.put("user_id", str(shop, "user_id"));
            for (String key : new String[]{"real_name", "id_card", "id_card_image", "company_name", "company_image",
                    "business_licence_image", "manager_mobile", "store_town", "store_province", "store_address",
                    "reject_reason", "close_reason", "add_time", "pass_time", "service_expire"}) {
                application.put(key, "");
            }
            store.list("shop_applications").add(application);
        }
        return application;
    }

    private static boolean company(Map<String, Object> shop) {
        return "1".equals(str(shop, "store_type"));
    }

    /** A new shop of the user, waiting in review, with an empty application. */
    private static Map<String, Object> newShop(Store store, Map<String, Object> user, String storeType) {
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("store_id", store.nextId("shops", "store_id"));
        shop.put("user_id", str(user, "user_id"));
        shop.put("store_name", "");
        shop.put("store_logo", "");
        shop.put("store_type", storeType);
        shop.put("shop_mul", "0");
        shop.put("state", "0");
        shop.put("shop_state", "0");
        shop.put("pay_state", "0");
        shop.put("available_amount", "0.00");
        shop.put("share_url", "");
        shop.put("area_id", "");
        shop.put("area_name", "");
        shop.put("description", "");
        store.list("shops").add(shop);
        application(store, shop).put("add_time", now());
        return shop;
    }

    /** The shop details of SettledDetailActivity's form (store_mobile is the owner's mobile). */
    private static void fillShop(Store store, Map<String, Object> shop, Map<String, Object> application, Call call) {
        shop.put("store_name", call.param("store_name").trim());
        if (!call.param("store_logo").isEmpty()) {
            shop.put("store_logo", relative(call.param("store_logo")));
        }
        shop.put("description", call.param("description"));
        application.put("real_name", call.param("real_name").trim());
        application.put("manager_mobile", call.param("store_mobile"));
        application.put("store_address", call.param("store_address"));
        town(store, shop, application, call.param("store_town"));
    }

    /** The shop details the verification screens pass on (sent only when not empty). */
    private static void fillApplication(Store store, Map<String, Object> shop, Map<String, Object> application, Call call) {
        if (!call.param("store_name").trim().isEmpty()) {
            shop.put("store_name", call.param("store_name").trim());
        }
        if (!call.param("description").isEmpty()) {
            shop.put("description", call.param("description"));
        }
        if (!call.param("manager_mobile").isEmpty()) {
            application.put("manager_mobile", call.param("manager_mobile"));
        }
        if (!call.param("store_address").isEmpty()) {
            application.put("store_address", call.param("store_address"));
        }
        if (!call.param("town").isEmpty()) {
            town(store, shop, application, call.param("town"));
        }
    }

    /** The owner's ID card (personal_*) or the company's papers (company_*), as sent. */
    private static void fillIdentity(Map<String, Object> application, Call call) {
        if (!call.param("personal_name").isEmpty()) {
            application.put("real_name", call.param("personal_name").trim());
            application.put("id_card", call.param("id_card").trim());
            application.put("id_card_image", relative(call.param("personal_image1")) + "," + relative(call.param("personal_image2")));
        }
        if (!call.param("company_name").isEmpty()) {
            application.put("company_name", call.param("company_name").trim());
            application.put("company_image", relative(call.param("company_image1")) + "," + relative(call.param("company_image2")));
            application.put("business_licence_image", relative(call.param("business_licence_image")));
        }
    }

    /** Sets the shop's area: its id and the names from the province down. */
    private static void town(Store store, Map<String, Object> shop, Map<String, Object> application, String areaId) {
        List<String> names = new ArrayList<>();
        Map<String, Object> area = store.find("areas", "area_id", areaId);
        while (area != null) {
            names.add(0, str(area, "area_name"));
            area = store.find("areas", "area_id", str(area, "pid"));
        }
        application.put("store_town", names.isEmpty() ? "" : areaId);
        application.put("store_province", String.join(" ", names));
        shop.put("area_id", names.isEmpty() ? "" : areaId);
        shop.put("area_name", String.join(",", names));
    }

    /** Null when the user's shop may change its application; else the refusal. */
    private static Map<String, Object> editable(Map<String, Object> shop) {
        if (shop == null) {
            return Call.fail("10202", "您还没有申请入驻");
        }
        if ("2".equals(str(shop, "shop_state"))) {
            return Call.fail("10201", "店铺已开通，不能修改入驻资料");
        }
        return null;
    }

    /** The application goes back to the platform's review. */
    private static void toReview(Store store, Map<String, Object> shop) {
        shop.put("shop_state", "0");
        Map<String, Object> application = application(store, shop);
        application.put("reject_reason", "");
        application.put("close_reason", "");
    }

    private static Map<String, Object> stateOf(Map<String, Object> shop) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("state", str(shop, "shop_state"));
        return data;
    }

    /** The shop's state as the shop screens read it (see microshopStoreStateUrl). */
    private static String storeState(Store store, Map<String, Object> shop) {
        if (shop == null) {
            return "8";
        }
        boolean paid = "1".equals(str(shop, "pay_state"));
        switch (str(shop, "shop_state")) {
            case "0":
                return paid ? "1" : "0";
            case "1":
                return "2";
            case "3":
                return "6";
            default:
                if (!paid) {
                    return "4";
                }
                return ended(str(application(store, shop), "service_expire")) ? "7" : "5";
        }
    }

    /**
     * The review's result: {state, message, content, memo, text, time}. state: 0 reviewing,
     * 4 rejected (memo the reason), 7 closed (memo the reason), 1 open with the service charge
     * unpaid (text the coupon that lowers it), 3 open with the paid service over, 6 open (time
     * the end of the paid service).
     */
    private static String[] review(Store store, Map<String, Object> shop) {
        Map<String, Object> application = application(store, shop);
        Map<String, Object> coupon = coupon(store, store.find("users", "user_id", str(shop, "user_id")));
        String couponText = coupon == null ? "" : ("2".equals(str(coupon, "coupon_type")) ? "您有一张入驻免单券"
                : "您有一张入驻" + str(coupon, "discount") + "折券") + "，缴纳服务费时可用";
        String expire = str(application, "service_expire");
        String until = expire.isEmpty() ? "" : "服务到期时间：" + date(expire, "yyyy-MM-dd");
        switch (str(shop, "shop_state")) {
            case "0":
                return new String[]{"0", "入驻申请审核中", "平台将尽快审核您的入驻资料，请耐心等待", "", couponText, ""};
            case "1":
                return new String[]{"4", "入驻申请未通过", "请按原因修改入驻资料后重新提交", str(application, "reject_reason"), "", ""};
            case "3":
                return new String[]{"7", "店铺已关闭", "店铺已被平台关闭", str(application, "close_reason"), "", until};
            default:
                if (!"1".equals(str(shop, "pay_state"))) {
                    return new String[]{"1", "审核通过，待缴纳服务费", "缴纳服务费后即可开店经营", "", couponText, ""};
                }
                if (ended(expire)) {
                    return new String[]{"3", "服务已到期", "续费后即可继续销售商品", "", couponText, until};
                }
                return new String[]{"6", "店铺已开通", "快去发布商品吧", "", "", until};
        }
    }

    // ---- the service charge ----

    /** The yearly service charge of the shop's type: 2000.00 for a company, 1000.00 otherwise. */
    private static BigDecimal serviceFee(Map<String, Object> shop) {
        return new BigDecimal(company(shop) ? "2000.00" : "1000.00");
    }

    /** The user's unused settlement coupon, or null. */
    private static Map<String, Object> coupon(Store store, Map<String, Object> user) {
        for (Map<String, Object> coupon : store.list("settle_coupons")) {
            if (str(coupon, "user_id").equals(str(user, "user_id")) && "0".equals(str(coupon, "state"))) {
                return coupon;
            }
        }
        return null;
    }

    /** What the coupon takes off the charge: all of it (free), or all but its tenths. */
    private static BigDecimal discount(Map<String, Object> coupon, BigDecimal fee) {
        if (!"1".equals(str(coupon, "coupon_type"))) {
            return fee;
        }
        BigDecimal tenths = parse(str(coupon, "discount"));
        return tenths == null ? BigDecimal.ZERO
                : fee.multiply(BigDecimal.TEN.subtract(tenths)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
    }

    /** The charge is paid: the service runs the years paid for, from its end or from today. */
    private static void serviceStarts(Store store, Map<String, Object> shop, Map<String, Object> coupon, int years) {
        Map<String, Object> application = application(store, shop);
        String expire = str(application, "service_expire");
        Calendar end = Calendar.getInstance();
        if (!expire.isEmpty() && !ended(expire)) {
            end.setTimeInMillis(number(expire) * 1000);
        }
        end.add(Calendar.YEAR, years);
        application.put("service_expire", String.valueOf(end.getTimeInMillis() / 1000));
        shop.put("pay_state", "1");
        if (coupon != null) {
            coupon.put("state", "1");
        }
    }

    private static boolean ended(String expire) {
        return !expire.isEmpty() && number(expire) * 1000 < System.currentTimeMillis();
    }

    private static boolean endsSoon(String expire) {
        return !expire.isEmpty() && number(expire) * 1000 < System.currentTimeMillis() + RENEW_DAYS * 86400000L;
    }

    /** An application to open a shop of the type (0 personal, 1 enterprise) with its papers. */
    private static Map<String, Object> apply(Store store, Call call, String type, String missing, String... papers) {
        Map<String, Object> user = store.signedIn(call);
        if (shopOf(store, user) != null) {
            return Call.fail("10201", "您已申请过入驻");
        }
        if (call.param("store_name").trim().isEmpty()) {
            return Call.fail("10204", "店铺信息有误");
        }
        if (blank(call, papers)) {
            return Call.fail("10212", missing);
        }
        Map<String, Object> shop = newShop(store, user, type);
        Map<String, Object> application = application(store, shop);
        fillApplication(store, shop, application, call);
        fillIdentity(application, call);
        return Call.ok("data", stateOf(shop));
    }

    /** The user's unpaid pay order pay_sn, or null. */
    private static Map<String, Object> unpaid(Store store, Map<String, Object> user, String paySn) {
        Map<String, Object> pay = store.find("pay_orders", "pay_sn", paySn);
        return pay != null && str(pay, "user_id").equals(str(user, "user_id")) && "0".equals(str(pay, "state")) ? pay : null;
    }

    // ---- verifications ----

    /** The user's cash account (see AccountMoneyApi), made with the shop's type when absent. */
    private static Map<String, Object> account(Store store, Map<String, Object> user) {
        Map<String, Object> account = store.find("cash_accounts", "user_id", str(user, "user_id"));
        if (account == null) {
            account = new LinkedHashMap<>();
            account.put("user_id", str(user, "user_id"));
            account.put("shop_type", company(shopOf(store, user)) ? "1" : "0");
            account.put("shop_state", "");
            account.put("auth_state", "");
            account.put("real_name", "");
            account.put("wait_amount", "0.00");
            account.put("bonus_amount", "0.00");
            account.put("gift_amount", "0.00");
            store.list("cash_accounts").add(account);
        }
        return account;
    }

    private static Map<String, Object> auth(Store store, Map<String, Object> user, String kind) {
        for (Map<String, Object> auth : store.list("user_auths")) {
            if (str(auth, "user_id").equals(str(user, "user_id")) && kind.equals(str(auth, "auth_type"))) {
                return auth;
            }
        }
        return null;
    }

    /** Null when a verification of that kind may be handed in as type (1 first, 2 again). */
    private static Map<String, Object> resubmit(Store store, Map<String, Object> user, String kind, String type) {
        Map<String, Object> auth = auth(store, user, kind);
        if ("1".equals(type) && auth != null) {
            return Call.fail("10201", "认证信息已提交");
        }
        if (!"1".equals(type) && auth == null) {
            return Call.fail("10202", "还没有提交过认证信息");
        }
        if (auth != null && "1".equals(str(auth, "state")) && !"2".equals(kind)) {
            return Call.fail("10201", "认证已通过");
        }
        return null;
    }

    /** Stores the verification, waiting for review, and its state on the cash account. */
    private static Map<String, Object> submit(Store store, Map<String, Object> user, String kind, String name,
                                              String idCard, String front, String back) {
        Map<String, Object> auth = auth(store, user, kind);
        if (auth == null) {
            auth = new LinkedHashMap<>();
            auth.put("id", store.nextId("user_auths", "id"));
            auth.put("user_id", str(user, "user_id"));
            auth.put("auth_type", kind);
            auth.put("business_license", "");
            auth.put("auth_img", "");
            store.list("user_auths").add(auth);
        }
        auth.put("real_name", name.trim());
        auth.put("id_card", idCard.trim());
        auth.put("id_card_image", relative(front) + "," + relative(back));
        auth.put("state", "0");
        auth.put("memo", "");
        auth.put("add_time", now());
        Map<String, Object> account = account(store, user);
        if ("2".equals(kind)) {
            account.put("auth_state", "0");
        } else {
            account.put("shop_state", "0");
        }
        if (!"1".equals(kind)) {
            account.put("real_name", name.trim());
        }
        return auth;
    }

    private static Map<String, Object> authData(Map<String, Object> auth) {
        List<String> sides = new ArrayList<>();
        for (String side : str(auth, "id_card_image").split(",")) {
            sides.add(image(side));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("real_name", str(auth, "real_name"));
        data.put("id_card", str(auth, "id_card"));
        data.put("id_card_image", String.join(",", sides));
        data.put("state", str(auth, "state"));
        data.put("memo", str(auth, "memo"));
        return data;
    }

    // ---- goods ----

    /** The shop's goods on sale (state 1). */
    private static List<Map<String, Object>> onSale(Store store, Map<String, Object> shop) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> g : store.list("goods")) {
            if (str(g, "store_id").equals(str(shop, "store_id")) && "1".equals(str(g, "state"))
                    && !str(g, "goods_commonid").isEmpty()) {
                goods.add(g);
            }
        }
        return goods;
    }

    /** The goods on sale the user sells in the micro shop. */
    private static List<Map<String, Object>> microGoods(Store store, Map<String, Object> user) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> item : store.list("microshop_goods")) {
            Map<String, Object> g = store.find("goods", "goods_commonid", str(item, "goods_commonid"));
            if (str(item, "user_id").equals(str(user, "user_id")) && g != null && "1".equals(str(g, "state"))) {
                goods.add(g);
            }
        }
        return goods;
    }

    /** The classes of the goods, in the order they first come: gc_id and the class's name. */
    private static List<Object> classes(Store store, List<Map<String, Object>> goods) {
        Map<String, Object> classes = new LinkedHashMap<>();
        for (Map<String, Object> g : goods) {
            String id = str(g, "class_id");
            if (!id.isEmpty() && !classes.containsKey(id)) {
                Map<String, Object> category = store.find("categories", "gc_id", id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("gc_id", id);
                row.put("gc_name", category != null ? str(category, "gc_name") : str(g, "class_name"));
                classes.put(id, row);
            }
        }
        return new ArrayList<>(classes.values());
    }

    private static List<Map<String, Object>> ofClass(List<Map<String, Object>> goods, String classId) {
        if (classId.isEmpty() || "0".equals(classId)) {
            return goods;
        }
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> g : goods) {
            if (classId.equals(str(g, "class_id"))) {
                chosen.add(g);
            }
        }
        return chosen;
    }

    /** A page of goods as ShopIndexDetailActivity's cards: the cheapest spec's price and id. */
    private static List<Object> cards(Store store, List<Map<String, Object>> goods, String page) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> g : page(goods, page, PAGE_SIZE)) {
            Map<String, Object> cheapest = cheapest(store, g);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("goods_name", str(g, "goods_name"));
            row.put("goods_img", image(str(g, "goods_img")));
            row.put("lowest_price", str(cheapest, "goods_price"));
            row.put("lowest_goodsid", str(cheapest, "goods_id"));
            rows.add(row);
        }
        return rows;
    }

    private static List<Object> rows(Store store, List<Map<String, Object>> goods) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> g : goods) {
            rows.add(row(store, g));
        }
        return rows;
    }

    private static Map<String, Object> row(Store store, Map<String, Object> goods) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("goods_id", str(goods, "goods_id"));
        row.put("goods_name", str(goods, "goods_name"));
        row.put("goods_img", image(str(goods, "goods_img")));
        row.put("goods_price", lowestPrice(store, goods));
        row.put("goods_sale", String.valueOf(sales(store, goods)));
        return row;
    }

    /** The goods' specs (goods_specs), or the goods itself as its one spec. */
    private static List<Map<String, Object>> specs(Store store, Map<String, Object> goods) {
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

    private static Map<String, Object> cheapest(Store store, Map<String, Object> goods) {
        Map<String, Object> cheapest = null;
        for (Map<String, Object> spec : specs(store, goods)) {
            if (cheapest == null || amount(str(spec, "goods_price")).compareTo(amount(str(cheapest, "goods_price"))) < 0) {
                cheapest = spec;
            }
        }
        return cheapest;
    }

    private static String lowestPrice(Store store, Map<String, Object> goods) {
        return str(cheapest(store, goods), "goods_price");
    }

    private static long sales(Store store, Map<String, Object> goods) {
        long sold = number(str(goods, "base_goods_sale"));
        for (Map<String, Object> spec : specs(store, goods)) {
            sold += number(str(spec, "goods_sale"));
        }
        return sold;
    }

    /** Whether a valid coupon of the shop for chosen goods (range_type 2) covers the goods. */
    private static boolean lowered(Store store, Map<String, Object> shop, Map<String, Object> goods) {
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> coupon : store.list("coupons")) {
            if (str(coupon, "store_id").equals(str(shop, "store_id")) && "1".equals(str(coupon, "state"))
                    && "2".equals(str(coupon, "range_type")) && number(str(coupon, "start_time")) <= now
                    && now <= number(str(coupon, "end_time"))
                    && ("," + str(coupon, "product_ids") + ",").contains("," + str(goods, "goods_commonid") + ",")) {
                return true;
            }
        }
        return false;
    }

    /** The shop's score: the mean of its goods comments' stars, "0.0" before any. */
    private static String score(Store store, Map<String, Object> shop) {
        long stars = 0;
        int comments = 0;
        for (Map<String, Object> comment : store.list("goods_comments")) {
            if (str(comment, "store_id").equals(str(shop, "store_id")) && !str(comment, "goods_estimate").isEmpty()) {
                stars += number(str(comment, "goods_estimate"));
                comments++;
            }
        }
        return comments == 0 ? "0.0" : new BigDecimal(stars).divide(new BigDecimal(comments), 1, RoundingMode.HALF_UP).toPlainString();
    }

    private static String shopLink(Map<String, Object> shop) {
        return str(shop, "share_url").isEmpty() ? SHARE_BASE + "?c=shop&id=" + str(shop, "store_id") : str(shop, "share_url");
    }

    // ---- orders ----

    /** Paid orders: to ship, shipped or completed. */
    private static boolean paidOrder(Map<String, Object> order) {
        String state = str(order, "order_state");
        return "4".equals(state) || "5".equals(state) || "6".equals(state);
    }

    /** What the buyer paid: the goods less the discount, plus the delivery fee. */
    private static BigDecimal orderAmount(Map<String, Object> order) {
        BigDecimal sum = BigDecimal.ZERO;
        if (order.get("goods") instanceof List) {
            for (Object line : (List<?>) order.get("goods")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> goods = (Map<String, Object>) line;
                sum = sum.add(amount(str(goods, "product_price")).multiply(amount(str(goods, "product_num"))));
            }
        }
        return sum.subtract(amount(str(order, "discount_amount"))).add(amount(str(order, "delivery_fee")));
    }

    // ---- uploads, pictures, text ----

    /** Keeps an uploaded file under uploadpath as the uploads list does; its relative address. */
    private static String keep(Store store, Map<String, Object> user, Call call, String fileName) {
        String dir = call.param("uploadpath").isEmpty() ? "common" : call.param("uploadpath");
        String id = store.nextId("uploads", "id");
        String url = "upload/" + dir + "/" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + "/" + id
                + "_" + fileName;
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("id", id);
        upload.put("user_id", str(user, "user_id"));
        upload.put("url", url);
        store.list("uploads").add(upload);
        return url;
    }

    private static String image(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : IMAGE_BASE + path;
    }

    /** The full addresses of a comma list of pictures. */
    private static String images(String paths) {
        List<String> full = new ArrayList<>();
        for (String path : paths.split(",")) {
            if (!path.isEmpty()) {
                full.add(image(path));
            }
        }
        return String.join(",", full);
    }

    /** A picture's address relative to the image host (as uploads hand them out). */
    private static String relative(String path) {
        return path.startsWith(IMAGE_BASE) ? path.substring(IMAGE_BASE.length()) : path;
    }

    private static List<Object> relativeList(String paths) {
        List<Object> list = new ArrayList<>();
        for (String path : paths.split(",")) {
            if (!path.trim().isEmpty()) {
                list.add(relative(path.trim()));
            }
        }
        return list;
    }

    private static boolean blank(Call call, String... names) {
        for (String name : names) {
            if (call.param(name).trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static <T> List<T> page(List<T> all, String page, int size) {
        int number = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
        int from = Math.min(all.size(), (number - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int count(List<Map<String, Object>> list, String key, String value) {
        int n = 0;
        for (Map<String, Object> record : list) {
            if (value.equals(str(record, key))) {
                n++;
            }
        }
        return n;
    }

    /** The start of the day (seconds) of a time in seconds. */
    private static String dayStart(String seconds) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(number(seconds) * 1000);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return String.valueOf(day.getTimeInMillis() / 1000);
    }

    private static String date(String seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(number(seconds) * 1000));
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal parse(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal amount(String text) {
        BigDecimal value = parse(text);
        return value == null ? BigDecimal.ZERO : value;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> castList(Object value) {
        return (List<Object>) value;
    }
}
