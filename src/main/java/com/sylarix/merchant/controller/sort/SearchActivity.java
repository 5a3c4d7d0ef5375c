/*
 * Runs the search screen in one of two modes picked in the spinner. The keyboard's search action
 * either opens CommonGoodsListActivity with the words or lists matching shops here page by page.
 * Every search first goes through saveHistory, which rewrites the history table under DB_NAME and
 * redraws the history tags. Tapping a tag repeats its search with the stored type. The tips panel
 * and the shop results share the screen: showShopResult hides the tips, and clearing the input
 * brings them back through showTips.
 */
package com.sylarix.merchant.controller.sort;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.ShopListAdapterForRecycleView;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.history.SearchHistoryModel;
import com.sylarix.merchant.bean.shop.SearchShopListBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.db.ORMDBHelper;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.parser.SearchShopParser;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.FlowLayout;
import com.sylarix.merchant.widgets.MySpinner;
import com.sylarix.merchant.widgets.SearchSpinner;
import com.sylarix.merchant.widgets.XEditText;
import com.sylarix.merchant.widgets.YzzRecycleView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索商品 / 店铺（首页搜索框、商品列表的搜索框进入）。
 * <p>
 * Goods are searched by CommonGoodsListActivity (type 0, "search_words"); shops are listed here
 * from searchShopUrl. The page also shows the hot words (searchTipsUrl) and the last ten searches
 * kept in SearchHistoryModel.
 */
public class SearchActivity extends BaseHttpActivity {
    /**
     * These values double as spinner positions, since onSpinnerItemSelected passes the index
     * straight to setSearchType, so the order of search_goods_shop_type must match them.
     */
    public static final int TYPE_GOODS = 0;//搜商品
    public static final int TYPE_SHOP = 1;//搜店铺
    /**
     * Shared by saveHistory, initHistory and clearHistory; each opens its own helper on this name
     * and closes it before returning.
     */
    private static final String DB_NAME = "DB_MERCHANT_A";

    @BindView(id = R.id.search_type_spinner)
    private SearchSpinner mSpinner;
    @BindView(id = R.id.search_et)
    private XEditText mSearchEt;
    @BindView(id = R.id.search_clear_iv, click = true)
    private ImageView mClearIv;
    @BindView(id = R.id.search_cancel_tv, click = true)
    private TextView mCancelTv;
    @BindView(id = R.id.search_tips_sv)
    private View mTipsView;//热门 + 历史
    @BindView(id = R.id.search_hot_ll)
    private LinearLayout mHotLl;
    @BindView(id = R.id.search_hot_fl)
    private FlowLayout mHotFl;
    @BindView(id = R.id.search_history_fl)
    private FlowLayout mHistoryFl;
    @BindView(id = R.id.search_history_empty_tv)
    private TextView mHistoryEmptyTv;
    @BindView(id = R.id.search_history_clear_iv, click = true)
    private ImageView mHistoryClearIv;
    @BindView(id = R.id.search_shop_list)
    private YzzRecycleView mShopListView;
    @BindView(id = R.id.search_shop_empty_tv)
    private TextView mShopEmptyTv;

