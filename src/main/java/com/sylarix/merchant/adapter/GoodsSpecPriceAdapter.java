/*
 * Shows product specifications as a grid of text fields in which only the last entry takes typed
 * input, while earlier entries are read-only red tags that reveal a delete icon when tapped. Each
 * recycled cell carries a GoodsSpecViewHolder whose PriceTextWatcher writes trimmed text straight
 * back into the shared goodsSpecs list at its bound position. A touch records the cell in
 * selectedPosition, so after a redraw getView restores focus to that field with the cursor at its
 * end. Deleting removes the entry, redraws the grid and hands the updated list to the hosting
 * SellerGoodsPriceChooseActivity.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.bean.seller.GoodsSpecBean;
import com.sylarix.merchant.controller.seller.SellerGoodsPriceChooseActivity;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import java.util.List;

/**
 * 普通商品规格
 */
public class GoodsSpecPriceAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the text watchers and the host activity; edits and deletions change this list in
     * place.
     */
    private List<GoodsSpecBean> goodsSpecs;
    private String specText = "";
    /**
     * Index of the last touched field, or -1 when none; getView uses it to decide which field
     * keeps focus.
     */
    private int selectedPosition = -1;

    public GoodsSpecPriceAdapter(Context context) {
        this.context = context;
    }

    public void setGoodsSpecs(List<GoodsSpecBean> goodsSpecs) {
        this.goodsSpecs = goodsSpecs;
    }

    public List<GoodsSpecBean> getGoodsSpecs() {
        return goodsSpecs;
    }

    @Override
    public int getCount() {
        return goodsSpecs == null ? 0 : goodsSpecs.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsSpecs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final GoodsSpecViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_price_gv, null);
            holder = new GoodsSpecViewHolder();
            holder.priceEdit = (ForbidEmojiEditText) convertView.findViewById(R.id.item_order_goods_price_et);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.item_order_goods_price_iv);
            holder.watcher = new PriceTextWatcher();
            // One watcher is added per inflated view, here only; bindPosition retargets it on
            // reuse instead of stacking new listeners on each bind.
            holder.priceEdit.addTextChangedListener(holder.watcher);

            holder.priceEdit.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Reads the position stored by setTag in getView, and returns false so the
                    // EditText still receives the touch for focus and cursor placement.
                    selectedPosition = (Integer) view.getTag();
                    return false;
                }
            });
            // The watcher must point at the new row before setText below runs, because setText
            // fires afterTextChanged, which would otherwise write this row's text into the
            // previously bound spec.
            holder.bindPosition(position);
            convertView.setTag(holder);
        } else {
            holder = (GoodsSpecViewHolder) convertView.getTag();
            holder.bindPosition(position);
        }

        // Refreshed on every bind so the touch listener reports the row the view now shows, not
        // the row it was created for.
        holder.priceEdit.setTag(position);
        holder.deleteIcon.setVisibility(View.GONE);

        // A blank or whitespace-only spec clears the field and shows the user-defined hint
        // instead.
        if (StringUtil.isEmpty(goodsSpecs.get(position).getGoodsSpec().toString().trim())) {
            holder.priceEdit.setText("");
            holder.priceEdit.setHint(BaseApplication.getInstance().getString(R.string.standard_defined_by_user));
        } else {
            holder.priceEdit.setText(goodsSpecs.get(position).getGoodsSpec());
        }

        // Only the recorded row takes focus: after row 2 is touched and the grid redraws, row 2
        // regains focus with the cursor after its last character, and every other row drops focus.
        if (selectedPosition == position) {
            holder.priceEdit.requestFocus();
            holder.priceEdit.setFocusable(true);
            holder.priceEdit.setFocusableInTouchMode(true);
            holder.priceEdit.setSelection(holder.priceEdit.getText().toString().length());
        } else {
            holder.priceEdit.clearFocus();
        }
        // The last spec is the free-entry field, with normal text input and a grey rectangle
        // background.
        if (position == goodsSpecs.size() - 1) {
            holder.priceEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            holder.priceEdit.setTextColor(context.getResources().getColor(R.color.color_333));
            holder.priceEdit.setBackgroundResource(R.drawable.shape_rectangle_f0f0f0);

            holder.priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    EditText et = (EditText) v;
                    if (hasFocus) {
                        // The hint is cleared on focus only when the last spec already holds text.
                        if (!StringUtil.isEmpty(goodsSpecs.get(goodsSpecs.size() - 1).getGoodsSpec())) {
                            et.setHint("");
                        }
                    }
                }
            });
            holder.priceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    InputMethodManager inputMethod = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard on any editor action. Returning false lets the
                    // default action still run.
                    inputMethod.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return false;
                }
            });
        } else {
            holder.priceEdit.setText(goodsSpecs.get(position).getGoodsSpec());
            // TYPE_NULL stops earlier specs from opening the keyboard, so they behave as tags
            // rather than inputs.
            holder.priceEdit.setInputType(InputType.TYPE_NULL);//不响应输入框
            holder.priceEdit.setTextColor(context.getResources().getColor(R.color.text_red_FF5757));
            holder.priceEdit.setBackgroundResource(R.drawable.shape_rectangle_red);
        }
        bindItemActions(holder, position);
        return convertView;
    }

    private void bindItemActions(final GoodsSpecViewHolder holder, final int position) {
        if (position == goodsSpecs.size() - 1) {
            holder.priceEdit.setClickable(false);
            holder.deleteIcon.setVisibility(View.GONE);
        }
        holder.priceEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For earlier rows each tap toggles the delete icon; the last row never shows it.
                if (position == goodsSpecs.size() - 1) {
                    holder.deleteIcon.setVisibility(View.GONE);
                } else if (holder.deleteIcon.getVisibility() == View.GONE) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                }
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this cell was last bound. The rebind that
                // follows shifts every later spec down by one index.
                goodsSpecs.remove(position);
                // Reset so that no field grabs focus after the indices shift.
                selectedPosition = -1;
                // The context must be a SellerGoodsPriceChooseActivity, because the host is
                // notified through a cast right after this redraw.
                notifyDataSetChanged();

                ((SellerGoodsPriceChooseActivity) context).notifyListChanged(goodsSpecs);
            }
        });
    }

    static final class GoodsSpecViewHolder {
        private ForbidEmojiEditText priceEdit;
        private ImageView deleteIcon;
        private PriceTextWatcher watcher;

        public void bindPosition(int position) {
            watcher.setPosition(position);
        }
    }

    class PriceTextWatcher implements TextWatcher {
        private int position;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimmed on every change, so leading and trailing spaces are never stored in the
            // spec.
            goodsSpecs.get(position).setGoodsSpec(editable.toString().trim());
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
