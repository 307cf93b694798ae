/*
 * Lets the user browse one directory at a time and pick books to add to the local shelf.
 * loadDirectory fills two parallel lists, files and fileNames, with qualifying book files first
 * and subdirectories after them, and stores the book count in fileCount. buildItems turns those
 * lists into BookItems, which are sorted and handed to the adapter. The parent button walks up the
 * tree and restores a list position from history. The scanning button hands currentDir to
 * ActivityScanningFileList and closes this screen too if that screen reports success, and import
 * runs BookImportTask behind an overlay that blocks touches.
 */
package com.selsaria.book.noverls.ui.local_read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.ui.local_read.data.LocalBookManager;
import com.selsaria.book.noverls.ui.local_read.sort.BookItem;
import com.selsaria.book.noverls.ui.local_read.sort.BookItemComparator;
import com.selsaria.book.noverls.ui.local_read.sort.PinyinHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class ActivityFileList extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * 文件列表
     */
    ListView fileList = null;
    /**
     * 筛选之后的非空文件列表
     */
    ArrayList files = null;
    /**
     * 文件的文件名集合
     */
    ArrayList fileNames;

    /**
     * 临时用于显示路径的控件
     */
    private TextView pathText;

    private View emptyTip;

    private TextView importButton;

    FileListAdapter fileAdapter;

    /**
     * 列表中书籍文件（非文件夹）的数量
     */
    private int fileCount;

    /**
     * 当前列表项对应的书籍集合
     */
    private List bookItems;

    /**
     * 书籍比较器
     */
    private BookItemComparator itemComparator;

    private PinyinHelper pinyinHelper;
    /**
     * 支持的文件扩展名,目前支持的类型包括.epub和.txt
     */
    String[] extensions = new String[]{".epub",".txt"};
    /**
     * 当前的文档目录
     */
    private File currentDir = null;
    /**
     * 记录文档目录在列表中被选中的位置
     */
    Stack history;
    /**
     * 选中的书籍集合
     */
    ArrayList selectedBooks;
    /**
     * 导入任务
     */
    BookImportTask importTask;
    /**
     * 书架管理器
     */
    LocalBookManager shelfManager;
    /**
     * 本地加载提示覆盖层
     */
    ProgressOverlay loadingOverlay;

    /**
     * Directory opened by onCreate when an intent is present; when it is null, loadDirectory falls
     * back to external storage.
     */
    private static File startDir = null;

    /**
     * Request code for the scanning screen; onActivityResult acts only on results that carry this
     * value.
     */
    private final int requestCode = 1;

    /**
     * Hidden at the filesystem root; its visibility also gates the bnParent branch of onClick.
     */
    private TextView parentButton;

    /**
     * Only history and the selection list are created here; files and fileNames are created later
     * in initViews, so loadDirectory must not run before initViews.
     */
    public ActivityFileList() {
        history = new Stack();
        selectedBooks = new ArrayList();
        fileCount = 0;
    }

    /**
     * Accepts null and then opens external storage. Two passes over the same listing keep the
     * layout that buildItems needs. The first pass appends books that are not hidden, end in a
     * supported extension and are at least 10 KB, counting them in fileCount. The second pass
     * appends non-hidden directories after them.
     */
    final void loadDirectory(File directory) {
        if (directory == null)
            directory = Environment.getExternalStorageDirectory();
        currentDir = directory;
        updateParentButton();
        pathText.setText(directory.getAbsolutePath());
        files.clear();
        fileNames.clear();
        fileCount = 0;
        // listFiles returns null when the path is not a readable directory; both lists then stay
        // empty and updateEmptyView shows the empty tip.
        if (directory.listFiles() != null) {
            File[] fileList = directory.listFiles();
            if (fileList.length != 0) {
                File[] files = fileList;
                for (File file : files) {
                    // Example: a 10240-byte file is exactly 10.0 KB and is kept, while a
                    // 10239-byte file falls just under 10 and is skipped.
                    if (file.isHidden() || !hasSupportedExtension(file)
                            || fileSizeKb(file) < 10) {
                        continue;
                    }
                    fileCount += 1;
                    this.files.add(file);
                    fileNames.add(file.getName());
                }
            }
            if (fileList.length != 0) {
                File[] files = fileList;
                int length = files.length;

                for (int i = 0; i < length; i++) {
                    File file = files[i];
                    if (file.isHidden())
                        continue;
                    if (!isDir(file)) {
                        continue;
                    }
                    this.files.add(file);
                    fileNames.add(file.getName());
                }
            }
        }
        //更新列表项
        bookItems = buildItems();
        //列表项排序
        Collections.sort(bookItems, itemComparator);
        // Sorting reorders only bookItems, so files and fileNames keep their book-first order
        // while the list shows the comparator's order.
        fileAdapter.setItems(bookItems);
        updateEmptyView();
    }

    /**
     * Converts bytes to kilobytes as a fraction, so 15360 bytes gives 15.0 and 512 bytes gives
     * 0.5.
     */
    private double fileSizeKb(File file) {
        double size = (double) file.length() / 1024;
        return size;
    }

    /**
     * 更新列表项数据
     */
    private List buildItems() {
        // Indices below fileCount are books and the rest are directories. Books all share the
        // initial @, and each directory gets the first letter of the pinyin of its name.
        List list = new ArrayList();
        //不为文件夹的条件
        for (int i = 0; i < fileCount; i++) {
            BookItem bookItem = new BookItem();
            bookItem.setName((String) fileNames.get(i));
            bookItem.setFile((File) files.get(i));
            bookItem.setInitial("@");
            list.add(bookItem);
        }
        //文件夹的条件
        for (int i = fileCount; i < fileNames.size(); i++) {
            BookItem bookItem = new BookItem();
            bookItem.setName((String) fileNames.get(i));
            bookItem.setFile((File) files.get(i));
            String pinyin = pinyinHelper.toPinyin((String) fileNames.get(i));
            // substring(0, 1) needs a non-empty pinyin string. If the pinyin starts with n, the
            // initial becomes N; if it starts with a digit or another non-letter, the match fails
            // and the initial is ?.
            String initial = pinyin.substring(0, 1).toUpperCase();
            if (initial.matches("[A-Z]")){
                bookItem.setInitial(initial.toUpperCase());
            }else{
                bookItem.setInitial("?");
            }
            list.add(bookItem);
        }
        return list;
    }

    /**
     * Must run after setContentView, since it looks up views, and before the first loadDirectory,
     * which writes to these lists, the path text and the adapter.
     */
    private void initViews() {
        files = new ArrayList();
        fileNames = new ArrayList();

        emptyTip = findViewById(R.id.textEmptyListTip);
        pathText = (TextView) findViewById(R.id.tempPath);
        fileList = (ListView) findViewById(R.id.fileList);
        pinyinHelper = PinyinHelper.getInstance();
        itemComparator = new BookItemComparator();

        fileAdapter = new FileListAdapter(this, this);
        fileList.setAdapter(fileAdapter);

        importButton = (TextView) findViewById(R.id.bnImport);
        parentButton = (TextView) findViewById(R.id.gotoParent);
    }

    private boolean isDir(File file) {
        return file.isDirectory();
    }

    private void setListeners() {
        fileList.setOnItemClickListener(new FileItemClickListener(this));
        findViewById(R.id.bnBack).setOnClickListener(this);
        findViewById(R.id.bnParent).setOnClickListener(this);
        findViewById(R.id.bnScanning).setOnClickListener(this);
        importButton.setOnClickListener(this);
    }

    /**
     * The test is a case-insensitive suffix check, so Book.TXT qualifies, and so does a name that
     * is only .txt.
     */
    private boolean hasSupportedExtension(File file) {
        boolean b = false;
        String name = file.getName().toLowerCase();
        for (String extention : extensions) {
            if (name.endsWith(extention)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Hidden when nothing is selected; otherwise the label carries the count in parentheses, so
     * three selected books show (3).
     */
    final void updateImportButton() {
        if (selectedBooks.size() == 0)
            importButton.setVisibility(View.GONE);
        else
        {
            importButton.setVisibility(View.VISIBLE);
            importButton.setText("导入书架" + "(" + selectedBooks.size() + ")");
        }
    }

    /**
     * Same suffix test as hasSupportedExtension, but a null file gives false instead of having its
     * name read.
     */
    final boolean isSupportedFile(File file) {
        boolean b = false;
        if (file != null) {
            String name = file.getName().toLowerCase();
            for (String suffix : extensions) {
                if (name.endsWith(suffix)) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    /**
     * Needs currentDir to be set, which loadDirectory does before calling here. Only the exact
     * path / counts as the top.
     */
    private void updateParentButton() {
        if (currentDir.getAbsolutePath().equals("/"))
            parentButton.setVisibility(View.GONE);
        else
            parentButton.setVisibility(View.VISIBLE);
    }

    /**
     * With an empty selection only a toast appears. Otherwise the overlay goes up first, and the
     * import task is created once and reused on later imports.
     */
    private void importSelected() {
        if (selectedBooks.size() == 0) {
            Toast.makeText(this, "请选择导入图书！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            showLoadingOverlay();
            if (importTask == null) {
                importTask = new BookImportTask(this);
            }
            importTask.execute();
        }
    }

    /**
     * A new full-size overlay is added to the root FrameLayout on each call and sits above the
     * earlier children. onTouch returns true for it, so touches stop there while the import runs.
     */
    private void showLoadingOverlay() {
        loadingOverlay = new ProgressOverlay(this);
        loadingOverlay.setOnTouchListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.rootView);
        frameLayout.addView(loadingOverlay, params);
        loadingOverlay.setVisibility(View.VISIBLE);
        loadingOverlay.show();
    }

    /**
     * Switches back to the list only when it was hidden, so repeated calls with items leave
     * visibility alone.
     */
    public void updateEmptyView() {
        if (fileAdapter.getCount() == 0) {
            emptyTip.setVisibility(View.VISIBLE);
            fileList.setVisibility(View.GONE);
        } else if (fileList.getVisibility() != View.VISIBLE) {
            emptyTip.setVisibility(View.GONE);
            fileList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from the scanning screen is passed on to this activity's caller, and
        // this screen closes as well.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnBack:
                finish();
                break;
            case R.id.bnScanning:
                // The scan root goes through a static setter, so it has to be set before the new
                // activity starts.
                ActivityScanningFileList.setScanRoot(currentDir);
                Intent intent = new Intent(this,ActivityScanningFileList.class);
                this.startActivityForResult(intent, requestCode);
                break;
            case R.id.bnParent:
                // Acts only when the parent view is shown, which means the path is not /, and only
                // when a parent directory exists.
                if (currentDir != null && parentButton.getVisibility() != View.GONE && currentDir.getParentFile() != null){
                    loadDirectory(currentDir.getParentFile());
                    // The position is restored after loadDirectory so that it applies to the
                    // refreshed adapter; with an empty history the list keeps its default
                    // position.
                    if (!history.empty())
                        fileList.setSelection((Integer) history.pop());
                }
                break;
            case R.id.bnImport:
                importSelected();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        shelfManager = Reader.getAppCallback().getLocalBookManager();
        // initViews runs before loadDirectory because loadDirectory writes to the views and lists
        // it creates; listeners are attached only afterwards.
        initViews();
        // Without an intent, null makes loadDirectory open external storage. With an intent,
        // startDir is used, and a null startDir leads to the same fallback.
        if (getIntent() == null)
            loadDirectory(null);
        else
            loadDirectory(ActivityFileList.startDir);
        setListeners();
        updateEmptyView();
    }

    /**
     * Returning true consumes touches that reach the loading overlay; for any other view the event
     * is reported as not handled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return v == loadingOverlay;
    }

}
