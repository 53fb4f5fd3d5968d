package com.fenvolia.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.EditTextPreference;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Picks a file for a text preference: a click on the preference opens the system picker, and the
 * chosen file's URI becomes the preference's text (added after a comma when multiple).
 */
public class BrowseForFiles {
    private static final int REQUEST_CODE_BASE = 7100;
    private final int requestCode;
    private final EditTextPreference preference;
    private final boolean multiple;

    /** The picker whose pickFile waits for the pick; the activity hands it its results. */
    public static final BrowseForFiles instance = new BrowseForFiles();
    private final BlockingQueue<String> picked = new ArrayBlockingQueue<>(1);

    private BrowseForFiles() {
        this.requestCode = REQUEST_CODE_BASE - 1;
        this.preference = null;
        this.multiple = false;
    }

    /**
     * Opens the system picker from the activity and waits (off the UI thread) for the activity to
     * hand on its result; the picked file's URI, or null when nothing was picked.
     */
    public String pickFile(Activity activity, String mimeType, boolean multiple) {
        picked.clear();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.runOnUiThread(() -> activity.startActivityForResult(pick, requestCode));
        try {
            String uri = picked.take();
            return uri.isEmpty() ? null : uri;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public BrowseForFiles(Context context, int index, EditTextPreference preference, boolean multiple, String mimeType) {
        this.requestCode = REQUEST_CODE_BASE + index;
        this.preference = preference;
        this.multiple = multiple;
        preference.setOnPreferenceClickListener(p -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE);
            ((Activity) context).startActivityForResult(Intent.createChooser(pick, preference.getTitle()), requestCode);
            return true;
        });
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (preference == null) {
            if (requestCode == this.requestCode) picked.offer(resultCode == Activity.RESULT_OK && data != null && data.getDataString() != null ? data.getDataString() : "");
            return;
        }
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || data == null || data.getDataString() == null) return;
        String text = preference.getText();
        preference.setText(multiple && text != null && !text.isEmpty() ? text + "," + data.getDataString() : data.getDataString());
    }
}
