/*
 * Turns screens into strings the tests can compare. collect walks a view tree in child order and
 * keeps the non-empty texts of visible text views. It reads a MoneyText as one joined price and a
 * nested ListView through its adapter, row by row. rows, rowOf and rowWith find list rows by their
 * text; row and tapRow address adapter positions past any headers; inWindow searches the windows
 * added on top of an activity, newest first.
 */
package com.sylarix.merchant.controller.order;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.widgets.MoneyText;

import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests of the buyer's side (cart, checkout, purchase orders, payment) read off the
 * screens: the texts a view shows, the rows of a list, the windows (dialogs, pop-ups) the app adds.
 */
public final class PurchaseScreens {

    private PurchaseScreens() {
    }

    /**
     * What the log-in screens store beside the tokens JobTest.signIn stores: the account's mobile
     * (phone_auto), and for a seller the open shop and micro shop.
     */
    public static void loggedInAs(String mobile, boolean seller) {
        // The phone is written through PreferenceHelper into the "user" preferences, and the shop
        // flags go into that same file directly.
        PreferenceHelper.write(BaseApplication.getInstance(), "user", "phone_auto", mobile);
        if (seller) {
            RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                    .putString("has_shop", "2").putString("MICROSHOP_STATE", "0").commit();
        }
    }

    /** The text a view shows: a price as one string ("¥12.50"). */
    public static String text(View v) {
        return texts(v);
    }

    /** The texts of the visible text views under v, in layout order, joined by "|". */
    public static String texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join("|", out);
    }

    /** How many rows the list holds (header and footer left out). */
    public static int rowCount(ListView list) {
        // A list with no adapter counts as empty. Otherwise headers and footers are subtracted, so
        // indexes from 0 are data rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row i as the list draws it, with its listeners. */
    public static View row(ListView list, int i) {
        // getView is called with no view to recycle, so each call builds a fresh row from the
        // current data. Clicks on it reach the listeners the adapter set, even though it is not
        // the row on screen.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The texts of every row of the list, one string per row. */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rowCount(list); i++) {
            // Since every row is built anew, rows reflects the adapter's data at the moment of the
            // call.
            out.add(texts(row(list, i)));
        }
        return out;
    }

    /** The first row whose texts contain part, or -1. */
    public static int rowOf(ListView list, String part) {
        List<String> shown = rows(list);
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).contains(part)) {
                return i;
            }
        }
        // An empty list also gives -1.
        return -1;
    }

    /** The row whose texts contain part, as the list draws it. */
    public static View rowWith(ListView list, String part) {
        int i = rowOf(list, part);
        if (i < 0) {
            // The failure message lists every row's texts, which shows what was there instead.
            throw new AssertionError("no row with " + part + " in " + rows(list));
        }
        return row(list, i);
    }

    /** A tap on row i of the list. */
    public static void tapRow(ListView list, int i) {
        // performItemClick takes the adapter position, which counts headers: row 1 under one
        // header is position 2.
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(row(list, i), position, list.getAdapter().getItemId(position));
    }

    /** The view with that id in the newest window the activity added (a dialog, a pop-up), or null. */
    public static View inWindow(Activity activity, int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        // Windows are searched from the last added backwards, so when several hold the same id the
        // newest dialog wins.
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            // A window that is still listed but no longer attached, such as a dismissed dialog, is
            // skipped.
            if (found != null && views.get(i).isAttachedToWindow()) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view hides its whole subtree, so nothing under it is collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A MoneyText's children are read as text views and joined with no separator into one
        // price string; if every part is empty, nothing is added.
        if (v instanceof MoneyText) {
            StringBuilder price = new StringBuilder();
            ViewGroup parts = (ViewGroup) v;
            for (int i = 0; i < parts.getChildCount(); i++) {
                price.append(((TextView) parts.getChildAt(i)).getText());
            }
            if (price.length() > 0) {
                out.add(price.toString());
            }
            // Its children are not visited again, so the price does not also appear as separate
            // parts.
            return;
        }
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (v instanceof ListView) {
            // A ListView's children are only the rows it has laid out, so its rows are read
            // through the adapter instead.
            out.addAll(rows((ListView) v));
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
