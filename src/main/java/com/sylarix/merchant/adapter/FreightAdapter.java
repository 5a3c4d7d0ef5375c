/*
 * Lists freight templates for selection. Each row shows a title and a fee summary, an edit action
 * and a use action. Using a row returns its id and title to the hosting Activity as the result and
 * closes that Activity. Editing opens the template editor, unless the title marks the nationwide
 * free shipping template, which only shows a notice. The caller sets the template list first and
 * may then prepend the first "all" entry as a default row, which becomes row 0 and hides its fee
 * text.
 */
package com.sylarix.merchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.bean.seller.FreightBean;
import com.sylarix.merchant.controller.seller.freight.FreightFixedActivity;
import com.sylarix.merchant.utils.Toaster;

import java.util.List;

public class FreightAdapter extends BaseAdapter {

    private Context context;
    private List<FreightBean.DataBean> dataList;
    private List<FreightBean.AllBean> allList;

    public FreightAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<FreightBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Keeps the whole list and copies only the id and title of its first entry into a new row
     * inserted at index 0 of dataList, so setDataList must already have supplied a list that
     * accepts additions. A null or empty list adds nothing.
     */
    public void setAllListWithDefault(List<FreightBean.AllBean> allList) {
        this.allList = allList;
        if (allList != null && allList.size() > 0) {
            FreightBean.DataBean allData = new FreightBean.DataBean();
            allData.setId(allList.get(0).getId());
            allData.setTitle(allList.get(0).getTitle());
            dataList.add(0, allData);
        }
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_freight, null);
            holder = new Holder(view);
        } else {
            holder = (Holder) view.getTag();
        }
        FreightBean.DataBean data = dataList.get(position);
        // Row 0 hides the fee line, to match the prepended default row, which carries only an id
        // and a title.
        if (position == 0) {
            holder.item_content.setVisibility(View.GONE);
        } else {
            holder.item_content.setVisibility(View.VISIBLE);
        }
        holder.item_title.setText(data.getTitle());
        // Without an area fee the line shows only the default fee; with one, the two are joined by
        // a semicolon, e.g. default "5" and area "8" give "5;8".
        if (data.getArea_fee() == null) {
            holder.item_content.setText(data.getDefault_fee());
        } else {
            holder.item_content.setText(data.getDefault_fee() + ";" + data.getArea_fee());
        }

        holder.item_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The protected template is recognised by its exact title text, read from the
                // row's data at click time.
                if(dataList.get(position).getTitle().equals("全国包邮")){
                    Toaster.show(BaseApplication.getInstance(), "该运费模板不可修改");
                }else{
                    Intent intent = new Intent(context, FreightFixedActivity.class);
                    // Type "1" and the template id tell the editor which template to open.
                    intent.putExtra("type", "1");
                    intent.putExtra("id", dataList.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });

        holder.ll_use.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The context must be an Activity, since the result is set on it and it is
                // finished, handing the template id and title back to its caller.
                Intent intent = new Intent();
                intent.putExtra("freight_template_id", dataList.get(position).getId());
                intent.putExtra("title", dataList.get(position).getTitle());

                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });

        return view;
    }

    class Holder {

        @BindView(R.id.item_title)
        TextView item_title;
        @BindView(R.id.item_content)
        TextView item_content;
        @BindView(R.id.item_update)
        TextView item_update;
        @BindView(R.id.ll_use)
        LinearLayout ll_use;

        /**
         * Binding and tagging happen at creation, so recycled views carry their holder.
         */
        public Holder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

    }
}
