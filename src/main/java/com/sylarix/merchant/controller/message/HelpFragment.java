/*
 * Builds a seller help page with three grids of topic labels, an HTML banner with an inline icon,
 * and a button that opens the settle-in flow. The constructor fills the label arrays and
 * inflateView supplies the layout. onInit runs once the views are bound: it builds the adapters,
 * attaches the click listeners, renders the banner and wires the button. onResume shows or hides
 * the button each time the page returns, depending on whether the session already has a shop.
 */
package com.sylarix.merchant.controller.message;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpFragmentV4;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.JoiningUsActivity;
import com.sylarix.merchant.controller.index.LoanActivity;
import com.sylarix.merchant.controller.seller.SellerHelpDetailActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;

public class HelpFragment extends BaseHttpFragmentV4 {
    /**
     * Labels for the three grids. Each array has four entries, so each grid shows four cells, and
     * the trailing empty strings appear as blank cells.
     */
    private String[] goodsStr;
    private String[] shopStr;
    private String[] otherStr;
    private ArrayAdapter goodsAdapter;
    private ArrayAdapter shopAdapter;
    private ArrayAdapter otherAdapter;
    @BindView(R.id.goods_gv)
    GridView goodsGv;
    @BindView(R.id.shop_gv)
    GridView shopGv;
    @BindView(R.id.other_gv)
    GridView otherGv;
    @BindView(R.id.tv_front)
    TextView textView;
    @BindView(R.id.shop_settle_btn)
    TextView settleBtn;
    /**
     * HTML for the banner. The img tag's src is passed to the image getter in onInit, which
     * ignores it and returns the same mipmap icon.
     */
    public static final String WEI_XIN = "<span>搜索微信公众号  “  <img src=\"icon_seller_help_appic.png\">  示例平台  ”，关注后即可咨询客服</span>";
    public HelpFragment() {
        goodsStr = new String[]{"发布商品", "管理商品", "", ""};
        shopStr = new String[]{"店铺装修", "店铺修改信息", "店铺会员升级", ""};
        otherStr = new String[]{"什么是加盟商", "什么是惠农贷", "", ""};
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        initGridView();

        textView.setText(Html.fromHtml(WEI_XIN));
        // The getter maps every img source to one icon. setBounds to the intrinsic size is
        // required because a Drawable with no bounds is drawn at zero size, and the icon would not
        // show.
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable d = BaseApplication.getInstance().getResources().getDrawable(R.mipmap.icon_seller_help_appic);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };
        Spanned spanned = Html.fromHtml(WEI_XIN, imageGetter, null);
        textView.setText(spanned);

        settleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no logged-in user the click does nothing: there is no message and no
                // redirect.
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), SettledMainActivity.class));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, not once in onInit, so a shop gained while the user was
        // away hides the button when they come back.
        if (UserSession.hasShop()) {
            settleBtn.setVisibility(View.GONE);
        } else {
            settleBtn.setVisibility(View.VISIBLE);
        }
    }

    private void initGridView() {
        // Each adapter inflates item_gv_seller_help for every cell and writes the label into its
        // seller_help_tv view, so that item layout must contain this id.
        goodsAdapter = new ArrayAdapter(getActivity(), R.layout.item_gv_seller_help, R.id.seller_help_tv, goodsStr);
        goodsGv.setAdapter(goodsAdapter);
        shopAdapter = new ArrayAdapter(getActivity(), R.layout.item_gv_seller_help, R.id.seller_help_tv, shopStr);
        shopGv.setAdapter(shopAdapter);
        otherAdapter = new ArrayAdapter(getActivity(), R.layout.item_gv_seller_help, R.id.seller_help_tv, otherStr);
        otherGv.setAdapter(otherAdapter);

        initListener();
    }

    private void initListener(){
        goodsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first goods cell, position 0, opens the help detail page. The other
                // three cells, including the blank ones, do nothing.
                if (position == 0) {
                    startActivity(new Intent(getActivity(), SellerHelpDetailActivity.class));
                }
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
                // Position 0 opens JoiningUsActivity. Any other position opens LoanActivity; that
                // is position 1 and also the blank cells at 2 and 3.
                if (position == 0) {
                    startActivity(new Intent(getActivity(), JoiningUsActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoanActivity.class));
                }
            }
        });

    }

}
