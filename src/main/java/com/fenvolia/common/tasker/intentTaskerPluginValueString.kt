/*
 * Property delegate that stores and loads a string on an IntentTaskerPlugin under a key that is
 * read from a string resource through the app context on every get and set.
 */
package com.fenvolia.common.tasker

import com.fenvolia.common.getAppContext
import kotlin.reflect.KProperty

class intentTaskerPluginValueString(val stringResId: Int) {
    operator fun getValue(thisRef: IntentTaskerPlugin, property: KProperty<*>): String {
        val context = getAppContext()
        return IntentTaskerPlugin.getTaskerValue(context, thisRef, context.getString(stringResId))
    }

    operator fun setValue(thisRef: IntentTaskerPlugin, property: KProperty<*>, value: String?) {
        IntentTaskerPlugin.setTaskerValue(thisRef, getAppContext().getString(stringResId), value)
    }
}
