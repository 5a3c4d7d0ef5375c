/*
 * Builds the same kind of seller help page as HelpFragment: three label grids, an HTML banner with
 * an inline icon, and a settle-in button. The constructor fills the label arrays and inflateView
 * supplies the layout. onInit runs once the views are bound and builds the adapters, attaches the
 * listeners, renders the banner and wires the button. Here the button has no login check and no
 * code changes its visibility, so a click always opens the settle-in flow.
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
import com.sylarix.merchant.controller.index.JoiningUsActivity;
import com.sylarix.merchant.controller.index.LoanActivity;
import com.sylarix.merchant.controller.seller.SellerHelpDetailActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;

public class MessageFragment extends BaseHttpFragmentV4 {
    /**
     * Grid labels, four per grid. The empty strings at the end appear as blank cells, so each grid
     * keeps four cells.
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
     * Banner HTML. The src of its img tag is passed to the image getter, which ignores it and
     * returns one fixed icon.
     */
    public static final String WEI_XIN = "<span>搜索微信公众号  “  <img src=\"icon_seller_help_appic.png\">  示例电商平台  ”，关注后即可咨询客服</span>";
    public MessageFragment() {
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
        // Every img source resolves to the same mipmap icon. The bounds are set to its intrinsic
        // size because a Drawable with no bounds is drawn at zero size.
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
                startActivity(new Intent(getActivity(), SettledMainActivity.class));
            }
        });
    }

    private void initGridView() {
        // Each cell is inflated from item_gv_seller_help, and its label goes into the
        // seller_help_tv view, which that layout must contain.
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
                // Only position 0 of the goods grid reacts; its other cells, including the blank
                // ones, do nothing.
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
                // Position 0 opens JoiningUsActivity. Every other position, 1 and the blank cells
                // 2 and 3, opens LoanActivity.
                if (position == 0) {
                    startActivity(new Intent(getActivity(), JoiningUsActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoanActivity.class));
                }
            }
        });

    }

}
