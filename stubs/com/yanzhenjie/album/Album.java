// Stand-in for Album 1.x (image picker): see the class comment below.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the Album library (1.x calls): album(activity)...start() opens
 * {@link AlbumActivity}, where the user picks images; parseResult reads the picked paths from the
 * result intent.
 */
public class Album {

    static final String KEY_TOOLBAR_COLOR = "album_toolbar_color";
    static final String KEY_STATUS_BAR_COLOR = "album_status_bar_color";
    static final String KEY_TITLE = "album_title";
    static final String KEY_SELECT_COUNT = "album_select_count";
    static final String KEY_COLUMN_COUNT = "album_column_count";
    static final String KEY_CAMERA = "album_camera";
    static final String KEY_RESULT_PATHS = "album_result_paths";

    public static Builder album(Activity activity) {
        return new Builder(activity);
    }

    /** The paths of the images picked, in the order picked; empty when there are none. */
    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra(KEY_RESULT_PATHS);
        return paths == null ? new ArrayList<String>() : paths;
    }

    public static class Builder {
        private final Activity activity;
        private final Intent intent;
        private int requestCode;

        Builder(Activity activity) {
            this.activity = activity;
            this.intent = new Intent(activity, AlbumActivity.class);
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder toolBarColor(int color) {
            intent.putExtra(KEY_TOOLBAR_COLOR, color);
            return this;
        }

        public Builder statusBarColor(int color) {
            intent.putExtra(KEY_STATUS_BAR_COLOR, color);
            return this;
        }

        public Builder title(String title) {
            intent.putExtra(KEY_TITLE, title);
            return this;
        }

        /** The most images the user may pick. */
        public Builder selectCount(int count) {
            intent.putExtra(KEY_SELECT_COUNT, count);
            return this;
        }

        public Builder columnCount(int count) {
            intent.putExtra(KEY_COLUMN_COUNT, count);
            return this;
        }

        /** Whether a camera entry is offered; this stand-in offers none. */
        public Builder camera(boolean camera) {
            intent.putExtra(KEY_CAMERA, camera);
            return this;
        }

        /** Opens the picker; its result comes to the activity's onActivityResult. */
        public void start() {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
