/*
 * Configures the receive-share Tasker plugin with three filters (subject, text and image), each a
 * text preference with regex, negate and also-share-other check boxes plus a clear button, and
 * with a list of saved commands. Each set*Filter writes the value both to shared preferences and
 * to the preference widget so they agree, and each apply or update call then recomputes which
 * check boxes are enabled from that filter's text. Commands come from the CommandDatabase
 * singleton; adding, deleting or resetting one reloads or changes the selection and keeps the
 * delete and reset buttons enabled only while a command is selected.
 */
package com.fenvolia.autoshare.activity;

import dialogs.InputDialog;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.commands.Command2;
import com.fenvolia.autoshare.commands.CommandDatabase;
import com.fenvolia.autoshare.commands.CommandList;
import com.fenvolia.autoshare.intent.IntentReceiveShare;
import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.FilterManager;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

import java.util.HashMap;

import functional.Functions;

import app.share.ReceiveShareUpdate;
import app.share.ShareUpdate;

import callbacks.Callback;

public class ActivityConfigReceiveShare extends ActivityConfigAutoShareBase<IntentTaskerPlugin>{

	/**
	 * Filter text preferences; their text decides which of the matching check boxes are enabled.
	 */
	EditTextPreference subjectPref;	
	EditTextPreference textPref;
    EditTextPreference imagePref;
    Preference fillFromShareBtn;


    /**
     * Check boxes per filter, in the order regex, negate, also share other.
     */
    CheckBoxPreference subjectFilterCheck;
	CheckBoxPreference subjectNotCheck;
	CheckBoxPreference subjectOtherCheck;
	CheckBoxPreference textFilterCheck;
	CheckBoxPreference textNotCheck;
	CheckBoxPreference textOtherCheck;

	Preference clearSubjectPref;
	Preference clearTextPref;
    Preference clearImagePref;

    /**
     * Values are command ids and labels are command names, see loadCommands.
     */
    ListPreference commandPref;
	Preference resetCommandPref;
	Preference addCommandPref;
	Preference deleteCommandPref;

    /**
     * Static, so one map is shared by every instance of this screen for the life of the process;
     * it is passed to Util.showException with each error.
     */
    private static HashMap exceptionsShown = new HashMap();

    /**
     * Copies the text, subject and joined image URIs of the share from ReceiveShareUpdate into the
     * filters, then refreshes all enabled states; a null share gets a message asking the user to
     * share again. Returns true in both cases so the click counts as handled.
     */
    private boolean fillFromLastShare(Preference preference) {
        final ShareUpdate shareUpdate = ReceiveShareUpdate.getFromShare(null);
        if (shareUpdate != null) {
            setTextFilter(shareUpdate.getText());
            setSubjectFilter(shareUpdate.getSubject());
            setImageFilter(shareUpdate.joinImageUris());
            applyAllFilters();
            Toast.makeText(this, "Values filled", Toast.LENGTH_SHORT).show();
        }
        else{
            Util.showMessage(context, "No recent share available. Please share again");
        }

        return true;
    }

    private void updateCommandEnabled() {
        // A null value means no command is selected, and then delete and reset are disabled.
        Boolean selected = commandPref.getValue()!=null;
        deleteCommandPref.setEnabled(selected);
        resetCommandPref.setEnabled(selected);
    }

    /**
     * Each apply method reads the text already stored in its preference; the matching update
     * method takes the text as an argument, for the change listeners that run before the
     * preference holds the new value.
     */
    private void applyImageFilter() {
        updateImageFilterEnabled(imagePref.getText());
    }

    private void updateImageFilterEnabled(String filter) {
        // Each filter passes the resource keys of its own three check boxes, in the order regex,
        // negate, also share other.
        manageEnabledPrefs(filter, R.string.pref_key_receive_share_image_filter_regex, R.string.pref_key_receive_share_image_filter_not_filter, R.string.pref_key_receive_share_image_filter_also_share_other);
    }

    private void applySubjectFilter(){
        updateSubjectFilterEnabled(subjectPref.getText());
    }

