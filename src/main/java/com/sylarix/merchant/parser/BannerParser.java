/*
 * Converts a banner response's "data" array into a list of BannerBean objects, one per element in
 * array order. Empty input or any JSON error returns null.
 */
package com.sylarix.merchant.parser;

import android.text.TextUtils;

import com.sylarix.merchant.bean.index.BannerBean;
import com.sylarix.merchant.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerParser {
    public static List<BannerBean> parseBanners(String result) {
        if (TextUtils.isEmpty(result))
            return null;
        try {
            List<BannerBean> bannerBeans = null;
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonData = jsonObject.getJSONArray("data");
            int count = jsonData.length();
            bannerBeans = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObj = jsonData.getJSONObject(i);
                // These eight keys are all required; one missing key in any element throws, and
                // the whole result becomes null.
                String content_id = jsonObj.getString("content_id");
                String image = jsonObj.getString("image");
                String url = jsonObj.getString("url");
                String position = jsonObj.getString("position");
                String id = jsonObj.getString("id");
                String gc_id = jsonObj.getString("gc_id");
                String goods_id = jsonObj.getString("goods_id");
                String url_type = jsonObj.getString("url_type");
                // store_id is optional and defaults to an empty string rather than null.
                String storeId = "";
                if (jsonObj.has("store_id")) {
                    storeId = jsonObj.getString("store_id");
                }
                // The constructor receives goods_id before gc_id, the reverse of the order they
                // are read above.
                BannerBean bannerBean = new BannerBean(content_id, image, url, position, id, goods_id, gc_id, url_type, storeId);
                bannerBeans.add(bannerBean);
            }
            // An empty "data" array yields an empty list, not null.
            return bannerBeans;
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e("JSON:", e.getMessage() + "banner2Java");
            return null;
        }
    }
}
