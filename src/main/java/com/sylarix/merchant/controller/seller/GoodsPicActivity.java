/*
 * Lets a seller review, reorder, delete and add the pictures of one product, then hands the final
 * list of paths back to the caller. The caller's list arrives as the string-list extra "data" and
 * is held in mData, which feeds both the horizontal thumbnail strip and the large preview; each
 * edit changes mData first and then refreshes the adapter. A thumbnail tap chooses the picture for
 * preview and deletion, and a long-press starts a drag that reorders mData. New pictures come from
 * the camera or from an album picker, capped at five in total. Saving, or deleting the last
 * picture, returns mData under the same "data" key with RESULT_OK.
 */
package com.sylarix.merchant.controller.seller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.GoodsPicAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.utils.BitmapUtils;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.OnRecyclerItemClickListener;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.GridSpacingItemDecoration;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 商品图片
 */

public class GoodsPicActivity extends SystemImgActivity {

    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.tv_del)
    TextView tv_del;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Request code passed to the album picker and matched in onActivityResult to pick out its
     * result.
     */
    private int GO_GOODS_PICTURE = 202;

    private GoodsPicAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Ordered picture paths: a path containing "storage" is a local file, one containing "http" is
     * used as a URL, and any other is prefixed with BaseApplication.imageServerUrl. The empty
     * initial list is replaced by the intent extra in getIntentData.
     */
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Thumbnail view last tapped; delete only uses it to clear its background.
     */
    private View selectView;
    /**
     * Index into mData of the current picture; onMove keeps it pointing at the same picture, and
     * delete sets it back to 0.
     */
    private int selectPos = 0;
    /**
     * Added files keyed by file name, so two files with the same name keep only the later entry.
     */
    private Map<String, File> fileMap = new HashMap<>();

    private PopupWindowHelper addImgWindow;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_goods_pic);
        // ButterKnife.bind must follow setContentView, because it looks up the @BindView ids in
        // the layout just set.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.goods_pic));
        mRightTitle.setText(getString(R.string.save));
        mRightTitle.setTextColor(getResources().getColor(R.color.color_1f961b));
    }

    @Override
    public void onInit() {
        // Order matters: getIntentData replaces mData before initRecycleView hands it to the
        // adapter and reads its first entry.
        super.onInit();
        getIntentData();
        initListener();
        initRecycleView();
    }

    private void initListener(){
        tv_del.setOnClickListener(this);
        mRightTitle.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    /**
     * initRecycleView expects the "data" list to hold at least one path, since it previews
     * mData.get(0) without a check.
     */
    private void getIntentData(){
        Intent intent = getIntent();
        if(intent != null){
            mData = intent.getStringArrayListExtra("data");
        }
    }

    private void initRecycleView(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_list.setLayoutManager(manager);
        rv_list.addItemDecoration(new GridSpacingItemDecoration(this, 0, 1));
        adapter = new GoodsPicAdapter(this);
        adapter.setItems(mData);
        rv_list.setAdapter(adapter);
        // 默认显示第一张图片
        if(mData.get(0).contains("storage")){
            // The local-file, URL and server-relative rule used here is repeated for taps and
            // after delete.
            Glide.with(BaseApplication.getInstance()).load(new File(mData.get(0))).placeholder(R.mipmap.ic_placeholder_square).error(R.mipmap.ic_placeholder_square).into(iv_pic);
        }else{
            // Example: "goods/a.jpg" contains neither marker, so it is loaded as imageServerUrl +
            // "goods/a.jpg", while a path containing "http" is used unchanged.
            String url = mData.get(0).contains("http") ? mData.get(0) : BaseApplication.imageServerUrl + mData.get(0);
            Glide.with(BaseApplication.getInstance()).load(url).placeholder(R.mipmap.ic_placeholder_square).error(R.mipmap.ic_placeholder_square).into(iv_pic);
        }
        adapter.setOnItemClickListener(new GoodsPicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Remembers the tapped row and its index so delete acts on this picture.
                selectView = view;
                selectPos = position;
                if(mData.get(position).contains("storage")){
                    Glide.with(BaseApplication.getInstance()).load(new File(mData.get(position))).placeholder(R.mipmap.ic_placeholder_square).error(R.mipmap.ic_placeholder_square).into(iv_pic);
                }else{
                    String url = mData.get(position).contains("http") ? mData.get(position) : BaseApplication.imageServerUrl + mData.get(position);
                    Glide.with(BaseApplication.getInstance()).load(url).placeholder(R.mipmap.ic_placeholder_square).error(R.mipmap.ic_placeholder_square).into(iv_pic);
                }
            }
        });

        //商品图片拖动排序
        rv_list.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_list) {
            // Plain taps are handled by the adapter listener above; this touch listener only
            // reacts to long-press.
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Dragging starts only here, because isLongPressDragEnabled returns false;
                // mItemTouchHelper is assigned further down in the same setup, before any touch
                // can arrive.
                mItemTouchHelper.startDrag(vh);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // A 70 ms vibration confirms that the drag has started.
                vibrator.vibrate(70);
            }
        });

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves the dragged entry with adjacent swaps so the entries in between shift by
                // one. Example: moving 1 to 3 on [A,B,C,D] swaps 1↔2, then 2↔3, which gives
                // [A,C,D,B].
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mData, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mData, i, i - 1);
                    }
                }
                // Keeps selectPos on the same picture after the move. Example: moving 1 to 3 with
                // selectPos 2 (C) gives 1, where C now sits; with selectPos 1 it follows the
                // dragged item to 3.
                if (selectPos == fromPosition) {
                    selectPos = toPosition;
                } else if (fromPosition < selectPos && selectPos <= toPosition) {
                    selectPos--;
                } else if (toPosition <= selectPos && selectPos < fromPosition) {
                    selectPos++;
                }
                // notifyItemMoved animates the move; the range change after it rebinds every row
                // at its new index.
                adapter.notifyItemMoved(fromPosition, toPosition);
                adapter.notifyItemRangeChanged(0, mData.size());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Disabled so a drag begins only through the long-press handler, which also
                // vibrates.
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Greys the row while it is being dragged; clearView below resets it when the drag
                // ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Colour 0 is fully transparent, which removes the grey drag highlight.
                viewHolder.itemView.setBackgroundColor(0);
            }
        });

        mItemTouchHelper.attachToRecyclerView(rv_list);
    }

    @Override
    public void widgetClick(View v) {

        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_del:
                delete();
                break;
            case R.id.iv_add:
                showAddImgWindow();
                break;
            // The right title button acts as save and returns the current list.
            case R.id.common_navigation_title_right:
                goBack();
                break;
        }
    }

    private void delete(){
        // Removes the image at selectPos, which is set by the last tap, follows drags, or is 0 by default.
        mData.remove(selectPos);
        // Resetting to 0 keeps the index valid for the shorter list, and the preview switches to
        // the first remaining picture to match.
        selectPos = 0;
        if(mData.size() > 0 && selectView != null){
            // Clears the background of the last tapped thumbnail.
            selectView.setBackground(null);
        }
        if(mData.size() > 0){
            String path = mData.get(0);
            if(path.contains("storage")){
                Glide.with(BaseApplication.getInstance()).load(new File(path)).placeholder(R.mipmap.ic_placeholder_square).error(R.mipmap.ic_placeholder_square).into(iv_pic);
            }else{
                String url = path.contains("http") ? path : BaseApplication.imageServerUrl + path;
                Glide.with(BaseApplication.getInstance()).load(url).placeholder(R.mipmap.ic_placeholder_square).error(R.mipmap.ic_placeholder_square).into(iv_pic);
            }
        }
        adapter.setItems(mData);
        adapter.notifyDataSetChanged();
        // Removing the last picture closes the screen at once and returns an empty list.
        if(mData.size() == 0){
            goBack();
        }
    }

    /**
     * Both save and emptying the list end here, handing mData back under "data" with RESULT_OK
     * before closing.
     */
    private void goBack(){
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", mData);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showAddImgWindow() {
        // Builds a new popup helper on each call, offering camera or album.
        addImgWindow = new PopupWindowHelper(this, getResources().getColor(R.color.window_color), 2);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.window_add_img, null);

        LinearLayout ll_black = (LinearLayout) contentView.findViewById(R.id.ll_black);
        LinearLayout ll_type1 = (LinearLayout) contentView.findViewById(R.id.ll_type1);
        TextView tv_type1 = (TextView) contentView.findViewById(R.id.tv_type1);
        LinearLayout ll_type2 = (LinearLayout) contentView.findViewById(R.id.ll_type2);
        TextView tv_type2 = (TextView) contentView.findViewById(R.id.tv_type2);
        LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);

        tv_type1.setText(getString(R.string.take_photo));
        tv_type2.setText(getString(R.string.from_album));

        // Taps on the backdrop and on cancel both just close the popup.
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImgWindow.dismiss();
            }
        });

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImgWindow.dismiss();
            }
        });

        ll_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImgWindow.dismiss();
                // The camera adds one picture at a time, so only a list of exactly five is refused
                // here.
                if (mData.size() == 5) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.upload_up_to_five_pictures));
                } else {
                    openCameraPermission(3);
                }
            }
        });

        ll_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImgWindow.dismiss();
                goGoodsPictureActivity();
            }
        });

        addImgWindow.show(contentView);
    }

    private void goGoodsPictureActivity(){
        // Example: with 3 pictures already, selectCount is 5 - 3 = 2, so the picker allows two
        // more; at five or more the limit toast is shown instead.
        int dataSize = mData.size();
        if(dataSize >=0 && dataSize < 5) {
            Album.album(this)
                    .requestCode(GO_GOODS_PICTURE)
                    .toolBarColor(getResources().getColor(R.color.window_color))
                    .statusBarColor(getResources().getColor(R.color.color_f3f3f3))
                    .title(getString(R.string.pictures_of_goods_description))
                    .selectCount(5-dataSize)
                    .columnCount(3)
                    .camera(true)
                    .start();
        }else{
            Toaster.show(BaseApplication.getInstance(), getString(R.string.upload_up_to_five_pictures));
        }
    }

    /**
     * For each picked path, writes a downscaled copy into a new file under "icon", named by the
     * current time in milliseconds, and appends that path to mData. If no bitmap can be decoded,
     * the original file is kept instead. A null target file or an empty path ends the loop early:
     * pictures already appended stay and the rest are dropped.
     */
    private void dealGoodsPicture(ArrayList<String> imgsPaths){
        if(imgsPaths != null && imgsPaths.size() > 0){
            for(int i=0; i<imgsPaths.size(); i++){
                // Stores into the inherited imgFile field, which controalBitMap also reads.
                imgFile = FileUtil.getFile("icon", System.currentTimeMillis() + ".jpg");
                if (imgFile == null) {
                    return;
                }
                String path = imgsPaths.get(i);
                if (StringUtil.isEmpty(path)) {
                    return;
                }
                File file = new File(path);
                // The bitmap is requested with 800 by 800 as its bounds; a null result falls back
                // to the picked file itself.
                Bitmap bitmap = BitmapUtils.getBitmap(file.getAbsolutePath(), 800, 800);
                if (bitmap != null) {
                    BitmapUtils.compressBmpToFile(bitmap, imgFile);
                }else{
                    imgFile = file;
                }
                fileMap.put(imgFile.getName(), imgFile);
                mData.add(imgFile.getAbsolutePath());
                // Refreshes inside the loop, so the strip updates after each picture.
                adapter.setItems(mData);
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only album results that carry an intent are handled here; everything else was already
        // passed to the base class by the super call.
        if(requestCode == GO_GOODS_PICTURE && data != null){
            //商品图片多选
            ArrayList<String> goodsPics = Album.parseResult(data);
            dealGoodsPicture(goodsPics);
        }
    }

    @Override
    protected void controalBitMap(Bitmap pic) {
        fileMap.put(imgFile.getName(), imgFile);
        mData.add(imgFile.getAbsolutePath());
        adapter.setItems(mData);
        adapter.notifyDataSetChanged();
    }
}
