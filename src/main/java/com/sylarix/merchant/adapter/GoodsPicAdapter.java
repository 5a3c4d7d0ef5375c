/*
 * Shows goods pictures in a RecyclerView with one item highlighted. onBindViewHolder picks the
 * image source from the path string and loads it into the holder's ImageView with Glide.
 * selectedLayout holds the highlighted item's layout, so a click can clear the old green
 * background, paint the new one and report the position. setOnItemClickListener must be called
 * before any item is clicked, because onClick calls the listener directly.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;

import java.io.File;
import java.util.List;

/**
 * 商品图片选择
 */

public class GoodsPicAdapter extends RecyclerView.Adapter<GoodsPicAdapter.MyViewHolder> {
    private Context context;
    private List<String> items;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds a view, not a position: it is set when position 0 is first bound and replaced on each
     * click.
     */
    private LinearLayout selectedLayout;//已选择的view

    public GoodsPicAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_pic, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //本地图片
        if (items.get(position).contains("storage")) {
            // A path containing "storage" is loaded as a local File; any other value takes the
            // network branch.
            Glide.with(BaseApplication.getInstance())
                    .load(new File(items.get(position)))
                    .placeholder(R.mipmap.ic_placeholder_square)
                    .error(R.mipmap.ic_placeholder_square)
                    .into(holder.goodsImgIv);
        } else {//网络图片
            // Values containing "http" are used as they are; a relative path such as "goods/1.jpg"
            // becomes imageServerUrl + "goods/1.jpg".
            String url;
            //如果后台返回的时完整路径就不需要拼接
            if (items.get(position).contains("http")) {
                url = items.get(position);
            } else {
                //否则需要拼接完整的url
                url = BaseApplication.imageServerUrl + items.get(position);
            }
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.ic_placeholder_square)
                    .error(R.mipmap.ic_placeholder_square)
                    .into(holder.goodsImgIv);
        }

        //设置背景
        if (selectedLayout == null && position == 0) {
            // Runs only for position 0 while nothing is highlighted yet; later binds skip it
            // because selectedLayout is no longer null.
            holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.color_09ba07));

            selectedLayout = holder.ll_item;
        }


        // The listener captures this bind's holder and position, so a recycled holder gets a fresh
        // listener on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除之前的背景
                selectedLayout.setBackground(null);

                //设置当前的背景
                holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.color_09ba07));

                //将本次选中的布局存储
                selectedLayout = holder.ll_item;

                // Passes the newly highlighted layout and the bound position.
                onItemClickListener.onItemClick(selectedLayout, position);


            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_img)
        ImageView goodsImgIv;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
