/*
 * Holds an abstract raw ArrayList subtype that adds no members.
 */
package com.fenvolia.common;

import java.util.ArrayList;

public abstract class ListHolder {
    public abstract static class SimpleArrayList extends ArrayList {
    }
}
