/*
 * Fills the ten view fields of an AddGoodsDetailAdapter.Holder from an inflated row, and empties
 * them again on unbind. The constructor looks up each id under the source view and casts it to the
 * field's type. unbind then nulls every field and the stored target. Because the target is null
 * afterwards, a second unbind call throws instead of silently doing nothing.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

public class AddGoodsDetailAdapter$Holder_ViewBinding<T extends AddGoodsDetailAdapter.Holder> implements Unbinder {
    /**
     * Holder whose fields are filled. It is set by the constructor and nulled by unbind, and that
     * null is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public AddGoodsDetailAdapter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        // Each id must be present under source with the stated view type. The quoted field name
        // only labels the error raised when it is not.
        target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rl_img'", RelativeLayout.class);
        target.rl_text = Utils.findRequiredViewAsType(source, R.id.rl_text, "field 'rl_text'", RelativeLayout.class);
        target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
        target.tv_insert = Utils.findRequiredViewAsType(source, R.id.tv_insert, "field 'tv_insert'", TextView.class);
        target.tv_del = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tv_del'", TextView.class);
        target.tv_move = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'tv_move'", TextView.class);
        target.tv_del_text = Utils.findRequiredViewAsType(source, R.id.tv_del_text, "field 'tv_del_text'", TextView.class);
        target.tv_move_text = Utils.findRequiredViewAsType(source, R.id.tv_move_text, "field 'tv_move_text'", TextView.class);
        target.tv_insert_text = Utils.findRequiredViewAsType(source, R.id.tv_insert_text, "field 'tv_insert_text'", TextView.class);
        target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", ForbidEmojiEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Reading the field into a local first lets the null check and the clearing below work on
        // the same reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_img = null;
        target.rl_text = null;
        target.iv_img = null;
        target.tv_insert = null;
        target.tv_del = null;
        target.tv_move = null;
        target.tv_del_text = null;
        target.tv_move_text = null;
        target.tv_insert_text = null;
        target.et_text = null;

        // Cleared last, after the holder's fields, so any later unbind call fails at the check
        // above.
        this.target = null;
    }
}
