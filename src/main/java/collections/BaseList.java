/*
 * Lets a subclass start AbstractList's modCount, the counter its iterators check to fail fast, at
 * a value it chooses.
 */
package collections;

import java.util.AbstractList;

/**
 * Read-only list base: AbstractList gives the rest and refuses changes.
 */
public abstract class BaseList extends AbstractList {

    protected BaseList(final int modCount) {
        this.modCount = modCount;
    }
}
