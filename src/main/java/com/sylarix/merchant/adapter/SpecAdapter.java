/*
 * Lists goods specs with a price field on each row, optionally editable. Typed prices go into
 * editedPrices under the row position and are also written back into the spec bean, so the list
 * passed to setSpecs holds the edited prices. On redraw, a row shows its stored edited price when
 * that is non-empty, and otherwise the spec's own price.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.seller.helpsale.GoodsSpecBean;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import java.util.HashMap;
import java.util.List;

public class SpecAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsSpecBean.DataBean.GoodsCommonBean.SpecBean> specs;
    /**
     * Keyed by row position rather than spec id, so entries match only while the spec list keeps
     * the same order.
     */
    private HashMap<Integer, String> editedPrices = new HashMap<>();
    private boolean editable;

    public SpecAdapter(Context context) {
        this.context = context;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setSpecs(List<GoodsSpecBean.DataBean.GoodsCommonBean.SpecBean> specs) {
        this.specs = specs;
    }

    @Override
    public int getCount() {
        return specs == null ? 0 : specs.size();
    }

    @Override
    public Object getItem(int i) {
        return specs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_spec_set, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Enabled state is set both ways, since a recycled row may have been built in the other
        // mode.
        if (editable) {
            holder.et_goods_price.setEnabled(true);
        } else {
            holder.et_goods_price.setEnabled(false);
        }
        GoodsSpecBean.DataBean.GoodsCommonBean.SpecBean spec = specs.get(position);
        holder.position = position;
        // The tag must be updated before setText. setText fires afterTextChanged on this field's
        // watchers, and they read the tag to pick the position they write to.
        holder.et_goods_price.setTag(position);
        holder.et_goods_price.clearFocus();
        // Example: a spec priced "10" with no edit shows 10. After the user types 12, the map
        // holds "12" and the row shows 12 when scrolled back into view.
        if (StringUtil.isEmpty(editedPrices.get(position))) {
            holder.et_goods_price.setText(spec.getGoods_price());
        } else {
            holder.et_goods_price.setText(editedPrices.get(position));
        }
        final EditText priceEditText = holder.et_goods_price;
        holder.et_goods_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the tag at change time rather than this bind's position, so the write
                // follows whichever row the field now shows.
                Integer tag = (Integer) priceEditText.getTag();
                editedPrices.put(tag, editable.toString());
                GoodsSpecBean.DataBean.GoodsCommonBean.SpecBean spec = specs.get(tag);
                spec.setGoods_price(editable.toString());
            }
        });
        // Appending "" turns a null spec text into the string "null" instead of failing.
        holder.tv_spec_name.setText(spec.getGoods_spec() + "");
        return view;
    }

    class Holder {
        int position;
        View itemView;
        @BindView(R.id.tv_spec_name)
        TextView tv_spec_name;
        @BindView(R.id.et_goods_price)
        ForbidEmojiEditText et_goods_price;

        public Holder(View view) {
            this.itemView = view;
            // Fills the two @BindView fields through SpecAdapter$Holder_ViewBinding.
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
