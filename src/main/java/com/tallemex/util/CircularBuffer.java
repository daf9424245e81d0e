package com.tallemex.util;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A list that has a limit on the number of elements in it. In the case when the limit is reached,
 * elements at the head of the list are removed as new elements are added.
 */
public class CircularBuffer<E> extends LinkedList<E>
{
    private final int mCapacity;

    public CircularBuffer(int capacity)
    {
        // A capacity of zero is accepted; every element added is then removed again at once.
        if (capacity < 0)
        {
            throw new IllegalArgumentException();
        }
        mCapacity = capacity;
    }

    private void limitSize()
    {
        if (size() > mCapacity)
        {
            // Trims the oldest elements at the head. With capacity 3 and size 5, the range 0 to 2
            // is removed.
            removeRange(0, size() - mCapacity);
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> collection)
    {
        return super.addAll(collection);
    }

    @Override
    public void addLast(E object)
    {
        super.addLast(object);
        limitSize();
    }

    @Override
    public void addFirst(E object)
    {
        super.addFirst(object);
        // The head is trimmed after insertion, so when the buffer is full the element just added
        // first is the one dropped.
        limitSize();
    }

    @Override
    public boolean addAll(int location, Collection<? extends E> collection)
    {
        boolean added = super.addAll(location, collection);
        limitSize();
        return added;
    }

    @Override
    public boolean add(E object)
    {
        boolean added = super.add(object);
        limitSize();
        return added;
    }

    @Override
    public void add(int location, E object)
    {
        super.add(location, object);
        limitSize();
    }
}
