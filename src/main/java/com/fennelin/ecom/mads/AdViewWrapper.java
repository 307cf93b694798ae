/*
 * RelativeLayout that holds its ad adapter only weakly. When removed from the window, it destroys
 * that adapter and drops its child views, logging any exception instead of throwing it.
 */
package com.fennelin.ecom.mads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.adapters.AdSwitchAdapter;
import com.fennelin.ecom.mads.util.LogUtils;

import java.lang.ref.WeakReference;

public class AdViewWrapper extends RelativeLayout {

    private WeakReference<AdSwitchAdapter> adapterRef;

    public AdViewWrapper(Context context, AdSwitchAdapter adapter) {
        super(context);
        this.adapterRef = new WeakReference<AdSwitchAdapter>(adapter);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            if (adapterRef != null) {
                AdSwitchAdapter adapter = adapterRef.get();
                if(adapter != null){
                    adapter.destroy();
                    adapterRef.clear();
                }
                // With the reference nulled, a later detach skips the destroy step and only
                // removes views.
                adapterRef = null;
            }
            removeAllViews();
        } catch (Exception e) {
            LogUtils.e("AdViewWrapper", "onDetachedFromWindow", e);
        }

    }
}
