/*
 * Holds a shopper profile summary: the outer class wraps a DataBean with info and an int state,
 * and DataBean combines profile text, money amounts and two nested groups, DirectorBean for reward
 * totals and TeamBean for team cash and counts. Money values are Strings while counts such as fans
 * and the team tallies are ints, so the two kinds need different handling when displayed or
 * compared. The classes only store values; nothing is derived from one field to another.
 */
package com.sylarix.merchant.bean.micro;

public class ShoperBean {

    /**
     * Null until assigned; info and state are reached only as public fields.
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
        public String nickname;
        public String amount;
        /**
         * Null when no director group was supplied; check before reading its rewards.
         */
        public DirectorBean director;
        public TeamBean team;
        public String earnings;
        /**
         * A primitive, so a missing value reads as 0 rather than null and cannot be told apart
         * from a real zero.
         */
        public int fans;
        public String recommend_user;
        /**
         * Kept as plain text; nothing here checks its format.
         */
        public String image;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public DirectorBean getDirector() {
            return director;
        }

        public void setDirector(DirectorBean director) {
            this.director = director;
        }

        public TeamBean getTeam() {
            return team;
        }

        public void setTeam(TeamBean team) {
            this.team = team;
        }

        public String getEarnings() {
            return earnings;
        }

        public void setEarnings(String earnings) {
            this.earnings = earnings;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public String getRecommend_user() {
            return recommend_user;
        }

        public void setRecommend_user(String recommend_user) {
            this.recommend_user = recommend_user;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Three reward amounts for today, the month and overall; each is a String and may be null
         * independently.
         */
        public static class DirectorBean {

            public String today_reward;
            public String total_reward;
            public String month_reward;

            public String getToday_reward() {
                return today_reward;
            }

            public void setToday_reward(String today_reward) {
                this.today_reward = today_reward;
            }

            public String getTotal_reward() {
                return total_reward;
            }

            public void setTotal_reward(String total_reward) {
                this.total_reward = total_reward;
            }

            public String getMonth_reward() {
                return month_reward;
            }

            public void setMonth_reward(String month_reward) {
                this.month_reward = month_reward;
            }
        }

        /**
         * Mixes String cash figures with int counts; the int fields default to 0 when unset.
         */
        public static class TeamBean {
            public String today_cash;
            public String month_cash;
            public int today_micro;
            /**
             * Not computed from the month or today counts here; whatever is set is returned
             * unchanged.
             */
            public int team_total;
            public int month_director;
            public int month_micro;

            public String getToday_cash() {
                return today_cash;
            }

            public void setToday_cash(String today_cash) {
                this.today_cash = today_cash;
            }

            public String getMonth_cash() {
                return month_cash;
            }

            public void setMonth_cash(String month_cash) {
                this.month_cash = month_cash;
            }

            public int getToday_micro() {
                return today_micro;
            }

            public void setToday_micro(int today_micro) {
                this.today_micro = today_micro;
            }

            public int getTeam_total() {
                return team_total;
            }

            public void setTeam_total(int team_total) {
                this.team_total = team_total;
            }

            public int getMonth_director() {
                return month_director;
            }

            public void setMonth_director(int month_director) {
                this.month_director = month_director;
            }

            public int getMonth_micro() {
                return month_micro;
            }

            public void setMonth_micro(int month_micro) {
                this.month_micro = month_micro;
            }
        }
    }
}
