/*
 * Scans for book files from the directory set through setScanRoot, then lets the user pick results
 * and import them into the shelf. onCreate builds the views, shows a scanning overlay wired to a
 * ScanCallback, starts FileScanTask and keeps the screen on. Selection is held as absolute paths
 * in selectedPaths. It changes one item at a time in onItemClick or all at once through the
 * select-all toggle, and books already on the shelf are never added to it. Import runs
 * ScanImportTask behind a status overlay, and back cancels whichever task exists before the screen
 * closes.
 */
package com.selsaria.book.noverls.ui.local_read;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.ui.local_read.data.LocalBookManager;

import java.io.File;
import java.util.ArrayList;

public class ActivityScanningFileList extends Activity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * 文件列表
     */
    ListView fileList = null;
    /**
     * 文件实体列表
     */
    ArrayList files = null;
    /**
     * 是否选择全部
     */
    private boolean allSelected = false;

    ArrayList bookFiles = null;

    ArrayList candidateFiles = null;
    /**
     * 列表项视图
     */
    ArrayList itemViews;

    /**
     * Absolute paths of the chosen books. onItemClick checks contains before adding, so a path
     * appears at most once, and updateSelection clears the list before refilling it.
     */
    ArrayList selectedPaths = new ArrayList();

    private TextView importButton;

    TextView selectAllButton;
    /**
     * 图书列表项适配器
     */
    ScanListAdapter scanAdapter;

    ScanningOverlay scanningOverlay;

    ProgressOverlay statusOverlay;

    FileScanTask scanTask;

    ScanImportTask importTask;

    /**
     * Static, so it holds whatever value was last set, even across separate launches of this
     * screen.
     */
    static File scanRoot = null;

    LocalBookManager shelfManager;

    private View emptyTip;
    /**
     * 选中图标
     */
    Bitmap checkedIcon;
    /**
     * 未选中图标
     */
    Bitmap uncheckedIcon;

    /**
     * Must be called before this activity starts; ActivityFileList passes its current directory
     * here.
     */
    public static void setScanRoot(File root) {
        scanRoot = root;
    }

    /**
     * The overlay fills the root FrameLayout above the list, and onTouch consumes its touches, so
     * the list cannot be used while the scan overlay is up.
     */
    private void showScanningOverlay() {
        scanningOverlay = new ScanningOverlay(this);
        scanningOverlay.setOnTouchListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.rootView);
        frameLayout.addView(scanningOverlay, params);
        scanningOverlay.setVisibility(View.VISIBLE);
        scanningOverlay.setCallback(new ScanCallback(this));
    }

    /**
     * Built the same way as the scanning overlay but used during import; a new overlay is created
     * and added on each call.
     */
    private void showStatusOverlay() {
        statusOverlay = new ProgressOverlay(this);
        statusOverlay.setOnTouchListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.rootView);
        frameLayout.addView(statusOverlay, params);
        statusOverlay.setVisibility(View.VISIBLE);
        statusOverlay.show();
    }

    ArrayList pendingFiles;

    /**
     * Must follow setContentView because it looks up views. The adapter is attached here, before
     * onCreate starts the scan.
     */
    private void initViews() {
        files = new ArrayList();
        bookFiles = new ArrayList();
        candidateFiles = new ArrayList();
        pendingFiles = new ArrayList();
        emptyTip = findViewById(R.id.textEmptyListTip);
        selectAllButton = (TextView) findViewById(R.id.bnAllSelect);
        fileList = (ListView) findViewById(R.id.fileList);
        scanAdapter = new ScanListAdapter(this);
        fileList.setAdapter(scanAdapter);
        importButton = (TextView) findViewById(R.id.bnImport);
    }

    private void setListeners() {
        findViewById(R.id.bnBack).setOnClickListener(this);
        findViewById(R.id.bnParent).setOnClickListener(this);
        importButton.setOnClickListener(this);
        fileList.setOnItemClickListener(this);
        selectAllButton.setOnClickListener(this);
    }

    /**
     * The order matters here: icons are redrawn first, then selectedPaths is rebuilt, and then the
     * import button reads its size.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        if (allSelected) {
            selectAllButton.setText("取消");
        } else {
            selectAllButton.setText("全选");
        }
        refreshItemViews();
        updateSelection();
        updateImportButton();
    }

    /**
     * The list is cleared first, so turning select-all off leaves nothing selected. Example: with
     * five files, two of them already on the shelf, select-all yields three paths and the button
     * shows (3).
     */
    private void updateSelection() {
        selectedPaths.clear();
        if (allSelected) {
            for (int i = 0; i < files.size(); i++) {
                if (!shelfManager.isOnShelf(((File) files.get(i))
                        .getAbsolutePath())) {
                    selectedPaths
                            .add(((File) files.get(i)).getAbsolutePath());
                }
            }
        }
    }

    /**
     * Redraws every cached item view with the icon that matches the select-all state.
     */
    private void refreshItemViews() {
        for (int i = 0; i < itemViews.size(); i++) {
            if (allSelected) {
                ((FileItemView) itemViews.get(i)).updateIcon(allSelected,
                        checkedIcon);
            } else {
                ((FileItemView) itemViews.get(i)).updateIcon(allSelected,
                        uncheckedIcon);
            }
        }
    }

    /**
     * With nothing selected only a toast appears. Otherwise the status overlay goes up, and the
     * task is created once and reused.
     */
    private void importSelected() {
        if (selectedPaths.size() == 0) {
            Toast.makeText(this, "请选择导入图书！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            showStatusOverlay();
            if (importTask == null) {
                importTask = new ScanImportTask(this);
            }
            importTask.execute();
        }
    }

    /**
     * The adapter is refreshed only when something is selected.
     */
    private void updateImportButton() {
        if (selectedPaths.size() == 0)
            importButton.setVisibility(View.GONE);
        else {
            importButton.setVisibility(View.VISIBLE);
            importButton.setText("导入书架" + "(" + selectedPaths.size() + ")");
            scanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set in onCreate for the duration of the scan; allowScreenOff clears the same window flag.
     */
    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    final void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void updateEmptyView() {
        if (scanAdapter.getCount() == 0) {
            emptyTip.setVisibility(View.VISIBLE);
            fileList.setVisibility(View.GONE);
        } else if (fileList.getVisibility() != View.VISIBLE) {
            emptyTip.setVisibility(View.GONE);
            fileList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // An import task, once created, takes precedence over the scan task, and back closes the
        // screen only when neither was created. The check is on the field, not on whether the task
        // is still running.
        if (importTask != null) {
            importTask.cancel(true);
            statusOverlay.setVisibility(View.GONE);
        } else if (scanTask != null) {
            scanTask.cancel(true);
            scanningOverlay.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnBack:
                finish();
                break;
            case R.id.bnImport:
                importSelected();
                break;
            case R.id.bnAllSelect:
                toggleSelectAll();
                break;
        }
    }

    /**
     * setContentView must come before initViews and the overlay, which look up views. The screen
     * stays on from here until allowScreenOff clears the flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning_file_list);
        initViews();
        setListeners();
        showScanningOverlay();
        shelfManager = Reader.getAppCallback().getLocalBookManager();
        scanTask = new FileScanTask(this);
        scanTask.start();
        keepScreenOn();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes touches on either overlay so they do not reach the list beneath.
        return v == scanningOverlay || v == statusOverlay;
    }

    /**
     * Taps on books already on the shelf do nothing. Otherwise the path is toggled in
     * selectedPaths and the view's checked state is flipped, so a first tap selects the book and a
     * second deselects it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItemView fileItemView = (FileItemView)view;
        String path = fileItemView.getFilePath();
        if (!shelfManager.isOnShelf(path)){
            if(selectedPaths.contains(path))
                selectedPaths.remove(path);
            else
                selectedPaths.add(path);
            boolean checked = fileItemView.checked ? false : true;
            if (checked) {
                fileItemView.updateIcon(checked, checkedIcon);
            } else {
                fileItemView.updateIcon(checked, uncheckedIcon);
            }
            updateImportButton();
        }
    }
}
