/*
 * Feeds a list of child categories into an AdapterView, one item_right_sort row with logo and name
 * per category. Callers set the list and the item width before rows are drawn. getView reuses rows
 * through the Holder stored in each view's tag, and sizes the logo from that width.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.bean.navigate.GoodsChildClassifyBean;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.ScreenUtil;

import java.util.List;

public class SortRightAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsChildClassifyBean> classifyList;
    private static int selectedIndex = 0;
    private int itemWidth;

    public SortRightAdapter(Context context) {
        this.context = context;
    }

    public void setClassifyList(List<GoodsChildClassifyBean> classifyList) {
        this.classifyList = classifyList;
    }

    @Override
    public int getCount() {
        // Without a list the adapter reports zero rows, so no row is requested.
        return classifyList == null ? 0 : classifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_right_sort, null);
            holder = new Holder(convertView);
        } else {
            // A recycled row carries its Holder in the tag, put there by the Holder constructor,
            // so the view lookups are not repeated.
            holder = (Holder) convertView.getTag();
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        // The logo height is a third of the item width minus 10 dp. With itemWidth 330 px and a
        // density that makes 10 dp equal 20 px, the height is 310 / 3 = 103 px after integer
        // division.
        int height = (itemWidth - ScreenUtil.dip2px(BaseApplication.getInstance(), 10.0F)) / 3;
        params.height = height;
        holder.imageView.setLayoutParams(params);


        LoadImage.load(holder.imageView, classifyList.get(position).getGc_logo());
        holder.textView.setText(classifyList.get(position).getGc_name());


        return convertView;
    }

    class Holder {

        public View itemView;
        @BindView(R.id.sort_right_img)
        ImageView imageView;
        @BindView(R.id.sort_right_tv)
        TextView textView;

        public Holder(View convertView) {
            this.itemView = convertView;
            ButterKnife.bind(this, convertView);
            convertView.setTag(this);
        }
    }

    /**
     * Width in pixels that getView uses to derive the logo height. It stays 0 until this is
     * called.
     */
    public void setItemWidth(int width){
        this.itemWidth = width;
    }
}
