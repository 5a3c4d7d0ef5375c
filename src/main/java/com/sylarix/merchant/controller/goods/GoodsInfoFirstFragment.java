/*
 * Shows one product's detail page inside GoodsInfoActivity and drives the purchase flow. Each
 * resume posts the goods id or commonid to the detail endpoint. The parsed GoodsInfoBean is spread
 * over the banner, title, sales, shipping, description, coupons, price tiers, shop block, variant
 * grid and quantity stepper. Picking a variant sets spec and currentSpecPosition, then re-runs
 * initSpec and initAddSubView. Buying goes buy → judgeInfoFull → getReceiverAddress, which opens
 * the add-address or order-confirm screen. State is shared with the host activity (is_distributor,
 * isSelffSupportGoods, goods id, store id, bottom buttons), and onInit must create the adapters
 * before any response arrives.
 */
package com.sylarix.merchant.controller.goods;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.GoodsCommentsAdapter;
import com.sylarix.merchant.adapter.GoodsInfoSpecGvAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseNetFragment;
import com.sylarix.merchant.bean.comments.GoodsCommentBean;
import com.sylarix.merchant.bean.coupon.CouponCenterBean;
import com.sylarix.merchant.bean.mine.address.AddressSingleBean;
import com.sylarix.merchant.bean.navigate.GoodsInfoBean;
import com.sylarix.merchant.controller.comments.MoreCommentsActivity;
import com.sylarix.merchant.controller.coupon.CouponCanGetActivity;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.order.OrderConfirmNoCarActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.CommonShopActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.SourceShopActivity;
import com.sylarix.merchant.controller.setting.address.AddAddressActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.share.SharePreviewActivity;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.BannerView;
import com.sylarix.merchant.widgets.EditAddSubView;
import com.sylarix.merchant.widgets.FilterView;
import com.sylarix.merchant.widgets.GongGeView;
import com.sylarix.merchant.widgets.MoneyText;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.PopupWindowHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * Acts as the quantity stepper's listener, so every add or subtract refreshes the host's bottom
 * buttons. It is also the filter view's selection listener, whose two callbacks are empty here.
 */
public class GoodsInfoFirstFragment extends BaseNetFragment implements EditAddSubView.OnAddSubChangeListener,FilterView.OnSelectListener{
	@BindView(id = R.id.goods_info_banner)
	private BannerView mBannerView;
	@BindView(id = R.id.goods_info_title_tv)
	private TextView tvTitle;
	@BindView(id = R.id.select_goods_spec_tv)
	TextView selectSpecTv;
	@BindView(id = R.id.goods_info_gong_ge)
	GongGeView gongGeView;
	@BindView(id = R.id.comments_rate_tv)
	TextView comments_rate_tv;
	@BindView(id = R.id.lv_comments)
	MyListView lv_comments;
	@BindView(id = R.id.comments_num_tv)
	TextView comments_num_tv;
	/**
	 * Views bound with click=true have their clicks routed to widgetClick, which handles only the
	 * micro-shop and coupon rows and lets every other id fall to its default case.
	 */
	@BindView(id = R.id.spec_open_window,click=true)
	ViewGroup specOpenWindowView;//规格框打开
	@BindView(id=R.id.rl_comments_title,click=true)
	RelativeLayout rl_comments_title;//评论标题
	@BindView(id=R.id.rl_empty_comments,click=true)
	RelativeLayout rl_empty_comments;//无评论时显示
	@BindView(id=R.id.ll_shop_info)
	LinearLayout ll_shop_info;//商铺信息
	@BindView(id = R.id.goods_info_address)
	private TextView addressTv;//地址
	@BindView(id = R.id.goods_logistics_tv)
	private TextView goodsLogisticsTv;//物流信息
	@BindView(id = R.id.goods_home_tv)
	private TextView goodsHomeTv;//地点信息
	@BindView(id = R.id.tv_sale_num)
	private TextView tv_sale_num;//销量
	@BindView(id = R.id.shop_icon_img)
	private ImageView shopIconIv;//商铺头像
	@BindView(id = R.id.goods_info_shop_name_tv)
	private TextView shopNameTv;//商铺姓名
	@BindView(id = R.id.shop_join_time_tv)
	private TextView shopJoinTimeTv;//商铺入驻时间
	@BindView(id = R.id.tv_go)
	private TextView tv_go;//进入店铺
	@BindView(id = R.id.self_support_spec_ll)
	LinearLayout selfSupportSpecLl;
	@BindView(id = R.id.self_support_spec_gv)
	GridView selfSupportSpecGv;
	@BindView(id=R.id.self_support_addSubView)
	EditAddSubView selfAddSubView;//自营商品的增删Item
	@BindView(id=R.id.tv_black)
	TextView tv_black;
	@BindView(id=R.id.rl_coupon_get,click=true)
	private RelativeLayout rl_coupon_get;
	@BindView(id=R.id.rl_open_micro,click=true)
	RelativeLayout rl_open_micro;//开启微店
	@BindView(id=R.id.tv_open_micro)
	TextView tv_open_micro;//开启微店

