// Stand-in for Album 1.x (image picker): see the class comment below.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Album library's picker screen: a grid of the device's images (newest first);
 * tapping one picks or unpicks it, up to the select count; the done button returns the picked
 * paths (read them with {@link Album#parseResult}). Back returns no result.
 */
public class AlbumActivity extends Activity {

    private final List<String> images = new ArrayList<String>();
    private final ArrayList<String> picked = new ArrayList<String>();
    private int selectCount;
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        selectCount = intent.getIntExtra(Album.KEY_SELECT_COUNT, 1);
        int toolBarColor = intent.getIntExtra(Album.KEY_TOOLBAR_COLOR, Color.DKGRAY);
        getWindow().setStatusBarColor(intent.getIntExtra(Album.KEY_STATUS_BAR_COLOR, toolBarColor));
        loadImages();

        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(toolBarColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(this);
        titleView.setText(intent.getStringExtra(Album.KEY_TITLE));
        titleView.setTextSize(18);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneView = new TextView(this);
        doneView.setTextSize(16);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putStringArrayListExtra(Album.KEY_RESULT_PATHS, picked);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        bar.addView(doneView);
        updateDone();

        final int columns = intent.getIntExtra(Album.KEY_COLUMN_COUNT, 3);
        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        final ImageAdapter adapter = new ImageAdapter(getResources().getDisplayMetrics().widthPixels / columns);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (picked.contains(path)) {
                    picked.remove(path);
                } else if (picked.size() < selectCount) {
                    picked.add(path);
                }
                updateDone();
                adapter.notifyDataSetChanged();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // No media provider (or no images) gives a null cursor: the grid stays empty.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void updateDone() {
        doneView.setText("完成(" + picked.size() + "/" + selectCount + ")");
    }

    private class ImageAdapter extends BaseAdapter {
        private final int size;

        ImageAdapter(int size) {
            this.size = size;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(AlbumActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = images.get(position);
            // Picked images are dimmed.
            view.setAlpha(picked.contains(path) ? 0.4f : 1f);
            Glide.with(AlbumActivity.this).load(new File(path)).centerCrop().into(view);
            return view;
        }
    }
}
