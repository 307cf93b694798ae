package com.fennelin.ecom.mads.handler;

/**
 * This factory is used to dispatch different actions of click action to
 * corresponding UrlHandler
 */
public abstract class UrlHandlerFactory {

	public static final UrlHandler create(int actionType, int networkType) {

		// Any action type other than 1, 2 or 3 keeps this default handler.
		UrlHandler result = new DefaultUrlHandler();
		if (1 == actionType) {
			result = new WebUrlHandler();
			// Network type matters only for action type 1, where 2 swaps in the download handler.
			if(2==networkType){
				result= new DownloadUrlHandler();
			}

		} else if (2 == actionType) {

			result = new AppUrlHandler();

		} else if (3 == actionType) {
			result = new PhoneUrlHandler();
		}

		return result;
	}

}
