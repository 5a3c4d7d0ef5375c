/*
 * Static helpers for the browse and share tests, which read what the user would see rather than
 * the app's fields. They pick the fragment that is current in its pager and the rows a list has
 * laid out. They read view text, and search the windows over a screen from the newest down. They
 * also read the next started screen, and set up the clipboard, storage and the stored IM log-in.
 * Helpers that need layout idle the main looper first; opened consumes the started intents one at
 * a time.
 */
package com.sylarix.merchant.controller.index;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the browsing and sharing job tests: rows of the app's lists as their adapters draw
 * them, the windows (popups) shown over a screen, the screen opened next.
 */
public final class BrowseSteps {

    /**
     * Only static helpers; not to be created.
     */
    private BrowseSteps() {
    }

    /** The page of the type the user sees (visible and the pager's current one). */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A pager keeps the pages next to the current one added and visible, so the
            // user-visible hint is what picks the one on screen.
            if (type.isInstance(f) && f.isVisible() && f.getUserVisibleHint()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The row at position as the list shows it, laid out by the next frame. */
    public static View shownRow(RecyclerView list, int position) {
        // The list creates its row views only in a layout pass, so 100 ms of the main looper run
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The child index equals the adapter position only while the list is scrolled to its top.
        return list.getChildAt(position);
    }

    /** The texts of the children of a group (tags of a flow layout). */
    public static List<String> childTexts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child must be a TextView; any other child fails on the cast.
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    public static String text(Activity activity, int id) {
        // Searching from the decor view covers the whole window, not only the content view.
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        View view = root.findViewById(id);
        // A missing view fails with its id instead of a NullPointerException on the cast.
        assertNotNull("no view " + id, view);
        return ((TextView) view).getText().toString();
    }

    /** The view with id in the window shown over the activity last that holds one. */
    public static View inWindow(Activity activity, int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        // From the newest window down, so the window opened last wins when several hold the id.
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no window with view " + id);
    }

    /** The screen the activity opened next, checked to be of the class. */
    public static Intent opened(Activity activity, Class<? extends Activity> screen) {
        // Each call takes the next started intent off the queue, so one start can be checked only
        // once and a second call sees the next start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " was not opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** What the app says when sharing to WeChat on a phone without WeChat. */
    public static final String NO_WECHAT = "检测到您手机未安装微信程序";

    /** The text on the phone's clipboard. */
    public static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns an empty clipboard into the text "null" rather than throwing.
        return String.valueOf(clipboard.getText());
    }

    /** The phone's storage is there, and the user allowed the app to read and write it. */
    public static void storageAllowed() {
        // Both the mounted state and the two permissions are needed before code that saves files
        // will write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** The app's IM log-in, as LoginBusiness keeps it. */
    public static void imLoggedIn(String identify) {
        // commit writes at once, so the app's next read of the preferences sees the log-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_im", Context.MODE_PRIVATE).edit()
                .putString("user_identify", identify).putString("im_usersig", "sig").commit();
    }
}
