/*
 * Shows pictures full screen in a popup. A black FrameLayout holds a ViewPager and a page counter;
 * it is built once in the constructor and reused. setImgList builds and loads one ImageView per
 * address, and the adapter serves those views directly, so imageViews is the single list both the
 * pager and the counter read. display(int) or display(Bitmap) picks the page and opens the popup;
 * tapping any picture calls exit, which closes it and clears isPlaying.
 */
package com.sylarix.merchant.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.merchant.widgets.PopupWindowHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：一组网络图片左右翻页，或单张本地图片；点图片关闭
 */
public class PictureDisPlay {

    private final Activity context;
    private final PopupWindowHelper myPopWindow;
    private final FrameLayout root;
    private final ViewPager viewPager;
    private final TextView indexTv;
    /**
     * Pages in order. Each view is both the page and the key object the adapter returns, and it is
     * kept here across page swaps, so a loaded image stays when the pager drops the page.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private final PictureAdapter adapter;
    /**
     * Used only to tell whether there is anything to show; display(Bitmap) sets it to null.
     */
    private List<String> imgList;
    /**
     * Set by show and cleared by exit; callers read it through isPlaying.
     */
    private boolean isPlaying = false;

    public PictureDisPlay(Activity context) {
        this.context = context;
        myPopWindow = new PopupWindowHelper(context, ViewGroup.LayoutParams.MATCH_PARENT);

        root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(context);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 页码，形如 "2/5"
        indexTv = new TextView(context);
        indexTv.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = ScreenUtil.dip2px(context, 30);
        root.addView(indexTv, indexParams);

        adapter = new PictureAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes; jumps made in code update the counter
                // themselves in display.
                showIndex(position);
            }
        });
    }

    /**
     * 设置要看的图片地址（完整地址或服务器相对地址），换掉之前的一组
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
        imageViews.clear();
        if (imgList != null) {
            for (String url : imgList) {
                ImageView iv = newImageView();
                // Loading is requested here for every picture, not when a page first appears.
                LoadImage.load(iv, url);
                imageViews.add(iv);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 从第 index 张开始看；没有图片时什么也不做。An index past the end shows the last picture.
     */
    public void display(int index) {
        if (imgList == null || imgList.size() <= 0) return;
        viewPager.setCurrentItem(index, false);
        // Reads the position back from the pager so the counter shows the page it actually clamped
        // to, not the requested index.
        showIndex(viewPager.getCurrentItem());
        show();
    }

    /**
     * 看单张本地图片；它替换掉之前设置的图片组
     */
    public void display(Bitmap bitmap) {
        if (bitmap == null) return;
        // With imgList cleared, a later display(int) shows nothing until setImgList is called
        // again.
        imgList = null;
        imageViews.clear();
        ImageView iv = newImageView();
        iv.setImageBitmap(bitmap);
        imageViews.add(iv);
        adapter.notifyDataSetChanged();
        // No smooth scroll, so the pager jumps straight to the single page.
        viewPager.setCurrentItem(0, false);
        showIndex(0);
        show();
    }

    public void exit() {
        myPopWindow.dismiss();
        isPlaying = false;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    private void show() {
        myPopWindow.show(root);
        isPlaying = true;
    }

    private void showIndex(int position) {
        // Example: position 1 of three pictures shows "2/3".
        indexTv.setText((position + 1) + "/" + imageViews.size());
    }

    private ImageView newImageView() {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on a picture closes the whole viewer.
                exit();
            }
        });
        return iv;
    }

    class PictureAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The ImageView itself is both added and returned, which is why isViewFromObject can
            // compare by identity.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in imageViews and is added again when its page
            // comes back.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page for a new list.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
