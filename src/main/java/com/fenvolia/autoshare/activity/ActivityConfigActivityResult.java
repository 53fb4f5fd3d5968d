/*
 * Configuration screen for an activity-result action. It loads the config_activity_result
 * preference layout, looks up the request-name text preference once the base class has finished
 * its onCreate, and builds IntentActivityResult objects either empty or from a received Intent.
 */
package com.fenvolia.autoshare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.intent.IntentActivityResult;

public class ActivityConfigActivityResult extends ActivityConfigAutoShareBase<IntentActivityResult> {
	
	EditTextPreference requestNamePref;

	@Override
	protected int getLayoutId() {
		return R.layout.config_activity_result;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestNamePref = (EditTextPreference)findPreference(getString(R.string.config_ActivityResultRequestName));
	}

	@Override
	protected IntentActivityResult instantiateTaskerIntent() {
		// Both factory methods pass the inherited context field rather than this activity.
		return new IntentActivityResult(context);
	}

	@Override
	protected IntentActivityResult instantiateTaskerIntent(Intent intent) {
		// Builds the intent object from an Intent that is passed in, rather than starting empty
		// like the overload above.
		return new IntentActivityResult(context, intent);
	}
}
