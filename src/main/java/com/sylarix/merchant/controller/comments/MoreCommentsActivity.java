/*
 * Shows a paged list of comments for one store and goods item, filtered by grade tabs, with a
 * count for each grade and a like action on each row. Tab clicks, resume, pull-to-refresh,
 * load-more and a successful like all go through getMoreComments. It adjusts the shared paging
 * state (currentPage, isLoadMore, isAgree, currentGrade) and then posts the request. Its success
 * callback refills or extends commentsList, which the adapter holds, and switches between the list
 * and the empty view. Views must be bound in setRootView before onInit wires listeners to them.
 */
package com.sylarix.merchant.controller.comments;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.MoreCommentsAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.comments.MoreCommentsBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description：更多评论
 */

public class MoreCommentsActivity extends BaseHttpActivity {

    /**
     * The four grade tabs; initListener routes their clicks to widgetClick, and setCurrentView
     * recolours them for the selected grade.
     */
    @BindView(R.id.all_ll)
    LinearLayout all_ll;
    @BindView(R.id.good_ll)
    LinearLayout good_ll;
    @BindView(R.id.middle_ll)
    LinearLayout middle_ll;
    @BindView(R.id.bad_ll)
    LinearLayout bad_ll;
    @BindView(R.id.all_text_tv)
    TextView all_text_tv;
    @BindView(R.id.good_text_tv)
    TextView good_text_tv;
    @BindView(R.id.middle_text_tv)
    TextView middle_text_tv;
    @BindView(R.id.bad_text_tv)
    TextView bad_text_tv;
    /**
     * Count labels filled by setNum from each successful response.
     */
    @BindView(R.id.all_tv)
    TextView mAllNumTv;//全部
    @BindView(R.id.good_tv)
    TextView mGoodNumTv;//好评
    @BindView(R.id.middle_tv)
    TextView mMiddleNumTv;//中评
    @BindView(R.id.bad_tv)
    TextView mBadNumTv;//差评
    @BindView(R.id.list_lv)
    LoadMoreListView mListLv;
    /**
     * Shown in place of the list whenever a parsed response leaves commentsList with no rows.
     */
    @BindView(R.id.no_comments_rl)
    RelativeLayout no_comments_rl;

    /**
     * Both ids are read from the launching intent in getIntentData and stay null when an extra is
     * absent.
     */
    private String store_id;//门店id
    private String goods_id;//商品id
    private MoreCommentsAdapter adapter;
    /**
     * The same instance is handed to the adapter in initAdapter, so it is only cleared and
     * refilled, never replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<MoreCommentsBean.ListBean> commentsList = new ArrayList<>();
    /**
     * Incremented by load-more and stepped back when that page fails or comes back empty, so a
     * retry asks for the same page again.
     */
    private int currentPage = 1;//当前页码
    /**
     * Updated only in the success callback, so getMoreComments compares a requested grade with the
     * last grade that actually loaded.
     */
    private String currentGrade = "3";//当前评语等级：0好评，1中评，2差评，3全部
    /**
     * True after a load-more request; it decides whether a success appends or replaces rows, and
     * whether pull-to-refresh refetches.
     */
    private boolean isLoadMore = false;//上拉加载
    /**
     * Set by a successful like and consumed by the next same-grade getMoreComments, which then
     * clears the rows before reloading.
     */
    private boolean isAgree = false;//是否点赞过
    /**
     * Counts above this show as "999+": 1200 becomes "999+", while 999 itself shows as "999".
     */
    private int maxNum = 999;

