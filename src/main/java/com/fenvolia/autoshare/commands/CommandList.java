/*
 * Typed list of commands. toIdNameList turns it into id/name pairs, and the getId call there also
 * assigns an id from the name where none is set.
 */
package com.fenvolia.autoshare.commands;

import lists.IdNameItem;
import lists.IdNameList;

import java.util.ArrayList;

public class CommandList extends ArrayList<Command2> {
    public IdNameList toIdNameList() {
        IdNameList list = new IdNameList();
        for (Command2 command : this) list.add(new IdNameItem(command.getId(), command.getName()));
        return list;
    }
}
