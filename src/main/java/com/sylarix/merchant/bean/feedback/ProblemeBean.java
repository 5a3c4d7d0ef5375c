/*
 * One feedback issue in the user's list, with id, title, content, image addresses and creation
 * time, all kept as text and read only through getters.
 */
package com.sylarix.merchant.bean.feedback;

/**
 * 我的反馈列表中的一个问题。create_time 为秒级时间戳文本，image 为逗号分隔的图片地址。
 */
public class ProblemeBean {
    /**
     * Id of the issue as text.
     */
    private String id;
    private String title;
    private String content;
    private String image;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getCreate_time() {
        return create_time;
    }
}
