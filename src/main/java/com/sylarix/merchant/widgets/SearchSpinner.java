/*
 * Shows the selected text next to an arrow icon and opens a dropdown list when tapped. setData
 * stores the list and rebuilds the two child views with the first item shown. A tap swaps in the
 * down arrow and opens a MySpinner.DropdownPopup filled by a new SearchSpinnerAdapter; picking a
 * row updates the text and notifies the selection listener, and dismissing the popup restores the
 * up arrow.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.SearchSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchSpinner extends LinearLayout {
    private List<String> items;
    private ImageView arrowView;
    private TextView textView;
    private MySpinner.OnSpinnerItemSelectedListener itemSelectedListener;
    private MySpinner.DropdownPopup dropdown;
    /**
     * A colour resource id, resolved through getResources() each time initViews builds the text
     * view.
     */
    @ColorRes private int textColor= R.color.text_black_777777;
    /**
     * Font size in sp units, applied when initViews builds the text view.
     */
    private int textSize=14;
    public SearchSpinner(Context context) {
        super(context);
        items=new ArrayList<String>();
    }

    public SearchSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        items=new ArrayList<String>();

    }

    public SearchSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        items=new ArrayList<String>();
    }

    @LayoutRes
    private static int layoutRes = R.layout.spinner_search_layout;

    public void setData(List<String>list) {//设置数据项
        this.items = list;
        // Index 0 shows the first item; an empty or null list leaves the text blank.
        initViews(0);//初始化视图
    }
    /*设置Spinner布局的方法*/
    public void setLayout(@LayoutRes int resource) {
        // layoutRes is static, so this changes it for every SearchSpinner; initViews calls this
        // with spinner_search_layout on each rebuild, replacing any earlier choice.
        SearchSpinner.layoutRes = resource;
        // The popup is created lazily here, before its layout is set; initViews relies on this
        // call to create it.
        if (dropdown==null)
            dropdown = new MySpinner.DropdownPopup(getContext());
        dropdown.setLayoutRes(layoutRes);
    }
    /*初始化视图方法*/
    public void initViews(int index) {
        // Replaces the text view and arrow of an earlier call.
        this.setLayout(R.layout.spinner_search_layout);
        removeAllViews();
        /*设置点击图标资源*/
        arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.mipmap.icon_up_boult);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );

        arrowView.setLayoutParams(params);
        /*初始化显示文字方式*/
        textView = new TextView(getContext());
        LayoutParams params2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(params2);
        textView.setText("");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        textView.setTextColor(getResources().getColor(textColor));
        textView.setPadding(0,0,10,0);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(textView);
        addView(arrowView);
        // Only the first element is checked, so index must still be below items.size() or
        // items.get throws IndexOutOfBoundsException.
        if(items != null&& items.size()>0&& items.get(0) != null) {
            textView.setText(items.get(index).toString());
        }
        if(dropdown == null)
            dropdown = new MySpinner.DropdownPopup(getContext());

        // Each rebuild installs a new click listener on the whole row, replacing the previous one.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                arrowView.setImageResource(R.mipmap.icon_down_boult);
                showDropdown();
            }
        });
    }
    /*设置点击事件回调方法*/
    public void setOnSpinnerItemSelected(MySpinner.OnSpinnerItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }
    /*展示下拉列表方法*/
    private void showDropdown() {
        // A fresh adapter is built on every open, so the list reflects whatever items holds at
        // that moment.
        SearchSpinnerAdapter adapter = new SearchSpinnerAdapter(getContext(),this.items);
        adapter.setLayoutRes(R.layout.item_search_dropdown_spinner_tv);
        adapter.setItemsWithIndex(items, 0);
        dropdown.setAdapter(adapter);//设置数据

        dropdown.setItemClickListener(new MySpinner.DropdownPopup.ItemClickCallback() {
            @Override
            public void onItemClicked(int itemIndex) {//设置每个item的点击的回调
                // Negative indexes are dropped before items.get is reached.
                if(itemIndex < 0 || itemIndex > items.size())
                    return;
                if(textView != null){
                    // The colour is reset to the default grey resource on selection, and the
                    // listener hears of the index only after the text has changed, and only when
                    // the text view exists.
                    textView.setTextColor(getResources().getColor(R.color.text_black_777777));
                    textView.setText(items.get(itemIndex).toString());

                    if(itemSelectedListener != null)
                        itemSelectedListener.onSpinnerItemSelected(itemIndex);
                }
            }
        });
        dropdown.setOutsideTouchable(true);
        dropdown.setTouchable(true);
        dropdown.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.setImageResource(R.mipmap.icon_up_boult);

            }
        });//下拉列表消失监听事件
        dropdown.setWidth(LayoutParams.WRAP_CONTENT);
        // Anchored below this layout, with the popup as wide as its content.
        dropdown.showAsDropDown(this);//显示全部下拉列表
    }

}
