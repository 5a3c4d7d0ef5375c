/*
 * Screen that shows the shared navigation layout with the order search title.
 */
package com.sylarix.merchant.controller.order;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

public class SearchOrderActivity extends BaseHttpActivity {
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.common_navigation);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.order_search));
    }
}
