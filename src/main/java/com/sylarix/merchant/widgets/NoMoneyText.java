/*
 * A RelativeLayout that shows an amount as two struck-through TextViews: the integer part with a
 * currency symbol in front, and, right of it and bottom-aligned, the decimal part with its dot.
 * Each constructor calls initViews, which builds and adds both children and shows "0.00". setMoney
 * splits its text at the dot and fills the two views. The size and color setters store the value
 * and apply it to the children at once, while setCurrencySymbol only affects later setMoney calls.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.utils.ScreenUtil;

public class NoMoneyText extends RelativeLayout{

    private TextView intText, decimalText;
    /**
     * Prefix written before the integer part by setMoney; changing it does not redraw text already
     * set.
     */
    private char currencySymbol = (char) 0xFFE5;
    private int textColorRes = R.color.text_black_9c9c9c;
    /**
     * Field initializers run after the super constructor sets the context and before initViews, so
     * these sizes are ready when initViews reads them; they go to setTextSize, which takes sp.
     */
    private int textIntSize = ScreenUtil.px2dip(getContext(), 26);
    private int textDecimSize = ScreenUtil.px2dip(getContext(), 26);
    /**
     * Builds the child views, as the other constructors do.
     */
    public NoMoneyText(Context context) {
        super(context);
        initViews();
    }

    public NoMoneyText(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    public NoMoneyText(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initViews();
    }

    /**
     * setFlags replaces all paint flags with strike-through plus anti-alias, so anti-aliasing
     * survives the overwrite.
     */
    public void setCenterLine(TextView centerLineTextView) {
        //抗锯齿
        centerLineTextView.getPaint().setAntiAlias(true);
        //设置中划线并加清晰
        centerLineTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                Paint.ANTI_ALIAS_FLAG);
    }

    private void initViews() {
        intText = new TextView(getContext());
        decimalText = new TextView(getContext());
        setCenterLine(decimalText);
        setCenterLine(intText);
        intText.setTextSize(textIntSize);
        decimalText.setTextSize(textDecimSize);
        intText.setTextColor(getResources().getColor(textColorRes));
        decimalText.setTextColor(getResources().getColor(textColorRes));
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The ids let the decimal view's rules refer to the integer view.
        intText.setId(R.id.tv_int);
        RelativeLayout.LayoutParams intParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        decimalText.setId(R.id.tv_decim);
        RelativeLayout.LayoutParams decimalParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        decimalParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.tv_int);
        decimalParams.addRule(RelativeLayout.RIGHT_OF,R.id.tv_int);
        decimalText.setLayoutParams(decimalParams);
        intText.setLayoutParams(intParams);
        addView(intText);
        addView(decimalText);
        // Starts with integer part "0" after the symbol and decimal text ".00".
        setMoney("0.00");
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(getContext(),45),ScreenUtil.dip2px(getContext(),1));
        lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
    }

    /**
     * "12.50" shows "¥12" and ".50"; text without a dot clears the decimal text. money
     * must not be null.
     */
    public void setMoney(String money){
            if(money.contains(".")){
            // Limit -1 keeps trailing empty parts; only the first two parts are shown, so "1.2.3"
            // shows "1" and ".2".
            String[] tmp = money.split("\\.", -1);
                intText.setText(currencySymbol + tmp[0]);
                // A value ending in a dot, such as "12.", keeps its empty decimal part and shows
                // "¥12" and ".".
                decimalText.setText("."+tmp[1]);
        }else {
                intText.setText(currencySymbol+money);
                decimalText.setText("");
            }
    }

    public void setCurrencySymbol(char currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public char getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * Returns the stored value: a color resource id until setTextColor runs, then the value passed
     * to it.
     */
    public int getTextColor() {
        return textColorRes;
    }

    /**
     * The value goes straight to TextView.setTextColor, so it is read as a color value, not a
     * resource id.
     */
    public void setTextColor(int textColor) {
        this.textColorRes = textColor;
        intText.setTextColor(textColor);
        decimalText.setTextColor(textColor);
    }

    public int getTextIntSize() {
        return textIntSize;
    }

    /**
     * Size in sp, applied only to the integer part.
     */
    public void setTextIntSize(int textInt) {
        this.textIntSize = textInt;
        intText.setTextSize(textInt);
    }

    public int getTextDecimSize() {
        return textDecimSize;
    }

    public void setTextDecimSize(int textDecimSize) {
        this.textDecimSize = textDecimSize;
        decimalText.setTextSize(textDecimSize);
    }


}
