/*
 * A book's details as stored in the bookshelf table; Serializable, so it can be put into an Intent
 * or a Bundle.
 */
package com.welrofen.jjread.hreader.bean;

import java.io.Serializable;

public class QReaderBookInfo implements Serializable {

    public String mBookId;
    public String mBookName;
    public String mBookAuthor;
    public String mBookDes;
    public String mCoverURL;
    /**
     * Id of the book's newest chapter.
     */
    public int mChapIdlast;
    /**
     * Written only by HReaderTableBookShelf.insert; update leaves the stored value alone.
     */
    public long mAddTime;
    public long mLastOpenTime;
}
