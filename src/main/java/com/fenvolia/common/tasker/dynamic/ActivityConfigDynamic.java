/*
 * Builds the preference screen at run time. The base screen loads its XML, then one text field,
 * titled and keyed by its key, is added for each key of the plug-in being edited. The base class
 * then fills these fields from the incoming plug-in and later reads them back.
 */
package com.fenvolia.common.tasker.dynamic;

import android.preference.EditTextPreference;

import com.fenvolia.common.R;
import com.fenvolia.common.StringRes;

import java.util.ArrayList;

import com.fenvolia.autoshare.activity.ActivityConfigAutoShareBase;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.TaskerVariableClass;

/**
 * A configuration screen with one text field for each key of its plug-in.
 */
public abstract class ActivityConfigDynamic extends ActivityConfigAutoShareBase<IntentTaskerPlugin> {

    @Override
    protected int getLayoutId() {
        return R.xml.preferences_config_dynamic;
    }

    @Override
    protected void doBeforeSettingPrefValues() {
        // getTaskerIntent() is already set here, because onCreate calls getTaskerIntent(intent)
        // before this hook runs.
        for (String key : getTaskerIntent().getKeyCodeList()) {
            // The id keys get no field because the base class skips them when setting and reading
            // values; the fields-to-get key gets no field either.
            if (key.equals(getString(StringRes.pluginInstanceID)) || key.equals(getString(StringRes.pluginTypeID)) || key.equals(getString(StringRes.fields_to_get_key))) continue;
            EditTextPreference preference = new EditTextPreference(this);
            preference.setKey(key);
            preference.setTitle(key);
            getPreferenceScreen().addPreference(preference);
        }
    }

    protected boolean isResultValid(IntentTaskerActionPluginDynamic result) {
        return true;
    }

    protected void fillManualVarNames(IntentTaskerActionPluginDynamic result, ArrayList<TaskerVariableClass> vars) {
    }
}
