/*
 * Keeps the most recent Command received: setLastReceivedCommand stores it through a shared static
 * factory, and getLastReceivedCommand reads it back from a condition's pass-through data. The
 * overrides tell the LastReceivedUpdate base which configuration activity to use, that
 * pass-through data is included, what to call the update, and where to log.
 */
package com.fenvolia.common.tasker;

import android.content.Context;

import com.fenvolia.common.StringRes;
import com.fenvolia.common8.LastReceivedUpdate;
import com.fenvolia.log.ActivityLogTabs;

public class LastReceivedCommand extends LastReceivedUpdate {

    /**
     * A single factory shared by all callers of the static methods.
     */
    private static LastReceivedCommandFactory lastReceivedCommandFactory = new LastReceivedCommandFactory();

    public static Command getLastReceivedCommand(IntentTaskerConditionPlugin condition) {
        return lastReceivedCommandFactory.getLastUpdateFromPassthroughData(condition, Command.class);
    }

    public static void setLastReceivedCommand(Context context, Command command) {
        lastReceivedCommandFactory.setLastUpdate(context, command);
    }

    protected LastReceivedCommand(Context context, Command command, boolean isFromPassthroughData) {
        super(context,command,isFromPassthroughData);
    }

    protected LastReceivedCommand(Context context, Command command, boolean isFromPassthroughData, boolean allowNull) {
        super(context,command,isFromPassthroughData,allowNull);
    }

    @Override
    protected Class<?> getActivityConfigClass() {
        return ActivityConfigCommand.class;
    }

    @Override
    protected boolean addPassthroughData() {
        return true;
    }

    @Override
    protected String getUpdateTypeName() {
        return "Last Command";
    }

    @Override
    protected void insertLog(String log) {
        // Logged under the condition plugin tag in the "Commands" tab through
        // ActivityLogTabs.logIfEnabled.
        ActivityLogTabs.logIfEnabled(context, log, false, StringRes.TAG_CONDITION_PLUGIN, "Commands");
    }
}
