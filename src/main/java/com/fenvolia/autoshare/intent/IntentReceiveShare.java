/*
 * Defines the received share state condition. Its settings are a command id plus three filter
 * groups, for subject, text and shared file URIs. Each group has a pattern, a regex flag, a negate
 * flag and an also-share-other flag. When queried, it takes the last share from ReceiveShareUpdate
 * for this plug-in, checks the command first and then each group through FilterManager. It holds
 * only if every check passes.
 */
package com.fenvolia.autoshare.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.UtilAutoShare;
import com.fenvolia.autoshare.activity.ActivityConfigReceiveShare;
import com.fenvolia.common.tasker.FilterManager;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;

import app.share.ReceiveShareUpdate;
import app.share.ShareUpdate;

/**
 * The received share state: the last share matches its subject, text and files filters and its
 * command.
 */
public class IntentReceiveShare extends IntentTaskerConditionPlugin {

    public IntentReceiveShare(Context context) {
        super(context);
    }

    public IntentReceiveShare(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigReceiveShare.class;
    }

    @Override
    protected boolean isEvent() {
        // False marks this as a state condition; the other conditions here return true and are
        // events.
        return false;
    }

    @Override
    protected String getVarNamePrefix() {
        return UtilAutoShare.PREFIX;
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addStringKey(R.string.pref_key_receive_share_subject_filter);
        addBooleanKey(R.string.pref_key_receive_share_subject_filter_regex);
        addBooleanKey(R.string.pref_key_receive_share_subject_not_filter);
        addBooleanKey(R.string.pref_key_receive_share_subject_also_share_other);
        addStringKey(R.string.pref_key_receive_share_text_filter);
        addBooleanKey(R.string.pref_key_receive_share_text_filter_regex);
        addBooleanKey(R.string.pref_key_receive_share_text_not_filter);
        addBooleanKey(R.string.pref_key_receive_share_text_also_share_other);
        addStringKey(R.string.pref_key_receive_share_image_filter);
        addBooleanKey(R.string.pref_key_receive_share_image_filter_regex);
        addBooleanKey(R.string.pref_key_receive_share_image_filter_not_filter);
        addBooleanKey(R.string.pref_key_receive_share_image_filter_also_share_other);
        // The command filter has no regex or negate flags; it is compared for exact equality in
        // isConditionSatisfied.
        addStringKey(R.string.pref_key_receive_share_command_filter);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        super.appendToStringBlurb(sb);
        appendIfNotNull(sb, "Subject filter", getTaskerValue(R.string.pref_key_receive_share_subject_filter));
        appendIfNotNull(sb, "Text filter", getTaskerValue(R.string.pref_key_receive_share_text_filter));
        appendIfNotNull(sb, "Files filter", getTaskerValue(R.string.pref_key_receive_share_image_filter));
        appendIfNotNull(sb, "Command", getTaskerValue(R.string.pref_key_receive_share_command_filter));
    }

    @Override
    protected Object getUpdateSpecific() {
        return ReceiveShareUpdate.getFromShare(this);
    }

    @Override
    public boolean isConditionSatisfied() {
        ShareUpdate share = (ShareUpdate) getUpdateFromLastReceivedUpdate();
        // No stored share means the state is false.
        if (share == null) return false;
        String command = getTaskerValue(R.string.pref_key_receive_share_command_filter);
        // An unset command accepts any share, including one without a command. A set command needs
        // an exact match, so a share that didn't come through a direct-share command target fails
        // it. Such a share carries null, since EXTRA_COMMAND is missing from its intent.
        if (command != null && !command.equals(share.getCommand())) return false;
        // The groups are joined with &&, so the text and files filters are not evaluated once the
        // subject fails. Files are matched as the single string built by joinImageUris.
        return matches(share.getSubject(), R.string.pref_key_receive_share_subject_filter, R.string.pref_key_receive_share_subject_filter_regex, R.string.pref_key_receive_share_subject_not_filter, R.string.pref_key_receive_share_subject_also_share_other)
                && matches(share.getText(), R.string.pref_key_receive_share_text_filter, R.string.pref_key_receive_share_text_filter_regex, R.string.pref_key_receive_share_text_not_filter, R.string.pref_key_receive_share_text_also_share_other)
                && matches(share.joinImageUris(), R.string.pref_key_receive_share_image_filter, R.string.pref_key_receive_share_image_filter_regex, R.string.pref_key_receive_share_image_filter_not_filter, R.string.pref_key_receive_share_image_filter_also_share_other);
    }

    private boolean matches(String value, int filterKey, int regexKey, int notKey, int otherKey) {
        // The three flags default to false when unset. The value, the pattern and the flags are
        // passed to FilterManager in that order, and it decides how an unset pattern is treated.
        return FilterManager.matches(value, getTaskerValue(filterKey), getTaskerValue(regexKey, false), getTaskerValue(notKey, false), getTaskerValue(otherKey, false));
    }
}
