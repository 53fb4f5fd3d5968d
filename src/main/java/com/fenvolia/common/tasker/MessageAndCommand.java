/*
 * Holds a message and the two lists parsed from it; the constructor and getters pass the same list
 * objects through without copying.
 */
package com.fenvolia.common.tasker;

import java.util.List;

/**
 * A plug-in message split by Util.getMessageAndCommand into its commands and parameters.
 */
public class MessageAndCommand {
    private final String message;
    /**
     * Each entry is one part after a separator, in order; empty when the message had no separator.
     */
    private final List<String> command;
    private final List<String> commandParams;

    public MessageAndCommand(String message, List<String> command, List<String> commandParams) {
        this.message = message;
        this.command = command;
        this.commandParams = commandParams;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getCommand() {
        return command;
    }

    public List<String> getCommandParams() {
        return commandParams;
    }
}
