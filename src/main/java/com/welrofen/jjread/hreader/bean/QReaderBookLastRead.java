package com.welrofen.jjread.hreader.bean;

/**
 * Where reading of a book stopped: the chapter and the offset in it.
 */
public class QReaderBookLastRead {

    public int mChapId;
    public int mLastOffSet;
}
