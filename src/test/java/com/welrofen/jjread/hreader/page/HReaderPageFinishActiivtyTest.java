/*
 * Tests the end-of-book screen, opened with a type of "0" for a book still being written or "1"
 * for a finished one, plus book id, chapter id and text. Urging is sent to ReaderServer and stored
 * as a cuigeng id, so a later screen for the same chapter starts with the button disabled. The
 * read-more grid fills from the server and opens a book page while storing the list values.
 * openBook, reached by reflection, shelves the book and opens its cached first chapter.
 */
package com.welrofen.jjread.hreader.page;

import static com.welrofen.jjread.hreader.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jcxs.reader.R;
import com.welrofen.jjread.hreader.ReaderTestSupport;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bookstore.QRSearchWebActivity;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HReaderPageFinishActiivtyTest {

    @Before
    public void setUp() throws Exception {
        ReaderTestSupport.startServer();
    }

    /**
     * Every test uses book 1002 and chapter 5; only the type varies.
     */
    private HReaderPageFinishActiivty open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HReaderPageFinishActiivty.class)
                .putExtra("type", type).putExtra("bookId", "1002").putExtra("chaptId", "5").putExtra("desc", "第五章后待续");
        return Robolectric.buildActivity(HReaderPageFinishActiivty.class, intent).setup().get();
    }

    @Test
    public void urgingIsRecordedAndRemembered() throws Exception {
        HReaderPageFinishActiivty activity = open("0");
        Button urge = activity.findViewById(R.id.btn_2);
        assertEquals("未完待续", ((TextView) activity.findViewById(R.id.actv_text1)).getText().toString());
        assertEquals("第五章后待续", ((TextView) activity.findViewById(R.id.tv_text)).getText().toString());
        // The urge request is asynchronous, so the test waits for the button to be disabled before
        // reading the report.
        urge.performClick();
        waitFor(() -> !urge.isEnabled());
        assertEquals("已催更", urge.getText().toString());
        assertEquals("cuigeng bookid=1002 cno=5 userid=", ReaderTestSupport.lastReport());
        // The stored id joins the book and chapter as ## then book id, @, then chapter id.
        assertEquals("##1002@5", QReaderConfig.getCuiGengId());

        // A second screen for the same book and chapter reads the stored id and starts already
        // urged.
        Button again = open("0").findViewById(R.id.btn_2);
        assertFalse(again.isEnabled());
        assertEquals("已催更", again.getText().toString());
        activity.findViewById(R.id.btn_1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFinishedBookOffersNoUrge() {
        HReaderPageFinishActiivty activity = open("1");
        assertEquals("全本完结", ((TextView) activity.findViewById(R.id.actv_text1)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_2).getVisibility());
    }

    @Test
    public void readMoreListsTheServersBooksAndOpensOne() throws Exception {
        // The CW setting picks the list; four books fill the grid, and covers load later, so the
        // first cover is polled.
        QReaderConfig.setUserSex("CW");
        HReaderPageFinishActiivty activity = open("1");
        GridView gv = activity.findViewById(R.id.gv);
        waitFor(() -> gv.getAdapter() != null && gv.getChildCount() == 4);
        assertEquals("月下花归处", ((TextView) gv.getChildAt(0).findViewById(R.id.bookshelf_tv_bookname1)).getText().toString());
        ImageView cover = gv.getChildAt(0).findViewById(R.id.bookshelf_iv_cover1);
        waitFor(() -> cover.getDrawable() != null);

        // Clicking position 1 gives bdi=2 in the URL and stores "2", "bd" and "bd_CW" as the pay
        // values.
        gv.performItemClick(gv.getChildAt(1), 1, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRSearchWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://jc.reader.example/bookstore/1006/bookInfo.html?r=bd&bd=bd_CW&bdi=2", page.getStringExtra("url"));
        assertEquals("2", QReaderConfig.getPayBD());
        assertEquals("bd", QReaderConfig.getPayBDName());
        assertEquals("bd_CW", QReaderConfig.getPayBDID());
    }

    @Test
    public void openBookShelvesTheBookAndOpensItsSavedChapter() throws Exception {
        // The cache folder holds a chapter list with ids 1 and 2 and the text of chapter 1 only.
        File bookDir = new File(QReaderConstant.CACHE_FILE, "1003");
        bookDir.mkdirs();
        Files.write(new File(bookDir, "chaplist.json").toPath(),
                "{\"chapterinfos\":[{\"chapId\":1,\"chapName\":\"第一章\"},{\"chapId\":2,\"chapName\":\"第二章\"}]}".getBytes("UTF-8"));
        Files.write(new File(bookDir, "1.txt").toPath(), "正文".getBytes("UTF-8"));
        HReaderPageFinishActiivty activity = open("1");
        Method openBook = HReaderPageFinishActiivty.class.getDeclaredMethod("openBook", QReaderBookInfo.class);
        openBook.setAccessible(true);
        QReaderBookInfo book = new QReaderBookInfo();
        book.mBookId = "1003";
        book.mBookName = "都市神医";
        openBook.invoke(activity, book);
        QReaderBookInfo shelved = HReaderTableBookShelf.query("1003");
        // The shelved entry takes the last chapter id in the list, 2, and a nonzero add time.
        assertEquals(2, shelved.mChapIdlast);
        assertTrue(shelved.mAddTime > 0);

        Intent reader = shadowOf(activity).getNextStartedActivity();
        HReaderPageReaderActivity page = Robolectric.buildActivity(HReaderPageReaderActivity.class, reader).setup().get();
        ScrollView scroll = (ScrollView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The reader shows the first chapter's name, a blank line, then its cached text.
        assertEquals("第一章\n\n正文", ((TextView) scroll.getChildAt(0)).getText().toString());

        // Opening a book that is already shelved replaces its name but keeps the original add
        // time.
        book.mBookName = "都市神医（修订）";
        openBook.invoke(activity, book);
        assertEquals("都市神医（修订）", HReaderTableBookShelf.query("1003").mBookName);
        assertEquals(shelved.mAddTime, HReaderTableBookShelf.query("1003").mAddTime);
    }
}
