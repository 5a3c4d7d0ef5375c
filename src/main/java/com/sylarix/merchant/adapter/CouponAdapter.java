/*
 * Lists coupons grouped by shop; each row shows the store name, an inner list of that store's
 * coupons and an unUse action. Actions are not handled here but forwarded to the
 * CouponActionListener. use carries the coupon code reported by the inner CouponExtAdapter, and
 * unUse carries the row's shop id. The holder keeps the row's three views in the view tag, so
 * recycled rows are rebound rather than re-inflated.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.coupon.CouponExtBean;
import com.sylarix.merchant.widgets.MyListView;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null while the list is shown; getCount reads its size directly.
     */
    private List<CouponExtBean.DataBean> coupons;
    private LayoutInflater inflater;
    private CouponActionListener listener;

    public void setCoupons(List<CouponExtBean.DataBean> coupons) {
        this.coupons = coupons;
    }

    public List<CouponExtBean.DataBean> getCoupons() {
        return coupons;
    }

    public CouponAdapter(Context context, List<CouponExtBean.DataBean> coupons) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CouponHolder holder;
        if (null == view) {
            holder = new CouponHolder();
            view = inflater.inflate(R.layout.coupon_manager_ext, null);
            holder.shopNameTv = (TextView) view.findViewById(R.id.tv_shop_name);
            holder.unUseTv = (TextView) view.findViewById(R.id.tv_un_use);
            holder.couponListView = (MyListView) view.findViewById(R.id.coupon_lv);
            view.setTag(holder);
            ButterKnife.bind(this, view);
        } else {
            holder = (CouponHolder) view.getTag();
        }
        final CouponExtBean.DataBean coupon = coupons.get(position);
        String store_name = coupon.getStore_name();
        holder.shopNameTv.setText(store_name);
        // A fresh inner adapter is built on every bind, so the nested list always reflects this
        // row's coupons, even on a recycled view.
        CouponExtAdapter extAdapter = new CouponExtAdapter(context, coupon.getList());
        holder.couponListView.setAdapter(extAdapter);
        extAdapter.setOnUseListener(new CouponExtAdapter.ExtCouponUseListener() {
            @Override
            public void use(String code) {
                // setListener must have been called before any coupon is used, since the listener
                // is called directly.
                listener.use(code);
            }
        });
        // coupon is final, so this click handler captures the bean of the position being bound and
        // reports its shop id.
        holder.unUseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.unUse(coupon.getShop_id());
            }
        });
        return view;
    }


    public void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    public interface CouponActionListener {
        void use(String code);
        void unUse(String shopId);
    }

    static class CouponHolder {
        TextView shopNameTv;
        TextView unUseTv;
        MyListView couponListView;
    }
}
