/*
 * Picks which interstitial ad source to use, based on a configuration that is fetched remotely and
 * cached locally. loadConfig reads the config from shared preferences and refetches it over HTTP
 * when it is absent or older than the expiry. It then hands the text to parseConfig, which builds
 * the weighted list of sources and sets the ready flag. sortByEcpm may then ask the server for a
 * ranking and move the ranked sources to the front of the list. pickRation returns either the head
 * of that ranked list or a source chosen at random, weighted by weight1. Every caller shares one
 * instance per process, whose list, totals and flags these methods read and replace.
 */
package com.fennelin.ecom.mads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fennelin.ecom.mads.util.CrashReporter;
import com.fennelin.ecom.mads.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RandomInterstitialAdManager {
    /**
     * Shared by every instance; stays empty until a parsed config carries a version field, and
     * keeps its last value when later configs omit one.
     */
    private static String version = "";
    private static RandomInterstitialAdManager instance;

    /**
     * Cache lifetime of the stored config; 1,800,000 ms is 30 minutes. The control block's
     * configExpireMinutes replaces it, and a value of exactly -1 makes loadConfig refetch on every
     * call.
     */
    private long configExpireMillis = 1800000L;

    /**
     * Accepted sources in selection order. parseAdList replaces the reference with a new list,
     * while sortByEcpm reorders the existing list in place.
     */
    private List<AdInfo> adList;

    /**
     * Set while sortByEcpm has a request in flight, so that an overlapping call returns at once
     * instead of sending a second request.
     */
    private volatile boolean loading;
    /**
     * Becomes true once a parse ends with a non-empty list; callers read it through isReady.
     */
    private volatile boolean ready = false;

    /**
     * Sum of weight1 over the accepted sources; pickRation scales its random dart to this range.
     */
    private double totalWeight = 0;

    private Context context;
    public String publisherId;

    private static Random random = new Random();

    /**
     * 1 means ecpm ordering is on and 0 means weighted random selection; the value comes from the
     * config's switch_model.
     */
    private int switchModel = 0;

    /**
     * Set only after sortByEcpm has moved server-ranked sources to the front. It is cleared by
     * every new list and at the start of each ranking request, so pickRation falls back to random
     * selection until a ranking succeeds.
     */
    private boolean ecpmReady = false;

    /**
     * Sum of weight2 over the accepted sources, recomputed alongside totalWeight.
     */
    private double totalEcpmWeight = 0;

    private RandomInterstitialAdManager(Context context, String publisherId) {
        this.adList = new ArrayList();
        this.totalWeight = 0.0D;

        LogUtils.i("RandomInterstitialAdManager", "Creating AdSwitchManager...");

        this.context = context;
        this.publisherId = publisherId;
    }

    /**
     * Linear search that returns the first source with a matching id, or null when none matches;
     * sortByEcpm uses it to map server ids back to sources.
     */
    private static AdInfo findRationById(int id, List<AdInfo> list) {
        AdInfo ration = null;
        for (AdInfo item : list) {
            if (item.getId() == id) {
                ration = item;
                break;
            }
        }
        return ration;
    }

    /**
     * Creates the singleton on the first call while holding the class lock, so concurrent first
     * calls build only one instance. Later calls ignore both arguments, so the first publisher id
     * stays in use for the life of the process.
     */
    public static RandomInterstitialAdManager getInstance(Context context, String publisherId) {
        synchronized (RandomInterstitialAdManager.class) {
            if (instance == null) {
                // Stores the application context rather than the caller's, so the long-lived
                // singleton does not keep an Activity alive.
                instance = new RandomInterstitialAdManager(context
                        .getApplicationContext(), publisherId);
            }
        }
        return instance;
    }

    /**
     * Joins the source ids in current list order with semicolons; e.g. ids 1, 4 and 9 give
     * "1;4;9", and an empty list gives an empty string.
     */
    private String joinRationIds() {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < this.adList.size(); i++) {
            sb.append(((AdInfo) this.adList.get(i)).getId());
            if (i != this.adList.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Reads the whole stream as text, appending a newline after each line, and closes the stream.
     * If reading or closing throws, it reports the error and returns null, so callers must handle
     * a null result.
     */
    private String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is),
                8192);
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            CrashReporter.getInstance().reportThrowable(e);
            LogUtils.e("RandomInterstitialAdManager",
                    "Caught IOException in convertStreamToString()", e);
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                CrashReporter.getInstance().reportThrowable(e);
                LogUtils.e("RandomInterstitialAdManager",
                        "Caught IOException in convertStreamToString()", e);
                return null;
            }
        }
        return sb.toString();
    }

    /**
     * Applies a config JSON in this order: version, control block, switch_model, then the ad
     * array. Unparsable text or a missing ad array is caught and reported, and the previously held
     * list stays in place.
     */
    private void parseConfig(String jsonString) {
        LogUtils.d("RandomInterstitialAdManager", "Received jsonString: "
                + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            if (null != json.opt("version"))
                version = json.getString("version");
            if (null != json.opt("control")) {
                parseControl(json.getJSONObject("control"));
            }
            // switch_model "0" turns ecpm ordering on, "1" turns it off
            if (null != json.opt("switch_model")) {
                String model = json.getString("switch_model");
                if (model.equals("0")) {
                    this.switchModel = 1;
                } else if (model.equals("1")) {
                    this.switchModel = 0;
                }
            }
            // getJSONArray throws when "ad" is absent; that lands in the JSONException catch and
            // leaves the earlier list untouched.
            parseAdList(json.getJSONArray("ad"));
        } catch (JSONException e) {
            CrashReporter.getInstance().reportThrowable(
                    new Exception("data:" + jsonString, e));
            LogUtils.e(
                    "RandomInterstitialAdManager",
                    "Unable to parse response from JSON. This may or may not be fatal.",
                    e);
            // Cleared here, but the check after the catches sets it back to true when an earlier
            // non-empty list is still held.
            this.ready = false;
        } catch (NullPointerException e) {
            CrashReporter.getInstance().reportThrowable(e);
            LogUtils.e(
                    "RandomInterstitialAdManager",
                    "Unable to parse response from JSON. This may or may not be fatal.",
                    e);
            this.ready = false;
        }

        // After this check, ready reflects whether any list is held, including one kept from an
        // earlier parse when this parse failed.
        if ((this.adList != null) && (!this.adList.isEmpty()))
            this.ready = true;
    }

    /**
     * Builds a fresh list of usable sources from the ad array and recomputes both weight totals
     * from scratch. Each entry needs an integer id and weight1, while weight2 defaults to 0. An
     * entry that throws is reported and skipped, and the remaining entries are still processed.
     */
    private void parseAdList(JSONArray adArray) {
        List list = new ArrayList();
        // Reset here so the sums cover only this array and not the list being replaced.
        this.totalWeight = 0;
        this.totalEcpmWeight = 0;
        int len = adArray.length();
        for (int i = 0; i < len; i++)
            try {
                JSONObject adObj = adArray.getJSONObject(i);

                int id = adObj.getInt("id");
                int weight = adObj.getInt("weight1");
                int weight2 = adObj.has("weight2") ? adObj.getInt("weight2") : 0;

                // Drops an entry only when both weights are zero or negative. For example, weight1
                // 0 with weight2 5 is kept: ecpm ordering can still put it first, but it adds
                // nothing to the random range.
                if ((weight <= 0) && (weight2 <= 0))
                    continue;
                AdInfo ration = new AdInfo();

                ration.setId(id);
                ration.setEcpmWeight(weight2);
                ration.setWeight(weight);
                ration.setPublisherId(this.publisherId);

                // Only ids that have a case below are accepted. Id 1 needs no class check and uses
                // the publisher id as its key. The other ids need their SDK class on the classpath
                // and a non-empty appid; otherwise the entry is logged or silently dropped.
                switch (ration.getId()) {
                    case 1:
                        ration.setKey(this.publisherId);
                        this.totalWeight += weight;
                        this.totalEcpmWeight += weight2;
                        list.add(ration);
                        break;

                    case 2:
                        if (AdEnvironment
                                .isClassAvailable("com.baidu.mobads.InterstitialAd")) {
                            if (adObj.opt("appid") != null) {
                                ration.setKey(adObj.getString("appid"));
                                if (!TextUtils.isEmpty(ration.getKey())) {
                                    if (adObj.opt("chargeid") != null) {
                                        ration.setChargeId(adObj.getString("chargeid"));
                                    }

                                    this.totalWeight += weight;
                                    this.totalEcpmWeight += weight2;
                                    list.add(ration);
                                }
                            }
                        } else
                            LogUtils.e("RandomInterstitialAdManager",
                                    "Some jar file is lost, check the classpath please!");
                        break;

                    case 4:
                        if (AdEnvironment
                                .isClassAvailable("com.qq.e.ads.InterstitialAd")) {
                            if (adObj.opt("appid") != null) {
                                ration.setKey(adObj.getString("appid"));
                                if (!TextUtils.isEmpty(ration.getKey())) {
                                    if (adObj.opt("chargeid") != null) {
                                        ration.setChargeId(adObj
                                                .getString("chargeid"));
                                    }

                                    if (adObj.opt("chargeid2") != null) {
                                        ration.setChargeId2(adObj
                                                .getString("chargeid2"));
                                    }

                                    this.totalWeight += weight;
                                    this.totalEcpmWeight += weight2;
                                    list.add(ration);
                                }
                            }
                        } else
                            LogUtils.e("RandomInterstitialAdManager",
                                    "Some jar file is lost, please check the classpath!");
                        break;

                    case 9:
                        if (AdEnvironment
                                .isClassAvailable("com.fennelin.ecom.mads.adapters.BdApiAdapter")) {
                            if (adObj.opt("appid") != null) {
                                ration.setKey(adObj.getString("appid"));
                                if (!TextUtils.isEmpty(ration.getKey())) {
                                    if (adObj.opt("chargeid") != null) {
                                        ration.setChargeId(adObj
                                                .getString("chargeid"));
                                    }

                                    if (adObj.opt("chargeid2") != null) {
                                        ration.setChargeId2(adObj
                                                .getString("chargeid2"));
                                    }

                                    // Id 9 also requires a non-empty chargeid2; without it the
                                    // entry is dropped even when its appid is valid.
                                    if (!TextUtils.isEmpty(ration.getChargeId2())) {
                                        this.totalWeight += weight;
                                        this.totalEcpmWeight += weight2;
                                        list.add(ration);
                                    }
                                }
                            }
                        } else
                            LogUtils.e("RandomInterstitialAdManager",
                                    "Some jar file is lost, please check the classpath!");
                        break;

                    case 10:
                        if (AdEnvironment
                                .isClassAvailable("com.mediav.ads.sdk.interfaces.IMvBannerAd")) {
                            if (adObj.opt("appid") != null) {
                                ration.setKey(adObj.getString("appid"));
                                if (!TextUtils.isEmpty(ration.getKey())) {
                                    if (adObj.opt("chargeid") != null) {
                                        ration.setChargeId(adObj
                                                .getString("chargeid"));
                                    }

                                    if (adObj.opt("chargeid2") != null) {
                                        ration.setChargeId2(adObj
                                                .getString("chargeid2"));
                                    }

                                    this.totalWeight += weight;
                                    this.totalEcpmWeight += weight2;
                                    list.add(ration);
                                }
                            }
                        } else
                            LogUtils.e("RandomInterstitialAdManager",
                                    "Some jar file is lost, please check the classpath!");
                        break;

                    case 11:
                        if (AdEnvironment
                                .isClassAvailable("cn.domob.android.ads.InterstitialAd")) {
                            if (adObj.opt("appid") != null) {
                                ration.setKey(adObj.getString("appid"));
                                if (!TextUtils.isEmpty(ration.getKey())) {
                                    if (adObj.opt("chargeid") != null) {
                                        ration.setChargeId(adObj
                                                .getString("chargeid"));
                                    }

                                    if (adObj.opt("chargeid2") != null) {
                                        ration.setChargeId2(adObj
                                                .getString("chargeid2"));
                                    }

                                    this.totalWeight += weight;
                                    this.totalEcpmWeight += weight2;
                                    list.add(ration);
                                }
                            }
                        } else
                            LogUtils.e("RandomInterstitialAdManager",
                                    "Some jar file is lost, please check the classpath!");
                        break;

                    case 12:
                        if (AdEnvironment
                                .isClassAvailable("com.adsmogo.interstitial.AdsMogoInterstitialManager")) {
                            if (adObj.opt("appid") != null) {
                                ration.setKey(adObj.getString("appid"));
                                if (!TextUtils.isEmpty(ration.getKey())) {
                                    if (adObj.opt("chargeid") != null) {
                                        ration.setChargeId(adObj
                                                .getString("chargeid"));
                                    }

                                    if (adObj.opt("chargeid2") != null) {
                                        ration.setChargeId2(adObj
                                                .getString("chargeid2"));
                                    }

                                    this.totalWeight += weight;
                                    this.totalEcpmWeight += weight2;
                                    list.add(ration);
                                }
                            }
                        } else
                            LogUtils.e("RandomInterstitialAdManager",
                                    "Some jar file is lost, please check the classpath!");
                        break;

                    case 13:
                        if (AdEnvironment
                                .isClassAvailable("net.testin.android.st.SpotManager")) {
                            if (adObj.opt("appid") != null) {
                                ration.setKey(adObj.getString("appid"));
                                if (!TextUtils.isEmpty(ration.getKey())) {
                                    if (adObj.opt("chargeid") != null) {
                                        ration.setChargeId(adObj
                                                .getString("chargeid"));
                                    }

                                    if (adObj.opt("chargeid2") != null) {
                                        ration.setChargeId2(adObj
                                                .getString("chargeid2"));
                                    }

                                    this.totalWeight += weight;
                                    this.totalEcpmWeight += weight2;
                                    list.add(ration);
                                }
                            }
                        } else
                            LogUtils.e("RandomInterstitialAdManager",
                                    "Some jar file is lost, please check the classpath!");
                        break;

                    default:
                        break;
                }
            } catch (JSONException e) {
                CrashReporter.getInstance().reportThrowable(e);
                LogUtils.e(
                        "RandomInterstitialAdManager",
                        "JSONException in parsing ad JSON. This may or may not be fatal.",
                        e);
            }

        // The new list has no server ranking yet, so pickRation uses weighted random selection
        // until sortByEcpm succeeds again.
        this.ecpmReady = false;
        this.adList = list;
    }

    /**
     * Converts configExpireMinutes to milliseconds, e.g. 10 gives 600,000. If the key is missing
     * or not a number, the current expiry stays.
     */
    private void parseControl(JSONObject jsonControl) {
        try {
            setConfigExpireMillis(jsonControl.getLong("configExpireMinutes") * 60L * 1000L);
        } catch (JSONException e) {
            CrashReporter.getInstance().reportThrowable(e);
            LogUtils.e(
                    "RandomInterstitialAdManager",
                    "JSONException in parsing control JSON. This may or may not be fatal.",
                    e);
        }
    }

    public static String getVersion() {
        return version;
    }

    /**
     * Synchronized on the instance. When ecpm is on and a ranking has been applied, it returns the
     * head of the list, or null when the list is empty.
     */
    public synchronized AdInfo pickRation() {
        AdInfo ration;
        if ((this.switchModel == 1) && (this.ecpmReady)) {
            ration = null;
            if ((adList != null) && (adList.size() > 0)) {
                LogUtils.i("RandomInterstitialAdManager", "getRation"
                        +adList.get(0).toString());
                ration = adList.get(0);
            }
        } else {
            // Weighted random pick: the dart falls uniformly in [0, totalWeight), and the first
            // source whose running weight sum reaches the dart wins. With weights 3 and 1, a dart
            // of 2.0 picks the first source (3 ≥ 2.0), and a dart of 3.6 picks the second (3 <
            // 3.6, 4 ≥ 3.6).
            double dart = random.nextDouble();
            dart *= this.totalWeight;
            double accumulator = 0.0D;
            LogUtils.d("RandomInterstitialAdManager", "Dart is <" + dart + "> of <" + this.totalWeight + ">");

            // An empty list leaves ration null; if no running sum reaches the dart, the last
            // source is returned.
            ration = null;
            for (AdInfo item : this.adList) {
                ration = item;
                accumulator += item.getWeight();
                if (accumulator >= dart) {
                    break;
                }
            }

            if (LogUtils.isDebug() && (ration != null)) {
                LogUtils.d("RandomInterstitialAdManager", ration.getId() + " provide service, and weight is "
                        + ration.getWeight());
            }
        }

        return ration;
    }

    public void setConfigExpireMillis(long configExpireMillis) {
        this.configExpireMillis = configExpireMillis;
    }

    /**
     * Reports the flag set by parseConfig; it stays false until a config with at least one usable
     * source has been parsed.
     */
    public boolean isReady() {
        return this.ready;
    }

    /**
     * Asks the ad server to rank the current sources, then moves the ranked ones to the front in
     * the server's order. Performs blocking network I/O on the calling thread. It returns early,
     * with ecpmReady false, when the list is empty, ecpm is off or a request is already running.
     */
    public void sortByEcpm() {
        // Cleared first, so a skipped or failed request leaves pickRation on random selection.
        this.ecpmReady = false;

        if ((this.adList == null) || (this.adList.size() == 0)) {
            LogUtils.i("RandomInterstitialAdManager", "getPlatformSortInfo return adList is null");
            return;
        }

        if (this.switchModel == 0) {
            LogUtils.i("RandomInterstitialAdManager", "getPlatformSortInfo return ecpm is turn off");
            return;
        }

        LogUtils.i("RandomInterstitialAdManager", "getPlatformSortInfo");
        if (this.loading) {
            LogUtils.i("RandomInterstitialAdManager", "getPlatformSortInfo return isLoading");
            return;
        }
        HttpClient httpClient = new DefaultHttpClient();
        try {
            this.loading = true;

            AdServerSettings adSettings = new AdServerSettings();

            adSettings.addSetting("sty", "6");
            // publisherId is expected to be two parts joined by an underscore: "a_b" gives muid a
            // and mmid b. Without an underscore, apps[1] throws ArrayIndexOutOfBoundsException,
            // which the catches below do not handle, though the finally block still clears
            // loading.
            if (this.publisherId != null) {
                String[] apps = this.publisherId.split("_");
                adSettings.addSetting("muid", apps[0]);
                adSettings.addSetting("mmid", apps[1]);
            }

            String requestUrl = adSettings.getRequestUrl();
            // The server receives the current ids in list order, e.g. "&ecpm=1;4;9".
            requestUrl = requestUrl + "&ecpm=" + joinRationIds();
            if(LogUtils.isDebug()){
                LogUtils.i("RandomInterstitialAdManager", "getPlatformSortInfo ecpm " + requestUrl);
            }
            HttpGet get = new HttpGet(requestUrl);
            HttpResponse response = httpClient.execute(get);
            LogUtils.d("RandomInterstitialAdManager", response
                    .getStatusLine().toString());
            LogUtils.i("RandomInterstitialAdManager",
                    "getPlatformSortInfo response code = "
                            + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = entity.getContent();
                    String jsonString = readStream(inputStream);
                    LogUtils.i("RandomInterstitialAdManager",
                            "getPlatformSortInfo jsonString  = " + jsonString);
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject json = new JSONObject(jsonString);
                            // An ideaid is stored only on the source with id 1; no other source
                            // receives one here.
                            if (json.opt("ideaid") != null) {
                                String adId = json.getString("ideaid");
                                if ((!TextUtils.isEmpty(adId))
                                        && (this.adList != null)
                                        && (this.adList.size() > 0)) {
                                    AdInfo ration = findRationById(1, this.adList);
                                    if (ration != null) {
                                        LogUtils.i("RandomInterstitialAdManager",
                                                "getPlatformSortInfo   ration.setAdId(adId)  = "
                                                        + adId);
                                        ration.setAdId(adId);
                                    }
                                }
                            }
                            // ecpm is a semicolon-separated list of ids in ranked order. An entry
                            // that doesn't parse becomes id 0, which matches no accepted source
                            // because parseAdList keeps only ids that have a case. Unknown ids and
                            // repeated ids are skipped.
                            if (json.opt("ecpm") != null) {
                                String ecpm = json.getString("ecpm");
                                if ((!TextUtils.isEmpty(ecpm))
                                        && (this.adList != null)
                                        && (this.adList.size() > 0)) {
                                    String[] toCut = ecpm.split(";");
                                    List list = new ArrayList();
                                    for (String strTemp : toCut) {
                                        LogUtils.i("RandomInterstitialAdManager",
                                                "getPlatformSortInfo  id  = "
                                                        + strTemp);
                                        int id = 0;
                                        try {
                                            id = Integer.parseInt(strTemp);
                                        } catch (NumberFormatException e) {
                                            LogUtils.d("RandomInterstitialAdManager", "parse ecpm platform id error");
                                        }

                                        AdInfo ration =findRationById(id, this.adList);

                                        if ((ration != null) && (!list.contains(ration))) {
                                            list.add(ration);
                                        }
                                    }

                                    if ((list != null) && (list.size() > 0)) {
                                        // Moves the ranked sources to the front in server order
                                        // and keeps the rest in their previous order; e.g.
                                        // [1,4,9,10] with ecpm "9;1" becomes [9,1,4,10]. Holding
                                        // the instance lock stops the synchronized pickRation from
                                        // reading the list mid-move.
                                        synchronized (this) {
                                            LogUtils.i("RandomInterstitialAdManager",
                                                    "getPlatformSortInfo  old  = "
                                                            + Arrays.toString(this.adList.toArray()));
                                            this.adList.removeAll(list);
                                            this.adList.addAll(0, list);
                                            this.ecpmReady = true;
                                            LogUtils.i("RandomInterstitialAdManager",
                                                    "getPlatformSortInfo  new  = "
                                                            + Arrays.toString(this.adList.toArray()));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.e("RandomInterstitialAdManager",
                                    "getPlatformSortInfo parse json", e);
                        }
                    }
                }
            }else{
                LogUtils.w("RandomInterstitialAdManager",
                        "getPlatformSortInfo error response code = "
                                + response.getStatusLine().getStatusCode());
            }

        } catch (ClientProtocolException e) {
            LogUtils.e("RandomInterstitialAdManager",
                    "Caught ClientProtocolException in getPlatformSortInfo()", e);
        } catch (IOException e) {
            LogUtils.e("RandomInterstitialAdManager",
                    "Caught IOException in getPlatformSortInfo()", e);
        } finally {
            // Runs even when the request throws, so the connection is released and loading is
            // cleared, which lets the next call try again.
            httpClient.getConnectionManager().shutdown();
            this.loading = false;
        }
    }

    /**
     * Reads the config from the shared preferences file named by the publisher id, refetches it
     * over HTTP when needed, then parses whatever text it ends up with. Performs blocking network
     * I/O on the calling thread.
     */
    public void loadConfig() {
        SharedPreferences prefs = this.context.getSharedPreferences(
                this.publisherId, 0);

        String jsonString = prefs.getString("config", null);
        long lastFetchTime = prefs.getLong("timestamp", -1L);

        LogUtils.d("RandomInterstitialAdManager", "Prefs{" + this.publisherId + "}: {\"config\": \"" + jsonString
                + "\", \"timestamp\": " + lastFetchTime + "}");
        // Refetches when nothing is stored, when the expiry is -1, or when the stored copy has
        // aged past the expiry. For example, a config fetched at 1,000,000 ms with the 1,800,000
        // ms default is reused until 2,800,000 ms.
        if ((jsonString == null)
                || (-1L == this.configExpireMillis)
                || (System.currentTimeMillis() >= lastFetchTime + this.configExpireMillis)) {
            LogUtils.i("RandomInterstitialAdManager", "Stored config info not present or expired, fetching fresh data");

            HttpClient httpClient = new DefaultHttpClient();
            String url = "http://adm.adnetwork.example/adloopconfig?publisher=";
            url = url + this.publisherId + "&ver=2.3.3&ct=1";
            HttpGet get = new HttpGet(url);
            try {
                HttpResponse response = httpClient.execute(get);

                LogUtils.d("RandomInterstitialAdManager", response.getStatusLine().toString());
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();

                    if (entity != null) {
                        InputStream inputStream = entity.getContent();

                        jsonString = readStream(inputStream);

                        // Saves the body together with the current time, so the cache age counts
                        // from this fetch.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("config", jsonString);
                        editor.putLong("timestamp", System
                                .currentTimeMillis());
                        editor.commit();
                    }
                } else {
                    // On a non-200 status or an exception, jsonString keeps the stored copy, which
                    // may be expired or null. The timestamp is not updated, so the next call tries
                    // again.
                    LogUtils.d("RandomInterstitialAdManager", "Can not estabish connection to server, check the network please!");
                }
            } catch (ClientProtocolException e) {
                LogUtils.e("RandomInterstitialAdManager",
                        "Caught ClientProtocolException in fetchConfig()", e);
            } catch (IOException e) {
                LogUtils.e("RandomInterstitialAdManager",
                        "Caught IOException in fetchConfig()", e);
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } else {
            LogUtils.i("RandomInterstitialAdManager", "Using stored config data");
        }

        // Runs even after a failed fetch; if there is no text at all, the parse fails and the
        // previous list is kept.
        parseConfig(jsonString);
    }
}
