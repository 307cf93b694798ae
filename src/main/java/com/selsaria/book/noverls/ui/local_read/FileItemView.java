package com.selsaria.book.noverls.ui.local_read;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;

import java.io.File;

/**
 * A row of the import lists: a book or folder with its name, a line of detail and a check mark.
 */
public class FileItemView extends LinearLayout {

    boolean checked;
    private String filePath;
    private final ImageView iconView;
    private final TextView nameText;
    private final TextView infoText;
    private final ImageView checkView;

    public FileItemView(Context context) {
        super(context);
        setPadding(16, 16, 16, 16);
        LayoutInflater.from(context).inflate(R.layout.view_local_file_item, this, true);
        iconView = (ImageView) findViewById(R.id.fileIcon);
        nameText = (TextView) findViewById(R.id.fileName);
        infoText = (TextView) findViewById(R.id.fileInfo);
        checkView = (ImageView) findViewById(R.id.fileCheck);
    }

    /**
     * A folder shows no check mark; a book on the shelf says so in place of its detail.
     */
    void bind(File file, String info, boolean onShelf) {
        filePath = file.getAbsolutePath();
        nameText.setText(file.getName());
        iconView.setImageResource(file.isDirectory() ? R.drawable.local_icon_folder : R.drawable.local_icon_book);
        infoText.setText(onShelf ? getContext().getString(R.string.shelf_on_shelf) : info);
        checkView.setVisibility(file.isDirectory() || onShelf ? INVISIBLE : VISIBLE);
    }

    public void updateIcon(boolean checked, Bitmap icon) {
        this.checked = checked;
        checkView.setImageBitmap(icon);
    }

    public String getFilePath() {
        return filePath;
    }
}
