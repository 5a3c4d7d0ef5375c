/*
 * Adds spacing around RecyclerView items. With useGrid, items below the first row get lineSpacing
 * on top, and each column gets left and right offsets from its column index. Without useGrid, mode
 * 1 puts a fixed 1 dp gap under every item, and any other mode puts itemSpacing to the left of
 * every item except position 0.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.utils.ScreenUtil;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    //0:水平 1:垂直方向
    private int mode;
    //item之间的间距
    private int itemSpacing;
    //行间距
    private int lineSpacing;
    private int singleSpan = 1;//单个space
    private Context context;

    private int spanCount;
    private boolean useGrid = false;//采用grid类型的间隔

    public GridSpacingItemDecoration(Context context, int mode, int itemSpacing, int lineSpacing, int spanCount, boolean useGrid) {
        this.context = context;
        this.mode = mode;
        // Spacing arguments are given in dp and stored in pixels.
        this.itemSpacing = dpToPx(context, itemSpacing);
        this.lineSpacing = dpToPx(context, lineSpacing);
        this.useGrid = useGrid;
        this.spanCount = spanCount;
    }

    public GridSpacingItemDecoration(Context context, int mode) {
        this(context, mode, 1);
    }

    public GridSpacingItemDecoration(Context context, int mode, int itemSpacing) {
        // Non-grid constructors pass spanCount 0, which only the useGrid branch ever reads.
        this(context, mode, itemSpacing, 0, 0, false);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (useGrid) {
            //第一行不设置间隔
            int top = 0;
            int position = parent.getChildLayoutPosition(view); // item position
            int childCount = parent.getChildCount();

            if (!isInFirstRow(position)) {
                // item top
                top = lineSpacing;
            }

            int left = 0;
            int right = 0;
            if (spanCount != singleSpan) {
                // The horizontal offsets are derived from lineSpacing. With spanCount 3 and 30 px,
                // the total is 60 and each item's share is 20. Columns 0, 1 and 2 then get
                // left/right of 0/20, 10/10 and 20/0.
                float totalDevidedSpace = (spanCount - 1) * lineSpacing * 1.0f;
                float singleDividedSpace = totalDevidedSpace / spanCount;
                left = (int) (position % spanCount * (lineSpacing - singleDividedSpace));//计算左间隔
                right = (int) (singleDividedSpace - (position % spanCount * (lineSpacing - singleDividedSpace)));//计算右间隔
            }

            outRect.set(left, top, right, 0);
        } else {
            if (mode == 1) {
                outRect.set(0, 0, 0, ScreenUtil.dip2px(BaseApplication.getInstance(), 1));
            } else {
                // 除第一个item外，左侧加间隔
                if (parent.getChildPosition(view) == 0)
                    outRect.set(0, 0, 0, 0);
                else
                    outRect.set(itemSpacing, 0, 0, 0);
            }
        }
    }

    /**
     * 是否在第一行
     */
    boolean isInFirstRow(int position) {
        return position < spanCount;
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 2.75 gives 8.25 + 0.5 = 8.75, which truncates to 8.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
