/*
 * Shows the user's profile (avatar, nickname, bound phone and bound email), reading each value
 * from the "user" preference store every time the screen resumes. Tapping the avatar opens the
 * inherited image picker. The chosen bitmap comes back through controalBitMap, where it is shown,
 * saved as a local path and uploaded; a path returned by the server then replaces the local one.
 * The bind and unbind handlers either start other activities or, for email unbinding, show a
 * confirmation dialog and then POST a request. initView is the only place the cached fields are
 * refreshed from preferences, so each handler that writes preferences calls it afterwards.
 */
package com.sylarix.merchant.controller.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.ui.BindView;

/**
 * 个人信息
 */
public class MineInfoActivity extends SystemImgActivity {
    /**
     * click = true sends taps on the avatar to widgetClick, which starts the picture chooser.
     */
    @BindView(id = R.id.circleImageView, click = true)
    private CircleImageView mIcon;
    @BindView(id = R.id.tv_phone_bind)
    private TextView phoneBindTv;
    @BindView(id = R.id.tv_email_bind)
    private TextView emailBindTv;
    @BindView(id = R.id.nick_name_tv)
    private TextView nickNameTv;
    /**
     * These fields hold the values read by the last initView; the click handlers branch on them
     * rather than reading preferences again.
     */
    private String nickName;     //呢称
    private String icon;     //头像
    private String phoneBind;
    private String emailBind;
    private String phone;
    private String email;
    private DialogSureOrCancel dialogSureOrCancel;
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_mine_info);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.self_info));
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means values written to the "user" preferences while another screen was
        // in front are shown when the user returns.
        initView();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.circleImageView:
                // The picked image comes back through controalBitMap.
                goChosepicture(mIcon, 0);
                break;
        }
    }


    private void initView() {
        // The stored icon may be a local file path or a path returned by the server; LoadImage
        // falls back to the icon_login placeholder.
        icon = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "user_icon");
        LoadImage.load(mIcon, icon, R.mipmap.icon_login);

        nickName = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "nick_name"); //昵称
        // When the nickname is empty the view keeps whatever text it already had.
        if (!TextUtils.isEmpty(nickName)) {
            nickNameTv.setText(nickName);
        }
        phoneBind = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "mobile_bind"); //是否绑定手机号
        phone = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "phone"); //手机号
        // A number counts as bound only when the flag is exactly "1"; a null, empty or "0" flag,
        // or any other value, shows the no_bind text. With mobile_bind "1" the stored phone is
        // passed through StringUtil.encryptMobileSeven before display.
        if (!TextUtils.isEmpty(phoneBind) && phoneBind.equals("1")) {
            phoneBindTv.setText(StringUtil.encryptMobileSeven(phone));
        } else {
            phoneBindTv.setText(getString(R.string.no_bind));
        }
        emailBind = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "mail_bind"); //是否绑定邮箱
        email = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "email"); //邮箱
        if (!TextUtils.isEmpty(emailBind) && emailBind.equals("1")) {
            emailBindTv.setText(email);
        } else {
            emailBindTv.setText(getString(R.string.no_bind));
        }
        Logger.e("Tag", "" + "icon=" + icon + ",nickName=" + nickName + ",phoneBind=" + phoneBind + ",emailBind=" + emailBind);
    }

    /**
     * 点击绑定手机号或者解绑手机号
     */
    public void clickBindPhone(View view) {
        // When the phone is bound, the current number goes to ChangeMobileActivity under "mobile";
        // otherwise the bind screen opens with type_select 0.
        if (!TextUtils.isEmpty(phoneBind) && phoneBind.equals("1")) {
            Intent intent = new Intent(this, ChangeMobileActivity.class);
            intent.putExtra("mobile",phone);  //手机号
            startActivity(intent);
        } else {
            goBindPhone();
        }
    }
    /**
     * The argument is the endpoint URL itself. On success it is compared with mobileUnbindUrl to
     * decide which flag to clear, and any other URL clears mail_bind; for example, emailUnbindUrl
     * leads to mail_bind being written as "0".
     */
    private void requestUnBind(final String unbind_type) {
        final String url = unbind_type;
        Map<String, String> params = new HashMap<>();
        // Session values are read when the request is built, not when the screen is created.
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);

        // All three callbacks dismiss this progress dialog before doing anything else.
        show(getString(R.string.unbinding));
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                MineInfoActivity.this.dismiss();
                Toaster.show(BaseApplication.getInstance(), MineInfoActivity.this.getString(R.string.unbind_success));

                if(url.equals(ApiEndpoints.mobileUnbindUrl)){
                    PreferenceHelper.write(BaseApplication.getInstance(), "user", "mobile_bind", "0");
                }else{
                    PreferenceHelper.write(BaseApplication.getInstance(), "user", "mail_bind", "0");
                }

                // Redrawing updates the row to no_bind, so the next clickBindEmile takes the bind
                // branch.
                MineInfoActivity.this.initView();
            }

            @Override
            public void successState0(String data) {
                MineInfoActivity.this.dismiss();
                MineInfoActivity.this.stateOToast(data);
            }

            @Override
            public void failure(String error) {
                MineInfoActivity.this.dismiss();
                MineInfoActivity.this.errorToast(error);
            }
        });
    }


    /**
     * 点击绑定邮箱或者解绑邮箱
     */
    public void clickBindEmile(View view) {

        // Unbinding a bound email is offered only when a phone is also bound; with no phone bound,
        // the dialog leads to phone binding instead.
        if (!TextUtils.isEmpty(emailBind) && emailBind.equals("1")) {
            if(!TextUtils.isEmpty(phoneBind) && phoneBind.equals("1")){
                // A new dialog is created on each click and kept in the field.
                dialogSureOrCancel = new DialogSureOrCancel(this);
                dialogSureOrCancel.init(getString(R.string.prompt),
                        getString(R.string.to_determine_the_unbundling_of_the_mailbox), new DialogSureOrCancel.OnSureClickListener() {
                            @Override
                            public void click(View v) {
                                String unbind_type = ApiEndpoints.emailUnbindUrl;
                                MineInfoActivity.this.requestUnBind(unbind_type);
                            }
                        });
            }else{
                dialogSureOrCancel = new DialogSureOrCancel(this);
                dialogSureOrCancel.init(getString(R.string.prompt),
                        getString(R.string.bind_the_mobile_phone_then_tie_the_mailbox), new DialogSureOrCancel.OnSureClickListener() {
                            @Override
                            public void click(View v) {
                                MineInfoActivity.this.goBindPhone();
                            }
                        });

            }
        } else {
            goBindEmail();
        }
    }



    /**
     * 绑定手机
     */
    public void goBindPhone() {
        // BindEmileOrPhone serves both bind flows and is told which one by type_select and the
        // title.
        Intent intent = new Intent(this, BindEmileOrPhone.class);
        intent.putExtra("title", getString(R.string.bind_phone));
        //type_select(0绑定手机 ,1绑定邮箱)
        intent.putExtra("type_select", 0);
        startActivity(intent);
    }

    /**
     * 绑定邮箱
     */
    public void goBindEmail() {
        Intent intent = new Intent(this, BindEmileOrPhone.class);
        intent.putExtra("title", getString(R.string.bind_email));
        //type_select(0绑定手机 ,1绑定邮箱)
        intent.putExtra("type_select", 1);
        startActivity(intent);
    }

    /**
     * 修改昵称
     */
    public void goChangeNickName(View view) {
        Intent intent = new Intent(this, ChangeNickNameActivity.class);
        // The text currently displayed is passed, which is the layout's own text when no nickname
        // was stored.
        intent.putExtra("nick_name",nickNameTv.getText().toString());  //昵称
        startActivity(intent);
    }




    @Override
    protected void controalBitMap(Bitmap bitMap) {
        mIcon.setImageBitmap(bitMap);
        // imgFile is inherited. Its local path is saved before uploading, so the new avatar
        // persists even if the upload fails; a successful upload overwrites it with the server
        // path.
        PreferenceHelper.write(BaseApplication.getInstance(), "user", "user_icon", imgFile.getAbsolutePath());
        doUpload(imgFile.getAbsolutePath());
    }

    /**
     * This one-argument overload builds the request and delegates to the inherited four-argument
     * doUpload.
     */
    private void doUpload(String imgpath) {
        String url = ApiEndpoints.avatarSaveUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("uploadpath", Constants.ModuleDirs.avatarDir);
        Map<String, File> fileMap = new HashMap<>();
        File f = new File(imgpath);
        // The file is keyed by its own name in the multipart map.
        fileMap.put(f.getName(), f);

        show(getString(R.string.uploading));
        doUpload(url, map, fileMap, new StateCallback() {
            @Override
            public void successState1(String data) {

                try {
                    // Dismissing before parsing closes the dialog even if the JSON parse throws.
                    MineInfoActivity.this.dismiss();
                    // A data object without an "image" key throws JSONException, which is only
                    // printed, so the local path stays stored.
                    JSONObject dataArray = new JSONObject(data);
                    String newpath = dataArray.getString("image");
                    // An empty returned path leaves the local path in place and skips the redraw.
                    if (!StringUtil.isEmpty(newpath)) { //图片已更改路径
                        PreferenceHelper.write(BaseApplication.getInstance(), "user", "user_icon", newpath);
                        MineInfoActivity.this.initView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String reMsg) {
                MineInfoActivity.this.dismiss();
                MineInfoActivity.this.stateOToast(reMsg);
            }

            @Override
            public void failure(String error) {
                MineInfoActivity.this.dismiss();
                MineInfoActivity.this.errorToast(error);
            }
        });
    }
}
