/*
 * Keeps a bounded, newest-first list: addFirst inserts at the head and, once the list holds
 * maxSize items, first drops the tail item. The add, add(int, E) and addAll(Collection) overrides
 * throw, so callers go through addFirst.
 */
package ru.briretix.androidapp.uamp.service.synonex.playlist;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class CircleArrayList<E> extends CopyOnWriteArrayList<E> {
    private int maxSize;

    public CircleArrayList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(E object) {
        throw new AssertionError("Не используй этот метод");
    }

    /**
     * With maxSize 20 and 20 items held, index 19 is removed, then the new item goes to index 0,
     * so the size stays 20.
     */
    public void addFirst(E obj) {
        if (size() >= maxSize) {
            int lastIndex = size() - 1;
            remove(lastIndex);
        }
        super.add(0, obj);
    }

    @Override
    public void add(int index, E object) {
        throw new AssertionError("Не используй этот метод");
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        throw new AssertionError("Не используй этот метод");
    }

    public boolean isFull() {
        return size() == maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
