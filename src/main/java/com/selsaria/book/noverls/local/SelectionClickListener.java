/*
 * Handles a row's check button: it sets the icon from membership read before the toggle, then asks
 * the activity to toggle the file.
 */
package com.selsaria.book.noverls.local;

import android.view.View;
import android.widget.ImageButton;

import com.selsaria.book.noverls.entity.FileInfo;

class SelectionClickListener
  implements View.OnClickListener
{
  public SelectionClickListener(LocalFileListActivity activity, ImageButton button, FileInfo info)
  {
	this.activity=activity;
    this.button = button;
    this.info = info;
  }

  public void onClick(View view)
  {
    // Membership is read before toggleSelection, so the icon set is the one the adapter uses for
    // the opposite, newly reached state.
    boolean bool = activity.selectedFiles.contains(info);
    int n;
    if (bool)
      n = 2130837628;
    else
      n = 2130837625;
    button.setImageResource(n);
    activity.toggleSelection(info);
  }

  ImageButton button;
  FileInfo info;
  final LocalFileListActivity activity;
}
