package com.fennelin.ecom.mads.adapters;

/**
 * Base class for the interstitial network adapters; AdMessageHandler starts their load.
 */
public abstract class InterstitialAdAdapter {

	public abstract void loadAd();
}
