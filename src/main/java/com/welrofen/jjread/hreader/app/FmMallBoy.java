/*
 * Shows a bookstore web page inside a pull-to-refresh layout. init creates a QReaderWebView on the
 * application context, loads the store page and connects it to the refresh layout, viewPage and a
 * Handler. The web view reports load progress back through webViewLoadResult. That callback
 * updates the progress bar, ends refreshing and sets mBookStoreCanScrolled and isLoaded, which the
 * touch listener and flushData read. flushData reloads a load that did not finish, or builds a new
 * web view after onDestroy has released the old one.
 */
package com.welrofen.jjread.hreader.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welrofen.jjread.hreader.bookstore.QReaderWebView;
import com.welrofen.jjread.hreader.bookstore.QReaderWebViewLoad;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.widget.HReaderViewPager;
import com.jcxs.reader.R;

public class FmMallBoy extends BaseFragment {
    private QReaderWebView mHReaderWebView;
    private SwipeRefreshLayout mBookStoreSwipeRefresh;
    private ProgressBar mProgressBar;
    /**
     * False from the start of a pull-to-refresh until progress reaches 100; while it is false, the
     * touch listener consumes touches on the refresh layout.
     */
    private boolean mBookStoreCanScrolled = true;
    private FrameLayout hreader_fl_webview;
    private Button mBtnNetRetry;
    private LinearLayout mLinNetError;
    /**
     * Starts true, so flushData reloads nothing until a progress report below 100 has arrived.
     */
    private boolean isLoaded = true;
    @Override
    protected int setView() {
        return fLayoutId("hreader_bookfind_act");
    }

    /**
     * Must be set through setViewPage before the view is created, because init hands it to the web
     * view; otherwise null is passed.
     */
    private HReaderViewPager viewPage;

    public void setViewPage(HReaderViewPager viewPage) {
        this.viewPage = viewPage;
    }

