/*
 * Static screen that gives six text views a custom font loaded from the app's assets and fills
 * five of them with fixed HTML-formatted text. Each field is matched to its layout id through the
 * kjframe BindView annotation.
 */
package com.sylarix.merchant.controller.index;

import android.graphics.Typeface;
import android.text.Html;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * @描述 加盟我们界面
 */

public class JoiningUsActivity extends BaseHttpActivity {

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_joining_us);
    }

    @BindView(id = R.id.join_us_one_tv)
    private TextView joinUsTvOne;
    @BindView(id = R.id.join_us_two_tv)
    private TextView joinUsTvTwo;
    @BindView(id = R.id.join_us_three_tv)
    private TextView joinUsTvThree;

    @BindView(id = R.id.who_join_us_one_tv)
    private TextView whojoinUsTvOne;
    @BindView(id = R.id.who_join_us_two_tv)
    private TextView whojoinUsTvTwo;

    @BindView(id = R.id.join_us_end_tv)
    private TextView joinusEndtv;

    /**
     * Each constant is rendered through Html.fromHtml, where the <br> tags become line breaks.
     */
    public static final String JONUSTEXT_ONE = "<html>保证货源的基础上，支持分批订货以降低资金压力<br>提供惠农借贷服务，缓解采购生产资料时的资金压力</html>";

    public static final String JONUSTEXT_TWO = "<html>优先、优惠使用青禾关联公司的品牌<br>优先获得青禾首页商品展示位<br>优先获得青禾市场拓展帮扶资格<br>优先获得青禾自营产品合作资格</html>";

    public static final String JONUSTEXT_THREE = "<html>价格优惠、供货优先、品质保证</html>";

    public static final String WHO_JOIN_US_ONE = "<html>想采购农业生产资料，但找不到靠谱的农资供应商？<br>在采购农业生产资料时，遇到了资金压力？<br>打不开农产品销售渠道，提升不了销售量？<br>... ...</html>";
    public static final String WHO_JOIN_US_TWO = "<html>加盟青禾，平台会帮您找到靠谱的供应商、帮您解决资金难题，帮您打开销售渠道，当然还不止如此...</html>";


    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        // Typeface.createFromAsset throws if the font file is not in assets, so this path must
        // match the asset folder.
        Typeface mTface = Typeface.createFromAsset(this.getAssets(), "font/join_us_font.ttf");
        joinUsTvOne.setTypeface(mTface);
        joinUsTvTwo.setTypeface(mTface);
        joinUsTvThree.setTypeface(mTface);
        whojoinUsTvOne.setTypeface(mTface);
        whojoinUsTvTwo.setTypeface(mTface);
        joinusEndtv.setTypeface(mTface);

        // joinusEndtv receives only the font; its text is not set here.
        joinUsTvOne.setText(Html.fromHtml(JONUSTEXT_ONE));
        joinUsTvTwo.setText(Html.fromHtml(JONUSTEXT_TWO));
        joinUsTvThree.setText(Html.fromHtml(JONUSTEXT_THREE));
        whojoinUsTvOne.setText(Html.fromHtml(WHO_JOIN_US_ONE));
        whojoinUsTvTwo.setText(Html.fromHtml(WHO_JOIN_US_TWO));
    }
}
