/*
 * An input option with an id, a display name given directly or from a string resource, and a
 * default-selection flag.
 */
package com.fenvolia.common.tasker.dynamic

import com.fenvolia.common.getString

open class TaskerInputOption(
    var id: String,
    var name: String,
    var selectedByDefault: Boolean = false
) {
    constructor(
        id: String,
        nameResource: Int,
        selectedByDefault: Boolean = false
    ) : this(id, nameResource.getString(), selectedByDefault)

    /**
     * Gives the id only for options selected by default, otherwise null.
     */
    fun toDefaultValueString() = if (selectedByDefault) id else null
}
