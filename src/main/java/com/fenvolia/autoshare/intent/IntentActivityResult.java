/*
 * Defines the activity result event condition, whose one setting is the request name. When
 * queried, it fetches the last stored ActivityResultEvent through LastReceivedActivityResult. The
 * condition holds only when that result's request name equals the configured one. The result's
 * extras are then added as local variables beside the declared ones.
 */
package com.fenvolia.autoshare.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoshare.ActivityResultEvent;
import com.fenvolia.autoshare.LastReceivedActivityResult;
import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.UtilAutoShare;
import com.fenvolia.autoshare.activity.ActivityConfigActivityResult;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common8.LastReceivedUpdate;

import java.util.HashMap;

/**
 * The activity result event: a result came back for the configured request name. Its extras come
 * back as variables too.
 */
public class IntentActivityResult extends IntentTaskerConditionPlugin {

    public IntentActivityResult(Context context) {
        super(context);
    }

    public IntentActivityResult(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigActivityResult.class;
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
        addStringKey(R.string.config_ActivityResultRequestName);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        super.appendToStringBlurb(sb);
        appendIfNotNull(sb, "Request name", getTaskerValue(R.string.config_ActivityResultRequestName));
    }

    @Override
    protected LastReceivedUpdate getLastReceivedUpdate() {
        return LastReceivedActivityResult.getLastReceivedResult(this);
    }

    @Override
    public boolean isConditionSatisfied() {
        ActivityResultEvent result = (ActivityResultEvent) getUpdateFromLastReceivedUpdate();
        // The match is exact and case-sensitive: a result named "scan" won't satisfy a condition
        // set to "Scan". A null request name on either side never matches.
        return result != null && result.getRequestName() != null && result.getRequestName().equals(getTaskerValue(R.string.config_ActivityResultRequestName));
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> vars) {
        super.fillLocalVarsAndValues(vars);
        ActivityResultEvent result = (ActivityResultEvent) getUpdateFromLastReceivedUpdate();
        // With no stored result, only the base class's variables are filled.
        if (result == null) return;
        // Each extra key is lower-cased and prefixed, so an extra "Name" becomes PREFIX + "name".
        // Two keys differing only in case land on the same variable, and the one put later wins.
        for (String key : result.getExtras().keySet()) vars.put(getVarNamePrefix() + key.toLowerCase(), result.getExtras().get(key));
    }
}
