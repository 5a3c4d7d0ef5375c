/*
 * Keeps three parallel lists: customTabs as given, then tabViews and tabCells filled by build().
 * Position i means the same tab in tabViews and tabCells. Every selection goes through selectTab,
 * whether it comes from a tap, a pager page change or build(). selectTab compares against
 * selectedPosition and isUp to choose which listener calls to make. Call setTitles, addTab and
 * setViewPager before build(), since only build() reads them.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equal-width tabs built in one go: text tabs from setTitles, then the custom-view tabs
 * given to addTab, laid out by build(). A tab tapped for the first time is reported with onSelect
 * and onUpSelect; tapping it again reports onReSelect and then toggles onDownSelect / onUpSelect
 * (for example a price tab sorting up and down). With setViewPager the tabs follow the pager
 * instead.
 */
public class TabLayout extends LinearLayout {
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_SELECTED = 0xFF1F961B;

    /**
     * Kept by reference and read again by updateTitleColors, so its size still decides which tabs
     * are title tabs.
     */
    private List<String> titles;
    private final List<Tab> customTabs = new ArrayList<>();
    /** 每个tab的内容：标题TextView或自定义View */
    private final List<View> tabViews = new ArrayList<>();
    /**
     * The cell that wraps each tab. It takes the taps and gives the indicator its left and right
     * edges.
     */
    private final List<View> tabCells = new ArrayList<>();
    private OnTabSelectListener listener;
    private ViewPager viewPager;
    private boolean needIndicator = true;
    /**
     * -1 means nothing is selected. It is reset in build() so the first selection after a rebuild
     * reports onSelect rather than onReSelect.
     */
    private int selectedPosition = -1;
    /** 当前选中tab处于"升"状态 */
    private boolean isUp = true;
    private final Paint indicatorPaint = new Paint();

    public TabLayout(Context context) {
        super(context);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public TabLayout setTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public TabLayout setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public Tab newTab() {
        return new Tab();
    }

    /**
     * Adds a custom-view tab after the title tabs; it appears on build().
     */
    public TabLayout addTab(Tab tab) {
        customTabs.add(tab);
        return this;
    }

    /**
     * Tapping a tab turns the pager to the same position, and turning the pager selects the tab.
     */
    public TabLayout setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each call adds another listener and none is removed.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        return this;
    }

    public void setNeedIndicator(boolean needIndicator) {
        this.needIndicator = needIndicator;
        invalidate();
    }

    /**
     * Creates the tab views and selects the first tab (or the pager's current page), which
     * reports onSelect for it.
     */
    public void build() {
        removeAllViews();
        tabViews.clear();
        // A view can have only one parent. Emptying the old cells lets build() put the same custom
        // views into new cells.
        for (View cell : tabCells) {
            ((FrameLayout) cell).removeAllViews();
        }
        tabCells.clear();
        selectedPosition = -1;
        if (titles != null) {
            for (String title : titles) {
                TextView textView = new TextView(getContext());
                textView.setText(title);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER);
                addTabView(textView);
            }
        }
        for (Tab tab : customTabs) {
            addTabView(tab.customView);
        }
        if (!tabViews.isEmpty()) {
            // With a pager, the tab for its current page is selected, so the two start out in
            // step.
            selectTab(viewPager != null ? viewPager.getCurrentItem() : 0);
        }
    }

    private void addTabView(View view) {
        // The index before adding. Title tabs get 0 to n-1 and custom tabs follow from n.
        final int position = tabViews.size();
        FrameLayout cell = new FrameLayout(getContext());
        cell.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // onPageSelected does the selecting
                    viewPager.setCurrentItem(position);
                } else {
                    selectTab(position);
                }
            }
        });
        // Weight 1 with width 0 gives every tab an equal share of the row.
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabViews.add(view);
        tabCells.add(cell);
    }

    private void selectTab(int position) {
        // Ignores positions without a tab, for example pager pages beyond the last tab.
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        View view = tabViews.get(position);
        // A repeat tap flips isUp. The first repeat tap leads to onDownSelect, the next to
        // onUpSelect. Colours and the indicator stay as they are.
        if (position == selectedPosition) {
            isUp = !isUp;
            if (listener != null) {
                listener.onReSelect(view, position);
                if (isUp) {
                    listener.onUpSelect(view, position);
                } else {
                    listener.onDownSelect(view, position);
                }
            }
            return;
        }
        int oldPosition = selectedPosition;
        selectedPosition = position;
        isUp = true;
        updateTitleColors();
        invalidate();
        if (listener != null) {
            // On the first selection oldPosition is -1, so no onUnSelect is reported.
            if (oldPosition >= 0) {
                listener.onUnSelect(tabViews.get(oldPosition), oldPosition);
            }
            listener.onSelect(view, position);
            listener.onUpSelect(view, position);
        }
    }

    private void updateTitleColors() {
        for (int i = 0; i < tabViews.size(); i++) {
            View view = tabViews.get(i);
            // 自定义View的样式由调用方自己处理
            if (i < (titles == null ? 0 : titles.size()) && view instanceof TextView) {
                ((TextView) view).setTextColor(i == selectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (needIndicator && selectedPosition >= 0 && selectedPosition < tabCells.size()) {
            View cell = tabCells.get(selectedPosition);
            // 2 dp bar along the bottom edge, spanning the selected cell's left to right.
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
            canvas.drawRect(cell.getLeft(), getHeight() - height, cell.getRight(), getHeight(), indicatorPaint);
        }
    }

    /**
     * A tab whose content is a caller's view.
     */
    public static class Tab {
        private View customView;

        public Tab setCustomView(View view) {
            customView = view;
            return this;
        }
    }

    public interface OnTabSelectListener {
        void onSelect(View view, int position);

        void onReSelect(View view, int position);

        void onUnSelect(View view, int position);

        /** 选中（首次）或再次点击后处于"升"状态 */
        void onUpSelect(View view, int position);

        /** 再次点击后处于"降"状态 */
        void onDownSelect(View view, int position);
    }
}
