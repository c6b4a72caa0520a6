/*
 * Runs the launcher screen: it first calls QReaderConfig.initUUID and initLogFile, then puts the
 * two bookstore fragments into a two-page HReaderViewPager. Both fragments are made once per
 * onCreate, get the pager, and are handed out by a fixed adapter. A page change calls flushData on
 * the fragment that was just selected.
 */
package com.welrofen.jjread.hreader.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.widget.HReaderViewPager;
import com.jcxs.reader.R;

/**
 * The launcher: the two bookstore tabs in a HReaderViewPager. A tab that is selected refreshes
 * through flushData.
 */
public class QReaderMainActivity extends QReaderBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These two setup calls run on every creation of the launcher, before the layout and the
        // fragments exist.
        QReaderConfig.initUUID();
        QReaderConfig.initLogFile();
        setContentView(R.layout.hreader_main_act);
        HReaderViewPager viewPager = findViewById(R.id.hreader_view_pager);
        final FmMallBoy fmMallBoy = new FmMallBoy();
        final FmMallGril fmMallGril = new FmMallGril();
        // Both fragments get the pager before the adapter is set on it.
        fmMallBoy.setViewPage(viewPager);
        fmMallGril.setViewPage(viewPager);
        // FragmentPagerAdapter calls getItem only for a position whose fragment the fragment
        // manager does not already hold.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 maps to the second fragment; with getCount at 2,
                // that is only position 1.
                return position == 0 ? fmMallBoy : fmMallGril;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // ViewPager does not call onPageSelected for the page shown when the adapter is set, so
        // the first page shown is not refreshed here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    fmMallBoy.flushData();
                } else {
                    fmMallGril.flushData();
                }
            }
        });
    }
}
