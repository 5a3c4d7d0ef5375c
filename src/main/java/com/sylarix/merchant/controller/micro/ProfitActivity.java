/*
 * Shows a merchant's earnings screen with three tabs that switch both the layout and the server
 * data behind one shared set of number fields. On start, onInit routes every tappable view to
 * widgetClick and posts two requests with the session token: one for the headline earnings and
 * balance, and one for the first tab's figures. A tab tap stores tabType, restyles the tabs and
 * relabels the view through checkMicroTab and initView, then posts the matching request, whose
 * handler fills the fields. tabType is the shared state that also decides which tip a label tap
 * shows and which screen the detail row opens.
 */
package com.sylarix.merchant.controller.micro;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.micro.BrokerageBean;
import com.sylarix.merchant.bean.micro.PercentageBean;
import com.sylarix.merchant.bean.micro.RewardBean;
import com.sylarix.merchant.controller.order.SellerOrderActivity;
import com.sylarix.merchant.controller.seller.myaccount.balance.SellerBalanceDetailsActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.PopupWindowHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides BaseHttpActivity's setRootView and onInit hooks and uses its show/dismiss pair, doPost
 * and the toast helpers. Every listener registered here is the activity itself, so taps arrive in
 * widgetClick.
 */
public class ProfitActivity extends BaseHttpActivity {

