// Stand-in for the JPush SDK: see the class comment below.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush SDK. There is no push service here: setting the alias and tags reaches
 * no server, and the callback is told they are set (code 0), so the app does not retry.
 */
public class JPushInterface {

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        // Answers at once here; JPush calls back asynchronously.
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