    @Override
    protected void init(View view) {
        mBookStoreSwipeRefresh = view.findViewById(HReaderResUtils.getIdByName(getActivity(), "id", "hreader_swipe_refresh"));
        mProgressBar = view.findViewById(HReaderResUtils.getIdByName(getActivity(), "id", "hreader_progressbar"));
        mLinNetError= view.findViewById(HReaderResUtils.getIdByName(getActivity(), "id", "hreader_net_error"));
        // Setting even a null listener makes the error panel clickable, so taps on it stop there
        // instead of reaching views behind it.
        mLinNetError.setOnClickListener(null);
        mProgressBar.setVisibility(View.INVISIBLE);
        hreader_fl_webview = view.findViewById(R.id.hreader_fl_webview);
        // A view made again after onDestroyView replaces the web view, so the old one is destroyed.
        if (mHReaderWebView != null) {
            mHReaderWebView.destroy();
        }
        // The web view is built on the application context, while the activity is passed
        // separately to init.
        mHReaderWebView = new QReaderWebView(getActivity().getApplicationContext());
        mHReaderWebView.init(getActivity(),viewPage, mHandler, "", webViewLoadResult);
        mHReaderWebView.loadUrl("http://bookstore.example/bookstore/index.html?F=CM");
        hreader_fl_webview.addView(mHReaderWebView);
        mBtnNetRetry = view.findViewById(HReaderResUtils.getIdByName(getActivity(), "id", "hreader_btn_net_error_retry"));
        mHReaderWebView.setmSwipeRefreshLayout(mBookStoreSwipeRefresh);
        mBookStoreSwipeRefresh.setOnLongClickListener(new LongClickListener());
        mBookStoreSwipeRefresh.setOnTouchListener(new BookStoreWebViewTouchListener());

        mBookStoreSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Touches are blocked through the touch listener until the reload reports 100.
                mBookStoreCanScrolled = false;
                mBookStoreSwipeRefresh.setRefreshing(true);// 加载中...
                // Cache and history are cleared so the reload fetches the page again and back
                // navigation cannot return to an older page.
                mHReaderWebView.clearCache(true);
                mHReaderWebView.clearHistory();
                mHReaderWebView.reload();
            }
        });
        mBtnNetRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHReaderWebView != null) {
                    // Any load still running is stopped before the same clear-and-reload sequence
                    // that pull-to-refresh uses.
                    mHReaderWebView.stopLoading();
                    mHReaderWebView.clearCache(true);
                    mHReaderWebView.clearHistory();
                    mHReaderWebView.reload();
                }
            }
        });
    }

    @Override
    protected void addListener() {

    }

    private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {

        @Override
        public void loadResult(QReaderWebView webview, int replyResultId, Object resultData) {
            switch (replyResultId) {
                // page load progress
                case 5:
                    if (resultData != null) {
                        int progress = (Integer) resultData;
                        // For example, 40 makes the bar visible at 40 and sets isLoaded false, and
                        // a later 100 hides the bar, ends refreshing and lets touches through
                        // again.
                        if (progress == 100) {
                            mProgressBar.setVisibility(View.GONE);
                            mBookStoreSwipeRefresh.setRefreshing(false);// 加载完毕...
                            // isLoaded records whether the last reported progress reached 100.
                            // flushData reloads only when it is false.
                            isLoaded = true;

                            mBookStoreCanScrolled = true;
                        } else {
                            isLoaded = false;

                            if (mProgressBar.getVisibility() != View.VISIBLE) {
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                            mProgressBar.setProgress(progress);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * On press and release it gives the touched view focus if it lacks it; it returns true,
     * consuming the event, only while a refresh is running.
     */
    private class BookStoreWebViewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    break;
            }
            return !mBookStoreCanScrolled;
        }


    }

    /**
     * Returning true consumes every long press on the refresh layout, so no further long-click
     * handling runs.
     */
    private class LongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }
    /**
     * Handed to the web view in init and flushData; it handles no messages itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void getData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
    /**
     * With an unfinished last load and a live web view, this reloads the store page with cleared
     * cache and history and tags the view with its address. If onDestroy has nulled the web view
     * and the activity is set, it builds a new one instead. A finished load with a live web view
     * leads to no action.
     */
    public void flushData(){
        if(!isLoaded){
            if (mHReaderWebView != null) {
                mHReaderWebView.clearCache(true);
                mHReaderWebView.clearHistory();
                mHReaderWebView.loadUrl("http://bookstore.example/bookstore/index.html?F=CM");
                mHReaderWebView.setTag("http://bookstore.example/bookstore/index.html?F=CM");
                return;
            }
        }
       // hreader_fl_webview is assigned in init, so this branch needs the view to have been
       // created at least once.
       if(mHReaderWebView == null&&mActivity!=null) {
           mHReaderWebView = new QReaderWebView(mActivity.getApplicationContext());
           mHReaderWebView.init(mActivity, viewPage, mHandler, "", webViewLoadResult);
           mHReaderWebView.clearCache(true);
           mHReaderWebView.clearHistory();
           mHReaderWebView.loadUrl("http://bookstore.example/bookstore/index.html?F=CM");
           mHReaderWebView.setTag("http://bookstore.example/bookstore/index.html?F=CM");
           hreader_fl_webview.addView(mHReaderWebView);
       }
    }

    @Override
    public void onDestroy() {
        // Empty data replaces the page before the web view is removed from its FrameLayout parent
        // and destroyed, and the field is nulled so flushData knows to rebuild it.
        if (this.mHReaderWebView != null) {
            this.mHReaderWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.mHReaderWebView.clearHistory();
            FrameLayout parent = (FrameLayout) this.mHReaderWebView.getParent();
            parent.removeView(this.mHReaderWebView);
            this.mHReaderWebView.destroy();
            this.mHReaderWebView = null;
        }
        super.onDestroy();
    }
}
