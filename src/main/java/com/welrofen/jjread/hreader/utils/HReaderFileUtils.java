/*
 * Deletes one file or one empty folder; returns false when nothing was deleted.
 */
package com.welrofen.jjread.hreader.utils;

import java.io.File;

public class HReaderFileUtils {

    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
