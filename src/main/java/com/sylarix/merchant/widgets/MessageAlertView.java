/*
 * A LinearLayout that paints a filled orange dot in its top-right corner while its alert flag is
 * on. onMeasure grows the measured size by the dot's diameter on each axis to leave room for it.
 * onDraw paints the dot, and setNeedAlert changes the flag and requests a repaint.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MessageAlertView extends LinearLayout {

    /**
     * Dot radius in pixels, also used as the padding added to the measured size: with 10, a 200x80
     * measurement becomes 220x100.
     */
    private int radius = 10;

    private boolean needAlert = true;

    private Paint paint;

    public MessageAlertView(final Context context) {
        this(context, null);
    }

    public MessageAlertView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageAlertView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ec7328"));
        // ViewGroups skip onDraw by default, so without this the dot would never be painted.
        setWillNotDraw(false);

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The centre sits one radius in from the right and top edges, so the circle just touches
        // both edges.
        if (needAlert) {
            // Alert dot in the top-right corner
            canvas.drawCircle(getWidth() - radius, radius, radius, paint);
        }

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth() + radius * 2,
                getMeasuredHeight() + radius * 2);
    }

    public void setNeedAlert(final boolean needalert) {
        this.needAlert = needalert;
        // Invalidating forces onDraw to run again so the dot appears or disappears at once.
        invalidate();
    }

}
