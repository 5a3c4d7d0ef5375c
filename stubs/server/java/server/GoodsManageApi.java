// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Store.str;

/**
 * The endpoints of goods management and publishing and of freight templates:
 * the categories to publish under, picture upload, publishing / editing / deleting a goods item
 * of the user's shop, the shop's goods by state (paged, sorted, searched by name), on / off the
 * shelf, the help-to-sell (distribution) settings of goods and the shop's common brokerage
 * template, and the shop's freight templates with their area rules.
 * <p>
 * State: "goods" (one record per goods item: goods_commonid, goods_id = its first spec, store_id,
 * goods_name, goods_img, goods_price = the lowest spec price, state 1 on sale / 2 off the shelf /
 * 4 draft, add_time in seconds, and what publishing stores: class_id, class_name, area and
 * shipping area, freight, goods_banner and goods_description lists, is_microshop and
 * brokerage_scale as a fraction); "goods_specs" (one record per spec: goods_id, goods_commonid,
 * goods_spec, goods_price, market_price, goods_storage, amount = the least to buy, goods_sale,
 * help_price = the help-to-sell price); "help_templates" (a shop's common brokerage template:
 * brokerage_scale, type 0 as is / 1 add / 2 subtract, scale); "freight_templates" (id, store_id,
 * "0" for the platform's own, title) and "freight_rules" (id, delivery_id, area_id and top_area_id
 * as comma lists, "" for the default rule, snum, sprice, xnum, xprice); "uploads".
 */
final class GoodsManageApi {

    /** Where uploaded pictures are served from: abs_url = this + url. */
    static final String IMAGE_BASE = "http://imgs.media.example/";

    private static final int PAGE_SIZE = 10;

    private GoodsManageApi() {
    }

