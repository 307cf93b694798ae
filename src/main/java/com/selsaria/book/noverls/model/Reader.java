/*
 * Acts as the process-wide holder of shared models, thread pools, storage paths, the database and
 * preferences, and most of its getters build their object lazily on first call. onCreate publishes
 * the static instance and builds the shelf, local-read and fetcher models eagerly. onEnter and
 * onExit are reference-counted. Each onEnter reloads the shelf, account and config. The onExit
 * that brings the count to zero drops many of the lazy objects, so later getters recreate them.
 * Storage directories are derived from the external storage root plus the package name, and each
 * one is created on first request.
 */
package com.selsaria.book.noverls.model;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import cn.cydevex.net.HttpSession;
import cn.cydevex.net.HttpTask;
import cn.cydevex.net.NetworkUtil;
import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.ThreadPool;
import cn.cydevex.util.Logger;
import cn.cydevex.util.StringUtil;
import cn.cydevex.util.SystemUtil;
import cn.cydevex.util.TimeUtil;

import com.baidu.tiebasdk.TiebaSDK;
import com.selsaria.book.noverls.application.BookApplication;
import com.selsaria.book.noverls.model.author.AuthorModel;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.MessageListModel;
import com.selsaria.book.noverls.model.chapter.ChapterModel;
import com.selsaria.book.noverls.model.chapter.ChapterSource;
import com.selsaria.book.noverls.model.download.BookManager;
import com.selsaria.book.noverls.model.settings.BookClubListData;
import com.selsaria.book.noverls.model.settings.BookClubManager;
import com.selsaria.book.noverls.model.network.BookCatalog;
import com.selsaria.book.noverls.model.network.BookCatalogCache;
import com.selsaria.book.noverls.model.network.NetworkBookCatalog;
import com.selsaria.book.noverls.model.network.NetworkState;
import com.selsaria.book.noverls.model.tasks.TaskManager;
import com.selsaria.book.noverls.model.tasks.TaskModel;
import com.selsaria.book.noverls.model.tasks.TaskReadSettings;
import com.selsaria.book.noverls.model.user.RecommendRepository;
import com.selsaria.book.noverls.model.user.UserModel;
import com.selsaria.book.noverls.model.reporting.DefaultSearchManager;
import com.selsaria.book.noverls.model.reporting.SearchManager;
import com.selsaria.book.noverls.ui.local_read.data.LocalBookManager;
import com.selsaria.book.noverls.ui.statistics.BookStatistics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Reader extends BookApplication implements AppCallback {

    private DrawMode appConfig;
    /**
     * Assigned in onCreate; getInstance and getAppCallback return null before that.
     */
    static Reader instance;
    static final ArrayList sharedObjects = new ArrayList<>();

    private MessageListModel bookFetcher;
    private com.selsaria.book.noverls.model.download.BookshelfSettings bookshelfSettings;
    private com.selsaria.book.noverls.ui.local_read.data.LocalBookManager localReadAdapter;
    private TaskModel taskModel;
    private ThreadPool imagePool;
    private com.selsaria.book.noverls.model.user.UserModel userModel;
    private ThreadPool feedPool;

    private com.selsaria.book.noverls.model.chapter.ChapterModel chapterModel;

    private OnlineBookAdapter sessionManager;

    private com.selsaria.book.noverls.model.stat.StatModel statModel;

    private com.selsaria.book.noverls.model.tasks.TaskReadSettings readSettings;

    private DefaultSearchManager searchHelper;

    /**
     * Set back to null in onExit; getPreferences reopens the "common" file on the next call.
     */
    private SharedPreferences preferences;
    public SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = getSharedPreferences("common", MODE_PRIVATE);
        }
        return preferences;
    }

    private String deviceId;
    /**
     * -1 means not yet loaded from preferences; 0 means no user, either stored that way or
     * cleared.
     */
    private long userId = -1;

    /**
     * Number of onEnter calls not yet matched by onExit.
     */
    private int refCount;
    private String channel;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else here, so code run from the constructors below can already reach
        // getInstance.
        instance = this;

        bookshelfSettings = new com.selsaria.book.noverls.model.download.BookshelfSettings();
        localReadAdapter = new com.selsaria.book.noverls.ui.local_read.data.LocalBookManager();

        bookFetcher = new MessageListModel();

        com.selsaria.book.noverls.model.bookmodel.AccountManager am = com.selsaria.book.noverls.model.bookmodel.AccountManager.getInstance();
        am.init();

        HttpTask.setCallback(new NextPageCallback(this));
        // The SDK setup runs only in the process that isMainProcess accepts.
        if(isMainProcess()){
            TiebaSDK.init(this);
            TiebaSDK.setFrom("kuaidu_sdk");
        }

    }
    /**
     * Finds the running-process entry with this pid and returns true only if its name equals the
     * package name plus ":remote", ignoring case. For package "a.b", the process "a.b:remote"
     * matches and "a.b" does not. It returns false if the entry or the service is missing.
     */
    public boolean isMainProcess() {
        boolean isMainProcess = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List appProcesses = activityManager.getRunningAppProcesses();
            int pid = android.os.Process.myPid();
            String mainProcessName = getPackageName() + ":remote";
            if (appProcesses != null) {
                for (int i = 0; i < appProcesses.size(); i++) {
                    if (((ActivityManager.RunningAppProcessInfo) appProcesses.get(i)).pid == pid) {
                        String processName = ((ActivityManager.RunningAppProcessInfo) appProcesses.get(i)).processName;
                        if ((processName != null) && (processName.equalsIgnoreCase(mainProcessName))) {
                            isMainProcess = true;
                        }
                        break;
                    }
                }
            }
        }
        return isMainProcess;
    }

    public static Reader getInstance() {
        return instance;
    }

    /**
     * Returns a DrawMode typed as AppConfig; onExit nulls it, and onEnter reloads it through this
     * getter.
     */
    public AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new DrawMode();
        }
        return appConfig;
    }

    public MessageListModel getBookFetcher() {
        return bookFetcher;
    }

    public static AppCallback getAppCallback() {
        return instance;
    }

    // path
    private String storageRoot;
    private String cacheDir;
    private String accountDir;
    private String coverDir;
    private String bookDir;
    private String clubDir;
    private String localDir;
    private String cacheRoot;

    /**
     * Run from onEnter, so getCoverDir returns null until the first onEnter. It also returns null
     * when there is no storage root or the directory can neither be found nor created.
     */
    private void initCoverDir() {
        if (getStorageRoot() == null) {
            coverDir = null;
        } else {
            coverDir = storageRoot + "cover/";
            File tmpDir = new File(coverDir);
            if (tmpDir.isDirectory() == false && tmpDir.mkdirs() == false) {
                coverDir = null;
            }
        }
    }

    /**
     * Built once and cached. For example, "/storage/emulated/0" becomes
     * "/storage/emulated/0/<package>/" with a trailing slash. It returns null without caching when
     * there is no external storage directory, so a later call tries again.
     */
    public String getStorageRoot() {
        String externalStoragePath = null;

        if (storageRoot == null) {

            File externalRootPath = Environment.getExternalStorageDirectory();

            if (externalRootPath == null) {
                return null;
            }

            externalStoragePath = externalRootPath.getPath();

            if (!externalStoragePath.endsWith("/")) {
                externalStoragePath += "/";
            }

            String pkgName = getPackageName();

            storageRoot = externalStoragePath + pkgName + "/";

            SystemUtil.ensureDir(storageRoot);

        }

        return storageRoot;
    }

    private SQLiteDatabase database;

    public SQLiteDatabase getDatabase() {
        if (database == null) {
            com.selsaria.book.noverls.db.DatabaseHelper helper = new com.selsaria.book.noverls.db.DatabaseHelper(this);
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Closes and forgets the stat model; getStatModel creates a new one on demand.
     */
    private void closeCache() {
        if (statModel != null) {
            statModel.close();
            statModel = null;
        }
    }

    /**
     * The pool is dropped only while it has no tasks; otherwise it is kept, and getImagePool keeps
     * returning it.
     */
    private void releaseImagePool() {
        if (imagePool != null && imagePool.getTaskCount() == 0) {
            imagePool = null;
        }
    }

    public HttpSession getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new HttpSession();
        }
        return requestQueue;
    }

    private HttpSession requestQueue;

    /**
     * Separate from Context.getCacheDir, which getCacheRoot uses: this directory lives under the
     * storage root.
     */
    public String getCacheDir2() {
        if (cacheDir == null) {
            String storageRoot = getStorageRoot();
            cacheDir = storageRoot + "cache/";
            new File(cacheDir).mkdirs();
        }
        return cacheDir;
    }

    public String getAccountDir() {
        if (accountDir == null) {
            String storageRoot = getStorageRoot();
            accountDir = storageRoot + "account/";
            new File(accountDir).mkdirs();
        }
        return accountDir;
    }

    public String getCoverDir() {
        return coverDir;
    }

    public String getBookDir() {
        if (bookDir == null) {
            String storageRoot = getStorageRoot();
            // A null root is not cached here, so a later call can still succeed once storage is
            // available.
            if (storageRoot == null) {
                return null;
            } else {
                bookDir = storageRoot + "book/";
                new File(bookDir).mkdirs();
            }
        }
        return bookDir;
    }

    public String getClubDir() {
        if (clubDir == null) {
            String storageRoot = getStorageRoot();
            if (storageRoot == null) {
                return null;
            } else {
                clubDir = storageRoot + "club/";
                new File(clubDir).mkdirs();
            }
        }
        return clubDir;
    }

    public String getLocalDir() {
        if (localDir == null) {
            String storageRoot = getStorageRoot();
            if (storageRoot == null) {
                return null;
            }

            localDir = storageRoot + "local/";
            new File(localDir).mkdirs();
        }
        return localDir;
    }

    /**
     * Uses the app's internal cache directory from Context, with "/cache/" as the fallback when
     * that is null; the result always ends in a slash.
     */
    public String getCacheRoot() {
        if (cacheRoot == null) {

            File tmpCacheRoot = getCacheDir();

            if (tmpCacheRoot != null) {
                cacheRoot = tmpCacheRoot.getPath() + "/";
            } else {
                cacheRoot = "/cache/";
            }

        }
        return cacheRoot;
    }

    public com.selsaria.book.noverls.model.download.BookshelfSettings getBookModel() {
        return bookshelfSettings;
    }

    public com.selsaria.book.noverls.ui.local_read.data.LocalBookManager getLocalReadAdapter() {
        return localReadAdapter;
    }

    public TaskModel getTaskModel() {
        if (taskModel == null) {
            taskModel = new TaskModel();
        }
        return taskModel;
    }

    public com.selsaria.book.noverls.model.stat.StatModel getStatModel() {
        if (statModel == null) {
            statModel = new com.selsaria.book.noverls.model.stat.StatModel();
        }
        return statModel;
    }

    public ThreadPool getImagePool() {
        if (imagePool == null) {
            imagePool = new ThreadPool(1);
        }
        return imagePool;
    }

    /**
     * Looks in three places in order: the in-memory value, then the stored value if it has at
     * least 8 characters, then a newly generated id written back with commit. A stored value
     * shorter than 8 characters is replaced.
     */
    public String getAppDeviceId() {
        if (!StringUtil.isEmpty(deviceId)) {
            return deviceId;
        }

        SharedPreferences preferences = getPreferences();
        deviceId = preferences.getString("device_id", null);
        if (!StringUtil.isEmpty(deviceId) && deviceId.length() >= 8) {
            return deviceId;
        }

        deviceId = SystemUtil.generateDeviceId(this);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("device_id", deviceId);
        editor.commit();

        return deviceId;
    }

    /**
     * A missing key yields 0, so after the first call userId is never negative and preferences are
     * not read again. saveUserId and clearUserId keep the field and the stored value in step.
     */
    public long getAppUserId() {
        if (userId < 0) {
            SharedPreferences preferences = getPreferences();
            userId = preferences.getLong("user_id", 0);
        }
        return userId;
    }

    public UserModel getUserModel() {
        if (userModel == null) {
            userModel = new UserModel();
        }
        return userModel;
    }

    public ThreadPool getFeedPool() {
        if (feedPool == null) {
            feedPool = new ThreadPool(1);
        }
        return feedPool;
    }

    /**
     * Reads a string from the manifest's application metadata and caches it. Any exception while
     * reading is only logged, and a missing value becomes "none", so the result is never null.
     */
    public String getChannel() {
        if (channel != null) {
            return channel;
        }

        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        if (channel == null) {
            channel = "none";
        }

        Logger.info("_packageChannel: " + channel);

        return channel;
    }

    /**
     * Changes the caller's intent in place. FLAG_UPDATE_CURRENT makes an existing PendingIntent
     * with the same requestCode take this intent's extras.
     */
    public PendingIntent getLauncherIntent(Intent intent, int requestCode) {
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Each call raises refCount and reinitialises the cover directory, shelf settings, account and
     * config, even when the count was already positive.
     */
    @Override
    public void onEnter() {
        Logger.trace("enter");

        ++refCount;

        initCoverDir();

        bookshelfSettings.init();
        bookshelfSettings.setDirty(false);

        AccountManager am = AccountManager.getInstance();
        am.refresh();
        getAppConfig().reload();
    }

    public void showToast(CharSequence msg, int duration) {
        Logger.info("toast: " + msg);
        Toast.makeText(this, msg, duration).show();
    }

    /**
     * Kept in step with getAppUserId and getAppDeviceId, which supply and cache both values.
     */
    public void addCommonParams(JSONObject data) {
        try {
            // getAppUserId loads the field, so this.userId holds the same value here. uid is sent
            // only for a positive id. A JSONException leaves data partly filled.
            long userId = getAppUserId();
            if (userId > 0) {
                data.put("uid", this.userId);
            }
            data.put("device_id", getAppDeviceId());
        } catch (JSONException e) {
        }
    }

    /**
     * Checks the current connection; the toast is shown only when offline and the caller asks for
     * it.
     */
    public boolean checkNetwork(boolean showToastIfError) {
        boolean connected = NetworkUtil.isConnected(this);
        if (!connected && showToastIfError) {
            Toast.makeText(this, "网络错误，请检查后重试！", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /**
     * An unmatched onExit at count 0 only logs, so the count never goes negative. Only the call
     * that takes the count from 1 to 0 goes on to release objects.
     */
    @Override
    public void onExit() {
        Logger.trace("enter");

        if (refCount == 0) {
            Logger.warn("m_ref: " + refCount);
            return;
        }

        --refCount;
        if (refCount > 0) {
            Logger.warn("m_ref: " + refCount);
            return;
        }

        bookshelfSettings.setDirty(false);

        // The getters recreate these dropped objects lazily, so callers must fetch them again
        // rather than hold old references across a full exit.
        bookCatalog = null;

        searchManager = null;

        taskModel = null;

        readSettings = null;

        userModel = null;

        searchHelper = null;
        sessionManager = null;
        appConfig = null;
        BookClubManager.getInstance().release();
        BookClubListData.getInstance().clear();

        closeCache();
        BookCatalogCache.clear();
        NetworkState.clear();
        releaseImagePool();

        preferences = null;

        // Runs after the references above are cleared, so the released objects can be collected.
        System.gc();

        BookStatistics.getInstance().flush();
    }

    /**
     * optLong gives 0 for a missing or non-numeric uid, so that case and an unchanged id return
     * without writing.
     */
    public void saveUserId(JSONObject data) {
        long userId = data.optLong("uid");
        if (userId <= 0 || userId == this.userId) {
            return;
        }

        this.userId = userId;
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("user_id", this.userId);
        editor.commit();
    }

    @Override
    public AccountManager getAccountManager() {
        return AccountManager.getInstance();
    }

    @Override
    public com.selsaria.book.noverls.model.download.BookshelfSettings getSettings() {
        return getBookModel();
    }

    /**
     * Signing out: no user id is kept or sent any more.
     */
    public void clearUserId() {
        this.userId = 0;
        getPreferences().edit().remove("user_id").commit();
    }

    @Override
    public BookManager getBookManager() {
        return getBookModel();
    }

    @Override
    public LocalBookManager getLocalBookManager() {
        return getLocalReadAdapter();
    }

    /**
     * Reads both shelves again.
     */
    @Override
    public void refresh() {
        bookshelfSettings.refresh();
        localReadAdapter.refresh();
    }

    private NetworkBookCatalog bookCatalog;

    @Override
    public BookCatalog getBookCatalog() {
        if (bookCatalog == null) {
            bookCatalog = new NetworkBookCatalog();
        }
        return bookCatalog;
    }

    /**
     * This search manager is separate from searchHelper, and the two are never the same object.
     */
    private DefaultSearchManager searchManager;

    @Override
    public SearchManager getSearchManager() {
        if (searchManager == null) {
            searchManager = new DefaultSearchManager();
        }
        return searchManager;
    }

    @Override
    public TaskManager getTasks() {
        return getTaskModel();
    }

    @Override
    public ReadSettings getReadSettings() {
        if (readSettings == null) {
            readSettings = new TaskReadSettings();
        }
        return readSettings;
    }

    @Override
    public ChapterSource getChapterSource() {
        if (chapterModel == null) {
            chapterModel = new ChapterModel();
        }
        return chapterModel;
    }

    @Override
    public RecommendRepository getRecommendRepository() {
        return getUserModel();
    }

    @Override
    public SearchManager getSearchHelper() {
        if (searchHelper == null) {
            searchHelper = new DefaultSearchManager();
        }
        return searchHelper;
    }

    @Override
    public PageView getOnlineBookManager() {
        if (sessionManager == null) {
            sessionManager = new OnlineBookAdapter();
        }
        return sessionManager;
    }

    private AuthorModel authorModel;

    @Override
    public AuthorModel getAuthorModel() {
        if (authorModel == null) {
            authorModel = new AuthorModel();
        }
        return authorModel;
    }

    /**
     * Non-null once the first report has been started; after that, reportActive does nothing.
     */
    HttpTask reportTask;

    /**
     * Returns without sending in three cases: when TimeUtil.millisOfDay(now) is under one hour,
     * when lastReportActiveTime falls on the same day as now, or when there is no connection. For
     * example, with the last report yesterday and a connection at 09:00, it sends. This method
     * never writes lastReportActiveTime.
     */
    @Override
    public void reportActive() {
        if (reportTask == null) {
            long now = System.currentTimeMillis();
            SharedPreferences preferences = getPreferences();
            long lastTime = preferences.getLong("lastReportActiveTime", 0);

            if (TimeUtil.millisOfDay(now) < (long) (60 * 60 * 1000)) {
                return;
            }

            if (TimeUtil.isSameDay(lastTime, now)) {
                return;
            }

            if (!NetworkUtil.isConnected(this)) {
                return;
            }

            JSONObject data = new JSONObject();
            ApiHelper.addCommonParams(data);
            String url = ApiHelper.getUrl("report_active.php");
            HttpSession session = getRequestQueue();
            // The response goes to an AutoReadTask bound to this application; the statistics flush
            // below runs right after the request starts, without waiting for the response.
            reportTask = new HttpRequest(url, session, true, data,
                    new AutoReadTask(this));
            reportTask.execute();
            BookStatistics.getInstance().flush();
        }
    }
}
