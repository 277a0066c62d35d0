package vn.me.util.date;

/**
 * Network connection the platform reports; none means the device is offline.
 */
public enum Font {
	none, wifi, mobile
}
