package com.welrofen.jjread.hreader.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welrofen.jjread.hreader.app.QReaderCheckOrderActivity;
import com.welrofen.jjread.hreader.config.QReaderURLS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private WXPayEntryActivity pay(Intent answer) {
        answer.setClass(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
    }

    private static Intent answer(int errCode) {
        return new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
    }

    @Test
    public void aPaidAnswerOpensTheOrderCheck() {
        WXPayEntryActivity activity = pay(answer(0));
        assertTrue(ShadowToast.showedToast("微信支付成功"));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QReaderCheckOrderActivity.class.getName(), next.getComponent().getClassName());
        QReaderCheckOrderActivity order = Robolectric.buildActivity(QReaderCheckOrderActivity.class, next).setup().get();
        WebView webView = (WebView) ((ViewGroup) order.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(QReaderURLS.QR_USER_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aCancelAndAnIntentWithoutAnswerOpenNothing() {
        WXPayEntryActivity cancelled = pay(answer(-2));
        assertEquals("支付取消！", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        WXPayEntryActivity unpaid = pay(new Intent());
        assertEquals("支付失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(unpaid.isFinishing());
        assertNull(shadowOf(unpaid).getNextStartedActivity());
    }
}
