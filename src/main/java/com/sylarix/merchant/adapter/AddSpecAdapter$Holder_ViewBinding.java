/*
 * Fills the seven view fields of an AddSpecAdapter.Holder from an inflated spec row, and empties
 * them again on unbind. The constructor finds each id under the source view and casts it to the
 * field's type. unbind nulls the fields and then the stored target, so a second call throws.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

public class AddSpecAdapter$Holder_ViewBinding<T extends AddSpecAdapter.Holder> implements Unbinder {
    /**
     * Holder being filled. It is null after unbind, which makes a repeated unbind detectable.
     */
    protected T target;

    @UiThread
    public AddSpecAdapter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        // Every id must exist under source with the given type. The quoted field name labels the
        // error when it does not.
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        target.et_spec = Utils.findRequiredViewAsType(source, R.id.et_spec, "field 'et_spec'", ForbidEmojiEditText.class);
        target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", ForbidEmojiEditText.class);
        target.et_market_price = Utils.findRequiredViewAsType(source, R.id.et_market_price, "field 'et_market_price'", ForbidEmojiEditText.class);
        target.et_storage = Utils.findRequiredViewAsType(source, R.id.et_storage, "field 'et_storage'", ForbidEmojiEditText.class);
        target.et_min_amount = Utils.findRequiredViewAsType(source, R.id.et_min_amount, "field 'et_min_amount'", ForbidEmojiEditText.class);
        target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll = null;
        target.et_spec = null;
        target.et_price = null;
        target.et_market_price = null;
        target.et_storage = null;
        target.et_min_amount = null;
        target.iv_del = null;

        // Cleared after the holder's fields so that any further unbind call hits the check above.
        this.target = null;
    }
}
