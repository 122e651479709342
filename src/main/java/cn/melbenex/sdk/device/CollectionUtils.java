/*
 * Small static helpers for collections, maps and Android Bundles. They cover null-tolerant
 * emptiness and first/last lookups, string rendering of maps and bundles, factories for
 * synchronized, weak and concurrent containers, and in-place list edits such as filtering, range
 * moves and sorted merging. None of the helpers keeps state, and they rely on each other only in
 * small ways: firstOf delegates to getFirst, getFirst uses isEmpty, and the List overload of
 * removeIf picks the ArrayList or LinkedList version by runtime type.
 */
package cn.melbenex.sdk.device;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class CollectionUtils
{

    /**
     * Element test used by find and by the removeIf overloads; returning true selects the element.
     */
    public interface Predicate<T>
    {
        boolean test(T t);
    }

    /**
     * Receives the map itself along with each entry, so a consumer can consult other entries while
     * forEachEntry visits them.
     */
    public interface MapEntryConsumer
    {
        void accept(Map<?, ?> map, Object k, Object v);
    }

    /**
     * Returning true stops forEachEntryUntil after the current entry.
     */
    public interface MapEntryPredicate
    {
        boolean test(Map<?, ?> map, Object k, Object v);
    }

    /**
     * Null and empty count as the same, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> list)
    {
        return list == null || list.isEmpty();
    }

    public static <K, V> boolean isEmpty(Map<K, V> map)
    {
        return map == null || map.isEmpty();
    }

    /**
     * Calls equals on each array element, so the array and its elements must be non-null; a null t
     * never matches.
     */
    public static <T> boolean contains(T[] ts, T t)
    {
        for (T v : ts)
        {
            if (v.equals(t))
                return true;
        }
        return false;
    }

    /**
     * Lists go through getFirst; other collections return their iterator's first element, which
     * depends on that collection's iteration order.
     */
    public static <E> E firstOf(Collection<E> list)
    {
        if (list == null || list.isEmpty())
            return null;

        if (list instanceof List)
        {
            return getFirst((List<E>) list);
        }
        else
        {
            return list.iterator().next();
        }
    }

    /**
     * Requires a non-null list; an empty one yields null. LinkedList returns its tail directly,
     * and other lists index size - 1.
     */
    public static <E> E getLast(List<E> list)
    {
        if (list.isEmpty())
            return null;

        if (list instanceof LinkedList)
        {
            return ((LinkedList<E>) list).getLast();
        }
        else
        {
            return list.get(list.size() - 1);
        }
    }

    /**
     * A null or empty list yields null through isEmpty.
     */
    public static <E> E getFirst(List<E> list)
    {
        if (isEmpty(list))
            return null;

        if (list instanceof LinkedList)
        {
            return ((LinkedList<E>) list).getFirst();
        }
        else
        {
            return list.get(0);
        }
    }

    /**
     * A key mapped to null is treated the same as an absent key, so both return defaultValue. The
     * map must be non-null.
     */
    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue)
    {
        final V v = map.get(key);
        return v == null ? defaultValue : v;
    }

    /**
     * Linear scan that returns the first match in iteration order, or null when nothing matches.
     */
    public static <T> T find(List<T> list, Predicate<T> pred)
    {
        for (T t : list)
        {
            if (pred.test(t))
            {
                return t;
            }
        }

        return null;
    }

    /**
     * A null or empty map gives "" rather than "{}". Each entry is written as key:value with ", "
     * between entries, in keySet order; for example a LinkedHashMap holding a=1 and b=2 gives
     * "{a:1, b:2}".
     */
    public static <K, V> String mapToString(Map<K, V> map)
    {
        if (null == map || map.isEmpty())
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Set<K> keys = map.keySet();
        sb.append("{");
        boolean firstEntry = true;
        for (K k : keys)
        {
            if (!firstEntry)
            {
                sb.append(", ");
            }
            V v = map.get(k);
            sb.append(k);
            sb.append(":");
            sb.append(v);
            firstEntry = false;
        }

        return sb.append("}").toString();
    }

    /**
     * Only a null bundle gives ""; an empty bundle gives "{}".
     */
    public static String bundleToString(Bundle bundle)
    {
        if (null == bundle)
        {
            return "";
        }

        Set<String> keys = bundle.keySet();
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        boolean firstEntry = true;
        for (String k : keys)
        {
            if (!firstEntry)
            {
                sb.append(", ");
            }
            // getString returns null for values stored as other types, so those are printed as
            // "null".
            String v = bundle.getString(k);
            sb.append(k);
            sb.append(":");
            sb.append(v);
            firstEntry = false;
        }

        return sb.append("}").toString();
    }

    public static <K, V> Map<K, V> newHashMap()
    {
        return new HashMap<K, V>();
    }

    /**
     * Single calls are synchronized, but iterating the returned map still needs a manual lock on
     * it, as Collections.synchronizedMap requires.
     */
    public static <K, V> Map<K, V> newSynchronizedHashMap()
    {
        return Collections.synchronizedMap(new HashMap<K, V>());
    }

    public static <K, V> Map<K, V> newLinkedHashMap()
    {
        return new LinkedHashMap<K, V>();
    }

    public static <K, V> Map<K, V> newSynchronizedLinkedHashMap()
    {
        return Collections.synchronizedMap(new LinkedHashMap<K, V>());
    }

    /**
     * Elements are held as WeakHashMap keys, so they drop out once nothing else strongly
     * references them.
     */
    public static <T> Set<T> newWeakSet()
    {
        return Collections.newSetFromMap(new WeakHashMap<T, Boolean>());
    }

    public static <T> Set<T> newConcurrentSet()
    {
        // Backed by ConcurrentHashMap, so it can be shared across threads and rejects null
        // elements.
        return Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
    }

    /**
     * Compacts the list in place and returns how many elements were removed. The read iterator
     * visits every element, and the write iterator overwrites slots from the front with each kept
     * one. Example: [1,2,3,4] with evens removed writes 1 and 3 into slots 0 and 1, giving
     * [1,3,3,4]; the tail is then cleared to [1,3] and 2 is returned. A null list, null predicate
     * or empty list returns 0.
     */
    public static <T> int removeIf(ArrayList<T> list, Predicate<T> predicate)
    {
        if (list == null || predicate == null || list.isEmpty())
        {
            return 0;
        }

        ListIterator<T> readit = list.listIterator();
        ListIterator<T> writeit = list.listIterator();

        int size = list.size();
        int remain = 0;

        while (readit.hasNext())
        {
            T t = readit.next();
            if (!predicate.test(t))
            {
                // set is not a structural change, so both iterators stay valid while the write
                // cursor trails the read cursor.
                writeit.next();
                writeit.set(t);
                ++remain;
            }
        }

        // Drops the stale tail in one subList clear.
        if (remain != size)
        {
            list.subList(remain, size).clear();
        }

        return size - remain;
    }

    /**
     * Removes through the iterator, so the list can change during the walk without a
     * concurrent-modification error.
     */
    public static <T> int removeIf(LinkedList<T> list, Predicate<T> predicate)
    {
        if (list == null || predicate == null || list.isEmpty())
        {
            return 0;
        }

        int count = 0;
        Iterator<T> it = list.iterator();
        while (it.hasNext())
        {
            T v = it.next();
            if (predicate.test(v))
            {
                ++count;
                it.remove();
            }
        }

        return count;
    }

    /**
     * Dispatches on runtime type; a list that is neither an ArrayList nor a LinkedList is left
     * unchanged and 0 is returned.
     */
    public static <T> int removeIf(List<T> list, Predicate<T> predicate)
    {
        if (list instanceof ArrayList)
        {
            return removeIf((ArrayList<T>) list, predicate);
        }

        if (list instanceof LinkedList)
        {
            return removeIf((LinkedList<T>) list, predicate);
        }


        return 0;
    }

    /**
     * Returns dest's new size, not the number added; a null dest returns 0. Elements of src are
     * checked only against dest, so dest [a] with src [b, b, a] becomes [a, b, b] and 3 is
     * returned.
     */
    public static <T> int addAllAbsent(List<T> dest, List<T> src)
    {
        if (null == dest)
        {
            return 0;
        }

        // src为空时直接返回dest的大小
        if (isEmpty(src))
        {
            return dest.size();
        }

        // Collecting first keeps every indexOf check against dest's original contents.
        List<T> unique = new ArrayList<>(src.size());
        for (T v : src)
        {
            if (dest.indexOf(v) < 0)
            {
                unique.add(v);
            }
        }

        dest.addAll(unique);
        return dest.size();
    }

    /**
     * Removes indices from begin inclusive to end exclusive; out-of-range bounds throw from
     * subList.
     */
    public static void removeRange(List<?> list, int begin, int end)
    {
        list.subList(begin, end).clear();
    }

    /**
     * Both lists must already be sorted by cmp. An element that compares equal is emitted once,
     * using mergeFrom's copy. Example: mergeTo [1,3,5] and mergeFrom [3,4] give 1, then 3 from
     * mergeFrom with both indices advancing, then 4; mergeFrom is then exhausted, the remaining
     * [5] is copied, and the result is [1,3,4,5].
     */
    public static <T> void mergeSorted(List<T> mergeTo, List<T> mergeFrom, Comparator<T> cmp)
    {
        if (mergeFrom.isEmpty())
        {
            return;
        }

        int sizeTo = mergeTo.size();
        int sizeFrom = mergeFrom.size();

        List<T> mergeResult = new ArrayList<>(sizeTo + sizeFrom);

        int toIndex = 0;

        int fromIndex = 0;

        while (toIndex != sizeTo)
        {
            // Once mergeFrom is used up, the rest of mergeTo is copied in bulk.
            if (fromIndex == sizeFrom)
            {
                List<T> src = mergeTo.subList(toIndex, sizeTo);
                mergeResult.addAll(mergeResult.size(), src);
                break;
            }

            T src = mergeTo.get(toIndex);
            T dest = mergeFrom.get(fromIndex);
            int result = cmp.compare(src, dest);
            if (result < 0)
            {
                mergeResult.add(src);
                ++toIndex;
            }
            else if (result > 0)
            {
                mergeResult.add(dest);
                ++fromIndex;
            }
            else
            {
                mergeResult.add(dest);
                ++toIndex;
                ++fromIndex;
            }
        }

        // Handles what remains of mergeFrom, including the case where mergeTo was empty and the
        // loop never ran.
        if (fromIndex != sizeFrom)
        {
            List<T> destSub = mergeFrom.subList(fromIndex, sizeFrom);
            mergeResult.addAll(mergeResult.size(), destSub);
        }

        // mergeTo is changed only after all comparisons are done, so it must be modifiable.
        mergeTo.clear();
        mergeTo.addAll(mergeResult);
    }

    /**
     * Copies src[begin, end) onto the end of to before clearing it, because the subList view
     * empties together with src. Returns to.
     */
    public static <T> List<T> moveRange(List<T> src, int begin, int end, List<T> to)
    {
        List<T> range = src.subList(begin, end);
        to.addAll(range);
        range.clear();
        return to;
    }

    /**
     * A null array gives an empty, modifiable list rather than null.
     */
    public static <E> List<E> toList(E[] array)
    {
        ArrayList<E> list = new ArrayList<>();
        if (array == null)
            return list;

        for (E a : array)
            list.add(a);
        return list;
    }

    public static <K, V> void forEachEntry(Map<K, V> map, MapEntryConsumer action)
    {
        for (Map.Entry<K, V> entry : map.entrySet())
        {
            action.accept(map, entry.getKey(), entry.getValue());
        }
    }

    /**
     * A map with no matching entry is walked in full.
     */
    public static <K, V> void forEachEntryUntil(Map<K, V> map, MapEntryPredicate predicate)
    {
        for (Map.Entry<K, V> entry : map.entrySet())
        {
            if (predicate.test(map, entry.getKey(), entry.getValue()))
                break;
        }
    }

}
