/*
 * Backs a list of PicTextBean entries, showing each entry either as an image block (when its pic
 * is non-empty) or as an editable text block. getView reuses row holders and points each row's
 * single TextWatcher at the current position, so typed text is written straight back into the item
 * list. It also gives focus back to the text field the user last touched. The row buttons pass
 * their position, and for moves the previous item's content, to a GoodsDetailListener; the adapter
 * never reorders or removes items itself. setItems should be called before the list is shown, and
 * setCallback before any button is clicked, because both fields are used without null checks
 * there.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.bean.area.PicTextBean;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class AddGoodsDetailAdapter extends BaseAdapter {
    private Context context;
    private List<PicTextBean> items;
    private GoodsDetailListener callback;
    /**
     * Latest text per row position, written by the text watcher and set to an empty string when a
     * text row's delete button is clicked.
     */
    private HashMap<Integer, String> textMap = new HashMap<>();
    /**
     * Position of the row whose text field was last touched; -1 means none. getView uses it to
     * restore focus after the list redraws.
     */
    private int focusPosition = -1;

    /**
     * The plain-named methods serve image rows and the T-suffixed ones serve text rows. move and
     * moveT also receive the previous row's pic and text, so the listener can swap the current row
     * with the one above it.
     */
    public interface GoodsDetailListener {
        void insert(int position);

        void move(int curPosition, String curUrl, String prevUrl, String prevText);

        void del(int position);

        void insertT(int position);

        void moveT(int curPosition, String curText, String prevUrl, String prevText);

        void delT(int position);
    }

    public AddGoodsDetailAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(GoodsDetailListener callback) {
        this.callback = callback;
    }

    /**
     * Only the reference is kept. Edits made in the rows land in these same bean objects, so the
     * caller's list reflects typing without any save step.
     */
    public void setItems(List<PicTextBean> items) {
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
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A fresh row gets one watcher for its whole lifetime. Reused rows only retarget that
        // watcher, so watchers never pile up on one EditText.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_add, null);
            holder = new Holder(convertView);
            holder.textWatcher = new DetailTextWatcher();
            holder.et_text.addTextChangedListener(holder.textWatcher);
            // The position must be set before setText further down, because setText fires
            // afterTextChanged. If it were set later, a recycled row would write this item's text
            // into the item it showed before.
            holder.setPosition(position);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            holder.setPosition(position);
        }
        String pic = items.get(position).getPic();
        // The first row has no item above it, so its move buttons are hidden. Their click handlers
        // read position - 1, which would be -1 here.
        if (position == 0) {
            holder.tv_move.setVisibility(View.GONE);
            holder.tv_move_text.setVisibility(View.GONE);
        } else {
            holder.tv_move.setVisibility(View.VISIBLE);
            holder.tv_move_text.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(pic)) {
            holder.rl_img.setVisibility(View.VISIBLE);
            holder.rl_text.setVisibility(View.GONE);
            // A pic path containing "storage" is loaded as a local File. Any other string is
            // handed to Glide as is, for example a URL. Both branches show the same placeholder
            // while loading and on error.
            if (pic.contains("storage")) {
                Glide.with(BaseApplication.getInstance()).load(new File(pic)).placeholder(R.mipmap.ic_placeholder_square).error(R.mipmap.ic_placeholder_square).into(holder.iv_img);
            } else {
                Glide.with(BaseApplication.getInstance()).load(pic).placeholder(R.mipmap.ic_placeholder_square).error(R.mipmap.ic_placeholder_square).into(holder.iv_img);
            }
        } else {
            holder.rl_text.setVisibility(View.VISIBLE);
            holder.rl_img.setVisibility(View.GONE);
            // This setText runs the watcher, which stores the same text back into textMap and into
            // the item at this position.
            holder.et_text.setText(items.get(position).getText());
        }
        // The tag carries the row's current position, so the touch listener reads the up-to-date
        // value at touch time rather than the one from its creation.
        holder.et_text.setTag(position);
        holder.et_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                focusPosition = (int) v.getTag();
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the cursor.
                return false;
            }
        });
        // A redraw (for example when the keyboard opens) would otherwise drop focus. Only the
        // remembered row regains it, with the cursor at the end of its text. Every other row
        // clears focus so a recycled view does not keep focus from an earlier row.
        if (focusPosition == position) {
            holder.et_text.requestFocus();
            holder.et_text.setSelection(holder.et_text.getText().length());
        } else {
            holder.et_text.clearFocus();
        }
        // The listeners are replaced on every bind, so each one captures this call's final
        // position rather than a stale one from a recycled row.
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.del(position);
            }
        });
        holder.tv_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.move(position, items.get(position).getPic(), items.get(position - 1).getPic(), items.get(position - 1).getText());
            }
        });
        holder.tv_insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.insert(position);
            }
        });
        holder.tv_del_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty string is recorded before the listener is told, so the map already
                // shows the cleared text when delT runs.
                textMap.put(position, "");
                callback.delT(position);
            }
        });
        holder.tv_move_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.moveT(position, items.get(position).getText(), items.get(position - 1).getPic(), items.get(position - 1).getText());
            }
        });
        holder.tv_insert_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.insertT(position);
            }
        });
        return convertView;
    }

    /**
     * The position is mutable because the watcher travels with a recycled row. getView resets it
     * before any text is set. Only afterTextChanged does any work.
     */
    class DetailTextWatcher implements TextWatcher {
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
            textMap.put(position, editable.toString());
            // Writing into the bean keeps items in sync with what is on screen. It needs the
            // position to be within items at the moment the text changes.
            items.get(position).setText(editable.toString());
        }
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor. textWatcher is
     * assigned by getView afterwards.
     */
    class Holder {
        View itemView;

        DetailTextWatcher textWatcher;

        @BindView(R.id.rl_img)
        RelativeLayout rl_img;
        @BindView(R.id.rl_text)
        RelativeLayout rl_text;
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.tv_insert)
        TextView tv_insert;
        @BindView(R.id.tv_del)
        TextView tv_del;
        @BindView(R.id.tv_move)
        TextView tv_move;
        @BindView(R.id.tv_del_text)
        TextView tv_del_text;
        @BindView(R.id.tv_move_text)
        TextView tv_move_text;
        @BindView(R.id.tv_insert_text)
        TextView tv_insert_text;
        @BindView(R.id.et_text)
        ForbidEmojiEditText et_text;

        /**
         * textWatcher must already be assigned, as getView does right before calling this.
         * Otherwise this call fails on a null watcher.
         */
        public void setPosition(int position) {
            this.textWatcher.setPosition(position);
        }

        public Holder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            // The row view carries its holder as its tag. getView reads it back when a view is
            // recycled.
            itemView.setTag(this);
        }
    }
}
