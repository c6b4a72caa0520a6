/*
 * Drives the feedback activity. fill picks a type in the grid, types the content and phone and
 * presses submit. The tests then read the toast, the finishing flag and the last report line
 * written by ReaderServer. setUp starts the server once and routes http and https through it by
 * proxy properties; tearDown clears reader.kf and puts back the http proxy host that one test
 * removes.
 */
package com.welrofen.jjread.hreader.app;

import static com.welrofen.jjread.hreader.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jcxs.reader.R;
import com.welrofen.jjread.hreader.ReaderTestSupport;
import com.welrofen.jjread.hreader.kefu.Main7Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HReaderPageFanKuiActiivtyTest {

    private HReaderPageFanKuiActiivty activity;

    @Before
    public void setUp() throws Exception {
        ReaderTestSupport.startServer();
    }

    @After
    public void tearDown() {
        System.clearProperty("reader.kf");
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    private void open() {
        // Each test builds a new activity, so no selection or typed text carries over.
        activity = Robolectric.setupActivity(HReaderPageFanKuiActiivty.class);
    }

    private void fill(int type, String content, String phone) {
        GridView gv = activity.findViewById(R.id.gv);
        // A negative type skips the grid click to exercise the missing-type check. After a click
        // the looper is idled so the selection is applied before submit.
        if (type >= 0) {
            gv.performItemClick(gv.getChildAt(type), type, type);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_1).performClick();
    }

    @Test
    public void submitSendsTheChosenTypeAndWords() throws Exception {
        open();
        assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        fill(1, "字太小", "13800138000");
        // The chosen item turns #2aa3fc. The counter reads 3/200 because the content has three
        // characters.
        assertEquals(Color.parseColor("#2aa3fc"), ((TextView) ((GridView) activity.findViewById(R.id.gv)).getChildAt(1)).getCurrentTextColor());
        assertEquals("3/200", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals("您的意见我们已收到！！！", ShadowToast.getTextOfLatestToast());
        // The report reaches the server through an asynchronous request and is polled. The line
        // carries the chosen item's text as cuowu, the content, the phone and an empty userid.
        waitFor(() -> {
            try {
                return ReaderTestSupport.lastReport().equals("baocuo bookid=1 cno=2 cuowu=充值收费 mobile=13800138000 jianyi=字太小 userid=");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void eachCheckStopsTheSubmitWithItsToast() {
        open();
        // The checks run in order: type, then content that is not blank (a single space fails),
        // then phone. A number starting 12 is rejected, and so is an empty one.
        fill(-1, "内容", "13800138000");
        assertEquals("请先选择您的意见类型！！！", ShadowToast.getTextOfLatestToast());
        fill(0, " ", "13800138000");
        assertEquals("请输入反馈内容！！！", ShadowToast.getTextOfLatestToast());
        fill(0, "内容", "12800138000");
        assertEquals("请输入正确的手机号！！！", ShadowToast.getTextOfLatestToast());
        // Resetting first means the empty-phone assert cannot pass on the earlier, identical
        // toast.
        ShadowToast.reset();
        fill(0, "内容", "");
        assertEquals("请输入正确的手机号！！！", ShadowToast.getTextOfLatestToast());
        // Failed submits leave the activity open; only the back button finishes it.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.title_left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aQQContactOpensAChatWithThatNumber() throws Exception {
        // The value set in reader.kf comes back as the contact. A digits-only value is shown as
        // is, and clicking it starts an ACTION_VIEW ending in uin= with that number.
        System.setProperty("reader.kf", "800012345");
        // The contact is asked for over https, so it arrives with no http proxy to the server.
        System.clearProperty("http.proxyHost");
        open();
        TextView kefu = activity.findViewById(R.id.et_kefu);
        // The contact arrives asynchronously, so the text is polled until it changes.
        waitFor(() -> "800012345".equals(kefu.getText().toString()));
        kefu.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getData().toString().endsWith("uin=800012345"));
    }

    @Test
    public void aLinkContactOpensThePageWithItsUserAgent() throws Exception {
        // A link contact shows a fixed label. The click's intent is used to build Main7Activity,
        // whose web view loads the link with the user agent "Android".
        System.setProperty("reader.kf", "http://kf.example/chat");
        open();
        TextView kefu = activity.findViewById(R.id.et_kefu);
        waitFor(() -> "立即联系客服".equals(kefu.getText().toString()));
        kefu.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        Main7Activity main7 = Robolectric.buildActivity(Main7Activity.class, page).setup().get();
        WebView webView = (WebView) ((ViewGroup) main7.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://kf.example/chat", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Android", webView.getSettings().getUserAgentString());
    }
}
