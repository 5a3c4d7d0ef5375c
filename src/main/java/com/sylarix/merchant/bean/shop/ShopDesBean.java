/*
 * Describes one shop's details: an int state and an info message, times, a description, category
 * names, business and overall state strings, a licence image, a list of other image references,
 * and a loosely typed qualification value. Every field is public and also has a getter and setter
 * that read or write it directly.
 */
package com.sylarix.merchant.bean.shop;

import java.util.List;

public class ShopDesBean {

    /**
     * state is an int, so an unset value reads as 0 rather than null.
     */
    public int state;
    public String add_time;
    public String open_time;
    /**
     * gc_qualification is declared as Object and can hold a value of any shape, so callers must
     * check its runtime type with instanceof before casting. ShopInfosBean holds the value of the
     * same name as a List of String.
     */
    public Object gc_qualification;
    public String description;
    public String total_state;
    public String gc_names;
    public String business_state;
    /**
     * The image list may be null when it was never set. The getter returns the stored list itself,
     * not a copy.
     */
    public List<String> other_information_image;
    public String business_licence_image;
    public String info;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public Object getGc_qualification() {
        return gc_qualification;
    }

    public void setGc_qualification(Object gc_qualification) {
        this.gc_qualification = gc_qualification;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTotal_state() {
        return total_state;
    }

    public void setTotal_state(String total_state) {
        this.total_state = total_state;
    }

    public String getGc_names() {
        return gc_names;
    }

    public void setGc_names(String gc_names) {
        this.gc_names = gc_names;
    }

    public String getBusiness_state() {
        return business_state;
    }

    public void setBusiness_state(String business_state) {
        this.business_state = business_state;
    }

    public String getBusiness_licence_image() {
        return business_licence_image;
    }

    public void setBusiness_licence_image(String business_licence_image) {
        this.business_licence_image = business_licence_image;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<String> getOther_information_image() {
        return other_information_image;
    }

    public void setOther_information_image(List<String> other_information_image) {
        this.other_information_image = other_information_image;
    }
}
