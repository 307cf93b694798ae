package com.selsaria.book.noverls.model;

import org.json.JSONObject;

/**
 * A book as the store's lists give it: the row's tag, and what the detail screen opens by.
 */
public class Book {

    private final int id;
    private final String name;
    private final String author;
    private final String category;
    private final String intro;
    private String recommendReason;

    /**
     * From one entry of a server list: {"id", "name", "author", "category", "intro"}, and "reason" in a
     * book list.
     */
    public Book(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        author = json.optString("author");
        category = json.optString("category");
        intro = json.optString("intro");
        recommendReason = json.optString("reason");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Why a book list recommends this book.
     */
    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String reason) {
        recommendReason = reason;
    }
}
