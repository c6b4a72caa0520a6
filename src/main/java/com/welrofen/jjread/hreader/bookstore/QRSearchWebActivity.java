package com.welrofen.jjread.hreader.bookstore;

import android.os.Bundle;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;

/**
 * Shows the page of the "url" extra, with the "UA" extra, if given, as user agent.
 */
public class QRSearchWebActivity extends QReaderBaseActivity {

    protected QReaderWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new QReaderWebView(this);
        mWebView.init(this, null, null, getIntent().getStringExtra("UA"), null);
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
