/*
 * Extracts named parameters from a referrer query string. The constructor lower-cases the string
 * and reads providerid, refcode, clientid, subid and channel in turn. Each read has its own try
 * block, so a parameter that makes parsing throw is logged and left null without stopping the
 * rest. The parsed channel is also published through the static referrerChannel.
 */
package vn.quaratra.services;

import vn.quaratra.screens.UiUtils;
import vn.me.util.date.GdxLog;

public class ConfigProperties {

    private static final String TAG = "ConfigProperties";
    private static final String KEY_PROVIDER = "providerid";
    private static final String KEY_REFCODE = "refcode";
    private static final String KEY_CLIENTID = "clientid";
    private static final String KEY_SUBID = "subid";
    private static final String KEY_CHANNEL = "channel";
    private String referrer;
    private String providerId;
    private String refCode;
    private String clientId;
    private String subId;
    private String channel;

    /**
     * Shared by all instances. It is set by the most recently constructed instance whose channel
     * parse did not throw, possibly to null.
     */
    public static String referrerChannel;

    public ConfigProperties() {
    }

    public ConfigProperties(String referrer) {
        // referrer must not be null. Lower-casing makes the key lookups case-insensitive, and the
        // stored values come back lower-cased too.
        this.referrer = referrer.toLowerCase();
        try {
            providerId = parseParam(KEY_PROVIDER);
        } catch (Exception e) {
            GdxLog.logError(TAG, "parse providerid: " + e.getMessage());
        }
        try {
            refCode = parseParam(KEY_REFCODE);
        } catch (Exception e) {
            GdxLog.logError(TAG, "parse refcode: " + e.getMessage());
        }
        try {
            clientId = parseParam(KEY_CLIENTID);
        } catch (Exception e) {
            GdxLog.logError(TAG, "parse clientid: " + e.getMessage());
        }

        try {
            subId = parseParam(KEY_SUBID);
        } catch (Exception e) {
            GdxLog.logError(TAG, "parse subid: " + e.getMessage());
        }

        try {
            channel = parseParam(KEY_CHANNEL);
            referrerChannel = channel;
        } catch (Exception e) {
            GdxLog.logError(TAG, "parse channel: " + e.getMessage());
        }

    }

    /**
     * Finds the first occurrence of key, skips the key plus one separator character, and reads up
     * to the next '&' or the end. Example: in "channel=abc&subid=5", key "subid" is found at 12
     * and no '&' follows, so the result is substring(18, 19), which is "5". A missing key gives
     * null. A key at the very end with nothing after it makes substring throw, and the constructor
     * catches that.
     */
    private String parseParam(String key) {
        String result = null;
        int indexKey = referrer.indexOf(key);
        if (indexKey >= 0) {
            int indexEnd = referrer.indexOf("&", indexKey);
            if (indexEnd == -1) {
                indexEnd = referrer.length();
            }
            result = referrer.substring(indexKey + key.length() + 1, indexEnd);
        }
        return result;
    }

    public final String a() {
        return providerId;
    }

    public final void a(String providerId) {
        this.providerId = providerId;
    }

    public final String b() {
        return refCode;
    }

    public final void b(String refCode) {
        this.refCode = refCode;
    }

    public final String c() {
        return clientId;
    }

    public final void c(String clientId) {
        this.clientId = clientId;
    }

    public final String d() {
        return subId;
    }

    public final void d(String subId) {
        this.subId = subId;
    }

    public final String e() {
        return channel;
    }

    public final void e(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return UiUtils.toDebugString("", "referrer", "providerId", "refCode", "clientId", "subId", "channel",
                referrer, providerId, refCode, clientId, subId, channel);
    }
}
