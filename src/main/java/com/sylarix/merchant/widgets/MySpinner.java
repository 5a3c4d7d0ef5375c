/*
 * A horizontal LinearLayout that works as a drop-down picker: it shows the chosen string in a
 * TextView beside an arrow image, and a click opens a DropdownPopup that lists the items. setData
 * or setDataAndSelect stores the list and rebuilds the children through setupView, which also
 * makes sure the popup exists and installs the click listener. On click, showDropDown builds a
 * fresh SearchSpinnerAdapter and wires an item callback that updates the text and notifies the
 * OnSpinnerItemSelectedListener. It then shows the popup under this view, and any dismissal swaps
 * the arrow back to the up icon. One of the data setters must run before the view is clicked,
 * since only setupView installs the click listener.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.SearchSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * MySpinner 1.通过setData(data)设置数据 2.在setOnSpinnerItemSelected中监听选中项
 */
@SuppressWarnings("ALL")
public class MySpinner extends LinearLayout {

    private ImageView arrowImage;
    private TextView textView;
    private List<String> items = new ArrayList<String>();
    private OnSpinnerItemSelectedListener listener;
    /**
     * Static, so it is shared by every MySpinner in the process; setupView passes it back to
     * setLayout, so the layout last set on any instance is the one later setupView calls inflate.
     */
    private static @LayoutRes int defaultLayoutRes = R.layout.spinner_layout;
    private DropdownPopup dropdownPopup;
    private @ColorRes int textColorRes = R.color.text_black_777777;
    /**
     * Size in sp, applied with COMPLEX_UNIT_SP when setupView builds the TextView.
     */
    private int textSize = 14;

    public MySpinner(Context context) {
        super(context);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Always shows the item at index 0 after rebuilding.
     */
    public void setData(List<String> items) {
        this.items = items;
        setupView(0);
    }

    /**
     * selectIndex must be a valid index when the list is non-empty; for example ["A","B"] with 1
     * shows "B".
     */
    public void setDataAndSelect(List<String> items,int selectIndex){
    	 this.items = items;
         setupView(selectIndex);
    }

    /**
     * Creates the popup lazily on the first call; DropdownPopup.setLayoutRes reinflates its
     * content, so the layout must hold a ListView with id listview.
     */
    public void setLayout(@LayoutRes int layoutRes) {
        defaultLayoutRes = layoutRes;
        if (dropdownPopup == null) {
            dropdownPopup = new DropdownPopup(getContext());
        }
        dropdownPopup.setLayoutRes(defaultLayoutRes);
    }

    /**
     * Replaces the TextView and arrow of an earlier call, so a second call still shows one set.
     */
    public void setupView(int selectIndex) {
        // Keeps the popup layout of an earlier setLayout call.
        setLayout(defaultLayoutRes);
        removeAllViews();

        this.arrowImage = new ImageView(getContext());
        arrowImage.setImageResource(R.mipmap.icon_up_boult);
        arrowImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT));

        this.textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT));
        textView.setText("");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(getResources().getColor(textColorRes));
        textView.setPadding(0, 0, 10, 0);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView);
        addView(arrowImage);
        // A null or empty list, or a null first item, leaves the text empty.
        if(items !=null && items.size()>0 && items.get(0) != null){
        	textView.setText(items.get(selectIndex).toString());
        }
        if (dropdownPopup == null) {
            dropdownPopup = new DropdownPopup(getContext());
        }

        // Replaces the click listener of any earlier setupView call.
        this.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                arrowImage.setImageResource(R.mipmap.icon_down_boult);
                showDropDown();
            }
        });
    }

    public void setOnSpinnerItemSelected(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * A new adapter is built on each open, so a list replaced by setData shows up the next time
     * the popup opens.
     */
    private void showDropDown() {
        SearchSpinnerAdapter adapter = new SearchSpinnerAdapter(getContext(), items);
        adapter.setLayoutRes(R.layout.item_search_dropdown_spinner_tv);
        adapter.setItemsWithIndex(items, 0);
        dropdownPopup.setAdapter(adapter);
        dropdownPopup.setItemClickListener(new DropdownPopup.ItemClickCallback() {
            @Override public void onItemClicked(int position) {
                if (position >= 0 && position <= items.size() && textView != null) {
                    textView.setTextColor(getResources().getColor(R.color.text_black_777777));
                    textView.setText(items.get(position).toString());
                    if (listener != null) listener.onSpinnerItemSelected(position);
                }

            }
        });
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setTouchable(true);
        // Runs on every dismissal, both an outside touch and an item click, because the popup's
        // item handler calls dismiss before it forwards the position.
        dropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                arrowImage.setImageResource(R.mipmap.icon_up_boult);
            }
        });
        dropdownPopup.setWidth(LayoutParams.WRAP_CONTENT);
        dropdownPopup.showAsDropDown(MySpinner.this);
    }

    /**
     * dropdownPopup stays null until setLayout or setupView has run, so this needs one of them
     * first.
     */
    public void dismissDropDown() {
        dropdownPopup.dismiss();
    }

    /**
     * PopupWindow whose content is inflated from its own static layout resource and must contain a
     * ListView with id listview; a row click dismisses the window and then passes the row position
     * to the ItemClickCallback.
     */
    public static class DropdownPopup extends PopupWindow {
        /**
         * Static and separate from MySpinner's field of the same name; only setLayoutRes changes
         * it.
         */
        private static @LayoutRes int defaultLayoutRes = R.layout.spinner_layout;
        private Context context;
        private List<String> items = new ArrayList<>();
        private ItemClickCallback itemClickListener;
        private ListView listView;
        private SearchSpinnerAdapter adapter;

        public DropdownPopup(Context context) {
            super(context);
            this.context = context;
            initView();
        }

        public void setAdapter(SearchSpinnerAdapter adapter) {
            this.adapter = adapter;
            listView.setAdapter(this.adapter);
        }

        /**
         * Reinflates the content, which replaces listView, so an adapter set earlier is dropped
         * and must be set again, as showDropDown does on each open.
         */
        public void setLayoutRes(@LayoutRes int layoutRes) {
            defaultLayoutRes = layoutRes;
            initView();
        }

        private void initView() {
            View view = LayoutInflater.from(context).inflate(defaultLayoutRes, null);
            setContentView(view);
            setFocusable(true); // 设置弹出窗口可获得焦点
            // A fully transparent background (alpha 0), so only the inflated layout is seen.
            this.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            this.setWidth(LayoutParams.WRAP_CONTENT);
            this.setHeight(LayoutParams.WRAP_CONTENT);
            listView = (ListView) view.findViewById(R.id.listview);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismissing first lets the dismiss listener restore the arrow before the
                    // selection callback runs.
                    dismiss();
                    if (itemClickListener != null) itemClickListener.onItemClicked(position);
                }
            });
        }

        public void setItemClickListener(ItemClickCallback callback) {
            this.itemClickListener = callback;
        }

        public interface ItemClickCallback {
            void onItemClicked(int position);
        }
    }

    public interface OnSpinnerItemSelectedListener {
        /**
         * 点击监听
         * @param position 点击的位置
         */
        void onSpinnerItemSelected(int position);
    }
}
