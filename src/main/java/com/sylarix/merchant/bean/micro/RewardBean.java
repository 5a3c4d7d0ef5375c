/*
 * Holds a reward summary: the outer class wraps a DataBean with info and an int state, and
 * DataBean pairs a settlement and an estimate string with two nested per-day breakdowns.
 * YesterdayBean and TodayBean declare the same four award fields but are separate types, so one
 * cannot be assigned where the other is expected, and a change to one field set must be mirrored
 * in the other by hand. All values are Strings and are stored exactly as given.
 */
package com.sylarix.merchant.bean.micro;

public class RewardBean {

    /**
     * Null until assigned; reaching a day breakdown takes two null checks, one here and one on
     * yesterday or today.
     */
    public DataBean data;
    public String info;
    public int state;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public String settlement;
        /**
         * Independent of today; either may be null while the other is set.
         */
        public YesterdayBean yesterday;
        public TodayBean today;
        public String estimate;

        public String getSettlement() {
            return settlement;
        }

        public void setSettlement(String settlement) {
            this.settlement = settlement;
        }

        public YesterdayBean getYesterday() {
            return yesterday;
        }

        public void setYesterday(YesterdayBean yesterday) {
            this.yesterday = yesterday;
        }

        public TodayBean getToday() {
            return today;
        }

        public void setToday(TodayBean today) {
            this.today = today;
        }

        public String getEstimate() {
            return estimate;
        }

        public void setEstimate(String estimate) {
            this.estimate = estimate;
        }

        /**
         * Same four fields as TodayBean, but with no common supertype besides Object, so a helper
         * that sums awards would need an overload for each type.
         */
        public static class YesterdayBean {

            public String nu_award;
            public String other_award;
            public String manage_award;
            public String cultivate_award;

            public String getNu_award() {
                return nu_award;
            }

            public void setNu_award(String nu_award) {
                this.nu_award = nu_award;
            }

            public String getOther_award() {
                return other_award;
            }

            public void setOther_award(String other_award) {
                this.other_award = other_award;
            }

            public String getManage_award() {
                return manage_award;
            }

            public void setManage_award(String manage_award) {
                this.manage_award = manage_award;
            }

            public String getCultivate_award() {
                return cultivate_award;
            }

            public void setCultivate_award(String cultivate_award) {
                this.cultivate_award = cultivate_award;
            }
        }

        /**
         * Null fields here are independent of YesterdayBean's; a missing today figure does not
         * fall back to yesterday's.
         */
        public static class TodayBean {

            public String nu_award;
            public String other_award;
            public String manage_award;
            public String cultivate_award;

            public String getNu_award() {
                return nu_award;
            }

            public void setNu_award(String nu_award) {
                this.nu_award = nu_award;
            }

            public String getOther_award() {
                return other_award;
            }

            public void setOther_award(String other_award) {
                this.other_award = other_award;
            }

            public String getManage_award() {
                return manage_award;
            }

            public void setManage_award(String manage_award) {
                this.manage_award = manage_award;
            }

            public String getCultivate_award() {
                return cultivate_award;
            }

            public void setCultivate_award(String cultivate_award) {
                this.cultivate_award = cultivate_award;
            }
        }
    }

}
