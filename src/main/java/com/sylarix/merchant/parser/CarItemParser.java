/*
 * Builds shopping-cart models from cart responses: each CarItemInfoBean groups one shop's
 * CarGoodsInfo entries. parseCarItems reads a "data" array of shops, each carrying a
 * "shop_product" array, and keeps only shops that end up with at least one product.
 * parseSingleCarItem accepts "data" as either an array or an object of product objects and puts
 * every product under a single bean. It relies on addGoodsInfo, which sets the shop fields on the
 * shared bean and appends one product to the shared list for each call. Fields that
 * StringUtil.isEmpty treats as empty are stored as null so that callers can test for null.
 */
package com.sylarix.merchant.parser;

import com.sylarix.merchant.bean.car.CarItemInfoBean;
import com.sylarix.merchant.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarItemParser {
    /**
     * 解析购物车订单
     */
    public static List<CarItemInfoBean> parseCarItems(String jsonData) {
        // Result list. It stays empty when "data" is empty or no shop has products, and is
        // replaced by null on any JSONException.
        List<CarItemInfoBean> items = new ArrayList<>();
        CarItemInfoBean item = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    item = new CarItemInfoBean();
                    JSONObject object = jsonArray.getJSONObject(i);
                    // shop_id and shop_name are required for every shop; a missing one aborts the
                    // whole parse.
                    String shop_id = object.getString("shop_id");
                    String shop_name = object.getString("shop_name");
                    item.setShop_id(shop_id);
                    item.setShop_name(shop_name);
                    // A shop with an empty "shop_product" array never gets a goods list, so the
                    // size check below drops it.
                    JSONArray shopProductArray = object.getJSONArray("shop_product");
                    if (shopProductArray != null && shopProductArray.length() > 0) {
                        List<CarItemInfoBean.CarGoodsInfo> goodsInfos = new ArrayList<>();
                        CarItemInfoBean.CarGoodsInfo goods = null;
                        for (int j = 0; j < shopProductArray.length(); j++) {
                            goods = new CarItemInfoBean.CarGoodsInfo();
                            JSONObject shopProductObj = shopProductArray.getJSONObject(j);
                            // These twelve product keys are required and read with getString, so a
                            // missing key throws and the method returns null.
                            String cart_id = shopProductObj.getString("cart_id");
                            String uid = shopProductObj.getString("uid");
                            String shop_id1 = shopProductObj.getString("shop_id");
                            String product_id = shopProductObj.getString("product_id");
                            String product_num = shopProductObj.getString("product_num");
                            String is_distributor = shopProductObj.getString("is_distributor");
                            String state = shopProductObj.getString("state");
                            String create_at = shopProductObj.getString("create_at");
                            String from_type = shopProductObj.getString("from_type");
                            String product_spec = shopProductObj.getString("product_spec");
                            String product_name = shopProductObj.getString("product_name");
                            String product_img = shopProductObj.getString("product_img");
                            // store_type is optional and stays "" when absent; unlike the other
                            // fields, it is never converted to null.
                            String storeType = "";
                            if (shopProductObj.has("store_type")) {
                                storeType = shopProductObj.getString("store_type");
                            }
                            // isNull is true both for a missing key and for JSON null, so
                            // product_state is only set when a real value is present. Otherwise
                            // the bean keeps its default.
                            if (!shopProductObj.isNull("product_state")) {
                                String product_state = shopProductObj.getString("product_state");
                                if(StringUtil.isEmpty(product_state)) product_state = null;
                                goods.setProduct_state(product_state);
                            }

                            // current_price is required like the fields above; it is read here,
                            // after the optional product_state.
                            String current_price = shopProductObj.getString("current_price");
                            // Every parsed product starts unselected.
                            goods.setSelected(false);
                            // Empty strings become null one field at a time. For example, cart_id
                            // "" is stored as null, while "12" is kept as is.
                            if(StringUtil.isEmpty(cart_id)) cart_id = null;
                            if(StringUtil.isEmpty(uid)) uid = null;
                            if(StringUtil.isEmpty(shop_id1)) shop_id1 = null;
                            if(StringUtil.isEmpty(product_id)) product_id = null;
                            if(StringUtil.isEmpty(product_num)) product_num = null;
                            if(StringUtil.isEmpty(is_distributor)) is_distributor = null;
                            if(StringUtil.isEmpty(state)) state = null;
                            if(StringUtil.isEmpty(create_at)) create_at = null;
                            if(StringUtil.isEmpty(from_type)) from_type = null;
                            if(StringUtil.isEmpty(product_spec)) product_spec = null;
                            if(StringUtil.isEmpty(product_name)) product_name = null;
                            if(StringUtil.isEmpty(product_img)) product_img = null;
                            if(StringUtil.isEmpty(current_price)) current_price = null;
                            goods.setCart_id(cart_id);
                            goods.setUid(uid);
                            goods.setShop_id(shop_id1);
                            goods.setProduct_id(product_id);
                            goods.setProduct_num(product_num);
                            goods.setIs_distributor(is_distributor);
                            goods.setState(state);
                            goods.setCreate_at(create_at);
                            goods.setFrom_type(from_type);
                            goods.setProduct_spec(product_spec);
                            goods.setProduct_name(product_name);
                            goods.setStore_type(storeType);
                            goods.setProduct_img(product_img);
                            goods.setCurrent_price(current_price);
                            // The activity fields are optional. Each one is set only when its key
                            // exists, and is then normalised to null when empty.
                            if (shopProductObj.has("activity_id")) {
                                String activity_id = shopProductObj.getString("activity_id");
                                if(StringUtil.isEmpty(activity_id)) activity_id = null;
                                goods.setActivity_id(activity_id);
                            }
                            if (shopProductObj.has("activity_name")) {
                                String activity_name = shopProductObj.getString("activity_name");
                                if(StringUtil.isEmpty(activity_name)) activity_name = null;
                                goods.setActivity_name(activity_name);
                            }
                            if (shopProductObj.has("is_activity")) {
                                String is_activity = shopProductObj.getString("is_activity");
                                if(StringUtil.isEmpty(is_activity)) is_activity = null;
                                goods.setIs_activity(is_activity);
                            }
                            goodsInfos.add(goods);
                        }
                        item.setCarGoodsInfoList(goodsInfos);
                    }
                    // A shop is added only when it has a non-empty goods list, so the result never
                    // contains an empty shop group.
                    if (item.getCarGoodsInfoList() != null && item.getCarGoodsInfoList().size() > 0) {
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // Any missing or mistyped field anywhere discards all shops parsed so far.
            e.printStackTrace();
            return null;
        }
        return items;
    }

    /**
     * Always returns a list holding exactly one CarItemInfoBean, or null when anything throws. The
     * catch covers Exception, so a missing "data" key or a missing field also gives null.
     */
    public static List<CarItemInfoBean> parseSingleCarItem(String jsonData) {
        try {
            // One bean and one goods list are shared by every product below, so all products land
            // in a single group.
            List<CarItemInfoBean> carItemInfoBeen = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(jsonData);
            CarItemInfoBean carItemInfoBean = new CarItemInfoBean();
            ArrayList<CarItemInfoBean.CarGoodsInfo> goodsInfos = new ArrayList<>();
            // "data" may be an array of product objects. Elements that are not JSON objects are
            // skipped.
            if (jsonObject.get("data") instanceof JSONArray) {
                JSONArray goodsInfoArray = jsonObject.getJSONArray("data");
                int size = goodsInfoArray.length();
                for (int i = 0; i < size; i++) {
                    Object goodsInfoObject = goodsInfoArray.get(i);
                    if (goodsInfoObject instanceof JSONObject) {
                        JSONObject goodsInfo = (JSONObject) goodsInfoObject;
                        addGoodsInfo(goodsInfo, carItemInfoBean, goodsInfos);
                    }
                }
            } else if (jsonObject.get("data") instanceof JSONObject) {
                JSONObject goodsInfoObject = jsonObject.getJSONObject("data");
                for (Iterator<String> it = goodsInfoObject.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Object obj = goodsInfoObject.get(key);
                    if (obj instanceof JSONObject) {
                        JSONObject goodsInfo = (JSONObject) obj;
                        addGoodsInfo(goodsInfo, carItemInfoBean, goodsInfos);
                    }
                }
            }
            // If "data" is neither an array nor an object, or contains no product objects, the
            // single bean gets an empty goods list and no shop_id.
            carItemInfoBean.setCarGoodsInfoList(goodsInfos);
            carItemInfoBeen.add(carItemInfoBean);
            return carItemInfoBeen;
        } catch (Exception e) {

        }
        // Reached only after an exception, which is swallowed without logging.
        return null;
    }

    /**
     * Reads one product object, appends it to carGoodsInfoList, and overwrites the bean's shop id
     * and name on every call. After a loop, the bean therefore carries the shop_id of the last
     * product added. Unlike parseCarItems, it reads no product_state or activity fields. A missing
     * required key throws JSONException to the caller before anything is appended.
     */
    public static void addGoodsInfo(JSONObject goodsInfo, CarItemInfoBean carItemInfoBean, List<CarItemInfoBean.CarGoodsInfo> carGoodsInfoList) throws JSONException {
        String shop_id = goodsInfo.getString("shop_id");
        carItemInfoBean.setShop_id(shop_id);
        // The shop name is always this fixed label, not a value from the response.
        carItemInfoBean.setShop_name("自营商品");

        CarItemInfoBean.CarGoodsInfo carGoodsInfo = new CarItemInfoBean.CarGoodsInfo();

        String cart_id = goodsInfo.getString("cart_id");
        String uid = goodsInfo.getString("uid");
        // shop_id is read a second time for the product itself; it is the same key as above, and
        // this copy is the one normalised to null when empty.
        String shop_id1 = goodsInfo.getString("shop_id");
        String product_id = goodsInfo.getString("product_id");
        String product_num = goodsInfo.getString("product_num");
        String is_distributor = goodsInfo.getString("is_distributor");
        String state = goodsInfo.getString("state");
        String create_at = goodsInfo.getString("create_at");
        String from_type = goodsInfo.getString("from_type");
        String product_spec = goodsInfo.getString("product_spec");
        String product_name = goodsInfo.getString("product_name");
        // store_type is optional and stays "" when absent; it is never converted to null.
        String storeType = "";
        if(goodsInfo.has("store_type")){
            storeType = goodsInfo.getString("store_type");
        }
        String product_img = goodsInfo.getString("product_img");
        String current_price = goodsInfo.getString("current_price");

        carGoodsInfo.setSelected(false);
        // Same normalisation as in parseCarItems: fields that StringUtil.isEmpty treats as empty
        // are stored as null.
        if(StringUtil.isEmpty(cart_id)) cart_id = null;
        if(StringUtil.isEmpty(uid)) uid = null;
        if(StringUtil.isEmpty(shop_id1)) shop_id1 = null;
        if(StringUtil.isEmpty(product_id)) product_id = null;
        if(StringUtil.isEmpty(product_num)) product_num = null;
        if(StringUtil.isEmpty(is_distributor)) is_distributor = null;
        if(StringUtil.isEmpty(state)) state = null;
        if(StringUtil.isEmpty(create_at)) create_at = null;
        if(StringUtil.isEmpty(from_type)) from_type = null;
        if(StringUtil.isEmpty(product_spec)) product_spec = null;
        if(StringUtil.isEmpty(product_name)) product_name = null;
        if(StringUtil.isEmpty(product_img)) product_img = null;
        if(StringUtil.isEmpty(current_price)) current_price = null;
        carGoodsInfo.setCart_id(cart_id);
        carGoodsInfo.setUid(uid);
        carGoodsInfo.setShop_id(shop_id1);
        carGoodsInfo.setProduct_id(product_id);
        carGoodsInfo.setProduct_num(product_num);
        carGoodsInfo.setIs_distributor(is_distributor);
        carGoodsInfo.setState(state);
        carGoodsInfo.setCreate_at(create_at);
        carGoodsInfo.setFrom_type(from_type);
        carGoodsInfo.setProduct_spec(product_spec);
        carGoodsInfo.setProduct_name(product_name);
        carGoodsInfo.setStore_type(storeType);
        carGoodsInfo.setProduct_img(product_img);
        carGoodsInfo.setCurrent_price(current_price);


        // The product is appended only after every required field was read successfully.
        carGoodsInfoList.add(carGoodsInfo);
    }
}
