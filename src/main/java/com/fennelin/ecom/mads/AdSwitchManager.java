/*
 * Chooses which ad network ration serves next for one publisher id. loadConfig reads a JSON config
 * from SharedPreferences, or downloads it when missing or expired, and parseConfig and
 * parseRations turn it into a sorted rations list plus a rolloverList copy. pickRation then picks
 * either by a weighted random draw or, in ecpm mode, the list head while fetchPlatformSortInfo
 * reorders the list in the background from a server ranking. fallbackRation walks rolloverList
 * after a failure until resetRollover refills it. The expiry and version are static and shared by
 * all instances.
 */
package com.fennelin.ecom.mads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fennelin.ecom.mads.util.CrashReporter;
import com.fennelin.ecom.mads.util.HttpUtils;
import com.fennelin.ecom.mads.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "ConstantConditions", "CallToThreadDumpStack" })
public class AdSwitchManager {
    // Shared by all instances and used only for the weighted draw in pickRation.
    private static final Random random = new Random();
    // Config lifetime in ms shared by all instances: the default 1800000 is 30 minutes, -1 makes
    // loadConfig fetch every time, and parseControl overwrites it from the server.
    private static long configExpiry = 1800000;
    // Last config version seen by any instance; stays empty until a config with a version key is
    // parsed.
    private static String version = "";
	
	// Held weakly, so loadConfig does nothing once the referenced context is gone.
	private WeakReference<Context> contextRef;

	// Active rations, replaced wholesale by parseRations and reordered in place by
	// fetchPlatformSortInfo.
	private List<RationItem> rations;
    // Working copy of rations that fallbackRation shrinks by one failed ration per call.
    private List<RationItem> rolloverList;
	
	// The default 30 is overwritten by parseControl from the config's switchSeconds.
	private int switchSeconds = 30;
	
	// Set true after any parse that ends with a non-empty rations list, and cleared when parsing
	// throws.
	private volatile boolean ready = false;
	// Sum of the weights of the accepted rations, and the upper bound of the random draw in
	// pickRation.
	private volatile double totalWeight = 0;
    // Makes fetchPlatformSortInfo return early while another request is in flight.
    private volatile boolean isLoading;
    
    private int switchMode = 0; // 0: 按权重, 1: ecpm
    // In ecpm mode, true means the next pick takes the list head and triggers a re-sort;
    // fetchPlatformSortInfo clears it at its start and sets it again only after a successful
    // reorder, so picks in between use the weighted draw.
    private boolean ecpmReady = true;
	
	public String publisherId;//x-pid 或者 platformId_adposId
    
	public AdSwitchManager(WeakReference<Context> context, String pubId) {
		LogUtils.i("AdSwitchManager", "Creating AdSwitchManager...");
		
		this.contextRef = context;
		this.publisherId = pubId;
	}
	
	// Linear search that returns the first ration with the id, or null when none has it.
	private static RationItem findRationById(int rationId, List<RationItem> rationList) {
		for (RationItem ration : rationList) {
			if (ration.getId() == rationId) {
				return ration;
			}
		}
		
		return null;
	}
    
