/*
 * RelativeLayout that closes an attached popup when the Back key reaches it. setPopWindow links
 * the helper. Every key event, Back included, still goes on to the normal dispatch.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class WindowLayout extends RelativeLayout {

    private PopupWindowHelper popWindow;

    public WindowLayout(Context context) {
        super(context);
    }

    public WindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The action is not checked, so a Back press dismisses on both its down and its up event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popWindow != null) {
            popWindow.dismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    public void setPopWindow(PopupWindowHelper popWindow) {
        this.popWindow = popWindow;
    }
}
