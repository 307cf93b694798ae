/*
 * Completes the launch screen's keyword search. LuanchActivity.matchBook picks a book from the
 * results, and a match opens directly in ReadActivity. With no match or no results,
 * BookSearchActivity opens for the keyword instead. The launch activity then finishes whichever
 * screen was opened.
 */
package com.selsaria.book.noverls.activity;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.read.BookDescListCallback;

import java.util.List;

/**
 * 启动时书籍搜索回调
 */
class LaunchSearchCallback implements BookDescListCallback {
    final LuanchActivity activity;

    private final String keyword;

    LaunchSearchCallback(LuanchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onResult(List<BookDesc> bookDescs) {
        // A null result and an empty list are treated the same way.
        if (bookDescs != null && bookDescs.size() > 0) {
            //取出匹配的书籍
            BookDesc bookDesc = activity.matchBook(bookDescs, this.keyword);
            if (bookDesc != null) {
                //找到书籍，直接跳转阅读界面
                ReadActivity.launch(activity.context, bookDesc, null);
            } else {
                //没有匹配的书籍，跳转到搜索列表
                BookSearchActivity.launch(activity.context, keyword, false);
            }
        } else {
            //搜索结果为空，跳转到搜索列表
            BookSearchActivity.launch(activity.context, keyword, false);
        }

        // Runs on every path, after one of the launches.
        activity.finish();
    }
}
