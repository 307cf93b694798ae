/*
 * Holds a name pattern and an author pattern, fixed at construction and read only through the two
 * getters.
 */
package com.melneza.bookcatch.filter;

/**
 * 搜索过滤条件：书名与作者的正则，为空表示不限
 */
public class SearchFilterItem {

    private String name;
    private String author;

    public SearchFilterItem(String name, String author) {
        this.name = name;
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }
}
