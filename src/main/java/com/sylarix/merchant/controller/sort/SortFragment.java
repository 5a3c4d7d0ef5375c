/*
 * Shows the product category page, with first-level categories in the left list and the selected
 * category's children in the right list. initList sets up both adapters, the click listener and
 * the resize listener. getFirstClassify then loads the first-level list: it uses the copy held by
 * IndexActivity, or posts a request and stores the answer back on that activity. showFirstClassify
 * always selects index 0 and requests its children, and each left click requests the children of
 * the clicked item. An answer whose position no longer equals firstClassPosition is dropped, so
 * only the latest selection fills the right list.
 */
package com.sylarix.merchant.controller.sort;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.ChildClassifyAdapter;
import com.sylarix.merchant.adapter.FirstClassifyAdapter;
import com.sylarix.merchant.base.BaseHttpFragmentV4;
import com.sylarix.merchant.bean.navigate.GoodsChildClassifyBean;
import com.sylarix.merchant.bean.navigate.GoodsFirstClassifyBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.parser.GoodsChildClassifyParser;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.MyLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页第二个标签：商品分类。左侧一级分类，右侧所选分类的子分类；点子分类进入该分类的商品列表
 * （ChildClassifyAdapter.openGoodsList → CommonGoodsListActivity）。
 * <p>
 * First-level categories come from the copy IndexActivity caches at start; only when that request
 * has not returned yet does this page ask for them itself, and it stores the answer back there.
 */
public class SortFragment extends BaseHttpFragmentV4 {

    private ListView listView;                // 左侧一级分类
    private MyLinearLayout sortRightLl;       // 右侧容器，量出宽度后给子分类网格
    private ListView mListViewRight;          // 右侧子分类

    private FirstClassifyAdapter adapterLeft;
    private ChildClassifyAdapter sortAdapter;
    /**
     * The first-level list currently shown. getSecondAndThirdClassify indexes into its data by
     * position, so showFirstClassify must set it before any child request runs.
     */
    private GoodsFirstClassifyBean mGoodsFirstClassifyBean;
    private List<GoodsChildClassifyBean> mList;
    /**
     * Index of the left item selected most recently. Child answers for any other index are ignored
     * when they arrive.
     */
    private int firstClassPosition = 0;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_sort_category, container, false);
        listView = (ListView) view.findViewById(R.id.sort_lv);
        sortRightLl = (MyLinearLayout) view.findViewById(R.id.sort_right_ll);
        mListViewRight = (ListView) view.findViewById(R.id.sort_right_lv);
        return view;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // initList creates adapterLeft and sortAdapter, which showFirstClassify and the child
        // request later write to.
        initList();
    }

    @Override
    protected void initData() {
        super.initData();
        getFirstClassify();
    }

    private void initList() {
        adapterLeft = new FirstClassifyAdapter(getActivity());
        listView.setAdapter(adapterLeft);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is highlighted and recorded before the request goes out, so an
                // answer still pending for an earlier click no longer matches and is discarded.
                adapterLeft.setSelectedPosition(position);
                adapterLeft.notifyDataSetChanged();
                firstClassPosition = position;
                getSecondAndThirdClassify(position);
            }
        });

        mListViewRight.setDividerHeight(0);
        sortAdapter = new ChildClassifyAdapter(getActivity());
        mListViewRight.setAdapter(sortAdapter);
        // 子分类图片按右侧宽度算高度，宽度量出后再刷新
        sortRightLl.setSizeChangeListener(new MyLinearLayout.SizeChangeListener() {
            @Override
            public void sizeChange(int w, int h, int oldw, int oldh) {
                // setColumnCount receives the measured width in pixels, not a count.
                // notifyDataSetChanged then redraws rows already on screen using the new size.
                sortAdapter.setColumnCount(w);
                sortAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 一级分类：先用 IndexActivity 启动时缓存的，没有再请求
     */
    private void getFirstClassify() {
        // The cast requires the host to be IndexActivity. The cache is used only when it has at
        // least one entry, so a cached empty list also leads to a request.
        IndexActivity activity = (IndexActivity) getActivity();
        if (activity.mGoodsFirstClassifyBean != null
                && activity.mGoodsFirstClassifyBean.getData() != null
                && activity.mGoodsFirstClassifyBean.getData().size() > 0) {
            showFirstClassify(activity.mGoodsFirstClassifyBean);
            return;
        }
        // show and dismiss bracket the request, and every callback branch calls dismiss first, so
        // the progress indicator is cleared on success, on error state and on failure.
        show();
        // Passing null params makes postRaw send an empty JSON object as the body.
        ApiClient.getInstance().postRaw(ApiEndpoints.childCategoryUrl, null, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                GoodsFirstClassifyBean bean = Gson2Java.getInstance().get(json, GoodsFirstClassifyBean.class);
                // An answer that cannot be parsed or has no entries leaves the left list empty and
                // stores nothing on the activity.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    // The fragment may be detached by the time the answer arrives, so the cache on
                    // the activity is written only while getActivity is non-null.
                    if (getActivity() != null) {
                        ((IndexActivity) getActivity()).mGoodsFirstClassifyBean = bean;
                    }
                    showFirstClassify(bean);
                }
            }

            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }

    private void showFirstClassify(GoodsFirstClassifyBean bean) {
        mGoodsFirstClassifyBean = bean;
        // The selection is reset to the first item, so every load shows index 0's children.
        // getFirstClassify only calls this with a non-empty list, so index 0 exists.
        firstClassPosition = 0;
        adapterLeft.setData(bean);
        adapterLeft.setSelectedPosition(0);
        adapterLeft.notifyDataSetChanged();
        getSecondAndThirdClassify(0);
    }

    /**
     * 二级、三级分类（按一级分类 id 取）
     */
    private void getSecondAndThirdClassify(final int position) {
        // Throws if position is outside the current list. The only callers pass 0 after the size
        // check, or an index from a click on adapterLeft.
        final GoodsFirstClassifyBean.DataEntity first = mGoodsFirstClassifyBean.getData().get(position);
        Map<String, String> map = new HashMap<>();
        // Children are requested by the first-level gc_id, sent under the key pid.
        map.put("pid", first.getGc_id());
        show();
        doPost(ApiEndpoints.grandchildCategoryUrl, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                // 用户已点了别的一级分类时丢弃这次结果
                if (position != firstClassPosition) {
                    return;
                }
                // The first-level entry itself goes to the parser as a title item whose last
                // argument is 0. It is built from the captured first, not from the list as it is
                // now.
                GoodsChildClassifyBean title = new GoodsChildClassifyBean(first.getGc_id(), first.getGc_name(),
                        first.getGc_parent_id(), first.getGc_logo(), 0);
                mList = GoodsChildClassifyParser.parseChildClassify(json, title);
                sortAdapter.setClassifies(mList);
                sortAdapter.setParentName(first.getGc_name());
                sortAdapter.notifyDataSetChanged();
                // Scrolls the right list back to the top for the newly shown category.
                mListViewRight.setSelection(0);
            }

            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }
}
