/*
 * Only a holder for the nested catalog row type.
 */
package com.zalratec.hailiangxs.bean

/** The catalog of a book. */
class BookCatalogs {
    /** One chapter row of a catalog; index is the 1-based chapter number, chapter_level 2 a real chapter. */
    class BookCatalog {
        val _id: Int = 0
        val chapter_name: String? = null
        /**
         * index may be null, unlike _id, which reads as 0 when absent.
         */
        val index: Int? = null
        val chapter_level: Int = 0
    }
}
