/*
 * A book's catalog lives as catalog.json in the directory ChapterCacheUtils gives for that book.
 * saveCatalog writes the whole list as Gson JSON, and getCatalogs reads it back through a
 * TypeToken so the elements come out as BookCatalog objects.
 */
package com.bytedance.bdtracker

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalratec.hailiangxs.bean.BookCatalogs
import com.zalratec.hailiangxs.utils.ChapterCacheUtils
import java.io.File

/** The local catalog cache: a book's catalog is a JSON file in its book dir. */
object BookCatalogManager {
    /**
     * Returns the object itself, for callers written in the getInstance style.
     */
    fun getInstance(): BookCatalogManager = this

    /** The cached catalog of the book, empty when none is cached. */
    fun getCatalogs(bookId: Int): List<BookCatalogs.BookCatalog> {
        val file = catalogFile(bookId)
        if (!file.exists()) return emptyList()
        val type = object : TypeToken<List<BookCatalogs.BookCatalog>>() {}.type
        // A file holding JSON null also gives an empty list.
        return Gson().fromJson<List<BookCatalogs.BookCatalog>>(file.readText(), type) ?: emptyList()
    }

    /** Stores the book's catalog, replacing the cached one. */
    fun saveCatalog(bookId: Int, catalogs: List<BookCatalogs.BookCatalog>) {
        val file = catalogFile(bookId)
        // Creates the book directory if it is missing, so the first save for a book can write its
        // file.
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(catalogs))
    }

    private fun catalogFile(bookId: Int) = File(ChapterCacheUtils.getBookDir(bookId), "catalog.json")
}
