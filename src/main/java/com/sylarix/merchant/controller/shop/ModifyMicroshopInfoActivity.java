/*
 * Edits the micro shop's name and avatar, starting from the shop_name and shop_icon extras.
 * Picking a new image shows it, uploads it at once and keeps the returned server path in
 * shopAvatar. submitModifyMsg then posts the entered name and that avatar path to the edit
 * endpoint, and the activity finishes on success. shopIcon and shopName keep the starting values
 * so checkFormInfo can refuse a submit where nothing changed.
 */
package com.sylarix.merchant.controller.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.SystemImgActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 微店信息修改
 */
public class ModifyMicroshopInfoActivity extends SystemImgActivity {

    @BindView(id=R.id.microshop_icon)
    private ImageView iconIv ;

    @BindView(id=R.id.modify_shop_name_et)
    private EditText shopNameEt ;

    /**
     * Avatar received in the intent, kept unchanged for the change check.
     */
    public String shopIcon ;
    /**
     * Avatar to submit: starts equal to shopIcon and is replaced only after an upload returns a
     * non-empty path.
     */
    public String shopAvatar;
    /**
     * Name received in the intent, kept for the change check.
     */
    public String shopName ;

    /**
     * Name read from the edit text by checkFormInfo and sent by submitModifyMsg.
     */
    public String name ;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_modify_microshop_info);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.modify_info));
    }

    @Override
    public void initData() {
        super.initData();
        initIntent();
        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goChosepicture(iconIv,0);
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        shopName = intent.getStringExtra("shop_name");
        shopIcon = intent.getStringExtra("shop_icon");
        shopAvatar = shopIcon;
        shopNameEt.setText(shopName);
        LoadImage.load(iconIv,shopIcon);
    }

    /**
     * Posts only when checkFormInfo reports a change. checkFormInfo also refreshes name from the
     * edit text, so it has to run before the map is built.
     */
    public void submitModifyMsg(View view) {
         if(!checkFormInfo())
             return;
         String url = ApiEndpoints.microshopEditUrl;
         Map<String,String> map = new HashMap<>();
         map.put("user_token",UserSession.accessToken);
        map.put("distributor_name",name);
        map.put("avatar",shopAvatar);
        show();
        doPost(url,map,new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(),getString(R.string.modify_success));
                // After the activity closes, the micro shop screen reloads on resume and shows the
                // new values.
                finish();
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
     * Example: the starting name is "A" and the icon is path P. If the user types "A" again and
     * uploads nothing, P equals P and "A" equals "A", so the toast shows and false is returned.
     * Changing either value returns true.
     */
    private boolean checkFormInfo() {
        name = shopNameEt.getText().toString();
        if(shopIcon.equals(shopAvatar)&&name.equals(shopName)) {
            Toaster.show(BaseApplication.getInstance(),getString(R.string.modify_shop_info));
            return false;
        }
        return true;
    }

    /**
     * Shows the picked bitmap at once, records the local file path under the user_icon preference,
     * then starts the upload. imgFile is the chosen image file inherited from the superclass.
     */
    @Override
    protected void controalBitMap(Bitmap bitmap) {
        iconIv.setImageBitmap(bitmap);
        PreferenceHelper.write(BaseApplication.getInstance(), "user", "user_icon", imgFile.getAbsolutePath());
        doUpload(imgFile.getAbsolutePath());

    }

    /**
     * Sends the image as a file part keyed by its file name, with the avatar directory as
     * uploadpath.
     */
    private void doUpload(String file) {
        String url = ApiEndpoints.avatarSaveUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token",UserSession.accessToken);
        map.put("uploadpath", Constants.ModuleDirs.avatarDir);
        Map<String, File> lmap = new HashMap<String, File>();
        // A new File is built from the path; this local variable hides the inherited imgFile
        // inside the method.
        File imgFile = new File(file);
        lmap.put(imgFile.getName(), imgFile);
        show(getString(R.string.uploading));
        doUpload(url, map, lmap, new StateCallback() {
            @Override
            public void successState1(String result) {
                try {
                    dismiss();
                    JSONObject obj = new JSONObject(result);
                    String path = obj.getString("image");
                    // On a non-empty path, the server path replaces the local one in the user_icon
                    // preference and in shopAvatar, so the later submit sends the uploaded
                    // location; an empty path leaves both unchanged.
                    if (StringUtil.isEmpty(path)==false) {
                        PreferenceHelper.write(BaseApplication.getInstance(), "user", "user_icon", path);
                        shopAvatar = path;
                        LoadImage.load(iconIv, path);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
}
