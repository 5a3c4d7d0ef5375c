/*
 * Base for the live tests, which gives each test a fresh server. Its helpers walk the app to the
 * live home and on to the live screen, pick a tab's page, draw list rows through their adapters,
 * read texts, find pop-up windows and check which screens were opened. The navigation helpers rely
 * on openNext to hand over each opened screen. The row helpers bind fresh views, so they read an
 * adapter's data rather than what is on screen.
 */
package com.sylarix.merchant.controller.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.live.liveindex.LiveIndexActivity;
import com.sylarix.merchant.controller.live.liveindex.MyLivesFragment;
import com.sylarix.merchant.controller.live.liveindex.MyMessagesFragment;
import com.sylarix.merchant.controller.live.liveindex.MyPreviewsFragment;
import com.sylarix.merchant.controller.seller.CenterFragment;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the live tests share: the live home opened from the seller centre (the app's start signs
 * the seller in to IM on the way), its tabs, the rows of its lists, and the screen a step opened.
 */
public abstract class LiveSteps extends JobTest {

    /** A fresh server for each test: the start button refuses while a live of an earlier test is on. */
    @Before
    public void freshServer() {
        // Stopped before it is started, so whatever the previous test left running is gone.
        stopServer();
        startServer();
    }

    /** The app's start, the seller centre tab, then 直播 in its tools: the live home. */
    protected LiveIndexActivity openLiveHome() {
        IndexActivity index = launch(IndexActivity.class);
        index.findViewById(R.id.tab_5).performClick();
        settle();
        View centre = null;
        // The seller centre is looked for among the support fragments, and the last match is kept.
        // If none is there, centre stays null and the next line fails.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof CenterFragment) {
                centre = f.getView();
            }
        }
        GridView tools = centre.findViewById(R.id.common_tools_gv);
        // The first tool is clicked through the GridView, using a view drawn by its adapter,
        // position 0 and id 0.
        tools.performItemClick(tools.getAdapter().getView(0, null, tools), 0, 0);
        return (LiveIndexActivity) openNext(index);
    }

    /**
     * From the live home, 开始直播, then its start button: the live screen (the room made by the
     * server, the camera allowed).
     */
    protected LiveNewActivity goLive(LiveIndexActivity home) {
        // Granted before the start screen opens.
        cameraAllowed();
        home.findViewById(R.id.live_index_start_btn).performClick();
        settle();
        LiveStartActivity start = (LiveStartActivity) openNext(home);
        start.findViewById(R.id.live_start_btn).performClick();
        settle();
        return (LiveNewActivity) openNext(start);
    }

    /** Selects the live home's tab (0 lives, 1 previews, 2 messages): the page's view. */
    protected static View tab(LiveIndexActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.live_index_tablayout)).getTabAt(position).select();
        settle();
        // Indexed by tab position, so a position beyond 2 fails with an index error. The live
        // home's pages are platform fragments, unlike the centre's support fragments.
        Class<?>[] pages = {MyLivesFragment.class, MyPreviewsFragment.class, MyMessagesFragment.class};
        for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
            if (pages[position].isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The list inside a pull-to-refresh list. */
    protected static RecyclerView list(View page, int id) {
        return ((PullLoadMoreRecyclerView) page.findViewById(id)).getRecyclerView();
    }

    /** Row position of a list, drawn by its adapter. */
    protected static View row(RecyclerView list, int position) {
        // A new holder is created and bound on every call, so each call gives a separate view. The
        // position must be below the item count.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text view id of every row of a list. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        // Searches the window's decor view so any view on the screen can be found.
        return text(screen.getWindow().getDecorView(), id);
    }


    /** Whether a screen of that type was opened (the record of opened screens is emptied). */
    protected static boolean started(Activity from, Class<? extends Activity> screen) {
        boolean found = false;
        // Drains every intent recorded from the screen, so a second call finds nothing. Intents
        // with no component never match.
        for (Intent next = nextStarted(from); next != null; next = nextStarted(from)) {
            found |= next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName());
        }
        return found;
    }

    protected static void assertOpened(Class<? extends Activity> screen, Intent next) {
        assertNotNull("nothing opened", next);
        // The target class is compared by name, so next must name an explicit component.
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    protected static void type(Activity screen, int id, String words) {
        ((EditText) screen.findViewById(id)).setText(words);
    }

    /** The view id in a window shown over the screen (a pop-up). */
    protected static View window(Activity screen, int id) {
        // Searches every window the screen's window manager holds and returns the first match.
        // When no window has the view it throws rather than returning null.
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        for (View view : windows.getViews()) {
            if (view.findViewById(id) != null) {
                return view.findViewById(id);
            }
        }
        throw new AssertionError("no window with the view");
    }

    /** The user allowed the app the camera and the microphone. */
    protected static void cameraAllowed() {
        // Both permissions are granted on the application shadow, so permission checks pass
        // without a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }
}
