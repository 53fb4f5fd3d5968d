/*
 * Describes one action entry: an optional icon, a text resource, an action to run, and a
 * visibility test.
 */
package app.listing

import androidx.annotation.StringRes

class ActionItem(val icon: Int? = null,
                       @get:StringRes
                       val textResId:Int,
                       val actionToPerform: (Any) -> Unit,
                       val shouldShow: (Any) -> Boolean = { true })
