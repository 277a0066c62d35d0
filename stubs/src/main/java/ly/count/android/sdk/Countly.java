// Stands in for ly.count.android.sdk.Countly, the Countly analytics SDK (no artifact the build
// can use). Events are kept in memory instead of being sent to a Countly server.
package ly.count.android.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Countly {
	private static final Countly instance = new Countly();

	/** One recorded event: its key, segmentation, count and sum. */
	private static final class Event {
		final String key;
		final Map<String, String> segmentation;
		final int count;
		final double sum;

		Event(String key, Map<String, String> segmentation, int count, double sum) {
			this.key = key;
			this.segmentation = segmentation;
			this.count = count;
			this.sum = sum;
		}
	}

	private final List<Event> events = new ArrayList<Event>();

	public static Countly sharedInstance() {
		return instance;
	}

	public synchronized void recordEvent(String key, Map<String, String> segmentation, int count, double sum) {
		if (key == null || key.length() == 0) {
			throw new IllegalArgumentException("Valid Countly event key is required");
		}
		if (count < 1) {
			throw new IllegalArgumentException("Countly event count should be greater than zero");
		}
		events.add(new Event(key, segmentation == null ? null : new HashMap<String, String>(segmentation), count, sum));
	}
}
