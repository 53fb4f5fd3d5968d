package com.fenvolia.common.viewmodel;

/**
 * Two layouts; the entries holder below is built from values(), so adding a constant here also
 * adds it there.
 */
public enum ListMode {
    Grid(),
    List(),
    ;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return ListMode.$ENTRIES;
    }
}
