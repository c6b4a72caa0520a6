package com.welrofen.jjread.hreader.bookstore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.widget.HReaderViewPager;

/**
 * The web view that shows the bookstore's pages.
 */
public class QReaderWebView extends WebView {

    private QReaderWebViewLoad mWebViewLoad;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean mLoadError;

    public QReaderWebView(Context context) {
        super(context);
    }

    /**
     * Turns JavaScript on, keeps links inside this view and reports the load progress to
     * webViewLoad as id 5. A non-empty userAgent replaces the default one. A failed load shows the
     * hreader_net_error panel of the layout that holds this view; the next load that does not
     * fail hides it again.
     */
    public void init(Activity activity, HReaderViewPager viewPager, Handler handler, String userAgent,
                     QReaderWebViewLoad webViewLoad) {
        mWebViewLoad = webViewLoad;
        getSettings().setJavaScriptEnabled(true);
        if (!TextUtils.isEmpty(userAgent)) {
            getSettings().setUserAgentString(userAgent);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mLoadError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                View netError = findNetErrorView();
                if (netError != null) {
                    netError.setVisibility(mLoadError ? View.VISIBLE : View.GONE);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mWebViewLoad != null) {
                    mWebViewLoad.loadResult(QReaderWebView.this, 5, newProgress);
                }
            }
        });
    }

    private View findNetErrorView() {
        int id = HReaderResUtils.getIdByName(getContext(), "id", "hreader_net_error");
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            View netError = ((View) parent).findViewById(id);
            if (netError != null) {
                return netError;
            }
        }
        return null;
    }

    /**
     * The layout then refreshes on a pull only while the page is scrolled to its top.
     */
    public void setmSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(t == 0);
        }
    }
}
