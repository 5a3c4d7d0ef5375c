/*
 * Lets a seller build a goods description as an ordered list of PicTextBean entries, each holding
 * a picture path or a text, starting from the list passed in the "picTextList" extra. Entries are
 * added through a popup offering album, camera or text, and removed or reordered through
 * AddGoodsDetailAdapter callbacks. After each change the adapter items are reset and the screen
 * switches between the empty placeholder and the scroll view. The fields isInsert, isTextInsert
 * and insertPos carry an insert position from the adapter's insert callbacks to the album and text
 * handlers, and the header add buttons reset them so new items go to the end. Save returns the
 * list as "mData" with RESULT_OK only when no entry is blank, while back asks for confirmation
 * once isEdit is set.
 */
package com.sylarix.merchant.controller.seller;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.AddGoodsDetailAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.area.PicTextBean;
import com.sylarix.merchant.utils.BitmapUtils;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.sylarix.merchant.widgets.ScrollView;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传商品-详情界面
 */

public class PublishGoodsDetailActivity extends SystemImgActivity implements AddGoodsDetailAdapter.GoodsDetailListener {

    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.lv_list)
    MyListView lv_list;
    @BindView(R.id.rl_empty)
    RelativeLayout rl_empty;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.tv_add)
    TextView tv_add;

    /**
     * Renders mList; this activity is its callback for delete, move and insert actions, and each
     * change is pushed with setItems followed by notifyDataSetChanged.
     */
    private AddGoodsDetailAdapter adapter;
    private PopupWindowHelper addImgWindow;
    /**
     * Adapter position after which inserted items go, so new entries land at insertPos + 1; it is
     * only read while isInsert or isTextInsert is true.
     */
    private int insertPos;//插入的位置

    /**
     * Image files keyed by file name, written by dealGoodsPicture and controalBitMap.
     */
    private Map<String, File> fileMap = new HashMap<>();//文件存储
    /**
     * Appended to with fileMap on each call of controalBitMap.
     */
    private List<Map<String, File>> fileMapList = new ArrayList<>();//文件列表
    /**
     * Maps each album image's absolute path to its file name.
     */
    private Map<String,String> imgPathMap=new HashMap<>();
    /**
     * The list the adapter shows; initView replaces it with the list from the intent, and save
     * returns it as a whole.
     */
    private List<PicTextBean> mList = new ArrayList<>();//图文列表

    /**
     * Request code for the album picker, matched in onActivityResult to route the selected paths
     * into dealGoodsPicture.
     */
    public int GO_GOODS_PICTURE = 0X000000ca;

    /**
     * Set by any add, delete, move or insert and by any album result; once true, back shows the
     * discard dialog instead of finishing.
     */
    private boolean isEdit = false;//是否有编辑状态
    /**
     * True while pictures picked from the album should go after insertPos rather than at the end.
     */
    private boolean isInsert = false;//插入图片
    /**
     * True while a new text entry should go after insertPos rather than at the end.
     */
    private boolean isTextInsert = false;//插入文字

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_publish_goods_detail);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // just inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.goods_info));
        mRightTitle.setText(getString(R.string.save));
        mRightTitle.setTextColor(getResources().getColor(R.color.color_1f961b));

    }

    @Override
    public void onInit() {
        super.onInit();
        // initView must run before initListView so the adapter receives the list read from the
        // intent.
        initView();
        initListView();
        initListener();
    }

    private void initListener() {
        iv_add.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        mRightTitle.setOnClickListener(this);
        // The back arrow goes through goBack so unsaved edits bring up the same dialog as the
        // hardware back key.
        mLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }


    //数据回显
    private void initView() {
        // Shows the scroll view only when the list has entries; del and delT call this again, so
        // it re-reads the list extra each time.
        mList = (List<PicTextBean>) getIntent().getSerializableExtra("picTextList");
        if (mList.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            sv.setVisibility(View.VISIBLE);
        } else {
            rl_empty.setVisibility(View.VISIBLE);
            sv.setVisibility(View.GONE);
        }
    }

    private void initListView() {
        adapter = new AddGoodsDetailAdapter(PublishGoodsDetailActivity.this);
        adapter.setCallback(PublishGoodsDetailActivity.this);
        adapter.setItems(mList);
        adapter.notifyDataSetChanged();
        lv_list.setAdapter(adapter);
    }

    //添加图片
    private void showAddImgWindow() {
        // A fresh popup is built on every open; its actions are dismiss (background or cancel),
        // camera, album and a blank text entry.
        addImgWindow = new PopupWindowHelper(this, getResources().getColor(R.color.window_color), 2);
        final View addWindow = LayoutInflater.from(this).inflate(R.layout.window_add_detail_img, null);
        LinearLayout llBlack = (LinearLayout) addWindow.findViewById(R.id.ll_black);
        ImageView ivAlbum = (ImageView) addWindow.findViewById(R.id.iv_album);
        ImageView ivTakePhoto = (ImageView) addWindow.findViewById(R.id.iv_take_photo);
        ImageView ivText = (ImageView) addWindow.findViewById(R.id.iv_text);
        LinearLayout llCancel = (LinearLayout) addWindow.findViewById(R.id.ll_cancel);

        llBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImgWindow.dismiss();
            }
        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImgWindow.dismiss();
            }
        });
        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImgWindow.dismiss();
                // The camera path refuses only at exactly 20 entries, while the album path refuses
                // at 20 or more.
                if (mList.size() == 20) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.upload_up_to_20_pictures));
                } else {
                    openCameraPermission(3);
                }
            }
        });
        ivAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImgWindow.dismiss();
                goGoodsPictureActivity();
            }
        });
        ivText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImgWindow.dismiss();
                // Adds a blank entry after insertPos when opened from an adapter insert callback,
                // otherwise at the end; check rejects it on save until it gets a picture or text.
                isEdit = true;
                if (isTextInsert) {
                    mList.add(insertPos + 1, new PicTextBean());
                } else {
                    PicTextBean picTextBean = new PicTextBean();
                    mList.add(picTextBean);
                }
                if (mList.size() > 0) {
                    rl_empty.setVisibility(View.GONE);
                    sv.setVisibility(View.VISIBLE);
                    adapter.setItems(mList);
                    adapter.notifyDataSetChanged();
                } else {
                    rl_empty.setVisibility(View.VISIBLE);
                    sv.setVisibility(View.GONE);
                }

            }
        });
        addImgWindow.show(addWindow);
    }

    /**
     * 相册
     */
    private void goGoodsPictureActivity() {
        int size = mList.size();
        if (size < 0 || size >= 20) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.upload_up_to_20_pictures));
        } else {
            Album.album(PublishGoodsDetailActivity.this)
                    .requestCode(GO_GOODS_PICTURE)
                    .toolBarColor(getResources().getColor(R.color.window_color))
                    .statusBarColor(getResources().getColor(R.color.color_f3f3f3))
                    .title(getString(R.string.pictures_of_goods_description))
                    .selectCount(20 - size)
                    .columnCount(3)
                    .camera(true)
                    .start();
        }
    }

    /**
     * 处理地址
     */

    private void dealGoodsPicture(ArrayList<String> result) {
        // Null or empty results leave the list unchanged.
        if (result == null || result.size() <= 0) {
            return;
        }
        for (int i = 0; i < result.size(); i++) {
            // Each picture gets its own output file named from the current time in milliseconds;
            // if none can be made, or a path is empty, the method returns and keeps the entries
            // already added in this loop.
            imgFile = FileUtil.getFile("icon", System.currentTimeMillis() + ".jpg");
            if (imgFile == null) {
                return;
            }
            String path = result.get(i);
            if (StringUtil.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            // The picture is decoded with an 800 by 800 bound and compressed into the new file;
            // when decoding gives null, the entry points to the original file instead.
            Bitmap bitmap = BitmapUtils.getBitmap(file.getAbsolutePath(), 800, 800);
            if (bitmap != null) {
                BitmapUtils.compressBmpToFile(bitmap, imgFile);
            } else {
                imgFile = file;
            }
            fileMap.put(imgFile.getName(), imgFile);
            imgPathMap.put(imgFile.getAbsolutePath(),imgFile.getName());
            PicTextBean picTextBean = new PicTextBean();
            picTextBean.setPic(imgFile.getAbsolutePath());
            // With isInsert every picture goes to the same index insertPos + 1, so later picks
            // push earlier ones down: picking X then Y with insertPos 2 gives Y at 3 and X at 4.
            if (isInsert) {
                mList.add(insertPos + 1, picTextBean);
            } else {
                mList.add(picTextBean);
            }
            // The adapter is refreshed once per picture inside the loop.
            adapter.setItems(mList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 检查每一项是否都有图片或文字
     */
    private boolean check() {
        // Returns false at the first entry whose picture and text are both empty; an empty list
        // passes because the loop never runs.
        boolean flag = false;
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtil.isEmpty(mList.get(i).getPic()) && StringUtil.isEmpty(mList.get(i).getText())) {
                return flag;
            }
        }
        flag = true;
        return flag;
    }
    /**
     * 提交保存
     */
    private void backToPublishGoods() {
        //检查
        boolean flag = check();
        if (flag) {
            //返回
            Intent intent = new Intent();
            // The cast works because mList is either the starting ArrayList or the list read from
            // a Serializable extra.
            intent.putExtra("mData", (Serializable) mList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toaster.show(BaseApplication.getInstance(), "请完善详情信息");
        }
    }

    /**
     * Asks before discarding edits: cancel only closes the dialog, while the give-up button
     * finishes without setting any result.
     */
    private void showExitWindow() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View exitView = LayoutInflater.from(this).inflate(R.layout.window_distribute, null);
        TextView contentTv = (TextView) exitView.findViewById(R.id.window_distribute_content_tv);
        TextView cancelTv = (TextView) exitView.findViewById(R.id.window_distribute_cancel_tv);
        TextView sureTv = (TextView) exitView.findViewById(R.id.window_distribute_sure_tv);
        contentTv.setText(getString(R.string.window_goods_detail_title));
        cancelTv.setText(getString(R.string.cancel));
        sureTv.setText(getString(R.string.window_goods_detail_give_up));
        dialog.setView(exitView);
        dialog.show();
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_add:
            case R.id.tv_add:
                // The header add buttons clear both insert flags so anything chosen in the popup
                // is appended at the end.
                isInsert = false;
                isTextInsert = false;
                showAddImgWindow();
                break;
            // The right title acts as the save button.
            case R.id.common_navigation_title_right:
                backToPublishGoods();
                break;
        }
    }

    //返回
    private void goBack() {
        // Leaves at once when nothing changed; otherwise the user must confirm losing the edits.
        if (isEdit) {
            showExitWindow();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  //判断手机的物理返回按键
                goBack();
                // Returns false without calling super.onKeyDown, so back goes only through goBack;
                // other keys reach the base class.
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_GOODS_PICTURE) {
            // Any non-null result marks the screen edited, even one with no pictures; an empty
            // selection switches to the placeholder.
            if (data != null) {
                isEdit = true;
                ArrayList<String> result = Album.parseResult(data);
                if (result.size() > 0) {
                    rl_empty.setVisibility(View.GONE);
                    sv.setVisibility(View.VISIBLE);
                    dealGoodsPicture(result);
                } else {
                    rl_empty.setVisibility(View.VISIBLE);
                    sv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adds the inherited imgFile as a picture entry at the end of the list regardless of the
     * insert flags, records it in fileMap and fileMapList, then refreshes the adapter and the
     * visibility.
     */
    @Override
    protected void controalBitMap(Bitmap bitMap) {
        isEdit = true;
        fileMap.put(imgFile.getName(), imgFile);
        fileMapList.add(fileMap);
        PicTextBean picTextBean = new PicTextBean();
        picTextBean.setPic(imgFile.getAbsolutePath());
        mList.add(picTextBean);
        adapter.setItems(mList);
        adapter.notifyDataSetChanged();
        if (mList.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            sv.setVisibility(View.VISIBLE);
        } else {
            rl_empty.setVisibility(View.VISIBLE);
            sv.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the picture entry at pos, refreshes the adapter, then calls initView to set
     * visibility again.
     */
    @Override
    public void del(int pos) {
        isEdit = true;
        mList.remove(pos);
        adapter.setItems(mList);
        adapter.notifyDataSetChanged();
        initView();
    }

    /**
     * Puts pic into the entry above pos and fills the entry at pos with picBelow, or with
     * textBelow when picBelow is null or empty, clearing the other field of each; pos must be at
     * least 1. For example pos 3, pic "b.jpg", picBelow "a.jpg" makes entry 2 picture b.jpg and
     * entry 3 picture a.jpg, both with empty text.
     */
    @Override
    public void move(int pos, String pic, String picBelow, String textBelow) {
        isEdit = true;
        if (picBelow != null && !StringUtil.isEmpty(picBelow)) {
            mList.get(pos - 1).setPic(pic);
            mList.get(pos - 1).setText("");
            mList.get(pos).setPic(picBelow);
            mList.get(pos).setText("");
        } else {
            mList.get(pos - 1).setPic(pic);
            mList.get(pos - 1).setText("");
            mList.get(pos).setPic("");
            mList.get(pos).setText(textBelow);
        }
        adapter.setItems(mList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Remembers pos and sets both insert flags, so an album pick or a new text from the popup
     * lands at pos + 1.
     */
    @Override
    public void insert(int pos) {
        isEdit = true;
        isInsert = true;
        isTextInsert = true;
        insertPos = pos;
        showAddImgWindow();
    }

    /**
     * Removes the text entry at pos the same way del does.
     */
    @Override
    public void delT(int pos) {
        isEdit = true;
        mList.remove(pos);
        adapter.setItems(mList);
        adapter.notifyDataSetChanged();
        initView();
    }

    /**
     * Text counterpart of move: the entry above pos gets textUp with no picture, and the entry at
     * pos gets picDown, or textDown when picDown is null or empty; pos must be at least 1.
     */
    @Override
    public void moveT(int pos, String textUp, String picDown, String textDown) {
        isEdit = true;
        if (picDown != null && !StringUtil.isEmpty(picDown)) {
            mList.get(pos - 1).setPic("");
            mList.get(pos - 1).setText(textUp);
            mList.get(pos).setPic(picDown);
            mList.get(pos).setText("");
        } else {
            mList.get(pos - 1).setPic("");
            mList.get(pos - 1).setText(textUp);
            mList.get(pos).setPic("");
            mList.get(pos).setText(textDown);
        }
        adapter.setItems(mList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same state changes as insert, triggered from a text entry.
     */
    @Override
    public void insertT(int pos) {
        isEdit = true;
        isInsert = true;
        isTextInsert = true;
        insertPos = pos;
        showAddImgWindow();
    }

}
