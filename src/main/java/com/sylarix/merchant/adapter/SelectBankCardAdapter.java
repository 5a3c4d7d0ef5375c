/*
 * Lists the user's saved bank cards for selection. Each row shows the bank name, the bank logo and
 * a label built from the last four characters of the card number. The card list comes only through
 * the constructor and must be non-null. Views are inflated once per row and cached in a
 * SelectBankCardHolder kept as the row's tag.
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
import com.sylarix.merchant.bean.seller.bankcard.BankCardListBean;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

/**
 * 名称：选择银行卡
 */

public class SelectBankCardAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<BankCardListBean.DataBean> cards;

    public SelectBankCardAdapter(Context context, List<BankCardListBean.DataBean> cards) {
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
        SelectBankCardHolder holder;
        if (null == convertView) {
            holder = new SelectBankCardHolder();
            convertView = inflater.inflate(R.layout.activity_seller_acount_bankcard_select_item, null);
            holder.bankNameTv = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.cardSnTv = (TextView) convertView.findViewById(R.id.tv_card_sn);
            holder.bankLogoIv = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
            // The tag lets the else branch reuse these lookups when the ListView recycles the row.
            convertView.setTag(holder);
            ButterKnife.bind(this, convertView);
        } else {
            holder = (SelectBankCardHolder) convertView.getTag();
        }

        BankCardListBean.DataBean bean = cards.get(i);
        holder.bankNameTv.setText(bean.getBank_name());
        String card_sn = bean.getCard_sn();
        // card_sn must have at least four characters. For "6222001234567890", lastFour is "7890",
        // giving the label 尾号7890的储蓄卡, a savings card ending in 7890.
        String lastFour = card_sn.substring(card_sn.length() - 4, card_sn.length());
        holder.cardSnTv.setText("尾号" + lastFour + "的储蓄卡");
        LoadImage.load(holder.bankLogoIv, bean.getBank_logo(), false, true);
        return convertView;
    }

    class SelectBankCardHolder {
        TextView bankNameTv;
        TextView cardSnTv;
        ImageView bankLogoIv;
    }
}
