/*
 * Contract for a holder of a LocalBookCatalog that can be read, replaced, checked for availability
 * and counted.
 */
package com.selsaria.book.noverls.local;

import com.melneza.bookcatch.local.vo.LocalBookCatalog;

public abstract interface LocalBookCatalogSource
{
  public abstract LocalBookCatalog getCatalog();

  public abstract void setCatalog(LocalBookCatalog catalog);

  public abstract boolean isAvailable();

  public abstract int getCount();
}