    /**
     * 获取所有可用的id
     * 
     * @return String
     */
    private String joinRationIds() {
        // Ids are joined with ';' and no trailing separator, e.g. ids 1, 4, 9 give "1;4;9"; an
        // empty list gives "".
        String result = "";
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < rations.size(); i++) {
            str.append(rations.get(i).getId());
            if (i != rations.size() - 1) {
                str.append(";");
            }
        }
        result = str.toString();
        return result;
    }
	
	// Reads the whole stream as text, appending a newline after each line, and closes the stream
	// in every case; returns null when reading fails or when closing fails, even if the text was
	// read.
	private String readStreamToString(InputStream is) {
		String answer = null;
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
		StringBuilder sb = new StringBuilder();
		
		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			answer = sb.toString();
		} catch (IOException ioe) {
			CrashReporter.getInstance().reportThrowable(ioe);
			LogUtils.e("AdSwitchManager", "Caught IOException in convertStreamToString()", ioe);
		} finally {
			try {
				is.close();
			} catch (IOException ioe) {
				CrashReporter.getInstance().reportThrowable(ioe);
				LogUtils.e("AdSwitchManager", "Caught IOException in convertStreamToString()", ioe);
				return null;
			}
		}
		
		return answer;
	}
	
	/**
	 * Sets the control config expiry time in milliseconds. A given downloaded config 
	 * will live for this long since it was downloaded, after which it will be 
	 * fetched again.
	 * 
	 * 设置有效期
	 * 
	 * @param expiryInMillis Number of milliseconds until the config expires.
	 */
	public static void setConfigExpiry(long expiryInMillis) {
		configExpiry = expiryInMillis;
	}
	
	// Applies a config: optional version, optional control block, optional switch_model, then the
	// ad array, which is required. A missing ad array or unparsable text is caught here, so
	// rations from an earlier parse stay in place.
	private void parseConfig(String jsonString) {
		LogUtils.d("AdSwitchManager", "Received jsonString: " + jsonString);
		try {
			JSONObject json = new JSONObject(jsonString);
			
			if(json.opt("version")!=null)
				version = json.getString("version");

			if(json.opt("control")!=null)
				parseControl(json.getJSONObject("control"));
			
			if(json.opt("switch_model")!=null) 
			{
				String switchModelStr = json.getString("switch_model");
				// Note the crossed mapping: "0" selects ecpm mode (1) and "1" selects weighted
				// mode (0); any other value keeps the current mode.
				if (switchModelStr.equals("0")) {
					this.switchMode = 1;
				} else if (switchModelStr.equals("1")) {
					this.switchMode = 0;
				}
			}
			parseRations(json.getJSONArray("ad"));
		} catch (JSONException exception) {
			CrashReporter.getInstance().reportThrowable(new Exception("data:" + jsonString, exception));
			
			LogUtils.e("AdSwitchManager", "Unable to parse response from JSON. This may or may not be fatal.", exception);
			ready = false;
		} catch (NullPointerException exception) {
			CrashReporter.getInstance().reportThrowable(exception);
			
			LogUtils.e("AdSwitchManager", "Unable to parse response from JSON. This may or may not be fatal.", exception);
			ready = false;
		}

		// This runs after the catch blocks too, so a non-empty rations list left from an earlier
		// parse sets ready back to true even when this parse failed.
		if (rations != null && rations.isEmpty() == false) {
			ready = true;
		}
		LogUtils.i("AdSwitchManager", "Fetch ration config success.");
	}
	
	// Builds a fresh list from the ad array, keeping only entries with ids 1, 2, 4, 9, 10 or 11
	// whose requirements are met, then swaps it in and refills rolloverList. A JSONException in
	// one entry drops only that entry.
	private void parseRations(JSONArray adArray) {
		List<RationItem> newRations = new ArrayList<RationItem>();
		
		// Reset before the loop because the weights of accepted entries accumulate into it.
		totalWeight = 0;
		int adArrayLength = adArray.length();
		
		for (int i = 0; i < adArrayLength; i++) {
			try {
				JSONObject jsonRation = adArray.getJSONObject(i);
				
				// Entries with a weight of 0 or below are skipped before any other field is read.
				int ecpm = jsonRation.getInt("weight");
				if (ecpm <= 0) {
					continue;
				}
				
				int rationId = jsonRation.getInt("id");
				boolean isActive = true;
				// When al is absent the ration is enabled; when present, only the value 1 enables
				// it.
				if(jsonRation.opt("al")!= null) 
					isActive = jsonRation.getInt("al") == 1? true:false;
				
				RationItem currentRation = new RationItem();
				currentRation.setId(rationId);
				currentRation.setWeight(ecpm);
				currentRation.setPublisherId(publisherId);
				currentRation.setEnabled(isActive);
				
				// Names carry the cumulative weight range the ration covers: a first accepted
				// ration of weight 30 gets [0.0, 30.0] and a next one of weight 50 gets [30.0,
				// 80.0]. Ids without a case are dropped.
				switch (currentRation.getId()) {
					
				case 1:
					currentRation.setName("FENNELIN" + "[" + totalWeight +", "+(totalWeight + ecpm)+"]");
					// Id 1 needs no appid; the publisher id serves as its key.
					currentRation.setKey(publisherId);
					totalWeight += currentRation.getWeight();	
					newRations.add(currentRation);
					break;
				case 2:// 百度
					// Each network case first checks that the network's SDK class is on the
					// classpath; if not, the entry is logged and skipped.
					if(AdEnvironment.isClassAvailable("com.baidu.mobads.AdView")){
						currentRation.setName("BAIDU" + "[" + totalWeight +", "+(totalWeight + ecpm)+"]");
						
						if (jsonRation.opt("appid") != null) {
							currentRation.setKey(jsonRation.getString("appid"));	
							if (!TextUtils.isEmpty(currentRation.getKey())) {
								// getString throws when chargeid is absent, so ids 2 and 4 require
								// it; the catch at the end of the loop then drops the entry.
								currentRation.setChargeId(jsonRation.getString("chargeid"));
								totalWeight += currentRation.getWeight();	
								newRations.add(currentRation);
							}
						}
					}else
						LogUtils.e("AdSwitchManager", "jar file[fennelin_mads_SDK_2_2.0.jar 0r fennelin_mads_SDK_XiaoShuo_2_2.0.jar] is lost, check the classpath please!");
					break;

				case 4:// 腾讯
					if(AdEnvironment.isClassAvailable("com.qq.e.ads.AdView")) {
						currentRation.setName("GDT" + "[" + totalWeight +", "+(totalWeight + ecpm)+"]");
						
						if (jsonRation.opt("appid") != null) {
							currentRation.setKey(jsonRation.getString("appid"));
							if (!TextUtils.isEmpty(currentRation.getKey())) {
								currentRation.setChargeId(jsonRation.getString("chargeid"));
								totalWeight += currentRation.getWeight();
								newRations.add(currentRation);
							}
						}
					}else
						LogUtils.e("AdSwitchManager", "jar file[fennelin_mads_SDK_4_2.0.jar] is lost, check the classpath please!");
					
					break;
				case 9:// 百度 API
					if(AdEnvironment.isClassAvailable("com.fennelin.ecom.mads.adapters.BdApiAdapter")){
						currentRation.setName("baiduApi" + "[" + totalWeight +", "+(totalWeight + ecpm)+"]");
						
						if (jsonRation.opt("appid") != null ){
							
							currentRation.setKey(jsonRation.getString("appid"));
							if (!TextUtils.isEmpty(currentRation.getKey())) {
								if (jsonRation.opt("chargeid") != null)
									currentRation.setChargeId(jsonRation.getString("chargeid"));
								if (jsonRation.opt("chargeid2") != null)  
								currentRation.setChargeId2(jsonRation.getString("chargeid2"));
								
								// Id 9 is kept only with a non-empty chargeid; chargeid2 is
								// optional.
								if(!TextUtils.isEmpty(currentRation.getChargeId())) {
									totalWeight += currentRation.getWeight();
									newRations.add(currentRation);
								}
								
	
							}
						}
					}else
						LogUtils.e("AdSwitchManager", "jar file[fennelin_mads_SDK_9_2.0.jar] is lost, check the classpath please!");
					
					break;
					
				case 10:// 聚效
					if(AdEnvironment.isClassAvailable("com.mediav.ads.sdk.interfaces.IMvBannerAd")){
						currentRation.setName("JUXIAO" + "[" + totalWeight +", "+(totalWeight + ecpm)+"]");
						if (jsonRation.opt("appid") != null ) {
							currentRation.setKey(jsonRation.getString("appid"));
							// Ids 10 and 11 need only a non-empty appid; both charge ids are
							// optional.
							if (currentRation.getKey()!=null && !"".equals(currentRation.getKey())){
								if (jsonRation.opt("chargeid") != null)
									currentRation.setChargeId(jsonRation.getString("chargeid"));
								if (jsonRation.opt("chargeid2") != null)
									currentRation.setChargeId2(jsonRation.getString("chargeid2"));
								totalWeight += currentRation.getWeight();
								newRations.add(currentRation);
							}
						}
					}else
						LogUtils.e("AdSwitchManager", "jar file[fennelin_mads_SDK_10_2.0.jar] is lost, check the classpath please!");
					
					break;
				case 11:// domob
					if(AdEnvironment.isClassAvailable("cn.domob.android.ads.InterstitialAd")){
						currentRation.setName("domob" + "[" + totalWeight +", "+(totalWeight + ecpm)+"]");
						if (jsonRation.opt("appid") != null ) {
							currentRation.setKey(jsonRation.getString("appid"));
							if (currentRation.getKey()!=null && !"".equals(currentRation.getKey())){
								if (jsonRation.opt("chargeid") != null)
									currentRation.setChargeId(jsonRation.getString("chargeid"));
								if (jsonRation.opt("chargeid2") != null)
									currentRation.setChargeId2(jsonRation.getString("chargeid2"));
								totalWeight += currentRation.getWeight();
								newRations.add(currentRation);
							}
						}
					}else
						LogUtils.e("AdSwitchManager", "jar file[fennelin_mads_SDK_11_2.0.jar] is lost, check the classpath please!");
	
					break;
				}
			} catch (JSONException e) {
				CrashReporter.getInstance().reportThrowable(e);
				LogUtils.e("AdSwitchManager", "JSONException in parsing ad JSON. This may or may not be fatal.", e);
			}
		}
		
		// The list is sorted by RationItem's natural order and then reversed. resetRollover must
		// follow so that rolloverList matches the new list.
		rations = newRations;
		Collections.sort(rations);
		Collections.reverse(rations);
		resetRollover();
	}

	
	// Both keys are read inside one try, so a missing configExpireMinutes also leaves
	// switchSeconds unchanged.
	private void parseControl(JSONObject control) {
		try {
			long configExpire = control.getLong("configExpireMinutes");
 			// Converts minutes to ms, e.g. 10 becomes 600000. The value is static, so this changes
 			// the expiry for every instance.
 			setConfigExpiry(configExpire * 60 * 1000);
			
			int configSwitch = control.getInt("switchSeconds");
			setSwitchSeconds(configSwitch);
		} catch (JSONException e) {
			CrashReporter.getInstance().reportThrowable(e);
			LogUtils.e("AdSwitchManager", "JSONException in parsing control JSON. This may or may not be fatal.", e);
		}
	}

	/**
	 * Returns the current version string of the configuration.
	 * @return The configuration version string.
	 */
	public static String getVersion() {
		return version;
	}

	/**
	 * 移除出错的广告，按权重顺序返回下一个
	 */
    public synchronized RationItem fallbackRation(RationItem preRation) {
        RationItem currRation = null;
        if (rolloverList != null) {
            LogUtils.i("AdSwitchManager", "getRollover " + Arrays.toString(rolloverList.toArray()));

            // 将当前广告在渠道列表中移除
            rolloverList.remove(preRation);
            LogUtils.i("AdSwitchManager", "remove " + preRation.getId() + " ---- "
                    + Arrays.toString(rolloverList.toArray()));

            // Takes the first remaining element, which keeps the order that rations had at the
            // last reset.
            for (RationItem ration : rolloverList) {
                currRation = ration;
                break;
            }
           
            if (currRation != null) {
                LogUtils.d("AdSwitchManager", "[Rollover] " + preRation.getName() + " hanppen error, and "
                        + currRation.getName() + " provide service");
            }
            LogUtils.i("AdSwitchManager", "return " + currRation);
        }
        return currRation;
    }

	
	public void setSwitchSeconds(int seconds) {
		this.switchSeconds = seconds;
	}
	
	public boolean isReady() {
		return ready;
	}
	
	public int getSwitchSeconds() {
		return switchSeconds;
	}
	
	// Returns null when there are no rations. The weighted draw throws a dart in [0, totalWeight)
	// and walks the cumulative weights: with weights 30, 50, 20 and a dart of 45, the counter
	// reaches 80 at the second ration, which is returned. In ecpm mode, when ecpmReady is set, it
	// returns the list head and starts a background re-sort.
	public synchronized RationItem pickRation() 
	{
	    RationItem currRation = null;
	    if (rations == null || rations.isEmpty()) 
	    {
	        return currRation;
	    } 
	    else//ecpm方式
	    if(this.switchMode == 1) 
	    {
	        if (!ecpmReady) 
	        {
	            LogUtils.i("AdSwitchManager", "getRation not SWITCH_MODE_ECPM");
	            double rand = random.nextDouble();
	            double randomGold = (totalWeight - 0) * rand;
	            double counter = 0;
	            LogUtils.d("AdSwitchManager", "Dart is <" + randomGold + "> of <" + totalWeight + ">");

	            for (RationItem r : rations) {
	                counter += r.getWeight();
	                currRation = r;
	                // With >=, the first ration whose cumulative weight reaches the dart wins; if
	                // the weights sum below the dart, the loop ends on the last ration and returns
	                // it.
	                if (counter >= randomGold) {
	                    break;
	                }
	            }
	            if (LogUtils.isDebug() && currRation != null) 
	            {
	                LogUtils.d("AdSwitchManager",
	                        currRation.getName() + " provide service"
	                                + ", and weight is " + currRation.getWeight());
	            }
	        }
	        else 
	        {
	            LogUtils.i("AdSwitchManager", "getRation SWITCH_MODE_ECPM");
	            if (rations != null && rations.size() > 0) {
	                // The re-sort runs off the calling thread, so this call returns the head in
	                // the order from before the fetch; the new order applies to later picks.
	                new AsyncTaskEx<String, Void, Void>() {

	                    @Override
	                    protected Void doInBackground(String... strings) {
                            fetchPlatformSortInfo();
	                        return null;
	                    }

	                }.execute("");
	                LogUtils.i("AdSwitchManager", "getRation" + rations.get(0).toString());
	                currRation = rations.get(0);
	            }
	        }
	    }
	    else 
	    {
	        // 按权重
	        LogUtils.i("AdSwitchManager", "getRation not SWITCH_MODE_ECPM");
	        double rand = random.nextDouble();
	        double randomGold = (totalWeight - 0) * rand;
	        double counter = 0;
	        LogUtils.d("AdSwitchManager", "Dart is <" + randomGold + "> of <" + totalWeight + ">");

	      

	        for (RationItem r : rations) 
	        {
	            counter += r.getWeight();
	            currRation = r;
	            if (counter >= randomGold) 
	                break;
	        }

	        if (LogUtils.isDebug() && currRation != null) 
	        {
	            LogUtils.d("AdSwitchManager",
	                    currRation.getName() + " provide service"
	                            + ", and weight is " + currRation.getWeight());
	        }
	    }
	    return currRation;
	}

	// Asks the server to rank the current ration ids and moves the ranked rations to the front of
	// the list. When the reply has ideaid, that value is set as the ad id of ration 1. Network and
	// JSON errors are logged and leave the order unchanged.
	public void fetchPlatformSortInfo() 
	{
	    // Cleared first so that pickRation uses the weighted draw until a reorder succeeds.
	    ecpmReady = false;
	    if (rations == null || rations.size() == 0){
	        LogUtils.i("AdSwitchManager", " getPlatformSortInfo return  rationslist is null");
	        return;
	    }
	    LogUtils.i("AdSwitchManager", "getPlatformSortInfo");
	    if(isLoading)
	    {
            LogUtils.i("AdSwitchManager", "getPlatformSortInfo return isLoading");
	        return;
	    }
	    HttpClient httpClient = HttpUtils.createDefaultHttpClient();
	    try 
	    {
	        AdServerSettings adSettings = new AdServerSettings();
	        adSettings.addSetting("sty", "2");

	        if (publisherId != null) {
	            // An id such as "12_34" sends muid 12 and mmid 34; an id without '_' sends only
	            // muid.
	            String[] ids = publisherId.split("_");
	            adSettings.addSetting("muid", ids[0]);
	            if (ids.length > 1) {
	                adSettings.addSetting("mmid", ids[1]);
	            }
	        }
	        isLoading = true;

	        // &ecpm=
	        final String configUrl = adSettings.getRequestUrl() + "&ecpm=" + joinRationIds();

	        HttpGet httpGet = new HttpGet(configUrl);
	        HttpResponse response = null;

	        response = httpClient.execute(httpGet);

	        LogUtils.d("AdSwitchManager", response.getStatusLine().toString());

	        int code = response.getStatusLine().getStatusCode();

	        LogUtils.i("AdSwitchManager", "getPlatformSortInfo response code = " + code);
	        if (code == HttpStatus.SC_OK) 
	        {
	            HttpEntity entity = response.getEntity();

	            InputStream content = null;
	            String jsonString = null;
	            if (entity != null) {
	                content = entity.getContent();
	                jsonString = readStreamToString(content);
	                LogUtils.i("AdSwitchManager", "getPlatformSortInfo jsonString  = " + jsonString );
	                if (TextUtils.isEmpty(jsonString)) {
	                    return;
	                }
	                JSONObject json;
	                try {
	                    json = new JSONObject(jsonString);
	                    if (json.opt("ideaid") != null) {
	                        String adId = json.getString("ideaid");
	                        if (!TextUtils.isEmpty(adId)&& rations!=null && rations.size()>0) {
	                            RationItem ration = findRationById(1, rations);
	                            if (ration != null) {
	                                LogUtils.i("AdSwitchManager", "getPlatformSortInfo   ration.setAdId(adId)  = " + adId );
	                                ration.setAdId(adId);
	                            }
	                        }
	                    }
	                    if (json.opt("ecpm") != null) 
	                    {
	                        String ecpmString = json.getString("ecpm");
	                        if(!TextUtils.isEmpty(ecpmString) && rations!=null && rations.size()>0){
	                            // A reply of "4;2" moves ration 4 and then ration 2 to the front,
	                            // the rest keeping their relative order. Non-numeric ids parse to
	                            // 0 and are skipped, as are ids with no ration and repeated ids.
	                            String[] ecpms = ecpmString.split(";");
	                            List<RationItem> list = new ArrayList<RationItem>();
	                            for(String id : ecpms){
	                                LogUtils.i("AdSwitchManager", "getPlatformSortInfo  id  = " + id );
	                                int pId = 0;
	                                try {
	                                    pId = Integer.parseInt(id);
	                                } catch (NumberFormatException e) {
	                                    LogUtils.d("AdSwitchManager", "parse ecpm platform id error");
	                                }
	                                if(pId!=0){
	                                    RationItem ration = findRationById(pId, rations);
	                                    if (ration != null && !list.contains(ration))
	                                        list.add(ration);
	                                }
	                            }
	                            if(list!=null && list.size()>0){
	                                // Locks the same monitor as pickRation and fallbackRation, so
	                                // those methods never see this move half done.
	                                synchronized (this) {
	                                    LogUtils.i("AdSwitchManager", "getPlatformSortInfo  old  = " + Arrays.toString(rations.toArray()));
	                                    rations.removeAll(list);
	                                    rations.addAll(0, list);
	                                    ecpmReady = true;
	                                    LogUtils.i("AdSwitchManager", "getPlatformSortInfo  new  = " + Arrays.toString(rations.toArray()));
	                                }
	                            }
	                        }
	                    }
	                }catch (JSONException e) {
	                    LogUtils.e("AdSwitchManager", "getPlatformSortInfo parse json" ,e);
	                }
	            }
	        } else {
	            LogUtils.w("AdSwitchManager", "getPlatformSortInfo error response code = "+response.getStatusLine().getStatusCode() );
	        }
	    } catch (ClientProtocolException e) {
	        LogUtils.e("AdSwitchManager", "Caught ClientProtocolException in getPlatformSortInfo()", e);
	    } catch (IOException e) {
	        LogUtils.e("AdSwitchManager", "Caught IOException in getPlatformSortInfo()", e);
	    } finally {
	        // Shuts the client down and releases isLoading on every exit from the try, including
	        // the early return on an empty body.
	        httpClient.getConnectionManager().shutdown();
	        isLoading = false;
	    }
	}


	
	// Uses the publisher id as the SharedPreferences file name, so each publisher keeps its own
	// config and timestamp. The HTTP request blocks the calling thread.
	public void loadConfig() 
	{
		Context context = contextRef.get();
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(publisherId, 0);

			String configString = prefs.getString("config", null);
			long timestamp = prefs.getLong("timestamp", -1);
			LogUtils.d("AdSwitchManager", "Prefs{"+publisherId+"}: {\"config\": \"" + configString + "\", \"timestamp\": " + timestamp + "}");
			
			// Fetches when nothing is cached, when the expiry is -1, or when the cache is at least
			// configExpiry old: stored at time T with the default 1800000 ms, it is reused until T
			// + 1800000.
			if (configString == null || -1 == configExpiry || System.currentTimeMillis() >= (timestamp + configExpiry)) {
				LogUtils.i("AdSwitchManager", "Stored config info not present or expired, fetching fresh data");

				HttpClient httpClient = HttpUtils.createDefaultHttpClient();
				String urlString = "http://adm.sdkvendor.example/adloopconfig" + "?publisher=" + publisherId + "&ver=" + "2.3.3" + "&ct=1";
				HttpGet httpGet = new HttpGet(urlString);
				HttpResponse response = null;
				try {
					response = httpClient.execute(httpGet);
					LogUtils.d("AdSwitchManager", response.getStatusLine().toString());
					
					int code = response.getStatusLine().getStatusCode();
					if (code == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						
						InputStream content = null;
						if (entity != null) {
							content = entity.getContent();
							// Only a 200 response with a body replaces the cache and restamps it;
							// on any failure configString keeps the cached value, which may be
							// null.
							configString = readStreamToString(content);
							
							SharedPreferences.Editor prefsEditor = prefs.edit();
							prefsEditor.putString("config", configString);
							prefsEditor.putLong("timestamp", System.currentTimeMillis());
							prefsEditor.commit();
						}
					} else {
						LogUtils.d("AdSwitchManager", "Can not estabish connection to server, check the network please!");
					}
				} catch (ClientProtocolException e) {
					LogUtils.e("AdSwitchManager", "Caught ClientProtocolException in fetchConfig()", e);
				} catch (IOException e) {
					LogUtils.e("AdSwitchManager", "Caught IOException in fetchConfig()", e);
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
			} else {
				LogUtils.i("AdSwitchManager", "Using stored config data");
			}

			// Parses configString whether it came from the cache or from the download.
			parseConfig(configString);
		}
	}
	
    // Refills rolloverList as a copy of rations in their current order, reusing the same list
    // object; rations must already be set.
    public synchronized void resetRollover() {
        LogUtils.i("AdSwitchManager", "resetRollover ");
        if (rolloverList != null) 
            rolloverList.clear();
        else 
            rolloverList = new ArrayList<RationItem>();
        for (RationItem item : rations)
            rolloverList.add(item);
        LogUtils.i("AdSwitchManager", "resetRollover " + Arrays.toString(rolloverList.toArray()));

    }
	
}
