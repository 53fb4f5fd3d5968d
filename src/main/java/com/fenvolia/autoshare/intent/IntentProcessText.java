/*
 * Defines the process text event condition, whose one setting is the id of a text processor. When
 * queried, it fetches the TextToProcess stored by ProcessTextUpdate for this plug-in. The
 * condition holds when that text exists and its processor equals the setting, or for any processor
 * when none is set.
 */
package com.fenvolia.autoshare.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.UtilAutoShare;
import com.fenvolia.autoshare.activity.ActivityConfigProcessText;
import com.fenvolia.autoshare.processtext.TextProcessor;
import com.fenvolia.autoshare.processtext.TextProcessorDB;
import com.fenvolia.autoshare.processtext.TextToProcess;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;

import app.share.ProcessTextUpdate;

/**
 * The process text event: text was sent to the selected processor.
 */
public class IntentProcessText extends IntentTaskerConditionPlugin {

    public IntentProcessText(Context context) {
        super(context);
    }

    public IntentProcessText(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigProcessText.class;
    }

    @Override
    protected boolean isEvent() {
        return true;
    }

    @Override
    protected String getVarNamePrefix() {
        return UtilAutoShare.PREFIX;
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addStringKey(R.string.pref_key_process_text_selected_processor);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        super.appendToStringBlurb(sb);
        String processor = getTaskerValue(R.string.pref_key_process_text_selected_processor);
        // Shows the processor's label in place of its id by scanning all stored processors; if no
        // id matches, the raw id stays.
        for (TextProcessor item : TextProcessorDB.getHelper().selectAll()) if (item.getId().equals(processor)) processor = item.getLabel();
        appendIfNotNull(sb, "Processor", processor);
    }

    @Override
    protected Object getUpdateSpecific() {
        return ProcessTextUpdate.getFromPlugin(this);
    }

    @Override
    public boolean isConditionSatisfied() {
        TextToProcess text = (TextToProcess) getUpdateFromLastReceivedUpdate();
        String processor = getTaskerValue(R.string.pref_key_process_text_selected_processor);
        // A null setting accepts text from any processor; otherwise the stored processor must
        // equal the setting exactly.
        return text != null && (processor == null || processor.equals(text.getProcessor()));
    }
}
