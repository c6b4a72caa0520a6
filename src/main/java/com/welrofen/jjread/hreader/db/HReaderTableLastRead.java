package com.welrofen.jjread.hreader.db;

import android.database.Cursor;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.bean.QReaderBookLastRead;

/**
 * Where reading of each book stopped.
 */
public class HReaderTableLastRead {

    static final String TABLE = "lastread";

    /**
     * The last read position of that book, null when it was never read.
     */
    public static QReaderBookLastRead query(String bookId) {
        Cursor cursor = QReaderApplication.mHReaderDB.getReadableDatabase().query(TABLE,
                new String[]{"chap_id", "last_offset"}, "book_id = ?", new String[]{bookId}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            QReaderBookLastRead lastRead = new QReaderBookLastRead();
            lastRead.mChapId = cursor.getInt(0);
            lastRead.mLastOffSet = cursor.getInt(1);
            return lastRead;
        } finally {
            cursor.close();
        }
    }
}
