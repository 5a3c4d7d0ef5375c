/*
 * Shows a price as three side-by-side TextViews: currency symbol, integer part and a two-digit
 * decimal part. The row is bottom-aligned, so the smaller symbol and decimals sit on the same line
 * as the larger integer. The child views are created only when inflation finishes, so the view
 * must come from XML. Until then setMoney, setPriceParts, clearPrice and setBoldText would touch
 * null views, and only setTextColor checks for this. setMoney splits a string at its dot and
 * passes both parts to setPriceParts, which pads or truncates the decimals.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;

public class MoneyText extends LinearLayout {
    private TextView symbolView;
    private TextView integerView;
    private TextView decimalView;
    /**
     * Replaced by the resource colour when initViews runs, so a colour set before inflation
     * finishes is overwritten.
     */
    private int textColor = Color.RED;
    /**
     * Sizes are in sp; the symbol uses decimalTextSize - 1, which is 13 with these defaults.
     */
    private int integerTextSize = 15;
    private int decimalTextSize = 14;

    public MoneyText(Context context) {
        super(context);
    }

    public MoneyText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // The three TextViews are appended here, after any children declared in XML.
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.BOTTOM);

        textColor = getResources().getColor(R.color.text_red_FF5757);

        setOrientation(LinearLayout.HORIZONTAL);

        symbolView = new TextView(getContext());
        integerView = new TextView(getContext());
        decimalView = new TextView(getContext());

        LinearLayout.LayoutParams symbolParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right margin in pixels separating the symbol from the digits.
        symbolParams.setMargins(0, 0, 5, 0);

        symbolView.setLayoutParams(symbolParams);

        LinearLayout.LayoutParams numberParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        integerView.setLayoutParams(numberParams);
        decimalView.setLayoutParams(numberParams);

        // The single-argument setTextSize also uses sp, so all three sizes share a unit.
        symbolView.setTextSize(decimalTextSize - 1);
        integerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, integerTextSize);
        decimalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, decimalTextSize);


        symbolView.setTextColor(textColor);
        integerView.setTextColor(textColor);
        decimalView.setTextColor(textColor);

        addView(symbolView);
        addView(integerView);
        addView(decimalView);
    }

    public void setPriceParts(String integerValue, String decimalValue) {
        // An empty or null integer part changes nothing, so the previously shown price stays
        // visible.
        if (!TextUtils.isEmpty(integerValue)) {
            symbolView.setText("¥");
            if (TextUtils.isEmpty(decimalValue)) {
                integerView.setText(integerValue);
                decimalView.setText(".00");
            } else {
                // Always show two decimal places
                if (decimalValue.length() < 2) {
                    // Worked values: "5" becomes ".50" and "567" becomes ".56"; longer input is
                    // cut, not rounded.
                    decimalView.setText("." + decimalValue + "0");
                } else {
                    decimalView.setText("." + decimalValue.substring(0, 2));
                }
                integerView.setText(integerValue);
            }
        }
    }

    /**
     * The symbol is left in place, so a cleared view still shows the currency sign.
     */
    public void clearPrice() {
        integerView.setText("");
        decimalView.setText("");
    }

    public void setMoney(String money) {
        if (!TextUtils.isEmpty(money)) {
            String integerPart = null;
            String decimalPart = null;
            // Examples: "12.5" shows ¥12.50 and "12" shows ¥12.00. "12." splits to one element, so
            // both parts stay null and nothing changes. ".5" gives an empty integer part, which
            // setPriceParts also ignores.
            if (money.contains(".")) {
                String[] strs = money.split("\\.");
                if (strs != null && strs.length > 1) {
                    integerPart = strs[0];
                    decimalPart = strs[1];
                }
            } else {
                integerPart = money;
            }
            setPriceParts(integerPart, decimalPart);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // The children exist only after onFinishInflate, so the colour is just stored until then.
        if (symbolView != null && integerView != null && decimalView != null) {
            symbolView.setTextColor(textColor);
            integerView.setTextColor(textColor);
            decimalView.setTextColor(textColor);
        }
    }

    /**
     * Must run after inflation; the child views are null before that.
     */
    public void setBoldText() {
        symbolView.setTypeface(Typeface.DEFAULT_BOLD);
        integerView.setTypeface(Typeface.DEFAULT_BOLD);
        decimalView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
