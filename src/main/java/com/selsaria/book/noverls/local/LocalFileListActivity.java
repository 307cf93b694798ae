/*
 * Lists the storage's TXT files for import and adds the chosen ones to the local shelf. onCreate
 * builds the list and starts a StorageScanTask on a background thread, which posts to the
 * ScanResultHandler held in handler. The click handler reads files and selectedFiles together.
 * Confirming copies the selection and hands it to worker threads, so the shelf is written off the
 * main thread.
 */
package com.selsaria.book.noverls.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.BookLocal;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.BaseActivity;
import com.selsaria.book.noverls.entity.FileInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Imports local TXT books (act_file_list): the TXT files found on the storage, each with a check
 * button; the chosen ones join the local shelf, in one task, or from five files on in five batches
 * side by side.
 */
public class LocalFileListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The files of the list; select-all compares its size with selectedFiles to tell whether
     * everything is chosen.
     */
    final List<FileInfo> files = new ArrayList<FileInfo>();
    /**
     * A set, so choosing a file twice counts it once; importSelected copies it before any thread
     * starts.
     */
    final Set<FileInfo> selectedFiles = new HashSet<FileInfo>();
    FileListAdapter adapter;
    Handler handler;
    Context context;
    /**
     * Set back to zero before the five batch threads start.
     */
    int finishedTasks;
    TextView statusText;
    View progressView;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, LocalFileListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_list);
        context = this;
        // Created before the scan thread starts at the end of onCreate, because StorageScanTask
        // posts to this field.
        handler = new ScanResultHandler(this);
        adapter = new FileListAdapter(this);
        ((ListView) findViewById(R.id.book_file_view)).setAdapter(adapter);
        statusText = (TextView) findViewById(R.id.file_list_search_text);
        progressView = findViewById(R.id.file_list_search_pb);
        findViewById(R.id.file_list_back).setOnClickListener(this);
        findViewById(R.id.file_list_all).setOnClickListener(this);
        findViewById(R.id.file_list_sure).setOnClickListener(this);
        // The whole storage tree is walked on its own thread; its results come back through
        // handler.
        new Thread(new StorageScanTask(this, Environment.getExternalStorageDirectory())).start();
    }

    void toggleSelection(FileInfo info) {
        // remove returns false when the file was not chosen, and only then is it added, so one
        // call flips the choice.
        if (!selectedFiles.remove(info)) {
            selectedFiles.add(info);
        }
    }

    /** Adds the files to the local shelf, each once; runs off the main thread. */
    void addBooks(List<FileInfo> items) {
        for (FileInfo info : items) {
            // Files already on the shelf are skipped, so importing the same path again adds
            // nothing.
            if (!BookLocal.checkBookExist(info.getPath())) {
                BookLocal.saveBook(info.getName(), info.getPath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.file_list_back) {
            finish();
        } else if (id == R.id.file_list_all) {
            // With everything chosen the button clears the selection, otherwise it chooses every
            // file; with an empty list both sizes are 0 and it only clears.
            if (selectedFiles.size() == files.size()) {
                selectedFiles.clear();
            } else {
                selectedFiles.addAll(files);
            }
            adapter.notifyDataSetChanged();
        } else if (selectedFiles.isEmpty()) {
            showToast(getString(R.string.local_choose_files));
        } else {
            importSelected();
        }
    }

    private void importSelected() {
        // A copy, so the threads work on a fixed list while the user may keep changing
        // selectedFiles.
        List<FileInfo> chosen = new ArrayList<FileInfo>(selectedFiles);
        progressView.setVisibility(View.VISIBLE);
        statusText.setText(R.string.local_importing);
        if (chosen.size() < 5) {
            new Thread(new AddBooksTask(this, chosen)).start();
            return;
        }
        finishedTasks = 0;
        int size = chosen.size();
        for (int i = 0; i < 5; i++) {
            // Batch i covers indices from size*i/5 up to size*(i+1)/5; with 7 files the bounds are
            // 0, 1, 2, 4, 5, 7, so the batches hold 1, 1, 2, 1, 2 files, each index once, and the
            // last ends at size.
            new Thread(new BatchAddTask(this, chosen, size * i / 5, size * (i + 1) / 5)).start();
        }
    }
}
