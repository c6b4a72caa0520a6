/*
 * Checks the main activity's bookstore tabs, where each tab fragment puts a QReaderWebView as the
 * first child of its hreader_fl_webview frame. setUp builds the activity, keeps the pager and
 * idles the main looper so the fragments are attached before a test reaches them by index. The
 * tests call the web view's client callbacks by hand to drive the progress bar, the retry panel,
 * reload on reselect and the pull-refresh switch. They also check that destroying a tab or
 * rebuilding its view tears the web view down and makes a new one.
 */
package com.welrofen.jjread.hreader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcxs.reader.R;
import com.welrofen.jjread.hreader.bookstore.QReaderWebView;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.widget.HReaderViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BookStoreTabsTest {

    private ActivityController<QReaderMainActivity> controller;
    private HReaderViewPager pager;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(QReaderMainActivity.class).setup();
        pager = controller.get().findViewById(R.id.hreader_view_pager);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Relies on the fragment manager listing the tab fragments in pager order, so position 0 is
     * the first tab; a position past the list throws.
     */
    private BaseFragment tab(int position) {
        return (BaseFragment) controller.get().getSupportFragmentManager().getFragments().get(position);
    }

    /**
     * Looked up afresh on every call, because the destroy and reattach tests replace the web view
     * and a kept reference would point at the old one.
     */
    private QReaderWebView webView(int position) {
        return (QReaderWebView) ((FrameLayout) tab(position).fView("hreader_fl_webview")).getChildAt(0);
    }

    @Test
    public void launcherShowsTheFirstTabAndEachTabAsksForItsPage() {
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tab(0) instanceof FmMallBoy);
        // Both tabs load the same page and differ only in the F parameter: CM for the first tab
        // and CW for the second.
        assertEquals("http://bookstore.example/bookstore/index.html?F=CM", shadowOf(webView(0)).getLastLoadedUrl());
        assertEquals("http://bookstore.example/bookstore/index.html?F=CW", shadowOf(webView(1)).getLastLoadedUrl());
        assertTrue(webView(0).getSettings().getJavaScriptEnabled());
        assertEquals(32, QReaderConfig.getUUID().length());
    }

    @Test
    public void progressShowsUntilTheLoadEnds() {
        ShadowWebView web = shadowOf(webView(0));
        ProgressBar progressBar = tab(0).fView("hreader_progressbar");
        // A progress of 40 shows the bar and sets its value; only 100 hides it again.
        web.getWebChromeClient().onProgressChanged(webView(0), 40);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(40, progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(webView(0), 100);
        assertEquals(View.GONE, progressBar.getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheRetryPanelAndARetryThatLoadsHidesIt() {
        QReaderWebView webView = webView(1);
        View netError = tab(1).fView("hreader_net_error");
        // The calls follow a real failed load: started, then error, then finished. The panel is
        // checked only after finished, and the first tab's panel staying hidden shows the error
        // state belongs to one tab.
        webView.getWebViewClient().onPageStarted(webView, "x", null);
        webView.getWebViewClient().onReceivedError(webView, -2, "offline", "x");
        webView.getWebViewClient().onPageFinished(webView, "x");
        assertEquals(View.VISIBLE, netError.getVisibility());
        assertEquals(View.GONE, tab(0).fView("hreader_net_error").getVisibility());

        ((Button) tab(1).fView("hreader_btn_net_error_retry")).performClick();
        // The retry button reloads exactly once; a later start and finish with no error in between
        // hides the panel.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        webView.getWebViewClient().onPageStarted(webView, "x", null);
        webView.getWebViewClient().onPageFinished(webView, "x");
        assertEquals(View.GONE, netError.getVisibility());
    }

    @Test
    public void selectingATabReloadsItOnlyAfterAnUnfinishedLoad() {
        QReaderWebView webView = webView(1);
        // Reselecting a tab whose load reached its end does not clear history. After a progress of
        // 30 with no 100, reselecting clears history and loads the same CW page again.
        pager.setCurrentItem(1);
        assertFalse(shadowOf(webView).wasClearHistoryCalled());
        pager.setCurrentItem(0);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 30);
        pager.setCurrentItem(1);
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
        assertEquals("http://bookstore.example/bookstore/index.html?F=CW", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pullRefreshIsOnlyOfferedAtThePageTop() {
        SwipeRefreshLayout refresh = tab(0).fView("hreader_swipe_refresh");
        // Scrolled 300 down, pull-refresh is off; back at 0 it is on, so the swipe only refreshes
        // from the top.
        webView(0).scrollTo(0, 300);
        assertFalse(refresh.isEnabled());
        webView(0).scrollTo(0, 0);
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void destroyReleasesTheWebViewAndFlushDataRebuildsIt() {
        FmMallBoy boy = (FmMallBoy) tab(0);
        QReaderWebView webView = webView(0);
        // onDestroy is called directly, so the fragment's view stays readable. The old web view
        // must be destroyed and the frame emptied before flushData builds a new one with the CM
        // page.
        boy.onDestroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertEquals(0, ((FrameLayout) boy.fView("hreader_fl_webview")).getChildCount());
        boy.flushData();
        assertNotSame(webView, webView(0));
        assertEquals("http://bookstore.example/bookstore/index.html?F=CM", shadowOf(webView(0)).getLastLoadedUrl());
    }

    @Test
    public void aViewMadeAgainDestroysTheOldWebView() {
        BaseFragment boy = tab(0);
        QReaderWebView webView = webView(0);
        // commitNow makes detach and attach run synchronously, so the view is rebuilt before the
        // asserts, and the previous web view must already be destroyed.
        controller.get().getSupportFragmentManager().beginTransaction().detach(boy).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(boy).commitNow();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNotSame(webView, ((FrameLayout) boy.fView("hreader_fl_webview")).getChildAt(0));
    }

    @Test
    public void fragmentHelpersShowToastsAndDialogs() {
        BaseFragment tab = tab(0);
        // fID and fLayoutId map a resource name to its generated id.
        assertEquals(R.id.hreader_fl_webview, tab.fID("hreader_fl_webview"));
        assertEquals(R.layout.hreader_bookfind_act, tab.fLayoutId("hreader_bookfind_act"));

        tab.showShort("hello");
        // Idling lets any work showShort posts run before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        tab.showProgressDialog("loading");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        tab.hideProgressDialog();
        assertFalse(progress.isShowing());

        final boolean[] confirmed = new boolean[1];
        // An empty cancel text hides the cancel button; the confirm button runs the listener and
        // then dismisses the dialog.
        tab.showWxtsDialog("msg", true, "ok", "", v -> confirmed[0] = true, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("msg", ((TextView) dialog.findViewById(R.id.hreader_tv_show_msg)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.hreader_btn_cancel).getVisibility());
        dialog.findViewById(R.id.hreader_btn_confirm).performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
