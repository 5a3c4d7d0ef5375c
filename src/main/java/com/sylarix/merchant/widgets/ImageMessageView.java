/*
 * Shows an image with a round count badge hanging over its top-right corner. initViews adds two
 * children, the image at index 0 and the badge at index 1, and onMeasure and onLayout depend on
 * that order. Measuring the badge writes the shared radius field, which the container then reads
 * to grow itself and push the image down by radius minus OFFSET. setNumText sets the badge text
 * and hides the badge for counts of zero or less.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.merchant.R;

/**
 * 带消息数的图片
 */
public class ImageMessageView extends ViewGroup {

    // 角标文字
    private BadgeTextView badgeView;
    // 角标背景颜色
    private int badgeColor = 0xffff0000;
    /**
     * Last text shown on the badge. It changes only for positive counts, so hiding the badge keeps
     * the old value.
     */
    private String numText = "0";
    /**
     * Badge radius in pixels. It is written only by BadgeTextView.onMeasure, so it stays 0 until
     * the badge is measured, and 0 makes the container the same size as the image.
     */
    private int radius = 0;
    private Paint paint = new Paint();
    private int textColor = 0xffffffff;
    private float textSize = 10;
    /**
     * How far in pixels the badge overlaps the image. The container grows by radius minus this
     * value in each direction it extends.
     */
    private int OFFSET = 7;
    private ImageView imageView;

    public ImageMessageView(Context context) {
        this(context, null);
    }

    public ImageMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray localTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageMessageView);
        // Reads the first styleable attribute as a pixel dimension and falls back to 7 when it is
        // absent.
        OFFSET = (int) localTypedArray.getDimension(0, OFFSET);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //对其子View进行测量
        measureChildren(widthMeasureSpec, widthMeasureSpec);
        // measureChildren has just run, so radius already holds the badge's new size.
        int width = getChildAt(0).getMeasuredWidth();
        int heigth = getChildAt(0).getMeasuredHeight();
        if (radius == 0) {
            setMeasuredDimension(width, heigth);
        } else {
            // Example: a 48x48 image, radius 25 and OFFSET 7 give 48+18=66 wide by 48+36=84 tall.
            setMeasuredDimension(width + radius - OFFSET, heigth + (radius - OFFSET) * 2);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //设置子View布局
        View child = getChildAt(0);
        if (radius == 0) {
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        } else {
            // Moves the image down by radius minus OFFSET so the badge can rise above its top edge
            // (18px in the example).
            child.layout(0, radius - OFFSET, child.getMeasuredWidth(), child.getMeasuredHeight() + radius - OFFSET);
            View childText = getChildAt(1);
            // Right-aligns the badge. In the example 66-50=16, so the badge spans x 16 to 66.
            int x = getMeasuredWidth() - radius * 2;
            childText.layout(x, 0, childText.getMeasuredWidth() + x, childText.getMeasuredHeight() + 0);
        }
    }


    private void initViews() {
        // Clears any children first so indexes 0 and 1 always hold the image and the badge.
        removeAllViews();
        //添加图片
        imageView = new ImageView(getContext());
        ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.mipmap.icon_car_black);
        addView(imageView);
        //添加badge
        badgeView = new BadgeTextView(getContext());
        badgeView.setLayoutParams(layoutParams);
        badgeView.setTextSize(textSize);
        badgeView.setTextColor(textColor);
        badgeView.setText(numText);
        badgeView.setGravity(Gravity.CENTER);
        addView(badgeView);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    class BadgeTextView extends TextView {

        public BadgeTextView(Context context) {
            this(context, null);
        }

        public BadgeTextView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setGravity(Gravity.CENTER);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // 以文字区域对角线的一半作为圆形角标的半径
            radius = (int) Math.sqrt(getMeasuredWidth() * getMeasuredWidth() + getMeasuredHeight() * getMeasuredHeight()) / 2;
            // Squares the badge on the half-diagonal. Text measured at 30x40 gives sqrt(2500)/2 =
            // 25, so the badge is 50x50.
            setMeasuredDimension(radius * 2, radius * 2);
            setPadding(10, 0, 0, 0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Paints the circle before the text so the number is drawn on top of it.
            drawBadge(canvas);
            super.onDraw(canvas);
        }

        protected void drawBadge(Canvas canvas) {
            paint.setAntiAlias(true);
            paint.setColor(badgeColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    /**
     * Counts above 99 show "99+". Zero and negatives set the badge to GONE, which makes
     * measureChildren skip it, so radius keeps its last value.
     */
    public void setNumText(int numInt) {
        if (numInt <= 0) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
            if (numInt > 99) {
                numText = "99+";
            } else {
                numText = String.valueOf(numInt);
            }
            badgeView.setText(numText);
        }
    }

    public void setImage(@DrawableRes int res) {
        imageView.setImageResource(res);
    }

    /**
     * Takes pixels. requestLayout reruns onMeasure and onLayout with the new overlap, and
     * invalidate repaints.
     */
    public void setOFFSET(int offset) {
        this.OFFSET = offset;
        invalidate();
        requestLayout();
    }
}
