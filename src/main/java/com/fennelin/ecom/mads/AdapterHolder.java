package com.fennelin.ecom.mads;

/**
 * The one holder of the interstitial adapters, which AdPopupWindow's dismiss clears. None is held
 * while the interstitial switch that would hand them over stays out of the build.
 */
class AdapterHolder {
    private static final AdapterHolder instance = new AdapterHolder();

    static AdapterHolder getInstance() {
        return instance;
    }

    void destroy() {
    }
}
