/*
 * Feeds a RecyclerView with shop search results: each row shows the shop's logo and name, up to
 * three goods categories, a total product count, and a strip of up to three top goods with image
 * and lowest price. onCreateViewHolder and onBindViewHolder hand off to createHolder and
 * bindHolder. Tapping the row header or the join button opens a shop screen chosen by whether a
 * seller is logged in, passing store id and name as extras. setBeans replaces the list, and
 * getItemCount treats a null list as empty.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.shop.SearchShopListBean;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.seller.goodsmanager.CommonShopActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.SourceShopActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.AutoExpandLayout;
import com.sylarix.merchant.widgets.MoneyText;
import com.sylarix.merchant.widgets.YzzRecycleView;

import java.util.List;

public class ShopListAdapterForRecycleView extends RecyclerView.Adapter {
    private List<SearchShopListBean> beans;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders built by
        // createHolder.
        ShopListAdapterholder shopapterholder =(ShopListAdapterholder) holder;
        bindHolder(shopapterholder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       return createHolder(parent, viewType);
    }

    public ShopListAdapterForRecycleView(Context context){
        this.context=context;

    }

    public void setBeans(List<SearchShopListBean> beans) {
        this.beans = beans;
    }


    public ShopListAdapterholder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item layout's root layout params are not applied.
        return new ShopListAdapterholder(LayoutInflater.from(context).inflate(R.layout.item_shop_list,null));
    }


    public void bindHolder(ShopListAdapterholder adapterholder, int position) {
        final SearchShopListBean shop = beans.get(position);
        // A null or empty top list hides the goods strip; otherwise the strip is shown with the
        // count capped at three, so five top goods give three items.
        if (shop.getTop3() != null && shop.getTop3().size() > 0) {
            int size = shop.getTop3().size();
            // show at most three goods
            if (size > 3) {
                size = 3;
            }

            adapterholder.layot.setVisibility(View.VISIBLE);
            // Inside the binder, position is the binder's own parameter and shadows the row
            // position.
            adapterholder.layot.inflateItems(size, R.layout.common_top_down_goods_item, new AutoExpandLayout.ItemBinder() {
                @Override
                public void bindItem(int position, View view) {
                    MoneyText money = (MoneyText) view.findViewById(R.id.money);
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

                    List<SearchShopListBean.Top3> commodityTop3 = shop.getTop3();

                    // Returns without binding when the list is gone or shorter than the index,
                    // leaving that item's views unchanged.
                    if (commodityTop3 == null || commodityTop3.size() <= position) return;

                    money.setMoney(commodityTop3.get(position).getPrice_lowest());
                    money.setTextColor(Color.WHITE);
                    LoadImage.load(imageView, commodityTop3.get(position).getGoods_img());

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            });
        } else {
            adapterholder.layot.setVisibility(View.GONE);
        }

        // The header and the join button run the same navigation and capture this row's shop, so a
        // recycled row opens the store it currently shows.
        adapterholder.relativeLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToShop(shop);
            }
        });

        adapterholder.joinShopTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToShop(shop);
            }
        });

        LoadImage.load(adapterholder.mIcon, shop.getStore_logo());
        adapterholder.mName.setText(shop.getStore_name());

        StringBuilder gcNamesBuffer=new StringBuilder();;

        List<SearchShopListBean.GoodsClasss> goodsClasses = shop.getGoods_classes();
        if (goodsClasses!=null&&goodsClasses.size()>0) {
            // Only indices 0 to 2 are considered, and empty names are skipped; each kept name gets
            // a trailing comma, so names A, empty, B, C produce "A,B,".
            for(int i=0;i<shop.getGoods_classes().size();i++){
                if(i<3&&!StringUtil.isEmpty(shop.getGoods_classes().get(i).getGc_name())){
                    gcNamesBuffer.append(shop.getGoods_classes().get(i).getGc_name()).append(",");
                }
            }
        }

        if (!StringUtil.isEmpty(gcNamesBuffer.toString())) {
            // The buffer is non-empty here, so removing its last character strips only the final
            // comma.
            String gc_name=gcNamesBuffer.substring(0,gcNamesBuffer.length()-1);
            adapterholder.mType.setVisibility(View.VISIBLE);
            // The line reads as the category label, then the joined names, then the etc suffix;
            // when no names were kept, the line is hidden.
            adapterholder.mType.setText(context.getString(R.string.manage_categorye_colon)+""+gc_name+context.getString(R.string.etc));
        } else {
            adapterholder.mType.setVisibility(View.GONE);
        }

        // The shop total is placed between the in_all and piece_of_product strings.
        adapterholder.mCountTv.setText(context.getString(R.string.in_all)+""+shop.getTotal()+context.getString(R.string.piece_of_product));
    }



    private void navigateToShop(SearchShopListBean bean) {
        // Logged-in sellers go to SourceShopActivity and everyone else goes to CommonShopActivity,
        // with the same two extras in both cases.
        if (UserSession.isSellerLoggedIn()) {
            Intent intent = new Intent(context, SourceShopActivity.class);
            intent.putExtra("store_id", bean.getStore_id());
            intent.putExtra("store_name", bean.getStore_name());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, CommonShopActivity.class);
            intent.putExtra("store_id", bean.getStore_id());
            intent.putExtra("store_name", bean.getStore_name());
            context.startActivity(intent);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever items are inserted or removed.
        return position;
    }
    @Override
    public int getItemCount() {
        return beans==null?0:beans.size();
    }

    class ShopListAdapterholder<T> extends YzzRecycleView.BaseHolder{
        @BindView(R.id.item_shop_list_bottom_layout)
        AutoExpandLayout layot;
        @BindView(R.id.item_shop_list_top)
        RelativeLayout relativeLayoutTop;
        @BindView(R.id.item_shop_list_icon)
        ImageView mIcon;
        @BindView(R.id.item_shop_name_tv)
        TextView mName;
        @BindView(R.id.tv_sole_type)
        TextView mType;
        @BindView(R.id.tv_count)
        TextView mCountTv;
        @BindView(R.id.item_shop_list_join_btn)
        TextView joinShopTv;


        public ShopListAdapterholder(View itemView) {
            super(itemView);
            // contentView is inherited from YzzRecycleView.BaseHolder and is set to the row view
            // before the fields are bound.
            this.contentView=itemView;
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }
}
