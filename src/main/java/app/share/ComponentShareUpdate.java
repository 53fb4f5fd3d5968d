/*
 * Extends the base share record with the target component's package and class names plus the
 * intent's action, data string and type, all read once in the intent constructor. In lite mode the
 * package and class are cleared, so the message then shows "none (lite version)" for both. Its log
 * lines go to the component-share log instead of the plain share log.
 */
package app.share;

import android.content.Context;
import android.content.Intent;

public class ComponentShareUpdate extends ShareUpdate {
    private String packageName;
    private String className;
    private String action;
    private String dataString;
    private String type;

    /**
     * Leaves every added field null; DefaultShareUpdate uses this as its empty update.
     */
    public ComponentShareUpdate() {
    }

    public ComponentShareUpdate(Intent intent) {
        super(intent);
        packageName = intent.getComponent().getPackageName();
        className = intent.getComponent().getClassName();
        action = intent.getAction();
        dataString = intent.getDataString();
        type = intent.getType();
        // The base constructor has already set context through this(), so the lite check can run
        // here and clear the names just read.
        clearIfLite(context);
    }

    private void clearIfLite(Context context) {
        if (ShareUtils.isLiteVersion(context)) {
            packageName = null;
            className = null;
        }
    }

    @Override
    protected String buildMessage(Context context) {
        String message = super.buildMessage(context);
        String packageName = valueOrNoneLite(context, getPackageName());
        String className = valueOrNoneLite(context, getClassName());
        // Package and class lines go before the base message.
        return String.format("Package: %s\n\nClass: %s\n\n%s", packageName, className, message);
    }

    @Override
    protected void logMessage(String message) {
        ShareUtils.logComponentShare(context, message);
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDataString() {
        return dataString;
    }

    public String getType() {
        return type;
    }

}
