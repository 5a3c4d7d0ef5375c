/*
 * Shows the text start + middle + end in a TextView and makes the middle part tappable, either
 * through a callback or as a URL link.
 */
package com.sylarix.merchant.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 拼接带可点部分的文字
 */
public class SpannableUtil {

    /**
     * 显示 start + clickText + end，点 clickText 部分时回调 listener
     */
    public static void setClick(TextView textView, String start, String clickText, String end,
                                final View.OnClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(start);
        // The span begins where the middle text begins: for start "Agree to " and clickText
        // "Terms", from is 9 and the span covers 9 to 14.
        int from = builder.length();
        builder.append(clickText);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at either edge, such as end, out of the
        // span.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A null listener leaves the text tappable but doing nothing.
                if (listener != null) {
                    listener.onClick(widget);
                }
            }
        }, from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(end);
        textView.setText(builder);
        // Without LinkMovementMethod the TextView doesn't pass taps to the span, so neither the
        // callback nor the link would fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 显示 start + link + end，link 部分是超链接，点开时用浏览器打开该地址
     */
    public static void setHyperLink(TextView textView, String start, String link, String end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(start);
        int from = builder.length();
        builder.append(link);
        // The link string is both the visible text and the target of the URLSpan.
        builder.setSpan(new URLSpan(link), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(end);
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
