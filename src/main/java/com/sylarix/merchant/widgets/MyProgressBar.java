package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a single diagonal line in the background color for orientation 0; the progress color and
 * the progress value are stored but never drawn.
 */
public class MyProgressBar extends View {

    /**
     * Width and height stay 0 until the first scroll change.
     */
    private int width = 0;

    private int height = 0;

    private int backgroundColor = Color.WHITE;
    private int progressColor = 0xff1f961b;

    private Paint paint;

    private int orientation = 0;

    public MyProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
        // The size is captured only once, so a later resize keeps the first size.
        if (width == 0){
            width = this.getMeasuredWidth();
            height = this.getMeasuredHeight();
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (orientation){
            case 0:
                paint.setColor(backgroundColor);
                canvas.drawLine(0, 0, getWidth(), getHeight(), paint);
                break;
            default:
                break;
        }
    }

    public synchronized void setProgress(int progress){

    }

    /**
     * No redraw is requested, so the new color shows only on the next draw.
     */
    public void setmBackGroundColor(int backGroundColor){
        this.backgroundColor = backGroundColor;
    }

    public void setmProgressColor(int mProgressColor){
        this.progressColor = mProgressColor;
    }

    public void setmOrientation(int orientation){
        this.orientation = orientation;
    }
}
