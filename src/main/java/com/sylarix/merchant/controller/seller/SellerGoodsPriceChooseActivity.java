/*
 * Lets a seller enter spec names in a grid and fill in price, storage and minimum purchase for
 * each one in a list below, starting from any specs passed as "goods_spec". The grid always ends
 * with one blank entry used for typing, and the list mirrors every grid entry except that last
 * one. A new spec is committed when the soft keyboard closes after having opened: if its name is
 * new, a fresh blank entry is appended and the list is resynced. saveGoodsSpec checks each list
 * row and returns the list under the same "goods_spec" key.
 */
package com.sylarix.merchant.controller.seller;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.GoodsPriceLvAdapter;
import com.sylarix.merchant.adapter.GoodsSpecPriceAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.GoodsSpecBean;
import com.sylarix.merchant.utils.SoftKeyboardStateHelper;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.MyListView;

import org.kymjs.kjframe.ui.BindView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品价格
 */
public class SellerGoodsPriceChooseActivity extends BaseHttpActivity {

    @BindView(id = R.id.goods_price_lv)
    private MyListView goodsPriceLv;

    @BindView(id = R.id.goods_price_choose_gv)
    private MyGridview goodsSpecGv;

    /**
     * Backing list for the grid: the incoming specs plus one trailing blank entry.
     */
    private List<GoodsSpecBean> list;
    private List<GoodsSpecBean> priceLvList;
    private GoodsSpecPriceAdapter goodsPriceGvAdapter;
    private GoodsPriceLvAdapter priceLvAdapter;
    private boolean hasSoftKeyboardOpened = false;

