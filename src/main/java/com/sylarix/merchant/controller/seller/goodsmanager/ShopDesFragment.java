/*
 * Shows a store's description page: open time, description text, business licence status and
 * image, and a grid of other images, all filled from one POST to the shop detail endpoint. onInit
 * takes store_id from the arguments, marks the fragment ready and calls lazyLoad, which sends the
 * request only while the fragment is visible. The success callback then writes straight into the
 * bound views and the grid adapter.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.ImageGridAdapter;
import com.sylarix.merchant.base.BaseFragment3;
import com.sylarix.merchant.bean.shop.ShopDesBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.widgets.MyGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺详情介绍
 */

public class ShopDesFragment extends BaseFragment3 {
    @BindView(R.id.tv_shop_open_time)
    TextView tv_shop_open_time;
    @BindView(R.id.tv_shop_iv)
    TextView tv_shop_iv;
    @BindView(R.id.iv_shop)
    ImageView iv_shop;
    @BindView(R.id.tv_shop_content)
    TextView tv_shop_content;
    @BindView(R.id.ll_other)
    LinearLayout ll_other;
    @BindView(R.id.img_gridView)
    MyGridview mGridView;
    /**
     * Grid adapter and its backing list; the list starts empty and is replaced by the server's
     * image list once details arrive.
     */
    private ImageGridAdapter adapter;
    private List<String> otherList;
    private String store_id;
    /**
     * Set to true only in onInit, after store_id is read, so lazyLoad cannot send a request before
     * the store id is known.
     */
    private boolean isPrepare = false;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_shop_des, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void lazyLoad() {
        if (isPrepare && isVisible) {
            //准备完成且可见时，调用getShopDes()加载数据
            getShopDes();
        }
    }

    @Override
    public void onInVisible() {

    }

    /**
     * lazyLoad runs right after the ready flag is set, so a fragment that is already visible loads
     * at once; if it is not visible, the isVisible check skips the request.
     */
    @Override
    protected void onInit() {
        super.onInit();
        Bundle bundle = getArguments();
        store_id = bundle.getString("store_id");
        isPrepare = true;
        lazyLoad();
        initGridView();
    }

    /**
     * Items are made non-deletable because this page only displays the images.
     */
    private void initGridView() {
        otherList = new ArrayList<>();

        adapter = new ImageGridAdapter(getActivity());
        adapter.setDeletable(false);
        adapter.setItems(otherList);
        mGridView.setAdapter(adapter);
    }

    /**
     * The progress indicator is shown first, and each of the three callback branches below
     * dismisses it.
     */
    private void getShopDes(){
        show();
        String url = ApiEndpoints.shopDetailUrl;
        HashMap<String,String> values = new HashMap<>();
        values.put("user_token", UserSession.accessToken);
        values.put("store_id",store_id);
        doPost(url, values, new StateCallback() {
            @Override
            public void successState1(String data) {
                // A null bean leaves every view as it was; only the dismiss at the end of this
                // method still runs.
                ShopDesBean bean = Gson2Java.getInstance().get(data, ShopDesBean.class);
                if (bean!=null){
                    tv_shop_open_time.setText("开店时间："+bean.getOpen_time());
                    // Concatenating with an empty string means a null description is shown as the
                    // text null.
                    tv_shop_content.setText(""+bean.getDescription());

                    // A business_state of "0" shows the label with the under-review text in red
                    // and hides the licence image. Any other value shows the image and loads
                    // business_licence_image into it through LoadImage, also passing
                    // R.mipmap.auth_license.
                    if (bean.getBusiness_state().equals("0")){
                        tv_shop_iv.setText(Html.fromHtml("营业执照：<font color=\"#F71515\">审核中</font>"));
                        iv_shop.setVisibility(View.GONE);
                    }else {
                        tv_shop_iv.setText("营业执照：");
                        iv_shop.setVisibility(View.VISIBLE);
                        LoadImage.load(iv_shop, bean.getBusiness_licence_image(), R.mipmap.auth_license);
                    }

                    // A null or empty list hides the whole other-materials section. Otherwise the
                    // adapter is handed the bean's own list and told to redraw.
                    if (bean.getOther_information_image()!=null&&bean.getOther_information_image().size()>0){

                        //设置其它资料参数
                        ll_other.setVisibility(View.VISIBLE);
                        adapter.setDeletable(false);
                        otherList = bean.getOther_information_image();
                        adapter.setItems(otherList);
                        adapter.notifyDataSetChanged();
                    }else {
                        ll_other.setVisibility(View.GONE);
                    }
                }
                dismiss();
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String e) {
                dismiss();
                errorToast(e);
            }
        });
    }
}