    /**
     * Read by the keyboard search action and compared with a history entry's stored type when that
     * tag is tapped.
     */
    private int searchType = TYPE_GOODS;
    /**
     * Keyword of the current shop search, kept so load-more and pull-to-refresh repeat the same
     * query.
     */
    private String searchWords;
    /**
     * Page of the shop list, starting at 1. It is reset to 1 for new searches and refreshes, and
     * rolled back after a load-more that fails or returns nothing.
     */
    private int mPage = 1;
    private List<SearchShopListBean> shopList;
    private ShopListAdapterForRecycleView shopAdapter;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_search_goods_shop);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onInit() {
        super.onInit();
        // The history is read from the database at once, while the hot words arrive later from the
        // request in getSearchTips.
        initSpinner();
        initSearchEdit();
        initShopList();
        initHistory();
        getSearchTips();
    }

    private void initSpinner() {
        mSpinner.setData(Arrays.asList(getResources().getStringArray(R.array.search_goods_shop_type)));
        mSpinner.setOnSpinnerItemSelected(new MySpinner.OnSpinnerItemSelectedListener() {
            @Override
            public void onSpinnerItemSelected(int i) {
                setSearchType(i);
            }
        });
        // Sets the goods hint and searchType; the spinner's displayed item is not changed here.
        setSearchType(TYPE_GOODS);
    }

    private void setSearchType(int type) {
        searchType = type;
        mSearchEt.setHint(type == TYPE_SHOP ? R.string.search_input_shop_name : R.string.search_input_goodname);
    }

    private void initSearchEdit() {
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    // 清空输入后回到热门和历史
                    mClearIv.setVisibility(View.GONE);
                    showTips();
                } else {
                    mClearIv.setVisibility(View.VISIBLE);
                }
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search and is consumed; other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(v.getText().toString(), searchType);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 搜索：先记入历史，商品去商品列表，店铺在本页列出
     */
    private void doSearch(String words, int type) {
        if (StringUtil.isEmpty(words)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_search_content));
            return;
        }
        // Words are trimmed before saving and searching, so "  shoes " is stored and searched as
        // "shoes".
        words = words.trim();
        // History is written before the search runs, so it is kept even if the search then fails
        // or finds nothing.
        saveHistory(words, type);
        if (type == TYPE_GOODS) {
            goGoodsList(words, null);
        } else {
            searchWords = words;
            // A new shop search always starts from page 1 and replaces the list, because
            // isLoadMore is false.
            mPage = 1;
            getShopList(false);
        }
    }

    /**
     * 商品搜索结果页；goodsId 为热门词对应的值，可为空
     */
    private void goGoodsList(String words, String goodsId) {
        Intent intent = new Intent(this, CommonGoodsListActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("search_words", words);
        // goods_id is added only for hot words that carry one; typed searches and history taps
        // pass null.
        if (!StringUtil.isEmpty(goodsId)) {
            intent.putExtra("goods_id", goodsId);
        }
        startActivity(intent);
        // 商品列表的搜索框会再打开本页，所以这里关掉自己
        finish();
    }

    /*
     * 历史记录
     */
    private void saveHistory(String words, int type) {
        ORMDBHelper<SearchHistoryModel> helper = new ORMDBHelper<>(this, SearchHistoryModel.class, DB_NAME);
        // 同一个词只留一条
        helper.deleteByFiled("textContent", words);
        helper.insert(new SearchHistoryModel(words, type));
        helper.closeDatabase();
        // The tags are rebuilt at once, even though goods searches then finish this page.
        initHistory();
    }

    private void initHistory() {
        ORMDBHelper<SearchHistoryModel> helper = new ORMDBHelper<>(this, SearchHistoryModel.class, DB_NAME);
        // Up to 10 rows are requested on textContent and _id; the tags keep the cursor's order.
        Cursor cursor = helper.selctLimit(0, 10, "textContent", "_id", 1);
        final List<SearchHistoryModel> historyList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Each row is copied into a model so the cursor and database can be closed before any
            // tag is built; the click listeners hold these copies.
            SearchHistoryModel history = new SearchHistoryModel();
            history.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setTextContent(cursor.getString(cursor.getColumnIndex("textContent")));
            history.setSelectType(cursor.getInt(cursor.getColumnIndex("selectType")));
            historyList.add(history);
        }
        cursor.close();
        helper.closeDatabase();

        // The tags are rebuilt from scratch on each call; the empty text and the clear icon swap
        // visibility depending on whether any row came back.
        mHistoryFl.removeAllViews();
        mHistoryEmptyTv.setVisibility(historyList.size() == 0 ? View.VISIBLE : View.GONE);
        mHistoryClearIv.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);
        for (final SearchHistoryModel history : historyList) {
            TextView tag = newTag(mHistoryFl, history.getTextContent());
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按记录当时的类型再搜一次，下拉框也切过去
                    if (history.getSelectType() != searchType) {
                        // Re-initialising the spinner at the entry's type changes what it
                        // displays; setSearchType then updates searchType and the hint to match.
                        mSpinner.removeAllViews();
                        mSpinner.initViews(history.getSelectType());
                        setSearchType(history.getSelectType());
                    }
                    // The cursor is placed at the end of the restored text. doSearch rewrites the
                    // history, which rebuilds these very tags.
                    mSearchEt.setText(history.getTextContent());
                    mSearchEt.setSelection(history.getTextContent().length());
                    doSearch(history.getTextContent(), history.getSelectType());
                }
            });
        }
    }

    private void clearHistory() {
        ORMDBHelper<SearchHistoryModel> helper = new ORMDBHelper<>(this, SearchHistoryModel.class, DB_NAME);
        helper.deleteAll();
        helper.closeDatabase();
        initHistory();
    }

    private TextView newTag(FlowLayout parent, String text) {
        // Inflating with attachToRoot false and then calling addView gives the tag layout params
        // from the FlowLayout and returns the TextView itself.
        TextView tag = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_tag, parent, false);
        tag.setText(text);
        parent.addView(tag);
        return tag;
    }

    /**
     * 热门搜索：data 为 [{"name":"…","goods_id":"…"}]，点一个词按商品搜索
     */
    private void getSearchTips() {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        doPost(ApiEndpoints.searchTipsUrl, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                // The old hot tags are removed before parsing, so a response that fails part-way
                // keeps only the tags added before the error.
                mHotFl.removeAllViews();
                try {
                    JSONArray data = new JSONObject(json).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        final String name = item.optString("name");
                        final String goodsId = item.optString("goods_id");
                        // Items without a name are skipped. A missing goods_id comes back from
                        // optString as "", and goGoodsList then leaves it out.
                        if (StringUtil.isEmpty(name)) {
                            continue;
                        }
                        newTag(mHotFl, name).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hot words are saved as goods searches and open the goods list
                                // directly, bypassing doSearch and the current spinner mode.
                                saveHistory(name, TYPE_GOODS);
                                goGoodsList(name, goodsId);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The hot section is shown only if at least one tag was added; a refused or failed
                // request hides it.
                mHotLl.setVisibility(mHotFl.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void successState0(String json) {
                mHotLl.setVisibility(View.GONE);
            }

            @Override
            public void failure(String msg) {
                mHotLl.setVisibility(View.GONE);
            }
        });
    }

    /*
     * 店铺结果
     */
    private void initShopList() {
        shopList = new ArrayList<>();
        shopAdapter = new ShopListAdapterForRecycleView(this);
        shopAdapter.setBeans(shopList);
        mShopListView.setMAdapter(shopAdapter);
        mShopListView.initLayoutManager(new LinearLayoutManager(this), 1);
        mShopListView.setNeedHeadFresh(true);
        mShopListView.setNeedFootFresh(true);
        // Pull-to-refresh reloads page 1 and load-more requests the next page, both with the
        // current searchWords.
        mShopListView.setOnLoadMoreListener(new YzzRecycleView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPage++;
                getShopList(true);
            }

            @Override
            public void onRefresh() {
                mPage = 1;
                getShopList(false);
            }
        });
    }

    /**
     * isLoadMore 为 true 时追加下一页，否则替换为第一页
     */
    private void getShopList(final boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("keyword", searchWords);
        params.put("page", mPage + "");
        show();
        doPost(ApiEndpoints.searchShopUrl, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                // finishLoad runs on every outcome so the refresh or load-more indicator always
                // stops.
                mShopListView.finishLoad();
                List<SearchShopListBean> list = SearchShopParser.parseSearchShops(json);
                // The list is cleared only after a successful first-page response, so a failed
                // refresh keeps the old shops on screen.
                if (!isLoadMore) {
                    shopList.clear();
                }
                // For example, on page 3 a load-more that returns an empty list sets mPage back to
                // 2, so the next load-more asks for page 3 again. An empty first page just leaves
                // the list empty.
                if (list != null && list.size() > 0) {
                    shopList.addAll(list);
                } else if (isLoadMore) {
                    // 没有下一页，页码退回
                    mPage--;
                }
                shopAdapter.notifyDataSetChanged();
                showShopResult();
            }

            @Override
            public void successState0(String json) {
                dismiss();
                mShopListView.finishLoad();
                // The same rollback applies when the server refuses or the request fails, so a
                // retry asks for the same page.
                if (isLoadMore) {
                    mPage--;
                }
                stateOToast(json);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                mShopListView.finishLoad();
                if (isLoadMore) {
                    mPage--;
                }
                errorToast(msg);
            }
        });
    }

    private void showShopResult() {
        mTipsView.setVisibility(View.GONE);
        // An empty result shows the empty text in place of the list; the tips stay hidden until
        // the input is cleared.
        mShopListView.setVisibility(shopList.size() > 0 ? View.VISIBLE : View.GONE);
        mShopEmptyTv.setVisibility(shopList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void showTips() {
        mTipsView.setVisibility(View.VISIBLE);
        mShopListView.setVisibility(View.GONE);
        mShopEmptyTv.setVisibility(View.GONE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.search_clear_iv:
                // Clearing the text triggers afterTextChanged, which hides this icon and shows the
                // tips again.
                mSearchEt.setText("");
                break;
            case R.id.search_cancel_tv:
                finish();
                break;
            case R.id.search_history_clear_iv:
                // Removes every history row and rebuilds the area, which then shows the empty text
                // and hides the clear icon.
                clearHistory();
                break;
            default:
                break;
        }
    }
}
