package com.sylarix.merchant.utils;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.PopupWindowHelper;

import java.util.ArrayList;
import java.util.List;

public class PictureDelDisPlay implements View.OnClickListener {

    private List<ImageView> imageViews;
    public static final int black = 0xFF000000;
    /**
     * True between display and exit; callers read it through isPlaying().
     */
    private boolean isPlaying = false;
    private final ViewGroup root;
    private ViewPager viewPager;
    private TextView currentTv;
    private TextView countTv;
    private PopupWindowHelper myPopWindow;
    private Activity context;
    private int width;
    private int height;
    private List<String> imgList;
    private PictureAdapter adapter;
    private LocalCacheUtils localCacheUtils;
    private OnDataChangedListener onDataChangedListener;
    private DialogSureOrCancel dialog;
    /**
     * Tracks the selected page so the delete knows which path to remove; only onPageSelected
     * updates it.
     */
    private int currentPosition = 0;
    private ImageView delIv;

    public PictureDelDisPlay(Activity context) {
        this.context = context;

        myPopWindow = new PopupWindowHelper(context, ViewGroup.LayoutParams.MATCH_PARENT);
        width = myPopWindow.getDisplayMetrics().widthPixels;
        height = myPopWindow.getDisplayMetrics().heightPixels;

        root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_img_del_display, null);

        viewPager = (ViewPager) root.findViewById(R.id.img_display_vp);
        currentTv = (TextView) root.findViewById(R.id.img_display_current_tv);
        countTv = (TextView) root.findViewById(R.id.img_display_count_tv);
        delIv = (ImageView) root.findViewById(R.id.del_iv);
        delIv.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = width;
        // The height is also set to the screen width, so the pager is a square as wide as the
        // display.
        layoutParams.height = width;
        viewPager.setLayoutParams(layoutParams);
        imageViews = new ArrayList<>();
        localCacheUtils = new LocalCacheUtils();
        initVp();
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    /**
     * @param index 第几张图片
     */
    public void display(int index, OnDataChangedListener onDataChangedListener) {
        // With no images, the popup is not shown and the listener passed in is not stored.
        if (imgList == null || imgList.size() <= 0) return;
        // The page is chosen before the popup is shown, so it opens on that page.
        viewPager.setCurrentItem(index);
        myPopWindow.show(root);
        isPlaying = true;
        this.onDataChangedListener = onDataChangedListener;
    }

    public void exit() {
        myPopWindow.dismiss();
        isPlaying = false;
    }

    private void initVp() {
        adapter = new PictureAdapter();
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.e("tag", "onPageSelected=====" + position);
                currentPosition = position;
                // Positions are zero-based, so the first page shows 1.
                currentTv.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setImgList(List<String> imgList) {
        setImgList(imgList, false);
    }

    public void setImgList(List<String> imgList, boolean isLocal) {
        // The list is kept by reference, so later deletions change the caller's list too. A null
        // list is stored but leaves the old views and count in place.
        this.imgList = imgList;
        if (imgList == null) return;
        int size = imgList.size();
        imageViews.clear();
        // setLoadLocal is only ever called with true, so once local mode is on it stays on for
        // later calls, including the rebuild after a delete.
        if (isLocal) adapter.setLoadLocal(isLocal);
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!isLocal) {
                LoadImage.load(iv, "file://" + imgList.get(i), true);
            }
            imageViews.add(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                }
            });

        }
        countTv.setText(String.valueOf(imgList.size()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_iv:
                if (imgList != null && imgList.size() > 0) {
                    // The dialog is built once and kept; later clicks call show() on that same
                    // instance.
                    if (dialog == null) {
                        dialog = new DialogSureOrCancel(context);
                        dialog.init("提示", "确定删除图片？", new DialogSureOrCancel.OnSureClickListener() {
                            @Override
                            public void click(View item) {
                                delCurrentPic();
                            }
                        });
                    } else {
                        dialog.show();
                    }
                }
                break;
        }
    }

    private void delCurrentPic() {
        // Removes the path from the same list object the caller passed in. The rebuild runs
        // setImgList with isLocal false, so each remaining path is also loaded through LoadImage,
        // while the adapter keeps any earlier local mode.
        imgList.remove(currentPosition);
        setImgList(imgList);
        if (onDataChangedListener != null) {
            onDataChangedListener.onImgDeleted(imgList);
        }
        // The listener sees the list before the popup closes, including the empty list after the
        // last delete.
        if (imgList.size() == 0) {
            exit();
        }
    }

    class PictureAdapter extends PagerAdapter {
        private boolean loadLocal = false;

        public void setLoadLocal(boolean load) {
            loadLocal = load;
        }

        @Override
        public int getCount() {
            // The page count follows the built views, not imgList directly.
            return imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            // In local mode, each page decodes its file to fit 800x800 when instantiated and
            // shares the cache held by this display.
            if (loadLocal)
                localCacheUtils.loadImage(imageViews.get(position), imgList.get(position), 800, 800);
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.e("tag", "destroyItem====" + position);
            // Removes the view that was added for this page, even after the list has been rebuilt.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page count as changed, so notifyDataSetChanged drops all
            // pages and instantiates the rebuilt views in their place.
            return PagerAdapter.POSITION_NONE;
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public interface OnDataChangedListener {
        void onImgDeleted(List<String> imgList);
    }
}
