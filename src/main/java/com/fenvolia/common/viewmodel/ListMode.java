/*
 * Defines the two list display modes, Grid and List, and exposes them as a Kotlin EnumEntries list
 * built once from values().
 */
package com.fenvolia.common.viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ListMode {
    Grid,
    List,
    ;

    private static final EnumEntries<ListMode> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ListMode> getEntries() {
        return ENTRIES;
    }
}
