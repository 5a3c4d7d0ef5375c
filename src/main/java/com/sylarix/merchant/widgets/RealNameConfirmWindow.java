/*
 * Presents a pop-up that offers ways to start real-name verification. The constructor inflates the
 * layout and wires every listener but does not show the window. show and dismiss delegate to a
 * PopupWindowHelper built with the one-argument constructor. Each option closes the window after
 * acting, and the confirm button first opens PersonalAuthenticationActivity.
 */
package com.sylarix.merchant.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.seller.settled.PersonalAuthenticationActivity;
import com.sylarix.merchant.utils.SpannableUtil;
import com.sylarix.merchant.utils.Toaster;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class RealNameConfirmWindow {

    private Activity activity;
    private PopupWindowHelper popupHelper;

    private TextView wxPortText;
    private TextView webPortText;
    public TextView confirmButton;
    private ImageView closeIcon;

    private View rootView;

    public RealNameConfirmWindow(Activity activity) {
        this.activity = activity;
        popupHelper = new PopupWindowHelper(activity);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.window_real_name_confrim, null);
        closeIcon = (ImageView) rootView.findViewById(R.id.window_real_close_iv);
        wxPortText = (TextView) rootView.findViewById(R.id.window_real_wx_port_tv);
        webPortText = (TextView) rootView.findViewById(R.id.window_real_web_port_tv);
        confirmButton = (TextView) rootView.findViewById(R.id.window_go_confirm_btn);

        // The web option is drawn as link text built from three string resources.
        SpannableUtil.setHyperLink(webPortText,
                BaseApplication.getInstance().getString(R.string.or_web_port),
                BaseApplication.getInstance().getString(R.string.web_port_real_name_confirm),
                BaseApplication.getInstance().getString(R.string.to_real_name_confirm));

        wxPortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This option only shows a not-yet-available toast and closes the window; nothing
                // is started.
                Toaster.show(BaseApplication.getInstance(), "微信实名认证暂未完善");
                dismiss();
            }
        });

        webPortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the web text only closes the window here.
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.readInt(BaseApplication.getInstance(), "user", "shop_type", 0);
                // Exactly one boolean extra is set: is_vdian when UserSession.isVdian() is true,
                // otherwise is_shop. Both branches start the same activity.
                if (UserSession.isVdian()) {
                    Intent realName = new Intent(activity, PersonalAuthenticationActivity.class);
                    realName.putExtra("is_vdian", true);
                    activity.startActivity(realName);
                } else {
                    Intent realName = new Intent(activity, PersonalAuthenticationActivity.class);
                    realName.putExtra("is_shop", true);
                    activity.startActivity(realName);
                }
                // The window is dismissed only after the activity has been started.
                dismiss();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Rebuilds the link with the caller's text as the middle argument; the leading and trailing
     * texts come from the same resources as in initViews.
     */
    public void updateWebPortLink(String link) {
        SpannableUtil.setHyperLink(webPortText,
                BaseApplication.getInstance().getString(R.string.or_web_port),
                link, BaseApplication.getInstance().getString(R.string.to_real_name_confirm));
    }

    public void show() {
        popupHelper.show(rootView);
    }

    public void dismiss() {
        popupHelper.dismiss();
    }

}
