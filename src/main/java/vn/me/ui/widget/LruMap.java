/*
 * LinkedHashMap in access order that removes its eldest entry once an insert takes it above
 * maxSize.
 */
package vn.me.ui.widget;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap<K, V> extends LinkedHashMap<K, V> {

  final LruCache<K, V> cache;

  private final int maxSize;

  LruMap(LruCache<K, V> cache, int initialCapacity, int maxSize) {
    // true selects access order, so get moves an entry to the newest end.
    super(initialCapacity, 0.75F, true);
    this.cache = cache;
    this.maxSize = maxSize;
  }

  /** Evicts the least recently accessed entry once the map grows past maxSize. */
  @Override
  public final boolean removeEldestEntry(Map.Entry<K, V> eldest) {
    // Example: with maxSize 2 and entries a, b, calling get(a) then put(c) makes the size 3 and
    // removes b.
    if (size() > maxSize) {
      if (cache.listener != null) {
        LruCache.Listener<K, V> listener = cache.listener;
        eldest.getKey();
        eldest.getValue();
      }
      return true;
    }
    return false;
  }
}
