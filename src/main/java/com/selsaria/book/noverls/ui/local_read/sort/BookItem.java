package com.selsaria.book.noverls.ui.local_read.sort;

import java.io.File;

/**
 * One row of the file list: a book or a folder, with the initial it sorts by ("@" for books).
 */
public class BookItem {

    private String name;
    private File file;
    private String initial;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
