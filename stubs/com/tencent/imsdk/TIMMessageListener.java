// Stand-in for Tencent IM (com.tencent.imsdk): see the class comment below.
package com.tencent.imsdk;

import java.util.List;

/**
 * Stand-in for Tencent IM: the listener of new messages. Returning true stops the messages from
 * reaching the listeners added after this one.
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
