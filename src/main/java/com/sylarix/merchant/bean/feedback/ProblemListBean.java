/*
 * Holds a response made of an info text, a state string and a list of ProblemeBean items, each
 * read and replaced through its own getter and setter.
 */
package com.sylarix.merchant.bean.feedback;

import java.util.List;

public class ProblemListBean {


    private String info;
    private String state;


    public String getInfo() {
        return info;
    }
    public String  getState() {
        return state;
    }

    /**
     * getData returns this same list object rather than a copy, and it is null until setData runs.
     */
    private List<ProblemeBean> data;


    public List<ProblemeBean> getData() {
        return data;
    }

    public void setState(String state) {
        this.state = state;
    }
    public void setInfo(String info) {
        this.info = info;
    }
    public void setData(List<ProblemeBean> data) {
        this.data = data;
    }
}
