/*
 * Shows a finish screen with a heading, a description and a close button, all set from the
 * launching Intent; when the extra "type" is "0" it also shows a button that sends an update
 * request to the server. The extras bookId and chaptId are used both to check for and to record a
 * sent request in one string kept in QReaderConfig, so the button stays disabled on later visits.
 * The request runs on a worker thread and changes views only through runOnUiThread. A
 * recommendation grid is filled asynchronously from QRSearchUtils.getReadmore. A tap on a grid
 * cell saves the cell position and source id in QReaderConfig, then opens the book's web page.
 */
package com.welrofen.jjread.hreader.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderBookLastRead;
import com.welrofen.jjread.hreader.bean.QReaderChapInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;
import com.welrofen.jjread.hreader.bookstore.QRSearchWebActivity;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.db.HReaderTableLastRead;
import com.welrofen.jjread.hreader.net.HttpHelper;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;
import com.welrofen.jjread.hreader.utils.GlideUtils;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.QRSearchUtils;
import com.jcxs.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

//完成页面
public class HReaderPageFinishActiivty extends QReaderBaseActivity {
    private TextView actv_text1;
    private Button btn_1;
    private Button btn_2;
    private TextView tv_text;
    /**
     * Copied from the Intent extra "type"; only "0" shows the update-request button and the "未完待续"
     * heading, and any other value, null included, hides it.
     */
    private String type;
    private boolean isClick;
    private GridView gv;
    private BaseAdapter adapter;
    /**
     * Backs the grid adapter and is only appended to, inside the getReadmore callback on the UI
     * thread, so a second callback would add its books after the first batch.
     */
    private List<QReaderBookInfo> list = new ArrayList<>();

