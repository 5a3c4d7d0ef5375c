/*
 * Static helpers for Robolectric tests of the seller and settlement screens; they keep no state of
 * their own and only clear FileProvider's static cache. sellerCentre finds the CenterFragment
 * among the home screen's fragments and returns its view, which settingsFrom and the tests use to
 * tap centre buttons. pickPhoto drives a picture view through the app's dialog and a faked album
 * result, resetting FileProvider's cache around it. It needs the permissions that
 * permissionsGranted grants.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.CenterFragment;
import com.sylarix.merchant.controller.seller.GoodsScreens;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the seller centre, settlement and verification tests share: the seller centre tab, texts
 * of a screen, the phone's permissions and a photo picked through the app's camera/album dialog
 * (SystemImgActivity).
 */
public final class SettleScreens {

    /**
     * Only static helpers; no instances.
     */
    private SettleScreens() {
    }

    /** The seller centre page of the home screen, once its tab was tapped. */
    public static View sellerCentre(IndexActivity index) {
        // Only fragments already added to the manager are searched, so the tab must be tapped and
        // settled first.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof CenterFragment) {
                return f.getView();
            }
        }
        // Thrown as an assertion so a missing centre fails the test instead of returning a null
        // view.
        throw new AssertionError("no seller centre");
    }

    /** Taps the settings icon of the seller centre (the tab shown): the settings screen it starts. */
    public static Intent settingsFrom(IndexActivity index) {
        sellerCentre(index).findViewById(R.id.iv_setting).performClick();
        // Reads the started intent without settling, so the click is expected to start the
        // settings screen at once.
        return shadowOf(index).getNextStartedActivity();
    }

    /**
     * Both overloads cast to TextView, so they also read EditText and Button contents; an id that
     * is absent or not a TextView throws.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The user allowed the app the camera and the storage. */
    public static void permissionsGranted() {
        // Granted on the application's shadow, so every activity started afterwards sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Taps the picture view, chooses the album in the app's dialog and picks the photo there (the
     * album answers with the photo's address); settle() then lets the upload come back.
     */
    public static void pickPhoto(Activity activity, View picture, File photo) throws ReflectiveOperationException {
        // A user takes more than the half second the app's dialogs take to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Cleared before the click, so the URIs the dialog builds are resolved against this test's
        // folders.
        forgetFileProviderRoots();
        picture.performClick();
        // Tapping R.id.photo in the popup chooses the album, which the activity is expected to
        // start for a result.
        GoodsScreens.inWindow(activity, R.id.photo).performClick();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers that request with RESULT_OK and the photo's file URI, delivered to the activity
        // as the album's reply.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Cleared again afterwards, so the cache holding this test's folders does not outlive the
        // pick.
        forgetFileProviderRoots();
    }

    /** What a screen stored in the "user" preferences. */
    public static String userPreference(String key) {
        // Returns null when the key was never stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * FileProvider keeps the folders it shares in a static cache, made once per process; each
     * Robolectric test has its own app folders, so the cache is dropped before and after a pick
     * (no test here leaves its folders to a later one).
     */
    private static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static field of FileProvider, reached by reflection; if it is
        // absent, NoSuchFieldException propagates out of pickPhoto.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        // Locks the same map that FileProvider synchronizes on while building entries, so the
        // clear cannot interleave with a lookup.
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }
}
