// Stand-in for Play services' AbstractDataBuffer: the entries a load returned, until released.
package com.google.android.gms.common.data;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a plain list; Play services' buffers wrap a DataHolder instead.
 */
public abstract class AbstractDataBuffer<T> implements Iterable<T> {
    private List<T> entries;

    protected AbstractDataBuffer(List<T> entries) {
        this.entries = entries;
    }

    public int getCount() {
        return entries.size();
    }

    public T get(int position) {
        return entries.get(position);
    }

    public void release() {
        entries = Collections.emptyList();
    }

    @Override
    public Iterator<T> iterator() {
        return entries.iterator();
    }
}
