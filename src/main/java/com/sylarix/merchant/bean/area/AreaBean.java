/*
 * Holds the three-level area tree in lookup form. A picker reads getSheng for the first column,
 * then looks up the chosen province's id in shiMap and the chosen city's id in xianMap. The
 * setters store the given list and maps by reference, so later changes to those collections show
 * through the getters.
 */
package com.sylarix.merchant.bean.area;

import java.util.List;
import java.util.Map;

/**
 * 全部地区（省、市、县），由 AreaParser 从 allarea 数据组装，不经 Gson。
 * sheng holds the provinces; shiMap and xianMap hold the cities and counties keyed by the id of
 * the area they belong to.
 */
public class AreaBean {
    private List<AreaInfoBean> sheng;
    /**
     * Map.get returns null for an id that has no entry, so callers must handle areas without
     * children before using the list.
     */
    private Map<String,List<AreaInfoBean>> shiMap;
    private Map<String,List<AreaInfoBean>> xianMap;

    public List<AreaInfoBean> getSheng() {
        return sheng;
    }

    public void setSheng(List<AreaInfoBean> sheng) {
        this.sheng = sheng;
    }

    public Map<String,List<AreaInfoBean>> getShiMap() {
        return shiMap;
    }

    public void setShiMap(Map<String,List<AreaInfoBean>> shiMap) {
        this.shiMap = shiMap;
    }

    public Map<String,List<AreaInfoBean>> getXianMap() {
        return xianMap;
    }

    public void setXianMap(Map<String,List<AreaInfoBean>> xianMap) {
        this.xianMap = xianMap;
    }

    /**
     * One area row: area_id, area_name, pid, area_sort and area_deep of the JSON, kept as text.
     */
    public static class AreaInfoBean {
        private String areaId;
        private String areaName;
        private String areaPid;
        private String areaSort;
        private String areaDeep;

        /**
         * The constructor is the only way to fill a row, and there are no setters. Only id and
         * name have getters, so pid, sort and deep are stored but cannot be read from outside.
         */
        public AreaInfoBean(String areaId, String areaName, String areaPid, String areaSort, String areaDeep) {
            this.areaId = areaId;
            this.areaName = areaName;
            this.areaPid = areaPid;
            this.areaSort = areaSort;
            this.areaDeep = areaDeep;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
