/*
 * Receives a result key together with its map of string values.
 */
package vn.quaratra.services;

import java.util.Map;

public interface ValueCallback {

    public void onResult(final String key, final Map<String, String> data);
}
