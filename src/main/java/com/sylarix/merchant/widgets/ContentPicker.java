/*
 * Three linked list columns laid side by side, built once the layout finishes inflating. Column 0
 * observes column 1, and column 1 observes column 2. A column settles on a position when its
 * scroll stops or a row is tapped, highlights that row in its ColorTextAdapter and scrolls to it.
 * Choosing in column 0 sends the position to column 1's listener and 1 to column 2's listener.
 * Choosing in column 1 sends its position to column 2. Column 2 only updates itself. Callers fetch
 * the columns with getMlistViews, attach adapters and listeners, and must use ColorTextAdapter,
 * since applySelection casts to it.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.ColorTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 三列联动的选择器
 */
public class ContentPicker extends LinearLayout {
    /**
     * Three columns are created; each one except the last drives the column after it.
     */
    private int viewCount = 3;
    private int maxCount = 4;
    private List<MyListView> listViews;


    public ContentPicker(Context context) {
        super(context);
    }

    public ContentPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs only after inflation, so listViews is null for a picker built in code
        // alone.
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        listViews = new ArrayList<>();
        //默认3列，每一列联动其后一列
        for (int i = 0; i < viewCount; i++) {
            MyListView listView = new MyListView(getContext());
            listView.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
            listView.setDividerHeight(2);
            // Zero width with weight 1 gives each of the three columns a third of the width.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            listView.setLayoutParams(params);
            listView.setBackgroundColor(Color.WHITE);
            listViews.add(listView);
            addView(listView);
        }
        // Only pairs (0,1) and (1,2) are linked; column 2 gets no observed list.
        for (int i = 0; i < listViews.size(); i++) {
            if (i + 1 <= listViews.size() - 1) {
                listViews.get(i).setObservedList(listViews.get(i + 1));
            }
        }

    }

    public List<MyListView> getMlistViews() {
        return listViews;
    }

    public interface OnPickerSelectedListener {
        void onSelected(int i);
    }

    public static class MyListView extends ListView {
        /**
         * Adapter position of the highlighted row; it starts at 1.
         */
        private int selection = 1;
        private MyListView observedList;
        public OnPickerSelectedListener listener;


        public MyListView(Context context) {
            super(context);
            initListeners();
        }

        public MyListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initListeners();
        }

        public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initListeners();
        }

        public int getSelection() {
            return selection;
        }

        /**
         * Changes the stored position without highlighting or scrolling; applySelection does that.
         */
        public void setmSelection(int selection) {
            this.selection = selection;
        }

        public void setObservedList(MyListView observedList) {
            this.observedList = observedList;
        }

        public void setChangeDataListener(OnPickerSelectedListener listener) {
            this.listener = listener;
        }

        public MyListView getObservedList() {
            return observedList;
        }

        /**
         * 所有监听事件设置
         */
        public void initListeners() {
            //去除滚动条相关
            setFastScrollEnabled(false);
            setFastScrollAlwaysVisible(false);
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);

            setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only the idle state picks a row; the middle of the visible range wins, e.g.
                    // first 10 and last 15 give 12.
                    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                        int first = getFirstVisiblePosition();
                        int last = getLastVisiblePosition();
                        int midPosition = (first + last) / 2;
                        selection = midPosition;
                        applySelection();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 and the final two rows cannot be chosen by tapping; with 8 rows, taps
                    // on 1 to 5 count.
                    if (position != 0 && position != getAdapter().getCount() - 2 && position != getAdapter().getCount() - 1) {
                        selection = position;
                        applySelection();
                    }
                }
            });

        }

        /**
         * 被选中
         */
        public void applySelection() {
            ColorTextAdapter adapter = (ColorTextAdapter) getAdapter();
            adapter.setSelectedPosition(selection);
            adapter.notifyDataSetChanged();
            // Scrolls so the row before the chosen one is at the top; selection 1 scrolls to row
            // 0.
            setSelection(selection - 1);
            if (observedList != null) {//如果是一级镇（省级）那么只滚动自己的第二级（市级），第二级的第三级（镇级）应该回滚到第一个
                // Forwarding to the next column requires this column's own listener to be
                // non-null, even though it is not called.
                if (listener != null) {
                    if (observedList.listener != null) {
                        observedList.listener.onSelected(selection);
                    }
                }
                // From column 0, this resets column 2 to position 1 after column 1 has been told
                // the new position.
                if (observedList.getObservedList() != null) {
                    if (observedList.getObservedList().listener != null)
                        observedList.getObservedList().listener.onSelected(1);
                }
            }
        }


    }
}
