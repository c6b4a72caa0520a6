package com.welrofen.jjread.hreader.bean;

/**
 * The customer-service contact reply: "o" is a QQ number or an http link.
 */
public class KFBean {

    private String o;

    public String getO() {
        return o;
    }
}
