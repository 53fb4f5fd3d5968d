/*
 * Untyped collection helpers that apply a ViewHolderKey callback to each element to deduplicate,
 * map, filter, search or test a collection. The core methods distinctBy, containsMapped,
 * mapCollection, filterCollection, anyMatch and allMatch pass on anything the callback throws. The
 * Safe and WithContext wrappers catch it, log it through Util.logException and return null, an
 * empty list or false instead. distinctBy, containsMapped, mapCollection, anyMatch and allMatch
 * accept a null list. filterCollection does not; its NullPointerException becomes an empty list in
 * filterSafe and filterWithContext.
 */
package com.fenvolia.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import functional.ViewHolderKey;

public abstract class CollectionUtils {
    /**
     * On any exception this returns null, not an empty list, so callers must check for null.
     */
    public static ArrayList distinctBySafe(Context context, Iterable list, ViewHolderKey keySelector) {
        try {
            return distinctBy(list, keySelector);
        } catch (Exception e) {
            e.printStackTrace();
            Util.logException(context, e);
            return null;
        }
    }

    /**
     * Keeps the first element for each key, in input order. It rescans store and reruns
     * keySelector on every element already kept, so n distinct keys cost about n(n-1)/2 extra key
     * calls. Example: keys 1, 2, 1, 3 keep the first, second and fourth elements.
     */
    public static ArrayList distinctBy(Iterable list, ViewHolderKey keySelector) throws Exception {
        ArrayList store = new ArrayList();
        if (list != null) {
            for (Object object : list) {
                Object key = keySelector.call(object);
                if (!CollectionUtils.containsMapped(store, keySelector, key)) {
                    store.add(object);
                }
            }
        }
        return store;
    }

