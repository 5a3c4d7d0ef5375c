/*
 * A static help page: it only sets its layout and the publish-goods title, and onInit adds nothing
 * to the base setup.
 */
package com.sylarix.merchant.controller.seller;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

/**
 * 帮助中心——帮助详情页
 */
public class SellerHelpDetailActivity extends BaseHttpActivity {

    @Override
    public void setRootView() {
        super.setRootView();

        setContentView(R.layout.activity_seller_help_detail);
    }

    @Override
    public void initTitle() {

        mCenterTitle.setText(R.string.how_publish_goods);
    }

    @Override
    public void onInit() {
        super.onInit();

    }
}
