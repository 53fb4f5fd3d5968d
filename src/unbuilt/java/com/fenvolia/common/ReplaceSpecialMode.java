package com.fenvolia.common;

import x3.a_2;
import x3.b_2;

enum ReplaceSpecialMode {
    Normal,
    Reverse,
    ToString
    ;

    /**
     * Built once from values() when the enum class loads.
     */
    private static final a_2 $ENTRIES = b_2.a(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
