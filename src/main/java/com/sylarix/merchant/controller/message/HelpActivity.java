/*
 * Seller help centre built from four grids of labels: goods, shop, other topics and account. Each
 * grid gets an ArrayAdapter over a fixed four-entry string array, and item clicks open a screen
 * chosen by position. A footer text renders an HTML hint with an inline icon. A settle button,
 * shown only to users without a shop, opens the settlement flow for logged-in users. The first
 * cell of the account grid leads to CancelAccountActivity.
 */
package com.sylarix.merchant.controller.message;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.controller.index.JoiningUsActivity;
import com.sylarix.merchant.controller.index.LoanActivity;
import com.sylarix.merchant.controller.seller.SellerHelpDetailActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;

import org.kymjs.kjframe.ui.BindView;

public class HelpActivity extends BaseHttpActivity {

    @BindView(id = R.id.shop_gv)
    private GridView shopGv;
    @BindView(id = R.id.goods_gv)
    private GridView goodsGv;
    @BindView(id = R.id.other_gv)
    private GridView otherGv;
    @BindView(id = R.id.account_gv)
    private GridView AccountGv;
    @BindView(id = R.id.shop_settle_btn)
    private TextView settleBtn;
    /**
     * Each array holds four entries, and an entry's array index is the position the click
     * listeners test.
     */
    private String[] goodsStr = {"发布商品", "管理商品", "", ""};
    private String[] shopStr = {"店铺装修", "店铺修改信息", "店铺会员升级", ""};
    private String[] otherStr = {"什么是加盟商", "什么是惠农贷", "", ""};
    private String[] accountStr = {"注销账号", "", "", ""};
    private ArrayAdapter goodsAdapter;
    private ArrayAdapter shopAdapter;
    private ArrayAdapter otherAdapter;
    private ArrayAdapter accountAdapter;
    @BindView(id = R.id.tv_front)
    private TextView textView;
    /**
     * The src of the img tag is not read, because the image getter below returns the same bundled
     * icon for any source.
     */
    public static final String WEI_XIN =
            "<span>搜索微信公众号  “  <img src=\"icon_seller_help_appic.png\">  青禾集平台  ”，关注后即可咨询客服</span>";

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_help_center);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getResources().getString(R.string.seller_help_center));
    }

    @Override
    public void onInit() {
        super.onInit();
        initGridView();
        textView.setText(Html.fromHtml(WEI_XIN));
        // Html calls the getter once for each img tag. The returned drawable needs explicit
        // bounds, otherwise it takes up no space and is not drawn.
        Spanned spanned = Html.fromHtml(WEI_XIN, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = BaseApplication.getInstance().getResources().getDrawable(R.mipmap
                        .icon_seller_help_appic);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null);
        textView.setText(spanned);
        settleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get no response from this button.
                if (UserSession.isLoggedIn()){
                    startActivity(new Intent(HelpActivity.this,SettledMainActivity.class));
                }
            }
        });
    }

    /**
     * Checked on every resume, so the button hides when the user comes back after opening a shop
     * elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserSession.hasShop()){ //有店铺
            settleBtn.setVisibility(View.GONE);
        }else{
            settleBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All four adapters share one item layout and one text view id. initListener runs only after
     * every adapter is set.
     */
    private void initGridView() {
        goodsAdapter = new ArrayAdapter(this, R.layout.item_gv_seller_help, R.id.seller_help_tv, goodsStr);
        goodsGv.setAdapter(goodsAdapter);
        shopAdapter = new ArrayAdapter(this, R.layout.item_gv_seller_help, R.id.seller_help_tv, shopStr);
        shopGv.setAdapter(shopAdapter);
        otherAdapter = new ArrayAdapter(this, R.layout.item_gv_seller_help, R.id.seller_help_tv, otherStr);
        otherGv.setAdapter(otherAdapter);
        accountAdapter = new ArrayAdapter(this, R.layout.item_gv_seller_help, R.id.seller_help_tv, accountStr);
        AccountGv.setAdapter(accountAdapter);
        initListener();
    }

    private void initListener() {
        goodsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first goods cell opens a page.
                if (position == 0)
                    startActivity(new Intent(HelpActivity.this, SellerHelpDetailActivity.class));
            }
        });
        shopGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        otherGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens JoiningUsActivity; any other position, 1 through 3, opens
                // LoanActivity.
                if (position == 0)
                    startActivity(new Intent(HelpActivity.this, JoiningUsActivity.class));
                else
                    startActivity(new Intent(HelpActivity.this, LoanActivity.class));
            }
        });
        AccountGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The other three account cells ignore clicks.
                if (position == 0){
                    startActivity(new Intent(HelpActivity.this, CancelAccountActivity.class));
                }
            }
        });
    }

}
