/*
 * Keeps one process-wide LastUpdate for component shares. init replaces the instance with one
 * built from the given context and update, and getInstance returns null until init has run.
 */
package app.share;

import android.content.Context;

import com.fenvolia.common8.LastUpdate;

public class DefaultShareUpdate extends LastUpdate<ComponentShareUpdate, ShareUpdate> {
    public static DefaultShareUpdate getInstance() {
        return instance;
    }

    public static void init(Context context, ComponentShareUpdate update) {
        instance = new DefaultShareUpdate(context, update);
    }

    private static DefaultShareUpdate instance;

    private DefaultShareUpdate(Context context, ComponentShareUpdate update) {
        // Passes true for the base class's third flag, the one ProcessTextUpdate calls store.
        super(context, update, true);
    }

    @Override
    protected ComponentShareUpdate getEmptyUpdate() {
        return new ComponentShareUpdate();
    }


    @Override
    protected Class getActivityConfigClass() {
        // No config activity is tied to this update.
        return null;
    }

    @Override
    protected void insertLog(String log) {
        ShareUtils.logDefaultShare(context, log);
    }
}