    /**
     * Holds the cover and title views of one grid cell; getView stores it as the cell's tag so a
     * recycled cell skips findViewById.
     */
    class ViewHolder {
        private ImageView bookshelf_iv_cover1;
        private TextView tvWord;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hreader_finish);
        actv_text1 = findViewById(R.id.actv_text1);
        tv_text = findViewById(R.id.tv_text);
        gv = findViewById(R.id.gv);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        type = getIntent().getStringExtra("type");
        isClick = false;
        if ("0".equals(type)) {
            btn_2.setVisibility(View.VISIBLE);
            actv_text1.setText("未完待续");
        } else {
            btn_2.setVisibility(View.GONE);
            actv_text1.setText("全本完结");
        }
        // Taps already recorded are stored as one string of "##bookId@chaptId" tokens, e.g.
        // "##12@5##30@8"; a match here opens the page with the button already disabled. The
        // trailing "##" ends each token, so chapter 5 does not match a stored "##12@50".
        if ((QReaderConfig.getCuiGengId() + "##").contains("##" +
                getIntent().getStringExtra("bookId") + "@" + getIntent().getStringExtra("chaptId") + "##")) {//已点击过催更
            // Turning off clickable, focusable and enabled together, plus the grey background and
            // new label, shows the request as already sent; the success path below applies the
            // same five calls.
            btn_2.setClickable(false);
            btn_2.setFocusable(false);
            btn_2.setEnabled(false);
            btn_2.setBackgroundResource(R.drawable.hreader_noclick_book);
            btn_2.setText("已催更");
        }
        // The description comes straight from the Intent with no fallback text.
        tv_text.setText(getIntent().getStringExtra("desc"));
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//关闭页面
                finish();
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//催更
                // HttpHelper.post runs on this worker thread, off the main thread; the button and
                // the stored string change only inside the runOnUiThread block after an "ok"
                // reply.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("bookid", getIntent().getStringExtra("bookId"));
                            params.put("cno", getIntent().getStringExtra("chaptId"));
                            params.put("userid", QReaderConfig.getUserId());
                            String result = HttpHelper.post(HReaderPageFinishActiivty.this, "http://jc.reader.example/h5/api/cuigeng", params);
                            // An empty reply, a status other than "ok" or any exception leaves the
                            // button enabled so the user can tap again, and the user sees no
                            // message in those cases.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject object = new JSONObject(result);
                                String status = object.optString("status", "");
                                String msg = object.optString("msg", "");
                                HReaderLOG.E("finishTest", "status:" + status);
                                HReaderLOG.E("finishTest", "msg:" + msg);
                                if ("ok".equals(status)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Appending "##bookId@chaptId" keeps the format that
                                            // the check in onCreate searches for; a stored
                                            // "##12@5" becomes "##12@5##30@8" after a successful
                                            // tap for book 30, chapter 8.
                                            QReaderConfig.setCuiGengId(QReaderConfig.getCuiGengId() + "##"
                                                    + getIntent().getStringExtra("bookId") + "@" + getIntent().getStringExtra("chaptId"));
                                            btn_2.setClickable(false);
                                            btn_2.setFocusable(false);
                                            btn_2.setEnabled(false);
                                            btn_2.setBackgroundResource(R.drawable.hreader_noclick_book);
                                            btn_2.setText("已催更");
                                            Toast.makeText(HReaderPageFinishActiivty.this, "催更成功！！！",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isClick = false;
                        }
                    }
                });
                thread.setName("thread_register_user_info");
                thread.start();
            }
        });
        // The callback hands over the recommended books and a source id, bdID; the list and grid
        // are changed only inside runOnUiThread, so they are touched on the UI thread alone.
        QRSearchUtils.getReadmore(HReaderPageFinishActiivty.this, new QRSearchUtils.SearchCallback() {
            @Override
            public void result(List<QReaderBookInfo> lists, String bdID) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list.addAll(lists);
                        // The adapter is created only when results arrive, so the grid stays empty
                        // until the callback runs; each later callback replaces the adapter.
                        adapter = new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return list.size();
                            }

                            @Override
                            public Object getItem(int i) {
                                return list.get(i);
                            }

                            @Override
                            public long getItemId(int i) {
                                return i;
                            }

                            @Override
                            public View getView(int i, View convertView, ViewGroup viewGroup) {
                                ViewHolder holder = null;
                                // A null convertView means a fresh cell: inflate it and cache its
                                // views in a holder; otherwise reuse the holder saved in the tag.
                                if (convertView == null) {
                                    holder = new ViewHolder();
                                    convertView = LayoutInflater.from(HReaderPageFinishActiivty.this).inflate(R.layout.hreader_reader_more_item, null);
                                    holder.tvWord = convertView.findViewById(R.id.bookshelf_tv_bookname1);
                                    holder.bookshelf_iv_cover1 = convertView.findViewById(R.id.bookshelf_iv_cover1);
                                    convertView.setTag(holder);
                                } else {
                                    holder = (ViewHolder) convertView.getTag();
                                }
                                // When the item has no cover URL (null or empty), a URL built from
                                // the book id by QReaderConstant is used instead.
                                String coverURL = !TextUtils.isEmpty(list.get(i).mCoverURL) ? list.get(i).mCoverURL : QReaderConstant.getBookCoverURL(list.get(i).mBookId);
                                GlideUtils.loadImageView(HReaderPageFinishActiivty.this, coverURL, holder.bookshelf_iv_cover1);
                                holder.tvWord.setText(list.get(i).mBookName);
                                return convertView;
                            }
                        };
                        gv.setAdapter(adapter);
                        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                                // Positions are passed on 1-based: tapping the first cell (i = 0)
                                // stores "1" as the pay position and sends bdi=1 in the page URL.
                                int position = i + 1;
                                QReaderConfig.setPayBD(position + "");
                                QReaderConfig.setPayBDName("bd");
                                // The bdID captured from this callback is saved along with the
                                // position and the fixed name "bd", and all three go into the page
                                // URL.
                                QReaderConfig.setPayBDID(bdID);
                                startActivity(new Intent(HReaderPageFinishActiivty.this, QRSearchWebActivity.class)
                                        .putExtra("url", "http://jc.reader.example/bookstore/" + list.get(i).mBookId + "/bookInfo.html?r=bd&bd=" + bdID + "&bdi=" + position)
                                );
                            }
                        });
                    }
                });
            }

            // Only the list form of the callback is used here; the single-book form does nothing.
            @Override
            public void result(QReaderBookInfo bookInfo, String bdID) {
            }
        });

    }

    // 打开指定书籍
    private void openBook(QReaderBookInfo bookInfo) {
        String bookId = bookInfo.mBookId;
        HReaderLOG.E("finishTest", "home openbook bookid:" + bookId);
        // Start at chapter 1, offset 0, unless a last-read record for this book gives a saved
        // chapter and offset.
        int chapId = 1;
        int lastOffSet = 0;
        QReaderBookLastRead lastRead = HReaderTableLastRead.query(bookId);
        if (lastRead != null) {
            chapId = lastRead.mChapId;
            lastOffSet = lastRead.mLastOffSet;
        }
        HReaderLOG.E("finishTest", "home openbook chapID:" + chapId);
        HReaderLOG.E("finishTest", "home openbook lastOffSet:" + lastOffSet);
        // The time taken to load the chapter list is only written to the log.
        long timeStart = System.currentTimeMillis();
        QReaderChapListInfo chapListInfo = HReaderBookInfoUtils.getHReaderBookChapList(bookId);
        boolean has = HReaderBookInfoUtils.hasBookChapList(chapListInfo);
        long timeEnd = System.currentTimeMillis();
        HReaderLOG.E("finishTest", "home openbook loadtime:" + (timeEnd - timeStart));
        HReaderLOG.E("finishTest", "home openbook has:" + has);
        // If hasBookChapList reports no usable chapter list, nothing happens: the book is not
        // shelved and no reader opens.
        if (has) {
            checkUserAssert(bookInfo, chapListInfo, chapId, lastOffSet, true);
        }
    }

    //加入书架并打开阅读页
    private void checkUserAssert(final QReaderBookInfo bookInfo, QReaderChapListInfo bookChapList,
                                 final int chapID, final int lastOffSet, boolean showUpdate) {
        String bookId = bookInfo.mBookId;
        int chapListSize = bookChapList.getChapterinfos().size();
        HReaderLOG.E("finishTest", "checkUserAssert size:" + chapListSize);
        // The id of the last entry in the chapter list, not the list size, is stored as the book's
        // last chapter id, since chapter ids need not equal index + 1.
        int maxchapId = bookChapList.getChapterByListId(chapListSize - 1).getChapId();
        bookInfo.mChapIdlast = maxchapId;
        HReaderLOG.E("finishTest", "checkUserAssert chapidLast:" + bookInfo.mChapIdlast);
        QReaderBookInfo shelved = HReaderTableBookShelf.query(bookId);
        // A book not yet on the shelf is inserted with its add time and last-open time both set to
        // now; a book already there is updated with the info as passed.
        if (shelved == null) {
            bookInfo.mAddTime = bookInfo.mLastOpenTime = System.currentTimeMillis();
            HReaderTableBookShelf.insert(bookInfo);
        } else {
            HReaderTableBookShelf.update(bookInfo);
        }
        String urlFile = HReaderBookInfoUtils.getChapterFilePath(bookId, chapID + "");
        boolean exists = new File(urlFile).exists();
        // The reader opens only if the file for the chosen chapter is already on disk; otherwise
        // the method ends after the shelf write and the screen stays as it is.
        if (exists) {
            QReaderChapInfo chapterinfo = bookChapList.getByChapterId(chapID);
            String chapName = "";
            // The chapter name stays empty when the chapter id is not found in the list.
            if (chapterinfo != null) {
                chapName = chapterinfo.getChapName();
            }
            HReaderLOG.E("finishTest", "checkUserAssert chapName:" + chapName);
            // 准备参数：书籍id，当前章节，章节名称，最后记录位置
            Intent intent = new Intent(this, HReaderPageReaderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bookinfo", bookInfo);
            bundle.putString("bookId", bookId);
            bundle.putInt("chapterid", chapID);
            bundle.putString("chaptername", chapName);
            bundle.putInt("lastOffset", lastOffSet);
            bundle.putString("type", "1");
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
