/*
 * Lets the merchant choose a search field in a spinner, type a term, and open the comments list
 * filtered by it, while keeping past searches in a local database shown as chips in a flow layout.
 * onInit reads the store id, wires listeners, fills the spinner, then loads the history. A
 * keyboard search saves the term with the current searchType, rebuilds the chips, and starts
 * CommentsListActivity with text, type and store id. Tapping a chip either deletes that entry,
 * when the delete overlays are shown by a long press, or searches again with its saved type.
 */
package com.sylarix.merchant.controller.comments;

import android.content.Intent;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.HistoryModel;
import com.sylarix.merchant.db.ORMDBHelper;
import com.sylarix.merchant.utils.EmoJiUtils;
import com.sylarix.merchant.widgets.FlowLayout;
import com.sylarix.merchant.widgets.MySpinner;
import com.sylarix.merchant.widgets.SearchSpinner;
import com.sylarix.merchant.widgets.XEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论搜索
 */
public class CommentsSearchActivity extends BaseHttpActivity {
    @BindView(R.id.mySpinner)
    SearchSpinner mSpinner;
    @BindView(R.id.et_navi_search)
    XEditText mXEditText;
    @BindView(R.id.tv_search_empty)
    TextView mEmptyTv;
    @BindView(R.id.ll_search_history_content)
    FlowLayout history;
    /**
     * Rebuilt from the database on every initHistory; each chip's click listener reads it by
     * position.
     */
    private List<HistoryModel> mHistoryList;
    @BindView(R.id.et_delete_img)
    ImageView etdeleteImg;
    /**
     * Null when the intent lacks "store_id"; it is still forwarded to the list screen as is.
     */
    private String storeId;

    @BindView(R.id.tv_search_right)
    TextView mSearchCancle;
    @BindView(R.id.iv_search_delete)
    ImageView iv_search_delete;//删除的小图标

    private ArrayAdapter mSearchInfoAdapter;
    private List<String> mSearchInfoList;
    private int mSelectType = 0;
    /**
     * Spinner position, 0 until the user picks one; stored with each new history row and sent as
     * "search_type".
     */
    private int searchType = 0;//用来标记搜索哪个类型的搜索

