/*
 * A TabLayout that builds its tabs from a list of strings and can adjust tab padding and text
 * size. setData stores the list and calls populateTabs, which appends plain text tabs or, in
 * custom mode, renders the tab at customTabIndex from an inflated layout whose text and image
 * views are kept in fields. populateTabs never removes tabs, so each call adds to those already
 * present. setTabSize reaches TabLayout and Tab fields by reflection, so it depends on the field
 * names of the design library in use; any lookup failure is caught and printed, and the remaining
 * steps still run.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;

import java.lang.reflect.Field;
import java.util.List;

public class MyTab extends TabLayout {

    private List<String> items;
    private boolean useCustomView = false;
    private int customTabLayout,customTabIndex;
    private int textViewId,imageViewId;
    private ImageView customTabImage;
    private TextView customTabText;
    private static boolean isInitialized = true;


    private int normalPriceIcon = R.mipmap.icon_price_black,
        upPriceIcon = R.mipmap.icon_price_up,
        downPriceIcon = R.mipmap.icon_price_down;

    private @ColorRes int highlightColor = Color.RED;
    public MyTab(Context context) {
        super(context);
    }

    public MyTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(List<String> items){
        this.items = items;
        populateTabs();
    }

    /**
     * Does nothing for a null or empty list.
     */
    public void populateTabs(){
        if(items != null && items.size() != 0){
            int tabsCount = items.size();
            if(!useCustomView){
                for(int i=0;i<tabsCount;i++){
                    String tabName = items.get(i);
                    Tab currentTab = newTab().setText(tabName);
                    addTab(currentTab);
                }
            }else {
                for(int i=0;i<tabsCount;i++){
                    String tabName = items.get(i);
                    // The break ends the loop after the custom tab; with 4 items and
                    // customTabIndex 1, tab 0 is text, tab 1 is custom, and items 2 and 3 get no
                    // tab.
                    if(i == customTabIndex){
                        // Inflated with no parent, so layout params are set by hand below;
                        // textViewId must name a TextView in this layout, since customTabText is
                        // used right after the tab is added.
                        View view = LayoutInflater.from(getContext()).inflate(customTabLayout,null);
                        customTabText = (TextView) view.findViewById(textViewId);
                        customTabImage = (ImageView) view.findViewById(imageViewId);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        view.setLayoutParams(params);
                        Tab currentTab = newTab().setCustomView(view);
                        addTab(currentTab);
                        customTabText.setTypeface(Typeface.DEFAULT);
                        customTabText.setText(tabName);
                        break;
                    }
                    Tab currentTab = newTab().setText(tabName);
                    addTab(currentTab);
                }
            }
        }
    }

    /**
     * size is in sp; the start and end paddings are set to a raw 12 px whatever size is passed.
     */
    public void setTabSize(int size){
        try {
            // The padding fields are declared on TabLayout, so they are looked up there.
            Field tabPadding = TabLayout.class.getDeclaredField("tabPaddingStart");
            tabPadding.setAccessible(true);
            tabPadding.set(this, 12);
            Field tabEndPadding = TabLayout.class.getDeclaredField("tabPaddingEnd");
            tabEndPadding.setAccessible(true);
            tabEndPadding.set(this, 12);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For each tab the path is Tab.mView, then that view's mTextView; each tab has its own
        // try, so one failure does not stop the others.
        int count = getTabCount();
        for (int i = 0; i < count; i++) {
            Tab tab = getTabAt(i);
            try {
                Field mTabTextSize = TabLayout.class.getDeclaredField("mTabTextSize");
                mTabTextSize.setAccessible(true);
                // Sets the stored text size field to the requested size in px before each tab's
                // text view is resized directly below.
                mTabTextSize.set(this, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
                Field viewField = Tab.class.getDeclaredField("mView");
                viewField.setAccessible(true);
                Object slidingTabView = viewField.get(tab);
                Field textViewField = slidingTabView.getClass().getDeclaredField("mTextView");
                textViewField.setAccessible(true);
                Object textView = textViewField.get(slidingTabView);
                // A tab whose view has no text view keeps its look.
                if (textView != null) {
                    TextView tv = (TextView) textView;
                    tv.setTypeface(Typeface.DEFAULT);
                    // TextView.setTextSize(float) reads the value as sp, matching the px value
                    // stored above.
                    tv.setTextSize(size);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        invalidate();
    }

}
