/*
 * Runs a personal identity-verification screen with two flows, chosen by the "shop_type" intent
 * extra. With "1" it needs the ID front, the ID back and an authorization certificate; with "0" it
 * needs only the two ID sides. On start it reads the intent extras. It then either shows the
 * first-time notice (auth_state "100") or fetches the saved record from one of two list endpoints,
 * fills the form, and locks or unlocks the inputs to match the returned state. Each picked or
 * scanned picture is uploaded on its own, and the returned URL goes into image1, image2 or
 * auth_img depending on the shared `what` field. Submitting validates the form, posts to the
 * endpoint that matches shop_type, and then reloads the record.
 */
package com.sylarix.merchant.controller.authentication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.eventbus.EventCode;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.bean.authnew.UserAuthLsBean;
import com.sylarix.merchant.bean.authnew.UserAuthToEnterpriseBean;
import com.sylarix.merchant.bean.eventbus.CommonMsgEvent;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.IdcardValidator;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.SystemPhotoUtils;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * Relies on members inherited from SystemImgActivity: imgFile, mCenterTitle, doPost, doUpload,
 * show, dismiss, stateOToast, errorToast and goChosepicture. The flow is initTitle → initIntent →
 * initView → list fetch → setCanEditOrNot, then clickApply → doSubmit → post → list fetch again.
 */
public class ToPersonalActivity extends SystemImgActivity {
    @BindView(id = R.id.et_name)
    private ForbidEmojiEditText et_name;//姓名
    @BindView(id = R.id.et_card_num)
    private ForbidEmojiEditText et_card_num;//身份证号
    @BindView(id = R.id.btn_submit)
    private Button btn_submit;//修改信息

    // 意向店铺【1执照】 从此处进入
    private String shop_type = "";
    private String auth_type = "";//认证类型：0实名 1授权
    /**
     * "100" means no record exists yet. After each list fetch this is overwritten with the
     * server's state. doAuthorization clears it to "" before reloading, so that reload sends no
     * state filter.
     */
    private String auth_state = "";//授权状态 0待审核 1审核通过（暂只有实名认证有），2审核失败, 3待补充营业执照-只有授权
    /**
     * Sent as the "type" parameter. initView sets it to "1" for a first submit, "2" for a resubmit
     * or application, and "3" for completing the certificate. A fetched state of "2" forces it
     * back to "2".
     */
    private String submitType = "";//submitType:1首次提交，2重新提交 2 申请授权
    private String realName = "";//真名
    private String cardNum = "";//证件号

    /**
     * image1, image2 and auth_img hold server URLs, not local paths. They are filled by
     * doUploadEach or from a loaded record, and clickApply requires them to be non-empty.
     */
    private String image1;//正面的URL地址
    private String image2;//反面的URL地址
    private String auth_img;//授权证书

    // 每次选择一张图片然后上传。
    private Map<String, File> fileMap = new HashMap<String, File>();
    /**
     * Allows one automatic retry per chosen picture. controalBitMap and getIDCardInfo reset it to
     * false before the first upload of a new image.
     */
    private boolean uploadRetried;
    // 控制点击哪个imageView 然后上传图片
    private int what = 0;
    //第一次提交
    @BindView(id = R.id.ll_first_time_notice)
    private LinearLayout ll_first_time_notice;//第一次提交信息时的提示
    //状态变更
    @BindView(id = R.id.rl_certificate_state)
    private RelativeLayout rl_certificate_state; //提交之后 模块出现

    @BindView(id = R.id.ll_auth_notice)
    private LinearLayout ll_auth_notice; //不通过 //提交信息有误，请重新提交，感谢您的支持！该区域 才显示出来
    @BindView(id = R.id.iv_certificate_state)
    private ImageView iv_certificate_state;//不通过
    @BindView(id = R.id.tv_certificate_state)
    private TextView tv_certificate_state;//待审核 or 不通过
    @BindView(id = R.id.tv_certificate_state_notice)
    private TextView tv_certificate_state_notice;//提交信息有误,请您重新提交

    @BindView(id = R.id.tv_auth_notice)
    private TextView tv_auth_notice; //备注信息

