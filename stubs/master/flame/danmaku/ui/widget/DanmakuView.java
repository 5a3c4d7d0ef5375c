// Stand-in for DanmakuFlameMaster (danmaku overlay): see the class comment below.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuView: a view over which the items added to it scroll
 * from right to left, one line each, in turn over the lines the context allows.
 */
public class DanmakuView extends View {

    /** How long an item takes to cross the view at speed factor 1. */
    private static final long DURATION_MS = 3800;
    private static final int DEFAULT_LINES = 4;

    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();
    private final List<Integer> lines = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private long startTime = -1;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        setDrawingCacheEnabled(enable);
    }

    /**
     * Only prepared() is ever called back here; the library also reports updateTimer as it draws,
     * along with danmakuShown and drawingFinished.
     */
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Keeps the settings, then tells the callback it is prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        // The parser is never read here, so the view starts empty; the library loads the items
        // that parse() gives.
        this.context = context;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    /** The view's clock starts at 0. */
    public void start() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    /** The view's time in ms since start, 0 before it. */
    public long getCurrentTime() {
        return startTime < 0 ? 0 : SystemClock.uptimeMillis() - startTime;
    }

    public void addDanmaku(BaseDanmaku item) {
        int maxLines = context != null && context.getMaxLines() > 0 ? context.getMaxLines() : DEFAULT_LINES;
        items.add(item);
        lines.add(nextLine % maxLines);
        nextLine++;
        invalidate();
    }

    /** Drops the items and stops drawing. */
    public void release() {
        items.clear();
        lines.clear();
        startTime = -1;
        callback = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startTime < 0) {
            return;
        }
        long now = getCurrentTime();
        float speed = context != null ? context.getScrollSpeedFactor() : 1.0f;
        float scale = context != null ? context.getTextScale() : 1.0f;
        long duration = (long) (DURATION_MS * speed);
        int width = getWidth();
        Iterator<BaseDanmaku> it = items.iterator();
        Iterator<Integer> lineIt = lines.iterator();
        while (it.hasNext()) {
            BaseDanmaku item = it.next();
            int line = lineIt.next();
            long age = now - item.getTime();
            if (age > duration) {
                it.remove();
                lineIt.remove();
                continue;
            }
            if (age < 0 || item.text == null) {
                continue;
            }
            paint.setTextSize(item.textSize * scale);
            // borderColor is never drawn here; the library frames an item in that color when it is
            // non-zero.
            paint.setColor(item.textColor);
            String text = item.text.toString();
            float textWidth = paint.measureText(text);
            float x = width - (width + textWidth) * age / (float) duration;
            float lineHeight = paint.getFontSpacing() + 2 * item.padding;
            float y = line * lineHeight + item.padding - paint.ascent();
            canvas.drawText(text, x, y, paint);
        }
        if (!items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
