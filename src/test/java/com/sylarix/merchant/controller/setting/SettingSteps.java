/*
 * Shared steps for the settings-area tests. Screens are started through open, which runs the whole
 * start-up with Robolectric, settles, and keeps each controller so backTo can later pause and
 * resume that screen. A tap starts a screen; opened drains the shadow's record of started intents
 * and returns the last one for the wanted type, and follow starts a screen from it. Taps settle
 * after themselves but typing does not. List helpers read rows through the list's own adapter,
 * with any header wrapper removed.
 */
package com.sylarix.merchant.controller.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.GoodsScreens;
import com.sylarix.merchant.controller.seller.settled.SettleScreens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the settings, profile, feedback and address tests share: the seller centre of the home
 * screen (whose tab stores the user's profile), following the screen a step opened, coming back
 * to a screen once the one above it closed, and typing, tapping and reading views, rows and
 * pop-ups.
 */
public abstract class SettingSteps extends JobTest {

    /**
     * Keyed by the screen instance; only screens started through open are here, so backTo needs
     * one of them.
     */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** The home screen on its seller centre tab, for the signed-in user. */
    protected IndexActivity sellerCentre(String userId, boolean seller) {
        // Signs the user in, then starts a new home screen.
        signIn(userId, seller);
        return sellerCentre();
    }

    /** The home screen started again, on its seller centre tab (its requests store the profile). */
    protected IndexActivity sellerCentre() {
        // Each call starts a new home screen; tapping tab_5 makes its seller centre request and
        // store the profile.
        IndexActivity index = open(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        click(index, R.id.tab_5);
        return index;
    }

    /** The settings, opened with the gear of the seller centre. */
    protected SettingActivity settings(IndexActivity index) {
        // The gear belongs to the seller centre page that SettleScreens finds in the home screen.
        SettleScreens.sellerCentre(index).findViewById(R.id.iv_setting).performClick();
        return follow(index, SettingActivity.class);
    }

    /** The profile, opened from the settings of the seller centre. */
    protected MineInfoActivity profile(IndexActivity index) {
        SettingActivity settings = settings(index);
        click(settings, R.id.rl_mine_info);
        return follow(settings, MineInfoActivity.class);
    }

    /** Taps a tool of the seller centre's common tools (0 live, 1 addresses, 2 shop, 3 feedback). */
    protected static void tapTool(IndexActivity index, int position) {
        // The tool is tapped as a grid row, then settled so the screen it opens is recorded.
        GoodsScreens.tapRow((AdapterView<?>) SettleScreens.sellerCentre(index).findViewById(R.id.common_tools_gv), position);
        settle();
    }

    /** Starts the screen with its whole start-up, keeping it to come back to. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the whole start-up, through create, start and resume, before the controller
        // is kept.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /** The screen of that type that from opened last, started with its intent. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the intent that opened() finds, which also drains from's record, and starts it.
        return open(type, opened(from, type));
    }

    /**
     * The intent from last opened a screen of that type with (the record of the screens it
     * opened, permission requests among them, is emptied).
     */
    protected static Intent opened(Activity from, Class<? extends Activity> type) {
        Intent found = null;
        // Drains every started intent and keeps the last match, so non-matching starts are dropped
        // too and a later call on the same screen will not see them.
        for (Intent next = nextStarted(from); next != null; next = nextStarted(from)) {
            // Intents without a component, such as permission requests, are skipped.
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        assertNotNull(type.getSimpleName() + " not opened", found);
        return found;
    }

    /**
     * Hands what the closed screen set as its result to the screen that opened it for a result
     * (the record of the screens from opened for a result is emptied).
     */
    protected static void returnResult(Activity from, Activity closed) {
        ShadowActivity.IntentForResult asked = null;
        // Drains every start-for-result and keeps the last one aimed at the closed screen's class.
        for (ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult(); next != null;
             next = shadowOf(from).getNextStartedActivityForResult()) {
            if (next.intent.getComponent() != null
                    && closed.getClass().getName().equals(next.intent.getComponent().getClassName())) {
                asked = next;
            }
        }
        assertNotNull(closed.getClass().getSimpleName() + " not opened for a result", asked);
        // Passes the closed screen's result code and intent to from as if it had just returned.
        shadowOf(from).receiveResult(asked.intent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        settle();
    }

    /** The user is back on the screen, the one above it having closed: it pauses and resumes. */
    protected void backTo(Activity screen) {
        // Replays returning to the screen so its resume-time reloads run.
        controllers.get(screen).pause().resume();
        settle();
    }

    protected static void click(Activity screen, int id) {
        // Settles so the work the tap started, and any screen it opened, is done before the next
        // step.
        screen.findViewById(id).performClick();
        settle();
    }

    /**
     * Sets the text without settling; work the change posts runs at the next settle.
     */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view with id in the pop-up window over the screen (a dialog's 确定, …). */
    protected static void tapInWindow(Activity screen, int id) {
        // Looks in the pop-up windows over the screen, not in the screen's own views.
        View view = GoodsScreens.inWindow(screen, id);
        assertNotNull("no pop-up with that view", view);
        view.performClick();
        settle();
    }

    /** The text of the view with id in the pop-up window over the screen. */
    protected static String windowText(Activity screen, int id) {
        View view = GoodsScreens.inWindow(screen, id);
        assertNotNull("no pop-up with that view", view);
        return ((TextView) view).getText().toString();
    }

    /** Row position of the list as its adapter draws it (headers and footers left out). */
    protected static View row(AdapterView<?> list, int position) {
        // Draws the row anew with a null convertView, not the view on screen.
        return rows(list).getView(position, null, list);
    }

    /** The text of the view with id in every row of the list, as its adapter draws them. */
    protected static List<String> column(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        // One entry per row of the list's own adapter, in row order.
        for (int i = 0; i < rows(list).getCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** The adapter of the list's own rows. */
    private static Adapter rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        // For a list with one header, position 0 is then the first data row rather than the
        // header.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
