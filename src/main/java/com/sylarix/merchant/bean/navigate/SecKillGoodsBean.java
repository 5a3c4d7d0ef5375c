/*
 * Holds the goods of one flash sale session; each entry has id, name, image, sale price, market
 * price, profit, status and sold ratio, all as text.
 */
package com.sylarix.merchant.bean.navigate;

import java.util.List;

/**
 * 某一秒杀场次的商品。
 */
public class SecKillGoodsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * status "1" 抢购中，"2" 预告，"3" 已结束，"4" 已抢光；has_seckill 为已抢比例（0 到 1 的小数文本）。
     */
    public static class DataBean {
        private String id;
        private String goods_name;
        private String goods_img;
        /**
         * seckill_price, market_price and profit are text; parse them as decimals before
         * arithmetic.
         */
        private String seckill_price;
        private String market_price;
        private String profit;
        /**
         * Text, so compare it with "1" to "4" as strings.
         */
        private String status;
        /**
         * A fraction, not a percent; multiply by 100 for a progress bar, so "0.35" gives 35.
         */
        private String has_seckill;

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getSeckill_price() {
            return seckill_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getProfit() {
            return profit;
        }

        public String getStatus() {
            return status;
        }

        public String getHas_seckill() {
            return has_seckill;
        }
    }
}
