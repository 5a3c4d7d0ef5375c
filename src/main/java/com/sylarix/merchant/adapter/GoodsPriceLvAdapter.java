/*
 * Edits price, storage and minimum purchase for each goods spec in a ListView and writes typed
 * text straight back into the GoodsSpecBean list. getView keeps one holder per row view. It points
 * the holder's three GoodsFieldWatchers at the current row before refilling the EditTexts, so both
 * the refill and later typing update the bean of the row being shown. Touch listeners record which
 * field and which row were touched last, and getView uses that to restore focus to that one
 * EditText after the ListView redraws, clearing focus everywhere else. getSpecs returns the same
 * list, edits included.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.seller.GoodsSpecBean;
import com.sylarix.merchant.utils.StringUtil;

import java.util.List;

/**
 * 商品多规格<商品编辑>
 */

public class GoodsPriceLvAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsSpecBean> specs;
    private String checkedFlag = "1";
    private String uncheckedFlag = "0";
    /**
     * Row of the last touched price, storage and minimum-purchase EditText; each stays -1 until
     * its first touch.
     */
    private int lastTouchedPriceRow = -1;
    private int lastTouchedStorageRow = -1;
    private int lastTouchedMinRow = -1;

    /**
     * After any touch exactly one of these three flags is true, which lets getView refocus a
     * single field.
     */
    private boolean priceTouched = false;//最后一次操作的是否是价格edittext
    private boolean storageTouched = false;////最后一次操作的是否是库存edittext
    private boolean minPurchaseTouched = false;////最后一次操作的是否是最小购买量edittext

    public GoodsPriceLvAdapter(Context context) {
        this.context = context;
    }

    public List<GoodsSpecBean> getSpecs() {
        return specs;
    }

    public void setSpecs(List<GoodsSpecBean> specs) {
        this.specs = specs;
    }

    @Override
    public int getCount() {
        return specs == null ? 0 : specs.size();
    }

    @Override
    public Object getItem(int position) {
        return specs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsPriceLvViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_price_lv, null);
            holder = new GoodsPriceLvViewHolder(convertView);
            // Touch listeners are attached once per inflated view. The row they record comes from
            // the EditText's tag, which every getView rewrites, so a recycled view reports its
            // current row.
            holder.priceEt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    // With FOCUS_AFTER_DESCENDANTS the row takes focus only if no child wants it,
                    // so the touched EditText can keep focus inside the list.
                    parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                    priceTouched = true;
                    storageTouched = false;
                    minPurchaseTouched = false;

                    lastTouchedPriceRow = (Integer) v.getTag();
                    // Returning false leaves the event to the EditText, so cursor placement and
                    // the keyboard still work.
                    return false;
                }
            });
            holder.storageEt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                    priceTouched = false;
                    storageTouched = true;
                    minPurchaseTouched = false;

                    lastTouchedStorageRow = (Integer) v.getTag();
                    return false;
                }
            });
            holder.minPurchaseEt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                    priceTouched = false;
                    storageTouched = false;
                    minPurchaseTouched = true;

                    lastTouchedMinRow = (Integer) v.getTag();
                    return false;
                }
            });

            // Each row view owns its own three watchers, so a watcher only ever writes for fields
            // of its own view.
            holder.priceWatcher = new GoodsFieldWatcher();
            holder.priceEt.addTextChangedListener(holder.priceWatcher);
            holder.storageWatcher = new GoodsFieldWatcher();
            holder.storageEt.addTextChangedListener(holder.storageWatcher);
            holder.minPurchaseWatcher = new GoodsFieldWatcher();
            holder.minPurchaseEt.addTextChangedListener(holder.minPurchaseWatcher);
            // Field types and the row are set before any setText below, because afterTextChanged
            // switches on fieldType and writes to specs at row.
            holder.initWatchers();

            holder.bindRow(position);

            convertView.setTag(holder);
        } else {
            holder = (GoodsPriceLvViewHolder) convertView.getTag();
            holder.initWatchers();
            holder.bindRow(position);
        }

        final GoodsSpecBean bean = specs.get(position);

        // The touch listeners read these position tags to record the touched row.
        holder.priceEt.setTag(position);
        holder.storageEt.setTag(position);
        holder.minPurchaseEt.setTag(position);


        // Each setText fires the matching watcher, which writes the text back into the bean; a
        // stored price "5" is rewritten as "5.0" on first display while the field still shows "5".
        holder.tv.setText(bean.getGoodsSpec());
        holder.priceEt.setText(bean.getPrice());
        holder.storageEt.setText(bean.getStorage());
        //因为是最小购买量默认是否是空
        if (StringUtil.isEmpty(bean.getMinPurchase())) {
            // An empty minimum purchase shows an empty field, and since the watcher ignores empty
            // text the bean keeps its value.
            holder.minPurchaseEt.setText("");
        } else {
            holder.minPurchaseEt.setText(bean.getMinPurchase());
        }

        // Focus returns only where both the row and the field type match the last touch; after
        // touching storage in row 3, only row 3's storageEt requests focus, with the cursor at the
        // end.
        if (lastTouchedPriceRow == position && priceTouched && !minPurchaseTouched && !storageTouched) {
            holder.priceEt.requestFocus();
            holder.priceEt.setSelection(holder.priceEt.getText().length());
        } else {
            // Clearing focus in every other case keeps a recycled view from holding focus for a
            // row that was not touched.
            holder.priceEt.clearFocus();
        }

        if (lastTouchedStorageRow == position && !priceTouched && !minPurchaseTouched && storageTouched) {
            holder.storageEt.requestFocus();
            holder.storageEt.setSelection(holder.storageEt.getText().length());
        } else {
            holder.storageEt.clearFocus();
        }

        if (lastTouchedMinRow == position && !priceTouched && minPurchaseTouched && !storageTouched) {
            holder.minPurchaseEt.requestFocus();
            holder.minPurchaseEt.setSelection(holder.minPurchaseEt.getText().length());
        } else {
            holder.minPurchaseEt.clearFocus();
        }


        return convertView;
    }

    /**
     * Stored as the row view's tag. The watchers are assigned in getView, not here, so they must
     * exist before bindRow or initWatchers is called.
     */
    static final class GoodsPriceLvViewHolder {
        @BindView(R.id.item_goods_price_lv_tv)
        TextView tv;
        @BindView(R.id.item_goods_price_lv_price_et)
        EditText priceEt;//价格
        @BindView(R.id.item_goods_price_lv_storage_et)
        EditText storageEt;//库存
        @BindView(R.id.min_purchase_et)
        EditText minPurchaseEt;//最小购买量

        GoodsFieldWatcher priceWatcher;
        GoodsFieldWatcher storageWatcher;
        GoodsFieldWatcher minPurchaseWatcher;
        private View rootView;

        public GoodsPriceLvViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }

        public void bindRow(int row) {
            priceWatcher.setRow(row);
            storageWatcher.setRow(row);
            minPurchaseWatcher.setRow(row);
        }

        /**
         * 初始化监听器的fieldType
         *
         */
        public void initWatchers() {
            priceWatcher.setFieldType(GoodsFieldWatcher.GOODS_PRICE_MONEY);
            storageWatcher.setFieldType(GoodsFieldWatcher.GOODS_STORAGE);
            minPurchaseWatcher.setFieldType(GoodsFieldWatcher.GOODS_MIN_PURCHASE);
        }
    }

    /**
     * A non-static inner class, so afterTextChanged can write into the adapter's specs list.
     */
    class GoodsFieldWatcher implements TextWatcher {
        public static final int GOODS_PRICE_MONEY = 1;//商品价格
        public static final int GOODS_STORAGE = 2;//商品库存
        public static final int GOODS_MIN_PURCHASE = 3;//最小购买量

        /**
         * Must equal the position its view currently shows; bindRow updates it on every getView.
         */
        private int row;
        private int fieldType;

        /**
         * @param fieldType GOODS_PRICE_MONEY,
         *                  GOODS_STORAGE,
         *                  GOODS_MIN_PURCHASE
         */
        public void setFieldType(int fieldType) {
            this.fieldType = fieldType;
        }

        public void setRow(int row) {
            this.row = row;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (fieldType) {
                case GOODS_PRICE_MONEY:
                    String v = s.toString().trim();
                    if (!StringUtil.isEmpty(v)) {
                        // Non-empty price text goes through Double, so "5" is stored as "5.0";
                        // text that is not a number is stored as empty, so saving asks to
                        // complete the spec.
                        try {
                            Double d = Double.valueOf(v);
                            specs.get(row).setPrice(d.toString().trim());
                        } catch (NumberFormatException e) {
                            specs.get(row).setPrice("");
                        }
                    } else {//如果是空的说明已经删除完毕
                        specs.get(row).setPrice(v);
                    }

                    break;
                case GOODS_STORAGE:
                    // Stored as trimmed text without a number check, so clearing the field clears
                    // the bean value.
                    specs.get(row).setStorage(s.toString().trim());
                    break;
                case GOODS_MIN_PURCHASE:
                    // Blank text is ignored, so deleting the whole field leaves the last non-empty
                    // value in the bean.
                    if (!StringUtil.isEmpty(s.toString().trim())) {
                        specs.get(row).setMinPurchase(s.toString().trim());
                    }
                    break;
            }
        }
    }
}
