package com.welrofen.jjread.hreader.reader;

import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.utils.JSONUtils;

import java.io.File;
import java.nio.file.Files;

/**
 * A downloaded book lives in QReaderConstant.CACHE_FILE/bookId: its chapter list as chaplist.json
 * and each chapter's text as chapId.txt.
 */
public class HReaderBookInfoUtils {

    /**
     * The book's chapter list, null when it is not downloaded or does not parse.
     */
    public static QReaderChapListInfo getHReaderBookChapList(String bookId) {
        File listFile = new File(new File(QReaderConstant.CACHE_FILE, bookId), "chaplist.json");
        try {
            return JSONUtils.parserObject(new String(Files.readAllBytes(listFile.toPath()), "UTF-8"),
                    QReaderChapListInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasBookChapList(QReaderChapListInfo chapListInfo) {
        return chapListInfo != null && chapListInfo.getChapterinfos() != null
                && !chapListInfo.getChapterinfos().isEmpty();
    }

    public static String getChapterFilePath(String bookId, String chapId) {
        return new File(new File(QReaderConstant.CACHE_FILE, bookId), chapId + ".txt").getAbsolutePath();
    }
}
