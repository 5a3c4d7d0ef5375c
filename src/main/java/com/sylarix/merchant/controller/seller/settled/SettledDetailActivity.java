/*
 * Collects a shop's name, owner name, description, phone, area and logo, then submits them as a
 * new settlement application or as an edit of an existing shop, chosen by the "type" extra ("0"
 * new, "1" edit). In edit mode showEdit first fetches the stored shop and fills the form through
 * initView. Picking a photo starts an upload at once through controalBitMap and doUploadEach, and
 * only the URL the server returns is kept in storeImg for submission. The area list comes from a
 * cached file or else the network, and the picker's choice fills addressid when its window closes.
 * A successful submit opens the review screen and finishes this one.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.area.AreaBean;
import com.sylarix.merchant.bean.shop.ShowShopEditBean;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
import com.sylarix.merchant.controller.seller.MerchantProtocolActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.parser.AreaParser;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.SpannableUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.AreaPickerWindow;
import com.sylarix.merchant.widgets.ContentPicker;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.WindowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class SettledDetailActivity extends SystemImgActivity implements
		AreaPickerWindow.WindowCloseListener {

	@BindView(id = R.id.cb_agree, click = true)
	private CheckBox cb_agree;
	@BindView(id = R.id.btn_submit)
	private Button btn_submit;
	@BindView(id = R.id.tv_owner_name)
	private TextView tv_owner_name;
	// 店主头像
	@BindView(id = R.id.ci_owner_head)
	CircleImageView ownerHead;

	private String name; // 门店的名字
	private String ownerName;
	private String intorduce; // 门店介绍
	private String tel; // 店主电话
	private String store_province;
	private String store_address; // 详细地址
	/**
	 * Filled only from the stored store_town in edit mode or from the picker in windowClose, since
	 * no text field holds it; sent as store_town only when non-empty.
	 */
	private String addressid; // 门店地址
	private String storeImg;

	/**
	 * "0" means a new application and "1" an edit; it decides the request URL, whether store_type
	 * is sent and whether a store image is required.
	 */
	private String type;
	private int userType; // 0:个人，1:企业，2:加盟店

	private String storeType; // 1：企业店；0：个人店
	private String storeDivision;

	private AreaPickerWindow commonFunction;
	private ContentPicker picker;
	private WindowLayout linearLayout;
	private AreaBean areaList;

	@BindView(id = R.id.et_owner_name)
	private EditText et_owner_name;
	@BindView(id = R.id.et_shop_intorduce)
	private ForbidEmojiEditText et_shop_intorduce;
	@BindView(id = R.id.et_shop_name)
	private ForbidEmojiEditText et_shop_name;
	@BindView(id = R.id.et_shop_tel)
	private ForbidEmojiEditText et_shop_tel;
	@BindView(id = R.id.et_shop_adress_more)
	private ForbidEmojiEditText et_shop_adress_more;
	@BindView(id = R.id.tv_shop_adress)
	private TextView tv_shop_adress;
	/**
	 * Holds at most one image file, keyed by its file name, because controalBitMap clears it
	 * before adding each newly picked image.
	 */
	private Map<String, File> fileMap;
	/**
	 * Allows a single automatic retry in doUploadEach for each picked image; controalBitMap resets
	 * it before every new upload.
	 */
	private boolean uploadRetried;

	@BindView(id = R.id.shop_state_remark_ll)
	LinearLayout remarkLl;
	@BindView(id = R.id.remark_reason_tv)
	TextView reasonTv;
	@BindView(id = R.id.merchant_protocol_enterprise_tv, click = true)
	private TextView merchantProtocolTv;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_settled_detail);
	}

	@Override
	public void initTitle() {
		mCenterTitle.setText(getString(R.string.settled_personal_settled));
	}

	@Override
	public void onInit() {
		super.onInit();
		commonFunction = new AreaPickerWindow();
		commonFunction.setWindowCloseListener(this);

		// These extras are read before setContent runs, because initTitleByUserType reads
		// storeType when userType is 2.
		type = getIntent().getStringExtra("type");
		storeType = getIntent().getStringExtra("store_type");
		storeDivision = getIntent().getStringExtra("store_division");

		fileMap = new HashMap<String, File>();
		initProtocolText();
		setContent();
	}

	private void initProtocolText() {
		SpannableUtil.setClick(merchantProtocolTv,
				getString(R.string.settled_consent_clause1),
				getString(R.string.merchant_protocol),
				getString(R.string.settled_consent_clause2),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startActivity(new Intent(SettledDetailActivity.this,
								MerchantProtocolActivity.class));
					}
				});
	}

	/**
	 * For a new application userType comes from the intent and defaults to 0. For an edit it stays
	 * 0 here, so the personal title shows first and is replaced once showEdit's response reaches
	 * initView.
	 */
	private void setContent() {
		if ("0".equals(type)) {
			userType = getIntent().getIntExtra("userType", 0);
		} else if ("1".equals(type)) {
			showEdit();
		}
		initTitleByUserType();
	}

	/**
	 * Sets the title and owner-name label from userType. For a franchise store (2), storeType "1"
	 * switches to the enterprise labels and hint. Any other storeType keeps the personal owner
	 * label and changes only the title. For example, userType 2 with storeType "0" shows the
	 * franchisee-personal title.
	 */
	private void initTitleByUserType() {
		if (userType == 0) {
			mCenterTitle.setText(getString(R.string.settled_personal_settled));
			tv_owner_name
					.setText(getString(R.string.settle_owner_name_personal));
		} else if (userType == 1) {
			mCenterTitle.setText(getString(R.string.settled_business_settled));
			tv_owner_name
					.setText(getString(R.string.settle_owner_name_enterprise_tv));
			et_owner_name
					.setHint(R.string.settle_owner_name_enterprise_input);
		} else if (userType == 2) {
			if (storeType.equals("1")) {
				tv_owner_name
						.setText(getString(R.string.settle_owner_name_enterprise_tv));
				et_owner_name
						.setHint(getString(R.string.settle_owner_name_enterprise_inout_from_card));
				mCenterTitle
						.setText(getString(R.string.settled_franchisee_settled_business));
			} else {
				mCenterTitle
						.setText(getString(R.string.settled_franchisee_settled_personal));
			}
		}
	}

	/**
	 * Nothing happens while the agreement box is unchecked. The store image counts as required for
	 * a new application, and storeImg is only set after an upload succeeds, so picking a photo alone
	 * is not enough.
	 */
	public void clickApply(View view) {
		name = et_shop_name.getText().toString().trim();
		intorduce = et_shop_intorduce.getText().toString().trim();
		tel = et_shop_tel.getText().toString().trim();
		store_address = et_shop_adress_more.getText().toString().trim();
		store_province = tv_shop_adress.getText().toString().trim();
		ownerName = et_owner_name.getText().toString().trim();

		if (cb_agree.isChecked()) {
			// The store image check applies only when type is "0", so an edit can be saved without
			// uploading a new logo.
			if (StringUtil.isEmpty(name) || StringUtil.isEmpty(ownerName)
					|| StringUtil.isEmpty(tel)
					|| ("0".equals(type) && StringUtil.isEmpty(storeImg))) {
				Toaster.show(BaseApplication.getInstance(),
						getString(R.string.please_fill_in_the_required_information), 0);
			} else {
				// The name is rejected when stringFilter returns anything different from it, that
				// is, when filtering would remove or change any character.
				String newStr = StringUtil.stringFilter(name);
				if (!name.equals(newStr)) {
					Toaster.show(BaseApplication.getInstance(), getString(R.string.please_fill_in_current_shop_name));
					return;
				}

				// The number passes if either the mobile check or the landline check accepts it.
				if (!StringUtil.isMobile(tel) && !StringUtil.IsTelephone(tel)) {
					Toaster.show(BaseApplication.getInstance(), getString(R.string.please_fill_in_the_mobile_or_tel));
					return;
				}

				shopOperate();
			}
		}
	}

	public void updateStoreLogo(View view) {
		goChosepicture(ownerHead, 0);
	}

	/**
	 * Copies the stored values into the fields as well as the views, so a save with no changes
	 * still sends store_town and the other values. A non-numeric store_type makes Integer.parseInt
	 * throw.
	 */
	private void initView(ShowShopEditBean.DataBean storeInfo) {
		userType = Integer.parseInt(storeInfo.getStore_type());
		initTitleByUserType();
		name = storeInfo.getStore_name();
		ownerName = storeInfo.getReal_name();
		intorduce = storeInfo.getDescription();
		tel = storeInfo.getManager_mobile();
		store_province = storeInfo.getStore_province();
		store_address = storeInfo.getStore_address();
		addressid = storeInfo.getStore_town();

		et_shop_name.setText(name);
		et_owner_name.setText(ownerName);
		et_shop_intorduce.setText(storeInfo.getDescription());
		et_shop_tel.setText(storeInfo.getManager_mobile());
		tv_shop_adress.setText(store_province);
		et_shop_adress_more.setText(store_address);
	}

	private void showEdit() {
		String url = ApiEndpoints.showEditUrl;
		Map<String, String> map = new HashMap<>();
		map.put("user_token", UserSession.accessToken);
		show();
		doPost(url, map, new StateCallback() {
			@Override
			public void successState1(String data) {
				dismiss();
				ShowShopEditBean bean = Gson2Java.getInstance().get(data,
						ShowShopEditBean.class);
				ShowShopEditBean.DataBean storeInfo = bean.getData();
				if (storeInfo != null) {
					initView(storeInfo);
				}
			}

			@Override
			public void successState0(String data) {
				dismiss();
				try {
					JSONObject object = new JSONObject(data);
					// A state-0 response whose errcode is "10303" only closes the progress dialog.
					// Any other errcode shows the server message, and a body that is not JSON is
					// only logged.
					if (!"10303".equals(object.getString("errcode"))) {
						stateOToast(data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(String data) {
				dismiss();
			}
		});
	}

	/**
	 * Builds the form for either endpoint and sends optional values only when they are non-empty,
	 * so empty fields are left out rather than sent blank.
	 */
	private void shopOperate() {
		String url = "";
		if ("0".equals(type)) {
			url = ApiEndpoints.shopAddUrl;
		} else if ("1".equals(type)) {
			url = ApiEndpoints.shopEditSaveUrl;
		}
		Map<String, String> map = new HashMap<>();
		map.put("user_token", UserSession.accessToken);
		map.put("store_name", name);
		if ("0".equals(type)) {
			map.put("store_type", userType + "");
		}
		map.put("real_name", ownerName);
		if (!StringUtil.isEmpty(storeImg)) {
			map.put("store_logo", storeImg);
		}
		if (!StringUtil.isEmpty(intorduce)) {
			map.put("description", intorduce);
		}
		if (!StringUtil.isEmpty(tel)) {
			map.put("store_mobile", tel);
		}
		if (!StringUtil.isEmpty(addressid)) {
			map.put("store_town", addressid);
		}
		if (!StringUtil.isEmpty(store_address)) {
			map.put("store_address", store_address);
		}
		// This can overwrite the store_type put above. A new franchise shop with userType 2 and
		// storeType "1" first puts "2" and then sends "1".
		if (!StringUtil.isEmpty(storeType)) {
			map.put("store_type", storeType);
		}
		if (!StringUtil.isEmpty(storeDivision)) {
			map.put("store_division", storeDivision);
		}

		show();
		doPost(url, map, new StateCallback() {

			@Override
			public void successState1(String data) {
				dismiss();
				goShopReviewActivity();
			}

			@Override
			public void successState0(String data) {
				dismiss();
				try {
					JSONObject object = new JSONObject(data);
					if (!"10303".equals(object.getString("errcode"))) {
						stateOToast(data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(String data) {
				dismiss();
			}
		});
	}

	public void openAddressWindow(View view) {
		linearLayout = commonFunction.showWindow(this,
				getString(R.string.settled_shop_adress_real));
		getAllAddressByFile();
	}

	/**
	 * With storage permission granted it reads the cached allarea.txt. An empty or missing file,
	 * or a denied permission, falls back to getAllAdressByHttp.
	 */
	private void getAllAddressByFile() {
		// 优先读取本地缓存的地址文件，读取失败时从网络获取
		checkpremission(BaseAuthorityActivity.MSDCARDPERMISSION, new BaseAuthorityActivity.PermissionCallback() {

			@Override
			public void success() {
				String json = FileUtil.getAddressFromSD("allarea.txt");
				if (!TextUtils.isEmpty(json)) {
					areaList = AreaParser.parseArea(json);
					picker = commonFunction.setupAreaPicker(areaList,
							linearLayout, SettledDetailActivity.this);
				} else {
					getAllAdressByHttp();
				}
			}

			@Override
			public void failure() {
				getAllAdressByHttp();
			}
		});

	}

	private void getAllAdressByHttp() {
		String aUrl = ApiEndpoints.allAreaUrl;
		HashMap<String, String> params = new HashMap<>();
		show();
		doPost(aUrl, params, new StateCallback() {

			@Override
			public void successState1(final String json) {
				dismiss();
				// The downloaded JSON is written to allarea.txt only if storage permission is
				// granted. The picker below is built from the same JSON whether or not that write
				// is allowed.
				checkpremission(BaseAuthorityActivity.MSDCARDPERMISSION, new BaseAuthorityActivity.PermissionCallback() {

					@Override
					public void success() {
						// 保存Json串
						FileUtil.address2SD(json, "allarea.txt");
					}

					@Override
					public void failure() {
					}
				});
				areaList = AreaParser.parseArea(json);
				picker = commonFunction.setupAreaPicker(areaList, linearLayout,
						SettledDetailActivity.this);
			}

			@Override
			public void successState0(String data) {
				dismiss();
				stateOToast(data);
			}

			@Override
			public void failure(String data) {
				dismiss();
				errorToast(data);
			}
		});
	}

	private void PersonalAuthen(Intent intent) {
		intent.setClass(this, PersonalAuthenticationActivity.class);
		startActivity(intent);
	}

	private void EnterpriseAuthen(Intent intent) {
		intent.setClass(this, EnterpriseAuthenticationActivity.class);
		startActivity(intent);
	}

	private void goShopReviewActivity() {
		Intent intent = new Intent();
		intent.setClass(this, ReviewNewActicity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void windowClose() {
		// Element 0 is the area id kept for submission and element 1 is the text shown. A null
		// result leaves the earlier selection in place.
		String[] address = commonFunction.getSelectedAddress(picker);
		if (address != null) {
			addressid = address[0];
			tv_shop_adress.setText(address[1]);
		}
	}

	/**
	 * Posts every file in fileMap to the shop upload folder and keeps the first URL returned. If
	 * the bean or its upload list is null or empty, storeImg keeps its earlier value.
	 */
	private void doUploadEach() {
		String url = ApiEndpoints.uploadUrl;
		Map<String, String> map = new HashMap<>();
		map.put("user_token", UserSession.accessToken);
		map.put("uploadpath", Constants.ModuleDirs.shopDir);
		show(getString(R.string.submiting));
		doUpload(url, map, fileMap, new StateCallback() {
			@Override
			public void successState1(String data) {
				dismiss();
				UploadPictureBean bean = Gson2Java.getInstance().get(data,
						UploadPictureBean.class);
				if (bean == null) {
					return;
				}
				if (bean.getUpload_info() == null) {
					return;
				}
				if (bean.getUpload_info().size() > 0) {
					storeImg = bean.getUpload_info().get(0).getUrl();
					LoadImage.load(ownerHead, storeImg,
							R.mipmap.icon_login);
				}
			}

			@Override
			public void successState0(String data) {
				dismiss();
				stateOToast(data);
			}

			@Override
			public void failure(String data) {
				// 连接中断时重新上传
				if ("unexpected end of stream".equals(data) && !uploadRetried) {
					uploadRetried = true;
					dismiss();
					doUploadEach();
				} else {
					dismiss();
					errorToast(data);
				}
			}
		});
	}

	@Override
	protected void controalBitMap(Bitmap bitmap) {
		if (imgFile == null || bitmap == null) {
			return;
		}
		if (!fileMap.isEmpty()) {
			fileMap.clear();
		}
		fileMap.put(imgFile.getName(), imgFile);
		ownerHead.setImageBitmap(bitmap);
		uploadRetried = false;
		doUploadEach();
	}

}
