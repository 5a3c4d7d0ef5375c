/*
 * Shows the feedback entries for the session's access token as a paged list, deletes an entry on
 * the server, opens an entry in a detail screen, and shows a submit button with a divider line
 * when there is nothing to list. onInit builds the adapter over the shared dataList, shows a
 * progress indicator and asks for page 1. Pull-to-refresh resets currentPage to 1 and load-more
 * advances it; both go through getProblemList, whose callbacks replace or extend dataList. A
 * failed load-more steps currentPage back so that the next attempt asks for the same page again.
 */
package com.sylarix.merchant.controller.setting.feedback;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.FeedbackListAdapter;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.feedback.ProblemListBean;
import com.sylarix.merchant.bean.feedback.ProblemeBean;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.LoadMoreListView;
import com.sylarix.merchant.http.StateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class ProblemListActivity extends BaseHttpActivity {

    @BindView(id = R.id.lv_myfeedback)
    private LoadMoreListView loadMoreListView;
    /**
     * click = true sends presses on this button to widgetClick.
     */
    @BindView(id = R.id.btn_submit, click = true)
    private Button btn_submit;
    @BindView(id = R.id.view_line)
    private View view_line;

    private FeedbackListAdapter adapter;
    /**
     * 1-based number of the last page requested; each page asks for 10 items.
     */
    private int currentPage = 1;
    /**
     * The same list instance is handed to the adapter, so item clicks and deletes index and search
     * exactly what is displayed.
     */
    private List<ProblemeBean> dataList = new ArrayList<ProblemeBean>();

    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_mine_setting_myfeedback_list);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.mine_setting_my_feedback));
    }

    @Override
    public void onInit() {
        super.onInit();
        initList();
    }

    private void initList() {
        adapter = new FeedbackListAdapter(this, dataList);
        adapter.setOnDeleteListener(new FeedbackListAdapter.FeedbackDeleteListener() {

            @Override
            public void delete(String id) {
                doDelete(id);
            }
        });
        loadMoreListView.setAdapter(adapter);
        // The progress indicator shown here is dismissed in every callback of getProblemList.
        show();
        getProblemList(false);
        loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProblemListActivity.this, ProblemDetailActivity.class);
                // position is used directly as an index into dataList, the list backing the
                // adapter.
                intent.putExtra("id", dataList.get(position).getId());
                startActivity(intent);
            }
        });
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Asks for another page only when the size is a multiple of the page size 10. With
                // 20 items the last page was full, so page 3 is requested. With 17 items it was
                // short, so the spinner is just stopped. An empty list (0 % 10 == 0) also asks for
                // the next page.
                if (dataList != null && dataList.size() % 10 == 0) {
                    currentPage++;
                    getProblemList(true);
                } else {
                    loadMoreListView.finishLoadMore();
                }
            }

            @Override
            public void onRefresh() {
                // Restarts from page 1 with isLoadMore false, so the response replaces the list.
                currentPage = 1;
                getProblemList(false);
            }
        });
    }

    /**
     * Linear search that compares ids with equals; returns null when nothing matches and needs a
     * non-null id.
     */
    private ProblemeBean findProblemBeanById(String id) {
        for (int i = 0; i < dataList.size(); i++) {
            if (id.equals(dataList.get(i).getId())) {
                return dataList.get(i);
            }
        }
        return null;
    }

    /**
     * Removes the entry locally only after the server confirms, instead of reloading the page. On
     * an error status or a request failure the list is left as it was and a toast is shown.
     */
    private void doDelete(final String id) {
        String url = ApiEndpoints.feedbackDelUrl;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_token", UserSession.accessToken);
        map.put("id", id);
        show(getString(R.string.submiting));
        doPost(url, map, new StateCallback() {

            @Override
            public void successState1(String data) {
                dismiss();
                ProblemeBean problemeBean = findProblemBeanById(id);
                dataList.remove(problemeBean);
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                // Deleting the last remaining entry switches the screen to the empty state.
                if (dataList.size() > 0) {
                    showView(true);
                } else {
                    showView(false);
                }
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Sends the token, the page size 10, the current page and plant_type 2. isLoadMore only
     * decides whether the response replaces or extends dataList.
     */
    private void getProblemList(final boolean isLoadMore) {
        String url = ApiEndpoints.feedbackIndexUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("pagesize", String.valueOf(10));
        params.put("page", String.valueOf(currentPage));
        params.put("plant_type", String.valueOf(2));
        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(String data) {
                dismiss();
                ProblemListBean problemListBean = Gson2Java.getInstance().get(data, ProblemListBean.class);
                // An empty or unparsable page leaves dataList unchanged. The empty view appears
                // only on a first load or refresh, so an empty later page keeps the rows already
                // shown.
                if (problemListBean != null && problemListBean.getData() != null
                        && problemListBean.getData().size() > 0) {
                    showView(true);
                    // The list is cleared when the page is 1 or the call is not a load-more. Only
                    // a load-more for page 2 or later appends; for example, page 2 adds its rows
                    // after the first 10.
                    if (currentPage == 1) {
                        dataList.clear();
                    }
                    if (!isLoadMore) {
                        dataList.clear();
                    }
                    dataList.addAll(problemListBean.getData());
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (!isLoadMore) showView(false);
                }
                // Stops the list's loading indicator on every outcome of the request.
                loadMoreListView.finishLoadMore();
            }

            @Override
            public void successState0(String data) {
                dismiss();
                // Undoes the increment made in onLoadMore.
                if (isLoadMore) currentPage--;
                loadMoreListView.finishLoadMore();
                try {
                    JSONObject object = new JSONObject(data);
                    // A missing errcode throws, is caught below and shows no toast. Every errcode
                    // other than "10303" is shown with stateOToast.
                    String error = object.getString("errcode");
                    if (!"10303".equals(error)) stateOToast(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String error) {
                dismiss();
                if (isLoadMore) currentPage--;
                loadMoreListView.finishLoadMore();
            }
        });
    }

    /**
     * true shows the list and hides the button and line; false does the reverse.
     */
    private void showView(boolean isShow) {
        if (isShow) {
            loadMoreListView.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            loadMoreListView.setVisibility(View.GONE);
            view_line.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
        }
    }

    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:// 我要反馈
                // finish removes this list from the back stack after the submit screen is started.
                startActivity(new Intent(ProblemListActivity.this, FeedBackProblemActivity.class));
                finish();
                break;
        }
    }
}
