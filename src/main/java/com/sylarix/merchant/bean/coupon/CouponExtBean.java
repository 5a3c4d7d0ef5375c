/*
 * Models a response whose data is a list of stores, each with its own list of coupon records.
 * Access runs from CouponExtBean through getData() to each DataBean, then through getList() to
 * each ListBean. No accessor computes anything; each only reads or writes its own field. ListBean
 * also has hasDiscount and disCountCost, which are not among the sample keys and change only
 * through their own setters.
 */
package com.sylarix.merchant.bean.coupon;

import java.util.List;

public class CouponExtBean {

    /**
     * state : 1
     * info : y
     */

    private int state;
    private String info;
    /**
     * Null until set, so guard against null before looping over the stores.
     */
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry per store: its id, its name and the coupons listed under it. In the samples,
     * shop_id 26 matches the store_id 26 of the coupon beneath it.
     */
    public static class DataBean {
        /**
         * shop_id : 26
         */

        private String shop_id;
        /**
         * store_name is not in the sample above and stays null unless set.
         */
        private String store_name;
        /**
         * Null until set, so check it before iterating a store's coupons.
         */
        private List<ListBean> list;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static, so it can be built without enclosing instances. Every value in it is a String,
         * including ids, counts and amounts.
         */
        public static class ListBean {
            /**
             * id : 326
             * store_id : 26
             * coupon_sn : CSPDSSH201712020026
             * coupon_name : vncmkn
             * state : 0
             * get_type : 1
             * user_type : 1
             * is_ccb : 1
             * rule : ymjkasjkfn
             * range_type : 3
             * gc_ids : ,1,15,82,
             * user_ids : ,1,
             * coupon_amount : 10000
             * minus_amount : 656600
             * discount : 66
             * total_num : 2
             * limit_num : 1
             * has_num : 2
             * used_num : 8
             * time_type : 1
             * start_time : 2017-12-02
             * end_time : 2020-11-30
             * add_time : 2017-12-02 11:11:05
             * cron_time : 2017-12-02
             * is_continue : 0
             * is_recommend : 0
             * share_description : ndksdk
             * memo : gkhkhhjk
             */

            private String id;
            /**
             * In the samples this equals the shop_id of the enclosing DataBean, but nothing here
             * enforces that.
             */
            private String store_id;
            private String coupon_sn;
            private String coupon_name;
            /**
             * Text state. The sample holds "0", so compare with equals on strings.
             */
            private String state;
            private String get_type;
            private String user_type;
            private String is_ccb;
            private String rule;
            private String range_type;
            /**
             * Comma-wrapped id list. ",1,15,82,".split(",") gives "", "1", "15", "82", so skip the
             * leading empty element. The wrapping commas also let contains(",15,") match whole ids
             * only, so ",5," does not match inside ",15,".
             */
            private String gc_ids;
            /**
             * Same comma-wrapped form as gc_ids. For the sample ",1,", split(",") yields "" and
             * "1".
             */
            private String user_ids;
            /**
             * Not in the sample above, so it stays null unless set.
             */
            private String product_ids;
            /**
             * Whole-number text in the sample, "10000" here and "656600" for minus_amount. Parse
             * before comparing, because as text "9".compareTo("10000") is positive.
             */
            private String coupon_amount;
            private String minus_amount;
            /**
             * Text such as "66" in the sample; parse it before any arithmetic.
             */
            private String discount;
            /**
             * Counts are text. In the sample, used_num "8" is larger than total_num "2", so this
             * class enforces no relation between the counts.
             */
            private String total_num;
            private String limit_num;
            private String has_num;
            private String used_num;
            private String time_type;
            /**
             * Zero-padded year-month-day text in the sample, so compareTo between start_time and
             * end_time orders them by date while that form holds.
             */
            private String start_time;
            private String end_time;
            /**
             * add_time carries a time of day after the date, so it is not in the same format as
             * start_time or cron_time.
             */
            private String add_time;
            private String cron_time;
            private String is_continue;
            private String is_recommend;
            private String share_description;
            private String memo;

            /**
             * Defaults to false and is not filled from the sample keys. It changes only through
             * setHasDiscount.
             */
            private boolean hasDiscount = false;
            /**
             * Null until setDisCountCost runs, independent of hasDiscount.
             */
            private String disCountCost;

            public String getDisCountCost() {
                return disCountCost;
            }

            public boolean isHasDiscount() {
                return hasDiscount;
            }

            public void setDisCountCost(String disCountCost) {
                this.disCountCost = disCountCost;
            }

            /**
             * Sets only the flag and leaves disCountCost untouched. Nothing ties the two fields
             * together, so keep them in step when changing either.
             */
            public void setHasDiscount(boolean hasDiscount) {
                this.hasDiscount = hasDiscount;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getCoupon_sn() {
                return coupon_sn;
            }

            public void setCoupon_sn(String coupon_sn) {
                this.coupon_sn = coupon_sn;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public void setCoupon_name(String coupon_name) {
                this.coupon_name = coupon_name;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getGet_type() {
                return get_type;
            }

            public void setGet_type(String get_type) {
                this.get_type = get_type;
            }

            public String getUser_type() {
                return user_type;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public String getIs_ccb() {
                return is_ccb;
            }

            public void setIs_ccb(String is_ccb) {
                this.is_ccb = is_ccb;
            }

            public String getRule() {
                return rule;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }

            public String getRange_type() {
                return range_type;
            }

            public void setRange_type(String range_type) {
                this.range_type = range_type;
            }

            public String getGc_ids() {
                return gc_ids;
            }

            public void setGc_ids(String gc_ids) {
                this.gc_ids = gc_ids;
            }

            public String getUser_ids() {
                return user_ids;
            }

            public void setUser_ids(String user_ids) {
                this.user_ids = user_ids;
            }

            public String getProduct_ids() {
                return product_ids;
            }

            public void setProduct_ids(String product_ids) {
                this.product_ids = product_ids;
            }

            public String getCoupon_amount() {
                return coupon_amount;
            }

            public void setCoupon_amount(String coupon_amount) {
                this.coupon_amount = coupon_amount;
            }

            public String getMinus_amount() {
                return minus_amount;
            }

            public void setMinus_amount(String minus_amount) {
                this.minus_amount = minus_amount;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getTotal_num() {
                return total_num;
            }

            public void setTotal_num(String total_num) {
                this.total_num = total_num;
            }

            public String getLimit_num() {
                return limit_num;
            }

            public void setLimit_num(String limit_num) {
                this.limit_num = limit_num;
            }

            public String getHas_num() {
                return has_num;
            }

            public void setHas_num(String has_num) {
                this.has_num = has_num;
            }

            public String getUsed_num() {
                return used_num;
            }

            public void setUsed_num(String used_num) {
                this.used_num = used_num;
            }

            public String getTime_type() {
                return time_type;
            }

            public void setTime_type(String time_type) {
                this.time_type = time_type;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getCron_time() {
                return cron_time;
            }

            public void setCron_time(String cron_time) {
                this.cron_time = cron_time;
            }

            public String getIs_continue() {
                return is_continue;
            }

            public void setIs_continue(String is_continue) {
                this.is_continue = is_continue;
            }

            public String getIs_recommend() {
                return is_recommend;
            }

            public void setIs_recommend(String is_recommend) {
                this.is_recommend = is_recommend;
            }

            public String getShare_description() {
                return share_description;
            }

            public void setShare_description(String share_description) {
                this.share_description = share_description;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }
        }
    }
}
