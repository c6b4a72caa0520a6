/*
 * Maps QReaderBookInfo to and from rows of the bookshelf table, keyed by book_id, through the
 * shared database helper in QReaderApplication.mHReaderDB. query reads one row back into a new
 * bean. insert and update both build their values with toValues. Only insert adds add_time, so a
 * book's add time is written once and then kept.
 */
package com.welrofen.jjread.hreader.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;

/**
 * The books on the shelf, one row a book.
 */
public class HReaderTableBookShelf {

    static final String TABLE = "bookshelf";

    /**
     * The shelved book with that id, null when it is not on the shelf.
     */
    public static QReaderBookInfo query(String bookId) {
        // A null column list selects every column. getColumnIndexOrThrow then throws if one of the
        // named columns is missing from the table.
        Cursor cursor = QReaderApplication.mHReaderDB.getReadableDatabase().query(TABLE, null,
                "book_id = ?", new String[]{bookId}, null, null, null);
        // The finally block closes the cursor on the early null return and if a read throws.
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            QReaderBookInfo bookInfo = new QReaderBookInfo();
            bookInfo.mBookId = cursor.getString(cursor.getColumnIndexOrThrow("book_id"));
            bookInfo.mBookName = cursor.getString(cursor.getColumnIndexOrThrow("book_name"));
            bookInfo.mBookAuthor = cursor.getString(cursor.getColumnIndexOrThrow("book_author"));
            bookInfo.mBookDes = cursor.getString(cursor.getColumnIndexOrThrow("book_des"));
            bookInfo.mCoverURL = cursor.getString(cursor.getColumnIndexOrThrow("cover_url"));
            bookInfo.mChapIdlast = cursor.getInt(cursor.getColumnIndexOrThrow("chap_id_last"));
            bookInfo.mAddTime = cursor.getLong(cursor.getColumnIndexOrThrow("add_time"));
            bookInfo.mLastOpenTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_open_time"));
            return bookInfo;
        } finally {
            cursor.close();
        }
    }

    public static long insert(QReaderBookInfo bookInfo) {
        ContentValues values = toValues(bookInfo);
        values.put("add_time", bookInfo.mAddTime);
        // Returns the new row id, or -1 when the insert fails, for example when the book_id is
        // already on the shelf, since book_id is the primary key.
        return QReaderApplication.mHReaderDB.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Updates the shelved book's details; its add time stays.
     */
    public static int update(QReaderBookInfo bookInfo) {
        // Returns the number of rows changed: 1 for a shelved book, 0 when the book_id is not on
        // the shelf, in which case nothing is added.
        return QReaderApplication.mHReaderDB.getWritableDatabase().update(TABLE, toValues(bookInfo),
                "book_id = ?", new String[]{bookInfo.mBookId});
    }

    /**
     * add_time is left out on purpose, so that update never overwrites it.
     */
    private static ContentValues toValues(QReaderBookInfo bookInfo) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookInfo.mBookId);
        values.put("book_name", bookInfo.mBookName);
        values.put("book_author", bookInfo.mBookAuthor);
        values.put("book_des", bookInfo.mBookDes);
        values.put("cover_url", bookInfo.mCoverURL);
        values.put("chap_id_last", bookInfo.mChapIdlast);
        values.put("last_open_time", bookInfo.mLastOpenTime);
        return values;
    }
}
