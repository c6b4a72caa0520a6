/*
 * A user as the app knows it: only the user id.
 */
package com.welrofen.jjread.hreader.bean;

public class QReaderUserInfo {

    public String mUserId;
}
