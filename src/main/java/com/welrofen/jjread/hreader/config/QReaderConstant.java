/*
 * Collects the reader's server endpoints, client identifiers and other fixed values. Helpers build
 * a cover image address and turn a relative jump path into a full address on HREADER_BASE_URL.
 * Most endpoint strings are formed by appending a path to HREADER_BASE_URL at class load, so
 * changing that one constant moves them together. The class also owns the saved log-file flag that
 * QReaderConfig.initLogFile sets and getLogFile reads back.
 */
package com.welrofen.jjread.hreader.config;

import android.os.Environment;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.app.QReaderPrefHelper;
import com.welrofen.jjread.hreader.utils.HReaderLOG;

import java.io.File;

public class QReaderConstant {

    public static final String HREADER_BASE_URL = "https://api.reader.example";
    public static final String HREADER_CHAPTER_ONE_URL = HREADER_BASE_URL + "/api/download"; //获取章节信息

    public static final String HREADER_FIND_URL = HREADER_BASE_URL + "/api/recommend?withId=true"; //首页推荐列表
    public static final String HREADER_GET_SEARCH_HOT_KEY = HREADER_BASE_URL + "/api/searchkeys"; //首页搜索热词

    public static final String HREADER_CHAPLIST_CHECK    = HREADER_BASE_URL + "/api/chapter_chk?withId=true";//获取某本书最新章节的chapterid
    public static final String HREADER_CHAPLIST_DOWNLOAD = HREADER_BASE_URL + "/api/chapter";               //获取带内容的章节信息
    public static final String HREADER_CHAPLIST_SHELVES  = HREADER_BASE_URL + "/api/book/status";

    //和登录注册有关
    public static final String HREADER_REGISTER_URL = HREADER_BASE_URL + "/user/register";
    public static final String HREADER_CHECK_USER_URL = HREADER_BASE_URL + "/user/user_info";

    /**
     * Unlike the endpoint constants around it, this value is not joined to HREADER_BASE_URL.
     */
    public static final String CHECK_VERSION = "AppVersion.check";
    public static final String SEARCH = HREADER_BASE_URL + "/h5/api/search";//搜索地址
    public static final String HREADER_GET_SEARCH_AUTO_WORD = HREADER_BASE_URL + "/h5/api/searchInput";//猜你想搜自动联想词

    public static final String HREADER_GET_KF = HREADER_BASE_URL + "/api/kf_config";
    public static final String HREADER_GET_BOOKINFO_URL = HREADER_BASE_URL + "/api/book";

    public static final String HREADER_SDK_C = "xxyd01"; //客户端渠道号
    public static final int HREADER_SDK_P = 1; //客户端产品号
    public static final int HREADER_SDK_V = 23100; //客户端版本号
    public static final String RECOMMON_DAILY = HREADER_BASE_URL + "/h5/api/recommon_daily?withId=1";//书架签到，书架上每日推荐接口
    public static final String HREADER_BAOCUO = HREADER_BASE_URL + "/h5/api/baocuo"; // 阅读器爆错
    public static final String HREADER_CUIGENG = HREADER_BASE_URL + "/h5/api/cuigeng";
    public static final String READMORE = HREADER_BASE_URL + "/h5/api/readmore?withId=1";//看更多书籍的接口
    public static final String HREADER_COVER_URL = "https://img.reader.example/pic/";

    public static final String REGEX_MOBILE = "^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(17[013678])|(18[0,5-9]))\\d{9}$";

    /**
     * Evaluated once when the class is loaded, from the external storage root at that moment.
     */
    public static final File CACHE_FILE = new File(
            Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/freexiaoshuo");

    /**
     * Builds the cover base, then the id, a separator, the id again and ".jpg". On Android, where
     * File.separator is "/", bookId 42 gives the base followed by 42/42.jpg. A null id becomes the
     * text null in both places.
     */
    public static String getBookCoverURL(String bookId) {

        String coverURL = HREADER_COVER_URL + bookId + File.separator + bookId + ".jpg";

        HReaderLOG.E("readerTest", "bookcoverURL:" + coverURL);

        return coverURL;
    }

    /**
     * Absolute addresses are returned unchanged. Anything else gets HREADER_BASE_URL prepended
     * with no slash added, so "/h5/a" becomes the base followed by "/h5/a". The prefix test is
     * case-sensitive and matches only all-lowercase or all-uppercase forms, so "Http..." is
     * treated as relative. Null or empty input is logged and returned as given.
     */
    public static String getBookStoreJumpURL(String jumpUrl) {

        if (!TextUtils.isEmpty(jumpUrl)) {
            //若是http开头的则是外链
            boolean startsWithHttp = jumpUrl.startsWith("http");
            boolean startsWithHttps = jumpUrl.startsWith("https");

            boolean startsWithHTTP = jumpUrl.startsWith("HTTP");
            boolean startsWithHTTPS = jumpUrl.startsWith("HTTPS");
            if (startsWithHttp || startsWithHttps || startsWithHTTP || startsWithHTTPS) {

                return jumpUrl;
            } else {

                jumpUrl = HREADER_BASE_URL + jumpUrl;
            }
        }

        HReaderLOG.E("readerTest", "getBookStoreJumpURL:" + jumpUrl);

        return jumpUrl;
    }

    public static void setLogFile(boolean isLog) {

        HReaderLOG.E("readerTest", "setLogFile--:" + isLog);

        QReaderPrefHelper.setBoolean("qr_logfile_key", isLog);
    }

    public static boolean getLogFile() {

        // Returns false by default, so file logging is off until initLogFile finds the marker
        // file.
        return QReaderPrefHelper.getBoolean("qr_logfile_key", false);
    }

    /**
     * Numeric product codes 1 to 4 that tell the purchase kinds apart.
     */
    public class ProductType {
        //包章节
        public static final int BOOK_CHAPTER = 0x01;
        //整本购买此商品
        public static final int BOOK_ALL = 0x02;
        //充值
        public static final int RECHARGE = 0x03;
        //VP包年包月
        public static final int VP_VIP = 0x04;
    }
}
