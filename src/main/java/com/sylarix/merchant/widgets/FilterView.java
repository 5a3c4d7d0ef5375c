/*
 * Stacks an inflated header above a grid of checkable text options and keeps the header's summary
 * text in step with which options are checked. textList and checkStates are parallel lists indexed
 * by grid position, and FilterAdapter reads both along with expandState, which decides whether the
 * grid shows one row or every option. Call initHeader first, because addView order puts the header
 * above the grid. Then call initGrid, which creates the adapter, and only then setTextList. Every
 * adapter refresh runs updateSelectedText, which writes to the header's TextView and reads
 * checkStates.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends LinearLayout {
    /**
     * 可见绑定的字段
     */
    private List<String> textList;
    /**
     * 选中状态
     */
    private List<Boolean> checkStates;
    /**
     * 适配器
     */
    private FilterAdapter adapter;
    /**
     * Header inflated by initView and added as the first child; it only gets a click handler when
     * the arrow id is found in it.
     */
    private View rootView;
    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 头部布局id
     */
    private int layoutId;

    /**
     * select group Text
     */
    private TextView selectedTextView;
    /**
     * 展开状态
     */
    private int expandState;
    /**
     * 展开收起按钮
     */
    private ImageView arrowView;
    /**
     * 标题组件id
     */
    private int titleId;
    /**
     * 标题文字
     */
    private String titleText;
    /**
     * 箭头id
     */
    private int arrowId;
    /**
     * 展开收起资源
     */
    private int expandedIcon;
    /**
     * Image shown in the arrow view when a header tap collapses the grid.
     */
    private int collapsedIcon;
    /**
     * Used both as the grid's column count and as the cap on visible items while collapsed, so a
     * collapsed grid shows at most one row.
     */
    private int numColumns = 3;
    private MyGridview gridView;
    private int visibleLimit = 3;
    /**
     * 显示已选文字的TextView id
     */
    private int selectedTextId;

    /**
     * gridView的选项布局
     */
    private int itemLayoutId;

    private int columnCount = 3;
    @DrawableRes
    private int drawableRes = -1;
    /**
     * 未选中时的文字颜色
     */
    @ColorRes
    private int normalTextColor = -1;
    /**
     * 选中时的文字颜色
     */
    @ColorRes
    private int selectedTextColor = Color.BLACK;
    @ColorRes
    private int defaultTextColor = Color.BLACK;

    private Boolean defaultExpanded = true;
    /**
     * 检查模式 1为单选
     */
    private int checkMode = 2;
    /**
     * Id looked up in each inflated item layout to find the CheckBox that shows the option's text
     * and checked state.
     */
    private int checkBoxId;

    /**
     * 目前选中的位置
     */
    private int currentPosition = -1;
    /**
     * Told about each checkbox click, with the clicked position.
     */
    private OnSelectListener listener;

    public FilterView(Context context) {
        super(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the ids, icons and title, then builds the header through initView, which reads
     * these fields.
     */
    public void initHeader(@LayoutRes int layoutId, int selectedTextId, int titleId, String titleText, int arrowId, int expandedIcon, int collapsedIcon) {
        // 可设置标题文字
        this.titleId = titleId;
        this.titleText = titleText;
        // 可设置默认显示内容，折叠展开icon
        this.visibleLimit = 3;
        this.layoutId = layoutId;
        this.selectedTextId = selectedTextId;
        this.arrowId = arrowId;
        this.expandedIcon = expandedIcon;
        this.collapsedIcon = collapsedIcon;
        initView();
    }

    public List<Boolean> getListState() {
        return this.checkStates;
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Inflated without a parent, and addView then gives it this vertical LinearLayout's
        // default params.
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        titleView = (TextView) rootView.findViewById(titleId);
        arrowView = (ImageView) rootView.findViewById(arrowId);
        selectedTextView = (TextView) rootView.findViewById(selectedTextId);
        // The title is replaced only when non-empty text is passed; otherwise the layout's own
        // text stays.
        if (titleView != null && !TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        addView(rootView);
        invalidate();
        requestLayout();

        // Without an arrow view the header is not clickable, so expandState stays 0 and the grid
        // stays collapsed.
        if (arrowView != null) {
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a non-empty list is set are ignored; a set list also means the
                    // adapter exists, because setTextList already required it.
                    if (textList == null || textList.size() == 0)
                        return;
                    // expandState 0 means collapsed and 1 means expanded; each tap flips the state
                    // and swaps the arrow icon to match.
                    if (expandState == 0) {
                        expandState = 1;
                        arrowView.setImageResource(expandedIcon);
                    } else {
                        expandState = 0;
                        arrowView.setImageResource(collapsedIcon);
                    }
                    // getCount reads expandState again here, so the grid grows to every option or
                    // shrinks back to one row.
                    adapter.notifyDataSetChanged();
                    invalidate();
                    requestLayout();
                }
            });
        }
    }

    /**
     * A mode of 1 allows only one checked option; any other value lets several options be checked
     * at once.
     */
    public void setCheckModel(int model) {
        this.checkMode = model;
    }

    /**
     * Returns the last position a click checked, or -1 after a click unchecked an item or a new
     * list was set.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    class FilterAdapter extends BaseAdapter {
        /**
         * Caches the item's CheckBox and stores itself as the view's tag, so recycled cells skip
         * the id lookup.
         */
        class ViewHolder {
            private View itemView;
            private CheckBox checkBox;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                checkBox = (CheckBox) itemView.findViewById(checkBoxId);
                itemView.setTag(this);
            }
        }

        @Override
        public int getCount() {
            // Collapsed shows min(size, numColumns) items and expanded shows all of them. With 7
            // options and 3 columns that is 3 collapsed and 7 expanded; a null list gives 0.
            int count = 0;
            if (expandState == 0) {
                if (textList != null) {
                    if (textList.size() < numColumns)
                        count = textList.size();
                    else
                        count = numColumns;
                }
            } else {
                if (textList != null)
                    count = textList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return textList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(itemLayoutId, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Positions stay in range because getCount never exceeds textList's size, and
            // setTextList gives checkStates the same size.
            boolean isChecked = checkStates.get(position);
            holder.checkBox.setChecked(isChecked);
            // These colour values are passed to getColor as resource ids, so initGrid must have
            // supplied real colour ids.
            if (isChecked)
                holder.checkBox.setTextColor(getResources().getColor(selectedTextColor));
            else
                holder.checkBox.setTextColor(getResources().getColor(normalTextColor));

            // Trimmed only for display; the header summary joins the untrimmed strings.
            holder.checkBox.setText(textList.get(position).trim());
            final ViewHolder clickHolder = holder;
            // A fresh listener is attached on every bind, so a recycled cell always reports its
            // current position.
            holder.checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In single mode the previous pick is cleared first. For example, with item 0
                    // checked, clicking item 2 sets checkStates[0] to false and [2] to true, and
                    // currentPosition becomes 2.
                    if (checkMode == 1 && currentPosition != -1) {
                        checkStates.set(currentPosition, false);
                    }
                    // The CheckBox has already toggled itself before its click listener runs, so
                    // isChecked is the new state.
                    if (clickHolder.checkBox.isChecked()) {
                        clickHolder.checkBox.setTextColor(getResources().getColor(selectedTextColor));
                        checkStates.set(position, true);
                        currentPosition = position;
                        if (listener != null)
                            listener.selected(position);
                    } else {
                        clickHolder.checkBox.setTextColor(getResources().getColor(normalTextColor));
                        checkStates.set(position, false);
                        currentPosition = -1;
                        if (listener != null)
                            listener.noSelect(position);
                    }
                    updateSelectedText();
                    // Rebinds every cell, which unchecks the previously picked cell in single mode
                    // and refreshes the summary again.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Each refresh also rewrites the header summary, including refreshes from setTextList,
            // header taps and clearSelection.
            super.notifyDataSetChanged();
            updateSelectedText();
        }

    }

    /**
     * Creates the grid and adapter and adds the grid below any header already added; paddingLeft
     * is applied to both the left and the right side.
     */
    public void initGrid(@LayoutRes int itemLayoutId, int columnCount, @DrawableRes int drawableRes, @ColorRes int normalTextColor, @ColorRes int selectedTextColor, int checkBoxId, int paddingLeft) {
        this.itemLayoutId = itemLayoutId;
        this.columnCount = columnCount;
        this.drawableRes = drawableRes;
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
        this.checkBoxId = checkBoxId;

        gridView = new MyGridview(getContext());
        // The column count comes from numColumns; the columnCount argument is only stored.
        gridView.setNumColumns(numColumns);
        addView(gridView);
        adapter = new FilterAdapter();
        gridView.setPadding(paddingLeft, 0, paddingLeft, 0);
        gridView.setAdapter(adapter);
    }

    /**
     * Resets every option to unchecked and clears currentPosition. A null list leaves checkStates
     * empty and the grid shows nothing; the adapter must already exist.
     */
    public void setTextList(List<String> textList) {
        this.textList = textList;
        checkStates = new ArrayList<>();
        currentPosition = -1;
        if (textList != null) {
            int size = textList.size();
            for (int i = 0; i < size; i++) {
                checkStates.add(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins the checked labels with commas and drops the trailing comma: checking 0 and 2 of A, B,
     * C gives "A,C". When nothing is checked it shows the all string in a different colour.
     */
    public void updateSelectedText() {
        int size = checkStates.size();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (checkStates.get(i)) {
                text.append(textList.get(i)).append(",");
            }
        }
        if (TextUtils.isEmpty(text)) {
            selectedTextView.setText(this.getResources().getString(R.string.all));
            selectedTextView.setTextColor(getResources().getColor(R.color.text_black_777777));
        } else {
            selectedTextView.setText(text.substring(0, text.length() - 1).toString());
            selectedTextView.setTextColor(getResources().getColor(R.color.text_red_ff5757));
        }
    }

    /**
     * Does nothing before setTextList has created checkStates; currentPosition is left as it was.
     */
    public void clearSelection() {
        if (checkStates != null) {
            int size = checkStates.size();
            for (int i = 0; i < size; i++) {
                checkStates.set(i, false);
            }
            updateSelectedText();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * selected fires when a click checks an option, and noSelect fires when a click unchecks one.
     */
    public interface OnSelectListener {
        void selected(int position);

        void noSelect(int position);
    }

    public void setOnItemClickListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
