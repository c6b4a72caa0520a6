package com.welrofen.jjread.hreader.app;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every activity of the app; BaseFragment expects its host to be one.
 */
public class QReaderBaseActivity extends FragmentActivity {
}