    /**
     * These three lists are filled in step with mHistoryList, so index i in each refers to the
     * same chip.
     */
    private List<TextView> mTextViews;
    private List<Integer> typeList;
    /**
     * The overlays' visibility is the chips' mode: hidden means tap to search, visible means tap
     * to delete.
     */
    private List<RelativeLayout> mImageViewFathers;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_comments_search);

        // Binding must follow setContentView, or the annotated views cannot be found.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.comments_search));
    }

    @Override
    public void onInit() {
        super.onInit();
        // The store id is read first so it is set before any search can start.
        getIntentData();
        initListener();
        initSpinnerData();
        // Runs last, after the text listeners are in place.
        initHistory();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            storeId = intent.getStringExtra("store_id");
        }
    }

    private void initListener() {
        mSearchCancle.setOnClickListener(this);
        iv_search_delete.setOnClickListener(this);
        initXEditext();
    }

    /*
    初始化下拉框数据
     */
    private void initSpinnerData() {
        List<String> list = new ArrayList<>();       //数据适配器    初始化spinner数据
        String[] titlesCommentsSearchTab = getResources().getStringArray(R.array.titles_comments_search_tab);       //数据适配器    初始化spinner数据
        if (titlesCommentsSearchTab != null) {
            for (String s : titlesCommentsSearchTab) {
                list.add(s);
            }
            mSpinner.setData(list);
            mSpinner.setOnSpinnerItemSelected(new MySpinner.OnSpinnerItemSelectedListener() {
                @Override
                public void onSpinnerItemSelected(int i) {
                    // Only the hint changes per position; a position above 3 keeps the previous
                    // hint but is still stored in searchType.
                    switch (i) {
                        case 0://订单号
                            mXEditText.setHint(getString(R.string.search_input_order));
                            break;
                        case 1://商品名称
                            mXEditText.setHint(getString(R.string.search_input_goodname));
                            break;
                        case 2://内容关键字
                            mXEditText.setHint(getString(R.string.search_input_keyword));
                            break;
                        case 3://昵称
                            mXEditText.setHint(getString(R.string.search_input_nickname));
                            break;
                    }
                    searchType = i;
                }
            });
        }
    }

    /*
    初始化editext控件
     */
    private void initXEditext() {
        //输入框的文字监听
        mXEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {//输入文字完毕以后

                // The clear icon shows only for non-empty text that passes the emoji check; empty
                // or emoji text hides it and reloads history, so clearing the field also refreshes
                // the chips.
                if (s != null && !TextUtils.isEmpty(s.toString())
                        && EmoJiUtils.noContainsEmoji(s.toString())) {
                    etdeleteImg.setVisibility(View.VISIBLE);
                } else {
                    etdeleteImg.setVisibility(View.GONE);
                    initHistory();//刷新搜索历史
                }
            }
        });
        //EditText搜索键监听
        mXEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    //搜索
                    case EditorInfo.IME_ACTION_SEARCH: {
                        // Blank input such as "   " is ignored; non-blank input is saved
                        // untrimmed, with its surrounding spaces.
                        if (!TextUtils.isEmpty(v.getText()) && !TextUtils.isEmpty(v.getText().toString().trim())) {

                            //历史搜索记录保存
                            ORMDBHelper ormdbHelper = new ORMDBHelper<>(CommentsSearchActivity.this, HistoryModel.class, "DB_MERCHANT_A");
                            ormdbHelper.insert(new HistoryModel(v.getText().toString(), searchType));

                            // Closed before refreshHistory, which opens its own helper.
                            ormdbHelper.closeDatabase();
                            // Rebuilding here is followed right away by finish() in
                            // goSearchListActivity.
                            refreshHistory();//刷新搜索历史
                            goSearchListActivity(mXEditText.getText().toString());
                        }
                    }
                    break;
                    default:
                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs.
                return false;
            }
        });
        etdeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXEditText.setText("");
            }
        });
    }

    /*
    初始化搜索历史记录
     */
    private void initHistory() {
        ORMDBHelper ormdbHelper = new ORMDBHelper<>(this, HistoryModel.class, "DB_MERCHANT_A");
        // Rows come back through a cursor; each is copied into a HistoryModel by column name
        // below.
        Cursor cursor = ormdbHelper.selctLimit(0, 10, "textContent", "_id", 1);
        mHistoryList = new ArrayList<>();
        while (cursor.moveToNext()) {
            HistoryModel history = new HistoryModel();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            int selectType = cursor.getInt(cursor.getColumnIndex("selectType"));
            String content = cursor.getString(cursor.getColumnIndex("textContent"));
            history.setId(id);
            history.setSelectType(selectType);
            history.setTextContent(content);
            mHistoryList.add(history);
        }

        // The cursor is closed before the database it was read from.
        cursor.close();
        ormdbHelper.closeDatabase();

        if (mHistoryList.size() == 0) {
            mEmptyTv.setVisibility(View.VISIBLE);
            // Old chips are removed in both branches so a rebuild never stacks duplicates.
            history.removeAllViews();
        } else {
            mEmptyTv.setVisibility(View.GONE);
            history.removeAllViews();


            // Fresh lists each rebuild keep them aligned with the new mHistoryList.
            mImageViewFathers = new ArrayList<>();
            mTextViews = new ArrayList<>();
            typeList = new ArrayList<>();


            for (int i = 0; i < mHistoryList.size(); i++) {
                RelativeLayout item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_search_history, null);
                RelativeLayout mImgaeFather = (RelativeLayout) item.findViewById(R.id.item_search_history_img_father);
                TextView textView = (TextView) item.findViewById(R.id.item_search_history_tv);
                textView.setText(mHistoryList.get(i).getTextContent());
                int selectType = mHistoryList.get(i).getSelectType();
                textView.setLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);

                mTextViews.add(textView);
                typeList.add(selectType);
                mImageViewFathers.add(mImgaeFather);

                // Every chip starts in search mode, which also means a rebuild leaves delete mode.
                mImgaeFather.setVisibility(View.GONE);
                history.addView(item);


                // A long press flips every overlay together, switching all chips between search
                // and delete mode.
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        for (int j = 0; j < mImageViewFathers.size(); j++) {

                            if (mImageViewFathers.get(j).getVisibility() != View.VISIBLE) {
                                mImageViewFathers.get(j).setVisibility(View.VISIBLE);

                            } else {
                                mImageViewFathers.get(j).setVisibility(View.GONE);
                            }
                        }


                        // Consuming the long press stops a click from also firing.
                        return true;
                    }
                });
                // Copied into a final local so the listener keeps this chip's index.
                final int finalI = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mImageViewFathers.size() > 0) {
                            // The first overlay stands for all of them, since the long press
                            // toggles them as one.
                            if (mImageViewFathers.get(0).getVisibility() == View.VISIBLE) {
                                //删除单条数据
                                ORMDBHelper ormdbHelper = new ORMDBHelper<>(CommentsSearchActivity.this, HistoryModel.class, "DB_MERCHANT_A");
                                // Deletion matches on the text rather than the row id.
                                ormdbHelper.deleteByFiled("textContent", mHistoryList.get(finalI).getTextContent());
                                ormdbHelper.closeDatabase();

                                // The rebuild hides all overlays again, so the user returns to
                                // search mode.
                                refreshHistory();
                            } else {

                                ///去搜索
                                goSearchListActivity(mHistoryList.get(finalI).getTextContent().toString(), mHistoryList.get(finalI).getSelectType());
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Needs mHistoryList to be non-null, which holds once onInit has run initHistory.
     */
    public void refreshHistory() {
        mHistoryList.clear();//清空数据
        initHistory();
    }


    /**
     * 跳转到 搜索后的列表界面
     *
     * @param searchContent
     */
    private void goSearchListActivity(String searchContent, int type) {
        Intent intent = new Intent(CommentsSearchActivity.this, CommentsListActivity.class);
        intent.putExtra("searchContent", searchContent);
        intent.putExtra("search_type", type);
        intent.putExtra("store_id", storeId);
        startActivity(intent);
        // Finishing means Back from the list does not return to this screen.
        finish();
    }

    /**
     * 跳转到 搜索后的列表界面
     *
     * @param searchContent
     */
    private void goSearchListActivity(String searchContent) {
        Intent intent = new Intent(CommentsSearchActivity.this, CommentsListActivity.class);
        intent.putExtra("searchContent", searchContent);
        // Takes the current spinner choice, unlike the history path, which passes the saved type.
        intent.putExtra("search_type", searchType);
        intent.putExtra("store_id", storeId);
        startActivity(intent);
        finish();
    }

    @Override
    public void widgetClick(View v) {
        // The base class handles its own widgets before this switch runs.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_search_delete: {

                //一口气删除所有历史搜索记录
                ORMDBHelper ormdbHelper = new ORMDBHelper<>(CommentsSearchActivity.this, HistoryModel.class, "DB_MERCHANT_A");
                // Removes every history row, whatever its type, before the chips are rebuilt.
                ormdbHelper.deleteAll();
                ormdbHelper.closeDatabase();

                refreshHistory();
            }
            break;
            // Cancel only closes the screen; any typed text is not saved.
            case R.id.tv_search_right://取消
                finish();
                break;
        }
    }


}
