/*
 * Builds the launcher activity under Robolectric with native graphics and lets the main looper
 * drain. It then lays the window out at 480 by 800, renders it into a bitmap and saves it as a PNG
 * under target. Finally it prints the launched activity, the proxy host and port, the URL the
 * first tab's web view last loaded, and the device id with whether its id file exists.
 */
package com.welrofen.jjread.hreader;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.jcxs.reader.R;
import com.welrofen.jjread.hreader.app.QReaderMainActivity;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.utils.HReaderPATH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: Robolectric creates QReaderApplication and the launcher from the manifest;
 * the launched screen is saved as target/launch.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        QReaderMainActivity activity = Robolectric.buildActivity(QReaderMainActivity.class).setup().get();
        // A supplier that is already true makes waitFor idle the main looper once and return, so
        // work posted during setup runs before the window is drawn.
        ReaderTestSupport.waitFor(() -> true);
        View decor = activity.getWindow().getDecorView();
        // Both specs are EXACTLY so the decor measures to the same 480 by 800 as the bitmap below;
        // layout alone would skip the measure pass the drawing depends on.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/launch.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("launched " + activity.getClass().getSimpleName() + ", server at "
                + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
        FrameLayout webFrame = activity.findViewById(R.id.hreader_fl_webview);
        // Assumes the frame's first child is the tab's WebView; the cast throws if it is anything
        // else.
        System.out.println("first tab page: " + shadowOf((android.webkit.WebView) webFrame.getChildAt(0)).getLastLoadedUrl());
        File idFile = new File(HReaderPATH.pay100Dir() + ".hpay_device_id");
        System.out.println("device id: " + QReaderConfig.getUUID() + " (kept in " + idFile + ": " + idFile.exists() + ")");
        System.out.println("screen: target/launch.png");
    }
}
