/*
 * Extension helpers that fill Tasker variable lists and variable maps. The class-based overloads
 * ask BroadcastReceiverQuery for each class's variables and append them to the receiver list. The
 * reified overload only wraps its type in a one-element list and delegates to the collection
 * overload. The map overload copies values from an object into a string map, and toOptions turns
 * input options into id:name strings.
 */
package com.fenvolia.common.tasker.dynamic

import com.fenvolia.common.AppContextHolder
import com.fenvolia.common.tasker.BroadcastReceiverQuery
import com.fenvolia.common.tasker.IntentTaskerPlugin
import com.fenvolia.common.tasker.TaskerVariableClass

@Suppress("UNCHECKED_CAST")
fun ArrayList<TaskerVariableClass>.addTaskerVars(
    varNamePrefix: String,
    classes: Collection<Class<*>>,
    makeMultiple: Boolean = false,
    trueVariables: ArrayList<String>? = null,
    defaultValues: Any? = null
) =
    this.apply {
        classes.forEach {
            val taskerVars: List<TaskerVariableClass> =
                BroadcastReceiverQuery.getVars(AppContextHolder.getContext(), varNamePrefix, it, trueVariables, true, defaultValues)
            // Only the variables returned for the current class are marked multiple before being
            // appended; entries already in the list keep their flag.
            if (makeMultiple) taskerVars.forEach { it.setMultiple(true) }
            this.addAll(taskerVars)
        }
    }

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> ArrayList<TaskerVariableClass>.addTaskerVars(
    varNamePrefix: String,
    makeMultiple: Boolean = false,
    trueVariables: ArrayList<String>? = null,
    defaultValues: Any? = null
): ArrayList<TaskerVariableClass> =
    addTaskerVars(
        varNamePrefix,
        listOf(T::class.java),
        makeMultiple,
        trueVariables,
        defaultValues
    )

@Suppress("UNCHECKED_CAST")
fun <T : Any?> HashMap<String, String>.addTaskerVars(
    varNamePrefix: String,
    objectToExtractVarsFrom: T?
): HashMap<String, String> = apply {
    // A null object leaves the map unchanged and returns it.
    val objectAsMap = objectToExtractVarsFrom ?: return this
    putAll(
        if (objectAsMap is HashMap<*, *>) {
            // A HashMap argument is copied entry for entry without going through
            // IntentTaskerPlugin.
            objectAsMap as HashMap<String, String>
        } else {
            IntentTaskerPlugin.getLocalVarAndValues(AppContextHolder.getContext(), varNamePrefix, objectAsMap)
        }
    )
}

/**
 * For example, an option with id a and name Alpha becomes a:Alpha, in list order.
 */
fun List<TaskerInputOption>.toOptions() = map { "${it.id}:${it.name}" }.toTypedArray()
