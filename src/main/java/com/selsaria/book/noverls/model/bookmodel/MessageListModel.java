package com.selsaria.book.noverls.model.bookmodel;

/**
 * The signed-in user's messages.
 */
public class MessageListModel {
}
