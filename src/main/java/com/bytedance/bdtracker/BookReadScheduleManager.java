package com.bytedance.bdtracker;

import com.zalratec.hailiangxs.bean.support.BookReadScheduleBean;

import java.io.IOException;
import org.jetbrains.annotations.Nullable;

@kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006J\u0017\u0010\u0007\u001a\u0004\u0018\u00010\b2\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\tJ\u0010\u0010\n\u001a\u00020\u00042\b\u0010\u000b\u001a\u0004\u0018\u00010\b\u00a8\u0006\f", d2 = {"Lcom/zalratec/hailiangxs/manager/BookReadScheduleManager;", "", "()V", "deleteCachedBook", "", "bookId", "", "getByBookId", "Lcom/zalratec/hailiangxs/bean/support/BookReadScheduleBean;", "(Ljava/lang/Integer;)Lcom/zalratec/hailiangxs/bean/support/BookReadScheduleBean;", "saveReadProgress", "bookReadScheduleBean", "app_ddxsMeizuRelease" })
public final class BookReadScheduleManager
{
    public static final BookReadScheduleManager INSTANCE;
    
    private BookReadScheduleManager() {
		super();
    }
    
    public final void saveReadProgress(@Nullable final BookReadScheduleBean bookReadScheduleBean) {
        ReadScheduleDao.INSTANCE.saveReadProgress(bookReadScheduleBean);
    }
    
    @Nullable
    public final BookReadScheduleBean getByBookId(@Nullable final Integer bookId) {
        return ReadScheduleDao.INSTANCE.getByBookId(bookId);
    }
    
    public final void deleteCachedBook(final int bookId) {
        try {
            // lets the IOException catch below compile
            if (false) {
                throw (IOException) null;
            }
            ReadScheduleDao.INSTANCE.remove(bookId);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    static {
        INSTANCE = new BookReadScheduleManager();
    }
}