    /**
     * Starts at 1 so the first screen matches the brokerage request made in onInit. Only the tab
     * cases in widgetClick change it. checkMicroTab and the tip branches treat any value other
     * than 1 or 2 as the reward tab.
     */
    private int tabType = 1;//1.微店直接收益 2.粉丝收益 3.团队奖励

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_micro_tab)
    TextView tv_micro_tab;
    @BindView(R.id.tv_fans_tab)
    TextView tv_fans_tab;
    @BindView(R.id.tv_reward_tab)
    TextView tv_reward_tab;
    @BindView(R.id.tv_earnings)
    TextView tv_earnings;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.rl_withdrawals_record)
    RelativeLayout rl_withdrawals_record;
    /**
     * initView shows ll_type_1 and ll_type_3 for the first two tabs and ll_type_2 and ll_type_4
     * for the reward tab, so each tab sees only one of the two pairs.
     */
    @BindView(R.id.ll_type_1)
    LinearLayout ll_type_1;
    /**
     * tv_one_left and tv_one_right are written by all three response handlers, so they show
     * whichever response was handled most recently.
     */
    @BindView(R.id.tv_one_left)
    TextView tv_one_left;
    @BindView(R.id.tv_one_right)
    TextView tv_one_right;
    @BindView(R.id.ll_type_2)
    LinearLayout ll_type_2;
    /**
     * The tv_one_*_reward views are filled from the reward response's today block, and the
     * tv_two_*_reward views below from its yesterday block.
     */
    @BindView(R.id.tv_one_new_reward)
    TextView tv_one_new_reward;
    @BindView(R.id.tv_one_train_reward)
    TextView tv_one_train_reward;
    @BindView(R.id.tv_one_manage_reward)
    TextView tv_one_manage_reward;
    @BindView(R.id.tv_one_other_reward)
    TextView tv_one_other_reward;
    @BindView(R.id.ll_type_3)
    LinearLayout ll_type_3;
    /**
     * The two/three left and right views are written only by the brokerage and percentage
     * handlers. The reward handler never touches them.
     */
    @BindView(R.id.tv_two_left)
    TextView tv_two_left;
    @BindView(R.id.tv_two_right)
    TextView tv_two_right;
    @BindView(R.id.tv_three_left)
    TextView tv_three_left;
    @BindView(R.id.tv_three_right)
    TextView tv_three_right;
    @BindView(R.id.ll_type_4)
    LinearLayout ll_type_4;
    @BindView(R.id.tv_two_new_reward)
    TextView tv_two_new_reward;
    @BindView(R.id.tv_two_train_reward)
    TextView tv_two_train_reward;
    @BindView(R.id.tv_two_manage_reward)
    TextView tv_two_manage_reward;
    @BindView(R.id.tv_two_other_reward)
    TextView tv_two_other_reward;
    /**
     * initView changes the label text of these heading views with tabType, and widgetClick changes
     * the tip they open.
     */
    @BindView(R.id.tv_settlement_commission)
    TextView tv_settlement_commission;
    @BindView(R.id.tv_last_month_profit)
    TextView tv_last_month_profit;
    @BindView(R.id.tv_estimated_commission)
    TextView tv_estimated_commission;
    @BindView(R.id.tv_month_profit)
    TextView tv_month_profit;
    @BindView(R.id.tv_pay_num)
    TextView tv_pay_num;
    @BindView(R.id.tv_pay_brokerage)
    TextView tv_pay_brokerage;
    @BindView(R.id.tv_last_day_pay_num)
    TextView tv_last_day_pay_num;
    @BindView(R.id.tv_last_day_pay_brokerage)
    TextView tv_last_day_pay_brokerage;
    /**
     * Tapping any of these eight reward labels shows a fixed tip whatever tabType is.
     */
    @BindView(R.id.tv_today_new_reward)
    TextView tv_today_new_reward;
    @BindView(R.id.tv_today_train_reward)
    TextView tv_today_train_reward;
    @BindView(R.id.tv_today_manage_reward)
    TextView tv_today_manage_reward;
    @BindView(R.id.tv_today_other_reward)
    TextView tv_today_other_reward;
    @BindView(R.id.tv_lastday_new_reward)
    TextView tv_lastday_new_reward;
    @BindView(R.id.tv_lastday_train_reward)
    TextView tv_lastday_train_reward;
    @BindView(R.id.tv_lastday_manage_reward)
    TextView tv_lastday_manage_reward;
    @BindView(R.id.tv_lastday_other_reward)
    TextView tv_lastday_other_reward;
    @BindView(R.id.rl_micro_brokerage_detail)
    RelativeLayout rl_micro_brokerage_detail;
    @BindView(R.id.tv_micro_brokerage_detail)
    TextView tv_micro_brokerage_detail;

    /**
     * A new helper replaces this field on every tip. The OK button closes whichever instance the
     * field holds when it is pressed.
     */
    private PopupWindowHelper tipWindow;
    private View tipView;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_profit);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        initListener();
        getEarnings();
        getBrokerage();
    }

    /**
     * Passing this routes every tap to widgetClick. A new tappable view needs a line here and a
     * case there.
     */
    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_micro_tab.setOnClickListener(this);
        tv_fans_tab.setOnClickListener(this);
        tv_reward_tab.setOnClickListener(this);
        tv_settlement_commission.setOnClickListener(this);
        tv_estimated_commission.setOnClickListener(this);
        tv_pay_num.setOnClickListener(this);
        tv_pay_brokerage.setOnClickListener(this);
        tv_last_day_pay_num.setOnClickListener(this);
        tv_last_day_pay_brokerage.setOnClickListener(this);
        rl_micro_brokerage_detail.setOnClickListener(this);
        rl_withdrawals_record.setOnClickListener(this);
        tv_today_new_reward.setOnClickListener(this);
        tv_today_train_reward.setOnClickListener(this);
        tv_today_manage_reward.setOnClickListener(this);
        tv_today_other_reward.setOnClickListener(this);
        tv_lastday_new_reward.setOnClickListener(this);
        tv_lastday_train_reward.setOnClickListener(this);
        tv_lastday_manage_reward.setOnClickListener(this);
        tv_lastday_other_reward.setOnClickListener(this);
    }

    /**
     * Parses the response by hand rather than into a bean. A missing data object makes
     * getJSONObject throw, and the catch only prints the trace, leaving both views unchanged. Each
     * key is checked with has, so a reply such as {"data":{"earnings":"12.50"}} sets tv_earnings
     * to 12.50 and leaves the balance line as it was.
     */
    private void getEarnings() {
        // Each show() here is paired with a dismiss() in every one of the three callbacks. onInit
        // therefore triggers two shows and, later, two dismisses.
        show();
        String url = ApiEndpoints.earningsUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                // Dismissed first, so the loading state closes however the parsing below ends.
                ProfitActivity.this.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    if (jsonObject.has("earnings")) {
                        tv_earnings.setText(jsonObject.getString("earnings"));
                    }
                    if (jsonObject.has("amount")) {
                        // The balance gets a fixed prefix label, while the earnings figure above
                        // is shown bare.
                        tv_account.setText("账户余额(元): " + jsonObject.getString("amount"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The non-success paths only close the loading state and toast the message. Every view
            // keeps its previous value.
            @Override
            public void successState0(String msg) {
                ProfitActivity.this.dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                ProfitActivity.this.dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Builds the same request as the other fetches and differs only in endpoint, bean class and
     * handler. A null bean or a missing data block is skipped silently, leaving the shared fields
     * with whatever numbers they last held.
     */
    private void getBrokerage() {
        show();
        String url = ApiEndpoints.brokerageUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                ProfitActivity.this.dismiss();
                BrokerageBean bean = Gson2Java.getInstance().get(result, BrokerageBean.class);
                if (bean != null && bean.getData() != null) {
                    BrokerageBean.DataBean data = bean.getData();
                    handlerBrokerageData(data);
                }
            }

            @Override
            public void successState0(String msg) {
                ProfitActivity.this.dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                ProfitActivity.this.dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Requested only from the fans tab tap, never at start.
     */
    private void getPercentage() {
        show();
        String url = ApiEndpoints.percentageUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                ProfitActivity.this.dismiss();
                PercentageBean bean = Gson2Java.getInstance().get(result, PercentageBean.class);
                if (bean != null && bean.getData() != null) {
                    PercentageBean.DataBean data = bean.getData();
                    handlerPercentageData(data);
                }
            }

            @Override
            public void successState0(String msg) {
                ProfitActivity.this.dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                ProfitActivity.this.dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Requested only from the reward tab tap. Its handler fills two shared fields and both reward
     * rows.
     */
    private void getReward() {
        show();
        String url = ApiEndpoints.rewardUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                ProfitActivity.this.dismiss();
                RewardBean bean = Gson2Java.getInstance().get(result, RewardBean.class);
                if (bean != null && bean.getData() != null) {
                    RewardBean.DataBean data = bean.getData();
                    handlerRewardData(data);
                }
            }

            @Override
            public void successState0(String msg) {
                ProfitActivity.this.dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                ProfitActivity.this.dismiss();
                errorToast(error);
            }
        });
    }

    private void handlerBrokerageData(BrokerageBean.DataBean data) {
        // Concatenating with "" turns each getter value into text whatever its type. A null object
        // reference would appear as the word null.
        tv_one_left.setText("" + data.getLast_month_accounts());
        tv_one_right.setText("" + data.getMonth_estimate());
        tv_two_left.setText("" + data.getToday_order());
        tv_two_right.setText("" + data.getToday_estimate());
        tv_three_left.setText("" + data.getYesterday_order());
        tv_three_right.setText("" + data.getYesterday_estimate());
    }

    /**
     * Writes the same six views as handlerBrokerageData, with percentage, estimate, and today's
     * and yesterday's direct and recommended contributions in their places.
     */
    private void handlerPercentageData(PercentageBean.DataBean data) {
        tv_one_left.setText("" + data.getPercentage());
        tv_one_right.setText("" + data.getEstimate());
        tv_two_left.setText("" + data.getToday_direct());
        tv_two_right.setText("" + data.getToday_recommend());
        tv_three_left.setText("" + data.getYesterday_direct());
        tv_three_right.setText("" + data.getYesterday_recommend());
    }

    /**
     * Only tv_one_left and tv_one_right are shared with the other handlers. A missing today or
     * yesterday block skips that whole row, so its four views keep their earlier values.
     */
    private void handlerRewardData(RewardBean.DataBean bean) {
        tv_one_left.setText("" + bean.getSettlement());
        tv_one_right.setText("" + bean.getEstimate());
        if (bean.getToday() != null) {
            RewardBean.DataBean.TodayBean today = bean.getToday();
            tv_one_new_reward.setText("" + today.getNu_award());
            tv_one_train_reward.setText("" + today.getCultivate_award());
            tv_one_manage_reward.setText("" + today.getManage_award());
            tv_one_other_reward.setText("" + today.getOther_award());
        }
        if (bean.getYesterday() != null) {
            RewardBean.DataBean.YesterdayBean yesterday = bean.getYesterday();
            tv_two_new_reward.setText("" + yesterday.getNu_award());
            tv_two_train_reward.setText("" + yesterday.getCultivate_award());
            tv_two_manage_reward.setText("" + yesterday.getManage_award());
            tv_two_other_reward.setText("" + yesterday.getOther_award());
        }
    }

    @Override
    public void widgetClick(View v) {
        // super runs first so the base class sees every click before the cases below.
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_micro_tab:
                // tabType must be set before checkMicroTab, because that method and initView read
                // it to restyle and relabel. The request goes last. Until its handler returns, the
                // previous tab's numbers sit under the new labels.
                tabType = 1;
                checkMicroTab();
                getBrokerage();
                break;
            case R.id.tv_fans_tab:
                tabType = 2;
                checkMicroTab();
                getPercentage();
                break;
            case R.id.tv_reward_tab:
                tabType = 3;
                checkMicroTab();
                getReward();
                break;
            case R.id.tv_settlement_commission:
                // Each tip title reuses the string resource that initView puts on this label for
                // the same tab, so title and label match.
                if (tabType == 1) {
                    showTipsWindow(getString(R.string.settlement_commission), "上个月内确认收货的订单佣金,将自动转入到余额中");
                } else if (tabType == 2) {
                    showTipsWindow(getString(R.string.settlement_percentage), "粉丝的已确认收货的订单贡献提成,将自动转入到余额中");
                } else {
                    showTipsWindow(getString(R.string.settlement_reward), "上个月进入您账户的奖励");
                }
                break;
            case R.id.tv_estimated_commission:
                if (tabType == 1) {
                    showTipsWindow(getString(R.string.estimated_commission), "本月内创建的所有付款订单预估佣金");
                } else if (tabType == 2) {
                    showTipsWindow(getString(R.string.estimated_percentage), "粉丝创建的所有付款订单预估贡献提成");
                } else {
                    showTipsWindow(getString(R.string.estimated_reward), "本月内获得的奖励,包括培育主管以及管理团队的奖励");
                }
                break;
            // This case and the three other pay cases have no else branch, so on the reward tab
            // they show no tip.
            case R.id.tv_pay_num:
                if (tabType == 1) {
                    showTipsWindow("今日付款笔数", "今日内所有付款的订单数量");
                } else if (tabType == 2) {
                    showTipsWindow("今日直属粉丝贡献", "今日直属粉丝的已确认收货的订单贡献提成,将自动转入到余额中");
                }
                break;
            case R.id.tv_pay_brokerage:
                if (tabType == 1) {
                    showTipsWindow("今日预估佣金", "今天内创建的所有付款订单预估佣金");
                } else if (tabType == 2) {
                    showTipsWindow("今日推荐粉丝贡献", "今日推荐粉丝的已确认收货的订单贡献提成,将自动转入到余额中");
                }
                break;
            case R.id.tv_today_new_reward:
                showTipsWindow("今日拉新奖励", "今日成功邀请好友成为微店主获得的奖励");
                break;
            case R.id.tv_today_train_reward:
                showTipsWindow("今日培育奖励", "作为主管今日培育主管获得的奖励");
                break;
            case R.id.tv_today_manage_reward:
                showTipsWindow("今日管理奖励", "作为主管今日管理团队获得的奖励");
                break;
            case R.id.tv_today_other_reward:
                showTipsWindow("今日其他奖励", "参与微店主限时活动获得的奖励");
                break;
            case R.id.tv_last_day_pay_num:
                if (tabType == 1) {
                    showTipsWindow("昨日付款笔数", "昨日所有付款的订单数量");
                } else if (tabType == 2) {
                    showTipsWindow("昨日直属粉丝贡献", "昨日直属粉丝的已确认收货的订单贡献提成,将自动转入到余额中");
                }
                break;
            case R.id.tv_last_day_pay_brokerage:
                if (tabType == 1) {
                    showTipsWindow("昨日预估佣金", "昨日创建的所有付款订单预估佣金");
                } else if (tabType == 2) {
                    showTipsWindow("昨日推荐粉丝贡献", "昨日推荐粉丝的已确认收货的订单贡献提成,将自动转入到余额中");
                }
                break;
            case R.id.tv_lastday_new_reward:
                showTipsWindow("昨日拉新奖励", "昨日成功邀请好友成为微店主获得的奖励");
                break;
            case R.id.tv_lastday_train_reward:
                showTipsWindow("昨日培育奖励", "作为主管昨日培育主管获得的奖励");
                break;
            case R.id.tv_lastday_manage_reward:
                showTipsWindow("昨日管理奖励", "作为主管昨日管理团队获得的奖励");
                break;
            case R.id.tv_lastday_other_reward:
                showTipsWindow("昨日其他奖励", "参与微店主限时活动获得的奖励");
                break;
            // Tabs 1 and 2 open the same order screen and differ only in the is_fans_order boolean
            // extra. Any other tab opens the reward detail screen without extras.
            case R.id.rl_micro_brokerage_detail:
                Intent intent = new Intent();
                if (tabType == 1) {
                    intent.setClass(this, SellerOrderActivity.class);
                    intent.putExtra("is_fans_order", false);
                } else if (tabType == 2) {
                    intent.setClass(this, SellerOrderActivity.class);
                    intent.putExtra("is_fans_order", true);
                } else {
                    intent.setClass(this, RewardDetailActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.rl_withdrawals_record:
                // Both extras are put as Strings, not ints, so the receiving screen finds them
                // only as string extras.
                Intent intent2 = new Intent(this, SellerBalanceDetailsActivity.class);
                intent2.putExtra("shop_type", "1");
                intent2.putExtra("type", "101");
                startActivity(intent2);
                break;
        }
    }

    /**
     * Gives exactly one tab the checked background and the accent color, and clears the background
     * and sets white text on the other two. It ends with initView so style and content switch
     * together.
     */
    private void checkMicroTab() {
        if (tabType == 1) {
            tv_micro_tab.setBackground(getResources().getDrawable(R.mipmap.icon_profit_micro_check));
            tv_micro_tab.setTextColor(getResources().getColor(R.color.color_ff5339));
            tv_fans_tab.setBackground(null);
            tv_fans_tab.setTextColor(getResources().getColor(R.color.white));
            tv_reward_tab.setBackground(null);
            tv_reward_tab.setTextColor(getResources().getColor(R.color.white));
        } else if (tabType == 2) {
            tv_micro_tab.setBackground(null);
            tv_micro_tab.setTextColor(getResources().getColor(R.color.white));
            tv_fans_tab.setBackground(getResources().getDrawable(R.mipmap.icon_profit_micro_check));
            tv_fans_tab.setTextColor(getResources().getColor(R.color.color_ff5339));
            tv_reward_tab.setBackground(null);
            tv_reward_tab.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_micro_tab.setBackground(null);
            tv_micro_tab.setTextColor(getResources().getColor(R.color.white));
            tv_fans_tab.setBackground(null);
            tv_fans_tab.setTextColor(getResources().getColor(R.color.white));
            tv_reward_tab.setBackground(getResources().getDrawable(R.mipmap.icon_profit_micro_check));
            tv_reward_tab.setTextColor(getResources().getColor(R.color.color_ff5339));
        }
        initView();
    }

    /**
     * Any tabType other than 1, 2 or 3 leaves this view unchanged. Tabs 1 and 2 differ only in
     * labels and in hiding the last-month and month profit texts for fans. The reward tab swaps
     * which layout pair is visible and leaves the four pay labels as the previous tab set them.
     */
    private void initView() {

        if (tabType == 1) {   //微店直接收益
            ll_type_1.setVisibility(View.VISIBLE);
            ll_type_2.setVisibility(View.GONE);
            ll_type_3.setVisibility(View.VISIBLE);
            ll_type_4.setVisibility(View.GONE);
            tv_settlement_commission.setText(getString(R.string.settlement_commission));
            tv_last_month_profit.setVisibility(View.VISIBLE);
            tv_last_month_profit.setText(getString(R.string.last_month_profit));
            tv_estimated_commission.setText(getString(R.string.estimated_commission));
            tv_month_profit.setVisibility(View.VISIBLE);
            tv_month_profit.setText(getString(R.string.month_profit));
            tv_pay_num.setText(getString(R.string.pay_num));
            tv_pay_brokerage.setText(getString(R.string.pay_brokerage));
            tv_last_day_pay_num.setText(getString(R.string.pay_num));
            tv_last_day_pay_brokerage.setText(getString(R.string.pay_brokerage));
            tv_micro_brokerage_detail.setText(getString(R.string.micro_brokerage_detail));

        } else if (tabType == 2) {   //粉丝收益
            ll_type_1.setVisibility(View.VISIBLE);
            ll_type_2.setVisibility(View.GONE);
            ll_type_3.setVisibility(View.VISIBLE);
            ll_type_4.setVisibility(View.GONE);
            tv_settlement_commission.setText(getString(R.string.settlement_percentage));
            tv_last_month_profit.setVisibility(View.GONE);
            // The text is reset even while the view is gone, so these two views never carry
            // reward-tab wording into a later tab.
            tv_last_month_profit.setText(getString(R.string.last_month_profit));
            tv_estimated_commission.setText(getString(R.string.estimated_percentage));
            tv_month_profit.setVisibility(View.GONE);
            tv_month_profit.setText(getString(R.string.month_profit));
            tv_pay_num.setText(getString(R.string.directly_under_devote));
            tv_pay_brokerage.setText(getString(R.string.recommend_devote));
            tv_last_day_pay_num.setText(getString(R.string.directly_under_devote));
            tv_last_day_pay_brokerage.setText(getString(R.string.recommend_devote));
            tv_micro_brokerage_detail.setText(getString(R.string.fans_devote_detail));

        } else if (tabType == 3) {   //团队奖励
            ll_type_1.setVisibility(View.GONE);
            ll_type_2.setVisibility(View.VISIBLE);
            ll_type_3.setVisibility(View.GONE);
            ll_type_4.setVisibility(View.VISIBLE);
            tv_settlement_commission.setText(getString(R.string.settlement_reward));
            tv_last_month_profit.setVisibility(View.VISIBLE);
            tv_last_month_profit.setText(getString(R.string.last_month_reward));
            tv_estimated_commission.setText(getString(R.string.estimated_reward));
            tv_month_profit.setVisibility(View.VISIBLE);
            tv_month_profit.setText(getString(R.string.month_reward));
            tv_micro_brokerage_detail.setText(getString(R.string.reward_detail));

        }

    }

    /**
     * Each call inflates a fresh window_profit layout and a new helper, so no tip state carries
     * over. The layout must contain tv_title, tv_content and tv_ok, or findViewById returns null
     * and the setText or listener call throws.
     */
    private void showTipsWindow(String title, String content) {
        tipWindow = new PopupWindowHelper(this);
        tipView = LayoutInflater.from(this).inflate(R.layout.window_profit, null);
        final TextView tv_title = (TextView) tipView.findViewById(R.id.tv_title);
        final TextView tv_content = (TextView) tipView.findViewById(R.id.tv_content);
        final TextView tv_ok = (TextView) tipView.findViewById(R.id.tv_ok);
        tv_title.setText(title);
        tv_content.setText(content);

        // The listener reads the tipWindow field at click time rather than capturing this call's
        // helper.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipWindow.dismiss();
            }
        });
        // The popup is shown only after its texts and OK handler are in place.
        tipWindow.show(tipView);
    }


}
