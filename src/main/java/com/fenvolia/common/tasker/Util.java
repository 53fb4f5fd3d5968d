package com.fenvolia.common.tasker;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers shared by the plug-in screens and receivers.
 */
public class Util {
    private static final String COMMAND_SEPARATOR = "=:=";

    /**
     * Keeps the last message a plug-in got (read back by IntentTaskerPlugin.getLastMessage) and when
     * it came, for the given configuration class.
     */
    public static void setLastPluginMessage(Context context, String message, Class<?> configClass) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("lastmessa", message)
                .putLong("LAST_MESSAGE_TIME", System.currentTimeMillis())
                .apply();
    }

    /**
     * "params=:=command" : the text before the first separator holds the space-separated
     * parameters, each part after it is a command. A message without separator has neither. Null
     * gives null.
     */
    public static MessageAndCommand getMessageAndCommand(String message) {
        if (message == null) return null;
        List<String> params = new ArrayList<>();
        List<String> commands = new ArrayList<>();
        String[] parts = message.split(COMMAND_SEPARATOR, -1);
        if (parts.length > 1) {
            for (String param : parts[0].split(" ")) if (!param.isEmpty()) params.add(param);
            commands.addAll(Arrays.asList(parts).subList(1, parts.length));
        }
        return new MessageAndCommand(message, commands, params);
    }

    /**
     * Tasker local variables are lower case letters, digits and underscores: "Result Code" becomes
     * "resultcode".
     */
    public static String getVariableCompatibleName(String name) {
        return name == null ? null : name.toLowerCase().replaceAll("[^a-z0-9_]", "");
    }
}