    /**
     * Specs from the launching intent, or null when none were passed.
     */
    private List<GoodsSpecBean> goodsSpecList;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_goods_price_choose);
    }

    @Override
    public void initTitle() {

        mCenterTitle.setText(R.string.goods_price);
    }

    @Override
    public void onInit() {
        super.onInit();

        list = new ArrayList<>();
        priceLvList = new ArrayList<>();

        priceLvAdapter = new GoodsPriceLvAdapter(this);
        goodsPriceLv.setAdapter(priceLvAdapter);

        Intent intent = getIntent();
        if(intent.hasExtra("goods_spec")){
            goodsSpecList = (List<GoodsSpecBean>) intent.getSerializableExtra("goods_spec");
        }

        initGoodsSpecGv();
    }

    private void initGoodsSpecGv() {

        goodsPriceGvAdapter = new GoodsSpecPriceAdapter(this);

        // Seeds both views. The price list gets the incoming specs as they are, while the grid
        // gets a copy with a blank entry appended for the next name.
        if(goodsSpecList != null && goodsSpecList.size() > 0){

            for(int i = 0; i < goodsSpecList.size(); i++){
                list.add(goodsSpecList.get(i));
            }

            priceLvAdapter.setSpecs(goodsSpecList);
            priceLvAdapter.notifyDataSetChanged();
        }

        GoodsSpecBean bean = new GoodsSpecBean("", "", "", "1"); //末尾追加一个空规格项
        list.add(bean);

        goodsPriceGvAdapter.setGoodsSpecs(list);

        goodsSpecGv.setAdapter(goodsPriceGvAdapter);

        //软键盘监听器
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
                findViewById(R.id.activity_goods_price_choose));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                hasSoftKeyboardOpened = true;

            }

            @Override
            public void onSoftKeyboardClosed() {
                List<GoodsSpecBean> mList = goodsPriceGvAdapter.getGoodsSpecs();

                // The name just typed sits in the last entry. It is committed only if the keyboard
                // had opened first and the name is non-empty.
                String goodsSpec = mList.get(mList.size() - 1).getGoodsSpec();
                if (hasSoftKeyboardOpened && !StringUtil.isEmpty(goodsSpec)) {
                    // The last entry always matches itself, so only a match at an earlier index
                    // counts as a duplicate. For names [a, b, a] the check hits index 0 and
                    // refuses with a toast, leaving the grid unchanged.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getGoodsSpec().equals(goodsSpec)) {
                            if (i < mList.size() - 1) {
                                Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(R.string.standard_cannot_be_the_same));
                                return;
                            }
                        }
                    }

                    GoodsSpecBean bean = new GoodsSpecBean("", "", "", "1"); //末尾追加一个空规格项
                    mList.add(bean);
                    goodsPriceGvAdapter.setGoodsSpecs(mList);
                    goodsPriceGvAdapter.notifyDataSetChanged();

                    // Resyncs the price list so it gains a row for the name just committed.
                    initGoodsPriceLv(mList);
                }

                hasSoftKeyboardOpened = false;

            }
        });
    }

    /**
     * 同步商品规格到ListView
     * @param mList
     */
    private void initGoodsPriceLv(List<GoodsSpecBean> mList) {

        // Copies every entry except the last, blank input entry, so a grid of [a, b, blank] yields
        // rows for a and b.
        priceLvList.clear();
        for(int i = 0; i < mList.size(); i++){
            if(i < mList.size() - 1){
                GoodsSpecBean bean = mList.get(i);

                priceLvList.add(bean);
            }
        }

        priceLvAdapter.setSpecs(priceLvList);
        priceLvAdapter.notifyDataSetChanged();
    }


    /**
     * 规格列表变化时同步Gv到Lv
     * @param newList
     */
    public void notifyListChanged(List<GoodsSpecBean> newList){
        initGoodsPriceLv(newList);
    }

    /**
     * 保存规格，返回前一页
     * @param v
     */
    public void saveGoodsSpec(View v){

        List<GoodsSpecBean> list1 = goodsPriceGvAdapter.getGoodsSpecs();

        // With only one grid entry that already holds text, that name has not yet been committed.
        // This tap just hides the keyboard and returns; the keyboard-closed listener is where the
        // blank entry is added and the price list is filled.
        if(list1 != null && list1.size() == 1 && !StringUtil.isEmpty(list1.get(0).getGoodsSpec())){
            InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); //强制隐藏键盘

            return;

        }

        List<GoodsSpecBean> list2 = priceLvAdapter.getSpecs();

        // A null or empty price list skips every check and is returned as it is.
        if(list2 != null && list2.size() > 0){

            for(int j = 0; j < list2.size(); j++){
                GoodsSpecBean bean = list2.get(j);
                String spec = bean.getGoodsSpec();
                String price = bean.getPrice();
                String storage = bean.getStorage();
                String minPurchase = bean.getMinPurchase();

                // Each row needs price, storage and minimum purchase filled in, or the save stops
                // with a completion toast. Since those three are already non-empty, the inner
                // check can only fail on an empty spec name.
                if(!StringUtil.isEmpty(price) && !StringUtil.isEmpty(storage) && !StringUtil.isEmpty(minPurchase)){
                    if(StringUtil.isEmpty(spec) || StringUtil.isEmpty(price) ||
                            StringUtil.isEmpty(storage) || StringUtil.isEmpty(minPurchase)){

                        Toaster.show(BaseApplication.getInstance(), getString(R.string.input_storage_or_min_purchase_with_wrong));
                        return;
                    }

                    // Storage and minimum purchase are parsed with Integer.valueOf, which throws
                    // NumberFormatException on non-numeric text.
                    int intStorage = Integer.valueOf(storage);
                    int intMinPurchase = Integer.valueOf(minPurchase);
                    if (price.contains(".")) {
                        // Allows up to two decimals: "9.5" and "9.50" pass. "9." leaves an
                        // empty decimal part and is refused.
                        String[] strs = price.split("\\.", -1);
                        if (StringUtil.isEmpty(strs[1]) || strs[1].length() > 2) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.price_keep_two_decimal));
                            return;
                        }
                    }
                    // Minimum purchase must be at least 1 and no more than storage. Storage 10
                    // with minimum 3 passes; storage 5 with minimum 10 is refused.
                    if (intMinPurchase < 1 || intStorage < intMinPurchase) {
                        Toaster.show(BaseApplication.getInstance(), getString(R.string.input_storage_or_min_purchase_with_wrong));
                        return;
                    }
                }else{
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.please_complete_goods_spec_msg));
                    return;
                }
            }
        }

        Intent intent = new Intent();
        // Returns the price list rows rather than the grid list, so the trailing blank entry never
        // leaves this screen.
        intent.putExtra("goods_spec", (Serializable) list2);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void back(View v) {
        super.back(v);

        // Hides the soft keyboard only when a view holds focus, after the base back handling has
        // run.
        InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); //强制隐藏键盘
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key the keyboard is hidden and the activity is finished here, and the event
        // is still passed on to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); //强制隐藏键盘
            }

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
