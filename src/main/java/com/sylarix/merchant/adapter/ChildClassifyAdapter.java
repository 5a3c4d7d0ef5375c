/*
 * Drives the second level of the category page from one flat list in which type 0 entries are
 * titles and any other type is a child category. A title row shows text, while a child row holds a
 * grid fed by SortRightAdapter with the run of child entries that follows a title. Tapping a grid
 * cell sends the chosen category on to the second publish step when returnResult is set, and
 * otherwise opens the goods list for it. parentName and finishOnSelect shape the publish path, and
 * columnCount is passed to the grid adapter.
 */
package com.sylarix.merchant.adapter;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.navigate.GoodsChildClassifyBean;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsOneActivity;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsTwoActivity;
import com.sylarix.merchant.controller.sort.CommonGoodsListActivity;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.MyGridview;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页的二级适配器
 */

public class ChildClassifyAdapter extends BaseAdapter {
    private List<GoodsChildClassifyBean> classifies;
    private Context context;
    private int columnCount;
    /**
     * When true, grid taps go to navigateToPublishTwo instead of openGoodsList.
     */
    private boolean returnResult = false;
    private String parentName;
    private boolean finishOnSelect = false;

    public ChildClassifyAdapter(Context context) {
        this.context = context;
    }

    public void setClassifies(List<GoodsChildClassifyBean> classifies) {
        this.classifies = classifies;
    }

    public void setReturnResult(boolean returnResult) {
        this.returnResult = returnResult;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }


    @Override
    public int getCount() {
        return classifies == null ? 0 : classifies.size();
    }

    @Override
    public Object getItem(int i) {
        return classifies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are used: text rows for titles and image rows that host a grid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return classifies.get(position).getType() == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ChildClassifyHolder holder = null;
        int type = getItemViewType(position);
        if (type == 0) {
            // Rows are always inflated anew, so a recycled view of the other type is never reused.
            view = LayoutInflater.from(context).inflate(R.layout.item_sort_right_tv, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_sort_right_img, null);
        }
        holder = new ChildClassifyHolder(view);
        final List<GoodsChildClassifyBean> children = new ArrayList<>();
        int index = position;
        if (type == 0) {
            holder.titleView.setText(classifies.get(position).getGc_name());
        } else {
            SortRightAdapter adapter = new SortRightAdapter(context);
            int count = classifies.size();
            // 收集从当前位置开始、直到下一个标题项之前的连续子分类
            if (index == 0) {
                for (int i = index; i < count; i++) {
                    if (classifies.get(i).getType() == 0) break;
                    children.add(classifies.get(i));
                }
            } else {
                // Only a child row directly after a title gathers the run; later rows in the same
                // run get an empty grid. With types [0,1,1,0,1], row 1 shows entries 1 and 2, row
                // 2 shows none and row 4 shows entry 4.
                if (classifies.get(index - 1).getType() == 0) {
                    for (int i = index; i < count; i++) {
                        if (classifies.get(i).getType() == 0) break;
                        children.add(classifies.get(i));
                    }
                }
            }
            adapter.setClassifyList(children);
            // columnCount is handed on unchanged as the grid item width.
            adapter.setItemWidth(columnCount);
            holder.gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    if (returnResult) {
                        // children is final and captured, so the tap position indexes the same
                        // list the grid adapter shows.
                        navigateToPublishTwo(children.get(position));
                    } else {
                        openGoodsList(children.get(position).getGc_id(), children.get(position).getGc_name());
                    }
                }
            });
        }
        return view;
    }

    private void navigateToPublishTwo(GoodsChildClassifyBean data) {
        Intent it = new Intent(context, SellerPublishGoodsTwoActivity.class);
        String gc_name = data.getGc_name();
        String gc_id = data.getGc_id();
        // Nothing happens unless the id, the name and parentName are all non-empty.
        if (!StringUtil.isEmpty(gc_id) && !StringUtil.isEmpty(gc_name) && !StringUtil.isEmpty(parentName)) {
            it.putExtra("gc_name", gc_name);
            it.putExtra("gc_id", gc_id);
            it.putExtra("pname", parentName);
            // With finishOnSelect the context must be a SellerPublishGoodsOneActivity. The intent
            // is returned as that screen's result and the screen closes instead of a new one
            // opening.
            if (finishOnSelect) {
                ((SellerPublishGoodsOneActivity) context).setResult(RESULT_OK, it);
                ((SellerPublishGoodsOneActivity) context).finish();
            } else {
                context.startActivity(it);
            }
        }
    }


    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    class ChildClassifyHolder {
        View itemView;
        TextView titleView;
        MyGridview gridView;

        public ChildClassifyHolder(View v) {
            this.itemView = v;
            titleView = (TextView) v.findViewById(R.id.item_sort_right_tv);
            gridView = (MyGridview) v.findViewById(R.id.sort_right_gv);
            v.setTag(this);
        }
    }

    public void openGoodsList(String id, String name) {
        // A logged-out user is sent to the login flow with code 1, and no goods list opens.
        if (UserSession.isLoggedIn()) {
            Intent it = new Intent(context, CommonGoodsListActivity.class);
            // A null id opens nothing; otherwise the list is started with type 1.
            if (id != null) {
                it.putExtra("gc_id", id);
                it.putExtra("gc_name", name);
                it.putExtra("type", 1);
                context.startActivity(it);
            }
        } else {
            AuthLoginUtils.getInstance().initAuthLogin(context, 1);
        }
    }

    /**
     * Read only in navigateToPublishTwo, so it must be set before grid taps occur.
     */
    public void setFinishOnSelect(boolean finishOnSelect) {
        this.finishOnSelect = finishOnSelect;
    }
}
