package com.fennelin.ecom.mads.adapters;

import android.text.TextUtils;

import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.RationItem;
import com.fennelin.ecom.mads.util.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

/**
 * Base class for all ad network adapters
 */
public abstract class AdSwitchAdapter {

	/**
	 * Only subclass destroy() methods set this; callbacks check it to ignore events after
	 * teardown. Volatile so the write is seen by whichever thread reads it next.
	 */
	protected volatile boolean destroyed;
	/**
	 * Weak so the adapter does not keep the layout alive; every get() must handle null.
	 */
	protected final WeakReference<AdSwitchLayout> layoutRef;
	protected RationItem ration;

	public AdSwitchAdapter(AdSwitchLayout adLayout, RationItem ration) {

		this.destroyed = false;
		this.layoutRef = new WeakReference<AdSwitchLayout>(adLayout);
		this.ration = ration;

	}

	/**
	 * Instantiates the adapter class matching the ration id via reflection
	 * 
	 * @param adLayout
	 *            reference to the AdLayout object
	 * @param ration
	 *            the ration to create an adapter for
	 * @return the adapter, or null if the ration id is not supported
	 * 
	 */

	private static AdSwitchAdapter createAdapter(AdSwitchLayout adLayout,
			RationItem ration) {
		AdSwitchAdapter adapter = null;

		String adClazzName;
		// Adapters are loaded by class name. If a class is absent, Class.forName throws, the catch
		// below swallows it, and the ration is logged as unsupported.
		switch (ration.getId()) {
		case 2:
			adClazzName = "com.fennelin.ecom.mads.adapters.BaiduAdapter";
			break;
		case 1:
			adClazzName = "com.fennelin.ecom.mads.adapters.FennelinAdapter";
			break;
		case 4:
			adClazzName = "com.fennelin.ecom.mads.adapters.GdtAdapter";
			break;
		case 9:
			adClazzName = "com.fennelin.ecom.mads.adapters.BdApiAdapter";
			break;
		case 10:
			adClazzName = "com.fennelin.ecom.mads.adapters.MvadAdapter";
			break;

		case 8:
			adClazzName = "com.fennelin.ecom.mads.adapters.LeDianAdapter";
			break;

		default:
			// Unknown ids return null at once, skipping reflection.
			return logUnsupported(adLayout, ration);
		}
		if (!TextUtils.isEmpty(adClazzName)) {
			try {
				Class<?> adClazz = Class.forName(adClazzName);

				if (adClazz != null) {
					// Every adapter must declare a public (AdSwitchLayout, RationItem)
					// constructor, because getConstructor finds only public ones.
					Constructor<?> cst = adClazz
							.getConstructor(AdSwitchLayout.class,
									RationItem.class);
					if (cst != null) {
						adapter = (AdSwitchAdapter) cst.newInstance(adLayout,
								ration);
						return adapter;
					}
				}
			} catch (Exception e) {
				// Any reflection or constructor failure is printed and ends in the same null as an
				// unknown id.
				e.printStackTrace();
			}
		}
		return logUnsupported(adLayout, ration);
	}

	private static AdSwitchAdapter logUnsupported(AdSwitchLayout adLayout,
			RationItem ration) {
		LogUtils.w("AdSwitchAdapter",
				"Unsupported ration id: " + ration.getId());
		return null;
	}

	/**
	 * Fire ad request to the given ad network
	 * 
	 * @param adLayout
	 *            reference to the AdLayout object
	 * @param ration
	 *            the ration describing the ad network
	 * @param isRollover
	 *            whether to schedule the next rotation once the layout has a window
	 * @return an AdLayoutInterface object that represent an ad network
	 * @throws Exception
	 *             all the exceptions representing an invalid ad request
	 */

	public static AdSwitchAdapter handle(AdSwitchLayout adLayout,
			RationItem ration, boolean isRollover) throws Exception {

		AdSwitchAdapter adapter = AdSwitchAdapter.createAdapter(adLayout,
				ration);

		if (LogUtils.isDebug() && adapter != null) {
			LogUtils.d("AdSwitchAdapter", "getAdapter ---"
					+ adapter.getClass().getName());
		}

		// A null adapter becomes an exception, so the instance handle(isRollover) is only ever
		// called on a created adapter.
		if (null == adapter) {
			throw new Exception("Invalid adapter");
		}

		LogUtils.d("AdSwitchAdapter", "Valid adapter, calling handle()");
		adapter.handle(isRollover);
		return adapter;

	}

	/**
	 * Delegate method for the <code>handle</code> method to handle the ad
	 * request
	 * 
	 * @param isRollover
	 *            whether to schedule the next rotation once the layout has a window
	 */
	public abstract void handle(boolean isRollover);

	/**
	 * Logs the destruction, subclasses can provide their own destroy method
	 */
	public void destroy() {
		// This base version only logs; it does not set destroyed, so subclasses must set it
		// themselves.
		LogUtils.d("AdSwitchAdapter", "Generic adapter will get destroyed");
	}

}
