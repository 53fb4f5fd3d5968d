/*
 * Stand-in for the support library's LruCache (com.android.support is not served here), which the
 * job queue's SQLite store uses. The framework's android.util.LruCache does the work.
 */
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
