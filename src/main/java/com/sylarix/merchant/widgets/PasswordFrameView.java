/*
 * One box of a password entry: draws a border rectangle over its full size and, when filled, a dot
 * in its center. onMeasure stores the size and sets the dot's maximum radius to a tenth of the
 * longer side. onDraw picks the radius from the filled flag, and setFilled stores the flag and
 * invalidates so the dot appears or disappears.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sylarix.merchant.R;

public class PasswordFrameView extends View {

    /**
     * 控件的宽
     */
    private int width;

    /**
     * 控件的高
     */
    private int height;

    /**
     * 当前圆点的半径
     */
    private int circleRadius;

    /**
     * 最大的半径
     */
    private int maxRadius;

    /**
     * 最小的半径
     */
    private int minRadius;

    /**
     * 边框的画笔
     */
    private Paint borderPaint;

    /**
     * 圆的画笔——实心圆
     */
    private Paint fillPaint;

    /**
     * 是否填充
     */
    private boolean filled;

    public PasswordFrameView(Context context) {
        this(context, null);
    }

    public PasswordFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(this.getResources().getColor(R.color.text_black_9c9c9c));
        // With no stroke width set, the border is a hairline.
        this.borderPaint.setStyle(Paint.Style.STROKE);

        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(this.getResources().getColor(R.color.color_333));
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.width = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        this.height = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        this.setMeasuredDimension(width, height);

        this.minRadius = 0;
        // A 100 x 80 box gives a maximum radius of 10.
        this.maxRadius = ((this.height > this.width) ? this.height : this.width)/10;
        this.circleRadius = this.minRadius;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius is chosen here on every draw, so only the filled flag decides whether the dot
        // shows.
        if (this.filled) {
            this.circleRadius = this.maxRadius;
        } else {
            this.circleRadius = this.minRadius;
        }
        canvas.drawRect(0, 0, width, height, this.borderPaint);
        // Integer division centers the dot to the nearest pixel; an empty box has radius 0.
        canvas.drawCircle(width/2, height/2, this.circleRadius, this.fillPaint);
    }

    /**
     * invalidate makes onDraw run again with the new flag.
     */
    private void applyFilled(boolean filled) {
        this.filled = filled;
        this.invalidate();
    }

    public void setFilled(boolean filled) {
        this.applyFilled(filled);
    }
}
