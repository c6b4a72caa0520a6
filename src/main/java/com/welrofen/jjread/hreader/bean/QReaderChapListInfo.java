package com.welrofen.jjread.hreader.bean;

import java.util.List;

/**
 * A book's chapter list, in reading order.
 */
public class QReaderChapListInfo {

    private List<QReaderChapInfo> chapterinfos;

    public List<QReaderChapInfo> getChapterinfos() {
        return chapterinfos;
    }

    /**
     * The chapter at that position of the list.
     */
    public QReaderChapInfo getChapterByListId(int listId) {
        return chapterinfos.get(listId);
    }

    /**
     * The chapter with that id, null when the list has none.
     */
    public QReaderChapInfo getByChapterId(int chapId) {
        for (QReaderChapInfo chapInfo : chapterinfos) {
            if (chapInfo.getChapId() == chapId) {
                return chapInfo;
            }
        }
        return null;
    }
}
