/*
 * Shows share images, each with a check box, and tracks which image URLs the user has picked. The
 * owner sets the URLs and a SelectListener before the view asks for rows. Every toggle, whether
 * from the check box or from tapping the image, updates selectedUrls and then reports the new
 * state and URL to the listener. Selection lives in the adapter, so getView redraws recycled rows
 * from it.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.utils.LoadImage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 分享预览图片
 */

public class SharePreviewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * getCount reads this without a null check, so it must be set before the adapter is attached.
     */
    private List<String> imageUrls;
    private SelectListener selectListener;
    /**
     * Keyed by URL rather than position, so two equal URLs in the list share one checked state.
     */
    private Set<String> selectedUrls = new HashSet<>();

    public SharePreviewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Adding a URL that is already present or removing one that is absent leaves the set
     * unchanged.
     */
    private void rememberSelection(boolean isChecked, String imgUrl) {
        if (isChecked) {
            selectedUrls.add(imgUrl);
        } else {
            selectedUrls.remove(imgUrl);
        }
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_share_preview_img, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LoadImage.load(holder.iv_goods_img, imageUrls.get(position), R.mipmap.ic_placeholder_square);
        // The state comes from the set, not from the recycled box, because a reused box still
        // carries the previous item's check.
        boolean selected = selectedUrls.contains(imageUrls.get(position));
        holder.cb_goods_select.setChecked(selected);
        // The state is shown by the background image, so it is set together with setChecked on
        // every bind.
        holder.cb_goods_select.setBackground(context.getResources().getDrawable(selected ? R.mipmap.share_select : R.mipmap.share_unselect));

        // A new listener replaces the old one on every bind, and it captures this row's current
        // position.
        holder.cb_goods_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled itself, so this
                // branch reads the new state and brings the background in line with it.
                if (holder.cb_goods_select.isChecked()) {
                    holder.cb_goods_select.setChecked(true);
                    holder.cb_goods_select.setBackground(context.getResources().getDrawable(R.mipmap.share_select));
                } else {
                    holder.cb_goods_select.setChecked(false);
                    holder.cb_goods_select.setBackground(context.getResources().getDrawable(R.mipmap.share_unselect));
                }

                // The set is updated before the listener is told. selectListener is not
                // null-checked, so setSelectListener must be called before any tap.
                rememberSelection(holder.cb_goods_select.isChecked(), imageUrls.get(position));
                selectListener.onSelectChanged(holder.cb_goods_select.isChecked(), imageUrls.get(position));
            }
        });

        // Tapping the image does not toggle the box, so this handler flips it by hand, giving the
        // image the same effect as the box.
        holder.iv_goods_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is kept per image URL, so a reused row shows its own item's
                // check mark and background.
                if (holder.cb_goods_select.isChecked()) {
                    holder.cb_goods_select.setChecked(false);
                    holder.cb_goods_select.setBackground(context.getResources().getDrawable(R.mipmap.share_unselect));
                } else {
                    holder.cb_goods_select.setChecked(true);
                    holder.cb_goods_select.setBackground(context.getResources().getDrawable(R.mipmap.share_select));
                }

                rememberSelection(holder.cb_goods_select.isChecked(), imageUrls.get(position));
                selectListener.onSelectChanged(holder.cb_goods_select.isChecked(), imageUrls.get(position));
            }
        });

        return convertView;
    }

    /**
     * The constructor sets the holder as the view's tag, and the later setTag in getView stores
     * the same object.
     */
    static class ViewHolder {
        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;
        @BindView(R.id.cb_goods_select)
        CheckBox cb_goods_select;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    /**
     * Called after each toggle with the new checked state and the image URL.
     */
    public interface SelectListener {
        void onSelectChanged(boolean isChecked, String imgUrl);
    }

}
