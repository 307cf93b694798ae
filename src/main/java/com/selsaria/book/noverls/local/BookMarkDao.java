package com.selsaria.book.noverls.local;

import com.melneza.bookcatch.BookLocal;
import com.melneza.bookcatch.local.vo.LocalBookDesc;

import java.io.File;

/**
 * What the local reader stores beyond BookLocal's own members: the reading position with its progress
 * in percent of the file.
 */
public class BookMarkDao {

    public static void savePosition(LocalBookDesc book, long position) {
        long length = new File(book.getFilePath()).length();
        BookLocal.saveLastReadPosition(book, position, length <= 0 ? 0 : (int) (position * 100 / length));
    }
}
