/*
 * List that keeps only items whose isValid returns true, checked in add and both addAll variants.
 * Invalid items are dropped silently: add returns false, and addAll strips them from the caller's
 * collection before copying.
 */
package me.ele.uetool.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import me.ele.uetool.base.item.Item;

public class ItemArrayList<T extends Item> extends ArrayList<T> {

    /**
     * This mutates the argument. A collection whose iterator does not support remove throws
     * UnsupportedOperationException when it holds an invalid item.
     */
    private void removeInvalid(Collection<? extends T> c) {
        Iterator<? extends T> iterator = c.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isValid()) {
                iterator.remove();
            }
        }
    }

    @Override
    public boolean add(T object) {
        // Short-circuit evaluation keeps invalid objects out of super.add; a null object throws
        // NullPointerException.
        return object.isValid() && super.add(object);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        removeInvalid(c);
        return super.addAll(index, c);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        removeInvalid(c);
        return super.addAll(c);
    }
}
