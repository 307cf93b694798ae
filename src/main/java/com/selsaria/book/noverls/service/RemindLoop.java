/*
 * Runs as a Runnable that calls RemindService.checkRemind periodically while reminders stay
 * enabled in preferences, waking once a minute. The interval depends on network state:
 * onlineInterval when a network is available, offlineInterval otherwise. Both are measured from
 * the static RemindService.lastRemindTime.
 */
package com.selsaria.book.noverls.service;

import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.AppConfig;
import com.selsaria.book.noverls.utils.NetUtil;

import java.util.Date;

class RemindLoop implements Runnable {
	final RemindService service;

	RemindLoop(RemindService remindService) {
		service = remindService;
	}

	@Override
	public void run() {
		while (ServiceLocator.getPrefManager().isRemindEnabled()) {
			if (!AppConfig.testMode) {
				int hour = new Date().getHours();
				// From hour 0 to 7 inclusive, run returns outright instead of sleeping, so the
				// loop ends. Test mode skips this check.
				if (hour >= 0 && hour <= 7)
					return;
			}
			service.networkAvailable = NetUtil.isNetworkAvailable(service);
			if (service.networkAvailable) {//有可用的网络
				if (System.currentTimeMillis() - Long.valueOf(RemindService.lastRemindTime) > RemindService.onlineInterval) {
					// The timestamp is set before checkRemind, so the next interval counts from
					// the start of this check.
					RemindService.lastRemindTime = System.currentTimeMillis();
					service.checkRemind();
				}
			} else {//没网
				if (System.currentTimeMillis() - Long.valueOf(RemindService.lastRemindTime) > RemindService.offlineInterval) {
					RemindService.lastRemindTime = System.currentTimeMillis();
					service.checkRemind();
				}
			}
			try {
				if (!AppConfig.testMode)
					Thread.sleep(60 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
