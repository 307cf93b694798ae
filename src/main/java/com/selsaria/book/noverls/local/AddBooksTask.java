/*
 * Hands a list of files to the activity's addBooks, then sends empty message 2 on the activity's
 * handler, so the signal comes only after addBooks returns.
 */
package com.selsaria.book.noverls.local;

import java.util.List;

import com.selsaria.book.noverls.entity.FileInfo;

class AddBooksTask
  implements Runnable
{
  AddBooksTask(LocalFileListActivity activity, List<FileInfo> items)
  {
    this.activity = activity;
    this.items = items;
  }

  public void run()
  {
    activity.addBooks(items);
    activity.handler.sendEmptyMessage(2);
  }

  final LocalFileListActivity activity;
  private final List<FileInfo> items;
}
