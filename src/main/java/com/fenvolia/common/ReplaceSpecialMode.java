/*
 * Three replacement modes, with a cached Kotlin EnumEntries list of them in declaration order for
 * getEntries.
 */
package com.fenvolia.common;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum ReplaceSpecialMode {
    Normal,
    Reverse,
    ToString
    ;

    private static final EnumEntries<ReplaceSpecialMode> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ReplaceSpecialMode> getEntries() {
        return ENTRIES;
    }
}
