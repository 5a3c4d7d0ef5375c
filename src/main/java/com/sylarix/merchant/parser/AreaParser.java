/*
 * Turns an area response into an AreaBean that holds province-level entries as one flat list, plus
 * two maps of lower-level entries keyed by the group key they were listed under. The "data" object
 * maps each group key to an array of area objects. Each group is scanned once, and its entries are
 * split by area_deep. The group is then filed into a map according to the static areaLevel set
 * during that scan. Malformed JSON is logged and yields null.
 */
package com.sylarix.merchant.parser;

import android.text.TextUtils;

import com.sylarix.merchant.bean.area.AreaBean;
import com.sylarix.merchant.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaParser {
    /**
     * Static, so one value is shared by every call. It is written while a group is scanned and
     * read by the switch right after that scan.
     */
    private static int areaLevel = 1;

    public static AreaBean parseArea(String resultJson) {
        AreaBean areaBean = null;
        // Null or empty input returns null without any parsing.
        if (TextUtils.isEmpty(resultJson))
            return areaBean;
        try {
            areaBean = new AreaBean();
            List<AreaBean.AreaInfoBean> shengList = new ArrayList<>();
            Map<String, List<AreaBean.AreaInfoBean>> shiListMap = new HashMap<>();
            Map<String, List<AreaBean.AreaInfoBean>> xianListMap = new HashMap<>();
            JSONObject jsonDate = new JSONObject(resultJson);
            JSONObject dateObj = jsonDate.getJSONObject("data");
            Iterator<String> jsonValue = dateObj.keys();
            while (jsonValue.hasNext()) {
                List<AreaBean.AreaInfoBean> shiList = new ArrayList<>();
                List<AreaBean.AreaInfoBean> xianList = new ArrayList<>();
                // The group's key is used unchanged as the map key for the city or county list
                // built from its array.
                String pid = jsonValue.next();
                JSONArray shengArray = dateObj.getJSONArray(pid);
                for (int i = 0, count = shengArray.length(); i < count; i++) {
                    JSONObject shengObj = shengArray.getJSONObject(i);
                    // All five fields are required; one missing key throws JSONException, and the
                    // whole parse returns null.
                    String area_deep = shengObj.getString("area_deep");
                    String area_id = shengObj.getString("area_id");
                    String area_name = shengObj.getString("area_name");
                    String area_pid = shengObj.getString("pid");
                    String area_sort = shengObj.getString("area_sort");
                    AreaBean.AreaInfoBean areaInfoBean = new AreaBean.AreaInfoBean(area_id, area_name, area_pid, area_sort, area_deep);
                    // Entries whose area_deep is not "1", "2" or "3" are built but added to no
                    // list.
                    if ("1".equals(area_deep)) {
                        shengList.add(areaInfoBean);
                        areaLevel = 1;
                    }
                    if ("2".equals(area_deep)) {
                        shiList.add(areaInfoBean);
                        areaLevel = 2;
                    }
                    if ("3".equals(area_deep)) {
                        xianList.add(areaInfoBean);
                        areaLevel = 3;
                    }
                }
                // The last recognised entry decides where the group goes. For example, key "7"
                // holding two deep-"2" entries ends up as shiListMap["7"] with both of them. A
                // level-1 group only adds to shengList, which collects across all groups.
                switch (areaLevel) {
                    case 1:
                        break;
                    case 2:
                        shiListMap.put(pid, shiList);
                        break;
                    case 3:
                        xianListMap.put(pid, xianList);
                        break;
                }
            }
            areaBean.setSheng(shengList);
            areaBean.setShiMap(shiListMap);
            areaBean.setXianMap(xianListMap);
            return areaBean;
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e("JSON:", e.getMessage() + "area2Java");
            return null;
        }

    }
}
