package com.welrofen.jjread.hreader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager that holds the bookstore tabs.
 */
public class HReaderViewPager extends ViewPager {

    public HReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
