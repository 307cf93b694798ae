/*
 * Flushes the loader, then saves its position as a bookmark only when the loader is not marked
 * dirty, and requests garbage collection.
 */
package com.selsaria.book.noverls.local;

class CacheCleanupTask
  implements Runnable
{
  CacheCleanupTask(BookLoader loader)
  {
    this.loader = loader;
  }

  public void run()
  {
    // If flush throws, the save and gc are skipped and the error is only printed.
    try
    {
      loader.flush();
      if (!loader.dirty)
        BookMarkDao.savePosition(loader.bookFile, loader.position);
      System.gc();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  final BookLoader loader;
}
