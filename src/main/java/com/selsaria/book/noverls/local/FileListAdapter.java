/*
 * Supplies rows for the activity's files list, reading files and selectedFiles live on every call.
 * getView reuses rows through a FileItemViewHolder kept as the view tag, and gives each row's
 * check button a SelectionClickListener that toggles that file's selection in the activity.
 */
package com.selsaria.book.noverls.local;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.entity.FileInfo;

class FileListAdapter extends BaseAdapter
{
  FileListAdapter(LocalFileListActivity localFileListActivity) {
	  activity = localFileListActivity;
  }
  
  public int getCount() {
    return activity.files.size();
  }

  /**
   * Returns null here and id 0 below for every position; only getCount and getView carry data.
   */
  public Object getItem(int position)
  {
    return null;
  }

  public long getItemId(int position)
  {
    return 0L;
  }

  
  public View getView(int position, View itemView, ViewGroup viewgroup)
  {
    FileItemViewHolder holder;
    // Inflates only when no recycled row is passed; night mode is read here, so a recycled row
    // keeps the layout it was first inflated with.
    if (itemView == null)
    {
      holder = new FileItemViewHolder(activity);
      itemView = LayoutInflater.from(activity.context)
          .inflate(ServiceLocator.getDataManager().isNightMode() ? 2130903119 : 2130903118, null);
      holder.nameView = (TextView) itemView.findViewById(2131099910);
      holder.authorView = (TextView) itemView.findViewById(2131099946);
      holder.sizeView = (TextView) itemView.findViewById(2131099947);
      holder.checkButton = (ImageButton) itemView.findViewById(2131099909);
      itemView.setTag(holder);
    }
    else
    {
      holder = (FileItemViewHolder)itemView.getTag();
    }
    FileInfo info=activity.files.get(position);
    // Sets the icon on every bind from current selection membership, because a recycled row may
    // last have shown another file.
    holder.checkButton.setImageResource(activity.selectedFiles.contains(info) ? 2130837625 : 2130837628);
    holder.nameView.setText(info.getName());
    holder.authorView.setText(info.getAuthor());
    holder.sizeView.setText(info.getSize());
    // Builds a fresh listener on each bind to replace the one left from the row's previous file,
    // so a click acts on the file now shown.
    SelectionClickListener listener = new SelectionClickListener(activity, holder.checkButton, info);
    holder.checkButton.setOnClickListener(listener);
    return itemView;
  }
  
  
  final LocalFileListActivity activity;
}
