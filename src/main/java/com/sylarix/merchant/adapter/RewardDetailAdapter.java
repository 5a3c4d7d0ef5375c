/*
 * Shows reward entries as rows of title, red reward amount and date, reusing row views through a
 * Holder stored in each row's tag.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.micro.RewardDetailBean;
import com.sylarix.merchant.utils.DateUtil;

import java.util.List;

public class RewardDetailAdapter extends BaseAdapter{

  private Context context;
  private List<RewardDetailBean.DataBean> items;

  public RewardDetailAdapter(Context context) {
    this.context = context;
  }

  public void setItems(List<RewardDetailBean.DataBean> items) {
    // Keeps the list by reference without refreshing, so rows change only once
    // notifyDataSetChanged is called.
    this.items = items;
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    Holder holder;
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.item_reward_detail, null);
      holder = new Holder(view);
    } else {
      holder = (Holder) view.getTag();
    }

    RewardDetailBean.DataBean dataBean = items.get(i);
    holder.item_title.setText(("" + dataBean.getTitle()));
    // The amount is wrapped in an HTML font tag so that only the yen figure after the label is
    // drawn in red. Amount "5" renders as 奖励：¥5 with ¥5 in red.
    holder.item_reward.setText(Html.fromHtml("奖励：<font color=\"#F71515\">¥" + dataBean.getAmount()+"</font>"));
    // Only the date part of the add time is shown, without the time of day.
    String dateStr = DateUtil.formatDateLong(dataBean.getAdd_time(), "yyyy-MM-dd");
    holder.item_time.setText(dateStr);

    return view;
  }

  class Holder {
    @BindView(R.id.item_title)
    TextView item_title;
    @BindView(R.id.item_reward)
    TextView item_reward;
    @BindView(R.id.item_time)
    TextView item_time;

    /**
     * ButterKnife.bind finds RewardDetailAdapter$Holder_ViewBinding by this class's name to fill
     * the fields. The tag lets getView recover this holder when a row is reused.
     */
    public Holder(View view) {
      ButterKnife.bind(this, view);
      view.setTag(this);
    }
  }
}
