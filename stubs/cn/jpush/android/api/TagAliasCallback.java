// Stand-in for the JPush SDK: see the class comment below.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK: the outcome of setting the alias and tags (0 = set).
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
