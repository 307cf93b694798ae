package com.selsaria.book.noverls.local;

import java.util.List;

import com.selsaria.book.noverls.entity.FileInfo;

class AddBooksTask
  implements Runnable
{
  AddBooksTask(LocalFileListActivity paramLocalFileListActivity, List<FileInfo> paramList)
  {
    this.activity = paramLocalFileListActivity;
    this.items = paramList;
  }

  public void run()
  {
    // Message 2 is sent only after addBooks returns, so the handler reports the final file count.
    activity.addBooks(items);
    activity.handler.sendEmptyMessage(2);
  }

  final LocalFileListActivity activity;
  private final List<FileInfo> items;
}
