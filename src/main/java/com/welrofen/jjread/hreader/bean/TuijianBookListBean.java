package com.welrofen.jjread.hreader.bean;

import java.util.List;

/**
 * A recommended book list: its list id (bangdanid) and its books.
 */
public class TuijianBookListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String bangdanid;
        private List<BooksBean> books;

        public String getBangdanid() {
            return bangdanid;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        /**
         * A book of the list: the fields of a search hit and its cover.
         */
        public static class BooksBean extends SrearchBean.DataBeanX.DataBean {

            private String picUrl;

            public String getPicUrl() {
                return picUrl;
            }
        }
    }
}
