/*
 * Backs a list of GoodsSpecBean rows, each with five EditTexts: spec name, price, market price,
 * storage and minimum amount. Every field has its own TextWatcher, created once per row and
 * pointed at the current position on each getView. Each watcher writes edits into both a per-field
 * map and the bean itself. Five focus indices remember which row's field was last touched, so
 * focus can be restored after a redraw. Clicking the delete icon increments removedCount and calls
 * SpecListener.delSpec, and whether the icon shows depends on deleteEnabled together with either
 * the list size or removedCount. Rows whose is_del is "1" stay in the list but are hidden.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.shop.GoodsSpecBean;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import java.util.HashMap;
import java.util.List;

public class AddSpecAdapter extends BaseAdapter {
    private Context context;

    private List<GoodsSpecBean> items;

    private SpecListener callback;

    /**
     * Each map holds the latest text of one field, keyed by row position. Entries are written by
     * the matching watcher on every change, including the setText calls made while binding.
     */
    private HashMap<Integer, String> specNames = new HashMap<>();
    private HashMap<Integer, String> prices = new HashMap<>();
    private HashMap<Integer, String> marketPrices = new HashMap<>();
    private HashMap<Integer, String> storages = new HashMap<>();
    private HashMap<Integer, String> minAmounts = new HashMap<>();

    /**
     * Last touched row for each field; -1 means none. Each value is set by that field's touch
     * listener and read in getView to restore focus.
     */
    private int specFocus = -1;
    private int priceFocus = -1;
    private int marketPriceFocus = -1;
    private int storageFocus = -1;
    private int minAmountFocus = -1;

    public interface SpecListener {
        void delSpec(int position);
    }

    /**
     * Selects which rule getView uses to show the delete icon. The effect only shows once rows are
     * redrawn.
     */
    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

    /**
     * Only ever incremented, once per delete-icon click. With deleteEnabled false, it decides when
     * the icon is hidden.
     */
    private int removedCount = 0;
    private boolean deleteEnabled = false;

    public AddSpecAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(SpecListener callback) {
        this.callback = callback;
    }

    public void setItems(List<GoodsSpecBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A new row gets five watchers, each attached once to its EditText. Each position is set
        // right after attaching, before the setText calls below. Those calls fire the watchers, so
        // the bean's own values are written back to this position and not to a recycled row's old
        // one.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_spec, null);
            holder = new Holder(convertView);
            holder.specNameWatcher = new SpecNameWatcher();
            holder.et_spec.addTextChangedListener(holder.specNameWatcher);
            holder.setSpecPosition(position);
            holder.priceWatcher = new PriceWatcher();
            holder.et_price.addTextChangedListener(holder.priceWatcher);
            holder.setPricePosition(position);
            holder.marketPriceWatcher = new MarketPriceWatcher();
            holder.et_market_price.addTextChangedListener(holder.marketPriceWatcher);
            holder.setMarketPricePosition(position);
            holder.storageWatcher = new StorageWatcher();
            holder.et_storage.addTextChangedListener(holder.storageWatcher);
            holder.setStoragePosition(position);
            holder.minAmountWatcher = new MinAmountWatcher();
            holder.et_min_amount.addTextChangedListener(holder.minAmountWatcher);
            holder.setMinAmountPosition(position);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps its watchers, and only their positions move to the new row.
            holder = (Holder) convertView.getTag();
            holder.setSpecPosition(position);
            holder.setPricePosition(position);
            holder.setMarketPricePosition(position);
            holder.setStoragePosition(position);
            holder.setMinAmountPosition(position);
        }
        // 设置原有数据
        GoodsSpecBean bean = items.get(position);
        // Each setText runs the matching watcher, so the map entry for this position is refreshed
        // with the bean's value as the row is drawn.
        holder.et_spec.setText(bean.getSpec_name());
        holder.et_price.setText(bean.getPrice());
        holder.et_market_price.setText(bean.getMarket_price());
        holder.et_storage.setText(bean.getStorage());
        holder.et_min_amount.setText(bean.getMin_amount());
        // If is_del is null, ll is shown. "1" hides the row
        // without taking it out of the list.
        if (bean.getIs_del() != null) {
            if (bean.getIs_del().equals("1")) {
                holder.ll.setVisibility(View.GONE);
            } else {
                holder.ll.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ll.setVisibility(View.VISIBLE);
        }
        // 处理焦点问题
        holder.et_spec.setTag(position);
        // The touch listener reads the position from the tag at touch time, so it is current even
        // in a recycled row. Returning false lets the EditText handle the touch normally.
        holder.et_spec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                specFocus = (int) v.getTag();
                return false;
            }
        });
        // Only the row recorded for this field regains focus, with the cursor placed at the end.
        // The others clear focus so a reused view does not carry focus over from an earlier row.
        // The same pattern repeats for the other four fields below.
        if (specFocus == position) {
            holder.et_spec.requestFocus();
            holder.et_spec.setSelection(holder.et_spec.getText().length());
        } else {
            holder.et_spec.clearFocus();
        }
        // Same tag, touch and focus handling as the spec field, tracked in priceFocus.
        holder.et_price.setTag(position);
        holder.et_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                priceFocus = (int) v.getTag();
                return false;
            }
        });
        if (priceFocus == position) {
            holder.et_price.requestFocus();
            holder.et_price.setSelection(holder.et_price.getText().length());
        } else {
            holder.et_price.clearFocus();
        }
        // Same handling, tracked in marketPriceFocus.
        holder.et_market_price.setTag(position);
        holder.et_market_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                marketPriceFocus = (int) v.getTag();
                return false;
            }
        });
        if (marketPriceFocus == position) {
            holder.et_market_price.requestFocus();
            holder.et_market_price.setSelection(holder.et_market_price.getText().length());
        } else {
            holder.et_market_price.clearFocus();
        }
        // Same handling, tracked in storageFocus.
        holder.et_storage.setTag(position);
        holder.et_storage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                storageFocus = (int) v.getTag();
                return false;
            }
        });
        if (storageFocus == position) {
            holder.et_storage.requestFocus();
            holder.et_storage.setSelection(holder.et_storage.getText().length());
        } else {
            holder.et_storage.clearFocus();
        }
        // Same handling, tracked in minAmountFocus.
        holder.et_min_amount.setTag(position);
        holder.et_min_amount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                minAmountFocus = (int) v.getTag();
                return false;
            }
        });
        if (minAmountFocus == position) {
            holder.et_min_amount.requestFocus();
            holder.et_min_amount.setSelection(holder.et_min_amount.getText().length());
        } else {
            holder.et_min_amount.clearFocus();
        }
        // In this mode the icon is hidden only when the list holds exactly one item, so that item
        // cannot be deleted. For example, 3 items show the icon and 1 item hides it.
        if (deleteEnabled) {
            if (items.size() == 1) {
                holder.iv_del.setVisibility(View.GONE);
            } else {
                holder.iv_del.setVisibility(View.VISIBLE);
            }
        } else {
            // In this mode the icon is shown while removedCount differs from size - 1. For
            // example, with 3 items it shows until removedCount reaches 2, and it shows again if
            // the count moves past 2 or the size changes.
            if (removedCount != items.size() - 1) {
                holder.iv_del.setVisibility(View.VISIBLE);
            } else {
                holder.iv_del.setVisibility(View.GONE);
            }
        }
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count goes up before the listener runs, and it counts clicks rather than
                // distinct rows.
                removedCount++;
                callback.delSpec(position);
            }
        });
        return convertView;
    }

    /**
     * Its position is reset on every bind. afterTextChanged stores the text in specNames and in
     * the bean's spec name.
     */
    class SpecNameWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            specNames.put(position, editable.toString());
            items.get(position).setSpec_name(editable.toString());
        }
    }

    /**
     * Same scheme for the price field, writing to prices and setPrice.
     */
    class PriceWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            prices.put(position, editable.toString());
            items.get(position).setPrice(editable.toString());
        }
    }

    /**
     * Same scheme for the market price field, writing to marketPrices and setMarket_price.
     */
    class MarketPriceWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            marketPrices.put(position, editable.toString());
            items.get(position).setMarket_price(editable.toString());
        }
    }

    /**
     * Same scheme for the storage field, writing to storages and setStorage.
     */
    class StorageWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            storages.put(position, editable.toString());
            items.get(position).setStorage(editable.toString());
        }
    }

    /**
     * Same scheme for the minimum amount field, writing to minAmounts and setMin_amount.
     */
    class MinAmountWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            minAmounts.put(position, editable.toString());
            items.get(position).setMin_amount(editable.toString());
        }
    }

    /**
     * The annotated views are filled by ButterKnife.bind in the constructor. The five watchers are
     * assigned by getView afterwards.
     */
    class Holder {
        View itemView;

        SpecNameWatcher specNameWatcher;
        PriceWatcher priceWatcher;
        MarketPriceWatcher marketPriceWatcher;
        StorageWatcher storageWatcher;
        MinAmountWatcher minAmountWatcher;

        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.et_spec)
        ForbidEmojiEditText et_spec;
        @BindView(R.id.et_price)
        ForbidEmojiEditText et_price;
        @BindView(R.id.et_market_price)
        ForbidEmojiEditText et_market_price;
        @BindView(R.id.et_storage)
        ForbidEmojiEditText et_storage;
        @BindView(R.id.et_min_amount)
        ForbidEmojiEditText et_min_amount;
        @BindView(R.id.iv_del)
        ImageView iv_del;

        /**
         * This and the four setters below need their watcher assigned first, which getView does
         * right before each call.
         */
        public void setSpecPosition(int position) {
            this.specNameWatcher.setPosition(position);
        }

        public void setPricePosition(int position) {
            this.priceWatcher.setPosition(position);
        }

        public void setMarketPricePosition(int position) {
            this.marketPriceWatcher.setPosition(position);
        }

        public void setStoragePosition(int position) {
            this.storageWatcher.setPosition(position);
        }

        public void setMinAmountPosition(int position) {
            this.minAmountWatcher.setPosition(position);
        }

        public Holder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            // The holder is stored as the row's tag, and getView casts it back when the view is
            // recycled.
            itemView.setTag(this);
        }
    }
}
