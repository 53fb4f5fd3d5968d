package com.fenvolia.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.EditTextPreference;

/**
 * Picks a file for a text preference: a click on the preference opens the system picker, and the
 * chosen file's URI becomes the preference's text (added after a comma when multiple).
 */
public class BrowseForFiles {
    private static final int REQUEST_CODE_BASE = 7100;
    private final int requestCode;
    private final EditTextPreference preference;
    private final boolean multiple;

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
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || data == null || data.getDataString() == null) return;
        String text = preference.getText();
        preference.setText(multiple && text != null && !text.isEmpty() ? text + "," + data.getDataString() : data.getDataString());
    }
}
