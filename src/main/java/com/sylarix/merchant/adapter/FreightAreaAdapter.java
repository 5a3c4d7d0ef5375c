/*
 * Edits per-area freight rules in a ListView. Each row holds an area name, a goods count and fee,
 * an added count and fee, and a delete icon. Text typed into the four inputs flows through per-row
 * TextWatchers straight back into the matching FreightAreaBean, so areaList carries what was
 * typed. Because views are recycled, each holder's watchers are re-pointed at the row being bound,
 * and the adapter remembers which row was last touched for each input so that focus and cursor
 * survive a redraw. Area selection and deletion go to the FreightAreaCallback, which must be set
 * before those clicks.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.area.FreightAreaBean;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import java.util.HashMap;
import java.util.List;

public class FreightAreaAdapter extends BaseAdapter {

    private Context context;
    private List<FreightAreaBean> areaList;

    //用于记录每个goods_num的changed文本
    private HashMap<Integer, String> goodsNumMap = new HashMap<>();
    /**
     * Like goodsNumMap, these keep the last text written for each row position, for the goods
     * freight, added count and added freight inputs.
     */
    private HashMap<Integer, String> goodsFreightMap = new HashMap<>();
    private HashMap<Integer, String> addNumMap = new HashMap<>();
    private HashMap<Integer, String> addFreightMap = new HashMap<>();

    private int focusGoodsNum = -1; //记录获得焦点的EditText
    /**
     * A value of -1 means no row of that input has been touched. Otherwise the field holds the row
     * position last touched, recorded by the touch listeners in getView.
     */
    private int focusGoodsFreight = -1;
    private int focusAddNum = -1;
    private int focusAddFreight = -1;
    /**
     * Receives area selection and delete clicks, and must be set before any row is clicked.
     */
    private FreightAreaCallback listener;
    /**
     * Counts delete clicks and only ever grows.
     */
    private int deleteCount = 0;

    public FreightAreaAdapter(Context context) {
        this.context = context;
    }

    public void setListener(FreightAreaCallback listener) {
        this.listener = listener;
    }

    public void setAreaList(List<FreightAreaBean> areaList) {
        this.areaList = areaList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view can be shown before data is set.
        return areaList == null ? 0 : areaList.size();
    }

    @Override
    public Object getItem(int i) {
        return areaList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            // A new row gets four watchers, each pointed at this position before any text is set,
            // so the setText calls below write into the right bean.
            view = LayoutInflater.from(context).inflate(R.layout.item_freight_moudler, null);
            holder = new Holder(view);
            holder.goodsNumWatcher = new GoodsNumWatcher();
            holder.et_goods_num.addTextChangedListener(holder.goodsNumWatcher);
            holder.updateGoodsNumPosition(position);
            holder.goodsFreightWatcher = new GoodsFreightWatcher();
            holder.et_goods_freight.addTextChangedListener(holder.goodsFreightWatcher);
            holder.updateGoodsFreightPosition(position);
            //配送资费增加
            holder.addNumWatcher = new AddNumWatcher();
            holder.et_add_num.addTextChangedListener(holder.addNumWatcher);
            holder.updateAddNumPosition(position);
            holder.addFreightWatcher = new AddFreightWatcher();
            holder.et_add_freight.addTextChangedListener(holder.addFreightWatcher);
            holder.updateAddFreightPosition(position);

            view.setTag(holder);
        } else {
            // A recycled view keeps its watchers, and they still point at the row it showed
            // before.
            holder = (Holder) view.getTag();
            //复用的holder需更新各TextWatcher对应的位置
            holder.updateGoodsNumPosition(position);
            holder.updateGoodsFreightPosition(position);
            holder.updateAddNumPosition(position);
            holder.updateAddFreightPosition(position);
        }
        FreightAreaBean areaData = areaList.get(position);

        if (StringUtil.isEmpty(areaData.getArea_name())) {
            holder.tv_select_area.setText("选择地区");
        } else {
            holder.tv_select_area.setText(areaData.getArea_name());
        }
        // Each setText fires that input's watcher, which writes the same text back into the bean
        // and the map. This is harmless only because the watchers were re-pointed to this position
        // above; otherwise the previous row's bean would be overwritten.
        holder.et_goods_num.setText(areaData.getGoods_num());
        holder.et_goods_freight.setText(areaData.getGoods_freight());
        holder.et_add_num.setText(areaData.getAdd_num());
        holder.et_add_freight.setText(areaData.getAdd_freight());

        // The touch listener reads the row position from this tag.
        holder.et_goods_num.setTag(position);
        holder.et_goods_num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText still handle the touch normally, so it gains
                // focus and places the cursor.
                focusGoodsNum = (int) view.getTag();
                return false;
            }
        });
        //如果当前EditText获得焦点，则保持获得焦点状态，否则清除焦点
        if (focusGoodsNum == position) {
            // The touched row gets focus back with the cursor at the end of its text; other rows
            // clear focus, so a recycled view does not keep focus from a different row.
            holder.et_goods_num.requestFocus();
            holder.et_goods_num.setSelection(holder.et_goods_num.getText().length());
        } else {
            holder.et_goods_num.clearFocus();
        }

        // This applies the same tag, touch tracking and focus restore to the goods freight input,
        // using focusGoodsFreight.
        holder.et_goods_freight.setTag(position);
        holder.et_goods_freight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                focusGoodsFreight = (int) view.getTag();
                return false;
            }
        });
        //如果当前EditText获得焦点，则保持获得焦点状态，否则清除焦点
        if (focusGoodsFreight == position) {
            holder.et_goods_freight.requestFocus();
            holder.et_goods_freight.setSelection(holder.et_goods_freight.getText().length());
        } else {
            holder.et_goods_freight.clearFocus();
        }

        // This applies the same tag, touch tracking and focus restore to the added count input,
        // using focusAddNum.
        holder.et_add_num.setTag(position);
        holder.et_add_num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                focusAddNum = (int) view.getTag();
                return false;
            }
        });
        //如果当前EditText获得焦点，则保持获得焦点状态，否则清除焦点
        if (focusAddNum == position) {
            holder.et_add_num.requestFocus();
            holder.et_add_num.setSelection(holder.et_add_num.getText().length());
        } else {
            holder.et_add_num.clearFocus();
        }

        // This applies the same tag, touch tracking and focus restore to the added freight input,
        // using focusAddFreight.
        holder.et_add_freight.setTag(position);
        holder.et_add_freight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                focusAddFreight = (int) view.getTag();
                return false;
            }
        });
        //如果当前EditText获得焦点，则保持获得焦点状态，否则清除焦点
        if (focusAddFreight == position) {
            holder.et_add_freight.requestFocus();
            holder.et_add_freight.setSelection(holder.et_add_freight.getText().length());
        } else {
            holder.et_add_freight.clearFocus();
        }

        // Rows marked deleted with "1" are hidden but stay in the list; a null flag shows the
        // row.
        if (areaList.get(position).getIs_del() != null) {
            // Any flag value other than "1" shows the row.
            if (areaList.get(position).getIs_del().equals("1")) {
                holder.ll.setVisibility(View.GONE);
            } else {
                holder.ll.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ll.setVisibility(View.VISIBLE);
        }

        // A final copy lets the click listener hand this row's area TextView to the callback so it
        // can be updated.
        final Holder clickHolder = holder;
        holder.tv_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.selectArea(position, clickHolder.tv_select_area);
            }
        });

        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is not removed here; the callback receives its position and
                // delivery_extend_id and decides what happens.
                deleteCount++;
                listener.delFreight(position, areaList.get(position).getDelivery_extend_id());
            }
        });
        return view;
    }

    /**
     * Holds the row views plus its four watchers. The watchers are assigned in getView after
     * construction, so the update methods must not run before that.
     */
    class Holder {

        View itemView;

        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.tv_select_area)
        TextView tv_select_area;
        @BindView(R.id.et_goods_num)
        ForbidEmojiEditText et_goods_num;
        @BindView(R.id.et_goods_freight)
        ForbidEmojiEditText et_goods_freight;
        @BindView(R.id.et_add_num)
        ForbidEmojiEditText et_add_num;
        @BindView(R.id.et_add_freight)
        ForbidEmojiEditText et_add_freight;
        @BindView(R.id.iv_del)
        ImageView iv_del;

        GoodsNumWatcher goodsNumWatcher;
        GoodsFreightWatcher goodsFreightWatcher;
        AddNumWatcher addNumWatcher;
        AddFreightWatcher addFreightWatcher;

        public void updateGoodsNumPosition(int position) {
            goodsNumWatcher.setPosition(position);
        }

        public void updateGoodsFreightPosition(int position) {
            goodsFreightWatcher.setPosition(position);
        }

        public void updateAddNumPosition(int position) {
            addNumWatcher.setPosition(position);
        }

        public void updateAddFreightPosition(int position) {
            addFreightWatcher.setPosition(position);
        }

        public Holder(View view) {
            itemView = view;
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

    }

    /**
     * Writes each edit of the goods count input into goodsNumMap and into the bean at the current
     * position. The position must be set before the first text change.
     */
    class GoodsNumWatcher implements TextWatcher{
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
            goodsNumMap.put(position, editable.toString());
            areaList.get(position).setGoods_num(editable.toString());
        }
    }

    /**
     * Does the same as GoodsNumWatcher for the goods freight input, writing goodsFreightMap and
     * the bean's goods freight.
     */
    class GoodsFreightWatcher implements TextWatcher{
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
            goodsFreightMap.put(position, editable.toString());
            areaList.get(position).setGoods_freight(editable.toString());
        }
    }

    /**
     * Does the same as GoodsNumWatcher for the added count input, writing addNumMap and the bean's
     * added count.
     */
    class AddNumWatcher implements TextWatcher{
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
            addNumMap.put(position, editable.toString());
            areaList.get(position).setAdd_num(editable.toString());
        }
    }

    /**
     * Does the same as GoodsNumWatcher for the added freight input, writing addFreightMap and the
     * bean's added freight.
     */
    class AddFreightWatcher implements TextWatcher{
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
            addFreightMap.put(position, editable.toString());
            areaList.get(position).setAdd_freight(editable.toString());
        }
    }

    /**
     * Implemented by the host. selectArea receives the row position and its area TextView;
     * delFreight receives the position and the row's delivery_extend_id.
     */
    public interface FreightAreaCallback {
        void selectArea(int position, TextView textView);
        void delFreight(int position, String delivery_extend_id);
    }

}