    /**
     * A null key matches only a null mapped value, so equals is never called on null; otherwise
     * the match follows key.equals(mapped).
     */
    public static boolean containsMapped(List list, ViewHolderKey keySelector, Object key) throws Exception {
        if (list == null) return false;
        for (Object item : list) {
            Object mapped = keySelector.call(item);
            if (key == null) {
                if (mapped == null) {
                    return true;
                }
                continue;
            }
            if (key.equals(mapped)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs through the application context from AppContextHolder; drops null results and returns
     * null if the mapper throws.
     */
    public static <T> ArrayList mapNonNullWithContext(Collection<T> list, ViewHolderKey<T, ?> function) {
        return CollectionUtils.mapNonNull(AppContextHolder.getContext(), list, function);
    }

    /**
     * includeNull is false, so null mapped values are dropped; the result is null if the mapper
     * throws.
     */
    public static ArrayList mapNonNull(Context context, Collection list, ViewHolderKey mapper) {
        return mapSafe(context, list, mapper, false);
    }

    /**
     * A null array is mapped as an empty list, giving an empty result instead of null.
     */
    public static ArrayList mapArray(Context context, Object[] list, ViewHolderKey mapper) {
        return mapSafe(context, list != null ? Arrays.asList(list) : new ArrayList<>(), mapper, false);
    }

    /**
     * Any partly built list is discarded on failure, and null is returned.
     */
    public static ArrayList mapSafe(Context context, Collection list, ViewHolderKey mapper, boolean includeNull) {
        try {
            return mapCollection(list, mapper, includeNull);
        } catch (Exception e) {
            Util.logException(context, e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: if the mapper turns a, b and c into "x", null and "y", the result is [x, y] with
     * includeNull false and [x, null, y] with it true.
     */
    public static ArrayList mapCollection(Collection list, ViewHolderKey mapper, boolean includeNull) throws Exception {
        ArrayList items = new ArrayList();
        if (list != null) for (Object item : list) {
            Object mapped = mapper.call(item);
            if (includeNull || mapped != null) {
                items.add(mapped);
            }
        }
        return items;
    }

    /**
     * The callback must return a non-null Boolean, because unboxing null throws
     * NullPointerException; a null list throws as well.
     */
    public static ArrayList filterCollection(Collection list, ViewHolderKey function) throws Exception {
        ArrayList items = new ArrayList();
        for (Object item : list) {
            if ((Boolean) function.call(item)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Unlike distinctBySafe and mapSafe, a failure here gives an empty list rather than null.
     */
    public static ArrayList filterWithContext(Collection list, ViewHolderKey function) {
        try {
            return filterCollection(list, function);
        } catch (Exception e) {
            Util.logException(AppContextHolder.getContext(), e);
            e.printStackTrace();
            return new ArrayList();
        }
    }

    public static ArrayList filterSafe(Context context, Collection list, ViewHolderKey function) {
        try {
            return filterCollection(list, function);
        } catch (Exception e) {
            Util.logException(context, e);
            e.printStackTrace();
            return new ArrayList();
        }
    }

    /**
     * Filters the whole list before taking the last element, so the callback runs on every
     * element; the result is null when nothing matches or on failure.
     */
    public static Object findLast(Context context, List list, ViewHolderKey function) {
        try {
            ArrayList filtered = filterSafe(context, list, function);
            return filtered != null && filtered.size() != 0 ? filtered.get(filtered.size() - 1) : null;
        } catch (Exception e) {
            Util.logException(context, e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Makes the same full pass as findLast but returns the first match.
     */
    public static Object findFirst(Context context, Collection list, ViewHolderKey function) {
        try {
            ArrayList filtered = filterSafe(context, list, function);
            return filtered != null && filtered.size() != 0 ? filtered.get(0) : null;
        } catch (Exception e) {
            Util.logException(context, e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The varargs are wrapped in a fixed-size list; a thrown exception is reported as false, so
     * false means either no match or an error.
     */
    public static boolean anyMatchVarargs(Context context, ViewHolderKey function, Object... list) {
        try {
            return anyMatch(context, function, Arrays.asList(list));
        } catch (Exception e) {
            Util.logException(context, e);
            return false;
        }
    }

    /**
     * Stops at the first true result; a null result counts as no match rather than throwing.
     */
    public static boolean anyMatch(Context context, ViewHolderKey function, Collection list) throws Exception {
        if (list == null) return false;
        boolean match = false;
        for (Object item : list) {
            Boolean filtered = (Boolean) function.call(item);
            if (filtered != null && filtered) {
                match = true;
                break;
            }
        }
        return match;
    }

    /**
     * Returns false both when some element fails the test and when the callback throws.
     */
    public static boolean allMatchSafe(Context context, ViewHolderKey function, List list) {
        try {
            return allMatch(context, function, list);
        } catch (Exception e) {
            Util.logException(context, e);
            return false;
        }
    }

    /**
     * Boxes each int into an Integer so the callback receives Integer objects. ints must not be
     * null, because this loop runs outside allMatchSafe's try.
     */
    public static boolean allMatchInts(Context context, ViewHolderKey function, int[] ints) {
        ArrayList list = new ArrayList();
        for (int i : ints) {
            list.add(i);
        }
        return CollectionUtils.allMatchSafe(context, function, list);
    }

    /**
     * Skips null values; the result is null only for an empty list, an all-null list or a failure.
     * Example: values 7, null, 3 set min to MAX_VALUE, then 7, then 3.
     */
    public static Integer findMinInt(List list, ViewHolderKey function) {
        try {
            Integer min = null;
            for (Object item : list) {
                Integer value = (Integer) function.call(item);
                if (value == null) continue;
                if (min == null) min = Integer.MAX_VALUE;
                min = Math.min(min, value);
            }
            return min;
        } catch (Exception e) {
            e.printStackTrace();
            Util.logException(AppContextHolder.getContext(), e);
            return null;
        }
    }

    /**
     * An empty list gives true and a null list false; a null callback result throws on unboxing.
     */
    public static boolean allMatch(Context context, ViewHolderKey function, List list) throws Exception {
        if (list == null) return false;
        for (Object item : list) {
            if (!(Boolean) function.call(item)) return false;
        }
        return true;
    }
}
