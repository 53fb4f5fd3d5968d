package com.fenvolia.common

import android.content.ContentResolver
import android.content.Context

/** The app's context, for code that has none at hand. */
val context: Context get() = AppContextHolder.getContext()

val contentResolver: ContentResolver get() = context.contentResolver
