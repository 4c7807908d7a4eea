/*
 * Registers the receiver for the filter with the not-exported flag, so other apps cannot send
 * broadcasts to it.
 */
package io.sentry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers a receiver as Android 13 and later require; the status comes through this app's own
 * PendingIntent, so it is not exported.
 */
public final class f3_2 {

    public static void p(
        final Context context,
        final BroadcastReceiver receiver,
        final IntentFilter filter
    ) {
        // The three-argument registerReceiver overload exists from API 26.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
