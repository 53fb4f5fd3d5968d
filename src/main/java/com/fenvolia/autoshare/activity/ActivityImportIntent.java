package com.fenvolia.autoshare.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenvolia.autoshare.intentinfo.IntentInfo;

/**
 * Opened from the intercepted-intent notification: stores the intent it carries as JSON in
 * INTENT_JSON.
 */
public class ActivityImportIntent extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentInfo.importIntent(this, getIntent().getStringExtra("INTENT_JSON"));
        finish();
    }
}
