/*
 * A FrameLayout that draws a rectangle outline over its children and can fade it out. initPaint
 * sets a 2 dp stroke and 10 dp padding, and dispatchDraw draws the children and then the
 * rectangle, inset 5 dp, in JazzyViewPager.outlineColor at the alpha in outlineAlpha. start posts
 * a frame runnable that, about every 16 ms, sets outlineAlpha from a cubic ease over 500 ms and
 * invalidates, ending at 0. setOutlineAlpha changes the alpha without requesting a redraw.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.sylarix.merchant.R;

public class OutlineContainer extends FrameLayout implements Animatable{
  private Paint paint;
  private boolean running = false;
  private long startTime;
  private float outlineAlpha = 1.0f;
  
  public OutlineContainer(Context context) {
    super(context);
    initPaint();
  }

  public OutlineContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public OutlineContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  private void initPaint() {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStrokeWidth(dpToPx(getResources(), 2));
    // This color is replaced on the first draw by JazzyViewPager.outlineColor.
    paint.setColor(getResources().getColor(R.color.blue));
    paint.setStyle(Paint.Style.STROKE);

    int padding = dpToPx(getResources(), 10);
    setPadding(padding, padding, padding, padding);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Children draw first, so the outline lies on top of them.
    super.dispatchDraw(canvas);
    int padding = dpToPx(getResources(), 5);
    if(paint.getColor() != JazzyViewPager.outlineColor)
        paint.setColor(JazzyViewPager.outlineColor);
    // outlineAlpha in 0..1 maps to 0..255; 0.5 gives 127.
    paint.setAlpha((int) (255 * outlineAlpha));
    // The 5 dp inset puts the rectangle inside the 10 dp padding, between the children and the
    // edge.
    canvas.drawRect(
        new Rect(padding, padding, getMeasuredWidth() - padding,
            getMeasuredHeight() - padding), paint);
  }

  public void setOutlineAlpha(float alpha) {
    outlineAlpha = alpha;
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public void start() {
    if (running) return;
    running = true;
    startTime = AnimationUtils.currentAnimationTimeMillis();
    // The first frame runs from the view's message queue.
    post(frameRunnable);
  }

  @Override
  public void stop() {
    // Only clears the flag; frames already posted keep reposting until 500 ms have passed.
    if (!running) return;
    running = false;
  }

  private final Interpolator interpolator = new Interpolator() {

    @Override
    public float getInterpolation(float t) {
      // Cubic ease-out f(t) = (t - 1)^3 + 1, with f(0) = 0 and f(1) = 1.
      t -= 1.0f;

      return t * t * t + 1.0f;
    }
  };

  private final Runnable frameRunnable = new Runnable() {

    @Override
    public void run() {
      long currentTime = AnimationUtils.currentAnimationTimeMillis();
      long totalTime = currentTime - startTime;
      // 500 ms run; after 250 ms scale is 0.5 and alpha is f(0.5) = 0.875, so the fade starts
      // slowly and speeds up.
      float scale = totalTime / (float) 500;
      // At the end alpha is forced to exactly 0 and no further frame is posted.
      if (scale >= 1) {
        outlineAlpha = 0;
        invalidate();
        stop();
        return;
      }
      float t = interpolator.getInterpolation(1.0f - scale);
      outlineAlpha = t;
      invalidate();
      // About 16 ms per frame, roughly 60 frames a second.
      postDelayed(this, 16);
    }
  };

  private int dpToPx(Resources resources, int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        resources.getDisplayMetrics());
  }

}
