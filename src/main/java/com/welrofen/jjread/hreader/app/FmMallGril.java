/*
 * Hosts a bookstore web page in a pull-to-refresh layout. init creates a QReaderWebView and loads
 * the page, whose query differs from the other store fragment's. Load progress comes back through
 * webViewLoadResult, which drives the progress bar and the refreshing state and updates two flags.
 * mBookStoreCanScrolled decides whether the touch listener consumes touches, and isLoaded decides
 * whether flushData reloads. onDestroy releases the web view, and flushData can create it again
 * while an activity is attached.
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

public class FmMallGril extends BaseFragment{
    private QReaderWebView mHReaderWebView;
    private SwipeRefreshLayout mBookStoreSwipeRefresh;
    private ProgressBar mProgressBar;
    /**
     * Cleared when a pull-to-refresh starts and set again once progress reaches 100; while it is
     * false, touches on the refresh layout are consumed.
     */
    private boolean mBookStoreCanScrolled = true;
    private FrameLayout hreader_fl_webview;
    private Button mBtnNetRetry;
    private LinearLayout mLinNetError;
    /**
     * Records whether the last reported progress was 100; flushData reloads only when it is false,
     * and the initial true means no reload before any progress arrives.
     */
    private boolean isLoaded = true;
    @Override
    protected int setView() {
        return fLayoutId("hreader_bookfind_act");
    }

    /**
     * Read by init when the web view is set up, so setViewPage must come before the view is
     * created or null is passed.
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
        // A null listener still makes the error panel clickable, so taps on it do not reach the
        // views beneath it.
        mLinNetError.setOnClickListener(null);
        mProgressBar.setVisibility(View.INVISIBLE);
        hreader_fl_webview = view.findViewById(R.id.hreader_fl_webview);
        // A view made again after onDestroyView replaces the web view, so the old one is destroyed.
        if (mHReaderWebView != null) {
            mHReaderWebView.destroy();
        }
        mHReaderWebView = new QReaderWebView(getActivity().getApplicationContext());
        mHReaderWebView.init(getActivity(),viewPage, mHandler, "", webViewLoadResult);
        mHReaderWebView.loadUrl("http://bookstore.example/bookstore/index.html?F=CW");
        hreader_fl_webview.addView(mHReaderWebView);
        mBtnNetRetry = view.findViewById(HReaderResUtils.getIdByName(getActivity(), "id", "hreader_btn_net_error_retry"));
        mHReaderWebView.setmSwipeRefreshLayout(mBookStoreSwipeRefresh);
        mBookStoreSwipeRefresh.setOnLongClickListener(new LongClickListener());
        mBookStoreSwipeRefresh.setOnTouchListener(new BookStoreWebViewTouchListener());

        mBookStoreSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While this is false, the touch listener swallows touches until progress 100
                // arrives.
                mBookStoreCanScrolled = false;
                mBookStoreSwipeRefresh.setRefreshing(true);// 加载中...
                // Clearing cache and history makes the reload fetch the page again and leaves no
                // back entries.
                mHReaderWebView.clearCache(true);
                mHReaderWebView.clearHistory();
                mHReaderWebView.reload();
            }
        });
        mBtnNetRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHReaderWebView != null) {
                    // Stops any load in progress, then clears and reloads like a pull-to-refresh,
                    // but without changing the refreshing state or the touch flag.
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
                        // For example, progress 60 shows the bar at 60 and marks the load
                        // unfinished, and 100 hides the bar, stops the refresh spinner and
                        // re-enables touches.
                        if (progress == 100) {
                            mProgressBar.setVisibility(View.GONE);
                            mBookStoreSwipeRefresh.setRefreshing(false);// 加载完毕...
                            mBookStoreCanScrolled = true;
                            isLoaded = true;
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
     * Requests focus for the touched view on press and release; the result is true, meaning the
     * event is consumed, only while a refresh is running.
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
     * Every long press on the refresh layout is consumed here, so no other long-click handler
     * runs.
     */
    private class LongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }
    /**
     * Passed to the web view in init and flushData; handleMessage is empty, so posted messages
     * have no effect.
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
     * First case: the last load ended below 100 and a web view exists, so the page is reloaded
     * with cleared cache and history and tagged with its address. Second case: the web view was
     * released in onDestroy and getActivity is non-null, so a new web view is built and added.
     * Otherwise, nothing happens.
     */
    public void flushData(){
        if(!isLoaded){
            if (mHReaderWebView != null) {
                mHReaderWebView.clearCache(true);
                mHReaderWebView.clearHistory();
                mHReaderWebView.loadUrl("http://bookstore.example/bookstore/index.html?F=CW");
                mHReaderWebView.setTag("http://bookstore.example/bookstore/index.html?F=CW");
                return;
            }
        }
        // Uses getActivity, which is null once the fragment is detached, and hreader_fl_webview
        // from an earlier init.
        if (mHReaderWebView == null&&getActivity() != null) {
            mHReaderWebView = new QReaderWebView(getActivity().getApplicationContext());
            mHReaderWebView.init(getActivity(), viewPage, mHandler, "", webViewLoadResult);
            mHReaderWebView.clearCache(true);
            mHReaderWebView.clearHistory();
            mHReaderWebView.loadUrl("http://bookstore.example/bookstore/index.html?F=CW");
            mHReaderWebView.setTag("http://bookstore.example/bookstore/index.html?F=CW");
            hreader_fl_webview.addView(mHReaderWebView);
        }
    }

    @Override
    public void onDestroy() {
        if (this.mHReaderWebView != null) {
            // Replacing the page with empty data, clearing history and removing the view from its
            // FrameLayout come before destroy; nulling the field afterwards lets flushData rebuild
            // it.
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
