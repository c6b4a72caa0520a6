/*
 * Fetches search suggestions, hot search keywords, a single search hit, a daily recommendation and
 * a read-more book list from the reader's HTTP API, each on a newly started background thread.
 * Every public method follows the same path: build a parameter map, call HttpHelper (post2 for the
 * search endpoints, get for the recommendation endpoints), parse the JSON, go on only when its
 * status is "ok", map the payload through JSONUtils into a bean, and hand the result to a
 * caller-supplied callback. autoWord and hotSearch post their callback to the UI thread with
 * Activity.runOnUiThread and call it whenever it is non-null, passing null when nothing was
 * fetched. search, recommon_daily and getReadmore instead call SearchCallback directly on the
 * worker thread, and only when data was found. No state is shared between calls.
 */
package com.welrofen.jjread.hreader.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.ReMen;
import com.welrofen.jjread.hreader.bean.SrearchBean;
import com.welrofen.jjread.hreader.bean.TuijianBookListBean;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QRSearchUtils {

    //======================================= 1,自动补全 ================================================
    public static void autoWord(Activity context, String word, AutoWordCallback callback) {
        // The request and the JSON parsing both run here, off the UI thread; only the callback is
        // posted back.
        Thread infoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> autoWord = null;
                try {
                    String url = "http://api.reader.example/h5/api/searchInput";
                    Log.e("url", url + "=================================");

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("query", word);
                    String result = HttpHelper.post2(context, url, params);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status", "");
                        String msg = object.optString("msg", "");
                        HReaderLOG.E("dalongTest", "status:" + status);
                        HReaderLOG.E("dalongTest", "msg:" + msg);
                        // Any other status, including a missing one that optString turns into "",
                        // leaves the result null.
                        if ("ok".equals(status)) {
                            ReMen bookList = JSONUtils.parserObject(object.toString(), ReMen.class);
                            // An empty list leaves autoWord null. Any exception thrown while
                            // parsing falls to the catch below and also ends in a null result.
                            if (bookList != null && bookList.getData().size() > 0) {
                                autoWord=bookList.getData();

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The value is copied into a final local because the anonymous Runnable can only
                // capture effectively final variables, and autoWord is reassigned above.
                final List<String>  finalAutoWord = autoWord;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is tolerated; the result is simply dropped.
                        if (callback != null) {
                            callback.autoWord(finalAutoWord);
                        }
                    }
                });
            }
        });
        infoThread.setName("thread_register_user_info");
        infoThread.start();
    }

    /**
     * Receives suggestions on the UI thread. The list is null when none were fetched.
     */
    public interface AutoWordCallback {
        void autoWord(List<String>  autoWord);
    }
