/*
 * Implements IFileWrapper over a java.io.File. Streams, existence flags, mkdir and parent lookup
 * use the File directly. Naming, reading, bitmap decoding, comparison and description delegate to
 * FileWrapperDefaults with this wrapper as the argument. exists() goes through
 * FileWrapperDefaults, while isPresent calls File.exists directly.
 */
package com.fenvolia.file

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.fenvolia.common.AppUtil
import filewrapper.FileWrapperDefaults
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

internal class JavaFileWrapper(private val file: File) : IFileWrapper {
    override fun toFile() = file
    override fun exists() = FileWrapperDefaults.exists(this)
    override val uri: Uri?
        get() = AppUtil.parseUri("file://${toFile().absolutePath}")
    override val isReadable: Boolean
        get() = file.canRead()
    override val name: String
        get() = FileWrapperDefaults.getName(this)
    override val absolutePath: String
        get() = FileWrapperDefaults.getAbsolutePath(this)
    override val isJavaFile: Boolean
        get() = true
    /**
     * True when the file is readable or writable, so write-only files also count.
     */
    override val isAccessible: Boolean
        get() = file.canRead() || file.canWrite()
    override val parent: IFileWrapper?
        get() = file.parentFile?.let { JavaFileWrapper(it) }

    /**
     * FileInputStream throws FileNotFoundException when the file is missing or cannot be opened.
     */
    override fun openInputStream() = FileInputStream(file)
    @Throws(FileNotFoundException::class)
    override fun openOutputStream() = FileOutputStream(file)

    override val isPresent: Boolean
        get() = file.exists()

    override fun createDirectory(context: Context, isRecursively: Boolean): Boolean {
        // mkdirs creates missing parents as well. mkdir fails when the parent is missing. Both
        // return false when the directory already exists.
        return if (isRecursively) {
            file.mkdirs()
        } else {
            file.mkdir()
        }
    }

    @Throws(IOException::class)
    override fun openFileInputStream(): FileInputStream {
        return FileWrapperDefaults.openFileInputStream(this)
    }

    @Throws(IOException::class)
    override fun openFileOutputStream(): FileOutputStream {
        return FileWrapperDefaults.openFileOutputStream(this)
    }

    override fun canRead(): Boolean {
        return FileWrapperDefaults.canRead(this)
    }

    override fun canWriteTo(context: Context): Boolean {
        return FileWrapperDefaults.canWriteTo(this, context)
    }

    @Throws(IOException::class)
    override fun readText(charset: Charset): String {
        return FileWrapperDefaults.readText(this, charset)
    }

    override fun openFileInput(): InputStream {
        return FileWrapperDefaults.openFileInput(this)
    }

    override fun readBitmap(): Bitmap {
        return FileWrapperDefaults.readBitmap(this)
    }

    override fun decodeBitmap(factory: BitmapFactory.Options): Bitmap {
        return FileWrapperDefaults.decodeBitmap(this, factory)
    }

    @Throws(IOException::class)
    override fun openReader(charset: Charset): InputStreamReader {
        return FileWrapperDefaults.openReader(this, charset)
    }

    override fun compareTo(other: IFileWrapper): Int {
        return FileWrapperDefaults.compareTo(this, other)
    }

    fun describe(): String {
        return FileWrapperDefaults.describe(this)
    }

    /**
     * toString returns the FileWrapperDefaults description.
     */
    override fun toString() = describe()
}
