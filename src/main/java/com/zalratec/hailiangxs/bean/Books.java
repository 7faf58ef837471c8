/*
 * Holds the book bean Gson fills from the server and a shelf recommendation type. Book's identity
 * rests on book_id alone, so lists and sets treat two copies of one book as the same.
 */
package com.zalratec.hailiangxs.bean;

import java.util.List;

/** The book beans. */
public class Books {

    /** A book as the server sends it; the shelf compares books by book_id. */
    public static class Book {
        public int book_id;
        public String book_name;
        public String book_cover;
        public String author_name;
        public String book_brief;
        public String category_name;
        public int category_id;
        /** 0 free, 1 free for VIP, 2 priced per thousand words. */
        public int pay_type;
        /**
         * Integer rather than int, so a missing price stays null instead of reading as 0.
         */
        public Integer word_price;
        public int total_price;
        /** The number of free chapters. */
        public Integer book_hot_num;
        /** true = finished. */
        public boolean book_is_action;
        public int book_read_num;
        public int book_word_num;
        public int chapter_count;
        public String chapter_new_name;
        /** The first chapters. */
        public List<BookCatalogs.BookCatalog> chapters;
        /** The whole catalog, as a JSON list of BookCatalogs.BookCatalog. */
        public String chapter_list;
        /**
         * Gson fills it from a nested object; it is null when the answer leaves it out.
         */
        public BuyChapterBean user_book_chapter_list;
        /** Limited-free end, Unix seconds; 0 = not limited-free. */
        public long expire_time;
        public long update_time;
        public long read_time;
        public long book_from_id;
        /** 1 = a recommended shelf book. */
        public int is_recommend;
        /** 1 = a new chapter since the last read. */
        public int has_new;
        public String book_shelf_title;
        public String book_shelf_describe;
        /** Tags separated by "|". */
        public String book_shelf_tags;

        @Override
        public boolean equals(Object o) {
            // Ignores every other field: two beans with book_id 42 and different names are equal,
            // so List.contains and remove find a book by its id alone.
            return o instanceof Book && ((Book) o).book_id == book_id;
        }

        @Override
        public int hashCode() {
            // Matches equals: equal books share a book_id, so they land in the same hash bucket.
            return book_id;
        }
    }

    /** A book recommended on the shelf (kept in AppCacheStore). */
    public static class ShuJiaRecommendBook {
    }
}
