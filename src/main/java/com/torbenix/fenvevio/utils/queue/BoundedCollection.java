package com.torbenix.fenvevio.utils.queue;

import java.util.Collection;

/**
 * A Collection for which the size can be fixed.
 *
 * @param <E> the type of elements contains by the collection.
 */
public interface BoundedCollection<E> extends Collection<E> {

    /**
     *
     * @return the maximum number of elements that can be contained
     */
    int maxSize();

    /**
     *  determine if the collection container is full.
     * @return if the container is full
     */
    boolean isFull();
}