    private void updateSubjectFilterEnabled(String filter) {
        manageEnabledPrefs(filter, R.string.pref_key_receive_share_subject_filter_regex, R.string.pref_key_receive_share_subject_not_filter, R.string.pref_key_receive_share_subject_also_share_other);
    }

    private void applyTextFilter() {
        updateTextFilterEnabled(textPref.getText());
    }

    private void updateTextFilterEnabled(String filter) {
        manageEnabledPrefs(filter, R.string.pref_key_receive_share_text_filter_regex, R.string.pref_key_receive_share_text_not_filter, R.string.pref_key_receive_share_text_also_share_other);
    }

    private void loadCommands() {
        CommandDatabase db = CommandDatabase.getInstance(context);

        CommandList commands = db.loadCommands();
        // Labels are command names and values are command ids, so commandPref.getValue returns an
        // id, which is what the delete button passes to db.delete.
        PreferenceActivitySingle.setListPreferenceValues(commandPref, commands, new Functions.Mapper<Command2, String>() {
            @Override
            public String run(Command2 entity) {
                return entity.getName();
            }
        }, new Functions.Mapper<Command2, String>() {
            @Override
            public String run(Command2 entity) {
                return entity.getId();
            }
        });

        // Runs after every reload so the buttons follow the selection that remains.
        updateCommandEnabled();
    }

    private void setSelectedCommand(String newValue) {
        // Writes both the stored preference and the list widget; null clears the selection.
        SharedPrefsHelper.setStringByResId(this, R.string.pref_key_receive_share_command_filter, newValue);
        commandPref.setValue(newValue);
        updateCommandEnabled();
    }

    @Override
	protected Class getLastUpdateClass() {
		return ShareUpdate.class;
	}

    @Override
    protected int getLayoutId() {
        return R.xml.preferences_config_receive_share;
    }

    @Override
	protected boolean isResultValid(IntentTaskerPlugin result) {
		return isShareResultValid((IntentReceiveShare) result);
	}

	@Override
	protected IntentReceiveShare instantiateTaskerIntent() {
		return new IntentReceiveShare(this);
	}

