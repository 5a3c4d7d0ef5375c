/*
 * Shows a list of coupon rule entries, each row holding a title and a body. A row is inflated once
 * from coupon_rule_list_item, its two text views are cached in a RuleViewHolder kept as the tag,
 * and it is rebound from the bean at that position on each getView call.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.coupon.CouponRuleListBean;

import java.util.List;

/**
 * Description：优惠券规则说明适配器<br>
 */
public class CouponRuleAdapter extends BaseAdapter {
    private Context context;
    private List<CouponRuleListBean.DataBean> dataList;
    private LayoutInflater inflater;

    /**
     * Replaces the backing list by reference. The new rows are read on the next getCount or
     * getView call.
     */
    public void setDataList(List<CouponRuleListBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public List<CouponRuleListBean.DataBean> getDataList() {
        return dataList;
    }

    public CouponRuleAdapter(Context context, List<CouponRuleListBean.DataBean> dataList) {
        super();
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RuleViewHolder holder;
        // Only a new row inflates and looks up its two text views. A recycled row reuses the
        // cached holder.
        if (null == view) {
            holder = new RuleViewHolder();

            view = inflater.inflate(R.layout.coupon_rule_list_item, null);
            holder.titleText = (TextView) view.findViewById(R.id.tv_rule_title);
            holder.contentText = (TextView) view.findViewById(R.id.tv_rule_content);

            view.setTag(holder);

            ButterKnife.bind(this, view);
        } else {
            holder = (RuleViewHolder) view.getTag();
        }

        CouponRuleListBean.DataBean bean = dataList.get(i);
        holder.titleText.setText(bean.getTitle());
        // The content is parsed as HTML, so its tags render as styled text and are not shown
        // literally.
        holder.contentText.setText(Html.fromHtml(bean.getContent()));
        return view;
    }

    class RuleViewHolder {
        TextView titleText;
        TextView contentText;
    }

}
