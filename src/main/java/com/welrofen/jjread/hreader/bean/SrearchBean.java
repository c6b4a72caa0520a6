/*
 * Mirrors the JSON of a search reply: an outer data object wraps a data array of hits, each with
 * an id, a name, an author and a description. The fields have getters only and no setters.
 */
package com.welrofen.jjread.hreader.bean;

import java.util.List;

/**
 * The search reply: data.data holds the books found.
 */
public class SrearchBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Also the base of TuijianBookListBean's BooksBean, which adds a cover URL to these
         * fields.
         */
        public static class DataBean {

            private int bookId;
            private String bookName;
            private String author;
            private String description;

            public int getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public String getAuthor() {
                return author;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
