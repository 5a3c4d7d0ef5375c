/*
 * Static helpers that turn the seller's screens into strings tests can compare. collect walks a
 * view tree depth first, keeping the non-empty text of visible text views. rows turns each list
 * row into one such |-joined string by asking the adapter to build it. page and inWindow reach
 * content outside the plain view tree: the pager's current fragment and the newest window added.
 * shopOpen writes the preferences an open shop needs and is used after signIn, before the screen
 * is launched.
 */
package com.sylarix.merchant.controller.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.adapter.FragmentListAdapterV13;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * What the seller's order and comment tests read off the screens: the rows of a list, the texts a
 * row shows, the page a pager shows, and the windows (dialogs, pop-ups) the app adds.
 */
public final class SellerScreens {

    private SellerScreens() {
    }

    /**
     * What the log-in screens store for a seller whose shop is open (has_shop = shop_state "2")
     * and whose micro shop is open, beside the tokens JobTest.signIn stores.
     */
    public static void shopOpen() {
        // commit, not apply, writes the values at once, so the screen launched next already reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("has_shop", "2").putString("MICROSHOP_STATE", "0").commit();
    }

    /** The fragment of the page the pager shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(ViewPager pager) {
        // The cast to T is unchecked: a wrong type fails only where the caller uses the result.
        return (T) ((FragmentListAdapterV13) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** How many rows the list holds (its footer left out). */
    public static int rowCount(ListView list) {
        // Worked: an adapter of 11 items with no header and one footer gives 10 rows. A list with
        // no adapter yet counts 0.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row i as the list draws it, with its listeners. */
    public static View row(ListView list, int i) {
        // The position is shifted past the headers so i counts data rows from 0. A null
        // convertView makes the adapter build a fresh row, listeners included, that is not
        // attached to the list.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The texts of the visible text views under v, in layout order, joined by "|". */
    public static String texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join("|", out);
    }

    /** The texts of every row of the list, one string per row (none while the list is hidden). */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // A hidden list, as for a user with no shop, yields no rows rather than whatever its
        // adapter holds.
        if (list.getVisibility() != View.VISIBLE) {
            return out;
        }
        for (int i = 0; i < rowCount(list); i++) {
            out.add(texts(row(list, i)));
        }
        return out;
    }

    /** The view with that id in the newest window the activity added (a dialog, a pop-up). */
    public static View inWindow(Activity activity, int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        // Newest window first, so an id that an older dialog also uses is found in the latest one.
        // Returns null when no window has it.
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        // A view that isn't visible hides its whole subtree, so nothing beneath it is read.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        // A nested ListView's child views are only the rows on screen, so they are skipped. Its
        // adapter's rows are read instead below, each added as one |-joined entry.
        if (v instanceof ViewGroup && !(v instanceof ListView)) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
        if (v instanceof ListView) {
            for (String line : rows((ListView) v)) {
                out.add(line);
            }
        }
    }
}
