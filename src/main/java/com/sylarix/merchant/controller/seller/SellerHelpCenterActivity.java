/*
 * Shows three grids of fixed help topics and a notice text with an inline icon. Each topic array
 * is padded with empty strings to four cells, and the click listeners act by position. The first
 * goods cell opens the help detail page, the first cell of the last grid opens the joining page,
 * and every other cell there opens the loan page. The remaining goods cells and all shop cells
 * show a coming-soon toast.
 */
package com.sylarix.merchant.controller.seller;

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
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.controller.index.JoiningUsActivity;
import com.sylarix.merchant.controller.index.LoanActivity;
import com.sylarix.merchant.utils.Toaster;

import org.kymjs.kjframe.ui.BindView;

/**
 * 帮助中心
 */
public class SellerHelpCenterActivity extends BaseHttpActivity {

    @BindView(id = R.id.goods_gv)
    private GridView goodsGv;
    @BindView(id = R.id.shop_gv)
    private GridView shopGv;
    @BindView(id = R.id.other_gv)
    private GridView otherGv;
    @BindView(id = R.id.tv_front)
    private TextView textView;

    private String[] goodsStr = {"发布商品", "管理商品", "", ""};
    private String[] shopStr = {"店铺装修", "店铺修改信息", "店铺会员升级", ""};
    private String[] otherStr = {"什么是加盟商", "什么是惠农贷", "", ""};

    private ArrayAdapter goodsAdapter;
    private ArrayAdapter shopAdapter;
    private ArrayAdapter otherAdapter;


    @Override
    public void setRootView() {
        super.setRootView();

        setContentView(R.layout.activity_seller_help_center);
    }

    @Override
    public void initTitle() {

        mCenterTitle.setText(R.string.seller_help_center);
    }

    @Override
    public void onInit() {
        super.onInit();

        initGridView();

        String html = "<span>搜索微信公众号  “  <img src=\"icon_seller_help_appic.png\">  示例商城  ”，关注后即可咨询客服</span>";
        // This first setText uses no image getter. It is replaced below by a version whose img tag
        // resolves to a drawable.
        textView.setText(Html.fromHtml(html));

        Spanned sp = Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable d;

                // Returns the same mipmap icon whatever the src attribute says. Setting the bounds
                // to the intrinsic size is needed because an image span draws its drawable at the
                // drawable's bounds, which are empty by default.
                d = getResources().getDrawable(R.mipmap.icon_seller_help_appic);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

                return d;
            }
        }, null);
        textView.setText(sp);
    }

    /**
     * Holds the same markup as the local html string in onInit.
     */
    public static final String WEI_XIN = "<span>搜索微信公众号  “  <img src=\"icon_seller_help_appic.png\">  示例商城  ”，关注后即可咨询客服</span>";

    private void initGridView() {

        // Each adapter fills item_gv_seller_help cells through the seller_help_tv text view, one
        // cell per array element, blank strings included.
        goodsAdapter = new ArrayAdapter(this, R.layout.item_gv_seller_help, R.id.seller_help_tv, goodsStr);
        goodsGv.setAdapter(goodsAdapter);

        shopAdapter = new ArrayAdapter(this, R.layout.item_gv_seller_help, R.id.seller_help_tv, shopStr);
        shopGv.setAdapter(shopAdapter);

        otherAdapter = new ArrayAdapter(this, R.layout.item_gv_seller_help, R.id.seller_help_tv, otherStr);
        otherGv.setAdapter(otherAdapter);

        initListener();
    }

    private void initListener() {
        goodsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(position == 0){
                    startActivity(new Intent(SellerHelpCenterActivity.this, SellerHelpDetailActivity.class));
                } else{

                    Toaster.show(BaseApplication.getInstance(), getString(R.string.coming_soon));
                }
            }
        });

        shopGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Toaster.show(BaseApplication.getInstance(), getString(R.string.coming_soon));
            }
        });

        otherGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 opens the joining page. Positions 1 to 3, the blank cells included,
                // all open the loan page.
                if(position == 0){
                    startActivity(new Intent(SellerHelpCenterActivity.this, JoiningUsActivity.class));
                }else{
                    startActivity(new Intent(SellerHelpCenterActivity.this, LoanActivity.class));
                }
            }
        });
    }
}
