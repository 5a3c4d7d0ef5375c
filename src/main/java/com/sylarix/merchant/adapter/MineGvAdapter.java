/*
 * Grid adapter built on ViewHolderAdapter: newView inflates a cell, createViewHolder wraps it in a
 * MineGvViewHolder, and bindView fills icon and title for a position. The icons and titles arrays
 * are set separately and read by the same index, while the count comes from icons alone, so titles
 * must be at least as long as icons before the grid is shown.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.ViewHolderAdapter;

public class MineGvAdapter extends ViewHolderAdapter<MineGvAdapter.MineGvViewHolder> {

    private int[] icons;
    private String[] titles;

    public MineGvAdapter(Context context) {
        super(context);
    }

    public void setIcons(int[] icons) {
        this.icons = icons;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public void bindView(MineGvViewHolder holder, int position) {
        // Both arrays share the index, e.g. position 1 shows icons[1] with titles[1].
        holder.img.setImageResource(icons[position]);
        holder.tv.setText(titles[position]);
    }

    @Override
    public View newView() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_common_tools_gv, null);
        return convertView;
    }

    @Override
    public MineGvViewHolder createViewHolder(View convertView) {
        MineGvViewHolder holder = new MineGvViewHolder(convertView);
        return holder;
    }

    @Override
    public int getCount() {
        // Only icons decides the count; a null icons array yields an empty grid.
        return icons == null ? 0 : icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id at that position, boxed as an Integer.
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MineGvViewHolder extends ViewHolderAdapter.ViewHolder {

        @BindView(R.id.item_common_tools_gv_img)
        ImageView img;

        @BindView(R.id.item_common_tools_gv_tv)
        TextView tv;

        public MineGvViewHolder(View view) {
            super(view);
        }
    }
}
