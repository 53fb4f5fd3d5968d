/*
 * Bitmap and drawable helpers that resize images, pull bitmaps out of state-list drawables, load
 * images by URL and write bytes into cache files. loadImage tries an android.resource URI first,
 * then resolves the URL to a file path, checks read access and builds a request from
 * ImageManager.getPicasso(), fetched synchronously without a view or delivered into the view. On
 * the caching side, a bitmap is optionally resized, turned into bytes, written through
 * getCacheFile and toFile, and exposed as a Uri by Util.getUriForFile.
 */
package com.fenvolia.common.web

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.Icon
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import com.fenvolia.common.AppContextHolder
import com.fenvolia.common.FilePathResolver
import com.fenvolia.common.GenericActionRequestFileAccess
import com.fenvolia.common.ImageConstants
import com.fenvolia.common.Md5Utils
import com.fenvolia.common.Util
import com.fenvolia.common.UtilResources
import com.fenvolia.common.asInputStream
import com.fenvolia.common.byteArray
import com.fenvolia.common.getCacheFileInFolder
import com.fenvolia.common.getOrNull
import com.fenvolia.file.IFileWrapper
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

fun Drawable.tint(contextWithTheme: Context, @AttrRes tintAttributeId: Int): Drawable {
    return UtilResources.tintDrawable(contextWithTheme, this, tintAttributeId)
}

/**
 * Returns the original bitmap when the size already matches or either target side is zero or
 * negative; otherwise the aspect ratio is kept rather than both target sides.
 */
fun bitmapResizeNonNull(bitmap: Bitmap, width: Int, height: Int): Bitmap {
    if (width == bitmap.width && height == bitmap.height) return bitmap
    if (height <= 0 || width <= 0) return bitmap

    val originalWidth = bitmap.width
    val originalHeight = bitmap.height

    val ratio: Float = originalWidth.toFloat() / originalHeight.toFloat()
    // A target wider than tall keeps the target height, otherwise the target width. Example:
    // 400x200 (ratio 2) to 300x100 gives height 100 and width 200; 200x400 (ratio 0.5) to 100x300
    // gives width 100 and height 200.
    val newWidth = if (width.toFloat() / height.toFloat() > 1) (height * ratio).toInt() else width
    val newHeight = if (width.toFloat() / height.toFloat() > 1) height else (width / ratio).toInt()

    return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
}

/**
 * mutate() runs first so the state read below belongs to this drawable alone. Any other state type
 * gives an empty array, and children without a bitmap are dropped.
 */
fun StateListDrawable.getBitmaps(): Array<Bitmap> {
    mutate()
    val state = constantState as? DrawableContainer.DrawableContainerState ?: return emptyArray()
    val children = state.children!!
    val bitmaps = children.mapNotNull { it.getBitmap() }
    return bitmaps.toTypedArray()
}

/**
 * A state list yields its first child's bitmap inside getOrNull; other drawables and null go to
 * drawableToBitmap.
 */
fun Drawable?.getBitmap(): Bitmap? {
    if (this is StateListDrawable) return getOrNull {
        (getBitmaps().firstOrNull())
    }
    return ImageManager.drawableToBitmap(this)
}

/**
 * The callback runs only for a non-null string whose image was found, so it never receives null.
 */
inline fun String?.withBitmap(doIfExists: (Bitmap?) -> Unit) {
    if (this == null) return
    val image = ImageManager.getImage(AppContextHolder.getApp(), this) ?: return
    doIfExists(image)
}

val String?.bitmap: Bitmap?
    get() {
        if (this == null) return null
        return ImageManager.getImage(AppContextHolder.getApp(), this)
    }

/**
 * Height defaults to width, so a single size asks for a square; with no view the load is
 * synchronous.
 */
fun String?.toIcon(width: Int? = null, height: Int? = width): Icon? {
    return loadImage(this, width = width, height = height)?.let { Icon.createWithBitmap(it) }
}

// Loads into the view asynchronously when one is given and then returns null; without a view the image is loaded synchronously.
fun loadImage(
    url: String?,
    @DrawableRes errorDrawableId: Int = ImageConstants.ERROR_IMAGE,
    view: ImageView? = null,
    width: Int? = null,
    height: Int? = width
): Bitmap? {
    if (url.isNullOrEmpty()) return null
    val context = AppContextHolder.getApp()
    // A missing package is reported and the URL then falls through to path resolution.
    val androidResourceBitmap = if (url.startsWith("android.resource://"))
        try {
            ImageManager.getAndroidResourceBitmap(context, url, width, height)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            Util.handleException(context, e)
            null
        } else null

    // Resource bitmaps are set and returned directly, even when a view is given.
    if (androidResourceBitmap != null) {
        view?.setImageBitmap(androidResourceBitmap)
        return androidResourceBitmap
    }
    // Unresolvable paths and failed access checks return null without touching the view.
    val filePath = FilePathResolver.resolvePath(url) ?: return null
    val file = IFileWrapper.fromPath(context!!, filePath)
    if (!GenericActionRequestFileAccess.checkFileAccess(
            context,
            filePath,
            IFileWrapper.FileAccessMode.Read,
            IFileWrapper.FileAccessType.File
        )
    ) return null
    val fileUrl = file.uri
    var request = ImageManager.getPicasso().load(fileUrl)
    if (width != null && height != null) {
        request = request.resize(width, height)
    }
    if (view == null) {
        // Any throwable from the synchronous fetch is printed and becomes null.
        return try {
            request.get()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
    // The view receives the image later; the caller gets null at once.
    request.f(errorDrawableId).into(view)
    return null
}

val InputStream.md5: String?
    get() = Md5Utils.getMd5(this)

val ByteArray.md5: String?
    get() = asInputStream().md5

fun ByteArray.getCacheFile(
    context: Context,
    fileNameInCache: String? = null,
    folderUrlOrId: String? = null,
    overwrite: Boolean = false
): File {
    // Without an explicit name the content hash is used, with a fixed name as the last resort
    val fileName = fileNameInCache ?: md5 ?: "cachebitmap"
    // Without overwrite an existing file is reused, so identical bytes are written once; if no
    // hash is available, all unnamed calls share one file and keep its first content.
    val file = getCacheFileInFolder(context, "$fileName.png", folderUrlOrId)
    if (!overwrite && file.exists()) return file
    toFile(file)
    return file
}

@JvmOverloads
fun Bitmap.getCacheUri(
    context: Context,
    fileNameInCache: String? = null,
    folderUrlOrId: String? = null,
    width: Int? = null,
    height: Int? = null
): Uri? {
    // Resizing happens only when both sides are given.
    val bitmap = if (width != null && height != null) bitmapResizeNonNull(this, width, height) else this
    return Util.getUriForFile(bitmap.byteArray.getCacheFile(context, fileNameInCache, folderUrlOrId))
}

fun InputStream.toFile(file: File): Long {
    // An existing path that is not a regular file throws; a parent folder that cannot be created
    // returns 0 instead.
    if (file.exists() && !file.isFile) {
        throw IllegalStateException("To write inputstream to file must pass file, was ${file.absolutePath}")
    }
    val parentFile = file.parentFile
    if (!parentFile.exists() && !parentFile.mkdirs()) return 0L
    // The receiver stream is consumed and closed here, with the output stream, also when the copy
    // fails.
    return use { FileOutputStream(file).use { outputStream -> copyTo(outputStream) } }
}

/**
 * Writes through an in-memory stream under the same rules, returning the number of bytes copied.
 */
fun ByteArray.toFile(file: File): Long = asInputStream().toFile(file)
