package com.selsaria.book.noverls.local;

import android.view.View;
import android.widget.ImageButton;

import com.selsaria.book.noverls.entity.FileInfo;

class SelectionClickListener
  implements View.OnClickListener
{
  public SelectionClickListener(LocalFileListActivity paramLocalFileListActivity, ImageButton paramImageButton, FileInfo paramFileInfo)
  {
	activity=paramLocalFileListActivity;
    button = paramImageButton;
    info = paramFileInfo;
  }

  public void onClick(View paramView)
  {
    ImageButton localImageButton = this.button;
    LocalFileListActivity localLocalFileListActivity = activity;
    FileInfo localFileInfo = this.info;
    // Membership is checked before toggleSelection, so the chosen image shows the state after the
    // toggle.
    boolean bool = localLocalFileListActivity.selectedFiles.contains(localFileInfo);
    int n;
    // These are the two images FileListAdapter uses, in swapped order, because the selection has
    // not flipped yet.
    if (bool)
      n = 2130837628;
    else
      n = 2130837625;
    localImageButton.setImageResource(n);
    activity.toggleSelection(info);
  }

  ImageButton button;
  FileInfo info;
  final LocalFileListActivity activity;
}
