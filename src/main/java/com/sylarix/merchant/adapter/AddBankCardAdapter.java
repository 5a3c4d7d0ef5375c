/*
 * Backs a list of banks, one row per BankListBean.DataBean, showing the bank's name and logo. The
 * list is held by reference and can be swapped with setCards. getView inflates a row once and
 * caches its two views in an AddBankCardHolder stored as the row's tag. It then rebinds the text
 * and image on every call, so a recycled row shows its current position.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.seller.bankcard.BankListBean;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

public class AddBankCardAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be non-null before the list is shown, since getCount and getView read it directly.
     * After setCards the owner has to refresh the list for the new rows to appear.
     */
    private List<BankListBean.DataBean> cards;

    public void setCards(List<BankListBean.DataBean> cards) {
        this.cards = cards;
    }

    public List<BankListBean.DataBean> getCards() {
        return cards;
    }

    public AddBankCardAdapter(Context context, List<BankListBean.DataBean> cards) {
        this.context = context;
        this.cards = cards;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        return cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AddBankCardHolder holder;
        if (convertView == null) {
            holder = new AddBankCardHolder();
            convertView = inflater.inflate(R.layout.activity_seller_acount_bankcard_add_list_item, null);
            holder.logoIv = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
            holder.bankNameTv = (TextView) convertView.findViewById(R.id.tv_bank_name);
            // The tag is what the else branch reads back when the ListView hands this row in
            // again.
            convertView.setTag(holder);
            ButterKnife.bind(this, convertView);
        } else {
            holder = (AddBankCardHolder) convertView.getTag();
        }
        BankListBean.DataBean bean = cards.get(i);
        holder.bankNameTv.setText(bean.getBank_name());
        LoadImage.load(holder.logoIv, bean.getBank_logo(), false, true);
        return convertView;
    }

    class AddBankCardHolder {
        ImageView logoIv;
        TextView bankNameTv;
    }
}
