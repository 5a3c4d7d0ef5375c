// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * The endpoints of the start: version check, areas and categories for the cache, the
 * user's shop, shop and micro-shop state, and the IM account. Paths as the app builds them from
 * ApiEndpoints on the release hosts.
 */
final class StartApi {

    private StartApi() {
    }

    static void addTo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // checkSellerVersionUrl: state 1 with version_url when the seed names a newer version for
        // this kind of app (version_from 1 = the seller app), state 0 when it names none
        endpoints.put("/common/check_seller_version.api", call -> {
            Object version = store.object("versions").get(call.param("version_from"));
            String url = version instanceof Map ? str(cast(version), "version_url") : "";
            if (url.isEmpty()) {
                return Call.fail("10202", "当前已是最新版本");
            }
            return Call.ok("version_url", url);
        });

        // allAreaUrl: every area, grouped by the id of its parent ("0" for the provinces)
        endpoints.put("/common/all_area.api", call -> {
            Map<String, Object> groups = new LinkedHashMap<>();
            for (Map<String, Object> area : store.list("areas")) {
                String pid = str(area, "pid");
                List<Object> group = castList(groups.get(pid));
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(pid, group);
                }
                group.add(pick(area, "area_id", "area_name", "pid", "area_sort", "area_deep"));
            }
            return Call.ok("data", groups);
        });

        // childCategoryUrl: the first-level goods categories
        endpoints.put("/common/child_category.api", call -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> category : store.list("categories")) {
                if ("0".equals(str(category, "gc_parent_id"))) {
                    data.add(pick(category, "gc_id", "gc_name", "gc_parent_id", "gc_logo"));
                }
            }
            return Call.ok("data", data);
        });

        // userShopUrl: the user's shop as store_info; no store_info for a user without a shop
        endpoints.put("/userinfo/usershop.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
            Map<String, Object> answer = Call.ok();
            if (shop != null) {
                answer.put("store_info", pick(shop, "store_id", "store_name", "store_logo", "store_type",
                        "shop_mul", "state", "available_amount", "share_url", "area_id", "area_name"));
            }
            return answer;
        });

        // userShopStateUrl: the shop's review state ("-1" no shop, 0 reviewing, 1 rejected,
        // 2 open, 3 closed), its type, whether the service fee is paid, the micro-shop state and
        // the bound mobile ("" when none)
        endpoints.put("/user_shop/state.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shop_state", shop == null ? "-1" : str(shop, "shop_state"));
            data.put("type", shop == null ? "0" : str(shop, "store_type"));
            data.put("pay_state", shop == null ? "0" : str(shop, "pay_state"));
            data.put("microshop_state", str(user, "microshop_state"));
            data.put("has_mobile", str(user, "mobile"));
            return Call.ok("data", data);
        });

        // microshopStateUrl: user_state "1" for a seller (an open shop or an open micro shop),
        // "0" for a buyer
        endpoints.put("/microshop/get_microshop_state.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            return Call.ok("user_state", isSeller(store, user) ? "1" : "0");
        });

        // timGetUserInfoUrl: the IM account of the user, or of the owner of shop_id when given
        endpoints.put("/tim/get_userinfo.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (!call.param("shop_id").isEmpty()) {
                Map<String, Object> shop = store.find("shops", "store_id", call.param("shop_id"));
                user = shop == null ? null : store.find("users", "user_id", str(shop, "user_id"));
                if (user == null) {
                    return Call.fail("10202", "店铺不存在");
                }
            }
            String uid = "u" + str(user, "user_id");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", uid);
            data.put("sig", AccountApi.md5(uid + ":im-sig"));
            data.put("nickname", str(user, "nickname"));
            data.put("face_url", str(user, "avatar"));
            return Call.ok("data", data);
        });
    }

    /** A seller has an open shop (shop_state 2) or an open micro shop (microshop_state 0). */
    static boolean isSeller(Store store, Map<String, Object> user) {
        Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
        return "2".equals(str(shop, "shop_state")) || "0".equals(str(user, "microshop_state"));
    }

    /** The named fields of a record, as text. */
    static Map<String, Object> pick(Map<String, Object> record, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) {
            out.put(key, str(record, key));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> castList(Object value) {
        return (List<Object>) value;
    }
}
