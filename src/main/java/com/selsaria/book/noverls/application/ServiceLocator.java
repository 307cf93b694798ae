/*
 * Static lazy holders for the book data manager and the preference manager, both built from
 * BookApplication.getInstance(). They therefore depend on onCreate having set that instance before
 * the first request.
 */
package com.selsaria.book.noverls.application;

import com.selsaria.book.noverls.read.BookDataManager;
import com.selsaria.book.noverls.utils.PreferenceManager2;

public class ServiceLocator {

    private static BookDataManager dataManager;
    private static PreferenceManager2 prefManager;

    public static BookDataManager getDataManager() {
        // Built on first request and reused afterwards.
        if (dataManager == null) {
        	dataManager = new BookDataManager(BookApplication.getInstance());
        }
        return dataManager;
    }

    /** The same settings store as getDataManager. */
    public static BookDataManager getInstance() {
        return getDataManager();
    }

    public static PreferenceManager2 getPrefManager() {
        if (prefManager == null) {
        	prefManager = new PreferenceManager2(BookApplication.getInstance());
        }
        return prefManager;
    }
}
