/*
 * Turns the "level2" part of a category response into a flat list of GoodsChildClassifyBean
 * objects, all tagged with level 1. parseChildClassify accepts "level2" only when it is a JSON
 * object. It then hands it to collectChildClassify, which walks each key's array of category
 * objects. Errors are logged, and the list built so far is returned, so the result is never null.
 */
package com.sylarix.merchant.parser;

import com.sylarix.merchant.bean.navigate.GoodsChildClassifyBean;
import com.sylarix.merchant.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsChildClassifyParser {
    /**
     * Returns an empty list when "level2" is missing, is an array, is JSON null, or the input is
     * not valid JSON.
     */
    public static List<GoodsChildClassifyBean> parseChildClassify(String jsonData, GoodsChildClassifyBean classifyBeanLevel1) {
        List<GoodsChildClassifyBean> classifyBeanList = new ArrayList<>();
        List<GoodsChildClassifyBean> classifyBeanList2 = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // get throws when "level2" is absent; the catch below turns that into an empty result.
            Object jsonClassify = jsonObject.get("level2");
            // skip arrays and JSONObject.NULL
            if (!(jsonClassify instanceof JSONArray) && !"org.json.JSONObject$1".equals(jsonClassify.getClass().getName())) {
                // A string or number value passes the check above, but this cast then throws
                // ClassCastException, which is caught below.
                JSONObject classifyData = (JSONObject) jsonClassify;
                // Every bean built below gets this level, since collectChildClassify passes it
                // through unchanged.
                int level = 1;
                collectChildClassify(classifyData, classifyBeanList, level);
            }
            classifyBeanList.size();
        } catch (Exception e) {
            // Because the list is filled in place, entries added before the failure are still
            // returned.
            Logger.e("JSON:getGoodsChidBean", e.getMessage());
        }

        return classifyBeanList;
    }

    /**
     * Appends one bean per category object, grouping by key iteration order and then array order.
     * A value that is not an array, or an object missing one of the four fields, throws
     * JSONException to the caller.
     */
    private static void collectChildClassify(JSONObject classifyData, List<GoodsChildClassifyBean> classifyBeanList, int level) throws JSONException {
        GoodsChildClassifyBean classifyBean = null;
        for (Iterator<String> it = classifyData.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONArray levelTwoArray = classifyData.getJSONArray(key);
            int levelTwoSize = levelTwoArray.length();
            for (int i = 0; i < levelTwoSize; i++) {
                JSONObject classifyObj = levelTwoArray.getJSONObject(i);
                String gc_id = classifyObj.getString("gc_id");
                String gc_name = classifyObj.getString("gc_name");
                String gc_parent_id = classifyObj.getString("gc_parent_id");
                String gc_logo = classifyObj.getString("gc_logo");
                // All four fields are read with getString and passed as strings, together with the
                // level supplied by the caller.
                classifyBean = new GoodsChildClassifyBean(gc_id, gc_name, gc_parent_id, gc_logo, level);
                classifyBeanList.add(classifyBean);
            }
        }
    }

}
