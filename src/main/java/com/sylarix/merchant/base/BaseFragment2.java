/*
 * Reads visibility back from getUserVisibleHint after the super call, so isVisible and the
 * onVisible/onInVisible hooks follow the state the framework recorded.
 */
package com.sylarix.merchant.base;

/**
 * 懒加载的网络 Fragment（ViewPager 页）。
 * <p>
 * isVisible follows setUserVisibleHint; each time the page becomes visible lazyLoad runs, and
 * each time it is hidden onInVisible runs. Subclasses set isPrepare once their views are ready
 * and load in lazyLoad only when both flags are true.
 */
public abstract class BaseFragment2 extends BaseNetFragment {

    /**
     * 视图是否已经初始化
     */
    protected boolean isPrepare = false;
    /**
     * 当前是否对用户可见
     */
    protected boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reading getUserVisibleHint instead of the argument keeps isVisible in step with whatever
        // super stored.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInVisible();
        }
    }

    /**
     * 可见时
     */
    protected void onVisible() {
        // Runs on every switch to visible, not just the first. A lazyLoad that ignores isPrepare
        // and a loaded flag will fetch again each time the page is shown.
        lazyLoad();
    }

    /**
     * 懒加载
     */
    public abstract void lazyLoad();

    /**
     * 不可见时
     */
    public void onInVisible() {

    }
}
