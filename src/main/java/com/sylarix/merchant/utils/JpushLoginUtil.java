/*
 * Registers the merchant id as the JPush alias with no tags. When the result callback reports code
 * 6002, it schedules the same alias call again one minute later through a Handler message.
 */
package com.sylarix.merchant.utils;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sylarix.merchant.base.BaseApplication;

import java.util.Set;

public class JpushLoginUtil {
    private static JpushLoginUtil jpushLoginUtil = null;
    private static final int MSG_SET_TAG = 1001;

    public static JpushLoginUtil getInstance() {
        if (jpushLoginUtil == null) {
            jpushLoginUtil = new JpushLoginUtil();
        }
        return jpushLoginUtil;
    }

    public void loginJpush(String merchantId) {
        // Drops any pending retry first, so a delayed call for an earlier alias cannot replace
        // this one.
        handler.removeMessages(MSG_SET_TAG);
        JPushInterface.setAliasAndTags(BaseApplication.getInstance(), merchantId, null, mTagCallback);
    }

    /**
     * Created with no Looper argument, so messages run on the Looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_TAG:
                    JPushInterface.setAliasAndTags(BaseApplication.getInstance(), (String) msg.obj, null, mTagCallback);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private TagAliasCallback mTagCallback = new TagAliasCallback() {
        @Override
        public void gotResult(final int code, final String alias, final Set<String> tags) {
            switch (code) {
                // Code 0 needs no action; codes other than 0 and 6002 are ignored.
                case 0:
                    break;

                case 6002:
                    Message msg = handler.obtainMessage(MSG_SET_TAG, alias);
                    // Retries after 60000 ms, carrying the alias from the result as msg.obj.
                    handler.sendMessageDelayed(msg, 1000 * 60);
                    break;
            }
        }
    };
}
