/*
 * Exposes an array of enum constants as a list whose lookups use each constant's ordinal as its
 * index instead of scanning.
 */
package app.enums;

import androidx.annotation.NonNull;

import collections.BaseList;

import io.sentry.android.core.w1_2;

import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumEntriesList extends BaseList implements EnumEntries, RandomAccess, Serializable {

    @NonNull
    public final Enum[] entries;

    public EnumEntriesList(@NonNull final Enum[] entries) {
        super(0);
        this.entries = entries;
    }

    @Override
    public int size() {
        return entries.length;
    }

    @Override
    public boolean contains(final Object element) {
        // Constant-time check that only works if each constant sits at its own ordinal, so an
        // array not in ordinal order reports present constants as missing; the identity test
        // rejects a constant of another enum that shares the ordinal, e.g. ordinal 0 of another
        // type tested against entries[0].
        if (element instanceof Enum enu) {
            final var ordinal = enu.ordinal();

            return    ordinal >= 0
                   && ordinal < entries.length
                   && entries[ordinal] == enu;
        }

        return false;
    }

    @Override
    public Object get(final int index) {
        final var size = entries.length;

        // An out-of-range index hands this message to w1_2.b and then yields null here rather than
        // throwing.
        if (index < 0 || index >= size) {
            w1_2.b("index: " + index + ", size: " + size);
            return null;
        }

        // Safely access the specific entry from the typed entries array
        return entries[index];
    }

    @Override
    public int indexOf(final Object element) {
        if (element instanceof Enum enu) {
            final var ordinal = enu.ordinal();

            return    ordinal >= 0
                   && ordinal < entries.length
                   && entries[ordinal] == enu
                    ? ordinal
                    : -1;
        }

        return -1;
    }

    @Override
    public int lastIndexOf(final Object element) {
        // Reuses the ordinal lookup, so both methods report the one slot that matches the ordinal.
        return indexOf(element);
    }
}
