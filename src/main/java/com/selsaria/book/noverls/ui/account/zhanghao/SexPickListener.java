package com.selsaria.book.noverls.ui.account.zhanghao;

/**
 * The sex chosen in a SexPickerView: 1 male, 2 female.
 */
public interface SexPickListener {
    void onSexPicked(int sex);
}
