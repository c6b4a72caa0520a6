/*
 * One entry of a chapter list: its id, which also names the chapter's text file, and its name.
 */
package com.welrofen.jjread.hreader.bean;

public class QReaderChapInfo {

    private int chapId;
    private String chapName;

    public int getChapId() {
        return chapId;
    }

    public String getChapName() {
        return chapName;
    }
}
