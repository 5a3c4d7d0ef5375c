/*
 * Static helpers shared by the micro-shop tests. They read a view's text and build list rows by
 * asking the adapter directly, so a list need not be laid out. They reach a pager's pages through
 * its FragmentListAdapterV13, find views in the popup windows an activity adds, read the
 * clipboard, and check that an intent opens a given screen. Everything is stateless; the helpers
 * only read what the screen under test already holds.
 */
package com.sylarix.merchant.controller.micro;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylarix.merchant.adapter.FragmentListAdapterV13;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * What the micro-shop and distribution job tests share: the seed's micro-shop owner, the texts
 * and rows of the app's lists as their adapters draw them, the pages of a screen's pager, the
 * windows a screen adds (PopupWindowHelper) and the clipboard.
 */
public final class MicroScreens {

    /** The seed's micro-shop owner: no shop of their own; fans, micro-shop orders, a team. */
    public static final String OWNER = "1501";

    /**
     * Holds only static helpers; no instances.
     */
    private MicroScreens() {
    }

    public static String text(View root, int id) {
        // Throws a ClassCastException if the view with id is no TextView, and a
        // NullPointerException if root holds no such view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View row(AdapterView<?> list, int position) {
        // Passing null as the recycled view makes the adapter inflate and bind a fresh row, so
        // this works without layout. The row returned is not attached to the list, and clicks on
        // it reach only the adapter's own listeners.
        return list.getAdapter().getView(position, null, list);
    }

    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates a holder of the row's own view type and binds it, the way a RecyclerView would,
        // without needing it on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text view id of every row of the list. */
    public static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** The view of the pager's page position (a FragmentListAdapterV13 page). */
    public static View page(ViewPager pager, int position) {
        // The cast fails for any other adapter, and the view is null until the page's fragment has
        // been created, so settle before reading a page that was just selected.
        Fragment fragment = ((FragmentListAdapterV13) pager.getAdapter()).getItem(position);
        return fragment.getView();
    }

    /** The view with id in the window the activity added last that holds one, or null. */
    public static View inWindow(Activity activity, int id) {
        // Robolectric's window manager shadow records the views of every window the activity
        // added. Searching from the last one back means the newest popup wins when two hold the
        // same id.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the phone's clipboard holds. */
    public static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns an empty clipboard (null) into the text "null" instead of throwing.
        return String.valueOf(clipboard.getText());
    }

    /** Asserts the intent opens the screen, and returns it. */
    public static Intent opens(Intent intent, Class<? extends Activity> screen) {
        // A null intent means nothing was started. An intent without a component, such as an
        // implicit one, throws a NullPointerException on the next line instead of failing the
        // assertion.
        assertNotNull(screen.getSimpleName() + " was not opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
