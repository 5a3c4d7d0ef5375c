/*
 * Builds SearchShopListBean objects from a shop search response by setting bean properties through
 * ReflectJsonUtils, using each JSON key as the property name. Each element of "data" is walked key
 * by key. "goods_classes" becomes a list of GoodsClasss, "top3" becomes a list of Top3 beans
 * filled from string values, and every other key is passed on as a string. Any exception, whether
 * from JSON access or reflection, is logged and yields null.
 */
package com.sylarix.merchant.parser;

import com.sylarix.merchant.bean.shop.SearchShopListBean;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.ReflectJsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchShopParser {
    public static List<SearchShopListBean> parseSearchShops(String jsonData) {
        List<SearchShopListBean> shopBeanList = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // "data" must be an array; a missing key or another type throws, and the method
            // returns null.
            JSONArray jsonData2 = jsonObject.getJSONArray("data");
            shopBeanList = new ArrayList<>();
            int size = jsonData2.length();
            for (int i = 0; i < size; i++) {
                SearchShopListBean shopListBean = new SearchShopListBean();
                JSONObject shopObject = jsonData2.getJSONObject(i);
                // Every key of the shop object is forwarded, so the bean's property names must
                // match the JSON keys.
                Iterator<String> shopIter = shopObject.keys();
                while (shopIter.hasNext()) {
                    String key = shopIter.next();
                    if ("goods_classes".equals(key)) {
                        Object goodsClassesObj = shopObject.get(key);
                        // When goods_classes is not an array, for example JSON null, the key is
                        // skipped and the property is left unset.
                        if (goodsClassesObj != null && goodsClassesObj instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) goodsClassesObj;
                            // The array is converted into GoodsClasss beans and then passed with
                            // List as the declared parameter type.
                            List list = ReflectJsonUtils.getInstance().getJavaBeanList(jsonArray, SearchShopListBean.GoodsClasss.class);
                            ReflectJsonUtils.getInstance().invoke(shopListBean, key, list, List.class);
                        }
                    } else if ("top3".equals(key)) {
                        Object top3Ojb = shopObject.get(key);
                        // As with goods_classes, a non-array top3 value is skipped.
                        if (top3Ojb != null && shopObject.get(key) instanceof JSONArray) {
                            JSONArray top3Array = shopObject.getJSONArray(key);
                            int len = top3Array.length();
                            List<SearchShopListBean.Top3> top3s = new ArrayList<>();
                            for (int j = 0; j < len; j++) {
                                JSONObject top3Obj = top3Array.getJSONObject(j);
                                Iterator<String> top3Iter = top3Obj.keys();
                                SearchShopListBean.Top3 top3 = new SearchShopListBean.Top3();
                                while (top3Iter.hasNext()) {
                                    String topKey = top3Iter.next();
                                    // attr_list is excluded, so only the other keys of each top
                                    // item are set on Top3.
                                    if ("attr_list".equals(topKey)) {
                                        continue;
                                    }
                                    // Every remaining key is read with getString and passed to
                                    // invoke with String as its type.
                                    String value = top3Obj.getString(topKey);
                                    ReflectJsonUtils.getInstance().invoke(top3, topKey, value, String.class);
                                }
                                top3s.add(top3);
                            }
                            // The Top3 list is set only after all items are built, so a failure
                            // midway leaves the shop unset and aborts the parse.
                            ReflectJsonUtils.getInstance().invoke(shopListBean, key, top3s, List.class);
                        }
                    } else {
                        // Every other key is read with getString and passed to invoke with String
                        // as its type.
                        String value = shopObject.getString(key);
                        ReflectJsonUtils.getInstance().invoke(shopListBean, key, value, String.class);
                    }
                }
                shopBeanList.add(shopListBean);
            }
        } catch (Exception e) {
            Logger.e("JSOn", e.getMessage());
            // A failure on any shop discards the whole result, including shops already parsed.
            return null;
        }
        return shopBeanList;
    }
}
