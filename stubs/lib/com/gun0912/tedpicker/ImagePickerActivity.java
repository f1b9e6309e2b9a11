// Stand-in for TedPicker's ImagePickerActivity: lists the device gallery's images (MediaStore)
// with checkboxes and returns the checked ones as file Uris in
// the "image_uris" extra (ArrayList<Uri>) with RESULT_OK.
package com.gun0912.tedpicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gun0912.tedpicker.util.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the gallery's images as a plain checkable list of file names, with a count and a Done
 * button, and draws no image at all, unlike TedPicker, whose picker shows the images themselves.
 */
public class ImagePickerActivity extends Activity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * This constant is private in this stub, so callers can't read
     * ImagePickerActivity.EXTRA_IMAGE_URIS here as they can in TedPicker, where it is public.
     */
    private static final String EXTRA_IMAGE_URIS = "image_uris";

    /** Set by the host right before it starts the picker. */
    private static Config config = new Config();

    private final ArrayList<String> imagePaths = new ArrayList<>();
    private ListView list;
    private TextView selectedCount;

    public static void setConfig(Config config) {
        ImagePickerActivity.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadGallery();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        ArrayList<String> names = new ArrayList<>();
        for (String path : imagePaths) {
            names.add(new File(path).getName());
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        selectedCount = new TextView(this);
        bottom.addView(selectedCount, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(this);
        bottom.addView(done);
        root.addView(bottom, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, heightOf(config.selectedBottomHeight)));

        setContentView(root);
        showSelectedCount();
    }

    /** Gallery images, newest first. */
    private void loadGallery() {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    private int heightOf(int dimenRes) {
        return dimenRes == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT
                : getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (list.getCheckedItemCount() > config.selectionLimit) {
            list.setItemChecked(position, false);
            Util.toast(this, "You can select up to " + config.selectionLimit + " image(s)");
        }
        showSelectedCount();
    }

    private void showSelectedCount() {
        selectedCount.setText(list.getCheckedItemCount() + " selected");
    }

    /** Done: returns the checked images, if there are at least selectionMin of them. */
    @Override
    public void onClick(View v) {
        SparseBooleanArray checked = list.getCheckedItemPositions();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            if (checked.get(i)) {
                uris.add(Uri.fromFile(new File(imagePaths.get(i))));
            }
        }
        if (uris.size() < config.selectionMin) {
            Util.toast(this, "Select at least " + config.selectionMin + " image(s)");
            return;
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_IMAGE_URIS, uris);
        setResult(RESULT_OK, result);
        finish();
    }
}
