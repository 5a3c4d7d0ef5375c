/*
 * Shows the merchant's micro shop as a fragment. Each time it resumes, it requests the seller's
 * store id. If the session reports a micro shop, it also requests the shop's name, avatar and
 * phone to fill the header; otherwise it shows the empty state with an open button. The fields
 * name, avatar and store_id are filled by those network callbacks and read later by the click
 * handlers set up in initData, so a tap before a response arrives passes whatever was stored
 * before, which is null on the first show. Edit and avatar taps open ModifyMicroshopInfoActivity.
 * Preview opens ShopIndexActivity and closes the host activity. The open button switches
 * IndexActivity to a tab.
 */
package com.sylarix.merchant.controller.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseNetFragment;
import com.sylarix.merchant.bean.seller.SellerInfoBean;
import com.sylarix.merchant.bean.shop.MicroshopInfoBean;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.kymjs.kjframe.ui.BindView;

import java.util.HashMap;
import java.util.Map;

/**
 * 微店信息
 */
public class MicroshopInfoFragment extends BaseNetFragment{
    //微店管理入口
    @BindView(id=R.id.micro_priview_tv)
    private TextView previewTv;//预览

    //微店基本信息
    @BindView(id=R.id.microshop_icon_iv)
    private CircleImageView iconIv;
    @BindView(id=R.id.tv_microshop_name)
    private TextView nameTv ;
    @BindView(id=R.id.tv_microshop_tel)
    private TextView telTv ;

    @BindView(id=R.id.micro_modify_info_tv)
    private TextView modifyTv;

    //企业信息
    @BindView(id=R.id.micro_ll_enterprise)
    private LinearLayout enterpriseLl;
    @BindView(id=R.id.micro_tv_enterprise_name)
    private TextView enterpriseNameTv;

    @BindView(id=R.id.micro_iv_license)
    private ImageView licenseIv;

    @BindView(id=R.id.micro_iv_positive)
    private ImageView positiveIv;

    @BindView(id=R.id.micro_iv_negative)
    private ImageView negativeIv;

    //空状态
    @BindView(id=R.id.empty_rl)
    RelativeLayout emptyRl;

    @BindView(id=R.id.tv_open_micro)
    private TextView tv_open_micro;//开通按钮

    //非空状态
    @BindView(id=R.id.unempty_scrollview)
    ScrollView unemptyLl;

    private IndexActivity activity;

    /**
     * Last micro shop data parsed in getMicroshopInfo; initView reads every shop field from it, so
     * it has to be assigned before initView runs.
     */
    public MicroshopInfoBean.DataBean infoBean ;

    /**
     * Shop values copied from responses: name, avatar and mobile by initView, store_id by
     * getSellerInfo; the click handlers forward them to other screens.
     */
    public String name,avatar,store_id,mobile;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group,
                                Bundle bundle) {
        // Inflated with no parent, so the root element's layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_microshop_info, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The edit text and the avatar both open the same edit screen, passing the current name
        // and avatar as shop_name and shop_icon, which ModifyMicroshopInfoActivity reads back as
        // its starting values.
        modifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent intent = new Intent(getActivity(),ModifyMicroshopInfoActivity.class);
                intent.putExtra("shop_name",name);
                intent.putExtra("shop_icon",avatar);
                startActivity(intent);
            }
        });

        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),ModifyMicroshopInfoActivity.class);
                intent.putExtra("shop_name",name);
                intent.putExtra("shop_icon",avatar);
                startActivity(intent);
            }
        });

        previewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),ShopIndexActivity.class);
                intent.putExtra("store_id",store_id);
                // The host activity is finished right after launching the preview, so going back
                // from the preview does not return to this screen.
                intent.putExtra("shop_source","1");//微店管理微店预览
                startActivity(intent);
                getActivity().finish();
            }
        });
        tv_open_micro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the empty-state open button to tab index 2 of IndexActivity through goTab.
                goTab(2);
            }
        });
    }

    /**
     * Looks up the running IndexActivity through ActivityStackManager, asks it to select the tab
     * at index, then finishes the activity that hosts this fragment.
     */
    public void goTab(int index) {
        IndexActivity activity = (IndexActivity)ActivityStackManager.getInstance().getActivityByClass(IndexActivity.class);
        activity.initCurrentFragment(index);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from the edit screen reloads the shop info and shows
        // the saved changes. The seller request is sent whatever the micro shop state is.
        super.onResume();
        getSellerInfo();
        // UserSession.hasMicroshopState decides between the empty view and loading the shop; the
        // shop request is only sent when it is true.
        if(UserSession.hasMicroshopState()) {
            showEmptyView(false);
            getMicroshopInfo();
        }else
        {
            showEmptyView(true);
        }
    }

    /**
     * Posts the session token and device identifiers to the user shop endpoint and keeps only the
     * store id from the reply, which the preview button later passes on.
     */
    private void getSellerInfo() {
        String url = ApiEndpoints.userShopUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("device_sn", UserSession.netDeviceSn);
        map.put("uuid",UserSession.netUuid);
        map.put("unionid",UserSession.netUnionId);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                SellerInfoBean bean = Gson2Java.getInstance().get(result, SellerInfoBean.class);
                // Without store_info in the reply, store_id keeps its previous value.
                if(null!=bean.getStore_info()) {
                    SellerInfoBean.StoreInfoBean infoBean = bean.getStore_info();
                    store_id = infoBean.getStore_id();
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }

    /**
     * 获取微店信息
     */
    private void getMicroshopInfo() {
        String url = ApiEndpoints.microshopMessageUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token",UserSession.accessToken);
        // The loading dialog opened here is closed in each of the three callbacks.
        show();
        doPost(url,map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // Switches to the content view again, because a status-1 reply means the shop
                // exists.
                showEmptyView(false);
                MicroshopInfoBean bean = Gson2Java.getInstance().get(result,MicroshopInfoBean.class);
                infoBean = bean.getData();
                // initView has to follow the infoBean assignment, since it reads the shop fields
                // from it.
                initView();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }

    /**
     * 状态显示
     */
    private void showEmptyView(boolean isEmpty) {
        // Exactly one of the two containers is visible at a time: the empty layout with the open
        // button, or the scroll view with the shop details.
        if(isEmpty) {
            emptyRl.setVisibility(View.VISIBLE);
            unemptyLl.setVisibility(View.GONE);
        }else {
            emptyRl.setVisibility(View.GONE);
            unemptyLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置微店信息
     */
    private void initView() {
        // Name and avatar are stored in fields as well as shown, because the edit click handlers
        // pass them on; an empty name or mobile shows as blank text.
        name = infoBean.getDistributor_name();
        avatar = infoBean.getAvatar();
        mobile = infoBean.getMobile();
        nameTv.setText(StringUtil.isEmpty(name)?"":name);
        telTv.setText(StringUtil.isEmpty(mobile)?"":mobile);
        LoadImage.load(iconIv,avatar);
    }
}
