/*
 * Tests QRSearchUtils' asynchronous calls against ReaderServer on a bare activity: suggested
 * words, hot searches, search, the daily pick and the read-more list. Word callbacks set a done
 * flag that waitFor polls. Book callbacks go through one SearchCallback that stores whichever
 * result type arrives and the list id passed with it.
 */
package com.welrofen.jjread.hreader.utils;

import static com.welrofen.jjread.hreader.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.welrofen.jjread.hreader.ReaderTestSupport;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class QRSearchUtilsTest {

    private Activity activity;
    /**
     * Holds a word list, one book or a book list, depending on which callback fired.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final AtomicReference<String> listId = new AtomicReference<>();

    private final QRSearchUtils.SearchCallback searchCallback = new QRSearchUtils.SearchCallback() {
        @Override
        public void result(QReaderBookInfo bookInfo, String bangdanId) {
            listId.set(bangdanId);
            result.set(bookInfo);
        }

        @Override
        public void result(List<QReaderBookInfo> realList, String bangdanId) {
            listId.set(bangdanId);
            result.set(realList);
        }
    };

    @Before
    public void setUp() throws Exception {
        ReaderTestSupport.startServer();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void autoWordAndHotSearchGiveTheServersWords() throws Exception {
        final boolean[] done = new boolean[1];
        // A keyword of "剑" gives three suggestions in server order.
        QRSearchUtils.autoWord(activity, "剑", words -> {
            result.set(words);
            done[0] = true;
        });
        waitFor(() -> done[0]);
        assertEquals(Arrays.asList("剑破九霄", "星河剑主", "剑道独尊"), result.get());

        done[0] = false;
        // The hot search words depend on the user sex setting, here CW.
        QReaderConfig.setUserSex("CW");
        QRSearchUtils.hotSearch(activity, keys -> {
            result.set(keys);
            done[0] = true;
        });
        waitFor(() -> done[0]);
        assertEquals(Arrays.asList("月下花归处", "凤栖梧桐", "总裁的契约新娘", "青梅煮酒时"), result.get());
    }

    @Test
    public void aStatusThatIsNotOkGivesNoWords() throws Exception {
        final boolean[] done = new boolean[1];
        // The sentinel proves the callback ran: an empty keyword gets a status that is not ok, and
        // the words come back null.
        result.set("unset");
        QRSearchUtils.autoWord(activity, "", words -> {
            result.set(words);
            done[0] = true;
        });
        waitFor(() -> done[0]);
        assertNull(result.get());
    }

    @Test
    public void searchGivesTheFirstHit() throws Exception {
        // Only the first hit is returned, with an empty list id.
        QRSearchUtils.search(activity, "墨川", searchCallback);
        waitFor(() -> result.get() != null);
        QReaderBookInfo book = (QReaderBookInfo) result.get();
        assertEquals("1004", book.mBookId);
        assertEquals("剑道独尊", book.mBookName);
        assertEquals("墨川", book.mBookAuthor);
        assertEquals("", listId.get());
    }

    @Test
    public void recommonDailyGivesTheFirstBookOfTheChannelsList() throws Exception {
        // With CM the first book of the bd_CM list comes back, cover URL included.
        QReaderConfig.setUserSex("CM");
        QRSearchUtils.recommon_daily(activity, searchCallback);
        waitFor(() -> result.get() != null);
        QReaderBookInfo book = (QReaderBookInfo) result.get();
        assertEquals("1001", book.mBookId);
        assertEquals("http://img.reader.example/pic/1001.png", book.mCoverURL);
        assertEquals("bd_CM", listId.get());
    }

    @Test
    public void readmoreGivesEveryBookAndAnEmptyListGivesNothing() throws Exception {
        QRSearchUtils.getReadmore(activity, searchCallback);
        waitFor(() -> result.get() != null);
        assertEquals(8, ((List<?>) result.get()).size());
        assertEquals("bd_all", listId.get());

        result.set(null);
        // An unknown sex yields an empty list and no callback, so there is nothing to poll; the
        // sleep gives the request time to finish and the looper is idled once before checking.
        QReaderConfig.setUserSex("XX");
        QRSearchUtils.getReadmore(activity, searchCallback);
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(result.get());
    }
}
