package com.fenvolia.common.viewmodel;

/**
 * Two layouts; the entries holder below is built from values(), so adding a constant here also
 * adds it there.
 */
public enum ListMode {
    Grid(),
    List(),
    ;

    private static final x3.a_2 $ENTRIES = x3.b_2.a(values());

    public static x3.a_2 getEntries() {
        return ListMode.$ENTRIES;
    }
}
