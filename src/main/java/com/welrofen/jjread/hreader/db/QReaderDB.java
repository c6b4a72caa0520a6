/*
 * A single SQLiteOpenHelper for hreader.db, shared through getInstance. When the file is first
 * created, it makes the bookshelf and lastread tables, both keyed by book_id. closeDatabase closes
 * the helper and clears the shared instance, so a later getInstance builds a fresh one.
 */
package com.welrofen.jjread.hreader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: the book shelf and each book's last read position.
 */
public class QReaderDB extends SQLiteOpenHelper {

    private static QReaderDB mInstance;

    private QReaderDB(Context context) {
        // Schema version 1; raising it makes SQLite call onUpgrade, which here changes nothing.
        super(context, "hreader.db", null, 1);
    }

    public static synchronized QReaderDB getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept instead of the caller's, so the helper does not hold
            // on to an activity.
            mInstance = new QReaderDB(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + HReaderTableBookShelf.TABLE + " (book_id TEXT PRIMARY KEY, book_name TEXT,"
                + " book_author TEXT, book_des TEXT, cover_url TEXT, chap_id_last INTEGER, add_time INTEGER,"
                + " last_open_time INTEGER)");
        db.execSQL("CREATE TABLE " + HReaderTableLastRead.TABLE + " (book_id TEXT PRIMARY KEY, chap_id INTEGER,"
                + " last_offset INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Closes the database; the next getInstance opens a new one.
     */
    public void closeDatabase() {
        close();
        // This locks the class, the same lock as the static synchronized getInstance, so clearing
        // the instance cannot interleave with creating one.
        synchronized (QReaderDB.class) {
            // The instance is cleared only if it is still this one, so closing an older helper
            // leaves a newer one in place.
            if (mInstance == this) {
                mInstance = null;
            }
        }
    }
}
