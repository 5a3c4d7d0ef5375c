/*
 * Mutable holder for one description segment. Nothing here enforces that only one of pic and text
 * is set; both may be filled or both left null.
 */
package com.sylarix.merchant.bean.area;

import java.io.Serializable;

/**
 * 商品详情的一段图文：pic 为图片（本地路径或已上传地址），text 为文字，一段只填其一。
 * Passed between the publish screens as a serialized list.
 */
public class PicTextBean implements Serializable {
    private String pic;
    private String text;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
