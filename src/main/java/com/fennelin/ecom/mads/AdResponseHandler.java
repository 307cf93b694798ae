package com.fennelin.ecom.mads;

/**
 * Receives, on the main thread, the ad server's answer to an AdServerAccess request.
 */
public interface AdResponseHandler {

    void processResponse(String response);

    void processError(String errorMessage, Throwable t);
}
