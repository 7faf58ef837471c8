package com.bytedance.bdtracker;

import com.zalratec.hailiangxs.bean.support.BookMarkBean;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001b\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u00a2\u0006\u0002\u0010\bJ\u001f\u0010\t\u001a\u00020\n2\b\u0010\u0006\u001a\u0004\u0018\u00010\u00072\b\u0010\u000b\u001a\u0004\u0018\u00010\f\u00a2\u0006\u0002\u0010\rJ\u000e\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0006\u001a\u00020\u0007J\u0010\u0010\u0010\u001a\u00020\u000f2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0005\u00a8\u0006\u0012", d2 = {"Lcom/zalratec/hailiangxs/manager/BookMarkManager;", "", "()V", "getBookMarks", "", "Lcom/zalratec/hailiangxs/bean/support/BookMarkBean;", "bookId", "", "(Ljava/lang/Integer;)Ljava/util/List;", "hasBookMark", "", "desc", "", "(Ljava/lang/Integer;Ljava/lang/String;)Z", "remove", "", "saveBookMark", "bookMarkBean", "app_ddxsMeizuRelease" })
public final class BookMarkManager
{
    public static final BookMarkManager INSTANCE;
    
    private BookMarkManager() {
		super();
    }
    
    public final void saveBookMark(@Nullable final BookMarkBean bookMarkBean) {
        BookMarkDao.INSTANCE.saveBookMark(bookMarkBean);
    }
    
    public final boolean hasBookMark(@Nullable final Integer bookId, @Nullable final String desc) {
        return BookMarkDao.INSTANCE.hasBookMark(bookId, desc);
    }
    
    @NotNull
    public final List<BookMarkBean> getBookMarks(@Nullable final Integer bookId) {
        return kotlin.collections.CollectionsKt.toList(BookMarkDao.INSTANCE.getBookMarks(bookId));
    }
    
    public final void remove(final int bookId) {
        BookMarkDao.INSTANCE.remove(bookId);
    }
    
    static {
        INSTANCE = new BookMarkManager();
    }
}