//======================================= 2,热门搜索 ================================================

    public static void hotSearch(Activity context, HotSearchCallback callback) {
        Thread infoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> hotKey=null;
                try {
                    String url = "http://api.reader.example/api/searchkeys";
                    Log.e("url", url + "=================================");

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("fid", QReaderConfig.getSexUser());
                    String result = HttpHelper.post2(context, url, params);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status", "");
                        String msg = object.optString("msg", "");
                        HReaderLOG.E("dalongTest", "status:" + status);
                        HReaderLOG.E("dalongTest", "msg:" + msg);
                        if ("ok".equals(status)) {
                            ReMen bookList = JSONUtils.parserObject(object.toString(), ReMen.class);
                            // There are no braces, so this condition guards only the assignment on
                            // the next line.
                            if (bookList != null&&bookList.getData().size()>0)
                                hotKey=bookList.getData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is the same final copy as in autoWord, needed for capture by the Runnable.
                final List<String> finalHotKey = hotKey;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.hotKey(finalHotKey);
                        }
                    }
                });
            }
        });
        infoThread.setName("thread_register_user_info");
        infoThread.start();
    }

    /**
     * Called on the UI thread with the hot keys, or with null when the request failed or returned
     * none.
     */
    public interface HotSearchCallback {
        void hotKey(List<String>  hotKey);
    }

    /**
     * Expects a top-level JSON array of objects and collects each object's "searchWord", using ""
     * where the key is absent. For example, [{"searchWord":"a"},{}] gives ["a",""]. A parse error
     * is caught and the words collected so far are returned, so the result is never null.
     */
    private static ArrayList<String> parserJson2StrList(String result) {
        ArrayList<String> words = new ArrayList<String>();
        try {
            JSONArray resultArray = new JSONArray(result);
            if (resultArray.length() > 0) {
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject resultObject = resultArray.optJSONObject(i);
                    String searchWord = resultObject.optString("searchWord", "");
                    words.add(searchWord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return words;
    }

    /**
     * search (with "" as its second argument) and recommon_daily use the single-book form;
     * getReadmore uses the list form. The String carries the list's bangdanid where there is one.
     * Both forms are called on the worker thread, so implementations have to switch to the UI
     * thread before touching views.
     */
    public interface SearchCallback {
        void result(QReaderBookInfo bookInfo,String bangdanId);
        void result(List<QReaderBookInfo>  realList,String bangdanId);
    }


    /**
     * Posts wordParams as "query" and reports only the first hit in data.data, as a
     * QReaderBookInfo with id, name, author and description; no cover URL is set. When there are
     * no hits or the request fails, the callback is not called at all.
     */
    public static void search(Activity context, String wordParams, SearchCallback callback) {
        Thread infoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "http://api.reader.example/h5/api/search";
                    Log.e("url", url + "=================================");
                    HReaderLOG.E("dalongTest", "params:" + HReaderUrlUtils.getCommonParams(QReaderApplication.mContext));
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("query", wordParams);

                    String result = HttpHelper.post2(context, url, params);
                    HReaderLOG.E("dalongTestresult=============","result:"+result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status", "");
                        String msg = object.optString("msg", "");
                        HReaderLOG.E("dalongTest", "status:" + status);
                        HReaderLOG.E("dalongTest", "msg:" + msg);
                        HReaderLOG.E("dalongTest", "msg:" + object.toString());
                        if ("ok".equals(status)) {
                            SrearchBean searchBean = JSONUtils.parserObject(object.toString(), SrearchBean.class);
                            // getData() is dereferenced without a check, so a response without the
                            // outer data object throws here and ends in the catch with no
                            // callback.
                            if (searchBean.getData().getData() != null&&searchBean.getData().getData().size()>0) {
                                SrearchBean.DataBeanX.DataBean responseData = searchBean.getData().getData().get(0);

                                QReaderBookInfo bookInfo = new QReaderBookInfo();
                                // Concatenating with "" turns the id into a String.
                                bookInfo.mBookId = "" + responseData.getBookId();
                                bookInfo.mBookName = responseData.getBookName();
                                bookInfo.mBookAuthor = responseData.getAuthor();
                                bookInfo.mBookDes = responseData.getDescription();
                                // An empty string is passed as the bangdanid argument here.
                                callback.result(bookInfo,"");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        infoThread.setName("thread_register_user_info");
        infoThread.start();
    }




    /**
     * GETs the daily recommendation, with withId=1 already in the URL and the getSexUser value
     * sent as "F". Reports only the first book, including its cover URL, together with the list's
     * bangdanid.
     */
    public static void recommon_daily(Activity context, SearchCallback callback) {
        Thread infoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "http://api.reader.example/h5/api/recommon_daily?withId=1";
                    Log.e("url", url + "=================================");
                    HReaderLOG.E("dalongTest", "params:" + HReaderUrlUtils.getCommonParams(QReaderApplication.mContext));
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("F", QReaderConfig.getSexUser());

                    String result = HttpHelper.get(context, url, params);
                    HReaderLOG.E("dalongTestresult=============","result:"+result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status", "");
                        String msg = object.optString("msg", "");
                        HReaderLOG.E("dalongTest", "status:" + status);
                        HReaderLOG.E("dalongTest", "msg:" + msg);
                        if ("ok".equals(status)) {
                            TuijianBookListBean bookListBean = JSONUtils.parserObject(object.toString(), TuijianBookListBean.class);
                            // Like search, this stays silent on an empty book list or a failure.
                            // getBooks() is not null-checked, so a missing list also ends in the
                            // catch.
                            if (bookListBean.getData() != null&&bookListBean.getData().getBooks().size()>0) {
                                TuijianBookListBean.DataBean.BooksBean booksBean = bookListBean.getData().getBooks().get(0);

                                QReaderBookInfo bookInfo = new QReaderBookInfo();
                                bookInfo.mBookId = "" + booksBean.getBookId();
                                bookInfo.mBookName = booksBean.getBookName();
                                bookInfo.mBookAuthor = booksBean.getAuthor();
                                bookInfo.mBookDes = booksBean.getDescription();
                                bookInfo.mCoverURL = booksBean.getPicUrl();
                                callback.result(bookInfo,bookListBean.getData().getBangdanid());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        infoThread.setName("thread_register_user_info");
        infoThread.start();
    }

    /**
     * Uses the same request shape as recommon_daily but sends "fid", and converts every book, in
     * server order, into a QReaderBookInfo list delivered with the bangdanid. For example, three
     * books yield a three-element list; zero books mean no callback.
     */
    public static void getReadmore(Activity context,SearchCallback callback){
        Thread infoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "http://api.reader.example/h5/api/readmore?withId=1";
                    Log.e("url", url + "=================================");
                    HReaderLOG.E("dalongTest", "params:" + HReaderUrlUtils.getCommonParams(QReaderApplication.mContext));
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("fid", QReaderConfig.getSexUser());

                    String result = HttpHelper.get(context, url, params);
                    HReaderLOG.E("dalongTestresult=============","result:"+result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status", "");
                        String msg = object.optString("msg", "");
                        HReaderLOG.E("dalongTest", "status:" + status);
                        HReaderLOG.E("dalongTest", "msg:" + msg);
                        if ("ok".equals(status)) {
                            TuijianBookListBean bookListBean = JSONUtils.parserObject(object.toString(), TuijianBookListBean.class);
                            // Left unassigned here; the list is only created and delivered inside
                            // the non-empty branch.
                            List<QReaderBookInfo>  realList;
                            if (bookListBean.getData()!=null&&bookListBean.getData().getBooks().size()>0) {
                                realList=new ArrayList<QReaderBookInfo>();
                                for (int j = 0; j <bookListBean.getData().getBooks().size() ; j++) {
                                    TuijianBookListBean.DataBean.BooksBean booksBean = bookListBean.getData().getBooks().get(j);

                                    QReaderBookInfo  bookInfo = new QReaderBookInfo();
                                    bookInfo.mBookId = "" + booksBean.getBookId();
                                    bookInfo.mBookName = booksBean.getBookName();
                                    bookInfo.mBookAuthor = booksBean.getAuthor();
                                    bookInfo.mBookDes = booksBean.getDescription();
                                    bookInfo.mCoverURL = booksBean.getPicUrl();
                                    realList.add(bookInfo);
                                }
                                callback.result(realList,bookListBean.getData().getBangdanid());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        infoThread.setName("thread_register_user_info");
        infoThread.start();
    }

    //======================================= 公共方法 ================================================
    private static String getWordParams(String word) {
        String wordparams = "&query=" + word;
        return wordparams;
    }

}
