package com.welrofen.jjread.hreader.kefu;

import com.welrofen.jjread.hreader.bookstore.QRSearchWebActivity;

/**
 * The customer-service page: the "url" extra shown with the "UA" extra as user agent.
 */
public class Main7Activity extends QRSearchWebActivity {
}
