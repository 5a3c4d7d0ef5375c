/*
 * Shows the time left until a moment on the elapsed-realtime clock and redraws itself from a
 * Runnable that re-posts itself on the view's own message queue. start fixes endTime and runs the
 * first tick at once. Each tick reads the clock, fires the interval listener when a mark is
 * passed, redraws, and posts the next tick, until the time is up and the end listener is called.
 * endTime and nextIntervalMark are the state that tick and the setters share, and stop or a new
 * start removes the pending tick.
 */
package com.sylarix.merchant.widgets.countDownView;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that counts down to zero, shown as [dd:]HH:mm:ss[.SS] (units are chosen with
 * customTimeShow; a hidden larger unit is folded into the next shown one, e.g. 26 hours without
 * days shows 26:00:00).
 */
public class CountdownView extends TextView {
    private boolean showDay = false;
    private boolean showHour = true;
    private boolean showMinute = true;
    private boolean showSecond = true;
    private boolean showMillisecond = false;

    /** 结束时刻，SystemClock.elapsedRealtime() 计 */
    private long endTime;
    /**
     * Step between interval marks in ms; 0 or less leaves no mark, so the interval listener is
     * never called.
     */
    private long interval;
    /** Remaining time at which the interval listener fires next; 0 when none is due. */
    private long nextIntervalMark;
    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;

    /**
     * One shared instance, so removeCallbacks in start and stop can find the tick already posted.
     */
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时，replacing any countdown already running.
     *
     * @param millisecond time to count down
     */
    public void start(long millisecond) {
        // Drops a pending tick first, so two tick chains never run side by side.
        removeCallbacks(tickTask);
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so changing
        // the device time does not move the end.
        endTime = SystemClock.elapsedRealtime() + millisecond;
        // Recomputed from the new span, because a listener set before start found no time left and
        // got mark 0.
        updateIntervalMark(millisecond);
        tick();
    }

    /**
     * 停止倒计时; the shown time stays and no end callback comes.
     */
    public void stop() {
        removeCallbacks(tickTask);
    }

    /**
     * Chooses the units shown.
     */
    public void customTimeShow(boolean isShowDay, boolean isShowHour, boolean isShowMinute,
                               boolean isShowSecond, boolean isShowMillisecond) {
        showDay = isShowDay;
        showHour = isShowHour;
        showMinute = isShowMinute;
        showSecond = isShowSecond;
        showMillisecond = isShowMillisecond;
        // endTime is 0 until start, so before that only the flags change; after the end, Math.max
        // shows zeros instead of a negative time.
        if (endTime > 0) {
            updateShow(Math.max(0, endTime - SystemClock.elapsedRealtime()));
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /**
     * The listener is called each time the remaining time comes down to a multiple of interval,
     * with that multiple as remainTime; for example an interval of 30 minutes with 45 minutes
     * left fires once, with 30 minutes.
     */
    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        intervalListener = listener;
        // Before start endTime is 0, so remain is negative and the mark stays 0 until start sets
        // it.
        updateIntervalMark(endTime - SystemClock.elapsedRealtime());
    }

    /**
     * On an exact multiple the mark is the one below: 60 min left with a 30 min interval gives
     * 3,599,999 / 1,800,000 = 1, so 30 min, not 60.
     */
    private void updateIntervalMark(long remain) {
        // The largest multiple of interval below the remaining time, e.g. 30 min for 45 min left.
        nextIntervalMark = interval > 0 && remain > 0 ? ((remain - 1) / interval) * interval : 0;
    }

    private void tick() {
        long remain = endTime - SystemClock.elapsedRealtime();
        // No next tick is posted here, so the chain ends and the end listener runs once per start.
        if (remain <= 0) {
            updateShow(0);
            if (endListener != null) {
                endListener.onEnd(this);
            }
            return;
        }
        // At most one mark per tick; since marks are multiples of interval, the mark reaches 0
        // after the smallest one, and the listener never gets 0.
        if (intervalListener != null && nextIntervalMark > 0 && remain <= nextIntervalMark) {
            long mark = nextIntervalMark;
            nextIntervalMark -= interval;
            intervalListener.onInterval(this, mark);
        }
        updateShow(remain);
        // The next tick lands where the shown value changes, e.g. 2,300 ms left waits 300 ms.
        long step = showMillisecond ? 10 : 1000;
        long delay = remain % step;
        // A remainder of 0 means the value has just changed, so it waits a full step: 2,000 ms
        // left waits 1,000, not 0.
        postDelayed(tickTask, delay == 0 ? step : delay);
    }

    private void updateShow(long remain) {
        // Rounded to the unit shown, so a tick landing a few ms late still shows the new value.
        long step = showMillisecond ? 10 : 1000;
        // (2,300 + 500) / 1,000 * 1,000 = 2,000, and a tick due at 2,000 that lands at 1,996 also
        // gives 2,000.
        long rest = (remain + step / 2) / step * step;
        StringBuilder sb = new StringBuilder();
        // Days are not padded and come first, and the next unit adds its colon, e.g. 1 day 2 h 3
        // min 4 s shows 1:02:03:04.
        if (showDay) {
            sb.append(rest / 86400000L);
            rest %= 86400000L;
        }
        if (showHour) {
            appendUnit(sb, rest / 3600000L);
            rest %= 3600000L;
        }
        if (showMinute) {
            appendUnit(sb, rest / 60000L);
            rest %= 60000L;
        }
        if (showSecond) {
            appendUnit(sb, rest / 1000L);
            rest %= 1000L;
        }
        if (showMillisecond) {
            // Hundredths of what the larger units left, e.g. 1,230 ms with seconds shown leaves
            // 230, shown as .23.
            sb.append('.').append(String.format("%02d", rest / 10));
        }
        setText(sb.toString());
    }

    private void appendUnit(StringBuilder sb, long value) {
        // No colon before the first unit written, so a view showing only minutes and seconds
        // starts with mm.
        if (sb.length() > 0) {
            sb.append(':');
        }
        sb.append(String.format("%02d", value));
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }
}
