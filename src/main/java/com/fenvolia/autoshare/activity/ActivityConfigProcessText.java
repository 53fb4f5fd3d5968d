/*
 * Configuration screen for the process-text Tasker plugin: it builds IntentProcessText objects,
 * shows the process-text preference layout, and fills the processor list from every TextProcessor
 * in TextProcessorDB. Any result is accepted, and after ads the screen neither closes nor finishes
 * with the plugin intent.
 */
package com.fenvolia.autoshare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.intent.IntentProcessText;
import com.fenvolia.autoshare.processtext.TextProcessor;
import com.fenvolia.autoshare.processtext.TextProcessorDB;
import com.fenvolia.autoshare.processtext.TextToProcess;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

import functional.Functions;

public class ActivityConfigProcessText extends ActivityConfigAutoShareBase<IntentTaskerPlugin> {

	/**
	 * Processor list filled in onCreate; its selected value is a processor id.
	 */
	ListPreference processorPref;
	
	@Override
	protected boolean shouldCloseAfterAds() {
		return false;
	}

	@Override
	protected boolean shouldFinishWithTaskerIntentAfterAds() {
		return false;
	}

	@Override
	protected Class getLastUpdateClass() {
		return TextToProcess.class;
	}

    @Override
    protected int getLayoutId() {
        return R.xml.preferences_config_process_text;
    }

    @Override
	protected boolean isResultValid(IntentTaskerPlugin result) {
		return isTextValid((IntentProcessText)result);
	}

	@Override
	protected IntentProcessText instantiateTaskerIntent() {
		return new IntentProcessText(this);
	}

	@Override
	protected IntentProcessText instantiateTaskerIntent(Intent intent) {
		return new IntentProcessText(this, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference is found by the key string from resources, after super.onCreate has run.
		processorPref = (ListPreference) findPreference(getString(R.string.pref_key_process_text_selected_processor));
		// The list shows processor labels but stores processor ids.
		PreferenceActivitySingle.setListPreferenceValues(processorPref, TextProcessorDB.getHelper().selectAll(), new Functions.Mapper<TextProcessor, String>() {
			@Override
			public String run(TextProcessor processor) {
				return processor.getLabel();
			}
		}, new Functions.Mapper<TextProcessor, String>() {
			@Override
			public String run(TextProcessor processor) {
				return processor.getId();
			}
		});
	}
	/**
	 * Every result passes, since this always returns true.
	 */
	protected boolean isTextValid(IntentProcessText intentProcessText){
		return true;
	}
}
