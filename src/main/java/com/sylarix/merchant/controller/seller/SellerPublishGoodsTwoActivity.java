/*
 * Drives the seller's goods form for both creating a new listing and editing an existing one;
 * which mode applies is chosen in initIntent by whether the launching intent carries a
 * goods_commonid extra. Edit mode fetches the goods record and fills the form through initView,
 * while create mode takes its category from the extras and loads the shop address as the default
 * dispatch place. The form state lives in shared fields: mData holds banner paths, mBannerData
 * holds server banner paths, decribeData holds description items and specList holds the spec rows,
 * and child screens update them through onActivityResult. Each submit button sets the isSaveDraft,
 * isDelGood and isOffGood flags and then calls checkToPublish. That method validates with
 * checkFormInfo, uploads local banner files through doUpload when there are any, and then calls
 * publish, whose response type goActivityByType uses to pick the next screen.
 */
package com.sylarix.merchant.controller.seller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.AddSpecAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.area.AreaBean;
import com.sylarix.merchant.bean.area.PicTextBean;
import com.sylarix.merchant.bean.seller.GoodsInfoEtBean;
import com.sylarix.merchant.bean.shop.GoodsSpecBean;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
import com.sylarix.merchant.controller.seller.freight.FreightManagerActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.ShopManagerActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.parser.AreaParser;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.BitmapUtils;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.PreferenceHelper;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.AreaPickerWindow;
import com.sylarix.merchant.widgets.BannerView;
import com.sylarix.merchant.widgets.ContentPicker;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.sylarix.merchant.widgets.UserDefinedWindow;
import com.sylarix.merchant.widgets.WheelView;
import com.sylarix.merchant.widgets.WindowLayout;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 发布商品
 */
public class SellerPublishGoodsTwoActivity extends SystemImgActivity implements AddSpecAdapter.SpecListener, AreaPickerWindow.WindowCloseListener {
    /**
     * 发布商品图片
     */
    public int GO_GOODS_PICTURE = 202;
    /**
     * 发布商品的一级界面
     */
    public int GO_GOODS_PUBLISH_ONE = 203;
    /**
     * 发布商品的详情界面
     */
    public int GO_GOODS_PUBLISH_DETAIL = 204;
    /**
     * 发布商品轮播图片
     */
    public int GO_GOODS_PIC = 205;
    /**
     * 发布商品选择运费模板
     */
    public int GO_FREIGHT = 206;
    /**
     * Each item is either a local file path or a server path, and initBannerView's initPicture
     * picks the loader by looking at the path text; the backing list is mData.
     */
    @BindView(R.id.banner)
    BannerView<String> bannerView;
    @BindView(R.id.iv_add)
    ImageView iv_add;

    @BindView(R.id.tv_goods_sort)
    TextView tv_goods_sort;//商品分类
    @BindView(R.id.et_goods_title)
    ForbidEmojiEditText et_goods_title;//商品名称
    /**
     * Bound as a plain TextView; checkFormInfo reads its trimmed text into goods_coding, and
     * publish sends goods_sn only when that text is non-empty.
     */
    @BindView(R.id.goods_coding_et)
    TextView et_goods_coding;//商品货号
    /**
     * The label also carries data: it holds a template title, a custom fee followed by "元", or the
     * "请选择" placeholder. checkFormInfo and notifyFreightTvChanged both read it back.
     */
    @BindView(R.id.tv_goods_freight1)
    TextView tv_goods_freight1;//运费
    /**
     * Its trimmed text is sent by publish as shipping_area_name, so the label doubles as the
     * dispatch place name; the id is kept separately in dispatchAddressId.
     */
    @BindView(R.id.tv_goods_dispatch_place1)
    TextView tv_goods_dispatch_place1;//配送地点
    /**
     * Its trimmed text becomes productAddress and is sent as area_name; the matching id is kept in
     * productAddressId.
     */
    @BindView(R.id.tv_production_place1)
    TextView tv_production_place1;//产地
    /**
     * Only the checked state matters at submit time: checkFormInfo turns it into tax_note "1" or
     * "0", and the background image is kept in step by chooseIfProvideInvoice.
     */
    @BindView(R.id.cb_provide_invoice)
    CheckBox cb_provide_invoice;//是否提供发票的checkBox
    @BindView(R.id.cb_recommend_goods)
    CheckBox cb_recommend_goods;//是否推荐商品的checkBox
    @BindView(R.id.rl_goods_detail)
    RelativeLayout rl_goods_detail;//商品详情
    @BindView(R.id.tv_spec_add)
    TextView tv_spec_add;//添加规格
    @BindView(R.id.tv_spec_reset)
    TextView tv_spec_reset;//重设规格
    @BindView(R.id.btn_del)
    Button btn_del;//删除按钮
    @BindView(R.id.btn_save_draft)
    Button btn_save_draft;//保存草稿箱按钮
    @BindView(R.id.btn_publish_immediately)
    Button btn_publish;//发布按钮
    @BindView(R.id.iv_add_center)
    ImageView iv_add_center;
    /**
     * Holds a whole percentage. When publishing, checkFormInfo accepts 0 or values from 10 to 100,
     * and publish sends the text exactly as typed as brokerage_scale.
     */
    @BindView(R.id.et_brokerage_scale)
    ForbidEmojiEditText et_brokerage_scale;
    @BindView(R.id.tv_brokerage_scale)
    TextView tv_brokerage_scale;
    @BindView(R.id.distribute_remark_ll)
    LinearLayout distribute_remark_ll;
    @BindView(R.id.distribute_remark_reason_tv)
    TextView distribute_remark_reason_tv;
    /**
     * Shows specList through specAdapter; the adapter calls back into delSpec when a row is
     * removed.
     */
    @BindView(R.id.lv_spec_list)
    MyListView lv_spec_list;

    @BindView(R.id.rl_organic)
    RelativeLayout rl_organic;
    /**
     * Uses an inverted mapping: checked means is_organic "0" and unchecked means "1", both when
     * loading in initView and when saving in checkFormInfo.
     */
    @BindView(R.id.cb_organic)
    CheckBox cb_organic;//是否有机
    @BindView(R.id.rl_goods_freight)
    RelativeLayout rl_goods_freight;//运费模板
    @BindView(R.id.rl_goods_dispatch_place)
    RelativeLayout rl_goods_dispatch_place;//配送区域
    @BindView(R.id.rl_production_place)
    RelativeLayout rl_production_place;//产地
    @BindView(R.id.rl_goods_sort)
    RelativeLayout rl_goods_sort;//商品分类

    /**
     * Used only in edit mode when the goods has sectioned prices, to report how many specs exist
     * while the editable list is hidden.
     */
    @BindView(R.id.tv_spec_num)
    TextView tv_spec_num;//商品规格个数
    /**
     * Holds the editable spec list; ll_spec_reset is shown in its place for sectioned-price goods
     * until the reset dialog is confirmed.
     */
    @BindView(R.id.ll_spec)
    LinearLayout ll_spec;
    @BindView(R.id.ll_spec_reset)
    LinearLayout ll_spec_reset;

    /**
     * Inflated once in initDialogWindow and reused by every validation message in checkFormInfo;
     * only the text of dialogContent changes between messages.
     */
    private View convertview;
    private TextView dialogContent;

    private ContentPicker picker;
    private WindowLayout linearLayout;
    /**
     * Set to 0 for production place or 1 for dispatch place just before showAddressWindow;
     * windowClose and showAddressWindow read it to decide which field the picker fills.
     */
    private int addressType;
    /**
     * Parsed area tree, loaded either from the cached allarea.txt or from the network, and handed
     * to commonFunction to build the picker.
     */
    private AreaBean areaList;
    private AreaPickerWindow commonFunction;
    /**
     * dialogWindow is created once in initDialogWindow; each of the other windows is created fresh
     * every time its show method runs.
     */
    private PopupWindowHelper dialogWindow, addImgWindow, productOnWindow, freightPopWindow, saveWindow, specResetWindow;

    /**
     * Mixes local file paths, which are new images, with server paths containing "upload", which
     * are already on the server. The pickers cap it at 5 entries.
     */
    private ArrayList<String> mData = new ArrayList<>();//大图本地路径数据
    /**
     * Holds only server paths; publish sends them as goods_banner[0], goods_banner[1] and so on,
     * so local images must be uploaded and added here first.
     */
    private ArrayList<String> mBannerData = new ArrayList<>();//大图上传后网络路径


