/*
 * Turns an incoming send, send-multiple or view intent into text, subject, caller package and file
 * paths, and exposes them through getters marked as Tasker variables. Both the intent and the text
 * constructors go through init, which resolves each Uri with FilePathResolver. init then blanks
 * subject, sender and files when UtilAutoShare.isLite is true. showToast builds a summary with the
 * overridable getToastText and passes it to the overridable insertLog, both of which Intercept
 * replaces.
 */
package com.fenvolia.autoshare;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fenvolia.common.FilePathResolver;
import com.fenvolia.common.tasker.TaskerVariable;

import java.util.ArrayList;
import java.util.List;

public class Share {
	private String text;
	private String subject;
	private String callerPackage;
	private String command;
	private String[] imageUris;
	private String appName = null;
	/**
	 * The field is protected so subclasses such as Intercept can use it in insertLog.
	 */
	protected Context context;

	public Share(Context context) {
		this.context = context;
	}

	public Share(Context context, String text, String subject) {
		this(context);
		init(text, subject, new ArrayList<Uri>());
	}

	public void init(String text, String subject, List<Uri> images) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// The sender is taken from the base intent of the most recent task. If there are no recent
		// tasks, callerPackage keeps its earlier value.
		List<ActivityManager.RecentTaskInfo> services = activityManager.getRecentTasks(1, 0);
		if (services.size() > 0) {
			Intent caller = services.get(0).baseIntent;
			callerPackage = caller.getComponent().getPackageName();
		}
		this.text = text;
		this.subject = subject;
		ArrayList<String> strings = new ArrayList<String>();
		for (Uri image : images) {
			String str = image.toString();
			str = FilePathResolver.resolvePath(context, image, str);
			strings.add(str);
		}
		imageUris = new String[strings.size()];
		imageUris = strings.toArray(imageUris);
		// The lite check runs after the loop, so paths are still resolved but then thrown away.
		if (UtilAutoShare.isLite(context)) {
			this.callerPackage = null;
			this.subject = null;
			this.imageUris = new String[0];
		}
	}

	protected String getToastText(Context context) {
		String textString = noneIfEmpty(text);
		String subjectString = noneIfEmptyWithLite(context, subject);
		String senderString = noneIfEmptyWithLite(context, callerPackage);
		String imageUrisString = noneIfEmptyWithLite(context, getImageUrisString());
		String commandString = noneIfEmptyWithLite(context, getCommand());
		return String
				.format("Command: %s\n\nApp: %s\n\nSubject: %s\n\nText: %s\n\nFiles: %s",
						commandString, senderString, subjectString, textString,
						imageUrisString);
	}

	public String getImageUrisString() {
		StringBuilder sb = new StringBuilder();
		int i = 1;
		for (String uri : imageUris) {
			sb.append(uri);
			// A comma goes only between entries. For ["a","b"], i is 1 and then 2, which gives
			// "a,b".
			if (i < imageUris.length) {
				sb.append(",");
			}
			i++;
		}
		String imageUrisString = sb.toString();
		// An empty array gives null, which the noneIf helpers then show as "none".
		if (imageUrisString.equals("")) {
			imageUrisString = null;
		}
		return imageUrisString;
	}

	public Share(Context context, Intent intent) {
		this(context);
		String action = intent.getAction();
		String type = intent.getType();
		String text = null;
		String subject = null;
		ArrayList<Uri> images = new ArrayList<Uri>();

		// The standard send action and the Gmail auto-send action are read the same way. Extras
		// are read only when a MIME type is set.
		if (Intent.ACTION_SEND.equals(action) || "com.google.android.gm.action.AUTO_SEND".equals(action)) {
			if (type != null) {
				subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
				text = intent.getStringExtra(Intent.EXTRA_TEXT);
				Uri imageUri = intent
						.getParcelableExtra(Intent.EXTRA_STREAM);
				if (imageUri != null) {
					images.add(imageUri);
				}
			}
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
			// For send-multiple, only the stream list is read. A null list is replaced with an
			// empty one so init can loop over it.
			images = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if (images == null) {
				images = new ArrayList<Uri>();
			}
		} else if (Intent.ACTION_VIEW.equals(action) && intent.getData() != null) {
			images.add(intent.getData());
		}
		// Any other action still runs init, with null text, null subject and no files, so the
		// caller package is still looked up.
		init(text, subject, images);
	}

	public String noneIfEmpty(String str) {
		if (str == null || str.equals(""))
			return "none";
		return str;
	}

	public String noneIfEmptyWithLite(Context context, String str) {
		if (str == null || str.equals("")) {
			str = "none";
			if (UtilAutoShare.isLite(context)) {
				// Only empty values get the suffix: null becomes "none (lite version)" in lite
				// mode and "none" otherwise. Non-empty strings pass through unchanged.
				str = str + " (lite version)";
			}
		}

		return str;
	}

	@TaskerVariable(Label = "Shared Text")
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@TaskerVariable(Label = "Shared Subject")
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	@TaskerVariable(Label = "App that sent the share", Name = "sender")
	public String getCallerPackage() {
		return callerPackage;
	}

	@TaskerVariable(Label = "Name of App that sent the share", Name = "sendername")
	public String getCallerAppName() {
		// The name is looked up once and cached. If the package is unknown, the name stays null
		// and the lookup runs again on the next call.
		if (appName == null) {
			PackageManager pm = context.getPackageManager();
			
			ApplicationInfo ai = null;
			try {
				ai = pm.getApplicationInfo(getCallerPackage(), 0);
			} catch (final PackageManager.NameNotFoundException e) {
			}
			appName = (String) (ai != null ? pm.getApplicationLabel(ai) : null);
		}
		return appName;
	}

	public void setCallerPackage(String callerPackage) {
		this.callerPackage = callerPackage;
	}

	@TaskerVariable(Label = "Selected Command")
	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		// In lite mode, null is always stored, whatever value is passed.
		if (!UtilAutoShare.isLite(context)) {
			this.command = command;
		} else {
			this.command = null;
		}
	}

	public void showToast(Context context) {
		String string = "Received share:\n\n" + getToastText(context);
		insertLog(string);
	}

	protected void insertLog(String string) {
		UtilAutoShare.showToastReceivedShare(context, string);
	}

	@TaskerVariable(Label = "Shared Files", Multiple = true, Name = "file")
	public String[] getImageUris() {
		return imageUris;
	}

	public void setImageUris(String[] imageUris) {
		this.imageUris = imageUris;
	}
}
