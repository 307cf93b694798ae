/*
 * Holds the downloaded text of one SOGOU chapter, taking its title, ids and neighbouring entries
 * from the catalog entry it belongs to.
 */
package com.melneza.bookcatch.sogou.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookChapter;

public class SogouBookChapter extends BookChapter {

    private static final long serialVersionUID = 1L;

    public SogouBookChapter() {
        super();
    }

    /**
     * catalog must be non-null because it is dereferenced at once; prev and next are copied as
     * they stand, so they are null unless the catalog was linked first, for example by
     * BookUtils.buildCatalogRela.
     */
    public SogouBookChapter(String url, String content, SogouBookCatalog catalog) {
        this.url = url;
        this.content = content;
        this.catalog = catalog;
        this.prevCatalog = catalog.getPrevCatalog();
        this.nextCatalog = catalog.getNextCatalog();
        this.title = catalog.getTitle();
        this.catalogId = catalog.getId();
        this.bookId = catalog.getBookId();
        generateId();
    }

    @Override
    protected void setChannel() {
        channel = BookChannel.SOGOU;
    }
}
