/*
 * Gives every Robolectric test class a running MerchantServer for its whole run, plus helpers that
 * drive the app as a user would. The server starts and stops once per class. Before each test
 * loggedOut clears the static session and the activity stack; signIn can then write a session,
 * launch or openNext start screens, and settle waits for the network to finish. The helpers share
 * the static server and read ApiClient's OkHttp dispatcher to tell when the app has stopped
 * talking to it.
 */
package com.sylarix.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.utils.ActivityStackManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import server.MerchantServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the server stand-in, started on a
 * free loopback port with a fresh state from its seed for each test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /** Seed users: a seller with an open shop and micro shop, and a plain buyer. */
    protected static final String SELLER = "1001";
    protected static final String BUYER = "1002";

    protected static MerchantServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 asks the system for a free port; the resulting address goes into the
        // merchant.server system property before any test runs and is removed after the class.
        server = MerchantServer.start(0);
        System.setProperty("merchant.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("merchant.server");
    }

    /**
     * Each test is a fresh start of the app: logged out (UserSession keeps what it read when it
     * was first loaded) and no screens of earlier tests on the app's own stack.
     */
    @Before
    public void loggedOut() {
        UserSession.accessToken = "";
        UserSession.refreshToken = "";
        ActivityStackManager.getInstance().getActivityStack().clear();
    }

    /** A signed-in session for the user, stored where the log-in screens store it. */
    protected void signIn(String userId, boolean seller) {
        // The server issues the tokens; String.valueOf writes a missing entry as the text null.
        Map<String, Object> tokens = server.signIn(userId);
        SharedPreferences.Editor user = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_file", Context.MODE_PRIVATE).edit();
        user.putString("access_token", String.valueOf(tokens.get("access_token")));
        user.putString("refresh_token", String.valueOf(tokens.get("refresh_token")));
        user.putString("expires_in", String.valueOf(tokens.get("expires_in")));
        user.putBoolean("is_seller", seller);
        // commit writes synchronously, so the values are stored before the next launch reads them.
        user.commit();
        // The statics are set as well, because the session class does not read the preferences
        // again.
        UserSession.accessToken = String.valueOf(tokens.get("access_token"));
        UserSession.refreshToken = String.valueOf(tokens.get("refresh_token"));
    }

    /** Starts the activity through its whole start-up, then lets its requests come back. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start, post-create and resume and makes the activity visible; settle
        // then lets its requests answer.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Runs the main looper until none of the app's requests is on its way and the app has been
     * quiet for a while: answers from the server come back on OkHttp's threads and are posted to
     * the main thread, and a chain of requests may take several quiet spells. At most 10 s.
     */
    protected static void settle() {
        // The whole wait is capped at 10 s; on timeout it returns without failing, so the test's
        // own checks show what did not arrive.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round first drains main-thread work, then asks whether any request is still
            // running or queued.
            quietSpell();
            if (requestsOnTheirWay() == 0) {
                quietSpell(); // answers posted just before their call ended
                if (requestsOnTheirWay() == 0) {
                    return;
                }
            }
        }
    }

    /** The app's requests sent or queued and not yet answered (ApiClient's OkHttp client). */
    private static int requestsOnTheirWay() {
        try {
            // Reads ApiClient's private client field; if it is renamed or missing, the test fails
            // with AssertionError rather than waiting with no way to tell.
            Field field = ApiClient.class.getDeclaredField("client");
            field.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) field.get(ApiClient.getInstance())).dispatcher();
            // Running and queued together count calls being executed and calls waiting for a
            // dispatcher slot.
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void quietSpell() {
        long end = System.currentTimeMillis() + 5000;
        int quiet = 0;
        // A check counts as quiet when the looper had nothing before idle ran; 15 quiet checks in
        // a row, about 300 ms with the 20 ms sleep, end the spell, any work restarts the count,
        // and 5 s is the cap.
        while (quiet < 15 && System.currentTimeMillis() < end) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the spell ends early instead of losing the
                // interrupt.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The screen the activity opened last, or null. */
    protected static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so a second call yields the screen opened
        // before that one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of the last toast shown, or null. */
    /** Starts the screen that from opened last, with the intent it was given. */
    protected Activity openNext(Activity from) {
        Intent next = nextStarted(from);
        assertNotNull("nothing opened", next);
        try {
            // The class named in the intent's component is started through launch, so the new
            // screen also settles.
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
