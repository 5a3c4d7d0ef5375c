/*
 * Shows a paged list of goods for the content entry named by the content_id intent extra, with a
 * header image and a share button. onInit reads the intent, sets up the adapter and list
 * listeners, then posts a request for page 1. Each successful reply either replaces or appends to
 * the shared bannerGoodsList, which the adapter renders. mCurrentPage is advanced before a
 * load-more request and stepped back when that request returns nothing or fails.
 */
package com.sylarix.merchant.controller.index;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.GoodsAdapter;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.index.IndexGoodsBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.SharePreviewActivity;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 首页商品列表
 */
public class IndexGoodsListActivity extends BaseHttpActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.lv_list)
    LoadMoreListView lv_list;

    @BindView(R.id.iv_pic)
    ImageView iv_pic;

    @BindView(R.id.iv_one_share)
    ImageView iv_one_share;

    /**
     * Single list instance handed to the adapter; replies clear and refill it in place rather than
     * swapping in a new list.
     */
    private List<IndexGoodsBean.ListBean> bannerGoodsList;
    private GoodsAdapter adapter;
    /**
     * One-based page number sent to the server; refresh resets it to 1.
     */
    private int mCurrentPage = 1;
    /**
     * Stays null when the extra is missing; it is then sent as is in the request and passed on to
     * the share screen.
     */
    private String content_id;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_index_goods_list);
        // Binding must follow setContentView so that the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onInit() {
        super.onInit();
        // Order matters: content_id must be read, and the list and adapter created, before the
        // first request, because its callback writes into them.
        getIntentData();
        initListView();
        initListener();
        getGoodsList(false);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            content_id = intent.getStringExtra("content_id");
        }
    }

    private void initListener() {
        iv_one_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initListView() {
        adapter = new GoodsAdapter(this);
        bannerGoodsList = new ArrayList<IndexGoodsBean.ListBean>();
        adapter.setData(bannerGoodsList);
        lv_list.setAdapter(adapter);
        lv_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                lv_list.finishLoading();
                // Another page is requested only when the loaded count is a multiple of the page
                // size 10, meaning every page so far came back full: 20 items asks for page 3,
                // while 15 items stops. An empty list also passes, since 0 % 10 is 0.
                if (bannerGoodsList != null && bannerGoodsList.size()% 10 == 0) {
                    mCurrentPage++;
                    getGoodsList(true);
                }
            }

            @Override
            public void onRefresh() {
                lv_list.finishLoading();
                mCurrentPage = 1;
                getGoodsList(false);
            }
        });
    }

    private void getGoodsList(final boolean isLoadMore) {
        // Every callback branch below dismisses the progress shown here.
        show();
        String cQ = ApiEndpoints.microshopBannerProductUrl;
        Map map = new HashMap<String, String>();
        map.put("user_token", UserSession.accessToken);
        map.put("content_id", content_id);
        map.put("page", mCurrentPage + "");
        map.put("size", "10");
        doPost(cQ, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                IndexGoodsBean bean = Gson2Java.getInstance().get(response, IndexGoodsBean.class);
                // Only a non-empty page updates the header image or the list; an empty or
                // unparsable reply leaves both as they were.
                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {

                    LoadImage.load(iv_pic, bean.getBackground_picture(), R.mipmap.ic_placeholder_square);

                    List<IndexGoodsBean.ListBean> list = bean.getList();
                    // A first load or refresh discards the old rows; load-more keeps them and
                    // appends.
                    if (!isLoadMore)
                        bannerGoodsList.clear();

                    bannerGoodsList.addAll(list);
                    adapter.setData(bannerGoodsList);
                    adapter.notifyDataSetChanged();
                } else {
                    // Undoes the increment from onLoadMore, so the next scroll asks for the same
                    // page again; for example, an empty page 3 sets the counter back to 2.
                    if (isLoadMore && mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                }
                lv_list.finishLoading();
            }

            @Override
            public void successState0(String message) {
                dismiss();
                stateOToast(message);
                // Same rollback for a server-reported error here and for a transport failure
                // below.
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }

            @Override
            public void failure(String message) {
                dismiss();
                errorToast(message);
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_one_share:
                goSharePreviewActivity();
                break;
            default:
                break;
        }
    }

    private void goSharePreviewActivity() {
        Intent intent = new Intent(this, SharePreviewActivity.class);
        intent.putExtra("content_id", content_id);
        intent.putExtra("type", "1");
        startActivity(intent);
    }
}
