/*
 * Fills the rows of one shop's goods in a shopping-cart list and turns taps on them into
 * selection, quantity and navigation changes. getView reuses a CarInfoListAdapterHolder stored in
 * the row tag, writes the CarGoodsInfo fields into its views, then picks the row layout from
 * product_state and editMode. Checkbox taps change the item's selected flag and report it, with
 * shopIndex, to the SelectionListener. Quantity changes write product_num back into the shared
 * goods list and ask the CarFragment to recompute prices. setGoodsList and setFragment must be
 * called before the list is shown and tapped.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.bean.car.CarItemInfoBean;
import com.sylarix.merchant.controller.car.CarFragment;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MoneyText;
import com.sylarix.merchant.widgets.NumAddSubView;

import java.util.List;

public class CarInfoListAdapter extends BaseAdapter{

    private List<CarItemInfoBean.CarGoodsInfo> goodsList;//商品列表
    private Context context;//上下文
    private boolean editMode = true;//true时显示价格和数量，false时显示数量加减控件

    /**
     * Passed unchanged to the listener and the fragment so they know which shop's list changed. It
     * stays 0 unless setShopIndex is called.
     */
    private int shopIndex;//第几个店铺
    private SelectionListener listener;//选中状态partent控件监听
    /**
     * Must be set through setFragment before any quantity change or row tap, since both call into
     * it directly.
     */
    private CarFragment fragment;

    //选中状态监听
    public interface SelectionListener{
        void onSelectionChanged(boolean selected, int shopIndex);
    }

    public CarInfoListAdapter(Context context){
        this.context = context;
    }

    public void setFragment(CarFragment fragment){this.fragment = fragment;}

    public void setGoodsList(List<CarItemInfoBean.CarGoodsInfo> goodsList){
        // The list is kept by reference, so the selection and quantity edits made here land in the
        // caller's beans.
        this.goodsList = goodsList;
    }

    public void setListener(SelectionListener listener){
        this.listener = listener;
    }

    public void setShopIndex(int shopIndex){
        this.shopIndex = shopIndex;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows until setGoodsList is
        // called.
        return goodsList == null ? 0 : goodsList.size();
    }
    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final CarInfoListAdapterHolder holder;
        // A fresh row gets a holder that tags itself onto the view, and a recycled row gets its
        // holder back from that tag.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_car_info_lv,null);
            holder = new CarInfoListAdapterHolder(view);
        } else{
            holder = (CarInfoListAdapterHolder) view.getTag();
        }

        final CarItemInfoBean.CarGoodsInfo goodsInfo = goodsList.get(i);
        holder.goodsCb.setChecked(goodsInfo.isSelected());

        LoadImage.load(holder.goodsIcon, goodsInfo.getProduct_img());
        // Empty strings become null text. The quantity and price may be written again further
        // down, depending on the branch taken.
        holder.goodsTitle.setText(StringUtil.isEmpty(goodsInfo.getProduct_name()) ? null : goodsInfo.getProduct_name());
        holder.goodsSpec.setText(StringUtil.isEmpty(goodsInfo.getProduct_spec()) ? null : goodsInfo.getProduct_spec());
        holder.moneyText.setMoney(StringUtil.isEmpty(goodsInfo.getCurrent_price()) ? null : goodsInfo.getCurrent_price());
        holder.countTv.setText(StringUtil.isEmpty(goodsInfo.getProduct_num()) ? null : goodsInfo.getProduct_num());

        String activity_id =goodsInfo.getActivity_id();
        String activity_name = goodsInfo.getActivity_name();
        String is_activity = goodsInfo.getIs_activity();
        // Only the exact id "0" hides the activity strip. Any other value, including null, shows
        // it.
        if ("0".equals(activity_id)){
            holder.ll_activity.setVisibility(View.GONE);
        }else{
            holder.ll_activity.setVisibility(View.VISIBLE);
            // The activity name fills both text views, the second inside 专区活动【...】. isFinished
            // chooses between the 已满足 and 去凑单 labels.
            holder.tv_activity_id.setText(activity_name);
            holder.tv_activity_name.setText("专区活动【"+activity_name+"】");
            if (goodsInfo.isFinished()){
                holder.tv_activity_state.setText("已满足");
            }else{
                holder.tv_activity_state.setText("去凑单");
            }

        }

        // The background follows is_activity, independently of activity_id.
        if ("1".equals(is_activity)){
            holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_fef5f5));
        }else{
            holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.text_white_FFFFFF));
        }
        holder.ll_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.goodsCb.setChecked(goodsInfo.isSelected());
        // The listener is replaced on every bind, so a recycled row acts only on its current item.
        holder.goodsCb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag is stored before isAllSelected runs, so the scan already sees this
                // item's new state.
                goodsInfo.setSelected(holder.goodsCb.isChecked());
                if (listener != null) {
                    if (!holder.goodsCb.isChecked()){
                        //取消选中时直接通知未选中
                        listener.onSelectionChanged(holder.goodsCb.isChecked(), shopIndex);
                    }else{
                        //选中时通知是否已全部选中
                        listener.onSelectionChanged(isAllSelected(), shopIndex);
                    }
                }
            }
        });

        // A product_state other than "1" marks an unavailable item. product_state must not be
        // null, since equals is called on it directly.
        if (!goodsInfo.getProduct_state().equals("1")) {
            holder.addSubView.setVisibility(View.GONE);
            // Each branch sets the visibility of the views it uses, because a recycled row may
            // arrive laid out for the other branch.
            if (editMode) {
                holder.goodsCb.setVisibility(View.GONE);
                holder.loseEimg.setVisibility(View.VISIBLE);
                holder.countTv.setVisibility(View.GONE);
                holder.moneyRl.setVisibility(View.GONE);
                bindItemClick(view, i);
            } else {
                //把选中框显示出来
                holder.goodsCb.setVisibility(View.VISIBLE);
                holder.loseEimg.setVisibility(View.GONE);
                holder.countTv.setVisibility(View.GONE);
                holder.moneyRl.setVisibility(View.GONE);
                bindItemClick(view, i);
            }
        } else {
            holder.goodsCb.setVisibility(View.VISIBLE);
            holder.loseEimg.setVisibility(View.GONE);
            holder.moneyRl.setVisibility(View.VISIBLE);
            holder.countTv.setVisibility(View.VISIBLE);
            // countTv shows the bare quantity here. In editMode it is overwritten with an X
            // prefix, so product_num "3" becomes "X3".
            holder.countTv.setText(goodsInfo.getProduct_num());
            if (editMode) {
                holder.addSubView.setVisibility(View.GONE);
                holder.moneyRl.setVisibility(View.VISIBLE);

                holder.moneyText.setMoney(goodsInfo.getCurrent_price());
                holder.countTv.setText("X"+goodsInfo.getProduct_num());
            } else {
                holder.moneyRl.setVisibility(View.GONE);
                holder.addSubView.setVisibility(View.VISIBLE);
                holder.addSubView.setupDefault(R.id.add, R.id.num, R.id.sub);
                // Counting is switched off on the widget and the row's quantity is loaded.
                // product_num must be an integer string, since Integer.valueOf throws
                // NumberFormatException otherwise.
                holder.addSubView.setCount(false);
                holder.addSubView.setNum(Integer.valueOf(goodsInfo.getProduct_num()));
                // Store type "2" blocks typing a number into the widget. getStore_type must not be
                // null here.
                if (goodsInfo.getStore_type().equals("2"))
                    holder.addSubView.disableInput();
                holder.addSubView.setAddOrSubListener(new NumAddSubView.AddSubListener() {
                    @Override
                    public void onAdd(int num) {
                        // Stores one above the value handed in (num 3 stores "4"), then the
                        // fragment recomputes the totals.
                        goodsInfo.setProduct_num("" + (num + 1));
                        notifyPriceChanged(i);
                    }

                    @Override
                    public void onSub(int num) {
                        // Stores one below the value handed in, so num 3 stores "2".
                        goodsInfo.setProduct_num("" + (num - 1));
                        notifyPriceChanged(i);
                    }

                    @Override
                    public void onEditDone(int num) {
                        // A typed number is stored exactly as given.
                        goodsInfo.setProduct_num("" + num);
                        notifyPriceChanged(i);
                    }
                });
            }
            bindItemClick(view, i);
        }

        return view;
    }

    private void notifyPriceChanged(int index) {
        // Hands the whole list, the changed row and the shop index to the fragment, which does the
        // recalculation.
        fragment.updatePriceAndNumLively(goodsList, index, shopIndex);
    }

    /**
     * Clears any click listener a recycled view already has; only editMode sets a new one.
     */
    private void bindItemClick(View view, final int position) {
        view.setOnClickListener(null);
        view.setClickable(false);
        if (editMode) {
            // The product id is read at bind time and captured, while product_state is checked
            // again at tap time.
            final String productId = goodsList.get(position).getProduct_id();
            // With an empty product id a click only shows a toast.
            if (!StringUtil.isEmpty(productId)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the item is still available, the tap opens GoodsInfoActivity with
                        // goods_id, adding is_distributor "1" when the fragment's type is 1.
                        // Otherwise a toast says the goods are no longer valid.
                        if (goodsList.get(position).getProduct_state().equals("1")) {
                            Intent intent = new Intent(context,GoodsInfoActivity.class);
                            if (fragment.type == 1){
                                intent.putExtra("is_distributor","1");
                                Log.e("=====type==========","============="+fragment.type);
                            }
                            intent.putExtra("goods_id", productId);
                            context.startActivity(intent);
                        }else{
                            Toaster.show(BaseApplication.getInstance(),fragment.getString(R.string.footprint_goods_is_uneffective));
                        }
                    }
                });
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toaster.show(BaseApplication.getInstance(), fragment.getString(R.string.goods_lose_message));
                    }
                });
            }
        }
    }

    /**
     * 判断是否都选中
     */
    public boolean isAllSelected() {
        // Unavailable items are ignored, and an empty list yields true. For example, states
        // "1","0" with selections true,false give true, because only the first item counts.
        boolean allSelected = true;
        // goodsList must be non-null here.
        int count = goodsList.size();
        for (int i = 0; i < count; i++) {
            if (!goodsList.get(i).isSelected() && (goodsList.get(i).getProduct_state().equals("1"))) {
                allSelected = false;
                break;
            }
        }
        return allSelected;
    }

    /**
     * 全选
     */
    public void selectAll() {
        int count = goodsList.size();
        for (int i = 0; i < count; i++) {
            // Only available items change, and unavailable ones keep their flag.
            // notifyDataSetChanged then redraws the checkboxes; the SelectionListener is not told.
            if (goodsList.get(i).getProduct_state().equals("1"))
                goodsList.get(i).setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * 取消选中
     */
    public void deselectAll() {
        int count = goodsList.size();
        for (int i = 0; i < count; i++) {
            // Works like selectAll: only available items are cleared.
            if (goodsList.get(i).getProduct_state().equals("1"))
                goodsList.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置编辑状态
     */
    public void setEditMode(boolean editMode) {
        // Only stores the flag. Rows change on their next getView, so the caller must refresh the
        // list for the new mode to show.
        this.editMode = editMode;
    }

    /**
     * Holds the views of one inflated row. ButterKnife.bind fills the annotated fields.
     */
    class CarInfoListAdapterHolder {
        @BindView(R.id.item_car_info_cb)
        CheckBox goodsCb;
        @BindView(R.id.item_car_goods_icon)
        ImageView goodsIcon;
        @BindView(R.id.item_car_goods_name_tv)
        TextView goodsTitle;
        @BindView(R.id.item_car_goods_spec_tv)
        TextView goodsSpec;
        @BindView(R.id.car_add_sub_view)
        NumAddSubView addSubView;
        @BindView(R.id.car_oney_rl)
        RelativeLayout moneyRl;
        @BindView(R.id.car_money)
        MoneyText moneyText;
        @BindView(R.id.goods_count_tv)
        TextView countTv;
        @BindView(R.id.car_lose_efficacy)
        ImageView loseEimg;
        private View rootView;
        @BindView(R.id.ll_activity)
        LinearLayout ll_activity;
        @BindView(R.id.tv_activity_id)
        TextView tv_activity_id;
        @BindView(R.id.tv_activity_name)
        TextView tv_activity_name;
        @BindView(R.id.tv_activity_state)
        TextView tv_activity_state;
        @BindView(R.id.ll_main)
        LinearLayout ll_main;

        public CarInfoListAdapterHolder(View view){
            rootView = view;
            ButterKnife.bind(this,view);
            // getView reads this tag back when a row is recycled.
            view.setTag(this);

        }
    }
}