    @BindView(id = R.id.ll_auth)
    private LinearLayout ll_auth;//授权时隐藏的线性布局（意向店铺时[1] 显示，[0]隐藏）
    @BindView(id = R.id.iv_auth, click = true)
    private ImageView iv_auth;//授权证书 拍摄

    @BindView(id = R.id.ll_id_card_positive)
    private LinearLayout ll_id_card_positive;//意向店铺时 隐藏 身份证提交区域
    @BindView(id = R.id.ll_id_card_opposite)
    private LinearLayout ll_id_card_opposite;////意向店铺时隐藏 身份证提交区域

    @BindView(id = R.id.tv_upload_id_card)
    private TextView tv_upload_id_card;//请上传身份证 图标、控件相同
    @BindView(id = R.id.tv_upload_id_card_detail)
    private TextView tv_upload_id_card_detail;//证件照（按拍照) 控件相同


    @BindView(id = R.id.iv_positive, click = true)
    private ImageView iv_positive;//身份证正面照片
    @BindView(id = R.id.iv_negative, click = true)
    private ImageView iv_negative;//身份证反面照片


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_certification_personal_new);
    }

    /**
     * initIntent must run before initView, because initView branches on the shop_type and
     * auth_state fields that initIntent fills. The title set here can be replaced by initView when
     * the state is "3".
     */
    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.settled_certification));
        initIntent();//第一步
        initView();//第二步
    }

    /**
     * The OCR token request is asynchronous, and nothing in this class waits for its result.
     */
    @Override
    public void onInit() {
        super.onInit();
        //1.扫描身份证
        initAccessTokenWithAkSk();
    }

    /**
     * 使用AK、SK初始化
     */
    private void initAccessTokenWithAkSk() {
        // Both the success and the error callbacks only log. A failed token request leaves the
        // screen usable, but later recognizeIDCard calls report through their own onError.
        OCR.getInstance(BaseApplication.getInstance()).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.toString();
                Log.e("baidu","onResult: " + token);
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                Log.e("baidu","onError: " + error.getMessage());
            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

    // 第一步：根据上一个申请认证界面 传递过来的数据判断铺子类型确定相应的状态；
    private void initIntent() {
        // getStringExtra returns null for an absent key. Every later comparison is written as
        // "x".equals(field), so a null value simply matches no branch.
        Intent dataIntent = getIntent();
        if (dataIntent != null) {
            //意向店铺[1] 执照[0]
            shop_type = dataIntent.getStringExtra("shop_type");
            //认证类型：1实名[0] 授权[1]
            auth_type = dataIntent.getStringExtra("auth_type");
            //授权状态 0待审核 1审核通过（暂只有实名认证有），2审核失败, 3待补充营业执照-只有授权
            auth_state = dataIntent.getStringExtra("auth_state");//100为没有
        }
    }

    // 第二步：判断铺子类型，然后根据授权状态判断 区别对待；
    private void initView() {
        // Example: shop_type "1" with auth_state "3" sets the improve title and submitType "3",
        // then fetches the authorization list filtered to state "3". With auth_state "0", "1" or
        // "2", the same flow instead takes the resubmit branch with submitType "2".
        if ("1".equals(shop_type)) {
            // 意向店铺
            ll_auth.setVisibility(View.VISIBLE);//授权
            // "100" is the marker for no earlier application. Only the notice is shown, and no
            // list request is made.
            if ("100".equals(auth_state)) {
                //未申请过 首次申请 格式 同下
                ll_first_time_notice.setVisibility(View.VISIBLE);//第一次提交信息提示没有授权证书
                rl_certificate_state.setVisibility(View.GONE);//提交之后进行修改提交之后 进行进行状态显示
                submitType = "1";//1 首次提交
            } else if ("3".equals(auth_state)) {
                //完善认证信息：3待补充授权证书
                mCenterTitle.setText(getString(R.string.improve_auth_msg));
                submitType = "3";//完善认证信息：3待补充（授权证书）
                getUserAuthLs();//接口
            } else {
                //被授权方重新提交
                mCenterTitle.setText(getString(R.string.settled_certification));
                ll_first_time_notice.setVisibility(View.GONE);

                rl_certificate_state.setVisibility(View.VISIBLE);//申请授权 状态信息
                submitType = "2";//2 申请授权
                getUserAuthLs();//被授权方认证列表
            }
        } else if ("0".equals(shop_type)) {
            // 执照 //给了 授权状态 100 统统 第一次 条
            ll_auth.setVisibility(View.GONE);//授权
            if ("100".equals(auth_state)) {
                //未申请过
                ll_first_time_notice.setVisibility(View.VISIBLE);//第一次提交信息提示没有授权证书
                rl_certificate_state.setVisibility(View.GONE);//提交之后进行修改提交之后 进行进行状态显示
                tv_auth_notice.setText(R.string.settled_certification_notice);
                submitType = "1";//1 首次提交
            } else {
                //申请认证
                ll_first_time_notice.setVisibility(View.GONE);
                rl_certificate_state.setVisibility(View.VISIBLE);
                submitType = "2";
                getAuthLs();
            }
        }
    }

    //校验身份证号合法性
    private boolean isCardIdValid(String card_id) {
        // The length check runs first, so only 15- or 18-character numbers reach IdcardValidator.
        // An empty number (length 0) or a 16-character one is rejected here.
        if (card_id.length() != 15 && card_id.length() != 18) {
            return false;
        }

        if (!IdcardValidator.isValidatedAllIdcard(card_id)) {
            return false;
        } else {
            return true;
        }
    }

    //点击申请提交认证
    public void clickApply(View view) {
        // Trimmed values go into fields, because doAuthorization and doRealName read realName and
        // cardNum rather than the edit texts.
        realName = et_name.getText().toString().trim();
        cardNum = et_card_num.getText().toString().trim();
        // The ID number is absent from this empty check. An empty number is still caught by the
        // length test in isCardIdValid.
        if ("1".equals(shop_type)) {
            if (StringUtil.isEmpty(realName) || StringUtil.isEmpty(image1) || StringUtil.isEmpty(image2) || StringUtil.isEmpty(auth_img)) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.please_fill_in_the_required_information), 0);
                return;
            }
        } else if ("0".equals(shop_type)) {
            //意向店铺[1] 执照[0]
            if (StringUtil.isEmpty(realName) || StringUtil.isEmpty(image1) || StringUtil.isEmpty(image2)) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.please_fill_in_the_required_information), 0);
                return;
            }
        }

        // Submitting happens only after both the required-field check and the ID-number check
        // pass. Either failure shows a toast and stops.
        if (!isCardIdValid(cardNum)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.settled_card_id_invalid), 0);
        } else {
            doSubmit();
        }
    }

    //授权提交（意向店铺的提交认证）
    private void doAuthorization() {
        // Sends the certificate URL along with the ID data. The current submitType ("1", "2" or
        // "3") tells the server which kind of submission this is.
        String url = ApiEndpoints.userAuthAuthSaveUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("real_name", realName);
        params.put("id_card", cardNum);
        params.put("personal_image1", image1);
        params.put("personal_image2", image2);
        params.put("auth_img", auth_img);
        params.put("type", submitType);

        // Every callback below calls dismiss, so the spinner closes whether the post succeeds,
        // reports an error state, or fails.
        show();
        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(String result) {
                dismiss();
                // Clearing the state first makes getUserAuthLs skip the "3" filter. After
                // completing a certificate, the reload therefore fetches the record unfiltered and
                // shows whatever state the server now returns.
                auth_state = "";
                getUserAuthLs();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                try {
                    // An "errcode" of "10303" returns with no toast, and any other code goes to
                    // stateOToast. If the key is missing, getString throws JSONException, which is
                    // caught and printed, so no toast appears.
                    String errCode = new JSONObject(result).getString("errcode");
                    if ("10303".equals(errCode)) {
                        return;
                    }
                    stateOToast(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String errString) {
                dismiss();
            }
        });
    }

    //执照提交认证
    private void doRealName() {
        // Posts to the plain authentication endpoint with auth_type fixed to "0". No certificate
        // is sent in this flow.
        String url = ApiEndpoints.userAuthSaveUrl;
        Map<String, String> params = new HashMap<String, String>();
        //token
        params.put("user_token", UserSession.accessToken);
        //真名 = 值
        params.put("real_name", realName);
        //认证类型：0实名  1授权
        params.put("auth_type", "0");
        // 正面证件url
        params.put("personal_image1", image1);
        // 反面证件url
        params.put("personal_image2", image2);
        //身份证号
        params.put("id_card", cardNum);
        //申请类型：1首次提交 2重新提交
        params.put("type", submitType);//1首次提交，2重新提交

        show();
        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(String result) {
                dismiss();
                // Reloads the licence record, so the status box and the editability reflect the
                // state the server assigned after saving.
                getAuthLs();//接口 状态根据不同做相应显示
            }

            @Override
            public void successState0(String result) {
                dismiss();
                try {
                    String errCode = new JSONObject(result).getString("errcode");
                    if ("10303".equals(errCode)) {
                        return;
                    }
                    stateOToast(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String errString) {
                dismiss();
            }
        });
    }

    //区分类型提交
    private void doSubmit() {
        // Routes by shop_type to one of the two submit methods. Any other value posts nothing.
        if ("1".equals(shop_type)) {
            doAuthorization();//意向店铺
        } else if ("0".equals(shop_type)) {
            doRealName();
        }
    }


    //意向店铺被授权方认证列表
    private void getUserAuthLs() {
        // Loads the authorization-side record and copies it into both the fields and the widgets.
        // The auth_state it stores then drives setCanEditOrNot.
        String url = ApiEndpoints.userAuthAuthListUrl;
        HashMap<String, String> authMap = new HashMap<>();
        authMap.put("user_token", UserSession.accessToken);
        // The filter is sent only for state "3". For every other state, the request carries just
        // the token.
        if ("3".equals(auth_state)) {
            authMap.put("auth_state", auth_state);
        }
        doPost(url, authMap, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                UserAuthToEnterpriseBean authBean = Gson2Java.getInstance().get(result, UserAuthToEnterpriseBean.class);
                // If parsing yields null or the response has no data, the form is left exactly as
                // it was.
                if (authBean != null && authBean.getData() != null) {
                    ll_first_time_notice.setVisibility(View.GONE);
                    rl_certificate_state.setVisibility(View.VISIBLE);
                    realName = authBean.getData().getReal_name();
                    cardNum = authBean.getData().getId_card();
                    // id_card_image holds "front,back". split with limit -1 keeps empty trailing
                    // parts, so "a.jpg,b.jpg" gives image1 "a.jpg" and image2 "b.jpg", while
                    // "a.jpg," gives image2 "". Any parts after the second are ignored.
                    if (!StringUtil.isEmpty(authBean.getData().getId_card_image()) && authBean.getData().getId_card_image().contains(",")) {
                        image1 = authBean.getData().getId_card_image().split(",", -1)[0];
                        image2 = authBean.getData().getId_card_image().split(",", -1)[1];
                    }
                    auth_img = authBean.getData().getAuth_img();

                    //给控件赋值
                    et_name.setText(realName);
                    et_card_num.setText(cardNum);
                    // Pictures are loaded only for non-empty URLs, so an empty part from the split
                    // leaves that preview untouched.
                    if (!StringUtil.isEmpty(image1)) {
                        LoadImage.load(iv_positive, image1);
                    }
                    if (!StringUtil.isEmpty(image2)) {
                        LoadImage.load(iv_negative, image2);
                    }
                    if (!StringUtil.isEmpty(auth_img)) {
                        LoadImage.load(iv_auth, auth_img);
                    }
                    // The server's state replaces the local one and picks the status icon, text
                    // and title. A state outside "0" to "3" changes none of them.
                    auth_state = authBean.getData().getState();
                    if ("0".equals(auth_state)) { //待审核
                        iv_certificate_state.setImageResource(R.mipmap.certificate_waiting);
                        tv_certificate_state.setText(R.string.checking);
                        tv_certificate_state_notice.setText(authBean.getData().getMemo());
                        mCenterTitle.setText(R.string.settled_certification);
                    } else if ("1".equals(auth_state)) { //审核通过
                        // An approved record needs no status box, and the button is relabelled to
                        // offer a modification instead of a first submit.
                        rl_certificate_state.setVisibility(View.GONE);
                        btn_submit.setText(R.string.real_name_modify);
                        mCenterTitle.setText(R.string.settled_certification);
                    } else if ("2".equals(auth_state)) { //不通过
                        iv_certificate_state.setImageResource(R.mipmap.certificate_fail);
                        tv_certificate_state.setText(R.string.check_not_pass);
                        tv_certificate_state_notice.setText(authBean.getData().getMemo());
                        // A rejected record forces the next submit to be a resubmission, even if
                        // initView had set "1" or "3".
                        submitType = "2"; //认证类型：2
                        mCenterTitle.setText(R.string.settled_certification);
                    } else if ("3".equals(auth_state)) { // 3完善授权证书
                        mCenterTitle.setText(R.string.improve_auth_msg);
                    }
                    // The fresh server state decides which inputs stay editable. For the "3"
                    // state, this hides the ID areas.
                    setCanEditOrNot(auth_state);//根据（当前状态）认证状态 进行一些信息修改
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String errString) {
                dismiss();
                errorToast(errString);
            }
        });

    }

    //执照认证列表
    private void getAuthLs() {
        // Fetches the licence record, which is the same request shape as the authorization list
        // but with auth_type "0" and no state filter.
        String url = ApiEndpoints.userAuthListUrl;
        HashMap<String, String> authMap = new HashMap<>();
        authMap.put("user_token", UserSession.accessToken);
        authMap.put("auth_type", "0");//执照 0   授权1

        doPost(url, authMap, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                UserAuthLsBean authBean = Gson2Java.getInstance().get(result, UserAuthLsBean.class);
                if (authBean != null && authBean.getData() != null) {
                    ll_first_time_notice.setVisibility(View.GONE);
                    rl_certificate_state.setVisibility(View.VISIBLE);
                    realName = authBean.getData().getReal_name();
                    cardNum = authBean.getData().getId_card();

                    // This is the same front,back split as the authorization list. Here only null
                    // is guarded before the comma test, and the pictures are loaded whenever a comma
                    // is present, an empty part included.
                    if (authBean.getData().getId_card_image() != null && authBean.getData().getId_card_image().contains(",")) {
                        image1 = authBean.getData().getId_card_image().split(",", -1)[0];
                        image2 = authBean.getData().getId_card_image().split(",", -1)[1];
                        LoadImage.load(iv_positive, image1);
                        LoadImage.load(iv_negative, image2);
                    }
                    //给控件赋值
                    et_name.setText(realName);
                    et_card_num.setText(cardNum);
                    // Unlike getUserAuthLs, this branch does not change the title.
                    auth_state = authBean.getData().getState();
                    if ("0".equals(auth_state)) { //待审核
                        iv_certificate_state.setImageResource(R.mipmap.certificate_waiting);
                        tv_certificate_state.setText(R.string.checking);
                        tv_certificate_state_notice.setText(authBean.getData().getMemo());
                    } else if ("1".equals(auth_state)) { //审核通过
                        rl_certificate_state.setVisibility(View.GONE);
                        btn_submit.setText(R.string.real_name_modify);
                    } else if ("2".equals(auth_state)) { //不通过
                        iv_certificate_state.setImageResource(R.mipmap.certificate_fail);
                        tv_certificate_state.setText(R.string.check_not_pass);
                        tv_certificate_state_notice.setText(authBean.getData().getMemo());
                        submitType = "2"; //认证类型：2
                    }
                    // For the licence flow, states "0" and "1" both end up locked, and only "2"
                    // re-opens editing.
                    setCanEditOrNot(auth_state);
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String errString) {
                dismiss();
                errorToast(errString);
            }
        });

    }

    /**
     * 单独上传每张图片
     */
    private void doUploadEach() {
        // imgFile must already point at the chosen file. The map is cleared, so only that single
        // file is sent in each upload.
        if (!fileMap.isEmpty()) {
            fileMap.clear();
        }
        fileMap.put(imgFile.getName(), imgFile);

        String uploadUrl = ApiEndpoints.uploadUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        // The upload request carries the token and the shop directory from Constants as the target
        // path.
        params.put("uploadpath", Constants.ModuleDirs.shopDir);

        show(getString(R.string.submiting));
        doUpload(uploadUrl, params, fileMap, new StateCallback() {

            @Override
            public void successState1(String result) {
                dismiss();
                UploadPictureBean bean = Gson2Java.getInstance().get(result, UploadPictureBean.class);
                // Only the first upload_info entry is used. `what` is read when the response
                // arrives, not when the request was sent, so a tap on another image in between
                // redirects the URL. The initial value 0 matches no branch, and the URL is then
                // dropped.
                if (bean != null && bean.getUpload_info() != null && bean.getUpload_info().size() > 0) {
                    //1身份证正面照 2身份证反面照 3授权证照
                    if (what == 1) {
                        image1 = bean.getUpload_info().get(0).getUrl();
                    } else if (what == 2) {
                        image2 = bean.getUpload_info().get(0).getUrl();
                    } else if (what == 3) {
                        auth_img = bean.getUpload_info().get(0).getUrl();
                    }

                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String errString) {
                // A failure reported as "unexpected end of stream" triggers one more upload of the
                // same imgFile with the same slot. Every other failure, or a second stream cut, ends
                // the spinner and shows the error.
                if ("unexpected end of stream".equals(errString) && !uploadRetried) {
                    // The flag is set before the recursive call, so a second stream cut falls
                    // through to the else branch instead of retrying again.
                    uploadRetried = true;
                    dismiss();
                    doUploadEach();
                } else {
                    dismiss();
                    errorToast(errString);
                }

            }
        });
    }

    /**
     * 根据（当前状态）认证状态 进行一些信息的能否对点击进行修改
     *
     * @param auth_state
     */

    private void setCanEditOrNot(String auth_state) {
        // The auth_state parameter shadows the field of the same name; the callers pass in the
        // value just read from the server.
        if ("1".equals(shop_type)) {//意向店铺
            if ("0".equals(auth_state)) {
                // 待审核 不能编辑 也不能点击 (隐藏—提交按钮）
                btn_submit.setVisibility(View.GONE);
                ll_auth_notice.setVisibility(View.GONE);//需进行重新修改的提示
                // Input type TYPE_NULL together with non-focusable fields blocks typing. Making
                // the images unclickable and disabled keeps widgetClick from opening the picker.
                et_name.setInputType(InputType.TYPE_NULL);
                et_card_num.setInputType(InputType.TYPE_NULL);
                et_name.setFocusable(false);
                et_card_num.setFocusable(false);
                iv_positive.setClickable(false);
                iv_positive.setEnabled(false);
                iv_negative.setClickable(false);
                iv_negative.setEnabled(false);
                iv_auth.setClickable(false);
                iv_auth.setEnabled(false);
                tv_upload_id_card.setVisibility(View.VISIBLE);//图标 title
                tv_upload_id_card_detail.setVisibility(View.VISIBLE);
                ll_id_card_opposite.setVisibility(View.VISIBLE);
                ll_id_card_positive.setVisibility(View.VISIBLE);
            } else if ("1".equals(auth_state)) {
                // 审核通过 可编辑 可点击 (显示—修改按钮）
                btn_submit.setVisibility(View.VISIBLE);
                ll_auth_notice.setVisibility(View.GONE);
                // Approval re-enables every input and shows both ID areas, so a record under
                // shop_type "1" can be edited and resubmitted.
                et_name.setInputType(InputType.TYPE_CLASS_TEXT);
                et_card_num.setInputType(InputType.TYPE_CLASS_TEXT);
                et_card_num.setFocusable(true);
                et_name.setFocusable(true);
                iv_positive.setClickable(true);
                iv_positive.setEnabled(true);
                iv_negative.setClickable(true);
                iv_negative.setEnabled(true);
                iv_auth.setClickable(true);
                iv_auth.setEnabled(true);
                tv_upload_id_card.setVisibility(View.VISIBLE);
                tv_upload_id_card_detail.setVisibility(View.VISIBLE);
                ll_id_card_opposite.setVisibility(View.VISIBLE);
                ll_id_card_positive.setVisibility(View.VISIBLE);
            } else if ("2".equals(auth_state)) {
                //审核不通过
                btn_submit.setVisibility(View.VISIBLE);
                // Only the rejected state shows the "please resubmit" notice; states "0" and "1"
                // hide it.
                ll_auth_notice.setVisibility(View.VISIBLE);
                et_name.setInputType(InputType.TYPE_CLASS_TEXT);
                et_card_num.setInputType(InputType.TYPE_CLASS_TEXT);
                et_card_num.setFocusable(true);
                et_name.setFocusable(true);
                iv_positive.setClickable(true);
                iv_positive.setEnabled(true);
                iv_negative.setClickable(true);
                iv_negative.setEnabled(true);
                iv_auth.setClickable(true);
                iv_auth.setEnabled(true);
                tv_upload_id_card.setVisibility(View.VISIBLE);
                tv_upload_id_card_detail.setVisibility(View.VISIBLE);
                ll_id_card_opposite.setVisibility(View.VISIBLE);
                ll_id_card_positive.setVisibility(View.VISIBLE);
            } else if ("3".equals(auth_state)) {
                //待完善 3（补全认证信息）页面样式
                rl_certificate_state.setVisibility(View.GONE);//不需要状态信息
                tv_upload_id_card.setVisibility(View.GONE);//隐藏 原下边界
                tv_upload_id_card_detail.setVisibility(View.GONE);//隐藏
                ll_id_card_opposite.setVisibility(View.GONE);  //隐藏
                ll_id_card_positive.setVisibility(View.GONE);  //隐藏

            }
        } else if ("0".equals(shop_type)) {
            // 执照
            if ("0".equals(auth_state)) {
                //待审核
                // 不能编辑 不能点击 (隐藏—提交按钮）
                btn_submit.setVisibility(View.GONE);
                // Pending and approved licence records are both locked. There is no iv_auth
                // handling here, because ll_auth is hidden for shop_type "0".
                et_name.setInputType(InputType.TYPE_NULL);
                et_card_num.setInputType(InputType.TYPE_NULL);
                et_name.setFocusable(false);
                et_card_num.setFocusable(false);
                iv_positive.setClickable(false);
                iv_positive.setEnabled(false);
                iv_negative.setClickable(false);
                iv_negative.setEnabled(false);
            } else if ("1".equals(auth_state)) {
                // 不能编辑 不能点击 (隐藏—提交按钮）
                btn_submit.setVisibility(View.GONE);
                et_name.setInputType(InputType.TYPE_NULL);
                et_card_num.setInputType(InputType.TYPE_NULL);
                et_name.setFocusable(false);
                et_card_num.setFocusable(false);
                iv_positive.setClickable(false);
                iv_positive.setEnabled(false);
                iv_negative.setClickable(false);
                iv_negative.setEnabled(false);
            } else if ("2".equals(auth_state)) {
                // Only a rejected licence record shows the submit button again and restores typing
                // and picking.
                btn_submit.setVisibility(View.VISIBLE);
                et_name.setInputType(InputType.TYPE_CLASS_TEXT);
                et_card_num.setInputType(InputType.TYPE_CLASS_TEXT);
                et_name.setFocusable(true);
                et_card_num.setFocusable(true);
                iv_positive.setClickable(true);
                iv_positive.setEnabled(true);
                iv_negative.setClickable(true);
                iv_negative.setEnabled(true);
            }

        }
    }


    @Override
    protected void controalBitMap(Bitmap bitmap) {
        // Runs when a picture has been chosen. With a null file or a null bitmap nothing is
        // previewed or uploaded. Otherwise the preview goes into the image that matches `what`,
        // and the upload starts with a fresh retry allowance.
        if (imgFile != null && bitmap != null) {
            if (!fileMap.isEmpty()) {
                fileMap.clear();
            }
            fileMap.put(imgFile.getName(), imgFile);
            if (what == 1) {
                //绑定
                iv_positive.setImageBitmap(SystemPhotoUtils.big(bitmap, 140f, 90f));
            } else if (what == 2) {
                iv_negative.setImageBitmap(SystemPhotoUtils.big(bitmap, 140f, 90f));
            } else if (what == 3) {
                //在授权提交时使用
                iv_auth.setImageBitmap(SystemPhotoUtils.big(bitmap, 140f, 90f));
            }
            uploadRetried = false;
            doUploadEach();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void widgetClick(View v) {
        // `what` is set before the picker opens, so the later bitmap callback and upload response
        // know which slot they fill. The certificate passes 0 to goChosepicture, where the ID
        // sides pass 1 and 2.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_positive:
                //照片—正面
                what = 1;
                //查看本地文件，获取图库选取图片。然后把图片径赋值给选取的对象
                goChosepicture(v, 1);
                break;
            case R.id.iv_negative:
                what = 2;
                goChosepicture(v, 2);
                break;
            case R.id.iv_auth:
                //授权证书
                what = 3;
                goChosepicture(v, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On every destroy, this posts a review-state update event to EventBus subscribers,
        // whether or not anything was submitted.
        EventBus.getDefault().post(new CommonMsgEvent(EventCode.MSG_COMMON_UPDATE_REVIEW_STATE, ""));
    }

    //调用百度的解析API，获取姓名和身份证号
    public void getIDCardInfo(String idCardSide, String path) {
        // Points imgFile at the scanned file and runs two tasks independently: the upload and the
        // OCR recognition. It does not set `what`, so the upload URL is stored under whichever
        // slot `what` currently holds. The preview shows the full decoded bitmap, not the scaled
        // one used by controalBitMap. If the file is missing, nothing happens.
        imgFile = new File(path);
        if (imgFile.exists()) {
            uploadRetried = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (idCardSide.equals("front")) {//正面
                iv_positive.setImageBitmap(bitmap);
                //上传当前选择的SDcard的图片
                doUploadEach();
            } else {
                iv_negative.setImageBitmap(bitmap);
                doUploadEach();
            }
            recIDCard(idCardSide, path);
        }
    }

    /**
     * 身份证扫描
     *
     * @param idCardSide
     * @param path
     */
    private void recIDCard(final String idCardSide, String path) {
        // The parameters name the scanned file and the side, enable orientation detection, and set
        // compression quality 40 for the image sent to the recognizer.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(path));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(40);

        OCR.getInstance(BaseApplication.getInstance()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // Only a front-side result fills the name and the number; back-side results are
                // ignored. A null name or number becomes "", which clears that field.
                if (result != null && idCardSide.equals("front")) {
                    String name = result.getName() != null ? result.getName().toString() : "";
                    String no = result.getIdNumber() != null ? result.getIdNumber().toString() : "";

                    et_name.setText("" + name);
                    et_card_num.setText("" + no);
                }

            }

            @Override
            public void onError(OCRError error) {
                // Recognition errors on the back side are silent; only front-side failures show
                // the hint toast.
                if (idCardSide.equals("front")) {
                    Toaster.show(BaseApplication.getInstance(), "识别出错,对准提示框进行拍摄可提高成功率哦~");
                }
            }
        });
    }


    /**
     * Only activity results with this request code are treated as ID-card scans.
     */
    private final static int REQUEST_CODE_CAMERA = 102;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every result, so the base class still receives requests that are
        // not ID-card scans.
        super.onActivityResult(requestCode, resultCode, data);
        // 识别成功回调，身份证识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            String contentType = data.getStringExtra("contentType");
            // The scan is always read from "IDCard.jpg" in the "icon" directory given by FileUtil.
            // contentType "IDCardFront" or "IDCardBack" selects the side, and any other or empty
            // value is ignored.
            String savePath = FileUtil.getFile("icon", "IDCard.jpg").getAbsolutePath();
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    getIDCardInfo("front", savePath);

                } else if ("IDCardBack".equals(contentType)) {
                    getIDCardInfo("back", savePath);
                }
            }
        }
    }
}
