package com.selsaria.book.noverls.entity;

import java.io.File;
import java.util.Locale;

/**
 * A TXT file found on the storage: its name without ".txt", its size; a local TXT has no author
 * ("佚名", as the reader's panel shows). Two infos are equal when they name the same path.
 */
public class FileInfo {

    private final String path;
    private final String name;
    private final long length;

    public FileInfo(File file) {
        path = file.getAbsolutePath();
        String fileName = file.getName();
        name = fileName.toLowerCase(Locale.US).endsWith(".txt") ? fileName.substring(0, fileName.length() - 4) : fileName;
        length = file.length();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getAuthor() {
        return "佚名";
    }

    public String getSize() {
        if (length < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", length / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", length / 1024f / 1024f);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileInfo && ((FileInfo) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