    /**
     * The layout must be set before ButterKnife.bind, because binding looks up the views in it.
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_more_comments);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText("更多评论");
    }

    @Override
    public void onInit() {
        // initAdapter needs the bound list view. onInit itself sends no request; loading is
        // started from onResume.
        super.onInit();
        initListener();
        initAdapter();
        getIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from another screen re-requests
        // the current grade from the first page.
        currentPage = 1;
        isLoadMore = false;
        getMoreComments(currentGrade);
    }

    private void initListener(){
        all_ll.setOnClickListener(this);
        good_ll.setOnClickListener(this);
        middle_ll.setOnClickListener(this);
        bad_ll.setOnClickListener(this);
    }

    private void getIntentData(){
        Intent intent = getIntent();
        if(intent != null){
            store_id = intent.getStringExtra("store_id");
            goods_id = intent.getStringExtra("goods_id");
        }
    }

    private void initAdapter(){
        adapter = new MoreCommentsAdapter(this);
        adapter.setItems(commentsList);
        mListLv.setAdapter(adapter);

        // Likes are sent only with a session token; a logged-out user gets a toast and nothing is
        // posted.
        adapter.setAgreeListener(new MoreCommentsAdapter.AgreeListener() {
            @Override
            public void agree(int status, int commentsId) {
                if(UserSession.isLoggedIn()){
                    commentsAgree(status, commentsId);
                } else {
                    Toaster.show(BaseApplication.getInstance(), "您还未登录，请登录后再来点赞哦！");
                }
            }
        });

        mListLv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //上拉加载更多(10条数据)
                if(commentsList.size() > 0 && commentsList.size() % 10 == 0){
                    // A row count that is a non-zero multiple of 10 means more pages may exist.
                    // For example, 20 rows request page 3, while 15 rows or an empty list just
                    // close the footer.
                    isLoadMore = true;
                    currentPage++;
                    getMoreComments(currentGrade);
                } else {
                    mListLv.onLoadComplete();
                }
            }

            @Override
            public void onRefresh() {
                //下拉刷新
                if(isLoadMore){
                    // Refresh refetches page 1 only when the last request was a load-more;
                    // otherwise it only closes the indicator.
                    currentPage = 1;
                    isLoadMore = false;
                    getMoreComments(currentGrade);
                }
                // Runs right after the request starts, so the indicator closes before the response
                // arrives; the callbacks call onLoadComplete again.
                mListLv.onLoadComplete();
            }
        });
    }

    /**
     * A repeat of the current grade keeps the page and clears rows only after a like. A different
     * grade resets to page 1 and clears rows before the request. For example, on grade "3" with 30
     * rows, tapping the good tab empties the list, highlights that tab and posts pageNum 1 with
     * grade "0".
     */
    private void getMoreComments(final String comments_grade){
        if(currentGrade.equals(comments_grade)){
            if(isAgree && commentsList != null){
                commentsList.clear();
                adapter.notifyDataSetChanged();
                isAgree = false;
            }
        } else {
            currentPage = 1;
            isLoadMore = false;
            if(commentsList != null){
                commentsList.clear();
                adapter.notifyDataSetChanged();
            }
        }

        // The tab is highlighted before the response arrives. After a failed switch, the tab shows
        // the new grade while currentGrade still holds the old one.
        setCurrentView(comments_grade);

        String goodsCommentsListUrl = ApiEndpoints.goodsCommentsListUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id", store_id);
        map.put("goods_id", goods_id);
        map.put("comments_grade", comments_grade);
        map.put("pageNum", currentPage + "");
        // Ten per page matches the multiple-of-10 test in onLoadMore.
        map.put("pageSize", "10");
        map.put("type", "1");
        // The token is optional here, so logged-out users still get the list.
        if(UserSession.isLoggedIn()) {
            map.put("user_token", UserSession.accessToken);
        }
        show();
        doPost(goodsCommentsListUrl, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                // Committing the grade here lets a later call with the same grade keep its page
                // and rows.
                currentGrade = comments_grade;
                MoreCommentsBean bean = Gson2Java.getInstance().get(response, MoreCommentsBean.class);
                // An unparseable response leaves counts and list as they were, but ends the load
                // footer and rolls a load-more page number back.
                if(bean != null){
                    setNum(bean);
                    if(bean.getList() != null && bean.getList().size() > 0){
                        List<MoreCommentsBean.ListBean> list = bean.getList();
                        // A page-1 load replaces the rows, and a load-more appends to them.
                        if(!isLoadMore){
                            commentsList.clear();
                        }
                        commentsList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty load-more page steps the counter back (3 to 2), so currentPage
                        // names the last page with data. An empty page 1 leaves any rows already
                        // held untouched.
                        if(isLoadMore && currentPage > 1){
                            currentPage--;
                        }
                    }
                    // The check runs on the accumulated list, not on this response, so an empty
                    // load-more page still keeps the list visible.
                    if(commentsList.size() == 0){
                        no_comments_rl.setVisibility(View.VISIBLE);
                        mListLv.setVisibility(View.GONE);
                    } else {
                        no_comments_rl.setVisibility(View.GONE);
                        mListLv.setVisibility(View.VISIBLE);
                    }
                    mListLv.onLoadComplete();
                } else {
                    if(isLoadMore && currentPage > 1){
                        currentPage--;
                    }
                    mListLv.onLoadComplete();
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                // A non-success state or a network failure undoes a load-more increment the same
                // way the empty-page case does.
                if(isLoadMore && currentPage > 1){
                    currentPage--;
                }
                mListLv.onLoadComplete();
                stateOToast(response);
            }

            @Override
            public void failure(String response) {
                dismiss();
                if(isLoadMore && currentPage > 1){
                    currentPage--;
                }
                mListLv.onLoadComplete();
                errorJavaToast(response);
            }
        });
    }

    /**
     * Each of the four labels is capped against maxNum on its own.
     */
    private void setNum(MoreCommentsBean bean){
        int totalNum = bean.getTotalNum();
        int goodnum = bean.getGoodnum();
        int midnum = bean.getMidnum();
        int badnum = bean.getBadnum();

        if(totalNum > maxNum){
            mAllNumTv.setText(maxNum + "+");
        } else {
            mAllNumTv.setText(bean.getTotalNum() + "");
        }

        if(goodnum > maxNum){
            mGoodNumTv.setText(maxNum + "+");
        } else {
            mGoodNumTv.setText(bean.getGoodnum() + "");
        }

        if(midnum > maxNum){
            mMiddleNumTv.setText(maxNum + "+");
        } else {
            mMiddleNumTv.setText(bean.getMidnum() + "");
        }

        if(badnum > maxNum){
            mBadNumTv.setText(maxNum + "+");
        } else {
            mBadNumTv.setText(bean.getBadnum() + "");
        }
    }

    /**
     * status and commentsId come straight from the adapter callback. On success, the current grade
     * is reloaded from page 1 and any load-more pages are dropped. Other outcomes only close the
     * progress dialog.
     */
    private void commentsAgree(int status, int commentsId){
        String commentsAgreeUrl = ApiEndpoints.commentsAgreeUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("status", status + "");
        map.put("comments_id", commentsId + "");
        show();
        doPost(commentsAgreeUrl, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                // This must be set before the call, because getMoreComments reads it to decide
                // whether to clear the rows first.
                isAgree = true;
                currentPage = 1;
                getMoreComments(currentGrade);
            }

            @Override
            public void successState0(String response) {
                dismiss();
            }

            @Override
            public void failure(String response) {
                dismiss();
            }
        });
    }

    /**
     * The selected tab gets the shape_rect_f43a3a background with white text, and the other three
     * get shape_rect_ffeaea with color_66666 text. A grade other than "0" to "3" changes nothing.
     */
    private void setCurrentView(String grade){
        if("0".equals(grade)){
            good_ll.setBackgroundResource(R.drawable.shape_rect_f43a3a);
            mGoodNumTv.setTextColor(getResources().getColor(R.color.white));
            good_text_tv.setTextColor(getResources().getColor(R.color.white));
            middle_ll.setBackgroundResource(R.drawable.shape_rect_ffeaea);
            mMiddleNumTv.setTextColor(getResources().getColor(R.color.color_66666));
            middle_text_tv.setTextColor(getResources().getColor(R.color.color_66666));
            bad_ll.setBackgroundResource(R.drawable.shape_rect_ffeaea);
            mBadNumTv.setTextColor(getResources().getColor(R.color.color_66666));
            bad_text_tv.setTextColor(getResources().getColor(R.color.color_66666));
            all_ll.setBackgroundResource(R.drawable.shape_rect_ffeaea);
            mAllNumTv.setTextColor(getResources().getColor(R.color.color_66666));
            all_text_tv.setTextColor(getResources().getColor(R.color.color_66666));
        } else if("1".equals(grade)){
            good_ll.setBackgroundResource(R.drawable.shape_rect_ffeaea);
            mGoodNumTv.setTextColor(getResources().getColor(R.color.color_66666));
            good_text_tv.setTextColor(getResources().getColor(R.color.color_66666));
            middle_ll.setBackgroundResource(R.drawable.shape_rect_f43a3a);
            mMiddleNumTv.setTextColor(getResources().getColor(R.color.white));
            middle_text_tv.setTextColor(getResources().getColor(R.color.white));
            bad_ll.setBackgroundResource(R.drawable.shape_rect_ffeaea);
            mBadNumTv.setTextColor(getResources().getColor(R.color.color_66666));
            bad_text_tv.setTextColor(getResources().getColor(R.color.color_66666));
            all_ll.setBackgroundResource(R.drawable.shape_rect_ffeaea);
            mAllNumTv.setTextColor(getResources().getColor(R.color.color_66666));
            all_text_tv.setTextColor(getResources().getColor(R.color.color_66666));
        } else if("2".equals(grade)){
            good_ll.setBackgroundResource(R.drawable.shape_rect_ffeaea);
            mGoodNumTv.setTextColor(getResources().getColor(R.color.color_66666));
            good_text_tv.setTextColor(getResources().getColor(R.color.color_66666));
            middle_ll.setBackgroundResource(R.drawable.shape_rect_ffeaea);
            mMiddleNumTv.setTextColor(getResources().getColor(R.color.color_66666));
            middle_text_tv.setTextColor(getResources().getColor(R.color.color_66666));
            bad_ll.setBackgroundResource(R.drawable.shape_rect_f43a3a);
            mBadNumTv.setTextColor(getResources().getColor(R.color.white));
            bad_text_tv.setTextColor(getResources().getColor(R.color.white));
            all_ll.setBackgroundResource(R.drawable.shape_rect_ffeaea);
            mAllNumTv.setTextColor(getResources().getColor(R.color.color_66666));
            all_text_tv.setTextColor(getResources().getColor(R.color.color_66666));
        } else if("3".equals(grade)){
            good_ll.setBackgroundResource(R.drawable.shape_rect_ffeaea);
            mGoodNumTv.setTextColor(getResources().getColor(R.color.color_66666));
            good_text_tv.setTextColor(getResources().getColor(R.color.color_66666));
            middle_ll.setBackgroundResource(R.drawable.shape_rect_ffeaea);
            mMiddleNumTv.setTextColor(getResources().getColor(R.color.color_66666));
            middle_text_tv.setTextColor(getResources().getColor(R.color.color_66666));
            bad_ll.setBackgroundResource(R.drawable.shape_rect_ffeaea);
            mBadNumTv.setTextColor(getResources().getColor(R.color.color_66666));
            bad_text_tv.setTextColor(getResources().getColor(R.color.color_66666));
            all_ll.setBackgroundResource(R.drawable.shape_rect_f43a3a);
            mAllNumTv.setTextColor(getResources().getColor(R.color.white));
            all_text_tv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        // Each tab maps to its grade code. Clicking the tab already shown re-posts the current
        // page and keeps the existing rows.
        switch (view.getId()){
            //全部
            case R.id.all_ll:
                getMoreComments("3");
                break;
            //好评
            case R.id.good_ll:
                getMoreComments("0");
                break;
            //中评
            case R.id.middle_ll:
                getMoreComments("1");
                break;
            //差评
            case R.id.bad_ll:
                getMoreComments("2");
                break;
            default:
                break;
        }
    }
}
