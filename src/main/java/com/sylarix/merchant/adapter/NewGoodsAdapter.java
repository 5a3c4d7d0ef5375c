/*
 * Lists groups of new goods, one row per group, in a plain ListView adapter. Each row shows the
 * group's date and a nested MyListView filled by its own image adapter. A Holder caches the row's
 * views and stores itself as the row's tag, so reused rows skip the view lookups.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.shop.NewGoodsBean;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.widgets.MyListView;

import java.util.List;

public class NewGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<NewGoodsBean.DataBeanXX.DataBeanX> dataList;

    public NewGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<NewGoodsBean.DataBeanXX.DataBeanX> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null guard. It is meant only for positions below getCount.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_goods, null);
            holder = new Holder(convertView);
        } else {
            // A reused row gets back the holder that the Holder constructor stored as its tag.
            holder = (Holder) convertView.getTag();
        }
        NewGoodsBean.DataBeanXX.DataBeanX dataBean = dataList.get(position);
        // Formats the group's time value with a month-and-day pattern for the row header.
        String format = DateUtil.formatDateLong(dataBean.getTime(), "MM月dd日");
        holder.tv_time.setText(format);
        // A new inner adapter is built on every call, so each row's nested list reflects the
        // current group even when the row view is reused.
        NewGoodsImgAdpter newGoodsImgAdpter = new NewGoodsImgAdpter(context);
        newGoodsImgAdpter.setGoodsList(dataBean.getData());
        newGoodsImgAdpter.notifyDataSetChanged();
        holder.lv_list.setAdapter(newGoodsImgAdpter);
        return convertView;
    }

    class Holder {
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.lv_list)
        MyListView lv_list;
        View rootView;

        public Holder(View convertView) {
            super();
            this.rootView = convertView;
            ButterKnife.bind(this, convertView);
            // Storing the holder as the tag is what lets getView skip the lookups for reused rows.
            convertView.setTag(this);
        }
    }
}
