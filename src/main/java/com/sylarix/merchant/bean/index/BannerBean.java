/*
 * Holds one banner entry, built through its nine-argument constructor; only image and url_type
 * have getters, and the other seven fields are stored but cannot be read from outside.
 */
package com.sylarix.merchant.bean.index;

/**
 * 广告位中的一张图，由 BannerParser 逐项读出；url_type 决定点击后去向（"6" 秒杀）。
 */
public class BannerBean {
    private String content_id;
    private String image;
    private String url;
    private String position;
    private String id;
    private String goods_id;
    private String gc_id;
    private String url_type;
    private String store_id;

    /**
     * All nine arguments are strings, so swapping two at a call site still compiles; keep the
     * order content_id, image, url, position, id, goods_id, gc_id, url_type, store_id.
     */
    public BannerBean(String content_id, String image, String url, String position, String id, String goods_id, String gc_id, String url_type, String store_id) {
        this.content_id = content_id;
        this.image = image;
        this.url = url;
        this.position = position;
        this.id = id;
        this.goods_id = goods_id;
        this.gc_id = gc_id;
        this.url_type = url_type;
        this.store_id = store_id;
    }

    public String getImage() {
        return image;
    }

    public String getUrl_type() {
        return url_type;
    }
}