	@Override
	protected IntentReceiveShare instantiateTaskerIntent(Intent intent) {
		return new IntentReceiveShare(this, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every preference is looked up by its resource key before the listeners below, which use
		// these fields.
		subjectPref = textPreference(R.string.pref_key_receive_share_subject_filter);
		clearSubjectPref = preference(R.string.pref_key_receive_share_subject_filter_clear);
		textPref = textPreference(R.string.pref_key_receive_share_text_filter);
		clearTextPref = preference(R.string.pref_key_receive_share_text_filter_clear);
		subjectFilterCheck = checkPreference(R.string.pref_key_receive_share_subject_filter_regex);
		subjectNotCheck = checkPreference(R.string.pref_key_receive_share_subject_not_filter);
		subjectOtherCheck = checkPreference(R.string.pref_key_receive_share_subject_also_share_other);
		textFilterCheck = checkPreference(R.string.pref_key_receive_share_text_filter_regex);
		textNotCheck = checkPreference(R.string.pref_key_receive_share_text_not_filter);
		textOtherCheck = checkPreference(R.string.pref_key_receive_share_text_also_share_other);

        imagePref = textPreference(R.string.pref_key_receive_share_image_filter);
        clearImagePref = preference(R.string.pref_key_receive_share_image_filter_clear);

        fillFromShareBtn = preference(R.string.pref_key_receive_share_fill_from_last_share);

        commandPref = listPreference(R.string.pref_key_receive_share_command_filter);
        resetCommandPref = preference(R.string.pref_key_receive_share_reset_command);
        addCommandPref = preference(R.string.pref_key_receive_share_add_command);
        deleteCommandPref = preference(R.string.pref_key_receive_share_delete_command);

        loadCommands();

		subjectPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is used instead of getText because onPreferenceChange runs before the
                // preference stores it; returning true accepts the change.
                String filter = (String) newValue;
                updateSubjectFilterEnabled(filter);
                return true;
            }
        });

		textPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
                String filter = (String) newValue;
                updateTextFilterEnabled(filter);
                return true;
            }
        });

		clearSubjectPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
                // Clearing sets null in both places, and applySubjectFilter then reads back the
                // null text to update the check boxes.
                setSubjectFilter(null);
                Toast.makeText(ActivityConfigReceiveShare.this, "Subject filter cleared", Toast.LENGTH_LONG).show();
                applySubjectFilter();
                return true;
            }
		});

		clearTextPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
                setTextFilter(null);
                Toast.makeText(ActivityConfigReceiveShare.this, "Text filter cleared", Toast.LENGTH_LONG).show();
                applyTextFilter();
                return true;
            }
		});

        clearImagePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                setImageFilter(null);
                Toast.makeText(ActivityConfigReceiveShare.this, "Image filter cleared", Toast.LENGTH_LONG).show();
                applyImageFilter();
                return true;
            }
        });

        // Choosing a command from the list stores its id through setSelectedCommand as well.
        commandPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                setSelectedCommand((String)newValue);
                return true;
            }
        });

        resetCommandPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                setSelectedCommand(null);
                updateCommandEnabled();
                return true;
            }
        });

        addCommandPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The name dialog runs asynchronously; the callback inserts a command with that
                // name and reloads the list.
                InputDialog.inputAsync(ActivityConfigReceiveShare.this, "New Command", "Enter Command Name", new Callback<String>() {
                    @Override
                    public void run(String commandName) {
                        CommandDatabase db = CommandDatabase.getInstance(context);
                        db.insertCommand(new Command2(context).withName(commandName));
                        loadCommands();
                        setSelectedCommand(commandName);
                    }
                });

                return true;
            }
        });

        deleteCommandPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Deletes the selected command by id and clears the selection; with nothing
                // selected the click does nothing.
                String commandId = commandPref.getValue();
                if(commandId != null){
                    CommandDatabase db = CommandDatabase.getInstance(context);
                    db.delete(commandId);
                    loadCommands();
                    setSelectedCommand(null);
                }
                return true;
            }
        });

        // One filter manager per filter, each given its text preference and its negate, regex and
        // also-share-other check boxes in that order, with the last two arguments null. The image
        // check boxes are looked up here since they have no fields.
        fillFromShareBtn.setOnPreferenceClickListener(preference -> fillFromLastShare(preference));
        new FilterManager(this, textPref, textNotCheck, textFilterCheck, textOtherCheck, null, null);
        new FilterManager(this, subjectPref, subjectNotCheck, subjectFilterCheck, subjectOtherCheck, null, null);
        new FilterManager(this, imagePref, checkPreference(R.string.pref_key_receive_share_image_filter_not_filter), checkPreference(R.string.pref_key_receive_share_image_filter_regex), checkPreference(R.string.pref_key_receive_share_image_filter_also_share_other), null, null);
	}

    @Override
    protected void notifyException(Throwable e) {
        // Errors are shown in a message box, with exceptionsShown handed along each time.
        Util.showException(this, exceptionsShown, e, R.drawable.msgbox_error_icon, null, "black", "AutoShare");
    }

    protected boolean isShareResultValid(IntentReceiveShare result){
		// Every result is accepted.
		return true;
	}

	/**
	 * Refreshes enabled states for all three filters, for values set in code rather than through
	 * the change listeners.
	 */
	public void applyAllFilters(){
		applySubjectFilter();
		applyTextFilter();
		applyImageFilter();
	}

	/**
	 * Each setter writes the shared preference and the widget text; null clears both.
	 */
	public void setImageFilter(String image){
		SharedPrefsHelper.setStringByResId(this, R.string.pref_key_receive_share_image_filter, image);
		imagePref.setText(image);
	}

	public void setSubjectFilter(String subject){
		SharedPrefsHelper.setStringByResId(this, R.string.pref_key_receive_share_subject_filter, subject);
		subjectPref.setText(subject);
	}

	public void setTextFilter(String text){
		SharedPrefsHelper.setStringByResId(this, R.string.pref_key_receive_share_text_filter, text);
		textPref.setText(text);
	}

    @Override
    public String getFullVersionSentence() {
        // Prompt text offering the full version.
        return "Get full version now?\n\nThis is will:\n - enable the receiving of Command, Subject and Files in incoming shares\n - disable these ads.";
    }
}
