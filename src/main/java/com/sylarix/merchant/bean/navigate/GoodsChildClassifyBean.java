/*
 * An immutable value for one row of the second or third level category view, set once by the
 * constructor. The int type tells the header row from the categories under it.
 */
package com.sylarix.merchant.bean.navigate;

/**
 * 二、三级商品分类的一项，由 GoodsChildClassifyParser 读出。type 为层级：0 为标题行（所选一级分类），
 * 其余为其下的分类。
 */
public class GoodsChildClassifyBean {
    private String gc_id;
    private String gc_name;
    /**
     * Stored but has no getter, so callers cannot read the parent id.
     */
    private String gc_parent_id;
    private String gc_logo;
    /**
     * An int, so test it with == 0 rather than comparing strings.
     */
    private int type;

    public GoodsChildClassifyBean(String gc_id, String gc_name, String gc_parent_id, String gc_logo, int type) {
        this.gc_id = gc_id;
        this.gc_name = gc_name;
        this.gc_parent_id = gc_parent_id;
        this.gc_logo = gc_logo;
        this.type = type;
    }

    public String getGc_id() {
        return gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public String getGc_logo() {
        return gc_logo;
    }

    public int getType() {
        return type;
    }
}
