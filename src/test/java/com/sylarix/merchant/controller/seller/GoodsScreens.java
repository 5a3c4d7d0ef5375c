/*
 * Static helpers that the goods and freight tests share on top of Robolectric. They write the
 * store state into the user preferences and draw list rows through their adapters. They also find
 * views in windows added outside the activity's layout, make JPEG files to pick, and move results
 * between screens. The result helpers read and empty Robolectric's records of started screens, so
 * one call consumes what a later call would otherwise see. returnResult passes results through
 * delivered, which round-trips the intent through a Parcel so the receiver gets copies, as on a
 * device.
 */
package com.sylarix.merchant.controller.seller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yanzhenjie.album.AlbumActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the goods and freight job tests share: the store state the seller centre leaves in the
 * preferences, rows of the app's lists as their adapters draw them, the windows the screens add
 * (PopupWindowHelper), and pictures picked in the album.
 */
public final class GoodsScreens {

    private GoodsScreens() {
    }

    /** The shop state the seller centre stores ("5" open, "7" service fee owed, …). */
    public static void storeState(String state) {
        // commit() writes before returning, so a screen launched next reads the new state.
        // store_division is always reset to 0 alongside it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("store_state", state).putString("store_division", "0").commit();
    }

    /** Row position of a RecyclerView list, drawn by its adapter. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder of the row's view type is created and bound on its own, outside any layout
        // pass, so rows that are not on screen can be read too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text view id of every row of a RecyclerView list. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Each row is drawn fresh for every index, and the text of the given view id is read from
        // it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Row position of an AdapterView list, drawn by its adapter. */
    public static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter inflate a new row rather than reuse one.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text view id of every row of an AdapterView list. */
    public static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps row position of a ListView (or GridView) as its item click. */
    public static void tapRow(AdapterView<?> list, int position) {
        View view = row(list, position);
        // performItemClick calls the list's OnItemClickListener with the drawn row and the
        // adapter's id for that position, as a tap would.
        list.performItemClick(view, position, list.getAdapter().getItemId(position));
    }

    /** The view with id in the window the activity added last (a PopupWindowHelper's), or null. */
    public static View inWindow(Activity activity, int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        // Searched from the last added view backwards, so when several windows hold the id, the
        // newest window wins.
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A small JPEG file standing for a photo on the phone. */
    public static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40 by 30 green bitmap, written as JPEG at quality 90. The stream is closed even if
        // compress fails, and a file with the same name is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * The screen the app last opened for a result with the given class (the record of screens
     * opened for a result, newest first, is emptied).
     */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<?> screen) {
        ShadowActivity.IntentForResult found = null;
        // The loop drains the whole record. Only the first match in the order the record yields is
        // kept, and intents without a component are skipped.
        for (ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult(); next != null;
             next = shadowOf(activity).getNextStartedActivityForResult()) {
            if (found == null && next.intent.getComponent() != null
                    && screen.getName().equals(next.intent.getComponent().getClassName())) {
                found = next;
            }
        }
        if (found == null) {
            // If nothing matched, the test fails with the screen class's simple name.
            throw new AssertionError(screen.getSimpleName() + " was not opened");
        }
        return found;
    }

    /**
     * Answers the album the activity opened with the pictures the user picked there (the album
     * stand-in's result: their paths).
     */
    public static void pickInAlbum(Activity activity, File... pictures) {
        ShadowActivity.IntentForResult opened = startedForResult(activity, AlbumActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        for (File picture : pictures) {
            paths.add(picture.getAbsolutePath());
        }
        // An empty list is sent when no pictures are given.
        Intent result = new Intent().putStringArrayListExtra("album_result_paths", paths);
        // Delivered with RESULT_OK under the request code the activity used when it opened the
        // album.
        shadowOf(activity).callOnActivityResult(opened.requestCode, Activity.RESULT_OK, result);
    }

    /** Hands the result a screen finished with back to the screen that opened it (opened). */
    public static void returnResult(Activity opener, ShadowActivity.IntentForResult opened, Activity finished) {
        // Unlike receiveResult, this calls onActivityResult directly, with the request code the
        // opener used.
        shadowOf(opener).callOnActivityResult(opened.requestCode, shadowOf(finished).getResultCode(),
                delivered(shadowOf(finished).getResultIntent()));
    }

    /**
     * The intent as the system hands it to the other screen: written to a parcel and read back,
     * so its extras are copies, not the sender's objects.
     */
    public static Intent delivered(Intent intent) {
        if (intent == null) {
            return null;
        }
        // After writing, the data position has to go back to 0, or the read would start at the
        // end. recycle runs in finally even if reading fails.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The screen started last (screens opened for a result included), emptying the record of
     * started screens (newest first).
     */
    public static Intent lastStarted(Activity activity) {
        // The first intent returned is the newest. The loop then discards the rest, so later calls
        // start from an empty record.
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // older ones
        }
        return last;
    }
}
