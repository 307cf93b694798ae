package com.selsaria.book.noverls.ui.read;

import java.util.ArrayList;
import java.util.List;

/**
 * One laid-out page: its chapter, the part [start, end) of the chapter's text and its lines.
 */
public class PageContent {
    public int chapterIndex;
    int start;
    int end;
    final List<String> lines = new ArrayList<String>();

    public int getChapterIndex() {
        return chapterIndex;
    }
}
