/*
 * Provides the helpers the log-in tests share. logIn drives the password page end to end, page
 * finds a log-in page by fragment type, and opened names the screen an activity started.
 * qqSignedIn builds the extras QQ's answer would carry. The small type, text and click helpers
 * find views by id in a screen or view tree, and window searches the pop-ups added over a screen.
 */
package com.sylarix.merchant.controller.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertNotNull;

/**
 * Steps the start and log-in tests share: typing into a screen's fields, the log-in screen's two
 * pages, following the screen a step opened, and the windows (pop-ups) shown over a screen.
 */
public abstract class LoginSteps extends JobTest {

    /** Opens the log-in screen, types account and password on its password page and submits. */
    protected LoginActivity logIn(String account, String password) {
        // The password is typed into login_input_code_et because both pages share view ids, and
        // the password page uses that id for its password field.
        LoginActivity login = launch(LoginActivity.class);
        View page = page(login, AccountPasswordLoginNewFragment.class);
        type(page, R.id.login_input_account_et, account);
        type(page, R.id.login_input_code_et, password);
        page.findViewById(R.id.login_submit).performClick();
        // The log-in screen is returned after settle so that callers can inspect what it started
        // or toasted.
        settle();
        return login;
    }

    /**
     * The intent the log-in screen opens QQEmptyLoginActivity with once QQ has signed the user in
     * (QQ's open id, union id and access token, and its user info).
     */
    protected static Intent qqSignedIn(String unionId) {
        // Each extra is derived from the union id, so one union id always gives the same QQ
        // identity. For example, "qq-union-2501" gives the open id "open-qq-union-2501" and the
        // token "qq-token-qq-union-2501".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QQEmptyLoginActivity.class);
        intent.putExtra("openID", "open-" + unionId);
        intent.putExtra("unionid", unionId);
        intent.putExtra("token", "qq-token-" + unionId);
        // The user-info JSON carries ret 0 and a nickname.
        intent.putExtra("data", "{\"ret\":0,\"nickname\":\"QQ用户\"}");
        return intent;
    }

    /** The view of the log-in screen's page of that type (both pages use the same view ids). */
    protected static View page(LoginActivity login, Class<? extends Fragment> type) {
        // This looks only at framework fragments and returns the first one of the type. It throws
        // instead of returning null, so a missing page fails the test right here.
        for (Fragment fragment : login.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }


    /**
     * Returns the class name of the screen the activity started next, or null when it started
     * none.
     */
    protected static String opened(Activity from) {
        Intent next = nextStarted(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * This casts to EditText, so an id that is missing or belongs to another kind of view fails
     * with an exception instead of a false result.
     */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(Activity screen, int id) {
        // settle runs after the click so that work the click posted, such as server calls, has
        // finished before the next assertion.
        screen.findViewById(id).performClick();
        settle();
    }

    /** The window added over the screen (a pop-up) that holds the view id, or null. */
    protected static View window(Activity screen, int id) {
        // The shadow of the screen's window manager lists the root views that have been added.
        // Returning the first one whose tree holds the id tells the pop-up apart by its content.
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        for (View view : windows.getViews()) {
            if (view.findViewById(id) != null) {
                return view;
            }
        }
        return null;
    }
}
