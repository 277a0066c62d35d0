/*
 * Size-bounded cache backed by LruMap in access order. get and put refresh an entry, and a put
 * beyond maxSize drops the least recently used one.
 */
package vn.me.ui.widget;

import java.util.Collection;
import java.util.Map;

public final class LruCache<K, V> {

  Listener<K, V> listener;

  private Map<K, V> map;

  public interface Listener<K, V> {}

  public LruCache(final int maxSize) {
    map = new LruMap<K, V>(this, maxSize + 1, maxSize);
  }

  public final void put(K key, V value) {
    map.put(key, value);
  }

  public final V get(K key) {
    return map.get(key);
  }

  public final Collection<V> values() {
    return map.values();
  }
}
