/*
 * ListView adapter for a menu list: the row count comes from titles, each row's icon is read from
 * icons at the same position, and the divider is hidden on the last row. A message marker is shown
 * only on the row whose title equals one fixed title, and only while expertMessage is true. Row
 * views are recycled through a holder kept in the view's tag.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;

import java.util.List;

public class MineIndexListAdapter extends BaseAdapter {

    private String[] titles;
    private List<Integer> icons;
    private Context context;
    /**
     * Defaults to false, so the marker stays hidden unless this is set.
     */
    private boolean expertMessage;

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineIndexListHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_lv, null);
            holder = new MineIndexListHolder(convertView);
        } else {
            holder = (MineIndexListHolder) convertView.getTag();
        }
        // With 5 titles, position 4 hides the divider; visibility is set in both branches because
        // a recycled view keeps its earlier state.
        if (position == (titles.length - 1)) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.textView.setText(titles[position]);
        // icons must hold at least as many entries as titles, since both are read by the same
        // position.
        holder.icon.setImageResource(icons.get(position));
        // Calling equals on the literal means a null title simply fails the match.
        if ("专家交流".equals(titles[position]) && expertMessage) {
            holder.message.setVisibility(View.VISIBLE);
        } else {
            holder.message.setVisibility(View.GONE);
        }
        return convertView;
    }

    class MineIndexListHolder {

        @BindView(R.id.item_mine_lv_tv)
        TextView textView;

        @BindView(R.id.item_mine_lv_img)
        ImageView icon;

        @BindView(R.id.item_mine_right_message)
        ImageView message;

        @BindView(R.id.line)
        View line;

        View rootView;

        public MineIndexListHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, this.rootView);
            // The tag lets getView recover this holder when the row is recycled.
            this.rootView.setTag(this);
        }
    }
}
