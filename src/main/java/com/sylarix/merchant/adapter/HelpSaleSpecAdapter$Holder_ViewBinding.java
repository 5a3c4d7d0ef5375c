/*
 * Binds the four TextViews of one spec row into HelpSaleSpecAdapter.Holder, and clears them again.
 * The constructor runs from ButterKnife.bind in the Holder constructor, and unbind must null the
 * same fields.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class HelpSaleSpecAdapter$Holder_ViewBinding<T extends HelpSaleSpecAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public HelpSaleSpecAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row lacks the id or holds another view type.
    target.tv_spec_name = Utils.findRequiredViewAsType(source, R.id.tv_spec_name, "field 'tv_spec_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_wholesale_price = Utils.findRequiredViewAsType(source, R.id.tv_wholesale_price, "field 'tv_wholesale_price'", TextView.class);
    target.tv_storage = Utils.findRequiredViewAsType(source, R.id.tv_storage, "field 'tv_storage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_spec_name = null;
    target.tv_price = null;
    target.tv_wholesale_price = null;
    target.tv_storage = null;

    this.target = null;
  }
}
