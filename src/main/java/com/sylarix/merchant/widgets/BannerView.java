/*
 * Shows a list of entries as swipeable pages, one ImageView per entry, with dots marking the
 * current page and optional timed turning. setUp stores the options and the listener, then setData
 * rebuilds the pages and dots and starts turning if asked. BannerAdapter reads the shared data
 * list and listener each time it makes a page. A single self-reposting Runnable advances the pager
 * while the turning flag is set, and it keeps reposting until stopAutoPlay clears the flag.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Image carousel: a ViewPager whose pages are ImageViews filled by BannerListener.initPicture,
 * with an optional row of dots at the bottom and automatic turning every TURNING_TIME ms.
 *
 * @param <T> the type of one banner entry
 */
public class BannerView<T> extends FrameLayout {
    /** 自动翻页间隔 */
    private static final long TURNING_TIME = 3000;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private BannerAdapter adapter;
    /**
     * The caller's list, read by the adapter; null counts as no pages.
     */
    private List<T> data;
    private BannerListener<T> listener;
    /**
     * Whether setData starts turning; it is set only through setUp.
     */
    private boolean autoPlay;
    /**
     * True while turning is scheduled; the task checks it, so a run already under way after
     * stopAutoPlay doesn't reschedule itself.
     */
    private boolean turning = false;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            // The count is read on every run, so a change of data is picked up.
            int count = adapter.getCount();
            // With 0 or 1 page nothing moves, but the task keeps reposting while turning is on;
            // with 4 pages on page 3, (3 + 1) % 4 gives page 0.
            if (turning && count > 1) {
                // The last page wraps round to the first.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            if (turning) {
                // Reposting from inside run makes the turn repeat every TURNING_TIME until
                // stopAutoPlay.
                postDelayed(this, TURNING_TIME);
            }
        }
    };

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        viewPager = new ViewPager(context);
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
        // The dots follow page changes from swipes and from the turning task alike.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        // The pager is added first, so the dot row added after it is drawn on top.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dots sit 8dp above the bottom edge, centred horizontally.
        params.bottomMargin = dpToPx(8);
        addView(indicatorLayout, params);
    }

    /**
     * @param data          the entries, or null to fill them later with setData
     * @param autoPlay      start turning as soon as data is set
     * @param showIndicator show the dots at the bottom
     * @param listener      fills each page and receives page clicks
     */
    public void setUp(List<T> data, boolean autoPlay, boolean showIndicator, BannerListener<T> listener) {
        // autoPlay and listener are stored before setData because setData reads autoPlay and page
        // creation calls the listener.
        this.autoPlay = autoPlay;
        this.listener = listener;
        indicatorLayout.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
        setData(data);
    }

    /** Same as setUp. */
    public void setup(List<T> data, boolean autoPlay, boolean showIndicator, BannerListener<T> listener) {
        setUp(data, autoPlay, showIndicator, listener);
    }

    /** Same as setUp. */
    public void setData(List<T> data, boolean autoPlay, boolean showIndicator, BannerListener<T> listener) {
        setUp(data, autoPlay, showIndicator, listener);
    }

    /**
     * Shows the given entries from the first page. The list is kept, not copied, so click
     * positions index the caller's list.
     */
    public void setData(List<T> data) {
        this.data = data;
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and recreate
        // every page.
        adapter.notifyDataSetChanged();
        // The dots are rebuilt first, because they start with no colour until updateIndicator sets
        // one.
        buildIndicator();
        if (adapter.getCount() > 0) {
            // Jumps without animation; when the pager is already on page 0 no page change is
            // reported, so the dots are coloured directly.
            viewPager.setCurrentItem(0, false);
            updateIndicator(0);
        }
        // When autoPlay is false, turning that is already running is not stopped here.
        if (autoPlay) {
            startAutoPlay();
        }
    }

    /**
     * 开始自动翻页
     */
    public void startAutoPlay() {
        // Removing any pending run first keeps repeated calls from queuing several tasks, which
        // would turn pages faster.
        removeCallbacks(turningTask);
        turning = true;
        postDelayed(turningTask, TURNING_TIME);
    }

    /**
     * 停止自动翻页
     */
    public void stopAutoPlay() {
        // Clearing the flag also stops a run already in progress from reposting itself.
        turning = false;
        removeCallbacks(turningTask);
    }

    /** Same as startAutoPlay. */
    public void startTurning() {
        startAutoPlay();
    }

    /** Same as stopAutoPlay. */
    public void stopTurning() {
        stopAutoPlay();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        int count = adapter.getCount();
        // A single picture gets no dots.
        if (count < 2) {
            return;
        }
        // Dots are 6dp with 3dp on each side, so each dot takes 12dp of the row.
        int size = dpToPx(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Each dot gets its own GradientDrawable, so updateIndicator can colour the dots
            // separately.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            dot.setBackground(drawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicatorLayout.addView(dot, params);
        }
    }

    private void updateIndicator(int position) {
        // With fewer than two entries there are no dots, and this loop does nothing.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // The cast relies on buildIndicator having given every dot a GradientDrawable
            // background.
            GradientDrawable drawable = (GradientDrawable) indicatorLayout.getChildAt(i).getBackground();
            // 选中为白色，其余为半透明白
            drawable.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list counts as zero pages, so setUp with null data shows nothing until
            // setData is called.
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned by instantiateItem is the page view itself.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on every setData, since the entries behind them may have changed.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // position and item are fixed when the page is created; because setData recreates
            // every page, clicks stay in step with the list.
            final T item = data.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.pageClick(position, item);
                    }
                }
            });
            if (listener != null) {
                // Without a listener the page is a blank ImageView.
                listener.initPicture(imageView, item, position);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }
    }

    public interface BannerListener<T> {
        /** 加载第position张图片 */
        void initPicture(ImageView imageView, T item, int position);

        /**
         * Receives the position and entry captured when the clicked page was created.
         */
        void pageClick(int position, T item);
    }
}
