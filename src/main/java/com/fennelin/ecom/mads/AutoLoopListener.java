/*
 * Callbacks through which the impression counter tells the popup to start looping and to report
 * the first show.
 */
package com.fennelin.ecom.mads;

interface AutoLoopListener {
    public void enableAutoLoop();
    public void onAdShown();
}
