/*
 * Copies the row views of a cart item layout into the fields of a CarInfoListAdapterHolder and
 * later clears them again. ButterKnife.bind in the holder constructor creates this binding with
 * the holder and its inflated row. The constructor resolves every view at once, and unbind
 * releases them. The holder's fields are only usable between those two calls, and unbind may run
 * only once.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MoneyText;
import com.sylarix.merchant.widgets.NumAddSubView;

public class CarInfoListAdapter$CarInfoListAdapterHolder_ViewBinding<T extends CarInfoListAdapter.CarInfoListAdapterHolder> implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, which is how a second unbind is detected.
     */
    protected T target;

    @UiThread
    public CarInfoListAdapter$CarInfoListAdapterHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup searches source for the id and casts the view to the given type. A missing
        // id or a wrong view type makes Utils throw IllegalStateException naming the quoted field,
        // so the layout and the holder must agree on all fourteen ids.
        target.goodsCb = Utils.findRequiredViewAsType(source, R.id.item_car_info_cb, "field 'goodsCb'", CheckBox.class);
        target.goodsIcon = Utils.findRequiredViewAsType(source, R.id.item_car_goods_icon, "field 'goodsIcon'", ImageView.class);
        target.goodsTitle = Utils.findRequiredViewAsType(source, R.id.item_car_goods_name_tv, "field 'goodsTitle'", TextView.class);
        target.goodsSpec = Utils.findRequiredViewAsType(source, R.id.item_car_goods_spec_tv, "field 'goodsSpec'", TextView.class);
        target.addSubView = Utils.findRequiredViewAsType(source, R.id.car_add_sub_view, "field 'addSubView'", NumAddSubView.class);
        target.moneyRl = Utils.findRequiredViewAsType(source, R.id.car_oney_rl, "field 'moneyRl'", RelativeLayout.class);
        target.moneyText = Utils.findRequiredViewAsType(source, R.id.car_money, "field 'moneyText'", MoneyText.class);
        target.countTv = Utils.findRequiredViewAsType(source, R.id.goods_count_tv, "field 'countTv'", TextView.class);
        target.loseEimg = Utils.findRequiredViewAsType(source, R.id.car_lose_efficacy, "field 'loseEimg'", ImageView.class);
        target.ll_activity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'll_activity'", LinearLayout.class);
        target.tv_activity_id = Utils.findRequiredViewAsType(source, R.id.tv_activity_id, "field 'tv_activity_id'", TextView.class);
        target.tv_activity_name = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'tv_activity_name'", TextView.class);
        target.tv_activity_state = Utils.findRequiredViewAsType(source, R.id.tv_activity_state, "field 'tv_activity_state'", TextView.class);
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and fails here instead of quietly succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling every field drops the holder's references to the row views.
        target.goodsCb = null;
        target.goodsIcon = null;
        target.goodsTitle = null;
        target.goodsSpec = null;
        target.addSubView = null;
        target.moneyRl = null;
        target.moneyText = null;
        target.countTv = null;
        target.loseEimg = null;
        target.ll_activity = null;
        target.tv_activity_id = null;
        target.tv_activity_name = null;
        target.tv_activity_state = null;
        target.ll_main = null;

        this.target = null;
    }
}
