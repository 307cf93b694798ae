/*
 * Turns a Throwable into stack-trace text and, when reporting is enabled and the text points into
 * the SDK package, posts it with device, app and publisher fields through an AsyncHttpTask. The
 * singleton's own state is just the enabled flag. The publisher fields are static and shared, so
 * setPublisherId should run before reports that need them.
 */
package com.fennelin.ecom.mads.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户端抛出的异常和错误收集器
 * Collector for exceptions and errors from client
 *
 */
public class CrashReporter {
    /**
     * Created at class load, so getInstance needs no locking and never returns null.
     */
    private static final CrashReporter INSTANCE = new CrashReporter();

    /**
     * Once setEnabled(false) is called, reportThrowable returns before building anything.
     */
    private boolean enabled = true;

    /*
     * for reporting crash
     */
    private static String mmid;
    private static String publisherId;
    private static String muid;

    private CrashReporter() {

    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * 将Throwable的StackTrace信息转换为字符串
     * convert throwable's stacktrace to string
     */
    public static String stackTraceToString(Throwable throwable) {
        String ret = null;
        if (throwable != null) {
            try {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                // The loop then appends the full trace of each cause, following getCause until it
                // returns null.
                throwable.printStackTrace(printWriter);
                Throwable cause = throwable.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                ret = stringWriter.toString();
                printWriter.close();
                stringWriter.close();
            } catch (Exception e) {
                // The error is only logged, and null is returned, just as for a null throwable.
                LogUtils.e("ExceptionTracker", "Throwable getStackTrace error", e);
            }
        }
        return ret;
    }

    public static void setMmid(String mmid) {
        CrashReporter.mmid = mmid;
    }

    public static void setMuid(String muid) {
        CrashReporter.muid = muid;
    }

    /**
     * Expects the form muid_mmid: "12_34" sets muid to "12" and mmid to "34". A null id leaves the
     * earlier muid and mmid in place.
     */
    public static void setPublisherId(String publisherId) {
        CrashReporter.publisherId = publisherId;
        if (publisherId != null) {
            String[] publisherIds = publisherId.split("_");
            setMuid(publisherIds[0]);
            setMmid(publisherIds[1]);
        }
    }

    /**
     * 发送Throwable错误信息到服务器，注意：只收集客户端发生的异常
     * send throwable and stracktrace to reveiver server.
     */
    public void reportThrowable(Throwable throwable) {
        if (!enabled) {
            return;
        }
        // The check below sends a report only if the text mentions the SDK package and does not
        // mention SocketTimeoutException anywhere, causes included.
        String stackTrace = stackTraceToString(throwable);
        //只收集客户端发生的异常
        if (stackTrace.contains("com.fennelin.ecom.mads") && !stackTrace.contains("SocketTimeoutException")) {
            String nett = String.valueOf(SDKUtils.getNetworkType());
            String mid = SDKUtils.getDeviceId();
            String mob = SDKUtils.getMobileNumber();
            String packageName = SDKUtils.getPackageName();
            String appName = SDKUtils.getAppName();
            String appVersion = SDKUtils.getAppVersion();
            /*
             * 请求参数 request parameters
             */
            Map<String, String> params = new HashMap<String, String>();
            params.put("stackTrace", stackTrace);
            params.put("ver", "2.3.3");
            params.put("nett", nett);
            params.put("mid", mid);
            params.put("mob", mob);
            params.put("packageName", packageName);
            params.put("appVersion", appVersion);
            params.put("appName", appName);
            /*
             * publisher id
             */
            params.put("mmid", mmid);
            // Both values are null until setPublisherId or their setters have run.
            params.put("muid", muid);
            params.put("ct", "1");
            params.put("errf", "adclient");
            // When offline, the report is dropped, not queued.
            if (SDKUtils.isOnline()) {
                new AsyncHttpTask().execute(new Object[]{"http://ads.example/bugreport", params, false});
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
