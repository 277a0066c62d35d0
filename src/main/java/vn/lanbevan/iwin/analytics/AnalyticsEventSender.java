/*
 * Forwards each result to Countly as one event with a count of 1 and a sum of 0, printing any
 * exception's stack trace instead of rethrowing it.
 */
package vn.lanbevan.iwin.analytics;

import java.util.Map;

import ly.count.android.sdk.Countly;

import vn.me.ui.platform.Analytics;
import vn.quaratra.services.ValueCallback;

/**
 * Gửi sự kiện tới Countly
 */
public final class AnalyticsEventSender implements ValueCallback, Analytics {

	@Override
	public final void onResult(String key, Map<String, String> segmentation) {

		try {
			Countly.sharedInstance().recordEvent(key, segmentation, 1, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


}
