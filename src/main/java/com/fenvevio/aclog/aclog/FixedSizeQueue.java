/*
 * A bounded list that keeps only the newest items: offer appends, then drops items from the front
 * until the size is within the limit. Each non-private member is synchronized on the instance.
 */
package com.fenvevio.aclog.aclog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class FixedSizeQueue<E> {
    private List<E> mData;
    private int mLimit;

    public FixedSizeQueue(int limit) {
        mData = new LinkedList<E>();
        mLimit = limit;
        // A zero or negative limit throws IllegalArgumentException.
        if (mLimit <= 0) {
            throw new IllegalArgumentException();
        }
    }

    private E get(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }

        return mData.get(position);
    }

    public synchronized E element(int index) {
        return get(index);
    }

    /**
     * Returns newest first: with a, b, c stored it gives [c, b]; with one item, a single-element
     * list; when empty, an empty list.
     */
    public synchronized List<E> getLastTwoElement() {
        List<E> list = new ArrayList<E>(2);
        int size = mData.size();
        if (size >= 2) {
            list.add(get(size - 1));
            list.add(get(size - 2));
        } else if (size == 1) {
            list.add(get(size - 1));
        }
        return list;
    }

    public synchronized void offer(E e) {
        mData.add(e);
        // With limit 3 and b, c, d stored, offering e removes b.
        while (mData.size() > mLimit) {
            mData.remove(0);
        }
    }

    public synchronized E peek() {
        if (mData.size() > 0) {
            return get(0);
        }
        return null;
    }

    synchronized void remove(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }

        mData.remove(position);
    }

    public synchronized int size() {
        return mData.size();
    }
}
