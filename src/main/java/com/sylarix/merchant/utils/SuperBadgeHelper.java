/*
 * Draws a red count badge on a view's overlay. The helper owns one BadgeDrawable. Every change to
 * the count or the margins, and every layout change of the target, goes through placeBadge.
 * placeBadge picks the text, sizes the drawable from it and pins it to the target's top-right
 * corner. The count is kept here as a number and turned into text only when the badge is placed.
 */
package com.sylarix.merchant.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 角标（未读数）：画在目标 View 的右上角，数为 0 时不显示，超过 99 显示 "99+"。
 * The badge is drawn on the view's overlay, so the layout around the view is left as it is.
 */
public class SuperBadgeHelper {

    private final Context context;
    private final View target;
    /**
     * 角标的名字，一般写目标 View 的 id，如 "R.id.tab_4"；只用于日志
     */
    private final String tag;
    private final BadgeDrawable badge;
    /**
     * The current count. addNum with a negative value can push it below zero, which hides the
     * badge just as zero does.
     */
    private int num;
    /**
     * Pixel offsets from the target's top and right edges; both stay 0 until setBadgeMargin is
     * called.
     */
    private int marginTop, marginRight;

    private SuperBadgeHelper(Context context, View target, String tag, int num) {
        this.context = context;
        this.target = target;
        this.tag = tag;
        this.num = num;
        badge = new BadgeDrawable();
        // Overlay drawables are drawn over the target but not laid out, so the badge gets its
        // position only from setBounds.
        target.getOverlay().add(badge);
        // The target's width decides where the badge's right edge goes, so the badge is placed
        // again after every layout of the target.
        target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                placeBadge();
            }
        });
        // Before the first layout the target's width is 0, so this first placement lands left of
        // the view; the layout listener then corrects it.
        placeBadge();
    }

    /**
     * 给 target 加角标，初始数为 num
     */
    public static SuperBadgeHelper init(Context context, View target, String tag, int num) {
        return new SuperBadgeHelper(context, target, tag, num);
    }

    /**
     * 角标离目标 View 边缘的距离，单位 dp；角标靠右上角，所以只用到 top 和 right
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        // Only top and right are converted to pixels; left and bottom are ignored.
        marginTop = ScreenUtil.dip2px(context, top);
        marginRight = ScreenUtil.dip2px(context, right);
        placeBadge();
    }

    /**
     * 在当前数上加 num
     */
    public void addNum(int num) {
        this.num += num;
        placeBadge();
    }

    /**
     * 已读：数清零，角标隐藏
     */
    public void read() {
        num = 0;
        placeBadge();
    }

    private void placeBadge() {
        String text = num > 99 ? "99+" : String.valueOf(num);
        // A null text makes measureText return 0 and draw do nothing, which is how a count of 0
        // hides the badge.
        badge.setText(num > 0 ? text : null);
        int height = ScreenUtil.dip2px(context, 16);
        // The width is at least the height, so a single digit gives a circle, while longer text
        // gets 4dp of padding on each side and turns "99+" into a pill.
        int width = Math.max(height, (int) badge.measureText() + ScreenUtil.dip2px(context, 8));
        int right = target.getWidth() - marginRight;
        int top = marginTop;
        // For example, a target 200 px wide, marginRight 10, marginTop 0, height 48 and width 60
        // give bounds from 130,0 to 190,48.
        badge.setBounds(right - width, top, right, top + height);
        // Invalidating the target makes it redraw its overlay with the new bounds and text.
        target.invalidate();
        Logger.d("SuperBadgeHelper", tag + " badge: " + num);
    }

    /**
     * 红底白字的圆角角标
     */
    private class BadgeDrawable extends Drawable {
        private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String text;

        BadgeDrawable() {
            bgPaint.setColor(Color.RED);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Because the size is in sp, the text follows the system font scale.
            textPaint.setTextSize(ScreenUtil.sp2px(context, 10));
        }

        void setText(String text) {
            this.text = text;
            invalidateSelf();
        }

        float measureText() {
            return text == null ? 0 : textPaint.measureText(text);
        }

        @Override
        public void draw(Canvas canvas) {
            if (text == null) {
                return;
            }
            RectF rect = new RectF(getBounds());
            // A radius of half the height gives fully rounded ends.
            float radius = rect.height() / 2;
            canvas.drawRoundRect(rect, radius, radius, bgPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their mean centres the
            // glyphs vertically: with ascent -20 and descent 6, the baseline sits 7 px below
            // centerY.
            float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, rect.centerX(), baseline, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            bgPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            bgPaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
