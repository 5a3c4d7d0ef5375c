/*
 * Platform message response with public info, an int state and a list of DataBean entries. Each
 * entry holds a type, a send time string and a MsgBean with the details. No methods are declared,
 * so every field is read and written directly.
 */
package com.sylarix.merchant.bean.messages;

import java.util.List;

/**
 * 平台消息
 */
public class PlatformBean {


    public String info;
    public int state;
    public List<DataBean> data;

    public static class DataBean {
        public String type;
        /**
         * Kept as a string, so no time format is parsed or checked here.
         */
        public String send_time;
        public MsgBean msg;
        /**
         * Static class nested in DataBean. Its fields are strings except state and class_allow,
         * which are ints, so numeric text such as min_price stays unparsed.
         */
        public static class MsgBean {


            public String shop_id;
            public int state;
            public String min_price;
            public String goods_commonid;
            public String goods_name;
            public String goods_img;
            public String goods_estimate;
            public int class_allow;
            public String logistics;
            public String attitude;
            public String title;
            public String describe;
            public String id_lowest;
            public String price_lowest;
            public String count;
            public String goods_storage;
            public String high;
            public String content;
        }

    }
}
