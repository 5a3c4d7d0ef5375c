/*
 * Holds a response envelope whose data object carries three badge values. Gson's SerializedName
 * annotations map the numeric JSON keys onto named fields of the nested class.
 */
package com.sylarix.merchant.bean.order.seller;

import com.google.gson.annotations.SerializedName;

public class OrderBadgeNumBean {

    public int state;
    public String info;
    public DataBean data;

    public static class DataBean {

        /**
         * A JSON key that is a digit cannot be a Java field name, so each annotation binds key
         * "1", "2" or "3" to a named field. A key missing from the JSON leaves its field null.
         */
        @SerializedName("1")
        public String badgeValue1;
        @SerializedName("2")
        public String badgeValue2;
        @SerializedName("3")
        public String badgeValue3;

        public String getBadgeValue1() {
            return badgeValue1;
        }

        public void setBadgeValue1(String badgeValue1) {
            this.badgeValue1 = badgeValue1;
        }

        public String getBadgeValue2() {
            return badgeValue2;
        }

        public void setBadgeValue2(String badgeValue2) {
            this.badgeValue2 = badgeValue2;
        }

        public String getBadgeValue3() {
            return badgeValue3;
        }

        public void setBadgeValue3(String badgeValue3) {
            this.badgeValue3 = badgeValue3;
        }
    }
}
