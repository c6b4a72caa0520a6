package com.welrofen.jjread.hreader.bookstore;

/**
 * Receives what a QReaderWebView reports; replyResultId 5 carries the load progress, 0 to 100.
 */
public interface QReaderWebViewLoad {

    void loadResult(QReaderWebView webview, int replyResultId, Object resultData);
}
