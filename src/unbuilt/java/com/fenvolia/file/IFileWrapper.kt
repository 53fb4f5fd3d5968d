/*
 * Common interface over file backends such as plain files and content URIs. The companion factory
 * delegates to wrapPath, so the caller gets whichever implementation can reach the path. Instances
 * are Comparable. FileAccessType and FileAccessMode decide the starting location that
 * createOpenDocumentTreeIntent sets for the picker.
 */
package com.fenvolia.file

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.Charset

interface IFileWrapper: Comparable<IFileWrapper> {
    companion object FileWrapperFactory {
        fun fromFile(context: Context, file: File): IFileWrapper {
            return context.wrapPath(file.absolutePath)
        }

        fun fromPath(context: Context, path: String): IFileWrapper {
            return context.wrapPath(path)
        }
    }

    val parent: IFileWrapper?
    fun toFile(): File
    fun decodeBitmap(factory: BitmapFactory.Options): Bitmap
    fun exists(): Boolean
    val name: String
    val absolutePath: String
    fun openInputStream(): InputStream
    @Throws(FileNotFoundException::class)
    fun openOutputStream(): OutputStream
    fun readBitmap(): Bitmap
    @Throws(IOException::class)
    fun openReader(charset: Charset): InputStreamReader
    @Throws(IOException::class)
    fun readText(charset: Charset): String
    val isPresent: Boolean
    val isReadable: Boolean
    val isJavaFile: Boolean
    val uri: Uri?
    fun openFileInput(): InputStream

    enum class FileAccessType { File, Directory }

    enum class FileAccessMode { Read, Write }

    val isAccessible: Boolean
    /**
     * isRecursively asks for missing parent directories to be created as well.
     */
    fun createDirectory(context: Context, isRecursively: Boolean): Boolean
    @Throws(IOException::class)
    fun openFileInputStream(): FileInputStream
    @Throws(IOException::class)
    fun openFileOutputStream(): FileOutputStream
    fun canRead(): Boolean
    fun canWriteTo(context: Context): Boolean
}
