/*
 * Holds the plain-HTTP bookstore base and page addresses, plus helpers that build an order page
 * address and resolve relative jump paths against QR_BASE_URL.
 */
package com.welrofen.jjread.hreader.config;

import android.text.TextUtils;

import com.welrofen.jjread.hreader.utils.HReaderLOG;

public class QReaderURLS {

    public static final String QR_BASE_URL = "http://api.reader.example";

    public static final String QR_INDEX_PAGE = QR_BASE_URL + "/bookstore/index.html?";
    public static final String QR_SERCH_PAGE = QR_BASE_URL + "/bookstore/search.html";
    public static final String QR_ORDER_PAGE = QR_BASE_URL + "/bookstore/book_order.html"; // 购买单页面

    public static final String QR_RECHARGETYPE_URL = QR_BASE_URL + "/bookstore/recharge_type.html";
    public static final String QR_USER_URL = QR_BASE_URL + "/bookstore/user.html";
    public static final String QR_USER_FENLEI_URL = QR_BASE_URL + "/bookstore/fenlei";
    public static final String QR_YM2 = "api.reader.example";
    public static final String QR_YM3 = "203.0.113.10";
    public static final String QR_YM4 = "baidu.com";
    public static final String QR_YM5 = "cdn.partner.example";

    /**
     * The values are appended without URL encoding. For example, bookId 7 and cpId 12 give the
     * order page followed by ?bookId=7&chapterId=12. A null argument appears as the text null.
     */
    public static String getBookOrderURL(String bookId, String cpId) {

        return QReaderURLS.QR_ORDER_PAGE + "?bookId=" + bookId + "&chapterId=" + cpId;
    }

    /**
     * Follows the same prefix rule as QReaderConstant.getBookStoreJumpURL, but uses QR_BASE_URL
     * and inserts a "/". So "book/9" becomes the base followed by "/book/9". Null or empty input
     * is logged and returned as given.
     */
    public static String getBookStoreJumpURL(String jumpUrl) {

        if (!TextUtils.isEmpty(jumpUrl)) {

            boolean startsWithHttp = jumpUrl.startsWith("http");
            boolean startsWithHttps = jumpUrl.startsWith("https");

            boolean startsWithHTTP = jumpUrl.startsWith("HTTP");
            boolean startsWithHTTPS = jumpUrl.startsWith("HTTPS");

            if (startsWithHttp || startsWithHttps || startsWithHTTP || startsWithHTTPS) {

                return jumpUrl;
            } else {

                jumpUrl = QReaderURLS.QR_BASE_URL + "/" + jumpUrl;
            }
        }

        HReaderLOG.E("readerTest", "getBookStoreJumpURL:" + jumpUrl);

        return jumpUrl;
    }

}
