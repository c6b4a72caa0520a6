package com.welrofen.jjread.hreader.bean;

import java.util.List;

/**
 * A reply whose data is a list of words (hot keys, autocomplete words).
 */
public class ReMen {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
