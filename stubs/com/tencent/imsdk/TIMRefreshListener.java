// Stand-in for Tencent IM (com.tencent.imsdk): see the class comment below.
package com.tencent.imsdk;

import java.util.List;

/**
 * Stand-in for Tencent IM: the listener told when conversations change.
 */
public interface TIMRefreshListener {
    /**
     * TIMManager here never calls this, only onRefreshConversation, while the IM SDK calls it once
     * its local data has been refreshed.
     */
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
