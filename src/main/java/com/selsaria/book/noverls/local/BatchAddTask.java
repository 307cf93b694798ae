package com.selsaria.book.noverls.local;

import java.util.List;

import com.selsaria.book.noverls.entity.FileInfo;

/**
 * Adds one slice of the scanned list and counts itself as a finished batch.
 */
class BatchAddTask
  implements Runnable
{
  BatchAddTask(LocalFileListActivity localFileListActivity, List<FileInfo> list, int n, int i) {
	  activity = localFileListActivity;
	  items = list;
	  afterIndex = n;
	  beforeIndex = i;
  }
  
  
  
  public void run() {
    // The slice runs from afterIndex up to, but not including, beforeIndex. Equal indexes give an
    // empty slice and skip addBooks.
    List localList = items.subList(afterIndex, beforeIndex);
    if ((localList != null) && (localList.size() > 0))
    	activity.addBooks(localList);
    activity.finishedTasks = (1 + activity.finishedTasks);
    // the scan is split into five batches; the last one to finish reports completion
    if (activity.finishedTasks == 5)
    	activity.handler.sendEmptyMessage(2);
  }
  
  private final List items;

  final LocalFileListActivity activity;
  private final int beforeIndex;
  private final int afterIndex;
}
