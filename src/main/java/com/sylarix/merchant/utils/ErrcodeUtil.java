/*
 * Translates server error code strings into user-facing messages, mostly localized strings read
 * from app resources through the application context. getErrorInfo matches the code exactly
 * against a fixed set of cases; null, empty or unlisted codes yield null, so callers need their
 * own fallback. Several codes share one generic message, and a few return fixed literals instead
 * of resources.
 */
package com.sylarix.merchant.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;

public class ErrcodeUtil {
    /**
     * Captured once when the class is first initialized, so BaseApplication.getInstance must
     * already return the application by then.
     */
    public static Context context = BaseApplication.getInstance();

    /**
     * For example "10201" returns the record_already_exists string, while "10205 " with a trailing
     * space, or the unlisted "10405", matches no case and returns null.
     */
    public static String getErrorInfo(String errcode) {
        String errinfo = null;
        // Needed before the switch: switching on a null String throws NullPointerException, so
        // this guard turns null input into a null result.
        if (!TextUtils.isEmpty(errcode)) {
            switch (errcode) {
                case "10101":
                    errinfo = context.getString(R.string.code_operation_failed);
                    break;
                // 10102, 10200, 10203, 10204, 10206 and 10406 all map to the same
                // code_request_error text, so the message alone cannot tell these codes apart.
                case "10102":
                    errinfo = context.getString(R.string.code_request_error);
                    break;
                case "10200":
                    errinfo = context.getString(R.string.code_request_error);
                    break;
                case "10201":
                    errinfo = context.getString(R.string.record_already_exists);
                    break;
                case "10202":
                    errinfo = context.getString(R.string.record_does_not_exist);
                    break;
                case "10203":
                    errinfo = context.getString(R.string.code_request_error);
                    break;
                case "10204":
                    errinfo = context.getString(R.string.code_request_error);
                    break;
                case "10205":
                    errinfo = context.getString(R.string.code_location_error);
                    break;
                case "10206":
                    errinfo = context.getString(R.string.code_request_error);
                    break;
                case "10207":
                    errinfo = context.getString(R.string.code_verification_code_error);
                    break;
                case "10208":
                    errinfo = context.getString(R.string.code_upper_limit_of_quantity);
                    break;
                case "10209":
                    errinfo = context.getString(R.string.code_shopping_cart_has_reached_the_ceiling);
                    break;
                case "10210":
                    errinfo = context.getString(R.string.code_language_erro);
                    break;
                case "10211":
                    errinfo = context.getString(R.string.code_version_error);
                    break;
                case "10212":
                    errinfo = context.getString(R.string.code_input_info_error);
                    break;
                // Returned as an English literal rather than a resource, so it does not change
                // with the app language; 10302 does the same.
                case "10300":
                    errinfo = "token error";
                    break;
                case "10301":
                    errinfo = context.getString(R.string.code_account_password_error);
                    break;
                case "10302":
                    errinfo = "get token error";
                    break;
                case "10303":
                    errinfo = context.getString(R.string.code_user_identity_error);
                    break;
                case "10304":
                    errinfo = context.getString(R.string.code_user_login_restrictions);
                    break;
                case "10305":
                    errinfo = context.getString(R.string.code_equipment_landing_restrictions);
                    break;
                case "10306":
                    errinfo = context.getString(R.string.upper_limit_of_request);
                    break;
                case "10400":
                    errinfo = context.getString(R.string.code_commodity_unexist);
                    break;
                case "10401":
                    errinfo = context.getString(R.string.code_goods_laid_down);
                    break;
                case "10402":
                    errinfo = context.getString(R.string.code_out_of_stock);
                    break;
                case "10403":
                    errinfo = context.getString(R.string.code_under_stock);
                    break;
                case "10404":
                    errinfo = context.getString(R.string.shop_is_not_avaliable);
                    break;
                case "10406":
                    errinfo = context.getString(R.string.code_request_error);
                    break;
                case "10501":
                    errinfo = context.getString(R.string.too_request);
                    break;
                // A code added on the server but not listed here gets no message, since the switch
                // has no default branch.
                case "10600":
                    errinfo = context.getString(R.string.shop_offline);
                    break;
                case "10601":
                    errinfo = context.getString(R.string.duplicate_id_number);
                    break;
                case "10700":
                    errinfo = context.getString(R.string.coupon_does_not_exist);
                    break;
                case "10701":
                    errinfo = context.getString(R.string.coupon_has_been_taken_over);
                    break;
                case "10702":
                    errinfo = context.getString(R.string.coupon_has_been_used_up);
                    break;
                case "10703":
                    errinfo = context.getString(R.string.lack_of_coupons_related_data);
                    break;
                case "10704":
                    errinfo = context.getString(R.string.coupon_is_datetime);
                    break;
                case "10813":
                    errinfo = context.getString(R.string.goods_is_not_luckydraw);
                    break;
                case "10901":
                    errinfo = context.getString(R.string.group_is_not_allowed);
                    break;
                // This case uses a resource named after the code itself rather than after its
                // meaning.
                case "15002":
                    errinfo = context.getString(R.string.error_15002);
                    break;
                // Like 10300 and 10302, this case returns a hard-coded literal instead of a
                // resource string, so it is shown unchanged in every language.
                case "16001":
                    errinfo = "运费模板不存在,请重新选择";//运费模板不存在,请重新选择
                    break;
            }
        }
        // Still null when the code was empty or matched nothing; each matched case assigns a
        // non-null string.
        return errinfo;
    }
}
