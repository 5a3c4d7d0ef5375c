/*
 * BaseAdapter that recycles row views through a holder kept in each view's tag. A new row comes
 * from newView and createViewHolder, a reused row yields its holder from getTag, and bindView
 * fills the holder for the position.
 */
package com.sylarix.merchant.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

public abstract class ViewHolderAdapter<T extends ViewHolderAdapter.ViewHolder>
        extends BaseAdapter {

    protected Context context;

    public ViewHolderAdapter(Context context) {
        this.context = context;
    }

    public class ViewHolder {
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Storing itself as the tag is what lets getView fetch the holder from a recycled
            // view.
            view.setTag(this);
        }
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        T holder;
        View itemView = view;
        try {
            if (itemView == null) {
                itemView = newView();
                if (itemView == null) {
                    return null;
                }
                holder = createViewHolder(itemView);
            } else {
                holder = (T) itemView.getTag();
            }
            bindView(holder, position);
        } catch (Exception e) {
            // Any exception while creating or binding is printed, and itemView is still returned,
            // possibly unbound.
            e.printStackTrace();
        }
        return itemView;
    }

    public abstract View newView();

    public abstract void bindView(T holder, int position);

    public abstract T createViewHolder(View view);
}