    /**
     * Passed to PublishGoodsDetailActivity as its starting content and replaced by that screen's
     * result in dealGoodsDescription.
     */
    private List<PicTextBean> picTextList = new ArrayList<>();//编辑或者新增时，原有的详情编辑List列表
    /**
     * Raw result of the detail editor in display order. Each entry is text, a server image path or
     * a local image path, and doUploadDes walks it to build decribeData.
     */
    private List<String> decribeList = new ArrayList<>();//编辑或者新增时，返回的详情编辑List列表
    /**
     * The description exactly as publish sends it as goods_description[i], with local images
     * already replaced by uploaded URLs.
     */
    private List<String> decribeData = new ArrayList<>();//最后存储详情编辑List，包括网络路径和文本
    /**
     * Local banner files keyed by file name; doUpload sends this map, and the upload response is
     * matched to mData by order.
     */
    private Map<String, File> fileMap = new HashMap<>();
    /**
     * Local description image files keyed by file name, filled in dealGoodsDescription and sent by
     * doUploadDes.
     */
    private Map<String, File> desFileMap = new HashMap<>();//详情图片

    /**
     * Created in initListView. Create mode starts with one blank row, and edit mode fills it from
     * the server specs in initView.
     */
    private List<GoodsSpecBean> specList;
    /**
     * Maps each compressed image's absolute path to its file name; it is filled in
     * dealGoodsPicture.
     */
    private Map<String, String> imgPathMap = new HashMap<>();

    /**
     * True in create mode, or in edit mode when the server returned a non-empty description. It
     * gates opening the detail editor, the description check in checkFormInfo and sending
     * goods_description.
     */
    private boolean isShowDetail = false;//商品详情是否显示
    /**
     * isSaveDraft, isDelGood and isOffGood are set by the button cases in widgetClick before
     * checkToPublish. publish reads them to choose submit_type, and goActivityByType reads them to
     * choose the result toast.
     */
    private boolean isSaveDraft = false;//是否保存草稿箱
    private AddSpecAdapter specAdapter;
    private boolean isDelGood = false;//是否删除
    private boolean isOffGood = false;//是否下架
    /**
     * Only ever set to true, in dealGoodsDescription when a description image is a local file; it
     * then routes that call through doUploadDes.
     */
    private boolean isHasPic = false;//是否添加了详情图片
    /**
     * Set when a local banner image is added, whether from the album, the camera or the picture
     * manager; checkToPublish then uploads through doUpload before publishing.
     */
    private boolean isHasMainPic = false;//是否添加了主图图片
    /**
     * Comes from the intent in edit mode and is sent as goods_commonid. After a successful publish
     * it is overwritten with the id the server returns.
     */
    private String goodsCommonId;

    /**
     * True when the intent has no goods_commonid extra, meaning a new listing; many branches below
     * split on this flag.
     */
    private boolean isFromGoodsOneActivity;//是否从一级分类界面跳转过来

    private String dispatchAddressId;
    private String productAddressId;
    /**
     * Sent to the server as the template id. freightId is kept separately and decides only whether
     * a custom freight_goods fee is also sent, which happens when it is "0".
     */
    private String freight_template_id;
    private String gcId;
    private String freightId;
    private String goodsFreight;//运费
    /**
     * Defaults to "1", which means not organic, and is overwritten by checkFormInfo from
     * cb_organic before every submit.
     */
    private String is_organic = "1";

    private String productAddress;//产地
    private String dispatchAddress;//配送地点

    private String goodsTitle;
    private String isProvideInvoice;
    private String isRecommendGoods;
    /**
     * Stays null in create mode. It is set only by getEditGoodsInfo, so branches that read its
     * state run only when isFromGoodsOneActivity is false.
     */
    private GoodsInfoEtBean.GoodsCommonInfoBean goodsCommonInfo;//商品common数据
    private List<GoodsInfoEtBean.GoodsInfoAllBean> goodsSpecInfo;//商品具体规格数据

