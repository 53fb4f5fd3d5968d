/*
 * Finds a declared field by name and makes it accessible, reading the field list either directly
 * or through a reflectively looked-up getDeclaredFields.
 */
package com.fenvolia.common

import java.lang.reflect.Field
import java.lang.reflect.Method

private val getDeclaredMethodsLazy by lazy { Class::class.java.declaredMethods.find { it.name == "getDeclaredMethods" } as Method }
/**
 * Looked up once on first use; a null from find makes the cast throw.
 */
private val getDeclaredFieldsLazy by lazy { Class::class.java.declaredMethods.find { it.name == "getDeclaredFields" } as Method }
private val getDeclaredFieldsMethod: Method get() = getDeclaredFieldsLazy

// Calls Class.getDeclaredFields through the reflected Method instead of directly
fun Class<*>.getDeclaredFieldsCompat(): Array<Field> {
    return getDeclaredFieldsMethod.invoke(this) as Array<Field>
}

fun Class<*>.getFieldByName(name: String, canonicalNameForException: String?, getHidden: Boolean): Field {
    val fields = (if (getHidden) getDeclaredFieldsCompat() else declaredFields)
    // The default message is the class name and field name, for example "Foo:bar".
    val canonicalName = canonicalNameForException ?: "${this.name}:$name"
    val field =
        fields.firstOrNull { it.name == name } ?: throw ReflectionException(canonicalName)
    field.isAccessible = true
    return field
}
