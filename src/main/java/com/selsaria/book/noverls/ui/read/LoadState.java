package com.selsaria.book.noverls.ui.read;

/**
 * What ViewBookContentMgr resumes once the chapter it waits for has loaded.
 */
public enum LoadState {
    turnForward, turnBackward, updateCurrent, autoRead
}
