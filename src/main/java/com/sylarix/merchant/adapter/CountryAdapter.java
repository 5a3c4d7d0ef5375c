/*
 * Supplies country names to a ColorTextAdapter-based list, padded with one blank row before the
 * countries and two after. The base class gets a CountryHolder through createHolder and calls
 * bindView, which delegates to fillCountry. With 5 countries, getCount returns 8: positions 1 to 5
 * show countries 0 to 4, and positions 0, 6 and 7 show a single space.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.area.AreaCodeBean;

import java.util.List;

public class CountryAdapter extends ColorTextAdapter {

    private List<AreaCodeBean.DataBean> countries;
    @Override
    protected ViewHolder createHolder(View view) {
        return newHolder(view);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        fillCountry(position, convertView, parent, (CountryHolder) holder);
    }

    public CountryAdapter(Context context) {
        super(context);

    }

    protected CountryHolder newHolder(View view) {
        return new CountryHolder(view);
    }

    public void setCountries(List<AreaCodeBean.DataBean> countries) {
        this.countries = countries;
    }

    public List<AreaCodeBean.DataBean> getCountries() {
        return countries;
    }

    protected void fillCountry(int position, View convertView, ViewGroup parent,
                               CountryHolder holder) {

        if (position == 0 || position == (countries.size() + 1) || position == (countries.size() + 2)) { // 首项和末尾两项留空
            holder.label.setText(" ");
        } else {
            // The row index minus one gives the country index; a null country name is shown as
            // empty text.
            String country = countries.get(position - 1).getCountry();
            holder.label.setText(country == null ? "" : country);
        }
    }

    @Override
    public View createItemView() {
        return LayoutInflater.from(context).inflate(R.layout.item_address_lv, null);
    }

    @Override
    public int getCount() {
        // No rows at all until setCountries is called, so no padding rows either.
        if (countries == null) {
            return 0;
        } else {
            return countries.size() + 3;
        }
    }

    @Override
    public Object getItem(int position) {
        // Padding positions return the Integer 0 rather than a bean, so callers must check the
        // type.
        return position == 0 || position == (countries.size() + 1) || position == (countries.size() + 2) ? 0
                : countries.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class CountryHolder extends ViewHolder {

        public CountryHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.address_tv);
        }

    }
}
