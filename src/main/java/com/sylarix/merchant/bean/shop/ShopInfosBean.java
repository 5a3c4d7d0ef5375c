/*
 * Holds a shop's description, category names, opening time and a list of qualification strings,
 * each behind a getter and setter that store or return the value directly.
 */
package com.sylarix.merchant.bean.shop;

import java.util.List;

public class ShopInfosBean {
    private String description;
    //主营类目（分类名称）
    private String gc_names;
    /**
     * Typed as a List of String, whereas ShopDesBean keeps a field of the same name as Object.
     */
    private List<String> gc_qualification;
    private String open_time;

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public List<String> getGc_qualification() {
        return gc_qualification;
    }

    public void setGc_qualification(List<String> gc_qualification) {
        this.gc_qualification = gc_qualification;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGc_names() {
        return gc_names;
    }

    public void setGc_names(String gc_names) {
        this.gc_names = gc_names;
    }



}