    static void addTo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        addGoods(endpoints, store);
        addHelpSale(endpoints, store);
        addFreight(endpoints, store);
    }

    private static void addGoods(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // grandchildCategoryUrl: the categories under the children of pid, grouped by child:
        // level2 = {child gc_id: [its children]}
        endpoints.put("/common/grandchild_category.api", call -> {
            Map<String, Object> level2 = new LinkedHashMap<>();
            for (Map<String, Object> child : childrenOf(store, call.param("pid"))) {
                List<Object> group = new ArrayList<>();
                for (Map<String, Object> grandchild : childrenOf(store, str(child, "gc_id"))) {
                    group.add(StartApi.pick(grandchild, "gc_id", "gc_name", "gc_parent_id", "gc_logo"));
                }
                level2.put(str(child, "gc_id"), group);
            }
            return Call.ok("level2", level2);
        });

        // uploadUrl: stores each file of the request under uploadpath; upload_info lists them in
        // the order sent, url relative to the image host and abs_url in full
        endpoints.put("/upload/upload.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            if (call.files.isEmpty()) {
                return Call.fail("10212", "请选择图片");
            }
            String dir = call.param("uploadpath").isEmpty() ? "common" : call.param("uploadpath");
            String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
            List<Object> info = new ArrayList<>();
            for (String fileName : call.files.values()) {
                String id = store.nextId("uploads", "id");
                String url = "upload/" + dir + "/" + day + "/" + id + "_" + fileName;
                Map<String, Object> upload = new LinkedHashMap<>();
                upload.put("id", id);
                upload.put("user_id", str(user, "user_id"));
                upload.put("url", url);
                store.list("uploads").add(upload);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("url", url);
                row.put("abs_url", IMAGE_BASE + url);
                info.add(row);
            }
            return Call.ok("upload_info", info);
        });

        // usershopGoodsInfoUrl: a goods item of the user's shop as the edit screen reads it
        endpoints.put("/usershop/goods_info.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            Map<String, Object> goods = Call.found(shopGoods(store, shop, "goods_commonid", call.param("goods_commonid")),
                    "10400", "商品不存在");
            Map<String, Object> info = StartApi.pick(goods, "goods_commonid", "state", "goods_sn", "goods_name",
                    "class_id", "class_name", "goods_img", "area_id3", "area_name", "freight_template_id",
                    "freight_goods", "freight_memo", "tax_note", "is_organic", "is_special", "shipping_area_id3",
                    "shipping_area_name", "reject_reason");
            info.put("price_lowest", str(goods, "goods_price"));
            info.put("id_lowest", str(goods, "goods_id"));
            info.put("is_microshop", "1".equals(str(goods, "is_microshop")) ? 1 : 0);
            info.put("brokerage_scale", brokerageOf(goods));
            info.put("is_section", 0);
            info.put("goods_banner", textList(goods.get("goods_banner")));
            info.put("goods_description", textList(goods.get("goods_description")));
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> spec : specsOf(store, goods)) {
                Map<String, Object> row = specRow(spec, "goods_id", "goods_spec", "goods_price", "market_price",
                        "goods_storage", "amount");
                row.put("goods_commonid", str(goods, "goods_commonid"));
                all.add(row);
            }
            Map<String, Object> answer = Call.ok("goods_common_info", info);
            answer.put("goods_info_all", all);
            return answer;
        });

        // usershopGoodsPublishUrl: creates a goods item of the user's shop (no goods_commonid) or
        // changes one; submit_type publish (on sale), save (draft), off (off the shelf) or delete.
        // type "0" when a new goods item went on sale (the app then offers to share it), else "1"
        endpoints.put("/usershop/goods_publish.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            if (!"2".equals(str(shop, "shop_state"))) {
                return Call.fail("10404", "店铺未营业");
            }
            String submit = call.param("submit_type");
            Map<String, Object> goods = null;
            if (!call.param("goods_commonid").isEmpty()) {
                goods = shopGoods(store, shop, "goods_commonid", call.param("goods_commonid"));
                if (goods == null) {
                    return Call.fail("10400", "商品不存在");
                }
            }
            if ("delete".equals(submit)) {
                if (goods == null) {
                    return Call.fail("10400", "商品不存在");
                }
                store.list("goods").remove(goods);
                store.list("goods_specs").removeAll(storedSpecs(store, goods));
                return publishAnswer(goods, "1");
            }
            if ("off".equals(submit)) {
                if (goods == null || !"1".equals(str(goods, "state"))) {
                    return Call.fail("10401", "商品未在出售中");
                }
            } else if (!"publish".equals(submit) && !"save".equals(submit)) {
                return Call.fail("10102", "submit_type error");
            }
            String refused = checkGoods(store, shop, call, goods);
            if (refused != null) {
                return Call.fail(refused.substring(0, 5), refused.substring(6));
            }
            boolean isNew = goods == null;
            if (isNew) {
                goods = new LinkedHashMap<>();
                goods.put("goods_commonid", store.nextId("goods", "goods_commonid"));
                goods.put("store_id", str(shop, "store_id"));
                goods.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                goods.put("is_microshop", "0");
                goods.put("brokerage_scale", "0");
                store.list("goods").add(goods);
            }
            saveGoods(store, goods, call);
            goods.put("state", "publish".equals(submit) ? "1" : "save".equals(submit) ? "4" : "2");
            return publishAnswer(goods, isNew && "publish".equals(submit) ? "0" : "1");
        });

        // microshopGoodsIndexUrl, goods_type 1: the goods of the user's shop, of one state when
        // state is given, whose name holds name_like when given; sorted by type (1/2 add time,
        // 3/4 sales, 5/6 stock, ascending/descending), paged by page and pagesize; num_sj,
        // num_xj, num_cg count the shop's goods on sale, off the shelf and in drafts. Other
        // goods_type values go to the endpoint registered before this one for the path, if any.
        final MerchantServer.Endpoint otherGoodsIndex = endpoints.get("/microshop/goods_index.api");
        endpoints.put("/microshop/goods_index.api", call -> {
            if (!"1".equals(call.param("goods_type"))) {
                return otherGoodsIndex != null ? otherGoodsIndex.answer(call) : Call.fail("10102", "goods_type error");
            }
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            String state = call.param("state");
            String name = call.param("name_like");
            int[] counts = new int[3];
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> goods : store.list("goods")) {
                if (!str(goods, "store_id").equals(str(shop, "store_id"))) {
                    continue;
                }
                String goodsState = str(goods, "state");
                counts[0] += "1".equals(goodsState) ? 1 : 0;
                counts[1] += "2".equals(goodsState) ? 1 : 0;
                counts[2] += "4".equals(goodsState) ? 1 : 0;
                if ((state.isEmpty() || state.equals(goodsState)) && str(goods, "goods_name").contains(name)) {
                    found.add(goods);
                }
            }
            sortGoods(store, found, call.param("type"));
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> goods : page(found, call)) {
                data.add(goodsRow(store, goods));
            }
            Map<String, Object> answer = Call.ok("is_bond", paidDeposit(store, shop) ? "1" : "0");
            answer.put("num_sj", String.valueOf(counts[0]));
            answer.put("num_xj", String.valueOf(counts[1]));
            answer.put("num_cg", String.valueOf(counts[2]));
            answer.put("data", data);
            return answer;
        });

        // microshopOnUrl / microshopOffUrl, type 1: puts a goods item of the user's shop (by its
        // goods_id) on the shelf, from off the shelf or the drafts, or takes one on sale off it.
        // Type 2 (micro-shop goods) goes to the endpoint registered before this one, if any.
        shelf(endpoints, store, "/microshop/on.api", true);
        shelf(endpoints, store, "/microshop/off.api", false);
    }

    private static void shelf(Map<String, MerchantServer.Endpoint> endpoints, final Store store, String path,
                              final boolean on) {
        final MerchantServer.Endpoint other = endpoints.get(path);
        endpoints.put(path, call -> {
            if (!"1".equals(call.param("type"))) {
                return other != null ? other.answer(call) : Call.fail("10102", "type error");
            }
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            Map<String, Object> goods = Call.found(shopGoods(store, shop, "goods_id", call.param("goods_id")),
                    "10400", "商品不存在");
            String state = str(goods, "state");
            if (on) {
                if ("1".equals(state)) {
                    return Call.fail("10201", "商品已在出售中");
                }
                if (!"2".equals(str(shop, "shop_state"))) {
                    return Call.fail("10404", "店铺未营业");
                }
                goods.put("state", "1");
            } else {
                if (!"1".equals(state)) {
                    return Call.fail("10401", "商品未在出售中");
                }
                goods.put("state", "2");
            }
            return Call.ok();
        });
    }

    private static void addHelpSale(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // microshopProductSpecListUrl: the goods of goods_commonids (a comma list) with their specs
        // at their help-to-sell prices (their own price until one is set), whether they are help
        // sold already (is_cancel), their brokerage and the shop's common template
        endpoints.put("/microshop/product_spec_ls.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            List<Map<String, Object>> goodsList = goodsOfIds(store, shop, call.param("goods_commonids"));
            if (goodsList == null) {
                return Call.fail("10400", "商品不存在");
            }
            boolean helpSold = false;
            List<Object> common = new ArrayList<>();
            for (Map<String, Object> goods : goodsList) {
                helpSold |= "1".equals(str(goods, "is_microshop"));
                List<Object> specs = new ArrayList<>();
                for (Map<String, Object> spec : specsOf(store, goods)) {
                    Map<String, Object> row = StartApi.pick(spec, "goods_id", "goods_spec");
                    String help = str(spec, "help_price");
                    row.put("goods_price", help.isEmpty() ? str(spec, "goods_price") : help);
                    specs.add(row);
                }
                Map<String, Object> row = StartApi.pick(goods, "goods_commonid", "goods_name");
                row.put("spec", specs);
                common.add(row);
            }
            Map<String, Object> template = store.find("help_templates", "store_id", str(shop, "store_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_cancel", helpSold ? 1 : 0);
            data.put("count", String.valueOf(goodsList.size()));
            data.put("is_template", template == null ? 0 : 1);
            if (template != null) {
                data.put("template_info", templateInfo(template));
            }
            data.put("brokerage_scale", goodsList.size() == 1 && helpSold ? brokerageOf(goodsList.get(0)) : "");
            data.put("goods_common", common);
            return Call.ok("data", data);
        });

        // microshopProductOffUrl: the goods of goods_commonids are no longer help sold
        endpoints.put("/microshop/product_off.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            List<Map<String, Object>> goodsList = goodsOfIds(store, shop, call.param("goods_commonids"));
            if (goodsList == null) {
                return Call.fail("10400", "商品不存在");
            }
            for (Map<String, Object> goods : goodsList) {
                goods.put("is_microshop", "0");
                goods.put("brokerage_scale", "0");
                for (Map<String, Object> spec : specsOf(store, goods)) {
                    spec.remove("help_price");
                }
            }
            return Call.ok();
        });

        // microshopProductSpecSetTemplateUrl: the goods of goods_commonids are help sold on the
        // shop's common template: its brokerage, and each spec's price raised or lowered by its
        // scale
        endpoints.put("/microshop/product_spec_set_template.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            Map<String, Object> template = store.find("help_templates", "id", call.param("template_id"));
            if (template == null || !str(template, "store_id").equals(str(shop, "store_id"))) {
                return Call.fail("10202", "通用设置不存在");
            }
            List<Map<String, Object>> goodsList = goodsOfIds(store, shop, call.param("goods_commonids"));
            if (goodsList == null) {
                return Call.fail("10400", "商品不存在");
            }
            double scale = number(str(template, "scale"));
            double factor = "1".equals(str(template, "type")) ? 1 + scale : "2".equals(str(template, "type")) ? 1 - scale : 1;
            for (Map<String, Object> goods : goodsList) {
                goods.put("is_microshop", "1");
                goods.put("brokerage_scale", str(template, "brokerage_scale"));
                for (Map<String, Object> spec : specsOf(store, goods)) {
                    spec.put("help_price", money(number(str(spec, "goods_price")) * factor));
                }
            }
            return Call.ok();
        });

        // microshopProductSpecSetUrl: fine setting: brokerage_scale (a fraction, 0.1 at least) and
        // goods_info, a JSON list of {goods_commonid, goods_id, goods_price} giving each spec's
        // help-to-sell price; the goods named there are help sold
        endpoints.put("/microshop/product_spec_set.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            double brokerage = number(call.param("brokerage_scale"));
            if (!(brokerage >= 0.1 && brokerage <= 1)) {
                return Call.fail("10212", "佣金比例需在10%到100%之间");
            }
            Object info;
            try {
                info = Json.parse(call.param("goods_info"));
            } catch (RuntimeException e) {
                info = null;
            }
            if (!(info instanceof List) || ((List<?>) info).isEmpty()) {
                return Call.fail("10212", "请填写帮卖价");
            }
            List<Object[]> prices = new ArrayList<>();
            for (Object item : (List<?>) info) {
                Map<String, Object> row = item instanceof Map ? cast(item) : null;
                Map<String, Object> goods = shopGoods(store, shop, "goods_commonid", str(row, "goods_commonid"));
                Map<String, Object> spec = Call.found(goods == null ? null : specOf(store, goods, str(row, "goods_id")),
                        "10400", "商品不存在");
                if (!(number(str(row, "goods_price")) > 0)) {
                    return Call.fail("10212", "帮卖价格式错误");
                }
                prices.add(new Object[]{goods, spec, money(number(str(row, "goods_price")))});
            }
            for (Object[] price : prices) {
                Map<String, Object> goods = cast(price[0]);
                goods.put("is_microshop", "1");
                goods.put("brokerage_scale", money(brokerage));
                cast(price[1]).put("help_price", price[2]);
            }
            return Call.ok();
        });

        // microshopProductTempUrl: the shop's common brokerage template as data, no data when
        // there is none
        endpoints.put("/microshop/product_temp.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            Map<String, Object> template = store.find("help_templates", "store_id", str(shop, "store_id"));
            return template == null ? Call.ok() : Call.ok("data", templateInfo(template));
        });

        // microshopProductTempSetUrl: sets the shop's common template (brokerage_scale 0.1 at
        // least; type 0 as is, 1 add, 2 subtract scale)
        endpoints.put("/microshop/product_temp_set.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            double brokerage = number(call.param("brokerage_scale"));
            double scale = number(call.param("scale"));
            String type = call.param("type");
            if (!(brokerage >= 0.1 && brokerage <= 1)) {
                return Call.fail("10212", "佣金比例需在10%到100%之间");
            }
            if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)
                    || !"0".equals(type) && !(scale > 0 && scale < 1)) {
                return Call.fail("10212", "加减比例格式错误");
            }
            Map<String, Object> template = store.find("help_templates", "store_id", str(shop, "store_id"));
            if (template == null) {
                template = new LinkedHashMap<>();
                template.put("id", store.nextId("help_templates", "id"));
                template.put("store_id", str(shop, "store_id"));
                store.list("help_templates").add(template);
            }
            template.put("brokerage_scale", money(brokerage));
            template.put("type", type);
            template.put("scale", "0".equals(type) ? "0" : money(scale));
            return Call.ok();
        });
    }

    private static void addFreight(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // freightTemplatesUrl: the templates a goods item of the user's shop can use: the
        // platform's and the shop's own, as delivery [{id, title}]
        endpoints.put("/usershop/freight_templates.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            List<Object> delivery = new ArrayList<>();
            for (Map<String, Object> template : store.list("freight_templates")) {
                String owner = str(template, "store_id");
                if ("0".equals(owner) || owner.equals(str(shop, "store_id"))) {
                    delivery.add(StartApi.pick(template, "id", "title"));
                }
            }
            return Call.ok("delivery", delivery);
        });

        // deliveryListUrl: data = the shop's templates with their fees told in words, all = the
        // platform's
        endpoints.put("/usershop/delivery_list.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            List<Object> data = new ArrayList<>();
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> template : store.list("freight_templates")) {
                if ("0".equals(str(template, "store_id"))) {
                    all.add(StartApi.pick(template, "id", "title"));
                } else if (str(template, "store_id").equals(str(shop, "store_id"))) {
                    Map<String, Object> row = StartApi.pick(template, "id", "title");
                    List<String> areaFees = new ArrayList<>();
                    for (Map<String, Object> rule : rulesOf(store, str(template, "id"))) {
                        if (str(rule, "area_id").isEmpty()) {
                            row.put("default_fee", "默认运费：" + feeText(rule));
                        } else {
                            areaFees.add(areaName(store, rule) + "：" + feeText(rule));
                        }
                    }
                    row.put("area_fee", areaFees.isEmpty() ? null : "指定地区运费：" + String.join("；", areaFees));
                    data.add(row);
                }
            }
            Map<String, Object> answer = Call.ok("data", data);
            answer.put("all", all);
            return answer;
        });

        // editDeliveryUrl: a template of the shop for editing: its title and rules, the default
        // rule first
        endpoints.put("/usershop/edit_delivery.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            Map<String, Object> template = Call.found(shopTemplate(store, shop, call.param("delivery_id")),
                    "16001", "运费模板不存在");
            List<Object> rules = new ArrayList<>();
            for (Map<String, Object> rule : rulesOf(store, str(template, "id"))) {
                Map<String, Object> row = StartApi.pick(rule, "id", "area_id", "top_area_id", "snum", "sprice", "xnum", "xprice");
                row.put("area_name", str(rule, "area_id").isEmpty() ? "" : areaName(store, rule));
                rules.add(row);
            }
            Map<String, Object> data = StartApi.pick(template, "title");
            data.put("data", rules);
            return Call.ok("data", data);
        });

        // setDeliveryUrl: saves a template of the shop (a new one without delivery_id): title and
        // data, a JSON list of rules {delivery_extend_id, area_id, top_area_id, snum, sprice, xnum,
        // xprice}, the default rule (no area) first; rules of the template left out are dropped
        endpoints.put("/usershop/set_delivery.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            Map<String, Object> template = null;
            if (!call.param("delivery_id").isEmpty()) {
                template = shopTemplate(store, shop, call.param("delivery_id"));
                if (template == null) {
                    return Call.fail("16001", "运费模板不存在");
                }
            }
            String title = call.param("title").trim();
            if (title.isEmpty()) {
                return Call.fail("10212", "请填写模板名称");
            }
            for (Map<String, Object> other : store.list("freight_templates")) {
                if (other != template && title.equals(str(other, "title"))
                        && ("0".equals(str(other, "store_id")) || str(other, "store_id").equals(str(shop, "store_id")))) {
                    return Call.fail("10201", "模板名称已存在");
                }
            }
            Object data;
            try {
                data = Json.parse(call.param("data"));
            } catch (RuntimeException e) {
                data = null;
            }
            if (!(data instanceof List) || ((List<?>) data).isEmpty()) {
                return Call.fail("10212", "请填写运费");
            }
            List<Map<String, Object>> rules = new ArrayList<>();
            boolean first = true;
            for (Object item : (List<?>) data) {
                Map<String, Object> rule = item instanceof Map ? cast(item) : new LinkedHashMap<String, Object>();
                String areas = str(rule, "area_id");
                if (first != areas.isEmpty() || !areasExist(store, areas) || !areasExist(store, str(rule, "top_area_id"))) {
                    return Call.fail("10205", "请选择地区");
                }
                if (!whole(str(rule, "snum")) || !whole(str(rule, "xnum"))
                        || !(number(str(rule, "sprice")) >= 0) || !(number(str(rule, "xprice")) >= 0)) {
                    return Call.fail("10212", "运费格式错误");
                }
                String extendId = str(rule, "delivery_extend_id");
                if (!extendId.isEmpty()) {
                    Map<String, Object> old = store.find("freight_rules", "id", extendId);
                    if (template == null || old == null || !str(old, "delivery_id").equals(str(template, "id"))) {
                        return Call.fail("10202", "运费规则不存在");
                    }
                }
                rules.add(rule);
                first = false;
            }
            if (template == null) {
                template = new LinkedHashMap<>();
                template.put("id", store.nextId("freight_templates", "id"));
                template.put("store_id", str(shop, "store_id"));
                store.list("freight_templates").add(template);
            }
            template.put("title", title);
            String deliveryId = str(template, "id");
            List<Map<String, Object>> kept = new ArrayList<>();
            for (Map<String, Object> rule : rules) {
                Map<String, Object> saved = store.find("freight_rules", "id", str(rule, "delivery_extend_id"));
                if (saved == null) {
                    saved = new LinkedHashMap<>();
                    saved.put("id", store.nextId("freight_rules", "id"));
                    saved.put("delivery_id", deliveryId);
                    store.list("freight_rules").add(saved);
                }
                saved.put("area_id", str(rule, "area_id"));
                saved.put("top_area_id", str(rule, "top_area_id"));
                for (String key : new String[]{"snum", "sprice", "xnum", "xprice"}) {
                    saved.put(key, str(rule, key));
                }
                kept.add(saved);
            }
            for (Iterator<Map<String, Object>> it = store.list("freight_rules").iterator(); it.hasNext(); ) {
                Map<String, Object> rule = it.next();
                if (deliveryId.equals(str(rule, "delivery_id")) && !kept.contains(rule)) {
                    it.remove();
                }
            }
            return Call.ok("delivery_id", deliveryId);
        });

        // deleteDeliveryUrl: removes a template of the shop with its rules
        endpoints.put("/usershop/delete_delivery.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            Map<String, Object> template = Call.found(shopTemplate(store, shop, call.param("delivery_id")),
                    "16001", "运费模板不存在");
            store.list("freight_templates").remove(template);
            store.list("freight_rules").removeAll(rulesOf(store, str(template, "id")));
            return Call.ok();
        });

        // deleteDeliveryExtendUrl: removes an area rule of a template of the shop (never the
        // default rule)
        endpoints.put("/usershop/delete_delivery_extend.api", call -> {
            Map<String, Object> shop = store.signedInShop(call, "10404", "店铺不存在");
            Map<String, Object> rule = store.find("freight_rules", "id", call.param("delivery_extend_id"));
            if (rule == null || str(rule, "area_id").isEmpty()
                    || shopTemplate(store, shop, str(rule, "delivery_id")) == null) {
                return Call.fail("10202", "运费规则不存在");
            }
            store.list("freight_rules").remove(rule);
            return Call.ok();
        });

        // getProvinceUrl: the provinces
        endpoints.put("/usershop/get_province.api", call -> {
            store.signedIn(call);
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> area : store.list("areas")) {
                if ("0".equals(str(area, "pid"))) {
                    data.add(StartApi.pick(area, "area_id", "area_name"));
                }
            }
            return Call.ok("data", data);
        });

        // getCityUrl: the province of province_id (the whole-province row), then its cities
        endpoints.put("/usershop/get_city.api", call -> {
            store.signedIn(call);
            Map<String, Object> province = store.find("areas", "area_id", call.param("province_id"));
            if (province == null || !"0".equals(str(province, "pid"))) {
                return Call.fail("10205", "省份不存在");
            }
            List<Object> data = new ArrayList<>();
            data.add(StartApi.pick(province, "area_id", "area_name"));
            for (Map<String, Object> area : store.list("areas")) {
                if (str(province, "area_id").equals(str(area, "pid"))) {
                    data.add(StartApi.pick(area, "area_id", "area_name"));
                }
            }
            return Call.ok("data", data);
        });
    }

    // ---- goods ----

    /** The goods item of the shop whose key holds value, or null. */
    private static Map<String, Object> shopGoods(Store store, Map<String, Object> shop, String key, String value) {
        Map<String, Object> goods = store.find("goods", key, value);
        return goods != null && str(goods, "store_id").equals(str(shop, "store_id")) ? goods : null;
    }

    /** The goods of the shop named by a comma list of goods_commonids; null when one is not the shop's. */
    private static List<Map<String, Object>> goodsOfIds(Store store, Map<String, Object> shop, String ids) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            Map<String, Object> goods = shopGoods(store, shop, "goods_commonid", id.trim());
            if (goods == null) {
                return null;
            }
            found.add(goods);
        }
        return found;
    }

    /**
     * The specs of a goods item: its "goods_specs" records, or, for a goods item without any, the
     * goods record itself as its one spec (goods_id, goods_spec, goods_price, goods_storage).
     */
    private static List<Map<String, Object>> specsOf(Store store, Map<String, Object> goods) {
        List<Map<String, Object>> specs = storedSpecs(store, goods);
        if (specs.isEmpty()) {
            specs.add(goods);
        }
        return specs;
    }

    private static List<Map<String, Object>> storedSpecs(Store store, Map<String, Object> goods) {
        List<Map<String, Object>> specs = new ArrayList<>();
        for (Map<String, Object> spec : store.list("goods_specs")) {
            if (str(spec, "goods_commonid").equals(str(goods, "goods_commonid"))) {
                specs.add(spec);
            }
        }
        return specs;
    }

    /** A field of a spec, with the defaults of a spec that lacks it. */
    private static String specField(Map<String, Object> spec, String key) {
        String value = str(spec, key);
        if (!value.isEmpty()) {
            return value;
        }
        switch (key) {
            case "market_price":
                return str(spec, "goods_price");
            case "amount":
                return "1";
            case "goods_storage":
            case "goods_sale":
                return "0";
            default:
                return value;
        }
    }

    /** The named fields of a spec, as text with their defaults. */
    private static Map<String, Object> specRow(Map<String, Object> spec, String... keys) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : keys) {
            row.put(key, specField(spec, key));
        }
        return row;
    }

    private static Map<String, Object> specOf(Store store, Map<String, Object> goods, String goodsId) {
        for (Map<String, Object> spec : specsOf(store, goods)) {
            if (str(spec, "goods_id").equals(goodsId)) {
                return spec;
            }
        }
        return null;
    }

    /** The brokerage of a help-sold goods item as a fraction ("0.15"), "0" when not help sold. */
    private static String brokerageOf(Map<String, Object> goods) {
        String brokerage = str(goods, "brokerage_scale");
        return brokerage.isEmpty() ? "0" : brokerage;
    }

    /**
     * Why a publish request is refused, as "errcode info", or null when it can be saved: a name, a
     * leaf category, areas that exist, a freight template of the shop or the platform (or "0"
     * with a fee), at least one spec with a distinct name, a price, a whole stock and a least
     * amount of 1 or more, and (when going on sale) a brokerage of 0 or 10% to 100%.
     */
    private static String checkGoods(Store store, Map<String, Object> shop, Call call, Map<String, Object> goods) {
        if (call.param("goods_name").trim().isEmpty()) {
            return "10212 请填写商品名称";
        }
        Map<String, Object> category = store.find("categories", "gc_id", call.param("class_id"));
        if (category == null || !childrenOf(store, call.param("class_id")).isEmpty()) {
            return "10212 请选择商品分类";
        }
        if (store.find("areas", "area_id", call.param("area_id3")) == null) {
            return "10205 请选择产地";
        }
        if (store.find("areas", "area_id", call.param("shipping_area_id3")) == null) {
            return "10205 请选择发货地";
        }
        String freight = call.param("freight_template_id");
        if ("0".equals(freight)) {
            if (!(number(call.param("freight_goods")) >= 0)) {
                return "10212 请填写运费";
            }
        } else {
            Map<String, Object> template = store.find("freight_templates", "id", freight);
            if (template == null || !"0".equals(str(template, "store_id"))
                    && !str(template, "store_id").equals(str(shop, "store_id"))) {
                return "16001 运费模板不存在,请重新选择";
            }
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; call.params.containsKey("goods_spec[" + i + "]"); i++) {
            if ("1".equals(call.param("is_del[" + i + "]"))) {
                continue;
            }
            String name = call.param("goods_spec[" + i + "]").trim();
            if (name.isEmpty() || names.contains(name)) {
                return "10212 规格名称不能为空或重复";
            }
            names.add(name);
            if (!(number(call.param("goods_price[" + i + "]")) > 0) || !whole(call.param("goods_storage[" + i + "]"))
                    || !whole(call.param("min_amount[" + i + "]")) || Long.parseLong(call.param("min_amount[" + i + "]")) < 1) {
                return "10212 规格价格、库存或起售数量有误";
            }
            String goodsId = call.param("goods_id[" + i + "]");
            if (!goodsId.isEmpty() && (goods == null || specOf(store, goods, goodsId) == null)) {
                return "10400 规格不存在";
            }
        }
        if (names.isEmpty()) {
            return "10212 请添加商品规格";
        }
        double brokerage = number(call.param("brokerage_scale").isEmpty() ? "0" : call.param("brokerage_scale"));
        if ("publish".equals(call.param("submit_type")) && !(brokerage == 0 || brokerage >= 10 && brokerage <= 100)) {
            return "10212 佣金比例需在10%到100%之间";
        }
        return null;
    }

    /** Stores what a publish request sends on the goods item and its specs. */
    private static void saveGoods(Store store, Map<String, Object> goods, Call call) {
        goods.put("goods_name", call.param("goods_name").trim());
        goods.put("class_id", call.param("class_id"));
        goods.put("class_name", call.param("class_name"));
        goods.put("goods_sn", call.param("goods_sn"));
        goods.put("area_id3", call.param("area_id3"));
        goods.put("area_name", call.param("area_name"));
        goods.put("shipping_area_id3", call.param("shipping_area_id3"));
        goods.put("shipping_area_name", call.param("shipping_area_name"));
        goods.put("freight_template_id", call.param("freight_template_id"));
        goods.put("freight_goods", "0".equals(call.param("freight_template_id")) ? call.param("freight_goods") : "0");
        goods.put("freight_memo", call.param("freight_memo"));
        goods.put("tax_note", call.param("tax_note"));
        goods.put("is_organic", call.param("is_organic"));
        goods.put("is_special", call.param("is_special"));
        double brokerage = number(call.param("brokerage_scale").isEmpty() ? "0" : call.param("brokerage_scale"));
        goods.put("is_microshop", brokerage > 0 ? "1" : "0");
        goods.put("brokerage_scale", money(brokerage / 100));
        List<Object> banner = indexed(call, "goods_banner");
        if (!banner.isEmpty() || !goods.containsKey("goods_banner")) {
            goods.put("goods_banner", banner);
        }
        List<Object> description = indexed(call, "goods_description");
        if (!description.isEmpty() || !goods.containsKey("goods_description")) {
            goods.put("goods_description", description);
        }
        List<Object> pictures = textList(goods.get("goods_banner"));
        if (!pictures.isEmpty()) {
            goods.put("goods_img", pictures.get(0));
        }

        List<Map<String, Object>> specs = store.list("goods_specs");
        if (!str(goods, "goods_id").isEmpty() && storedSpecs(store, goods).isEmpty()) {
            // the goods record was its own one spec: that spec becomes a record of its own
            Map<String, Object> own = specRow(goods, "goods_id", "goods_spec", "goods_price", "market_price",
                    "goods_storage", "amount", "goods_sale");
            own.put("goods_commonid", str(goods, "goods_commonid"));
            if (!str(goods, "help_price").isEmpty()) {
                own.put("help_price", str(goods, "help_price"));
            }
            specs.add(own);
        }
        for (int i = 0; call.params.containsKey("goods_spec[" + i + "]"); i++) {
            String goodsId = call.param("goods_id[" + i + "]");
            Map<String, Object> spec = goodsId.isEmpty() ? null : specOf(store, goods, goodsId);
            if ("1".equals(call.param("is_del[" + i + "]"))) {
                specs.remove(spec);
                continue;
            }
            if (spec == null) {
                spec = new LinkedHashMap<>();
                spec.put("goods_id", nextGoodsId(store));
                spec.put("goods_commonid", str(goods, "goods_commonid"));
                spec.put("goods_sale", "0");
                specs.add(spec);
            }
            spec.put("goods_spec", call.param("goods_spec[" + i + "]").trim());
            spec.put("goods_price", money(number(call.param("goods_price[" + i + "]"))));
            String market = call.param("market_price[" + i + "]");
            spec.put("market_price", number(market) > 0 ? money(number(market)) : str(spec, "goods_price"));
            spec.put("goods_storage", call.param("goods_storage[" + i + "]"));
            spec.put("amount", call.param("min_amount[" + i + "]"));
        }
        // the goods record names its first spec (goods_id, goods_spec, goods_storage) and the
        // lowest price
        List<Map<String, Object>> saved = storedSpecs(store, goods);
        Map<String, Object> lowest = saved.get(0);
        for (Map<String, Object> spec : saved) {
            if (number(str(spec, "goods_price")) < number(str(lowest, "goods_price"))) {
                lowest = spec;
            }
        }
        goods.put("goods_id", str(saved.get(0), "goods_id"));
        goods.put("goods_spec", str(saved.get(0), "goods_spec"));
        goods.put("goods_storage", str(saved.get(0), "goods_storage"));
        goods.put("goods_price", str(lowest, "goods_price"));
    }

    private static Map<String, Object> publishAnswer(Map<String, Object> goods, String type) {
        Map<String, Object> answer = Call.ok("goods_commonid", str(goods, "goods_commonid"));
        answer.put("type", type);
        answer.put("share_goods_id", str(goods, "goods_id"));
        return answer;
    }

    /** One row of the goods list, as MyGoodsBean reads it. */
    private static Map<String, Object> goodsRow(Store store, Map<String, Object> goods) {
        Map<String, Object> row = StartApi.pick(goods, "goods_id", "goods_commonid", "goods_name", "goods_img",
                "add_time", "goods_price", "state");
        if (str(goods, "goods_img").isEmpty()) {
            row.put("goods_img", str(goods, "goods_image"));
        }
        List<Object> specs = new ArrayList<>();
        for (Map<String, Object> spec : specsOf(store, goods)) {
            specs.add(specRow(spec, "goods_spec", "goods_price", "goods_storage"));
        }
        row.put("goods_sale", String.valueOf(sales(store, goods)));
        row.put("type", 1);
        row.put("spec_count", specs.size());
        row.put("is_microshop", "1".equals(str(goods, "is_microshop")) ? 1 : 0);
        row.put("brokerage_scale", brokerageOf(goods));
        row.put("spec", specs);
        return row;
    }

    private static long sales(Store store, Map<String, Object> goods) {
        long sales = 0;
        for (Map<String, Object> spec : specsOf(store, goods)) {
            sales += (long) number(specField(spec, "goods_sale"));
        }
        return sales;
    }

    private static long storage(Store store, Map<String, Object> goods) {
        long storage = 0;
        for (Map<String, Object> spec : specsOf(store, goods)) {
            storage += (long) number(specField(spec, "goods_storage"));
        }
        return storage;
    }

    /** Sorts by the list's type: 1/2 add time, 3/4 sales, 5/6 stock, ascending/descending. */
    private static void sortGoods(final Store store, List<Map<String, Object>> goods, String type) {
        Comparator<Map<String, Object>> order;
        if ("3".equals(type) || "4".equals(type)) {
            order = Comparator.comparingLong(g -> sales(store, g));
        } else if ("5".equals(type) || "6".equals(type)) {
            order = Comparator.comparingLong(g -> storage(store, g));
        } else {
            order = Comparator.comparingLong(g -> (long) number(str(g, "add_time")));
        }
        if (!"1".equals(type) && !"3".equals(type) && !"5".equals(type)) {
            order = order.reversed();
        }
        Collections.sort(goods, order.thenComparing(g -> str(g, "goods_commonid")));
    }

    /** The page of records asked for by page (from 1) and pagesize (default 10). */
    private static <T> List<T> page(List<T> records, Call call) {
        int page = Math.max(1, (int) number(call.param("page").isEmpty() ? "1" : call.param("page")));
        int size = call.param("pagesize").isEmpty() ? PAGE_SIZE : Math.max(1, (int) number(call.param("pagesize")));
        int from = Math.min(records.size(), (page - 1) * size);
        return new ArrayList<>(records.subList(from, Math.min(records.size(), from + size)));
    }

    private static boolean paidDeposit(Store store, Map<String, Object> shop) {
        for (Map<String, Object> deposit : store.list("deposits")) {
            if (str(deposit, "user_id").equals(str(shop, "user_id")) && "1".equals(str(deposit, "pay_state"))) {
                return true;
            }
        }
        return false;
    }

    /** A goods id above every goods_id of goods and specs. */
    private static String nextGoodsId(Store store) {
        long a = Long.parseLong(store.nextId("goods", "goods_id"));
        long b = Long.parseLong(store.nextId("goods_specs", "goods_id"));
        return String.valueOf(Math.max(a, b));
    }

    private static List<Map<String, Object>> childrenOf(Store store, String parentId) {
        List<Map<String, Object>> children = new ArrayList<>();
        if (parentId.isEmpty()) {
            return children;
        }
        for (Map<String, Object> category : store.list("categories")) {
            if (parentId.equals(str(category, "gc_parent_id"))) {
                children.add(category);
            }
        }
        return children;
    }

    private static Map<String, Object> templateInfo(Map<String, Object> template) {
        Map<String, Object> info = StartApi.pick(template, "id", "type");
        info.put("brokerage_scale", number(str(template, "brokerage_scale")));
        info.put("scale", number(str(template, "scale")));
        return info;
    }

    // ---- freight ----

    /** A template of the shop (not the platform's) by id, or null. */
    private static Map<String, Object> shopTemplate(Store store, Map<String, Object> shop, String id) {
        Map<String, Object> template = store.find("freight_templates", "id", id);
        return template != null && str(template, "store_id").equals(str(shop, "store_id")) ? template : null;
    }

    /** The rules of a template, the default rule first. */
    private static List<Map<String, Object>> rulesOf(Store store, String deliveryId) {
        List<Map<String, Object>> rules = new ArrayList<>();
        for (Map<String, Object> rule : store.list("freight_rules")) {
            if (deliveryId.equals(str(rule, "delivery_id"))) {
                rules.add(str(rule, "area_id").isEmpty() ? 0 : rules.size(), rule);
            }
        }
        return rules;
    }

    /**
     * The places of an area rule: its whole provinces (top_area_id), then its cities outside
     * them, joined by ",".
     */
    private static String areaName(Store store, Map<String, Object> rule) {
        List<String> names = new ArrayList<>();
        List<String> provinces = ids(str(rule, "top_area_id"));
        for (String id : provinces) {
            names.add(str(store.find("areas", "area_id", id), "area_name"));
        }
        for (String id : ids(str(rule, "area_id"))) {
            Map<String, Object> area = store.find("areas", "area_id", id);
            if (area != null && !provinces.contains(str(area, "pid")) && !provinces.contains(id)) {
                names.add(str(area, "area_name"));
            }
        }
        return String.join(",", names);
    }

    private static String feeText(Map<String, Object> rule) {
        return str(rule, "snum") + "件内" + str(rule, "sprice") + "元，每增加" + str(rule, "xnum") + "件，增加运费"
                + str(rule, "xprice") + "元";
    }

    /** Whether every id of the comma list is an area (an empty list passes). */
    private static boolean areasExist(Store store, String list) {
        for (String id : ids(list)) {
            if (store.find("areas", "area_id", id) == null) {
                return false;
            }
        }
        return true;
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    // ---- values ----

    /** The values of name[0], name[1], … in order. */
    private static List<Object> indexed(Call call, String name) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; call.params.containsKey(name + "[" + i + "]"); i++) {
            if (!call.param(name + "[" + i + "]").isEmpty()) {
                values.add(call.param(name + "[" + i + "]"));
            }
        }
        return values;
    }

    private static List<Object> textList(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    /** The number a text holds, NaN for none. */
    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static boolean whole(String text) {
        return text.trim().matches("\\d+");
    }

    /** An amount with two decimals at most, without trailing zeros: 9.5, 10, 0.15. */
    private static String money(double value) {
        String text = String.format(Locale.ROOT, "%.2f", Math.round(value * 100) / 100.0);
        return text.contains(".") ? text.replaceAll("0+$", "").replaceAll("\\.$", "") : text;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object value) {
        return (Map<String, Object>) value;
    }
}
