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
    List slice = items.subList(afterIndex, beforeIndex);
    if ((slice != null) && (slice.size() > 0))
    	activity.addBooks(slice);
    // the scan is split into five batches; the last one to finish reports completion (one batch
    // counts at a time, so no count is lost)
    synchronized (activity) {
      activity.finishedTasks = (1 + activity.finishedTasks);
      if (activity.finishedTasks == 5)
      	activity.handler.sendEmptyMessage(2);
    }
  }
  
  private final List items;

  final LocalFileListActivity activity;
  private final int beforeIndex;
  private final int afterIndex;
}
