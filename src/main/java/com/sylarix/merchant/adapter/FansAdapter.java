/*
 * Feeds a ListView with fan rows. The caller sets a fan count, a type code and the list of fans,
 * and each row then shows the avatar, nickname and accumulated earnings, while the first row also
 * shows a header with the type label and the count. Rows reuse a holder stored in the view tag.
 * Tapping a row opens the seller order screen filtered to that fan's uid. The setters do not
 * notify the list, so the caller must refresh it after changing data.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.micro.FansBean;
import com.sylarix.merchant.controller.order.SellerOrderActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FansAdapter extends BaseAdapter {

    private Context context;
    private int fansNum;   //获取粉丝数量
    private String fansType;  //获取粉丝类型
    private List<FansBean.DataBean.ListBean> fansList;

    public FansAdapter(Context context) {
        this.context = context;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFansType(String fansType) {
        this.fansType = fansType;
    }

    public void setFansList(List<FansBean.DataBean.ListBean> fansList) {
        this.fansList = fansList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return fansList == null ? 0 : fansList.size();
    }

    @Override
    public Object getItem(int i) {
        return fansList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // The Holder constructor stores itself in the view tag, which is how the else branch finds
        // it on a recycled view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_fans, null);
            holder = new Holder(view);
        } else {
            holder = (Holder) view.getTag();
        }
        //动态设置粉丝类型
        if (fansType.equals("0")) {
            // Codes "0", "1" and "2" pick the label; any other code leaves whatever text the
            // recycled view already held.
            holder.tv_fans_type.setText(context.getString(R.string.my_fans));
        } else if (fansType.equals("1")) {
            holder.tv_fans_type.setText(context.getString(R.string.fans_directly_under));
        } else if (fansType.equals("2")) {
            holder.tv_fans_type.setText(context.getString(R.string.fans_recommend));
        }
        //粉丝数量
        holder.tv_fans_num.setText(fansNum + "");
        //只显示第一个holder的fansTitle
        if (position == 0) {
            // The header is shown only at position 0 and hidden explicitly elsewhere, because a
            // recycled view that once showed row 0 would otherwise keep it visible.
            holder.ll_fans_num.setVisibility(View.VISIBLE);
        } else {
            holder.ll_fans_num.setVisibility(View.GONE);
        }
        //头像
        if (StringUtil.isEmpty(fansList.get(position).getImage())) {
            // An empty image string shows the default login icon directly; otherwise the same icon
            // serves as the fallback for the loader.
            holder.item_fans_img.setImageResource(R.mipmap.icon_login);
        }else{
            LoadImage.load(holder.item_fans_img, fansList.get(position).getImage(), R.mipmap.icon_login);
        }

        //粉丝姓名
        holder.item_fans_name.setText(fansList.get(position).getNickname()+"");
        //获取钱数
        holder.item_fans_money.setText("累计贡献提成:" + fansList.get(position).getEarnings() + "元");
        // A fresh listener is set on every bind, so the captured position matches the row the
        // recycled view now shows.
        holder.rl_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, SellerOrderActivity.class);
                intent.putExtra("is_fans_order", true);
                intent.putExtra("fans_uid", fansList.get(position).getUid());
                // The order screen receives a flag marking this as a fan order, together with the
                // fan's uid.
                context.startActivity(intent);
            }
        });
        return view;
    }

    class Holder {
        @BindView(R.id.ll_fans_num)
        LinearLayout ll_fans_num;
        @BindView(R.id.tv_fans_type)
        TextView tv_fans_type;
        @BindView(R.id.tv_fans_num)
        TextView tv_fans_num;
        @BindView(R.id.rl_view)
        RelativeLayout rl_view;
        @BindView(R.id.item_fans_img)
        CircleImageView item_fans_img;
        @BindView(R.id.item_fans_name)
        TextView item_fans_name;
        @BindView(R.id.item_fans_money)
        TextView item_fans_money;

        /**
         * Binding and tagging happen here, so every inflated row carries its holder from creation.
         */
        public Holder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