	private GoodsInfoActivity activity;
	/**
	 * Static, so the label is shared by every instance; onInit sets it from a string resource.
	 */
	public static String SAIL;
	private PopupWindowHelper mRightWindow;
	private ViewGroup rightWindowLayout;
	private ViewGroup rightWindowContent;
	private FilterView specificationFilterView;
	private EditAddSubView numAddSubView;//数量的增减
	private GoodsInfoBean goodsinfo;
	private String store_id;
	/**
	 * Read from the arguments. The value 5 hides the shop block, skips the coupon request and
	 * locks the stepper's add button and edit field.
	 */
	private int state;//商品类型
	//商品信息
	public List<String> urls; // 商品对应图片
	/**
	 * Starts as the id passed in, then is replaced by the id of whichever variant initSpec
	 * matches. The comment request and the more-comments screen send it.
	 */
	private String goods_id = "";
	private String goodsState;//可抢光状态
	private String goods_state;//上架状态
	/**
	 * Spec string of the selected variant, empty until setDefaultSpec runs. initSpec finds its
	 * variant by comparing this with each variant's goods_spec.
	 */
	private String spec="";
	/**
	 * Counts the tier rows that have both a price and an amount. If it is still zero after the
	 * variant loop, initSpec falls back to plain goods_price with a "1起售" label.
	 */
	private int priceCount=0;    //判断规格对象中是否包含价格对象
	private int selectPosition=0;
	public String title = "";   //title
	private String type = "0"; // 商铺类型
	private String profit;//分润价格
	private boolean isRefresh = false;//是否切换规格
	/**
	 * Index into getGoods_info_all. initAddSubView reads it for storage and minimum, and share
	 * reads it for the shared goods id, so it must stay within that list's bounds.
	 */
	private int currentSpecPosition = 0; // 当前选择的规格位置
	public boolean isVdian;//true:是微店商品 false:是普通手机端商品
	private int buyNum=1;//购买数量
	private String uid;
	private String goods_commonid="";
	private String commonid="";
	private String class_id ="";
	/**
	 * Copied from each detail response and passed unchanged to every initBottomBtn call.
	 */
	private boolean is_microshoper = false;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params come from the fragment container
		// when it is attached.
		return inflater.inflate(R.layout.fragment_goodsinfo_first, null);
	}

	@Override
	protected void onInit() {
		super.onInit();
		// Cast without a check: this fragment can only be hosted by GoodsInfoActivity.
		activity = (GoodsInfoActivity) getActivity();
		SAIL = getString(R.string.manage_categorye_colon);
		// The fields keep their defaults (empty ids, state 0, not micro-shop) when there are no
		// arguments.
		Bundle arg = getArgsNotFirst();
		if(arg!=null){
			goods_id = arg.getString("goods_id");
			commonid = arg.getString("commonid");
			state = arg.getInt("state");
			isVdian = arg.getBoolean("is_vdian",false);//true:是微店商品 false:是普通手机端商品
		}
		// Created before initSelfSpecLl hands it to the adapter. getSpecList later refills this
		// same list in place, so the grid sees the new items after a notify.
		specList = new ArrayList<>();
		initWindow();
		initSelfSpecLl();
		initCommentsList();
		activity.initContainerPosition();
	}

	/**
	 * Wires the inline variant grid and the inline quantity stepper. A grid tap selects the cell,
	 * stores that variant's spec, redraws prices through initSpec and resets the stepper limits.
	 */
	private void initSelfSpecLl() {
		// 自营 规格值
		specAdapter = new GoodsInfoSpecGvAdapter(getActivity());
		specAdapter.setItems(specList);
		selfSupportSpecGv.setAdapter(specAdapter);
		selfSupportSpecGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				specAdapter.setSelectedPosition(position);
				spec = specList.get(position);
				initSpec();
				// Assigned after initSpec and before initAddSubView, because initAddSubView loads
				// storage and minimum from the variant at this index.
				currentSpecPosition = position;
				initAddSubView(selfAddSubView);
			}
		});
		
		// Binds the stepper to its add, number and subtract child views; add and subtract then
		// report back through addCallback and subCallback.
		selfAddSubView.setupViewsDefault(R.id.add_tv, R.id.num_et, R.id.sub_tv);
        selfAddSubView.setAddOrSubListener(this);
	}
	
	/**
	 * Starts with an empty list. getCommentInfo later swaps in the server's list through
	 * setComments.
	 */
	private void initCommentsList(){
		list = new ArrayList<>();
		adapter = new GoodsCommentsAdapter(getActivity());
		adapter.setComments(list);
		lv_comments.setAdapter(adapter);
		adapter.setMoreCommentsListener(new GoodsCommentsAdapter.MoreCommentsListener() {
			@Override
			public void goMoreComments() {
				goMoreCommentsActivity();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getGoodsInfodata();
	}
	/**
	 * Builds the right-hand popup content: a spec filter header and grid, plus a buy-quantity
	 * stepper below it. Its reset and sure buttons are relabeled as add-to-cart and order-now, and
	 * their clicks go to this fragment.
	 */
	private void initWindow() {
		mRightWindow = new PopupWindowHelper(getActivity());
		rightWindowLayout = (ViewGroup) LayoutInflater.from(getActivity())
				.inflate(R.layout.filter_window_right_goods_list, null);
		specificationFilterView = new FilterView(getActivity());
		specificationFilterView.initHeader(R.layout.item_window_tab,
				R.id.window_tab_select_content, R.id.window_tab_title,
				getString(R.string.spec), R.id.window_tab_boult,
				R.mipmap.icon_up_boult, R.mipmap.icon_down_boult);

		specificationFilterView.initGrid(R.layout.filter_spec_gv_item,
				3,
				R.drawable.select_bg_change,
				R.color.color_333,
				R.color.text_red_ff5757,
				R.id.window_cb,
				ScreenUtil.dip2px(BaseApplication.getInstance(), 12));

		rightWindowLayout.findViewById(R.id.window_left_layout).setOnClickListener(this);
		Button btnBuy = (Button) rightWindowLayout.findViewById(R.id.window_right_reset);
		btnBuy.setText(getString(R.string.add_to_cart));
		btnBuy.setOnClickListener(this);
		Button btnAdd = (Button) rightWindowLayout.findViewById(R.id.window_right_sure);
		btnAdd.setText(getString(R.string.order_immediately));
		btnAdd.setOnClickListener(this);

		rightWindowContent = (ViewGroup) rightWindowLayout.findViewById(R.id.window_content);
		specificationFilterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		specificationFilterView.setCheckModel(1);

		RelativeLayout buyNumLayout=(RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.buy_num_layout, null);
		buyNumLayout.setPadding(0, 50, 0, 0);
		 numAddSubView = (EditAddSubView) buyNumLayout.findViewById(R.id.addSubView);
		// The filter listener and both child views are attached only when the quantity layout
		// actually contains the addSubView id.
		if(numAddSubView!=null){
			numAddSubView.setupViewsDefault(R.id.add_tv, R.id.num_et, R.id.sub_tv);
	        numAddSubView.setAddOrSubListener(this);
			
			specificationFilterView.setOnItemClickListener(this);
			rightWindowContent.addView(specificationFilterView);
			rightWindowContent.addView(buyNumLayout);
		}
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		if(goodsinfo.getGoods_common_info()!=null && goodsinfo.getGoods_common_info().getGoods_banner()!=null){
		List<String> imgUrls = goodsinfo.getGoods_common_info().getGoods_banner();
		urls = new ArrayList<String>();
		int size = imgUrls == null ? 0 : imgUrls.size();
		for (int i = 0; i < size; i++) {
			// Empty banner URLs are skipped, so banner positions match the indexes of urls passed
			// to displayImg.
			if (!TextUtils.isEmpty(imgUrls.get(i))) {
				urls.add(imgUrls.get(i));
			}
		}

		mBannerView.setData(urls, true, false, new BannerView.BannerListener() {

			@Override
			public void initPicture(ImageView imageView, Object str, int position) {
				LoadImage.load(imageView, str.toString(), R.mipmap.ic_placeholder_square);
			}

			@Override
			public void pageClick(int position, Object str) {
				activity.displayImg(urls, position);
			}
		});
		
		// Only the exact string "0" counts as a non-self-support store. Any other value, including
		// null, sets isSelffSupportGoods to true.
		type = goodsinfo.getGoods_common_info().getStore_type();
		// 商铺类型
		if ("0".equals(type)) {
			activity.isSelffSupportGoods = false;
		} else {
			activity.isSelffSupportGoods = true;
		}
		
		}
		
		// Must run before initSpec, which finds the active variant by the spec chosen here.
		setDefaultSpec();//设置初始化规格
		
		if (goodsinfo.getGoods_common_info() != null) {
			title = goodsinfo.getGoods_common_info().getGoods_name();
			tvTitle.setText(goodsinfo.getGoods_common_info().getGoods_name());//商品名称
			goods_state = goodsinfo.getGoods_common_info().getState();//商品状态
			// Both sale counts must be integer strings, or parseInt throws. For example "120"
			// total plus "30" base shows "销量：150".
			int total_sale = Integer.parseInt(goodsinfo.getGoods_common_info()
					.getGoods_sale());//总销量
			int base_goods_sale = Integer.parseInt(goodsinfo.getGoods_common_info()
					.getBase_goods_sale());//虚拟销量
			tv_sale_num.setText("销量："+(total_sale + base_goods_sale));
			addressTv.setText(StringUtil.getString(goodsinfo.getGoods_common_info().getShipping_area_name()));
			// An empty delivery fee is shown as "0.00" instead of a blank.
			if(StringUtil.isEmpty(goodsinfo.getGoods_common_info().getDefault_delivery_fee())){
				goodsLogisticsTv.setText("0.00");
			}else{
				goodsLogisticsTv.setText(goodsinfo.getGoods_common_info().getDefault_delivery_fee());//运费
			}
			
			goodsHomeTv.setText(goodsinfo.getGoods_common_info().getArea_name());//地址
			
			String goods_content = goodsinfo.getGoods_common_info().getGoods_description();
			activity.setWebData(goods_content);
			goods_commonid = goodsinfo.getGoods_common_info().getGoods_commonid();
			class_id =goodsinfo.getGoods_common_info().getClass_id();
			// State 5 skips the coupon lookup, so the coupon row keeps its layout visibility.
			if (state != 5) {
				getCouponsCanGet();
			}
			
			if(!TextUtils.isEmpty(commonid)){
				commonid = commonid;
				activity.setCommonid(commonid);//商品commonid
			}
		}
		
		// initSpec relies on spec from setDefaultSpec, and initShop starts the comment request.
		// getSpecList fills the grid, and initAddSubView then reads currentSpecPosition.
		initSpec();
		initShop();
		getSpecList();
		initAddSubView(selfAddSubView);
		
		// Type "2" stores lock typing in the stepper. State 5 is applied after this, so its
		// stricter lock also holds.
		if("2".equals(type)){//自营
			selfAddSubView.disableEditing();//自营出现中 编辑框不可编辑 都可点击
		}
		if(state == 5){
			selfAddSubView.disableSpecialEditing();//编辑框不可编辑 加不可点击
		}
	}
	
	//设置规格信息
	public void initSpec() {
		if (goodsinfo.getGoods_info_all() != null&& goodsinfo.getGoods_info_all().size() > 0) {//判断是否有多规格信息
			gongGeView.setVisibility(View.VISIBLE);
			int specCount = goodsinfo.getGoods_info_all().size();
			for(int m = 0;m < specCount;m++){
			GoodsInfoBean.GoodsInfoAllBean beanInfo = goodsinfo.getGoods_info_all().get(m);
			if (beanInfo != null) {//判断商品信息bean
			List<GoodsInfoBean.GoodsInfoAllBean.WholesalePriceBean> dealers;
			// Distributor tiers are used only when the host flags a distributor and a user is
			// logged in; otherwise wholesale tiers are used. A variant whose tier list is null is
			// skipped.
			if(activity.is_distributor==1 && UserSession.isLoggedIn()){//分销商
				dealers = beanInfo.getDistribution_price();
			}else{
				dealers = beanInfo.getWholesale_price();
			}
			if (dealers != null) {//判断梯度价格集合
				String money=beanInfo.getMarket_price();//市场价
				boolean isMoney=false;
				// Only the exact text "0.00" hides the struck-through market price; any other
				// string, including null, shows it.
				if(!"0.00".equals(money)){//判断市场价格是否为“0.00” 如果是 则不显示市场价
					isMoney=true;
				}
				if(TextUtils.isEmpty(spec)&&spec.equals(beanInfo.getGoods_spec())){//默认规格
					//设置规格弹窗中的默认规格
					currentSpecPosition = m;//获取位置
					specAdapter.setSelectedPosition(m);//默认选择的规格
					goods_id=beanInfo.getGoods_id();//设置商品id
					activity.setGoods_id(goods_id,beanInfo.getShare_url());//设置商品id
					// min_amount must be an integer string, or parseInt throws.
					buyNum=Integer.parseInt(beanInfo.getMin_amount());//获取最少购买数量
					goodsState=beanInfo.getGoods_state();//更改可抢光状态
					profit=beanInfo.getProfit();//分润利润
					activity.initBottomBtn(goodsState,goods_state,profit,buyNum,false,is_microshoper);//更改可抢光、按钮状态
					spec=beanInfo.getGoods_spec();
					initGridViewData();//设置价格属性
						// Every tier row is hidden first, so rows left from a previously selected
						// variant disappear.
						for(int i=0;i<gongGeView.getChildCount();i++){//隐藏所有梯度价格显示GridView
							gongGeView.getChildAt(i).setVisibility(View.GONE);;//隐藏所有梯度价格显示GridView
						}
						for(int i=0;i<dealers.size();i++){//设置梯度价格
							// Only index 0 is ever drawn. The i < childCount guard keeps a longer
							// tier list from reading a missing row.
							if(i<gongGeView.getChildCount()){
								if(i==0){//默认规格
									gongGeView.getChildAt(i).setVisibility(View.VISIBLE);
									MoneyText price_micro = (MoneyText) ((ViewGroup)gongGeView.getChildAt(i)).getChildAt(0);
									price_micro.setMoney(""+beanInfo.getMicroshop_price());//设置微店价
									price_micro.setBoldText();
									TextView priceHand = (TextView) ((ViewGroup)gongGeView.getChildAt(i)).getChildAt(1);
									priceHand.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//出现删除线
									priceHand.setText("¥" + money);
									if(isMoney){
										priceHand.setVisibility(View.VISIBLE);
									}else{
										priceHand.setVisibility(View.GONE);
									}
									TextView price_count = (TextView) ((ViewGroup)gongGeView.getChildAt(i)).getChildAt(2);
									String amount=dealers.get(i).getAmount();//获取批发数量
									// amount is expected in low-high form: "10-99" shows "10起售". A
									// value with no '-' makes indexOf return -1 and substring
									// throw.
									price_count.setText(amount.substring(0,amount.indexOf("-"))+"起售");
									if(!TextUtils.isEmpty(dealers.get(i).getPrice())&&!TextUtils.isEmpty(amount)){
										priceCount++;
									}
								}
							}
						}
							break;
					}else if(!TextUtils.isEmpty(spec)&&spec.equals(beanInfo.getGoods_spec())){//从网页上点击规格	
							// The count is reset here, so this variant's tiers alone decide
							// whether the fallback below runs.
							priceCount=0;
							goods_id=beanInfo.getGoods_id();//设置商品id
							activity.setGoods_id(goods_id,beanInfo.getShare_url());//设置商品id
							buyNum=Integer.parseInt(beanInfo.getMin_amount());//获取最小购买数量
							goodsState=beanInfo.getGoods_state();//更改可抢光状态
							profit=beanInfo.getProfit();//分润利润
							activity.initBottomBtn(goodsState,goods_state,profit,buyNum,false,is_microshoper);//更改可抢光、按钮状态
							initGridViewData();
								for(int i=0;i<gongGeView.getChildCount();i++){//隐藏所有梯度价格显示GridView
									gongGeView.getChildAt(i).setVisibility(View.GONE);;//隐藏所有梯度价格显示GridView
								}
								for(int i=0;i<dealers.size();i++){
									if(i<gongGeView.getChildCount()){
										if(i==0){
											gongGeView.getChildAt(i).setVisibility(View.VISIBLE);
											MoneyText price_micro = (MoneyText) ((ViewGroup)gongGeView.getChildAt(i)).getChildAt(0);
											price_micro.setBoldText();
											price_micro.setMoney(""+beanInfo.getMicroshop_price());//设置微店价
											TextView priceHand = (TextView) ((ViewGroup)gongGeView.getChildAt(i)).getChildAt(1);
											priceHand.getPaint().setFlags(
													Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//出现删除线
											priceHand.setText("¥" + money);
											if(isMoney){
												priceHand.setVisibility(View.VISIBLE);
											}else{
												priceHand.setVisibility(View.GONE);
											}
											TextView price_count = (TextView) ((ViewGroup)gongGeView.getChildAt(i)).getChildAt(2);
											String amount=dealers.get(i).getAmount();//获取批发数量
											price_count.setText(amount.substring(0,amount.indexOf("-"))+"起售");
											if(!TextUtils.isEmpty(dealers.get(i).getPrice())&&!TextUtils.isEmpty(amount)){
												priceCount++;
											}
										}
									}
							}
							break;
						}
				}
			}
		}
		}
		// Fallback when no tier with both price and amount was found. Row 0's child 1 is set to
		// "1起售" and the price comes from goods_price. This requires gongGeView to have at least
		// one row.
		if(priceCount==0){//无规格属性时
			MoneyText price_micro = (MoneyText) ((ViewGroup)gongGeView.getChildAt(0)).getChildAt(0);
			price_micro.setBoldText();
			
			TextView price_count = (TextView) ((ViewGroup)gongGeView.getChildAt(0)).getChildAt(1);
			price_count.setText("1起售");
			if(goodsinfo!=null&& goodsinfo.getGoods_info_all()!=null
					&& goodsinfo.getGoods_info_all().size()>0){
				// With no spec the first variant's price is shown. Otherwise the loop keeps no
				// break, so the last variant with an equal spec wins.
				if(TextUtils.isEmpty(spec)){
					price_micro.setMoney(""+goodsinfo.getGoods_info_all().get(0).getGoods_price());
					price_micro.setBoldText();
				}else{
					int specCount = goodsinfo.getGoods_info_all().size();
					for(int k = 0;k <specCount;k++){
						GoodsInfoBean.GoodsInfoAllBean beanInfo = goodsinfo.getGoods_info_all().get(k);
						if(!TextUtils.isEmpty(spec)&&spec.equals(beanInfo.getGoods_spec()))
							price_micro.setMoney(""+beanInfo.getGoods_price());
					}
				}
			}

		}
	}

	/**
	 * Declared here but created in onInit. The grid's position is used directly as an index into
	 * specList and getGoods_info_all.
	 */
	private GoodsInfoSpecGvAdapter specAdapter;
	private List<String> specList;

	/**
	 * Requests the detail only when a goods id or commonid is known; commonid takes priority over
	 * id. The token is sent when logged in and again for distributors, and tag carries the
	 * micro-shop flag as "1" or "0". A progress dialog is shown until any callback dismisses it.
	 */
	private void getGoodsInfodata() {
		if(!TextUtils.isEmpty(goods_id) || !TextUtils.isEmpty(commonid)){
			String url = ApiEndpoints.productDetailUrl;
			Map<String, String> params = new HashMap<>();
			params.put("type", "wt");
			if(UserSession.isLoggedIn()) {
				params.put("user_token", UserSession.accessToken);
			}
			if (!TextUtils.isEmpty(commonid)){
				params.put("commonid", commonid);
			}
			else {
				params.put("id", goods_id);
			}

			params.put("tag", isVdian ? "1" : "0");//false:是普通手机端商品  true:是微店商品

			if(activity.is_distributor == 1) {
				params.put("is_distributor", "1");
				params.put("user_token", UserSession.accessToken);
			}
			show();
			doPost(url, params, new StateCallback() {
				@Override
				public void successState1(final String str) {
					dismiss();
					// If parsing yields null, nothing on the page changes and initView is not
					// called.
					goodsinfo = Gson2Java.getInstance().get(str, GoodsInfoBean.class);
					if (goodsinfo != null) {
						if(!StringUtil.isEmpty(goodsinfo.getUid())){
							uid = goodsinfo.getUid();
						}else{
							uid = "";
						}
						is_microshoper = goodsinfo.is_microshoper();
						if (goodsinfo.getGoods_common_info() != null)
							activity.setIMGoodsInfo(goodsinfo.getGoods_common_info());
						initView();
					}
				}

				@Override
				public void successState0(String str) {
					dismiss();
					try {
						JSONObject jsonObject = new JSONObject(str);
						// getString throws when errcode is missing; the catch then only prints the
						// trace, so no toast is shown. Code 10401 means the item is off the shelf
						// and 10406 means its info is incomplete; other codes get the generic
						// toast.
						String returnCode = jsonObject.getString("errcode");
						if (!StringUtil.isEmpty(returnCode)) {
							if (returnCode.equals("10401")) {// 商品下架
								Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_is_down), Toast.LENGTH_SHORT);
							}  else if (returnCode.equals("10406")) {// 商品信息不完整
								Toaster.show(BaseApplication.getInstance(), getString(R.string.goods_info_is_not_full),Toast.LENGTH_SHORT);
							} else {
								stateOToast(str);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}



				@Override
				public void failure(String error) {
					errorToast(error);
					dismiss();
				}
			});
		}
	}
	
	/**
	 * Only logged-in users trigger the coupon lookup. The coupon row is shown when the list is
	 * non-empty and hidden when it is empty, and left as it is when the data is null. Errcode
	 * 10303 gets no toast, and network failures only close the dialog.
	 */
	private void getCouponsCanGet() {
		if(UserSession.isLoggedIn()){
			show();
			String url = ApiEndpoints.couponListUrl;
			Map<String, String> params = new HashMap<>();
			params.put("user_token", UserSession.accessToken);
			params.put("goods_commonid", goods_commonid);
			params.put("class_id", class_id);
			doPost(url, params, new StateCallback() {
				@Override
				public void successState1(final String str) {
					dismiss();
					CouponCenterBean couponCenterBean = Gson2Java.getInstance().get(str,
							CouponCenterBean.class);
					if (couponCenterBean != null && couponCenterBean.getData() != null) {
						if (couponCenterBean.getData().size() > 0) {
							rl_coupon_get.setVisibility(View.VISIBLE);
						} else {
							rl_coupon_get.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void successState0(String str) {
					dismiss();
					try {
						JSONObject jsonObject = new JSONObject(str);
						String returnCode = jsonObject.getString("errcode");
						if (!"10303".equals(returnCode)) {
							stateOToast(str);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void failure(String error) {
					dismiss();
				}
			});
		}
	}



	/* 获取用户地址信息 */
	private void getReceiverAddress() {
		String url = ApiEndpoints.orderAddressUrl;
		HashMap<String, String> params = new HashMap<>();
		params.put("user_token", UserSession.accessToken);
		show();
		doPost(url, params, new StateCallback() {
			@Override
			public void successState1(final String str) {
				dismiss();
				AddressSingleBean addressBean = Gson2Java.getInstance().get(str, AddressSingleBean.class);

				if (addressBean.getData() == null || addressBean.getData().size() == 0) {
					 Intent intent = new Intent(getActivity(),AddAddressActivity.class);
					 startActivityForResult(intent, 1);
				} else {
					 goOrderConfirmActivity();
				}
			}

			@Override
			public void successState0(String str) {
				dismiss();
				stateOToast(str);
			}

			@Override
			public void failure(String error) {
				dismiss();
				errorToast(error);
			}
		});
	}

	/* 获取商品评价信息 */
	private List<GoodsCommentBean.CommentsBean> list;
	private GoodsCommentsAdapter adapter;
	/**
	 * Loads the store's comments for the current goods_id and fills the rate, the count and the
	 * list. The list is replaced only when non-empty, and the empty state is toggled through
	 * setCommentsView.
	 */
	private void getCommentInfo(String store_id) {
		String url = ApiEndpoints.goodsDetailsCommentsUrl;
		HashMap<String, String> params = new HashMap<>();
		if(UserSession.isLoggedIn()) {
			params.put("user_token", UserSession.accessToken);
		}
		params.put("store_id", store_id);
		params.put("goods_id", goods_id);
		params.put("type", "1");
		show();
		doPost(url, params, new StateCallback() {
			@Override
			public void successState1(final String str) {
				dismiss();
				GoodsCommentBean item = Gson2Java.getInstance().get(str, GoodsCommentBean.class);
				// 设置好评和好评率

				if(item != null){
				if(item.getRate() != 0.0){
					// The rate is a fraction rounded to two decimal places and then cut to a whole
					// percent. For example 0.8765 becomes 8765, then 87 by integer division, shown
					// as "87%" in red. A rate of exactly 0.0 leaves the text as it was.
					String rate = "好评 <font color=\"#F72828\">" + (int) (Math.round(item.getRate() * 10000) / 100) + "%</font>";
					comments_rate_tv.setText(Html.fromHtml(rate));
				}
				
					List<GoodsCommentBean.CommentsBean> comments = item.getComments();
					if (comments != null && comments.size() > 0) {
						adapter.setComments(comments);
						adapter.notifyDataSetChanged();
					}
				if(comments != null && comments.size() > 0){
					comments_num_tv.setText("评价"+"("+item.getNum()+")");
					setCommentsView(false);
				}else{
					comments_num_tv.setText("评价");
					setCommentsView(true);
				}
				}
			}

			@Override
			public void successState0(String str) {
				dismiss();
				try {
					JSONObject jsonObject = new JSONObject(str);
					String info = jsonObject.getString("info");
					// A state-0 response whose info text is exactly "失败" hides the divider, the
					// title and the list.
					if(info.equals("失败")){
						tv_black.setVisibility(View.GONE);
						rl_comments_title.setVisibility(View.GONE);
						lv_comments.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(String error) {
				dismiss();
				errorToast(error);
			}
		});
	}


	/*
	 * 设置初始化规格
	 */
	private void setDefaultSpec() {
		if(StringUtil.isEmpty(goods_id)){
			if(goodsinfo.getGoods_info_all()!=null&&goodsinfo.getGoods_info_all().size()>0)
				spec=goodsinfo.getGoods_info_all().get(0).getGoods_spec();//规格为默认规格
		}else{
		if(goodsinfo.getGoods_info_all()!=null&&goodsinfo.getGoods_info_all().size()>0){
			List<GoodsInfoBean.GoodsInfoAllBean> beanInfo = goodsinfo.getGoods_info_all();
			for(int i=0;i<beanInfo.size();i++){
				if(goods_id.equals(beanInfo.get(i).getGoods_id())){
					 spec=beanInfo.get(i).getGoods_spec();
					 specAdapter.setSelectedPosition(i);
				break;
				}
			}
		}
		}
	}

	/**
	 * Sets isRefresh to true.
	 */
	public void setRefresh() {
		this.isRefresh = true;
	}

	/**
	 * Rebuilds the grid labels in variant order, so a grid position equals an index into
	 * getGoods_info_all. A null or empty variant list leaves the previous labels in place.
	 */
	public void getSpecList() {
		if(goodsinfo.getGoods_info_all()!=null&&goodsinfo.getGoods_info_all().size()>0){
			int specCount = goodsinfo.getGoods_info_all().size();
			specList.clear();
		for(int i = 0;i < specCount;i++){
			GoodsInfoBean.GoodsInfoAllBean beanInfo = goodsinfo.getGoods_info_all().get(i);
			specList.add(beanInfo.getGoods_spec());
		}
		specAdapter.notifyDataSetChanged();
	}
	}

	/**
	 * State 5 hides the whole shop block, so no store id is stored and no comment request is made.
	 * Otherwise a non-null store fills logo and name, passes the id to the host and loads the
	 * comments.
	 */
	private void initShop() {
		if (state == 5) {
			ll_shop_info.setVisibility(View.GONE);
		}else{
			if(goodsinfo.getGoods_store()!=null){
			store_id = goodsinfo.getGoods_store().getStore_id();
			LoadImage.load(shopIconIv, goodsinfo.getGoods_store().getStore_logo());
			shopNameTv.setText(goodsinfo.getGoods_store().getStore_name());
			activity.setStoreId(goodsinfo.getGoods_store().getStore_id());
			setShopJoinTime();
			getCommentInfo(goodsinfo.getGoods_store().getStore_id());
			}
		}
	}


	/**
	 * open_time is read as seconds since the epoch, matching currentTimeMillis()/1000. One year is
	 * taken as 31,536,000 seconds. For example a gap of 70,000,000 seconds shows "入驻2年", while an
	 * empty value or a gap under a year shows the within-one-year text. A non-numeric value makes
	 * Long.valueOf throw.
	 */
	private void setShopJoinTime() {
		String open_time = goodsinfo.getGoods_store().getOpen_time();
		if (open_time != null) {
			long mOpenTimt = TextUtils.isEmpty(open_time) ? 0 : Long.valueOf(open_time);
			long currentTimt = System.currentTimeMillis() / 1000;
			if (TextUtils.isEmpty(open_time) || (currentTimt - mOpenTimt) < 3600 * 24 * 365)
				shopJoinTimeTv.setText(R.string.within_1_years);
			else {
				// The gap is cast to int before the division, so the year count is computed on the
				// int value.
				int tempYear = (int) (currentTimt - mOpenTimt) / (3600 * 24 * 365);
				shopJoinTimeTv.setText("入驻" + tempYear + "年");
			}
			// This local copy shadows the store_id field. The shop-entry listener is attached only
			// inside the open_time null check above.
			final String store_id = goodsinfo.getGoods_store().getStore_id();
			tv_go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Guests are sent to the login flow instead of the shop.
					if(UserSession.isLoggedIn()) {
						goShopActivity(store_id, goodsinfo.getGoods_store().getStore_name());
					} else {
						AuthLoginUtils.getInstance().initAuthLogin(getActivity(),-1);
					}
				}
			});

		}
	}
	
	/**
	 * 设置评论信息的显示状态
	 */
	private void setCommentsView(boolean isEmpty){
		if(isEmpty){
			rl_empty_comments.setVisibility(View.VISIBLE);
			comments_rate_tv.setVisibility(View.GONE);
			lv_comments.setVisibility(View.GONE);
			rl_comments_title.setEnabled(false);
		}else{
			rl_empty_comments.setVisibility(View.GONE);
			comments_rate_tv.setVisibility(View.VISIBLE);
			lv_comments.setVisibility(View.VISIBLE);
			rl_comments_title.setEnabled(true);
			rl_comments_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goMoreCommentsActivity();
				}
			});
		}
	}
	
	/**
	 * Clears the micro-shop price and market price texts of the first three tier rows, so
	 * gongGeView must hold at least three rows.
	 */
	private void initGridViewData(){
		for(int i=0;i<3;i++){
			MoneyText micro_price = (MoneyText) ((ViewGroup)gongGeView.getChildAt(i)).getChildAt(0);//微店价格
			micro_price.clearPrice();
			TextView priceMoney = (TextView) ((ViewGroup)gongGeView.getChildAt(i)).getChildAt(1);//市场价格
			priceMoney.setText("");
		}
	}

	@Override
	public void selected(int position) {
	}

	@Override
	public void noSelect(int position) {
		
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		if(!UserSession.isLoggedIn()){
			AuthLoginUtils.getInstance().initAuthLogin(getActivity(),-1);
			return;
		}
		
		switch (v.getId()) {//非登陆状态下无权点击
			case R.id.rl_open_micro:
				// Expects IndexActivity to be on the stack. It switches that activity to fragment
				// index 2 and finishes this screen.
				IndexActivity domestic = (IndexActivity) ActivityStackManager.getInstance().getActivityByClass(IndexActivity.class);
				domestic.initCurrentFragment(2);
				getActivity().finish();
				break;
			case R.id.rl_coupon_get:
				Intent intent = new Intent();
				intent.putExtra("goods_commonid",goods_commonid);
				intent.putExtra("class_id",class_id);
				intent.setClass(getActivity(),CouponCanGetActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Shares the variant at currentSpecPosition, so it needs a loaded goodsinfo. type is "0" for a
	 * logged-in seller and "2" otherwise.
	 */
	public void share() {
		Intent intent = new Intent(getActivity(), SharePreviewActivity.class);
		intent.putExtra("goods_id", ""+goodsinfo.getGoods_info_all().get(currentSpecPosition).getGoods_id());
		intent.putExtra("goods_name", ""+goodsinfo.getGoods_common_info().getGoods_name());
		if(UserSession.isSellerLoggedIn()) {
			intent.putExtra("type", "0");
		} else {
			intent.putExtra("type", "2");
		}
		getActivity().startActivity(intent);
	}

	/**
	 * maxNum stays 0 until initAddSubView reads a storage value, so buying before the detail
	 * loads, or with zero stock, only shows the not-enough-stock toast.
	 */
	public void buy() {
		if (maxNum == 0 || maxNum< minNum) {
			Toaster.show(BaseApplication.getInstance(), getString(R.string.storage_not_enough));
		}
		else {
			judgeInfoFull(true);
		}
	}

	/**
	 * Refuses when there are no variants or the stepper count is 0; otherwise it checks the user's
	 * addresses before ordering.
	 */
	public void judgeInfoFull(Boolean isBuy) {
		if (goodsinfo == null || goodsinfo.getGoods_info_all() == null || goodsinfo.getGoods_info_all().size() == 0) {
			Toaster.show(BaseApplication.getInstance(), "商品信息不全");
		} else {
			if (selfAddSubView.getCurrentCount() == 0) {
				Toaster.show(BaseApplication.getInstance(), "请输入购买数量");
			} else {
				getReceiverAddress();/* 获取用户地址信息 */
			}
		}
	}

	@Override
	public void addCallback(long currentNum) {
		buyNum = (int) currentNum;
		activity.initBottomBtn(goodsState,goods_state,profit,buyNum,true,is_microshoper);
		Logger.e("tag","addCallback");
	}

	@Override
	public void subCallback(long currentNum) {
		buyNum = (int) currentNum;
		activity.initBottomBtn(goodsState,goods_state,profit,buyNum,true,is_microshoper);
		Logger.e("tag","subCallback");
	}
	/**
	 * Both limits are set in initAddSubView for the current variant; buy compares them.
	 */
	private long maxNum;
	private long minNum;
	
	
	/**
	 * Applies the current variant's stock as the maximum and its minimum amount as both the
	 * minimum and the starting count. Distributors use dismin_amount and others use min_amount. An
	 * empty or "0" minimum becomes 1, so "5" gives min 5 and start 5. An empty storage leaves
	 * maxNum at its previous value.
	 */
	private void initAddSubView(EditAddSubView addSubView) {// 编辑框的设置初始化
		if (goodsinfo == null || goodsinfo.getGoods_info_all() == null || goodsinfo.getGoods_info_all().size() == 0) {
			Toaster.show(BaseApplication.getInstance(), "商品信息不全");
		} else {
			int position = currentSpecPosition;
			if (goodsinfo.getGoods_info_all().get(position) != null) {
				GoodsInfoBean.GoodsInfoAllBean goodsInfo = goodsinfo.getGoods_info_all().get(position);//得到当前规格下的商品信息Bean
				String goods_storage = goodsInfo.getGoods_storage();
				String dismin_amount;
				if (activity.is_distributor == 1){
					dismin_amount = goodsInfo.getDismin_amount();
				}else{
					dismin_amount = goodsInfo.getMin_amount();
				}
				
				if (!StringUtil.isEmpty(goods_storage)) {
					maxNum = Long.parseLong(goods_storage);
					addSubView.setMaxNum(maxNum);//设置最大数量
				}
				minNum = StringUtil.isEmpty(dismin_amount) ||
						TextUtils.equals("0",dismin_amount) ? 1 : Long.parseLong(dismin_amount);
				
					addSubView.setMinNum(minNum);//设置最小数量
					addSubView.setNum(minNum);//设置初始数量
			}
		}
	}

	// 进入店铺
	private void goShopActivity(String store_id, String store_name) {
		// Logged-in sellers open the source shop screen and everyone else opens the common shop
		// screen, both with the same id and name extras.
		if(UserSession.isSellerLoggedIn()) {
			Intent intent = new Intent(getActivity(), SourceShopActivity.class);
			intent.putExtra("store_id", store_id);
			intent.putExtra("store_name", store_name);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), CommonShopActivity.class);
			intent.putExtra("store_id", store_id);
			intent.putExtra("store_name", store_name);
			startActivity(intent);
		}
	}

	// 跳转到订单确认页面
	private void goOrderConfirmActivity() {
		// The goods id comes from the host, which initSpec updates on each variant match. The
		// quantity is the inline stepper's current count.
		String cartId = activity.getGoods_id();
		long quantity = selfAddSubView.getCurrentCount();
		Intent intent = new Intent(getActivity(), OrderConfirmNoCarActivity.class);
		intent.putExtra("goods_id", "" + cartId);
		intent.putExtra("goods_num", "" + quantity);
		intent.putExtra("state", state);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	
	private void goMoreCommentsActivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MoreCommentsActivity.class);
		// store_id is only set by initShop, so it stays null for state 5 or when the response has
		// no store.
		intent.putExtra("store_id",store_id);
		intent.putExtra("goods_id", goods_id);
		startActivity(intent);
	}
	
}