    /**
     * freightIdList, freightList and freightMap are seeded with the "0" user-defined entry and
     * then appended in the same order by getFreightModel, so an index into one list matches the
     * other.
     */
    private List<String> freightIdList;
    private List<String> freightList;
    private Map<String, String> freightMap;
    /**
     * Raw index last reported by the freight wheel; showFreightWindow subtracts one from it when
     * restoring the selection and when applying it.
     */
    private int currentFreightId = 0;
    private String goods_coding;
    private String pName = "";
    private String gcName = "";
    /**
     * Defaults to "1" and is replaced from the intent in edit mode; finishActivity uses it to
     * choose which ShopManagerActivity tab to open.
     */
    private String state = "1";
    private String store_division = "0";

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_publish_goods);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        // Starting the banner here and stopping it in onStop keeps the auto-scroll running only
        // while the screen is visible.
        super.onResume();
        if (bannerView != null) {
            bannerView.startTurning();//手动开始滚动
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bannerView != null) {
            bannerView.stopTurning();//手动停止滚动
        }
    }

    @Override
    public void initTitle() {
        //空实现
    }


    /**
     * The order matters. initView is reached from the edit-info response and uses specList,
     * specAdapter and freightMap, which the later calls here create, and initDialogWindow must
     * have run before any checkFormInfo can show its dialog.
     */
    @Override
    public void onInit() {
        super.onInit();
        initIntent();
        initListener();
        initListView();
        initcommonFunction();
        initfreightView();
        initBannerView();
        initDialogWindow();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Edit mode: the goods record is loaded from the server, and the form is filled only
            // when that response arrives.
            if (intent.hasExtra("goods_commonid")) {//从编辑跳转过来
                isFromGoodsOneActivity = false;
                mCenterTitle.setText(getString(R.string.edit_goods));
                goodsCommonId = intent.getStringExtra("goods_commonid");
                state = intent.getStringExtra("state");
                getEditGoodsInfo(goodsCommonId);
            } else {
                isFromGoodsOneActivity = true;//从一级分类跳转过来
                // A new listing must carry a description, so the detail editor is enabled and
                // checkFormInfo will require decribeData.
                isShowDetail = true;
                getShopAddress();
                mCenterTitle.setText(getString(R.string.publish_goods_two));
                gcId = intent.getStringExtra("gc_id");
                gcName = intent.getStringExtra("gc_name").trim();
                pName = intent.getStringExtra("pname").trim();
                // The category row shows the parent and child names joined by a dash, for example
                // "Fruit-Apple", and the title starts out as the child category name.
                tv_goods_sort.setText(pName + "-" + gcName);
                et_goods_title.setText(gcName);
            }
        }

        // Runs for both modes, after the branch above.
        showOrangic();
    }

    private void showOrangic() {//是否有机类商品，需要开关
        // The row is hidden for "0" and shown for "1"; any other stored value leaves the
        // visibility set by the layout.
        store_division = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "store_division");

        if (store_division.equals("0")) {
            rl_organic.setVisibility(View.GONE);
        } else if (store_division.equals("1")) {
            rl_organic.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The activity itself is the listener for every one of these views, and widgetClick switches
     * on the same view ids to handle the taps.
     */
    private void initListener() {
        rl_goods_sort.setOnClickListener(this);
        rl_goods_detail.setOnClickListener(this);
        rl_production_place.setOnClickListener(this);
        rl_goods_dispatch_place.setOnClickListener(this);
        rl_goods_freight.setOnClickListener(this);
        cb_recommend_goods.setOnClickListener(this);
        cb_provide_invoice.setOnClickListener(this);
        cb_organic.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_add_center.setOnClickListener(this);
        tv_spec_add.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        btn_save_draft.setOnClickListener(this);
        btn_del.setOnClickListener(this);
        tv_spec_reset.setOnClickListener(this);
    }

    private void initListView() {
        specList = new ArrayList<>();
        // Edit mode starts with an empty list because initView appends one row for each server
        // spec; a blank row here would be sent as an extra spec.
        if (!getIntent().hasExtra("goods_commonid")) {
            specList.add(new GoodsSpecBean());
        }
        // The activity registers as the adapter's callback, so a row removal reaches delSpec.
        specAdapter = new AddSpecAdapter(this);
        specAdapter.setCallback(this);
        specAdapter.setItems(specList);
        specAdapter.notifyDataSetChanged();//适配器数据发生改变
        lv_spec_list.setAdapter(specAdapter);
    }


    private void initcommonFunction() {
        commonFunction = new AreaPickerWindow();
        // Once the area window closes, windowClose reads the chosen address.
        commonFunction.setWindowCloseListener(this);
    }

    private void initfreightView() {
        freightIdList = new ArrayList<>();
        freightList = new ArrayList<>();
        freightMap = new HashMap<>();

        // Index 0 is reserved for the user-defined fee with id "0"; showFreightWindow and
        // setFreightEt depend on this position.
        freightIdList.add("0");
        freightList.add(getString(R.string.defined_by_user));
        freightMap.put("0", getString(R.string.defined_by_user));

        // Templates arrive later from the network and are appended after the user-defined entry.
        getFreightModel();
    }

    private void initBannerView() {
        bannerView.setup(null, false, true, new BannerView.BannerListener<String>() {
            @Override
            public void initPicture(ImageView iv, String s, int position) {
                // Nothing is drawn while mData is empty, which keeps the centered add icon visible
                // until an image exists.
                if (mData.size() > 0) {
                    iv_add_center.setVisibility(View.GONE);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Local files are recognised by "storage" in the path and loaded from disk.
                    // Anything else is treated as a server path and gets imageServerUrl prefixed
                    // unless it already contains "http", so "upload/a.jpg" becomes imageServerUrl
                    // plus "upload/a.jpg".
                    if (s.contains("storage")) {//本地路径
                        Glide.with(BaseApplication.getInstance())
                                .load(new File(s))
                                .placeholder(R.mipmap.ic_placeholder_square)
                                .error(R.mipmap.ic_placeholder_square)
                                .into(iv);
                    } else {//网络路径
                        String url = s;
                        if (!url.contains("http")) {
                            url = BaseApplication.imageServerUrl + url;
                        }
                        Glide.with(BaseApplication.getInstance())
                                .load(url)
                                .placeholder(R.mipmap.ic_placeholder_square)
                                .error(R.mipmap.ic_placeholder_square)
                                .into(iv);
                    }
                }
            }

            @Override
            public void pageClick(int position, String imgPath) {
                // Whatever page is tapped, the picture manager receives the whole mData list; its
                // result returns under GO_GOODS_PIC and is handled by dealGoodsPic.
                Logger.e("tag", "position=" + position);
                Intent intent = new Intent(SellerPublishGoodsTwoActivity.this, GoodsPicActivity.class);
                intent.putStringArrayListExtra("data", mData);
                startActivityForResult(intent, GO_GOODS_PIC);
            }
        });
    }

    /**
     * view初始化
     */
    private void initView() {
        // Runs only from the getEditGoodsInfo response, so goodsCommonInfo and goodsSpecInfo are
        // set here; the state decides which buttons appear and how they are labelled.
        refreshUiByState(goodsCommonInfo.getState());
        int is_section = goodsCommonInfo.getIs_section();//是否为分段价格0 否1 是
        String reject_reason = goodsCommonInfo.getReject_reason();//拒绝理由


        //获取分成比例
        if (goodsCommonInfo.getIs_microshop() == 0) {
            // Goods without the is_microshop flag show a share of 0, and checkFormInfo accepts 0
            // as a valid share.
            et_brokerage_scale.setText("0");

        } else {
            // The server stores the brokerage as a fraction and the field shows a whole
            // percentage. For example, "0.15" becomes 15, rounded to the nearest whole percent.
            String brokerage_scale = "" + (int) Math.round(Double.parseDouble(goodsCommonInfo.getBrokerage_scale()) * 100);
            et_brokerage_scale.setText("" + brokerage_scale);
        }

        //判断是否有拒绝理由
        if (!StringUtil.isEmpty(reject_reason)) {
            // A non-empty rejection reason from the server is shown above the form.
            distribute_remark_ll.setVisibility(View.VISIBLE);
            distribute_remark_reason_tv.setText(reject_reason);
        } else {
            distribute_remark_ll.setVisibility(View.GONE);
        }

        //判断是否设置了多规格分段价格
        if (is_section == 0) {
            // With is_section 0 the spec list is editable. With 1 it is hidden behind a summary
            // such as "3个规格-…" for three specs, yet specList is still filled below and still sent
            // by publish.
            ll_spec.setVisibility(View.VISIBLE);
            ll_spec_reset.setVisibility(View.GONE);
        } else if (1 == is_section) {
            ll_spec.setVisibility(View.GONE);
            ll_spec_reset.setVisibility(View.VISIBLE);
            tv_spec_num.setText("" + goodsSpecInfo.size() + "个规格-涉及分段价需在web端编辑");
        }


        // In edit mode pName takes the stored class name and gcName takes the goods name, so the
        // category row shows only the class name, without the "parent-child" form used in create
        // mode.
        goods_coding = goodsCommonInfo.getGoods_sn();//商品货号
        productAddressId = goodsCommonInfo.getArea_id3();//商品地址id
        dispatchAddressId = goodsCommonInfo.getShipping_area_id3();//配送地址id
        gcId = goodsCommonInfo.getClass_id();//商品类别 id
        pName = goodsCommonInfo.getClass_name();//商品类别 name
        gcName = goodsCommonInfo.getGoods_name(); //商品名称

        String is_organic = goodsCommonInfo.getIs_organic();//是否有机
        String tax_note = goodsCommonInfo.getTax_note();//是否提供发票
        String is_special = goodsCommonInfo.getIs_special();//是否推荐

        if (!StringUtil.isEmpty(goods_coding)) {
            et_goods_coding.setText(goods_coding);
        }


        freight_template_id = goodsCommonInfo.getFreight_template_id();//运费模板

        List<String> goods_banner = goodsCommonInfo.getGoods_banner();//轮播图list

        // Editing cannot change the category, because this row no longer receives taps.
        rl_goods_sort.setEnabled(false);//不可编辑

        if (!StringUtil.isEmpty(pName)) {//商品类别名称
            tv_goods_sort.setText(pName);
        }

        if (!StringUtil.isEmpty(gcName)) {//商品名称
            et_goods_title.setText(gcName);
        }

        if (!StringUtil.isEmpty(goodsCommonInfo.getArea_name())) {//商品产地
            tv_production_place1.setText(goodsCommonInfo.getArea_name());
        }

        if (!StringUtil.isEmpty(freight_template_id)) {//运费模板
            freightId = freight_template_id;
            // Template id "0" means a custom fee, which is shown with the "元" suffix; for example
            // "8" becomes "8元", and checkFormInfo strips it back to "8". A template id not yet in
            // freightMap leaves the label for notifyFreightTvChanged to fill once templates load.
            if (freightId.equals("0")) {//自定义运费
                tv_goods_freight1.setText(goodsCommonInfo.getFreight_goods() + "元");
            } else {
                if (freightMap.containsKey(freightId)) {
                    tv_goods_freight1.setText(freightMap.get(freightId));
                }
            }
        }

        //显示轮播图
        if (goods_banner != null && goods_banner.size() > 0) {
            // Server banners are already uploaded, so each non-empty path goes into both mData,
            // for display, and mBannerData, for sending.
            iv_add_center.setVisibility(View.GONE);
            mData.clear();
            for (int i = 0; i < goods_banner.size(); i++) {
                if (!StringUtil.isEmpty(goods_banner.get(i))) {
                    mData.add(goods_banner.get(i));
                    mBannerData.add(goods_banner.get(i));
                }
            }
            bannerView.setData(mData);
        }


        if (!StringUtil.isEmpty(goodsCommonInfo.getShipping_area_name())) {//配送地
            tv_goods_dispatch_place1.setText(goodsCommonInfo.getShipping_area_name());
        }

        //商品详情编辑
        if (goodsCommonInfo.getGoods_description() != null) {
            // Entries containing "upload" are treated as image paths and the rest as text. Both
            // kinds go unchanged into decribeData and into picTextList for the editor, while an
            // empty list turns editing off.
            List<String> picDesList = goodsCommonInfo.getGoods_description();
            if (picDesList.size() == 0) {
                isShowDetail = false;
            } else {
                isShowDetail = true;
                for (int i = 0; i < picDesList.size(); i++) {
                    PicTextBean bean = new PicTextBean();
                    if (picDesList.get(i).contains("upload")) {//是图片
                        bean.setPic(picDesList.get(i));
                        bean.setText("");
                        decribeData.add(picDesList.get(i));
                    } else {//文字
                        bean.setPic("");
                        bean.setText(picDesList.get(i));
                        decribeData.add(picDesList.get(i));
                    }

                    picTextList.add(bean);
                }

            }
        }


        //商品多规格分段价格

        for (int i = 0; i < goodsSpecInfo.size(); i++) {//所有具体规格
            // Each server spec becomes an editable row that keeps its goods_id, so publish can
            // send goods_id[i] for it, and it is marked is_del "0" until delSpec marks it.
            GoodsSpecBean bean = new GoodsSpecBean();
            GoodsInfoEtBean.GoodsInfoAllBean b = goodsSpecInfo.get(i);
            bean.setGoods_id(b.getGoods_id());//goods_id
            bean.setSpec_name(b.getGoods_spec());//规格名称
            bean.setPrice(b.getGoods_price());//销售价
            bean.setMarket_price(b.getMarket_price());//市场价
            bean.setStorage(b.getGoods_storage());//商品库存
            bean.setMin_amount(b.getAmount());//起售数量
            bean.setIs_del("0");

            specList.add(bean);
        }
        specAdapter.setItems(specList);
        specAdapter.notifyDataSetChanged();


        //是否推荐
        if (!StringUtil.isEmpty(is_special)) {
            // Only the value "1" checks the box. An empty value leaves both the box and its
            // background as the layout set them, although checkFormInfo still reads the checked
            // state.
            if (is_special.equals("1")) {
                cb_recommend_goods.setChecked(true);
                cb_recommend_goods.setBackgroundResource(R.mipmap.ic_choose);
            } else {
                cb_recommend_goods.setChecked(false);
                cb_recommend_goods.setBackgroundResource(R.mipmap.ic_not_choose);
            }
        }

        //是否提供发票
        if (!StringUtil.isEmpty(tax_note)) {
            if (tax_note.equals("1")) {
                cb_provide_invoice.setChecked(true);
                cb_provide_invoice.setBackgroundResource(R.mipmap.ic_choose);
            } else {
                cb_provide_invoice.setChecked(false);
                cb_provide_invoice.setBackgroundResource(R.mipmap.ic_not_choose);
            }
        }

        //是否有机-------------------------------
        if (!StringUtil.isEmpty(is_organic) && "0".equals(is_organic)) {
            cb_organic.setChecked(true);
            cb_organic.setBackgroundResource(R.mipmap.ic_choose);
        } else {
            cb_organic.setChecked(false);
            cb_organic.setBackgroundResource(R.mipmap.ic_not_choose);
        }
    }

    private void refreshUiByState(String state) {
        // States "2" and "4" keep the draft and publish labels and show delete. Every other state
        // hides delete and relabels the buttons as take off shelves and save and sell, which
        // matches the submit_type rules in publish.
        if (state.equals("2") || state.equals("4")) {//状态为2或4时才显示删除按钮
            btn_del.setVisibility(View.VISIBLE);
        } else {
            btn_del.setVisibility(View.GONE);
            btn_save_draft.setText(getString(R.string.remove_off_shelves));
            btn_publish.setText(getString(R.string.goods_save_and_sold));
        }
    }

    /**
     * 非点击事件
     */
    private void getEditGoodsInfo(String goods_commonid) {
        // The progress dialog is dismissed on all three callback paths; a response that cannot be
        // parsed into a bean dismisses it and leaves the form empty.
        show();
        String url = ApiEndpoints.usershopGoodsInfoUrl;
        Map<String, String> maps = new HashMap<>();//商品数据
        maps.put("user_token", UserSession.accessToken);
        maps.put("goods_commonid", goods_commonid);


        doPost(url, maps, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                GoodsInfoEtBean bean = Gson2Java.getInstance().get(json, GoodsInfoEtBean.class);
                if (bean != null) {
                    goodsCommonInfo = bean.getGoods_common_info();
                    goodsSpecInfo = bean.getGoods_info_all();//具体规格信息
                    initView();
                }

            }

            @Override
            public void successState0(String tip) {
                dismiss();
                stateOToast(tip);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });

    }

    /**
     * 获取店铺地址，作为默认配送地址
     */
    private void getShopAddress() {
        // Used only in create mode, to prefill the dispatch place with the shop's own area.
        String url = ApiEndpoints.userShopUrl;
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("user_token", UserSession.accessToken);
        show(getString(R.string.loading));
        doPost(url, maps, new StateCallback() {

            @Override
            public void successState1(String json) {
                dismiss();
                try {
                    JSONObject jo = new JSONObject(json);
                    if (jo.has("store_info")) {
                        JSONObject jo1 = jo.getJSONObject("store_info");
                        if (jo1.has("area_name")) {
                            String area_name = jo1.getString("area_name");
                            String area_id = jo1.getString("area_id");
                            // The id is taken before the name is checked, so dispatchAddressId is
                            // set even when area_name is empty. If area_id is missing, getString
                            // throws and the catch leaves the earlier value in place.
                            dispatchAddressId = area_id;
                            if (!StringUtil.isEmpty(area_name)) {
                                // Commas are removed from the area name, so "A,B,C" is shown as
                                // "ABC".
                                area_name = area_name.replaceAll(",", "");
                                tv_goods_dispatch_place1.setText(area_name);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String tip) {
                dismiss();
                stateOToast(tip);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * 非界面’点击‘事件
     */
    private void publish() {
        // Expects checkFormInfo to have just run, because goodsTitle, productAddress,
        // dispatchAddress, goods_coding, goodsFreight and the flag strings are snapshots taken
        // there.
        show();
        String url = ApiEndpoints.usershopGoodsPublishUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);//用户token
        // Sending goods_commonid is what marks the request as a change to an existing goods record
        // rather than a new one.
        if (!isFromGoodsOneActivity) {//如果从编辑界面跳转
            params.put("goods_commonid", goodsCommonId);//商品id
        }
        params.put("goods_name", goodsTitle);//商品名称
        params.put("class_id", gcId);//分类id
        params.put("class_name", pName);//分类名称
        params.put("area_id3", productAddressId);//商品地址id
        params.put("area_name", productAddress);//商品地址名称
        params.put("shipping_area_id3", dispatchAddressId);//配送地址id
        if (!StringUtil.isEmpty(goods_coding)) {//货号
            params.put("goods_sn", goods_coding);//商品货号
        }
        params.put("freight_template_id", freight_template_id);//运费模板id
        // A custom fee is sent only when the user-defined entry is selected, and a template
        // selection sends only freight_template_id.
        if (freightId.equals("0")) {//自定义运费
            params.put("freight_goods", goodsFreight);//运费
        }
        params.put("freight_memo", "");//运费备注
        params.put("brokerage_scale", et_brokerage_scale.getText().toString());

        // List values are sent as indexed keys, so two banners become goods_banner[0] and
        // goods_banner[1]; local images reach this list only through doUpload.
        if (mBannerData.size() > 0) {//网络轮播图
            for (int i = 0; i < mBannerData.size(); i++) {
                params.put("goods_banner[" + i + "]", mBannerData.get(i));
            }
        }

        // Descriptions are sent only when editing was possible. For goods whose description is
        // empty on the server, nothing is sent.
        if (isShowDetail && decribeData.size() > 0) {
            for (int i = 0; i < decribeData.size(); i++) {
                params.put("goods_description[" + i + "]", decribeData.get(i));
            }
        }
        if (isFromGoodsOneActivity) {
            if (specList != null && specList.size() > 0) {
                for (int i = 0; i < specList.size(); i++) {
                    GoodsSpecBean bean = specList.get(i);
                    params.put("goods_spec[" + i + "]", bean.getSpec_name());
                    params.put("goods_price[" + i + "]", bean.getPrice());
                    // For new goods an empty market price falls back to the sale price; for
                    // example price "12.5" with an empty market price sends market_price "12.5".
                    if (StringUtil.isEmpty(bean.getMarket_price())) {
                        params.put("market_price[" + i + "]", bean.getPrice());
                    } else {
                        params.put("market_price[" + i + "]", bean.getMarket_price());
                    }
                    params.put("goods_storage[" + i + "]", bean.getStorage());
                    params.put("min_amount[" + i + "]", bean.getMin_amount());
                }
            }
        } else {
            // Edit mode sends every row, including rows delSpec marked with is_del "1", along with
            // goods_id where the row came from the server. Rows added here have no goods_id, so
            // that key is left out for them.
            if (specList != null && specList.size() > 0) {
                for (int i = 0; i < specList.size(); i++) {
                    GoodsSpecBean bean = specList.get(i);
                    params.put("goods_spec[" + i + "]", bean.getSpec_name());
                    params.put("goods_price[" + i + "]", bean.getPrice());
                    params.put("market_price[" + i + "]", bean.getMarket_price());
                    params.put("goods_storage[" + i + "]", bean.getStorage());
                    params.put("min_amount[" + i + "]", bean.getMin_amount());
                    if (bean.getGoods_id() != null) {
                        params.put("goods_id[" + i + "]", bean.getGoods_id());
                    }
                    params.put("is_del[" + i + "]", bean.getIs_del());
                }
            }
        }
        params.put("shipping_area_name", dispatchAddress);//配送地点

        if (isFromGoodsOneActivity) {
            params.put("submit_type", isSaveDraft ? "save" : "publish");
        } else {
            // Delete takes priority. "off" is used only when the goods is currently in state "1"
            // and the off flag is set, and otherwise the draft flag picks "save" or "publish". For
            // example, pressing the draft button on state "1" goods sends "off".
            if (isDelGood) {
                params.put("submit_type", "delete");
            } else if (isOffGood && goodsCommonInfo.getState().equals("1")) {//下架商品
                params.put("submit_type", "off");
            } else {
                params.put("submit_type", isSaveDraft ? "save" : "publish");
            }
        }

        params.put("tax_note", isProvideInvoice);//是否提供发票
        if (!StringUtil.isEmpty(is_organic)) {
            params.put("is_organic", is_organic);//是否有机
        }

        params.put("is_special", isRecommendGoods);//是否推荐


        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                try {
                    JSONObject jo = new JSONObject(json);
                    // goods_commonid and type are required here; a missing one throws
                    // JSONException, which only prints the trace, so the screen stays open without
                    // navigating.
                    goodsCommonId = jo.getString("goods_commonid");
                    String type = jo.getString("type");
                    String share_goods_id = "";
                    if (jo.has("share_goods_id")) {
                        share_goods_id = jo.getString("share_goods_id");
                    }

                    goActivityByType(type, share_goods_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void successState0(String tip) {
                dismiss();
                stateOToast(tip);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * Called once from initfreightView. Templates are appended after the user-defined entry, and
     * entries with an empty id or title are skipped so the three collections stay aligned.
     */
    private void getFreightModel() {
        String url = ApiEndpoints.freightTemplatesUrl;
        Map<String, String> maps = new HashMap<>();
        maps.put("user_token", UserSession.accessToken);

        doPost(url, maps, new StateCallback() {
            @Override
            public void successState1(String json) {
                try {
                    JSONObject jo = new JSONObject(json);
                    JSONArray ja = jo.getJSONArray("delivery");
                    if (ja != null && ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo1 = ja.getJSONObject(i);
                            String id = jo1.getString("id");
                            String title = jo1.getString("title");
                            if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(title)) {
                                freightIdList.add(id);
                                freightList.add(title);
                                freightMap.put(id, title);
                            }

                            // Runs once for each array entry, so a label still waiting on a
                            // template id is filled as soon as that id has been added.
                            notifyFreightTvChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void successState0(String tip) {
                stateOToast(tip);
            }

            @Override
            public void failure(String error) {
                errorToast(error);
            }
        });
    }

    /*
    运费模板加载后刷新运费显示
     */
    private void notifyFreightTvChanged() {
        // Only the placeholder is replaced, so a label the user has already chosen or a custom fee
        // is never overwritten by a late template load.
        if (tv_goods_freight1.getText().toString().equals("请选择")) {
            if (!StringUtil.isEmpty(freight_template_id)) {
                if (freightMap.containsKey(freight_template_id)) {
                    tv_goods_freight1.setText(freightMap.get(freight_template_id));
                }
            }
        }
    }


    /*
       界面控件 点击事件
       */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            //发布二级界面中，商品详情编辑
            case R.id.rl_goods_detail:
                // Goods whose server description was empty cannot be edited here and only get a
                // toast.
                if (isShowDetail) {
                    Intent intent = new Intent(SellerPublishGoodsTwoActivity.this, PublishGoodsDetailActivity.class);
                    // The current content is passed in, and the edited result returns under
                    // GO_GOODS_PUBLISH_DETAIL to dealGoodsDescription.
                    intent.putExtra("picTextList", (Serializable) picTextList);
                    intent.putExtra("isFromEditGoods", true);
                    startActivityForResult(intent, GO_GOODS_PUBLISH_DETAIL);
                } else {
                    Toaster.show(BaseApplication.getInstance(), "不支持在客户端编辑");
                }
                break;

            //添加图片
            case R.id.iv_add:
            // Both add buttons open the same chooser.
            case R.id.iv_add_center:
                showAddImgWindow();
                break;

            //添加规格
            case R.id.tv_spec_add://添加规格

                // A new row has no goods_id, so in edit mode publish omits goods_id[i] for it;
                // is_del "0" marks it as kept.
                specList.add(new GoodsSpecBean());
                //新增规格时，默认为不删除状态
                specList.get(specList.size() - 1).setIs_del("0");
                specAdapter.setItems(specList);
                specAdapter.notifyDataSetChanged();
                break;


            case R.id.tv_spec_reset:
                showSpecResetWindow();
                break;

            case R.id.rl_goods_sort:
                // In create mode this screen was opened from the category screen, so finishing
                // returns there; in edit mode initView disables the row once the record has
                // loaded.
                if (isFromGoodsOneActivity) {//从一级界面跳转过来，再返回到一级商品分类界面
                    finish();
                } else {
                    Intent t = new Intent(SellerPublishGoodsTwoActivity.this, SellerPublishGoodsOneActivity.class);
                    t.putExtra("isFromEditGoods", true);
                    startActivityForResult(t, GO_GOODS_PUBLISH_ONE);
                }

                break;

            case R.id.rl_production_place://商品产地
                // Both address rows share one picker; addressType tells windowClose which field to
                // update.
                addressType = 0;
                showAddressWindow();
                break;

            case R.id.rl_goods_dispatch_place://配送地点
                addressType = 1;
                showAddressWindow();
                break;


            case R.id.rl_goods_freight://运费
                // The chosen template returns under GO_FREIGHT and sets both freight_template_id
                // and freightId in onActivityResult.
                startActivityForResult(new Intent(SellerPublishGoodsTwoActivity.this, FreightManagerActivity.class), GO_FREIGHT);
                break;


            case R.id.cb_recommend_goods://是否推荐
                // The checkbox has already toggled itself, so the helper only updates its
                // background; the value is read later in checkFormInfo.
                chooseRecommendGoods();
                break;

            case R.id.cb_provide_invoice://是否提供发票
                chooseIfProvideInvoice();
                break;

            case R.id.cb_organic://是否有机
                chooseOrganic();
                break;

            case R.id.btn_del://删除商品
                // Delete still goes through the full form validation, with only the brokerage
                // range checks skipped.
                isDelGood = true;
                checkToPublish();
                break;

            case R.id.btn_save_draft:
                isSaveDraft = true;
                isDelGood = false;
                // New goods ask for confirmation first. When editing, goods in state "1" are taken
                // off shelves instead of saved as drafts, through submit_type "off".
                if (isFromGoodsOneActivity) {
                    showDraftWindow();
                } else {
                    if (goodsCommonInfo.getState().equals("1")) {//下架商品
                        isOffGood = true;
                    }

                    checkToPublish();
                }
                break;

            case R.id.btn_publish_immediately:
                isSaveDraft = false;
                isDelGood = false;
                if (isFromGoodsOneActivity) {
                    showProductOnWindow();
                } else {
                    // Clearing the off flag matters because an earlier draft press may have set
                    // it, and publish would otherwise send "off".
                    isOffGood = false;
                    checkToPublish();
                }
                break;

            default:
                break;
        }
    }

    private void showSpecResetWindow() {
        specResetWindow = new PopupWindowHelper(this);
        View popView = LayoutInflater.from(this).inflate(R.layout.window_spec_reset, null);
        TextView tv_cancel = (TextView) popView.findViewById(R.id.window_cancel_tv);
        TextView tv_sure = (TextView) popView.findViewById(R.id.window_sure_tv);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                specResetWindow.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only makes the spec list editable again; specList keeps the rows
                // initView loaded.
                specResetWindow.dismiss();
                ll_spec.setVisibility(View.VISIBLE);
                ll_spec_reset.setVisibility(View.GONE);

            }
        });

        specResetWindow.show(popView);
    }


    private void showProductOnWindow() {
        productOnWindow = new PopupWindowHelper(this);
        View popView = LayoutInflater.from(this).inflate(R.layout.window_product_sold_on_layout, null);
        View view_distribute = popView.findViewById(R.id.window_distribute_layout);
        TextView tv_content = (TextView) popView.findViewById(R.id.window_distribute_content_tv);
        TextView tv_cancel = (TextView) popView.findViewById(R.id.window_distribute_cancel_tv);
        TextView tv_sure = (TextView) popView.findViewById(R.id.window_distribute_sure_tv);

        // The caller has already set the draft and delete flags, so confirming here publishes with
        // those flags.
        tv_content.setText(getString(R.string.window_pro_sold_on_title));
        tv_cancel.setText(getString(R.string.cancel));
        tv_sure.setText(getString(R.string.sure));

        // Tapping the area around the dialog dismisses it without publishing.
        view_distribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productOnWindow.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productOnWindow.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productOnWindow.dismiss();
                checkToPublish();
            }
        });

        productOnWindow.show(popView);
    }

    private void showDraftWindow() {
        // Reuses the confirmation layout with draft text; unlike the publish dialog, no handler is
        // set on the surrounding area.
        saveWindow = new PopupWindowHelper(this, getResources().getColor(R.color.window_color), 2);
        View popView = LayoutInflater.from(this).inflate(R.layout.window_product_sold_on_layout, null);
        TextView tv_content = (TextView) popView.findViewById(R.id.window_distribute_content_tv);
        TextView tv_cancel = (TextView) popView.findViewById(R.id.window_distribute_cancel_tv);
        TextView tv_sure = (TextView) popView.findViewById(R.id.window_distribute_sure_tv);

        tv_content.setText(getString(R.string.window_save_draft));
        tv_cancel.setText(getString(R.string.cancel));
        tv_sure.setText(getString(R.string.sure));


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWindow.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWindow.dismiss();
                checkToPublish();
            }
        });

        saveWindow.show(popView);
    }


    //图片选择
    private void showAddImgWindow() {
        addImgWindow = new PopupWindowHelper(this, getResources().getColor(R.color.window_color), 2);
        View popView = LayoutInflater.from(this).inflate(R.layout.window_add_img, null);

        LinearLayout ll_black = (LinearLayout) popView.findViewById(R.id.ll_black);
        LinearLayout ll_type1 = (LinearLayout) popView.findViewById(R.id.ll_type1);
        TextView tv_type1 = (TextView) popView.findViewById(R.id.tv_type1);
        LinearLayout ll_type2 = (LinearLayout) popView.findViewById(R.id.ll_type2);
        TextView tv_type2 = (TextView) popView.findViewById(R.id.tv_type2);
        LinearLayout ll_cancel = (LinearLayout) popView.findViewById(R.id.ll_cancel);
        tv_type1.setText(getString(R.string.take_photo));
        tv_type2.setText(getString(R.string.from_album));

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

        ll_type1.setOnClickListener(new View.OnClickListener() {//拍照
            @Override
            public void onClick(View v) {
                addImgWindow.dismiss();
                // The camera is blocked once exactly five banner images exist; the album path uses
                // its own check in goGoodsPictureActivity.
                if (mData.size() == 5) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.upload_up_to_five_pictures));
                } else {
                    openCameraPermission(3);//打开摄像头
                }
            }
        });

        ll_type2.setOnClickListener(new View.OnClickListener() {//相册
            @Override
            public void onClick(View v) {
                addImgWindow.dismiss();
                goGoodsPictureActivity();
            }
        });

        addImgWindow.show(popView);
    }

    private void showFreightWindow() {
        freightPopWindow = new PopupWindowHelper(this, getResources().getColor(R.color.window_color), 2);
        View popView = LayoutInflater.from(this).inflate(R.layout.window_goods_freight_choose, null);

        LinearLayout ll_cancel = (LinearLayout) popView.findViewById(R.id.window_freight_ll1);
        TextView tv_cancel = (TextView) popView.findViewById(R.id.cancel);
        TextView tv_title = (TextView) popView.findViewById(R.id.title);
        TextView tv_complete = (TextView) popView.findViewById(R.id.complete);

        WheelView wv_freight = (WheelView) popView.findViewById(R.id.freight_window_wheelview);

        // The wheel shows freightList, whose first entry is the user-defined fee.
        wv_freight.setItems(freightList);
        wv_freight.setOffset(1);//设置偏移值
        // The stored wheel index is shifted down by one to restore the selection, while 0 stays 0;
        // for example a stored 3 reselects position 2.
        if (currentFreightId == 0) {
            wv_freight.setSeletion(0);
        } else {
            wv_freight.setSeletion(currentFreightId - 1);
        }

        wv_freight.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                currentFreightId = selectedIndex;
            }
        });


        tv_title.setText(R.string.goods_freight);

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freightPopWindow.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freightPopWindow.dismiss();
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int whichId = 0;
                // Maps the wheel index to a list index the same way: 3 becomes 2 and selects
                // freightIdList.get(2), while both 0 and 1 become 0, the user-defined entry.
                if (currentFreightId == 0) {
                    whichId = currentFreightId;//用户自定义
                } else {
                    whichId = currentFreightId - 1;
                }
                freightPopWindow.dismiss();
                setFreightEt(whichId);
            }
        });

        freightPopWindow.show(popView);
    }

    private void setFreightEt(int which) {
        // An out-of-range index falls back to the user-defined id and leaves the label as it was.
        if (freightIdList.size() > which) {
            if (which == 0) {//用户自定义
                freightId = "0";

                final UserDefinedWindow userDefinedWindow = new UserDefinedWindow(this);
                userDefinedWindow.setTitle(getString(R.string.goods_freight));
                userDefinedWindow.setHint(getString(R.string.please_input_freight));
                // The input is restricted to numbers with an optional decimal part, for example
                // "12.5".
                userDefinedWindow.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                userDefinedWindow.setOnCompletedListener(new UserDefinedWindow.OnCompletedListener() {
                    @Override
                    public void completed() {
                        String fee = userDefinedWindow.getInputText();
                        // Only the label changes here. checkFormInfo later reads this text, without
                        // its "元" suffix, back as goodsFreight.
                        tv_goods_freight1.setText(fee + "元");
                    }
                });
            } else {
                freightId = freightIdList.get(which);//对应的模板id
                // Selects a template by the same index in both aligned lists.
                tv_goods_freight1.setText(freightList.get(which));
            }
        } else {
            freightId = freightIdList.get(0);//用户自定义
        }

    }


    /**
     * 选择地址的对话框
     */
    public void showAddressWindow() {
        if (addressType == 0) {//选择商品产地
            // showWindow returns the container that setupAreaPicker later fills, so the area data
            // is loaded after the window exists.
            linearLayout = commonFunction.showWindow(this, getString(R.string.production_place));
        } else {//选择配送地点
            linearLayout = commonFunction.showWindow(this, getString(R.string.goods_dispatch_place));
        }
        getAllAddressByFile();
    }

    /**
     * 获取所有的地址
     */
    private void getAllAddressByFile() {
        //先从SD卡里取数据
        checkpremission(BaseAuthorityActivity.MSDCARDPERMISSION, new BaseAuthorityActivity.PermissionCallback() {
            @Override
            public void success() {
                // The cached area file is read only when storage permission is granted, and an
                // empty read falls back to the network.
                String str = FileUtil.getAddressFromSD("allarea.txt");
                if (!TextUtils.isEmpty(str)) {
                    areaList = AreaParser.parseArea(str);//解析地址数据后设置给选择器
                    picker = commonFunction.setupAreaPicker(areaList, linearLayout, SellerPublishGoodsTwoActivity.this);
                } else {
                    //SD卡里没有数据，再去请求网络
                    getAllAdressByHttp();
                }
            }

            @Override
            public void failure() {
                //没有读SD卡的权限，直接去请求网络数据
                getAllAdressByHttp();
            }
        });
    }

    private void getAllAdressByHttp() {
        String url = ApiEndpoints.allAreaUrl;
        // The area request sends no parameters, not even the user token.
        HashMap<String, String> params = new HashMap<>();

        show();
        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(String json) {
                dismiss();
                //获取地址成功,有SD卡权限时先存进去
                checkpremission(BaseAuthorityActivity.MSDCARDPERMISSION, new BaseAuthorityActivity.PermissionCallback() {
                    @Override
                    public void success() {
                        // The response is cached only when storage permission is granted; a
                        // refusal is ignored and the picker is still built from the response
                        // below.
                        FileUtil.address2SD(json, "allarea.txt");
                    }

                    @Override
                    public void failure() {

                    }
                });


                areaList = AreaParser.parseArea(json);//解析地址数据后设置给选择器
                picker = commonFunction.setupAreaPicker(areaList, linearLayout, SellerPublishGoodsTwoActivity.this);
            }

            @Override
            public void successState0(String tip) {
                dismiss();
                stateOToast(tip);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }


    /*
    是否推荐
     */
    private void chooseRecommendGoods() {
        // Only the background changes here; isRecommendGoods is derived from the checked state in
        // checkFormInfo.
        if (cb_recommend_goods.isChecked()) {
            cb_recommend_goods.setBackgroundResource(R.mipmap.ic_choose);
        } else {
            cb_recommend_goods.setBackgroundResource(R.mipmap.ic_not_choose);
        }

    }

    /*
     是否提供发票
      */
    private void chooseIfProvideInvoice() {
        if (cb_provide_invoice.isChecked()) {
            cb_provide_invoice.setBackgroundResource(R.mipmap.ic_choose);
        } else {
            cb_provide_invoice.setBackgroundResource(R.mipmap.ic_not_choose);
        }

    }

    /**
     * 是否有机
     */
    private void chooseOrganic() {

        if (cb_organic.isChecked()) {
            cb_organic.setBackgroundResource(R.mipmap.ic_choose);
        } else {
            cb_organic.setBackgroundResource(R.mipmap.ic_not_choose);
        }

    }


    private void checkToPublish() {
        // With local banner images the upload runs first, and publish is called from doUpload's
        // success path after the uploaded URLs are added to mBannerData.
        if (checkFormInfo()) {
            if (isHasMainPic) {//有本地图片，需要先提交再发布
                doUpload();
            } else {
                publish();
            }
        }
    }

    private void goActivityByType(String type, String share_goods_id) {
        // Type "0" opens the share screen with the returned share id and closes the category
        // screen too. Any other type shows a result toast and goes to the goods manager.
        if (type.equals("0")) {//跳转到分享界面
            ActivityStackManager.getInstance().finishActivity(SellerPublishGoodsOneActivity.class);
            Intent intent = new Intent(SellerPublishGoodsTwoActivity.this, GoodsShareActivity.class);
            intent.putExtra("share_goods_id", share_goods_id);
            intent.putExtra("goods_name", goodsTitle);
            startActivity(intent);
            finish();
        } else {
            if (isDelGood) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_del_success));
            } else if (isOffGood) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_off_success));
            } else if (isSaveDraft && goodsCommonInfo == null) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_save_draft_success));
            } else if (isSaveDraft && goodsCommonInfo != null && goodsCommonInfo.getState().equals("4")) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_save_draft_success));
            } else {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_save_success));
            }

            finishActivity();
        }
    }

    private void finishActivity() {
        // The category screen may still be on the stack in create mode, so it is closed before the
        // manager opens.
        ActivityStackManager.getInstance().finishActivity(SellerPublishGoodsOneActivity.class);
        Intent intent;
        intent = new Intent(SellerPublishGoodsTwoActivity.this, ShopManagerActivity.class);
        if (!isFromGoodsOneActivity) {//编辑跳转过来
            // Edit mode opens the manager on the tab for the goods' original state: "1" opens tab
            // 0, "2" opens tab 1 and anything else opens tab 2. Create mode passes no tab.
            if (state.equals("1")) {
                intent.putExtra("select_tab_index", 0);
            } else if (state.equals("2")) {
                intent.putExtra("select_tab_index", 1);
            } else {
                intent.putExtra("select_tab_index", 2);
            }
        }
        startActivity(intent);
        finish();
    }

    /**
     * 从相册选择商品图片
     */
    private void goGoodsPictureActivity() {
        int size = mData.size();
        // The album may add only as many images as are still free, so with 2 existing images up to
        // 3 more can be chosen.
        if (size >= 0 && size < 5) { //控制最多有5张图片时，不能再调用相册或摄像头

            Album.album(SellerPublishGoodsTwoActivity.this)
                    .requestCode(GO_GOODS_PICTURE)
                    .toolBarColor(getResources().getColor(R.color.window_color))//标题颜色
                    .statusBarColor(getResources().getColor(R.color.color_f3f3f3))//状态栏颜色
                    .title(getString(R.string.pictures_of_goods_description))//标题
                    .selectCount(5 - size)//最多可以多选几个
                    .columnCount(3)//列表中几列显示
                    .camera(true)
                    .start();
        } else {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.upload_up_to_five_pictures));
        }
    }

    private void dealGoodsPicture(ArrayList<String> mPathList) {
        if (mPathList != null && mPathList.size() > 0) {
            // The flag is set before the loop, so checkToPublish will upload even if the loop
            // returns early.
            isHasMainPic = true;
            for (int i = 0; i < mPathList.size(); i++) {
                // Each chosen image gets a new target file in the "icon" directory named after the
                // current time in milliseconds.
                imgFile = FileUtil.getFile("icon", System.currentTimeMillis() + ".jpg");
                // A missing target file or an empty path ends the loop early, and the images after
                // it are not added.
                if (imgFile == null) return;
                String path = mPathList.get(i);
                if (StringUtil.isEmpty(path)) return;
                File f = new File(path);

                //压缩选择的图片，失败时直接使用原文件
                Bitmap bitmap = BitmapUtils.getBitmap(f.getAbsolutePath(), 800, 800);
                if (bitmap != null) {
                    BitmapUtils.compressBmpToFile(bitmap, imgFile);
                } else {
                    imgFile = f;
                }

                //把文件添加进文件集合里
                fileMap.put(imgFile.getName(), imgFile);
                imgPathMap.put(imgFile.getAbsolutePath(), imgFile.getName());

                // The stored path is the compressed copy's path, which initPicture loads as a
                // local file.
                mData.add(imgFile.getAbsolutePath());
                bannerView.setData(mData);

            }
        }

    }

    private void doUpload() {
        String url = ApiEndpoints.uploadUrl;
        Map<String, String> maps = new HashMap<>();
        maps.put("user_token", UserSession.accessToken);
        // The same upload path is used for banner and description images.
        maps.put("uploadpath", Constants.ModuleDirs.kindeditorDir);

        show(getString(R.string.submiting));
        doUpload(url, maps, fileMap, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                UploadPictureBean bean = Gson2Java.getInstance().get(json, UploadPictureBean.class);
                if (bean != null) {
                    if (bean.getUpload_info() != null && bean.getUpload_info().size() > 0) {
                        List<UploadPictureBean.UploadInfoBean> upLoadInfo = bean.getUpload_info();

                        int upLoadInfoIndex = 0;

                        // Upload results are matched to local images by order: each mData entry
                        // without "upload" takes the next upload_info entry, and its URL is
                        // appended after the server paths already held. For example, mData [x,
                        // upload/a, y] gives mBannerData [upload/a, ux, uy].
                        for (int i = 0; i < mData.size(); i++) {
                            if (!mData.get(i).contains("upload")) {//本地图片
                                UploadPictureBean.UploadInfoBean uloadinfo = upLoadInfo.get(upLoadInfoIndex);
                                if (!StringUtil.isEmpty(uloadinfo.getUrl())) {
                                    mBannerData.add(uloadinfo.getUrl());
                                    upLoadInfoIndex++;//只在图片时叠加
                                }
                            }
                        }
                    }

                }

                // publish has built its request by the time it returns, so the reset below does
                // not change what was sent.
                publish();
                // Once the upload-then-publish round is done, the list is reset to the server
                // images still in mData.
                mBannerData.clear();
                for (String p : mData) {
                    if (p.contains("upload")) mBannerData.add(p);
                }
            }


            @Override
            public void successState0(String tip) {
                dismiss();
                stateOToast(tip);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }


    /**
     * Run from dealGoodsDescription when the edited description contains a local image, to turn
     * those images into URLs.
     */
    private void doUploadDes() {
        String url = ApiEndpoints.uploadUrl;
        Map<String, String> maps = new HashMap<>();
        maps.put("user_token", UserSession.accessToken);
        maps.put("uploadpath", Constants.ModuleDirs.kindeditorDir);

        show(getString(R.string.submiting));
        doUpload(url, maps, desFileMap, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                UploadPictureBean bean = Gson2Java.getInstance().get(json, UploadPictureBean.class);
                if (bean != null) {
                    if (bean.getUpload_info() != null && bean.getUpload_info().size() > 0) {
                        List<UploadPictureBean.UploadInfoBean> upLoadInfo = bean.getUpload_info();

                        int upLoadInfoIndex = 0;
                        // decribeData was cleared in dealGoodsDescription and is rebuilt here in
                        // order. Entries containing "icon" take the next uploaded abs_url, and all
                        // others are copied as they are.
                        for (int i = 0; i < decribeList.size(); i++) {
                            if (decribeList.get(i).contains("icon")) {//本地图片
                                UploadPictureBean.UploadInfoBean uloadinfo = upLoadInfo.get(upLoadInfoIndex);
                                decribeData.add(uloadinfo.getAbs_url());
                                upLoadInfoIndex++;//只在图片时叠加
                            } else {
                                decribeData.add(decribeList.get(i));
                            }
                        }
                    }

                }


            }


            @Override
            public void successState0(String tip) {
                dismiss();
                stateOToast(tip);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * 校验表单数据
     */
    private boolean checkFormInfo() {
        // Fields are read into members here so that publish later sends exactly what was
        // validated.
        goodsTitle = et_goods_title.getText().toString().trim();
        productAddress = tv_production_place1.getText().toString().trim();//产地
        dispatchAddress = tv_goods_dispatch_place1.getText().toString().trim();
        goods_coding = et_goods_coding.getText().toString().trim();
        // The "元" suffix added for custom fees is removed, so "12元" becomes "12".
        goodsFreight = tv_goods_freight1.getText().toString().replace("元", "").trim();

        if (cb_provide_invoice.isChecked()) {//是否提供发票
            isProvideInvoice = "1";
        } else {
            isProvideInvoice = "0";
        }

        if (cb_recommend_goods.isChecked()) {//是否推荐
            isRecommendGoods = "1";
        } else {
            isRecommendGoods = "0";
        }

        if (cb_organic.isChecked()) {//是否有机
            // Inverted on purpose, to match initView: checked is sent as "0".
            is_organic = "0";
        } else {
            is_organic = "1";
        }


        // The first failing check shows its message and the method returns false; only the missing
        // picture uses a toast instead of the dialog.
        if (mData.size() == 0) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_choose_goods_picture));//请选择商品图片
        } else if (StringUtil.isEmpty(goodsTitle)) {
            dialogContent.setText(getString(R.string.please_fill_goods_name));
            dialogWindow.show(convertview);
        } else if (isShowDetail && decribeData.size() <= 0) {
            dialogContent.setText(getString(R.string.please_fill_goods_description));
            dialogWindow.show(convertview);
        } else if (StringUtil.isEmpty(et_brokerage_scale.getText().toString())) {
            dialogContent.setText(getString(R.string.input_brokerage_scale));
            dialogWindow.show(convertview);

        } else if (!isDelGood && !isSaveDraft && Double.parseDouble(et_brokerage_scale.getText().toString()) < 10 && Double.parseDouble(et_brokerage_scale.getText().toString()) != 0) {
            dialogContent.setText(getString(R.string.spec_brokerage_scale));

            dialogWindow.show(convertview);

        } else if (!isDelGood && !isSaveDraft && Double.parseDouble(et_brokerage_scale.getText().toString()) > 100) {
            dialogContent.setText(getString(R.string.spec_brokerage_scale_high_limit));

            dialogWindow.show(convertview);

        } else if (!checkSpec()) {
            dialogContent.setText(getString(R.string.please_complete_goods_spec_msg));
            dialogWindow.show(convertview);
        } else if (!checkSpecName()) {
            dialogContent.setText(getString(R.string.please_different_goods_spec_name));
            dialogWindow.show(convertview);
        } else if (StringUtil.isEmpty(productAddressId)) {
            dialogContent.setText(getString(R.string.please_choose_product_place));
            dialogWindow.show(convertview);
        } else if (StringUtil.isEmpty(dispatchAddressId)) {
            dialogContent.setText(getString(R.string.please_choose_dispatch_place));
            dialogWindow.show(convertview);
        } else if (StringUtil.isEmpty(freight_template_id) || tv_goods_freight1.getText().toString().equals("请选择")) {
            dialogContent.setText(getString(R.string.please_choose_freight_model));
            dialogWindow.show(convertview);
        } else {
            return true;
        }
        return false;
    }


    private boolean checkSpec() {
        // Each row needs a name, price, storage and minimum amount, and the market price is
        // optional; an empty list passes.
        boolean isFlag = false;
        for (int i = 0; i < specList.size(); i++) {
            GoodsSpecBean bean = specList.get(i);
            if (StringUtil.isEmpty(bean.getSpec_name()) || StringUtil.isEmpty(bean.getPrice()) || StringUtil.isEmpty(bean.getStorage()) || StringUtil.isEmpty(bean.getMin_amount()))
                return isFlag;
        }
        isFlag = true;
        return isFlag;
    }

    private boolean checkSpecName() {
        // Compares every pair of rows by exact name, so two rows named "500g" are rejected. In
        // edit mode, rows marked deleted in delSpec still take part.
        boolean isFlag = false;
        for (int i = 0; i < specList.size(); i++) {
            for (int j = i + 1; j < specList.size(); j++) {
                if (specList.get(i).getSpec_name().equals(specList.get(j).getSpec_name())) {
                    return isFlag;
                }
            }

        }
        isFlag = true;
        return isFlag;
    }

    private void initDialogWindow() {
        // Built once and reused; checkFormInfo changes only dialogContent before showing
        // convertview.
        dialogWindow = new PopupWindowHelper(this);
        convertview = LayoutInflater.from(this).inflate(R.layout.dialog_check_form, null);
        dialogContent = (TextView) convertview.findViewById(R.id.dialog_content_tv);
        convertview.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWindow.dismiss();
            }
        });
    }

    @Override
    public void windowClose() {
        // A null selection leaves both fields unchanged. Otherwise index 0 is stored as the id and
        // index 1 is shown as the name.
        String[] selectAdress = commonFunction.getSelectedAddress(picker);
        if (selectAdress != null) {
            switch (addressType) {
                case 0:
                    productAddressId = selectAdress[0];
                    tv_production_place1.setText(selectAdress[1]);
                    break;

                case 1:
                    dispatchAddressId = selectAdress[0];
                    tv_goods_dispatch_place1.setText(selectAdress[1]);
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * 处理轮播图数据
     */
    private void dealGoodsPic(Intent data) {

        // The picture manager's result replaces the whole list, reflecting any removal or
        // reordering made there. fileMap and mBannerData are then rebuilt from it, with paths
        // containing "upload" counted as server images and the rest as local files.
        mData = data.getStringArrayListExtra("data");
        bannerView.setData(mData);
        fileMap.clear();
        mBannerData.clear();

        for (int i = 0; i < mData.size(); i++) {
            File f = new File(mData.get(i));
            if (!mData.get(i).contains("upload")) {//本地图片
                fileMap.put(f.getName(), f);
                isHasMainPic = true;
            } else {
                mBannerData.add(mData.get(i));
            }
        }

        // When every image has been removed, the centered add icon comes back.
        if (mData.size() <= 0) {
            iv_add_center.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 商品详情编辑处理数据
     */
    private void dealGoodsDescription(Intent data) {
        desFileMap.clear();
        decribeList.clear();
        decribeData.clear();
        picTextList.clear();
        //获取编辑后的图文详情
        picTextList = (List<PicTextBean>) data.getSerializableExtra("mData");

        if (picTextList.size() != 0) {
            // Exactly one decribeList entry is added for each picTextList item, so index i below
            // refers to the entry just added.
            for (int i = 0; i < picTextList.size(); i++) {//挨个判断是文字还是图片
                if (StringUtil.isEmpty(picTextList.get(i).getPic())) {
                    decribeList.add(picTextList.get(i).getText());
                } else {
                    if (picTextList.get(i).getPic().contains("upload")) {//从编辑界面传入

                        decribeList.add(picTextList.get(i).getPic());
                    } else {
                        decribeList.add(picTextList.get(i).getPic());//从文件图片转化

                        isHasPic = true;//有详情本地图片
                        File f = new File(decribeList.get(i));
                        desFileMap.put(f.getName(), f);
                    }

                }
            }

            // With local images, decribeData is filled only when doUploadDes gets its response;
            // without them the entries are copied across immediately.
            if (isHasPic) {
                doUploadDes();
            } else {
                for (int i = 0; i < decribeList.size(); i++) {
                    decribeData.add(decribeList.get(i));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is handled on its own. A null data intent, as when the child screen
        // returns without a result, skips that case, and resultCode is not checked.
        if (requestCode == GO_GOODS_PUBLISH_ONE && data != null) {

            gcId = data.getStringExtra("gc_id");
            gcName = data.getStringExtra("gc_name");
            pName = data.getStringExtra("pname");
            tv_goods_sort.setText(pName + "-" + gcName);
            // Choosing another category also resets the title to the new child category name.
            et_goods_title.setText(gcName);
        }

        if (requestCode == GO_GOODS_PICTURE && data != null) {
            // Album results are compressed and appended in dealGoodsPicture.
            dealGoodsPicture(Album.parseResult(data));
        }


        if (requestCode == GO_GOODS_PIC && data != null) {
            dealGoodsPic(data);
        }

        if (requestCode == GO_GOODS_PUBLISH_DETAIL && data != null) {
            dealGoodsDescription(data);
        }

        if (requestCode == GO_FREIGHT && data != null) {
            // Both ids are set together so that publish sends the template and does not send a
            // custom fee, unless the returned id is "0".
            freight_template_id = data.getStringExtra("freight_template_id");
            tv_goods_freight1.setText(data.getStringExtra("title"));
            freightId = freight_template_id;
        }
    }


    @Override
    protected void controalBitMap(Bitmap bitmap) {
        isHasMainPic = true;
        // Records imgFile, the field also used in dealGoodsPicture, as a new local banner image,
        // so it is uploaded before the next publish.
        mData.add(imgFile.getAbsolutePath());
        fileMap.put(imgFile.getName(), imgFile);
        bannerView.setData(mData);

    }

    @Override
    public void delSpec(int position) {
        //从一级分类跳转过来时，后面的规格依次前移并删除最后一项
        if (isFromGoodsOneActivity) {
            for (int i = position; i < specList.size(); i++) {
                if (i != specList.size() - 1) {
                    specList.get(i).setSpec_name(specList.get(i + 1).getSpec_name());
                    specList.get(i).setPrice(specList.get(i + 1).getPrice());
                    specList.get(i).setMarket_price(specList.get(i + 1).getMarket_price());
                    specList.get(i).setStorage(specList.get(i + 1).getStorage());
                    specList.get(i).setMin_amount(specList.get(i + 1).getMin_amount());
                }
            }

            specList.remove(specList.get(specList.size() - 1));

            specAdapter.setItems(specList);
            specAdapter.setDeleteEnabled(true);
            specAdapter.notifyDataSetChanged();
        } else {
            // When editing, the row stays and is marked is_del "1" so the server can delete it.
            // Placeholder values that pass checkSpec are filled in, and an empty name becomes
            // "默认规格" plus the position, such as "默认规格2".
            if (StringUtil.isEmpty(specList.get(position).getSpec_name())) {
                specList.get(position).setSpec_name("默认规格" + position);
            } else {
                specList.get(position).setSpec_name(specList.get(position).getSpec_name());
            }
            specList.get(position).setPrice("0");
            specList.get(position).setMarket_price("0");
            specList.get(position).setStorage("0");
            specList.get(position).setMin_amount("1");
            specList.get(position).setIs_del("1");

            specAdapter.setItems(specList);
            specAdapter.setDeleteEnabled(false);
            specAdapter.notifyDataSetChanged();
        }


    }


}
