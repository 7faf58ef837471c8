/*
 * Maps a book id and chapter number to a text file, and reads and writes that chapter's text. Also
 * gives the path of a font file, making the font dir on demand. The base dirs come from
 * app-specific storage or from the shared external storage root, while book and font paths come
 * from Constant. listFiles, getBookSize and deleteDir together let a caller measure a book's dir
 * and clear it.
 */
package com.zalratec.hailiangxs.utils

import android.content.Context
import android.os.Environment
import com.zalratec.hailiangxs.Constant
import java.io.File

/**
 * Files of the chapter and font cache under Constant's directories: a dir per book holding one
 * "<chapter number>.txt" per cached chapter (numbers 1-based), and a file per font key.
 */
object ChapterCacheUtils {
    /** The app's own external files dir, or its internal files dir when there is no external storage. */
    @JvmStatic
    fun getBaseDir(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    /** The base used before: the root of the shared external storage. */
    @JvmStatic
    fun getOldBaseDir(context: Context): String = Environment.getExternalStorageDirectory().absolutePath

    /**
     * The id is appended to Constant.PATH_BOOK as text, with no separator added: book 12 is
     * PATH_BOOK followed by "12".
     */
    fun getBookDir(bookId: Int): File = File(Constant.PATH_BOOK + bookId)

    fun getChapterFile(bookId: Int, chapterNo: Int): File = File(getBookDir(bookId), "$chapterNo.txt")

    /** The cached text of the chapter, "" when it is not cached. */
    fun getChapterContent(bookId: Int, chapterNo: Int): String {
        val file = getChapterFile(bookId, chapterNo)
        // An existing file is read whole with readText's default UTF-8, so an empty cached chapter
        // and a missing one both give "".
        return if (file.exists()) file.readText() else ""
    }

    fun saveChapterContent(bookId: Int, chapterNo: Int, content: String) {
        val file = getChapterFile(bookId, chapterNo)
        // Creates the book dir on the first save; writeText then replaces any earlier text of the
        // chapter.
        file.parentFile?.mkdirs()
        file.writeText(content)
    }

    /** Where the font with this key is stored (its dir is made here, so a download can write to it). */
    fun getFontFile(font: String): File {
        val dir = File(Constant.PATH_FONT)
        dir.mkdirs()
        return File(dir, font)
    }

    /** The files in the dir, empty when it does not exist. */
    fun listFiles(path: String): List<File> = File(path).listFiles()?.toList() ?: emptyList()

    /** Total size in bytes. */
    fun getBookSize(files: List<File>): Long = files.sumOf { it.length() }

    /** True once nothing of the dir is left. */
    fun deleteDir(dir: File): Boolean = dir.deleteRecursively()
}
