/*
 * Captures one incoming share. The intent constructor reads the action and type and collects the
 * subject, text and stream or data URIs. populate then records them, along with the package of the
 * most recent task, and turns each URI into a path with FilePathResolver. buildMessage formats the
 * fields into the text used by toString and by logReceivedShare, which routes it through the
 * overridable logMessage. In lite mode the app package, subject, files and command are dropped.
 * Getters carry TaskerVariable annotations.
 */
package app.share;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvolia.common.FilePathResolver;
import com.fenvolia.common.tasker.TaskerVariable;

import java.util.ArrayList;
import java.util.List;

public class ShareUpdate {
    /**
     * The field is transient, so serialization skips it; the no-arg constructor fills it from
     * AppContextHolder.
     */
    protected transient Context context;

    private String text;
    private String subject;
    private String[] imageUris;
    private String type;
    private String appPackage;
    private String command;
    private String pendingCommand = null;

    public ShareUpdate() {
        context = com.fenvolia.common.AppContextHolder.getContext();
    }

    public ShareUpdate(Intent intent) {
        this();
        String action = intent.getAction();
        String text = null;
        String subject = null;
        String type = intent.getType();
        this.type = type;

        // For any other action the list stays empty, but populate still runs and records the app
        // package.
        List<Uri> imageUris = new ArrayList<Uri>();
        // SEND and the Gmail AUTO_SEND action need a non-null type and carry at most one stream
        // URI.
        if (
                (Intent.ACTION_SEND.equals(action) || "com.google.android.gm.action.AUTO_SEND".equals(action)) && type != null
                ) {
            subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            text = intent.getStringExtra(Intent.EXTRA_TEXT);
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (imageUri != null) {
                imageUris.add(imageUri);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            // A multiple send carries only URIs, so text and subject stay null; a missing extra
            // becomes an empty list.
            imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (imageUris == null) imageUris = new ArrayList<>();
        } else if (Intent.ACTION_VIEW.equals(action) && intent.getData() != null) {
            // VIEW adds only its data URI, if any, and its type is not checked.
            imageUris.add(intent.getData());
        }
        populate(text, subject, imageUris);
    }

    /**
     * Joins the paths with commas and no trailing comma. For [a, b], i is 1 then 2, so only a is
     * followed by a comma, giving "a,b". An empty array gives null, which buildMessage shows as
     * none.
     */
    public String joinImageUris() {
        StringBuilder sb = new StringBuilder();
        int i = 1;
        for (String u : imageUris) {
            sb.append(u);
            if (i < imageUris.length)
                sb.append(",");
            i++;
        }
        String imageUris = sb.toString();
        if (imageUris.equals("")) imageUris = null;
        return imageUris;
    }

    protected String buildMessage(Context context) {
        // Text uses valueOrNone, so in lite mode an empty text shows plain "none" while the other
        // empty fields show "none (lite version)".
        String text = valueOrNone(this.text);
        String subject = valueOrNoneLite(context, this.subject);
        String appPackage = valueOrNoneLite(context, this.appPackage);
        String imageUris = valueOrNoneLite(context, joinImageUris());
        String selectedCommand = getCommand();
        selectedCommand = valueOrNoneLite(context, selectedCommand);
        return String.format("Command: %s\n\nApp: %s\n\nSubject: %s\n\nText: %s\n\nFiles: %s", selectedCommand, appPackage, subject, text, imageUris);
    }

    /** The share's message, as its log entry shows it. */
    @Override
    public String toString() {
        return buildMessage(context);
    }

    public void populate(String text, String subject, List<Uri> imageUris) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RecentTaskInfo> appTasks = am.getRecentTasks(1, 0);

        // An empty task list leaves appPackage unchanged.
        if (appTasks.size() > 0) {
            this.appPackage = appTasks.get(0).baseIntent.getComponent().getPackageName();
        }
        this.text = text;
        this.subject = subject;
        List<String> imageUrisNew = new ArrayList<>();
        for (Uri uri : imageUris) {
            String imageUri = uri.toString();
            // resolvePath receives each URI both as a Uri and as its string, and its result is
            // what gets stored.
            imageUrisNew.add(FilePathResolver.resolvePath(context, uri, imageUri));
        }
        // The array is sized so that toArray fills it in place.
        this.imageUris = new String[imageUrisNew.size()];
        this.imageUris = imageUrisNew.toArray(this.imageUris);

        // The lite version does not keep the source app, subject or files
        if (ShareUtils.isLiteVersion(context)) {
            this.appPackage = null;
            this.subject = null;
            this.imageUris = new String[0];
        }
    }

    protected void logMessage(String message) {
        ShareUtils.logShare(context, message);
    }


    public String valueOrNone(String value) {
        String none = "none";
        // Null and the empty string both give "none".
        if (value == null || value.equals("")) {
            return none;
        } else return value;
    }

    /**
     * In lite mode a null value gives "none (lite version)", otherwise "none"; any non-empty value
     * is returned unchanged.
     */
    public String valueOrNoneLite(Context context, String value) {
        String none = "none";
        if (value == null || value.equals("")) {
            if (ShareUtils.isLiteVersion(context)) {
                none += " (lite version)";
            }
            return none;
        } else return value;
    }

    @TaskerVariable(Label = "Selected Command", Name = "command")
    public String getCommand() {
        return command;
    }

    @TaskerVariable(Label = "Shared Files", Name = "file", Multiple = true)
    public String[] getImageUris() {
        return imageUris;
    }

    @TaskerVariable(Label = "Shared Subject", Name = "subject")
    public String getSubject() {
        return subject;
    }

    @TaskerVariable(Label = "Shared Text", Name = "text")
    public String getText() {
        return text;
    }

    public void setCommand(String command) {
        // In lite mode any command is replaced with null.
        if (!ShareUtils.isLiteVersion(context))
            this.command = command;
        else
            this.command = null;
    }

    /**
     * Adds the "Received share:" heading and passes the message to logMessage, which subclasses
     * override to pick the log.
     */
    public void logReceivedShare(Context context) {
        String message = "Received share:\n\n" + buildMessage(context);
        logMessage(message);
    }

}
