/*
 * Reads one downloaded chapter file whole as UTF-8 text and shows it in a scrolling TextView under
 * the chapterName extra.
 */
package com.welrofen.jjread.hreader.page;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;

import java.io.File;
import java.nio.file.Files;

/**
 * Shows the text of the chapter it is given (extras bookId, chapterid) under its chapter name.
 */
public class HReaderPageReaderActivity extends QReaderBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // chapterid is an int extra turned into text for the file name; getInt gives 0 when it is
        // absent. Example: bookId "12" and chapterid 3 give CACHE_FILE/12/3.txt.
        String path = HReaderBookInfoUtils.getChapterFilePath(extras.getString("bookId"), extras.getInt("chapterid") + "");
        String text = "";
        try {
            // Files and Path need Android API 26 or higher. A missing or unreadable file leaves
            // text empty, so only the name is shown.
            text = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setText(extras.getString("chaptername") + "\n\n" + text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
