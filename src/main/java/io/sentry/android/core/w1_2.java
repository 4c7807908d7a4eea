/*
 * Throws IndexOutOfBoundsException with the given message and never returns normally.
 */
package io.sentry.android.core;

/**
 * Reports a bad list index as List.get must.
 */
public final class w1_2 {

    public static void b(final String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
