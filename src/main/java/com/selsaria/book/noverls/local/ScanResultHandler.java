/*
 * Applies scan results on the handler's thread: message 0 reports failure, 1 appends a found
 * FileInfo and refreshes list and count, 2 shows the final count and hides progress.
 */
package com.selsaria.book.noverls.local;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selsaria.book.noverls.entity.FileInfo;

class ScanResultHandler extends Handler
{
  ScanResultHandler(LocalFileListActivity localFileListActivity) {
	  activity = localFileListActivity;
  }
  
  public void handleMessage(Message message) {
    super.handleMessage(message);
    // Drops messages once the activity is finishing, so its views are not touched during teardown.
    if(!activity.isFinishing())
    {
    switch (message.what)
    {
    // The toast asks the user to check that the SD card is present, and the status text reports
    // that the scan failed.
    case 0:
    	activity.showToast("请检查SD卡是否存在！");
    	activity.statusText.setText("扫描本地书籍失败！");
    	activity.progressView.setVisibility(View.GONE);
      break;
    case 1:
      // obj must be a FileInfo; the adapter is notified right after the add so getCount matches
      // files.
      FileInfo fileInfo = (FileInfo)message.obj;
      //新扫描到的文件
      activity.files.add(fileInfo);
      activity.adapter.notifyDataSetChanged();
      activity.statusText.setText("扫描到" + activity.files.size() + "本TXT书籍");
      break;
    case 2:
      activity.statusText.setText("扫描到" + activity.files.size() + "本TXT书籍");
      activity.progressView.setVisibility(View.GONE);
      break;
    default:
      break;
    }
  }
  }
  
  final LocalFileListActivity activity;
}
